package c.i.a.a;

/**
 * Holds the work type that BackgroundTask runs.
 */
public final class c_2 {
    private c_2() {
    }

    /**
     * Work run on the work executor; it reports through the emitter.
     */
    public interface a {
        void a(d emitter);
    }
}

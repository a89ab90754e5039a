package c.i.a.a;

/**
 * Hands the work's value (b) or error (a) on to the subscriber.
 */
public interface d {
    void b(Object value);

    void a(Throwable error);
}

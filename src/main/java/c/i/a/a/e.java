package c.i.a.a;

/**
 * Receives a task's value (b) or error (a) on the result executor.
 */
public abstract class e {
    public abstract void a(Throwable error);

    public abstract void b(Object value);
}

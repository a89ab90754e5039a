package lib.task.async.core;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs work on workExecutor and hands its first value or first error to the subscriber on
 * resultExecutor. Anything the work emits after that is dropped.
 */
public class BackgroundTask<T> {
    public final c.i.a.a.c_2.a work;
    public Executor workExecutor;
    public Executor resultExecutor;

    public BackgroundTask(c.i.a.a.c_2.a work) {
        this.work = work;
    }

    public void execute(final c.i.a.a.e subscriber) {
        final AtomicBoolean delivered = new AtomicBoolean(false);
        final c.i.a.a.d emitter = new c.i.a.a.d() {
            @Override
            public void b(final Object value) {
                if (delivered.compareAndSet(false, true)) {
                    resultExecutor.execute(() -> subscriber.b(value));
                }
            }

            @Override
            public void a(final Throwable error) {
                if (delivered.compareAndSet(false, true)) {
                    resultExecutor.execute(() -> subscriber.a(error));
                }
            }
        };
        workExecutor.execute(() -> work.a(emitter));
    }
}

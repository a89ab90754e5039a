package lib.task.async.core;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs work on workExecutor and hands its first value or first error to the subscriber on
 * resultExecutor. Anything the work emits after that is dropped.
 */
public class BackgroundTask<T> {
    /**
     * Work run on the work executor; it reports through the emitter.
     */
    public interface Work {
        void run(Emitter emitter);
    }

    public final Work work;
    public Executor workExecutor;
    public Executor resultExecutor;

    public BackgroundTask(Work work) {
        this.work = work;
    }

    public void execute(final Subscriber subscriber) {
        // A fresh flag for each execute call, so the same task can run again and each run delivers
        // once.
        final AtomicBoolean delivered = new AtomicBoolean(false);
        final Emitter emitter = new Emitter() {
            @Override
            public void onNext(final Object value) {
                // compareAndSet lets only the first value or error through, even when they are
                // emitted from different threads.
                if (delivered.compareAndSet(false, true)) {
                    resultExecutor.execute(() -> subscriber.onNext(value));
                }
            }

            @Override
            public void onError(final Throwable error) {
                if (delivered.compareAndSet(false, true)) {
                    resultExecutor.execute(() -> subscriber.onError(error));
                }
            }
        };
        // Both executors must be set before execute. An exception thrown by work.run itself never
        // reaches the subscriber; the work must call onError.
        workExecutor.execute(() -> work.run(emitter));
    }
}

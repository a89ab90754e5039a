package lib.task.async.core;

/**
 * Receives a task's value or error on the result executor.
 */
public abstract class Subscriber {
    /**
     * Runs on the result executor, at most once per run, and never in the same run as onNext.
     */
    public abstract void onError(Throwable error);

    public abstract void onNext(Object value);
}

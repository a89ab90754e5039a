package lib.task.async.core;

/**
 * Hands the work's value or error on to the subscriber.
 */
public interface Emitter {
    /**
     * Per run, only the first call to either method is passed on.
     */
    void onNext(Object value);

    void onError(Throwable error);
}

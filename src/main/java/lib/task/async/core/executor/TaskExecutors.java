package lib.task.async.core.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executors BackgroundTask uses: a shared pool for work, the main thread for results.
 */
public final class TaskExecutors {
    /**
     * A cached pool creates threads as needed and reuses idle ones, so tasks do not queue behind
     * each other.
     */
    private static final ExecutorService WORK = Executors.newCachedThreadPool();

    private TaskExecutors() {
    }

    public static Executor workExecutor() {
        return WORK;
    }

    public static Executor resultExecutor() {
        // Every command is posted to the main looper, so results run on the UI thread in posting
        // order.
        return command -> new Handler(Looper.getMainLooper()).post(command);
    }
}

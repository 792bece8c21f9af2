/*
 * Runs Task objects on a shared cached thread pool through the lazily created singleton held by
 * Holder. A task with a positive delay first goes to one scheduler thread, which only hands it to
 * the pool once the delay has passed, so task bodies never run on the scheduler thread.
 * runOnUiThread posts to the main looper; Task.UICallBackTask uses it for its callback.
 */
package com.hs.adx.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs {@link Task}s on background threads, each after its delay.
 */
public class TaskHelper {
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final ScheduledExecutorService mDelayer = Executors.newSingleThreadScheduledExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private static class Holder {
        private static final TaskHelper INSTANCE = new TaskHelper();
    }

    public static TaskHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void run(Task task) {
        run(task, mExecutor);
    }

    /**
     * The type names the kind of work (4: network); all kinds share one pool.
     */
    public void run(Task task, int type) {
        // The type argument does not change where the task runs.
        run(task, mExecutor);
    }

    public void run(final Task task, final ExecutorService executor) {
        // A null task is ignored.
        if (task == null) {
            return;
        }
        // A delay of zero or less runs the task at once.
        if (task.getDelay() > 0) {
            mDelayer.schedule(() -> executor.execute(task), task.getDelay(), TimeUnit.MILLISECONDS);
        } else {
            executor.execute(task);
        }
    }

    void runOnUiThread(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}

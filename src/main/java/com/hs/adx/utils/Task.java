package com.hs.adx.utils;

import com.hs.adx.utils.log.Logger;

/**
 * A piece of background work run by {@link TaskHelper}, after an optional delay in milliseconds.
 */
public abstract class Task implements Runnable {
    private static final String TAG = "Task";

    private final String mName;
    private final long mDelay;

    public Task() {
        this("", 0L);
    }

    public Task(String name) {
        this(name, 0L);
    }

    public Task(long delay) {
        this("", delay);
    }

    public Task(String name, long delay) {
        mName = name;
        mDelay = delay;
    }

    public String getName() {
        return mName;
    }

    public long getDelay() {
        return mDelay;
    }

    public abstract void execute() throws Exception;

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable e) {
            Logger.w(TAG, "task " + mName + " failed", e);
        }
    }

    /**
     * Runs {@link #execute()} in the background, then {@link #callBackOnUIThread()} on the main thread.
     */
    public abstract static class UICallBackTask extends Task {

        @Override
        public void execute() throws Exception {
        }

        public abstract void callBackOnUIThread();

        @Override
        public void run() {
            super.run();
            TaskHelper.getInstance().runOnUiThread(this::callBackOnUIThread);
        }
    }
}

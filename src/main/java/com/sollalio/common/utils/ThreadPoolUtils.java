package com.sollalio.common.utils;

import talnetix.util.TaskExecutor;

/**
 * The shared background pools of TaskExecutor under the names the callers use: executor runs a task
 * now, schedule (inherited) runs it once after a delay.
 */
public class ThreadPoolUtils extends TaskExecutor {
    private static final ThreadPoolUtils INSTANCE = new ThreadPoolUtils();

    public static ThreadPoolUtils getInstance() {
        return INSTANCE;
    }

    public void executor(Runnable runnable) {
        execute(runnable);
    }
}

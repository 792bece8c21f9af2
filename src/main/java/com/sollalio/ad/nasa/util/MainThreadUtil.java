package com.sollalio.ad.nasa.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class MainThreadUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadUtil() {
    }

    /** Queues the task at the end of the main thread's queue, even when called on it. */
    public static void post(Runnable task) {
        MAIN_HANDLER.post(task);
    }

    /** Runs the task now when called on the main thread, else queues it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    /** Queues the task ahead of everything already waiting on the main thread. */
    public static void postAtFront(Runnable task) {
        MAIN_HANDLER.postAtFrontOfQueue(task);
    }
}

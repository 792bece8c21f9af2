/*
 * Runs submitted tasks on one shared cached pool, which starts threads on demand and reuses idle
 * ones.
 */
package com.belrivia.atom.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Threads {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public static void runOnBackgroundThread(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}

package com.sollalio.ad.nasa.util;

import android.util.Log;

/**
 * Log lines of the NASA ad flow under one tag; callers check NasaSetting.enableLog() first.
 */
public final class Nlog {

    private static final String TAG = "Nasa";

    private Nlog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}

/*
 * Static wrappers over android.util.Log, all under the tag NetworkLogger. Every method ends in d,
 * i, w or e, which each check LOGGING_ENABLED, so that one constant silences all output. The
 * request, response and success helpers build one-line messages at info level. The logError
 * helpers log at error level.
 */
package com.fenvovia.network.util;

import android.util.Log;

/**
 * Logcat output of the network library under one tag. Logging is on; the verbose reports
 * (reflection lookups and the like) are off.
 */
public class NetworkLogger {
    private static final String TAG = "NetworkLogger";
    private static final boolean LOGGING_ENABLED = true;
    /**
     * Exposed only through isVerboseEnabled; no method in this class checks it.
     */
    private static final boolean VERBOSE_ENABLED = false;

    public static boolean isLoggingEnabled() {
        return LOGGING_ENABLED;
    }

    public static boolean isVerboseEnabled() {
        return VERBOSE_ENABLED;
    }

    public static void d(String message) {
        if (LOGGING_ENABLED) {
            Log.d(TAG, message);
        }
    }

    public static void i(String message) {
        if (LOGGING_ENABLED) {
            Log.i(TAG, message);
        }
    }

    public static void w(String message) {
        if (LOGGING_ENABLED) {
            Log.w(TAG, message);
        }
    }

    public static void e(String message) {
        if (LOGGING_ENABLED) {
            Log.e(TAG, message);
        }
    }

    public static void e(String message, Throwable throwable) {
        if (LOGGING_ENABLED) {
            Log.e(TAG, message, throwable);
        }
    }

    /**
     * For example, ("POST", "/a") logs "--> POST /a" at info level.
     */
    public static void logRequest(String method, String url) {
        i("--> " + method + " " + url);
    }

    /**
     * For example, (404, "Not Found") logs "<-- 404 Not Found".
     */
    public static void logResponse(int code, String message) {
        i("<-- " + code + " " + message);
    }

    public static void logError(String message) {
        e(message);
    }

    public static void logError(String message, Throwable throwable) {
        e(message, throwable);
    }

    public static void logSuccess(String result) {
        i("Success: " + result);
    }
}

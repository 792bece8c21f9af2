package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for SafeDK's logger (the ad-monitoring SDK is not served): the project's SafeDK call
 * hooks log through it, here to the Android log.
 */
public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}

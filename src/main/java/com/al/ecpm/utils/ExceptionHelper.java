package com.al.ecpm.utils;

import android.util.Log;

/**
 * Logs the exceptions that the eCPM requests catch.
 */
public class ExceptionHelper {
    private static final String TAG = "ECPM";

    public static void catchException(String where, Exception e) {
        Log.w(TAG, where, e);
    }
}

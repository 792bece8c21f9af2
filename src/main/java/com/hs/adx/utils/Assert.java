package com.hs.adx.utils;

import com.hs.adx.utils.log.Logger;

/**
 * Checks of the SDK's own assumptions: a failed one is logged, and the caller goes on.
 */
public class Assert {
    private static final String TAG = "Assert";

    public static void isTrue(boolean condition) {
        if (!condition) {
            Logger.w(TAG, "assertion failed", new IllegalStateException());
        }
    }
}

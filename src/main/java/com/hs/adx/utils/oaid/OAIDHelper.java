/*
 * Static OAID access: getOAID returns an empty string for any context, and register has no effect.
 */
package com.hs.adx.utils.oaid;

import android.content.Context;

public class OAIDHelper {

    private static final String TAG = "OAIDHelper";

    private static volatile String oaid;

    public static String getOAID(Context context) {
        return "";
    }

    public static void register(Context context) {
    }
}

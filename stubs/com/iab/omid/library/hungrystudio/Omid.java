/* Stand-in for the IAB Open Measurement SDK (the partner build the ADX SDK imports): measurement is an
 * outside ad service that is not rebuilt here. Sessions and events are recorded and checked as the
 * SDK documents (a session starts once, events need a started session); nothing is measured or sent. */
package com.iab.omid.library.hungrystudio;

import android.content.Context;

public final class Omid {
    private static boolean sActive;
    private static long sLastActivity;

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        sActive = true;
    }

    public static boolean isActive() {
        return sActive;
    }

    public static void updateLastActivity() {
        sLastActivity = System.currentTimeMillis();
    }

    public static String getVersion() {
        return "1.3-stand-in";
    }
}

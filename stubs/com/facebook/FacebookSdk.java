package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook (Meta) SDK's entry (an analytics back end, not reached from here): it
 * keeps the application context once initialized, which the app events logger needs.
 */
public final class FacebookSdk {
    private static boolean autoInitEnabled;
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void fullyInitialize() {
        Log.d("FacebookSdk", "initialized, auto init " + autoInitEnabled);
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}

package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

/**
 * Stand-in for the Facebook (Meta) app events logger (an analytics back end, not reached from
 * here): events are logged to the Android log, once the SDK is initialized, as the SDK would queue
 * them for upload.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        if (FacebookSdk.isInitialized()) {
            Log.d(TAG, eventName);
        }
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        if (FacebookSdk.isInitialized()) {
            Log.d(TAG, eventName + " " + valueToSum + " " + parameters);
        }
    }
}

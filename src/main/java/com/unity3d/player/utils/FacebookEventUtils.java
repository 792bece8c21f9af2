package com.unity3d.player.utils;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.SDKKeybehaviors;

/**
 * Meta (Facebook) app events. The logger is made once the Facebook SDK is up; events before that
 * are dropped. With uploadThinking, the event is also recorded in thinking, as the AppsFlyer and
 * Firebase uploads do.
 */
public class FacebookEventUtils {
    private static AppEventsLogger logger;

    public static void init(Activity activity) {
        logger = AppEventsLogger.newLogger(activity.getApplicationContext());
    }

    public static void logCustomEvent(String eventName, boolean uploadThinking) {
        if (logger == null) {
            return;
        }
        logger.logEvent(eventName);
        if (uploadThinking) {
            SDKKeybehaviors.uploadCommon.uploadDataHsAndThRevenue(eventName, "meta");
        }
    }

    public static void logCustomEvent(String eventName, double valueToSum, Bundle parameters, boolean uploadThinking) {
        if (logger == null) {
            return;
        }
        logger.logEvent(eventName, valueToSum, parameters);
        if (uploadThinking) {
            SDKKeybehaviors.uploadCommon.uploadDataHsAndThRevenue(eventName, "meta");
        }
    }
}

package com.calvadex.ad.channels;

import android.app.Activity;

public class ChannelAdUtils {

    /**
     * An ad can only be shown over an activity that exists and is neither finishing nor destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

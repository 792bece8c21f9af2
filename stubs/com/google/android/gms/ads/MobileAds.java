package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): it keeps the app-wide mute that
 * the ad-voice experiment sets.
 */
public class MobileAds {
    private static boolean appMuted;

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}

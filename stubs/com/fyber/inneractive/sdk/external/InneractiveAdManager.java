package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber's ad manager (an ad service, not rebuilt here): it keeps the video mute that
 * the ad-voice experiment sets.
 */
public class InneractiveAdManager {
    private static boolean muteVideo;

    public static void setMuteVideo(boolean mute) {
        muteVideo = mute;
    }
}

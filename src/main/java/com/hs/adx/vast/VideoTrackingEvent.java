/*
 * Maps VAST tracking event names to constants; fromName does a linear, case-sensitive search over
 * all the values.
 */
package com.hs.adx.vast;

/**
 * The VAST Tracking events the SDK reads, by their event names.
 */
public enum VideoTrackingEvent {
    CREATIVE_VIEW("creativeView"),
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    MUTE("mute"),
    UNMUTE("unmute"),
    PAUSE("pause"),
    RESUME("resume"),
    SKIP("skip"),
    CLOSE("close"),
    CLOSE_LINEAR("closeLinear"),
    PROGRESS("progress");

    private final String mName;

    VideoTrackingEvent(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public static VideoTrackingEvent fromName(String name) {
        for (VideoTrackingEvent event : values()) {
            // A null name never matches, since equals is called on the stored name; null comes
            // back both for it and for any unknown name.
            if (event.mName.equals(name)) {
                return event;
            }
        }
        return null;
    }
}

/* Stand-in for the IAB Open Measurement SDK (the partner build the ADX SDK imports): measurement is an
 * outside ad service that is not rebuilt here. Sessions and events are recorded and checked as the
 * SDK documents (a session starts once, events need a started session); nothing is measured or sent. */
package com.iab.omid.library.hungrystudio.adsession.media;

public final class VastProperties {
    private final boolean mSkippable;
    private final Float mSkipOffset;
    private final boolean mAutoPlay;
    private final Position mPosition;

    private VastProperties(boolean skippable, Float skipOffset, boolean autoPlay, Position position) {
        mSkippable = skippable;
        mSkipOffset = skipOffset;
        mAutoPlay = autoPlay;
        mPosition = position;
    }

    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean autoPlay, Position position) {
        if (position == null) {
            throw new IllegalArgumentException("Position is null");
        }
        return new VastProperties(true, skipOffset, autoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean autoPlay, Position position) {
        if (position == null) {
            throw new IllegalArgumentException("Position is null");
        }
        return new VastProperties(false, null, autoPlay, position);
    }

    public boolean isSkippable() {
        return mSkippable;
    }

    public Float getSkipOffset() {
        return mSkipOffset;
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public Position getPosition() {
        return mPosition;
    }
}

/*
 * Holds a VAST viewability tracking URL with the thresholds tied to it: how many milliseconds of
 * playback and what percentage of the video must be viewable. Both values are set once in the
 * constructor and only read back.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

public class VideoViewAbilityTracker extends VastTracker {
    private final int mViewablePlaytimeMS;
    private final int mPercentViewable;

    public VideoViewAbilityTracker(final int viewablePlaytimeMS,
                                   final int percentViewable,
                                   @NonNull final String trackingUrl,
                                   final String vastCreativeIdentifier) {
        super(trackingUrl, vastCreativeIdentifier);

        mViewablePlaytimeMS = viewablePlaytimeMS;
        mPercentViewable = percentViewable;
    }

    public int getViewablePlaytimeMS() {
        return mViewablePlaytimeMS;
    }

    public int getPercentViewable() {
        return mPercentViewable;
    }
}

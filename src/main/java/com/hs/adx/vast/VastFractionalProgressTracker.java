package com.hs.adx.vast;

import androidx.annotation.NonNull;

import com.hs.adx.vast.utils.Preconditions;

import java.io.Serializable;
import java.util.Locale;

/**
 * Represents the tracking fraction and a link. Instances of this class are used for
 * fractional and time offset characteristics to have the capability of firing event trackers for
 * different fractions of the video.
 */
public class VastFractionalProgressTracker extends VastTracker implements
        Comparable<VastFractionalProgressTracker>, Serializable {
    private static final long serialVersionUID = 0L;

    private final float mFraction;

    /**
     * @param fraction The {@code float} value representing a fraction of a video for the callback,
     * the value must be non-negative.
     */
    public VastFractionalProgressTracker(@NonNull final MessageType messageType,
                                         @NonNull final String content,
                                         final float fraction,
                                         final String event) {
        super(messageType, content, event);

        // The check fails for negative values and also for NaN, because NaN >= 0 is false.
        Preconditions.checkArgument(fraction >= 0);
        mFraction = fraction;
    }

    public VastFractionalProgressTracker(@NonNull final String content, final float fraction,
                                         final String event) {
        this(MessageType.TRACKING_URL, content, fraction, event);
    }

    public float trackingFraction() {
        return mFraction;
    }

    @Override
    public int compareTo(@NonNull final VastFractionalProgressTracker progressTracker) {
        // Despite its name, thisValue holds the other tracker's fraction, so sorting is ascending,
        // e.g. 0.25 before 0.5.
        final float thisValue = progressTracker.trackingFraction();

        return Double.compare(trackingFraction(), thisValue);
    }

    @Override
    @NonNull
    public String toString() {
        // "%2f" sets a minimum width of 2 with the default six decimals, so 0.25 prints as
        // "0.250000: " followed by the content.
        return String.format(Locale.US, "%2f: %s", mFraction, getContent());
    }
}

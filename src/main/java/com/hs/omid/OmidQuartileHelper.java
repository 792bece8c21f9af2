/*
 * Maps a playback position to the quarter of the media it falls in, with boundaries counting
 * toward the later quarter.
 */
package com.hs.omid;

public final class OmidQuartileHelper {

    private static final double EPSILON = 1.0E-6;

    public enum OmidQuartile {
        UNKNOWN,
        START, //0-25%
        FIRST, //25-50%
        SECOND, //50-75%
        THIRD //75-100%
    }

    public static OmidQuartile getQuartile(int currentTimeMs, int durationMs) {
        // Example: 5000 of 20000 gives 0.25, which is not below 0.25 but is below 0.50, so FIRST.
        // A negative position gives UNKNOWN.
        final double percentage = (double) currentTimeMs / durationMs;

        if (lessThan(percentage, 0f)) {
            return OmidQuartile.UNKNOWN;
        }

        if (lessThan(percentage, 0.25f)) {
            return OmidQuartile.START;// 0 - 25
        } else if (lessThan(percentage, 0.50f)) {
            return OmidQuartile.FIRST; // 25 - 50
        } else if (lessThan(percentage, 0.75f)) {
            return OmidQuartile.SECOND; // 50 - 75
        } else {
            return OmidQuartile.THIRD;  // 75 - 100
        }
    }

    /**
     * True only when time1 is below time2 by more than EPSILON.
     */
    private static boolean lessThan(double time1, double time2) {
        return (time2 - time1) > EPSILON;
    }

}

// Stand-in for the AppLovin MAX ad (an ad service that can't run here): what a filled ad tells.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getCreativeId();

    String getAdReviewCreativeId();

    /** The exchange's DSP that won, or null for a network's own ad. */
    String getDspName();

    /** Revenue of one impression in USD, that is eCPM / 1000. */
    double getRevenue();

    MaxAdFormat getFormat();

    MaxAdWaterfallInfo getWaterfall();

    long getRequestLatencyMillis();
}

/*
 * Callbacks for a banner's loads, load failures, displays, display failures, clicks, expansions
 * and collapses; each except load failure carries a WAdConfig describing the ad.
 */
package com.sollalio.ad.nasa.api;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * Banner callbacks; revenue goes to NasaInitListener.adRevenue instead.
 */
public interface NasaBannerListener {

    void onAdLoaded(WAdConfig adConfig);

    void onAdLoadFailed(String error, String message);

    void onAdDisplayed(WAdConfig adConfig);

    void onAdDisplayFailed(WAdConfig adConfig, String error);

    void onAdClicked(WAdConfig adConfig);

    void onAdExpanded(WAdConfig adConfig);

    void onAdCollapsed(WAdConfig adConfig);
}

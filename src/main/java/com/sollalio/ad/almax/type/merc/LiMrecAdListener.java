package com.sollalio.ad.almax.type.merc;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * Callbacks for one MREC ad view. Every event except load failure gets a fresh WAdConfig built
 * from the delivered ad's unit id, network name and placement.
 */
public interface LiMrecAdListener {
    /**
     * The ad is loaded and ready to be displayed.
     *
     * @param mAdConfig Ad config info
     */
    void onAdLoaded(WAdConfig mAdConfig);

    /**
     * The ad failed to load.
     *
     * @param adUnitId Ad unit id
     * @param error    Error info
     */
    void onAdLoadFailed(String adUnitId, String error);


    /**
     * The ad failed to display.
     *
     * @param mAdConfig Ad config info
     * @param error     Error info
     */
    void onAdDisplayFailed(WAdConfig mAdConfig, String error);

    /**
     * The ad has been clicked.
     */
    void onAdClicked(WAdConfig mAdConfig);

    /**
     * The ad has been collapsed back to its original size.
     */
    void onAdCollapsed(WAdConfig mAdConfig);

    /**
     * The ad's creative has expanded.
     */
    void onAdExpanded(WAdConfig mAdConfig);
}

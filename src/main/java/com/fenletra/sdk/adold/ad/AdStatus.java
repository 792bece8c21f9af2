/*
 * Statuses that ADStatusMonitor hands to its listeners, from pre-show through close and banner
 * load.
 */
package com.fenletra.sdk.adold.ad;

import androidx.annotation.Keep;

@Keep
public enum AdStatus {
    ON_PRE_REWARD_SHOW,
    ON_PRE_INTERSTITIAL_SHOW,
    ON_AD_CLICKED,
    ON_AUTO_CLOSE_REWARD_AD,
    ON_AUTO_CLOSE_INTERSTITIAL_AD,
    ON_AD_SHOW_FAILED,
    ON_AD_SHOW_SUCCEED,
    ON_AD_REVENUE,
    ON_AD_CLOSED,
    ON_BANNER_LOADED,
}

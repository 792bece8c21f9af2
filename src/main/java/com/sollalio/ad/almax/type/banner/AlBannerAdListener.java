/*
 * Callbacks for banner load, click, display failure, expand and collapse. Only a load failure
 * receives an error code and message instead of the WAdConfig.
 */
package com.sollalio.ad.almax.type.banner;

import com.sollalio.ad.almax.api.WAdConfig;

public interface AlBannerAdListener {
    void onAdLoaded(WAdConfig adConfig);

    void onAdLoadFailed(String errCode, String errMsg);

    void onAdClicked(WAdConfig adConfig);

    void onAdDisplayFailed(WAdConfig adConfig, String error);

    void onAdExpanded(WAdConfig adConfig);

    void onAdCollapsed(WAdConfig adConfig);
}

/*
 * Converts the ad SDK's WAdConfig into the TalneTix AdqWAdConfig by copying fields one by one and
 * mapping the ad type enum.
 */
package com.unity3d.player.ad.talnetix.common;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.sollalio.ad.almax.api.WAdConfig;

public class AdqWAdConfigHelper{

    public static AdqWAdConfig toAdqWAdConfig(WAdConfig wAdConfig){
        // A null input gives a null output, so callers must handle a null result.
        if(wAdConfig == null){
            return null;
        }

        AdqWAdConfig adqWAdConfig = new AdqWAdConfig();

        adqWAdConfig.platformType = wAdConfig.platformType;

        setAdqWAdConfigAdType(wAdConfig, adqWAdConfig);
        adqWAdConfig.adUnitId = wAdConfig.adUnitId;
        adqWAdConfig.networkName = wAdConfig.networkName;
        adqWAdConfig.networkPlacement = wAdConfig.networkPlacement;
        adqWAdConfig.adRevenue = wAdConfig.adRevenue;
        adqWAdConfig.adxDspName = wAdConfig.adxDspName;
        adqWAdConfig.adCreateReviewId = wAdConfig.adCreateReviewId;
        adqWAdConfig.adCreateId = wAdConfig.adCreateId;

        adqWAdConfig.ironsSourceAppkey = wAdConfig.ironsSourceAppkey;

        return  adqWAdConfig;
    }

    private static void setAdqWAdConfigAdType(WAdConfig wAdConfig, AdqWAdConfig adqWAdConfig) {
        // Starts as bannerAd; only interAd, rewardAd and mrecsAd map elsewhere (for example,
        // interAd becomes interstitialAd), so banner and every other type end up as bannerAd. A
        // null adType throws from the switch.
        AdqWAdConfig.AdType adType = AdqWAdConfig.AdType.bannerAd;
        switch (wAdConfig.adType){
            case interAd: adType = AdqWAdConfig.AdType.interstitialAd;break;
            case rewardAd: adType = AdqWAdConfig.AdType.rewardAd;break;
            case mrecsAd: adType = AdqWAdConfig.AdType.mrecsAd;break;
            default: break;
        }
        adqWAdConfig.adType = adType;
    }


}

/*
 * Maps an ad format to a new loader instance built with the context: interstitial, rewarded and
 * banner each get their own class. Any other format, including null, gives null, which
 * AdMediationModeLoaderManager reports as an unsupported type.
 */
package com.hs.adx.base;

import android.content.Context;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.banner.HellaBannerAd;
import com.hs.adx.hella.interstitial.HellaInterstitialAd;
import com.hs.adx.hella.rewarded.HellaRewardedAd;

public class ClassLoaderManager {


    public static HSBaseAd getLoadByAdFormat(Context context, AdFormat adFormatSelector) {
        if (AdFormat.INTERSTITIAL == adFormatSelector) {
            return new HellaInterstitialAd(context);
        } else if (AdFormat.REWARDED_AD == adFormatSelector) {
            return new HellaRewardedAd(context);
        } else if (AdFormat.BANNER == adFormatSelector) {
            return new HellaBannerAd(context);
        }

        return null;
    }


}

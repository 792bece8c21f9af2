/*
 * Banner wrapper whose getAdView hands out the ad's view and marks the wrapper used.
 */
package com.hs.adx.ad.base;

import android.view.View;

import com.hs.adx.base.HSBaseAd;

public class BannerAdWrapper extends AdWrapper{


    public BannerAdWrapper(AdInfo adInfo, HSBaseAd hasAd) {
        super(adInfo, hasAd);
    }

    public View getAdView() {
        View adView = mHsAd instanceof IBannerAd ? ((IBannerAd) mHsAd).getAdView() : null;
        if (adView != null) {
            onImpression();
        }
        // This is set even when no view is returned, so isValid is false after any call.
        hasShown = true;
        return adView;
    }
}

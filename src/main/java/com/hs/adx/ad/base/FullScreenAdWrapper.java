/*
 * Full-screen wrapper whose show resets the ad's completion flag, shows the ad, then records the
 * impression; ads that are not IFullScreenAd are ignored.
 */
package com.hs.adx.ad.base;

import com.hs.adx.base.HSBaseAd;

public class FullScreenAdWrapper extends AdWrapper{

    public FullScreenAdWrapper(AdInfo adInfo, HSBaseAd hasAd)  {
        super(adInfo, hasAd);
    }

    public void show() {
        if (mHsAd instanceof IFullScreenAd) {
            mHsAd.resetFullAdHasComplete();
            ((IFullScreenAd) mHsAd).show();
            onImpression();
        }
    }
}

/*
 * Interstitial ad unit that only fixes the format to INTERSTITIAL; loading and showing come from
 * FullScreenAdxAd and HSAdxAd.
 */
package com.hs.adx.ad.api;

import com.hs.adx.ad.base.AdFormat;

public class HSAdxInterstitial extends FullScreenAdxAd {
    public HSAdxInterstitial(String unitId) {
        super(unitId);
    }

    public HSAdxInterstitial(String unitId, String gameWayNum, boolean isEmbeddedLoad, Object crWayNum) {
        super(unitId, gameWayNum, isEmbeddedLoad, crWayNum);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }
}

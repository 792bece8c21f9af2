package com.sollalio.ad.almax.type.banner;

import android.view.View;

import com.applovin.mediation.ads.MaxAdView;

/**
 * The second (bidding) MAX banner that the banner auto-jump looks at after DeBannerAdAdapter's.
 * This version's MAX flow shows only the DeBanner, so no bidding banner view is made here.
 */
public class BiddingBannerAdAdapter {

    public static class SingletonHolder {
        private static final BiddingBannerAdAdapter instance = new BiddingBannerAdAdapter();

        private SingletonHolder() {
        }
    }

    private BiddingBannerAdAdapter() {
    }

    public static BiddingBannerAdAdapter getInstance() {
        return SingletonHolder.instance;
    }

    private MaxAdView adView;

    public View getAdView() {
        return adView;
    }
}

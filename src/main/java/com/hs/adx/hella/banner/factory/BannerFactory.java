/*
 * Picks a banner renderer for an ad from a single lazily created factory instance.
 */
package com.hs.adx.hella.banner.factory;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.BannerData;
import com.hs.adx.hella.internal.CreativeType;

public class BannerFactory {

    private volatile static BannerFactory sInstance;

    private BannerFactory() {
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first callers get the same
     * instance.
     */
    public static BannerFactory getInstance() {
        if (sInstance == null) {
            synchronized (BannerFactory.class) {
                if (sInstance == null) {
                    sInstance = new BannerFactory();
                }
            }
        }
        return sInstance;
    }

    public BaseHellaBanner getBanner(AdData adData) {
        // Stays -1 when the ad has no banner data, which sends the choice to the creative-type
        // checks.
        int type = -1;
        BannerData bannerData = adData.getBannerData();
        if (bannerData != null) {
            type = bannerData.getType();
        }

        // Type 1 always yields a web view banner. Otherwise the native check runs before the video
        // check, and null is returned if neither matches.
        if (type == 1) {
            return new WebViewBanner();
        } else {
            if (CreativeType.isNativeBanner(adData)) {
                return new NativeBanner();
            } else if (CreativeType.isVideoBanner(adData)) {
                return new VideoBanner();
            }
        }
        return null;
    }

}

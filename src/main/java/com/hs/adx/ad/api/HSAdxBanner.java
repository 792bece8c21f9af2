/*
 * Banner ad unit: it loads through the base class with an optional request size and returns the
 * loaded banner's view once the ad is ready.
 */
package com.hs.adx.ad.api;

import android.view.View;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdSize;
import com.hs.adx.ad.base.AdWrapper;
import com.hs.adx.ad.base.BannerAdWrapper;
import com.hs.adx.ad.base.IBannerAd;
import com.hs.adx.hella.banner.AdView;
import com.hs.adx.utils.log.Logger;

public class HSAdxBanner extends HSAdxAd implements IBannerAd {

    /**
     * Kept so destroy can release the last view handed out.
     */
    private AdView bannerAdView;

    public HSAdxBanner(String unitId) {
        super(unitId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    /**
     * 必须调用load方法后才能调用获取广告素材接口
     *
     * @return
     */
    @Override
    public View getAdView() {
        // Uses getLoadedAd, so a cached banner can be returned, and sets the wrapper's action
        // listener on each call so events reach this unit's observer. Returns null if nothing is
        // loaded or on any exception.
        try {
            AdWrapper adWrapper = getLoadedAd();
            if (adWrapper instanceof BannerAdWrapper) {
                bannerAdView = (AdView) ((BannerAdWrapper) adWrapper).getAdView();
                adWrapper.setAdActionListener(getAdActionListener());
                return bannerAdView;
            }
        } catch (Exception e) {
            Logger.w("HSAdxBanner", "#getAdView e=" + e);
        }
        return null;
    }

    //设置请求广告的尺寸
    public void setAdSize(AdSize adSize) {
        // Read at the next load, so it must be set before load to affect that request.
        this.mAdSize = adSize;
    }

    //获取请求广告的尺寸
    public AdSize getAdSize() {
        return mAdSize;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Base destroy runs first to cancel loading, then the view is destroyed and emptied.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView.removeAllViews();
            bannerAdView = null;
        }
    }
}

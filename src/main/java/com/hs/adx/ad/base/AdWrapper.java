/*
 * Pairs a loaded HSBaseAd with its AdInfo and the time it was wrapped, and decides whether the ad
 * is still usable. isValid requires that the ad is not yet shown, that the ad reports ready, and
 * that it is within its expiry window counted from construction. The price comes from the ad data
 * of BaseHellaAd instances and is copied into AdInfo; win compares prices between two wrappers.
 * onImpression marks the ad shown, removes it from AdCacheManager and flags it as showing.
 */
package com.hs.adx.ad.base;

import androidx.annotation.NonNull;

import com.hs.adx.ad.core.AdCacheManager;
import com.hs.adx.base.HSBaseAd;
import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.hella.base.BaseHellaAd;
import com.hs.adx.utils.ObjectExtras;
import com.hs.adx.utils.log.Logger;

public class AdWrapper extends ObjectExtras {

    protected HSBaseAd mHsAd;
    private final AdInfo mAdInfo;
    private final long   mLoadedTime;

    protected boolean hasShown;
    private   boolean mIsShowing;

    public AdWrapper(AdInfo adInfo, HSBaseAd hsAd) {

        this.mAdInfo = adInfo;
        this.mHsAd = hsAd;
        this.mLoadedTime = System.currentTimeMillis();

        // A price of 0 leaves AdInfo's value unchanged, because setEcpm skips non-positive prices.
        mAdInfo.setEcpm(getEcpm());
    }

    public HSBaseAd getHsAd() {
        return mHsAd;
    }

    public void setHsAd(HSBaseAd hsAd) {
        this.mHsAd = hsAd;
    }

    public void setAdActionListener(IAdListener.AdActionListener listener) {
        if (mHsAd != null) {
            mHsAd.setAdActionListener(listener);
        }
    }

    /**
     * Mediation 的平台。ex: APPLOVIN
     *
     * @return platform
     */
    public String getPlatform() {
        return mAdInfo == null ? null : mAdInfo.getNetworkName();
    }

    public AdFormat getFormat() {
        return mAdInfo == null ? null : mAdInfo.getAdFormat();
    }

    public String getAdType() {
        return mAdInfo == null ? null : mAdInfo.getAdType();
    }

    public String getUnitId() {
        return mAdInfo == null ? "" : mAdInfo.getUnitId();
    }

    public long getLoadedTime() {
        return mLoadedTime;
    }

    public boolean isValid() {
        return !hasShown && isAdReady() && isNotExpired();
    }

    public boolean isNotExpired() {
        long expiredTime = 0;
        try {
            if (mHsAd instanceof BaseHellaAd) {
                expiredTime = ((BaseHellaAd) mHsAd).getAdData().getExpireInterval();
            }
        } catch (Exception e) {}
        // Uses the config value when the ad has no interval, is not a BaseHellaAd, or reading the
        // interval threw.
        if (expiredTime == 0) {
            expiredTime = SourceConfig.getSourceExpireTimeDay();
        }
        long duration = System.currentTimeMillis() - mLoadedTime;
        // A non-positive interval disables expiry. Otherwise it is compared with elapsed
        // milliseconds: an interval of 3600000 with a duration of 7200000 counts as expired.
        boolean isExpired = (expiredTime > 0) && (duration > expiredTime);
        Logger.d("AdInfo", "#isAdExpired expiredTime=%1$s, duration = %2$s, isExpired = %3$s", expiredTime, duration, isExpired);
        return !isExpired;
    }

    private boolean isAdReady() {
        return mHsAd != null && mHsAd.isAdReady();
    }

    public boolean win(AdWrapper adSource) {

        // This wrapper wins when the rival is null or invalid, or when its own price is strictly
        // higher; equal prices lose.
        return adSource == null || !adSource.isValid() || getEcpm() > adSource.getEcpm();
    }

    @NonNull
    public AdInfo getAdInfo() {
        return mAdInfo;
    }

    public double getEcpm() {
        try {
            if (mHsAd instanceof BaseHellaAd) {
                return ((BaseHellaAd) mHsAd).getAdData().getEcpm();
            }
        } catch (Exception e) {}
        // Returns 0 for ads that are not BaseHellaAd or whose data could not be read.
        return 0;
    }


    public void onImpression() {
        hasShown = true;
        AdCacheManager.getInstance().removeAdOnImpression(this);
        setIsShowing(true);
    }

    /**
     * 设置广告是否正在展示的状态
     * @param isShowing true 正在展示, false 不在展示
     */
    public void setIsShowing(boolean isShowing) {
        this.mIsShowing = isShowing;
    }

    /**
     * 广告是否正在展示
     */
    public boolean isShowing() {
        return mIsShowing;
    }
}

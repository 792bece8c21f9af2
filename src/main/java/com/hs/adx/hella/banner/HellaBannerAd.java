/*
 * Adapts a BannerLoader to the BaseHellaAd and IBannerAd contract. innerLoad creates the loader
 * once, gives it the requested size and a set of callbacks, then starts loading. The callbacks
 * keep the loaded AdView and turn load, failure, click, impression and close events into
 * onAdLoaded, onAdLoadError and notifyAdAction calls, each passing the current AdData under the
 * "adData" key. isAdReady, getAdData and getAdView answer from that loader or the stored view.
 */
package com.hs.adx.hella.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.BannerAdWrapper;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.base.IBannerAd;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.base.BaseHellaAd;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class HellaBannerAd extends BaseHellaAd implements IBannerAd {
    private static final String TAG = "Hella.BannerAd";
    protected BannerLoader mBannerLoader;
    private AdView mAdView;

    public HellaBannerAd(@NonNull Context context) {
        super(context);
    }

    @Override
    public void innerLoad() {
        super.innerLoad();
        Logger.i(TAG, "HellaBannerAd#innerLoad() unitId=" + getAdUnitId());

        // The loader is reused across calls, so a repeated innerLoad gives the same loader new
        // callbacks and loads again.
        if (mBannerLoader == null) {
            mBannerLoader = new BannerLoader(mContext, getAdInfo());
        }

        mBannerLoader.setRequestedAdSize(getAdSize());
        mBannerLoader.setBannerAdListener(new AdView.BannerAdListener() {
            @Override
            public void onBannerLoaded(AdView adView) {
                // Stored so getAdView can return it once onAdLoaded has run; it stays null until
                // the first successful load.
                mAdView = adView;
                onAdLoaded(new BannerAdWrapper(getAdInfo(), HellaBannerAd.this));
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "#onBannerLoaded, unitId = " + getAdUnitId());
                }
            }

            @Override
            public void onBannerFailed(AdView adView, AdError adError) {
                onAdLoadError(adError);
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "#onBannerFailed, unitId = " + getAdUnitId() + ",error=" + adError.getErrorMessage());
                }
            }

            @Override
            public void onBannerClicked(AdView adView) {
                Map<String, Object> ext = new HashMap<>();
                ext.put("adData", getAdData());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED, ext);
                if (Logger.isDebugging()) {
                    Logger.i(TAG, "#onBannerClicked, unitId = " + getAdUnitId());
                }
            }

            @Override
            public void onImpression(AdView adView) {
                Map<String, Object> ext = new HashMap<>();
                ext.put("adData", getAdData());
                // One impression produces two actions, impression then revenue, both sharing the
                // same ext map.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION, ext);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE, ext);
                if (Logger.isDebugging()) {
                    Logger.i(TAG, "#onImpression, unitId = " + getAdUnitId());
                }
            }

            @Override
            public void onBannerClosed(AdView adView) {
                Map<String, Object> ext = new HashMap<>();
                ext.put("adData", getAdData());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED, ext);
                if (Logger.isDebugging()) {
                    Logger.i(TAG, "#onBannerClosed, unitId = " + getAdUnitId());
                }
            }
        });
        mBannerLoader.loadAd();
        Logger.d(TAG, "#innerLoad() start load banner ad");
    }

    @Override
    public boolean isAdReady() {
        // False before the first innerLoad, because no loader exists yet.
        return mBannerLoader != null && mBannerLoader.isAdReady();
    }

    @Override
    public AdData getAdData() {
        return mBannerLoader != null ? mBannerLoader.getAdData() : null;
    }

    @Override
    public void destroy() {
        if (mBannerLoader != null) {
            mBannerLoader.destroy();
        }
        // After destroy, getAdView returns null until a new load succeeds.
        mAdView = null;
    }

    @Override
    public View getAdView() {
        return mAdView;
    }
}

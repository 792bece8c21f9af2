/*
 * Adapts an InterstitialLoader to the full-screen ad interface of the base ad class. innerLoad
 * creates the loader once, installs a listener that turns each loader callback into either the
 * base class's load result or an ad action with an extras map, and then starts loading. That same
 * loader then answers readiness checks, show, ad data lookups and destroy, so innerLoad has to run
 * before show.
 */
package com.hs.adx.hella.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.FullScreenAdWrapper;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.base.IFullScreenAd;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.base.BaseHellaAd;
import com.hs.adx.hella.fullscreen.FullScreenAdListener;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class HellaInterstitialAd extends BaseHellaAd implements IFullScreenAd {
    private static final String TAG = "Hella.InterstitialAd";

    /**
     * Created by the first innerLoad and reused on later loads. It stays null until then, which
     * isAdReady, getAdData and destroy each check for.
     */
    protected InterstitialLoader mInterstitialLoader;

    public HellaInterstitialAd(@NonNull Context context) {
        super(context);
    }

    @Override
    public void innerLoad() {
        super.innerLoad();

        Logger.i(TAG, "HellaInterstitialAd#innerLoad() unitId=" + getAdUnitId());
        if(null == mInterstitialLoader) {
            mInterstitialLoader = new InterstitialLoader(mContext, getAdInfo());
        }
        // Setting the listener on every innerLoad replaces whatever listener the loader held
        // before. Events that carry AdData pass it under the key "adData"; a show error passes the
        // AdError under "adError" instead.
        mInterstitialLoader.setInterstitialAdListener(new FullScreenAdListener() {
            @Override
            public void onFullScreenAdLoaded() {
                // Wraps this ad with its AdInfo so the base class receives a full-screen ad it can
                // show later.
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), HellaInterstitialAd.this));
                Logger.i(TAG, "#onInterstitialLoaded");
            }

            @Override
            public void onFullScreenAdFailed(AdError errorCode) {
                onAdLoadError(errorCode);
                // The error message is only read and logged when debug logging is on.
                if (Logger.isDebugging()) {
                    Logger.i(TAG, "#onInterstitialFailed errorCode=" + errorCode.getErrorMessage());
                }
            }

            @Override
            public void onFullScreenAdShow(AdData adData) {
                Logger.i(TAG, "#onInterstitialShown");
                Map<String, Object> extras = new HashMap<>();
                extras.put("adData", adData);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION, extras);
            }

            @Override
            public void onFullScreenAdShowError(AdError errorCode) {
                if (Logger.isDebugging()) {
                    Logger.i(TAG, "#onInterstitialShowError:" + errorCode.getErrorMessage());
                }
                Map<String, Object> extras = new HashMap<>();
                extras.put("adError", errorCode);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, extras);
            }

            @Override
            public void onFullScreenAdClicked(AdData adData) {
                Logger.i(TAG, "#onInterstitialClicked");
                Map<String, Object> extras = new HashMap<>();
                extras.put("adData", adData);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED, extras);
            }

            @Override
            public void onFullScreenAdDismiss(AdData adData) {
                Logger.i(TAG, "#onInterstitialDismissed");
                Map<String, Object> extras = new HashMap<>();
                extras.put("adData", adData);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED, extras);
            }

            // Reward events produce no ad action for interstitials.
            @Override
            public void onFullScreenAdRewarded(AdData adData) {

            }

            @Override
            public void onFullScreenAdRevenue(AdData adData) {
                Map<String, Object> extras = new HashMap<>();
                extras.put("adData", adData);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE, extras);
            }
        });
        mInterstitialLoader.loadAd();
    }

    @Override
    public boolean isAdReady() {
        // False before innerLoad has created the loader; after that the loader decides.
        return mInterstitialLoader != null && mInterstitialLoader.isAdReady();
    }

    @Override
    public void show() {
        Logger.i(TAG, "Interstitial show, mUnitId = "+getAdUnitId());
        // Relies on innerLoad having created the loader. Show failures come back through
        // onFullScreenAdShowError as impression-error actions rather than as exceptions.
        mInterstitialLoader.show();
    }

    @Override
    public AdData getAdData() {
        // Null before the first innerLoad.
        return (mInterstitialLoader != null) ? mInterstitialLoader.getAdData() : null;
    }

    @Override
    public void destroy() {
        if (mInterstitialLoader != null) {
            // There is nothing to release if no load was ever started.
            mInterstitialLoader.destroy();
        }
    }

}

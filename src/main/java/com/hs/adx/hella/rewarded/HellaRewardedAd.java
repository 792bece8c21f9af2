/*
 * Adapts a RewardedLoader to the full-screen ad interface of the base ad class, and forwards
 * rewards as their own ad action. innerLoad creates the loader once, installs a listener that maps
 * loader callbacks to the base class's load result or to ad actions with an extras map, and then
 * starts loading. Readiness, show, ad data and destroy all go to that loader, so innerLoad must
 * come first.
 */
package com.hs.adx.hella.rewarded;

import android.content.Context;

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

public class HellaRewardedAd extends BaseHellaAd implements IFullScreenAd {
    private static final String TAG = "Hella.Rewarded";
    /**
     * Created on the first innerLoad and reused afterwards. It is null before that, which
     * isAdReady, getAdData and destroy check for.
     */
    private RewardedLoader mRewardedLoader;

    public HellaRewardedAd(Context context) {
        super(context);
    }

    @Override
    public void innerLoad() {
        super.innerLoad();

        Logger.d(TAG, "HellaRewardedAd#innerLoad() unitId="+getAdUnitId());
        if(null == mRewardedLoader) {
            mRewardedLoader = new RewardedLoader(mContext, getAdInfo());
        }
        // Setting the listener on every innerLoad replaces the loader's previous one. Events that
        // carry AdData put it under "adData"; a show error puts the AdError under "adError".
        mRewardedLoader.setRewardedAdListener(new FullScreenAdListener() {
            @Override
            public void onFullScreenAdLoaded() {
                Logger.d(TAG, "#onRewardedVideoAdLoaded");
                // Wraps this ad with its AdInfo so the base class receives a full-screen ad it can
                // show later.
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), HellaRewardedAd.this));
            }

            @Override
            public void onFullScreenAdFailed(AdError adError) {
                // The message is built only when debug logging is on.
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "#onRewardedVideoAdFailed ,error:" + adError.getErrorMessage());
                }
                onAdLoadError(adError);
            }

            @Override
            public void onFullScreenAdShow(AdData adStats) {
                Logger.d(TAG, "#onRewardedVideoAdShown");
                Map<String, Object> extras = new HashMap<>();
                extras.put("adData", adStats);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION, extras);
            }

            @Override
            public void onFullScreenAdShowError(AdError errorCode) {
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "#onRewardedVideoAdShowError:" + errorCode.getErrorMessage());
                }
                Map<String, Object> extras = new HashMap<>();
                extras.put("adError", errorCode);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, extras);
            }

            @Override
            public void onFullScreenAdClicked(AdData adStats) {
                Logger.d(TAG, "#onRewardedVideoAdClicked");
                Map<String, Object> extras = new HashMap<>();
                extras.put("adData", adStats);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED, extras);
            }

            @Override
            public void onFullScreenAdDismiss(AdData adStats) {
                Logger.d(TAG, "#onRewardedVideoAdClose");
                Map<String, Object> extras = new HashMap<>();
                extras.put("adData", adStats);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED, extras);
            }

            @Override
            public void onFullScreenAdRewarded(AdData adStats) {
                Logger.d(TAG, "#onUserEarnedReward");
                Map<String, Object> extras = new HashMap<>();
                extras.put("adData", adStats);
                // Turns the loader's reward callback into AD_ACTION_REWARDED, carrying the ad
                // data.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REWARDED, extras);
            }

            @Override
            public void onFullScreenAdRevenue(AdData adStats) {
                Map<String, Object> extras = new HashMap<>();
                extras.put("adData", adStats);
                // Revenue is reported as its own action, separate from the impression.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE, extras);
            }
        });
        mRewardedLoader.loadAd();
        Logger.d(TAG, "#innerLoad()");
    }

    @Override
    public boolean isAdReady() {
        // False before innerLoad creates the loader.
        return mRewardedLoader != null && mRewardedLoader.isAdReady();
    }

    @Override
    public void show() {
        Logger.d(TAG, "#HellaRewardedAd show(), unitId = "+getAdUnitId());
        // Relies on innerLoad having created the loader. Show problems arrive as impression-error
        // actions through the listener.
        mRewardedLoader.show();
    }

    @Override
    public AdData getAdData() {
        // Null before the first load.
        return (mRewardedLoader != null) ? mRewardedLoader.getAdData() : null;
    }

    @Override
    public void destroy() {
        if (mRewardedLoader != null) {
            // Only a loader that was created has anything to release.
            mRewardedLoader.destroy();
        }
    }


}

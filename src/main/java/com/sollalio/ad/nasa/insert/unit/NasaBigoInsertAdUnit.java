/*
 * Adapts one Bigo interstitial slot to the NasaIAdUnit contract. loadAd builds a request and a
 * loader, and the loader's callbacks store the returned ad and report the result to the
 * AdUnitListener through threadContext. showAd posts to the main thread, installs this object as
 * the ad's interaction listener and shows the ad. Impression, click, error and close events then
 * arrive through the AdInteractionListener methods, which turn the ad into a WAdConfig via
 * convertBigoAdToWAdConfig. The current ad, the ready flag, the listener reference and a destroy
 * counter are shared across threads; callbacks read the listener when they fire, so events that
 * arrive while none is set are dropped.
 */
package com.sollalio.ad.nasa.insert.unit;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.constants.NasaSdkStates;
import com.sollalio.ad.nasa.unit.NasaIAdUnit;
import com.sollalio.ad.nasa.util.MainThreadUtil;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.ad.nasa.util.NasaThreadContext;

import java.util.concurrent.atomic.AtomicReference;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;
import sg.bigo.ads.controller.loader.AbstractAdLoader;

public class NasaBigoInsertAdUnit implements NasaIAdUnit, AdInteractionListener {
    private static final String TAG = "NasaBigoInsertAdUnit";
    /**
     * Sent as the Bigo slot id in every request and copied into every log line and every
     * WAdConfig.
     */
    private final String adUnitId;
    private final NasaThreadContext threadContext;
    @SuppressWarnings("FieldCanBeLocal")
    private final boolean enableAutoRetry;
    /**
     * Holds the ad from the latest load that finished without an intervening destroy. It is
     * volatile because loader callbacks, the main-thread show task and threadContext tasks all
     * read or replace it.
     */
    private volatile InterstitialAd interstitialAd;
    /**
     * Raised only after a surviving load stores its ad, and cleared by destroy, close and display
     * error. isReady() also requires a non-null, unexpired ad, so this flag alone is not enough.
     */
    private volatile boolean isReady = false;
    /**
     * Acts as a generation counter: loadAd snapshots it, and a load callback whose snapshot
     * differs knows destroy ran while the request was in flight.
     */
    private volatile int destroyCount = 0;
    /**
     * destroy sets this to null, so callbacks that fire afterwards notify no one until
     * setAdUnitListener is called again.
     */
    private final AtomicReference<AdUnitListener> listenerRef = new AtomicReference<>();
    /**
     * Start of the most recent load in elapsedRealtime milliseconds. Zero means no load has
     * started, and the computed durations are then -1.
     */
    private volatile long loadStartTime = 0L;
    
    public NasaBigoInsertAdUnit(String adUnitId, NasaThreadContext threadContext, boolean enableAutoRetry) {
        this.adUnitId = adUnitId;
        this.threadContext = threadContext;
        this.enableAutoRetry = enableAutoRetry;
    }
    
    /**
     * Starts one asynchronous load and returns at once. Results reach the listener only as tasks
     * posted on threadContext, never as a return value.
     */
    @Override
    public void loadAd() {
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "loadAd: adUnitId=" + adUnitId);
        }
        
        // Without SDK initialisation no request is built, and the failure is reported with -1 for
        // both timing arguments.
        if (!NasaSdkStates.isBigoInit()) {
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "loadAd: Bigo SDK not initialized, adUnitId=" + adUnitId);
            }
            final AdUnitListener listener = listenerRef.get();
            if (listener != null) {
                threadContext.post(() -> listener.onAdLoadFailed(
                    adUnitId,
                    "Bigo SDK not initialized",
                    -1L,
                    -1L
                ));
            }
            return;
        }
        
        // The start time and the destroyCount snapshot must be taken before the request, because
        // the callbacks below use both to compute the duration and to detect a destroy.
        loadStartTime = SystemClock.elapsedRealtime();
        // For example, if destroyCount is 0 here and destroy() runs before the ad arrives, the
        // counter becomes 1, and onAdLoaded sees 0 != 1 and discards the ad.
        final int loadDestroyCount = destroyCount;

        
        // 创建 InterstitialAdRequest
        InterstitialAdRequest request = new InterstitialAdRequest.Builder()
            .withSlotId(adUnitId)
            .build();
        
        // 创建 InterstitialAdLoader
        AbstractAdLoader loader = new InterstitialAdLoader.Builder()
            .withAdLoadListener(new AdLoadListener<InterstitialAd>() {
                @Override
                public void onError(@NonNull AdError adError) {
                    if (NasaSetting.enableLog()) {
                        Log.d(TAG, "onError: adUnitId=" + adUnitId + ", code=" + adError.getCode());
                    }
                    
                    // Measures the time from loadStartTime, so a load started at 10000 ms that
                    // fails at 12500 ms reports 2500.
                    final long loadTime = (loadStartTime > 0) 
                        ? (SystemClock.elapsedRealtime() - loadStartTime) 
                        : -1L;
                    
                    final String errorMsg = "Load failed: " + adError.getMessage() + ", code: " + adError.getCode();
                    final AdUnitListener listener = listenerRef.get();
                    if (listener != null) {
                        threadContext.post(() -> listener.onAdLoadFailed(
                            adUnitId,
                            errorMsg,
                            loadTime,
                            -1L
                        ));
                    }
                }
                
                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    if (NasaSetting.enableLog()) {
                        Log.d(TAG, "onAdLoaded: adUnitId=" + adUnitId);
                    }
                    
                    // Chooses what to release: the fresh ad itself if destroy ran since the load
                    // began, otherwise the previously held ad that this load replaces.
                    final InterstitialAd previous = loadDestroyCount != destroyCount ? ad : interstitialAd;
                    try {
                        // With no destroy, old ad A held and new ad B, A is destroyed. With
                        // nothing held, nothing is destroyed. After a destroy, B is destroyed. The
                        // identity check keeps the held ad alive if the loader hands the same
                        // object back.
                        if (previous != null && (previous != ad || loadDestroyCount != destroyCount)) {
                            previous.destroy();
                        }
                    } catch (Exception e) {
                        if (NasaSetting.enableLog()) {
                            Log.d(TAG, "onAdLoaded: exception destroying Bigo ad, error=" + e.getMessage());
                        }
                    }
                    // For a stale load the ad is already released above; nothing is stored and no
                    // callback is posted.
                    if (loadDestroyCount != destroyCount) {
                        return;
                    }
                    // The ad is written before the flag is raised, so a thread that sees isReady
                    // true also sees this ad.
                    interstitialAd = ad;
                    isReady = true;
                    
                    final long loadTime = (loadStartTime > 0) 
                        ? (SystemClock.elapsedRealtime() - loadStartTime) 
                        : -1L;
                    
                    // The config is built on the callback thread before posting, so the listener
                    // gets this ad's bid price and creative id even if the field changes later.
                    final WAdConfig config = convertBigoAdToWAdConfig(ad);
                    final AdUnitListener listener = listenerRef.get();
                    if (listener != null) {
                        threadContext.post(() -> listener.onAdLoaded(
                            config,
                            loadTime,
                            -1L
                        ));
                    }
                }
            })
            .build();
        
        // A synchronous exception from the SDK is reported as a load failure, just like onError,
        // but its message starts with "Bigo SDK exception".
        try {
            // 加载广告
            loader.loadAd(request);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "loadAd: exception calling Bigo SDK loadAd, adUnitId=" + adUnitId + ", error=" + e.getMessage());
            }
            
            final long loadTime = (loadStartTime > 0) 
                ? (SystemClock.elapsedRealtime() - loadStartTime) 
                : -1L;
            
            final AdUnitListener listener = listenerRef.get();
            if (listener != null) {
                threadContext.post(() -> listener.onAdLoadFailed(
                    adUnitId,
                    "Bigo SDK exception: " + e.getMessage(),
                    loadTime,
                    -1L
                ));
            }
        }
    }
    
    /**
     * The Bigo request has no floor setting, so the value is ignored and only logged.
     */
    @Override
    public void setFloorPrice(double floorPriceCents) {
        // Bigo SDK 不支持设置 floor price
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "setFloorPrice: Bigo SDK does not support floor price, adUnitId=" + adUnitId);
        }
    }
    
    /**
     * Shows the ad only when one is held, flagged ready and not expired. Otherwise it reports a
     * display failure whose config carries just the unit id and empty fields.
     */
    @Override
    public void showAd(Activity activity) {
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "showAd: adUnitId=" + adUnitId);
        }

        // 检查广告是否已准备好
        if (interstitialAd != null && isReady && !interstitialAd.isExpired()) {
            // The posted task reads the field again when it runs. If the ad was cleared in
            // between, the resulting exception is caught and reported as a display failure.
            MainThreadUtil.post(() -> {
                try {
                    // 设置交互监听器
                    interstitialAd.setAdInteractionListener(this);
                    // 展示插屏广告
                    interstitialAd.show(activity);
                } catch (Exception e) {
                    if (NasaSetting.enableLog()) {
                        Log.d(TAG, "showAd: exception calling Bigo SDK show, adUnitId=" + adUnitId + ", error=" + e.getMessage());
                    }
                    final WAdConfig config = convertBigoAdToWAdConfig(interstitialAd);
                    final AdUnitListener listener = listenerRef.get();
                    if (listener != null) {
                        threadContext.post(() -> listener.onAdDisplayFailed(
                            config,
                            "Bigo SDK exception: " + e.getMessage()
                        ));
                    }
                }
            });
        } else {
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "showAd: interstitialAd is null or expired, adUnitId=" + adUnitId);
            }
            final WAdConfig config = convertBigoAdToWAdConfig(null);
            final AdUnitListener listener = listenerRef.get();
            if (listener != null) {
                threadContext.post(() -> listener.onAdDisplayFailed(
                    config,
                    "Ad is not ready"
                ));
            }
        }
    }
    
    /**
     * An expired ad returns false even though the isReady flag is still true.
     */
    @Override
    public boolean isReady() {
        return interstitialAd != null && !interstitialAd.isExpired() && isReady;
    }
    
    @Override
    public boolean initialize() {
        // Bigo 插屏广告无需额外的平台特定初始化
        return true;
    }
    
    /**
     * Does nothing, so a load in flight still calls back; only destroy() can make onAdLoaded
     * discard its ad.
     */
    @Override
    public void cancelLoading() {
        // Bigo 插屏广告没有取消加载的操作
    }
    
    /**
     * Bumping the counter first marks any in-flight load as stale. The method then releases the
     * held ad, swallowing SDK errors, and clears the ready flag and the listener.
     */
    @Override
    public void destroy() {
        destroyCount++;
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "destroy: exception destroying Bigo ad, error=" + e.getMessage());
            }
        }
        interstitialAd = null;
        isReady = false;
        listenerRef.set(null);
    }

    @Override
    public void setAdUnitListener(AdUnitListener listener) {
        listenerRef.set(listener);
    }
    
    // AdInteractionListener 实现
    @Override
    public void onAdError(@NonNull AdError adError) {
        // Reports the display error with the current ad's config, then posts a cleanup task after
        // the failure notification that destroys and clears the ad.
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "onAdError: adUnitId=" + adUnitId + ", code=" + adError.getCode());
        }
        final WAdConfig config = convertBigoAdToWAdConfig(interstitialAd);
        final String errorMsg = "Display failed: " + adError.getMessage() + ", code: " + adError.getCode();
        final AdUnitListener listener = listenerRef.get();
        if (listener != null) {
            threadContext.post(() -> listener.onAdDisplayFailed(
                config,
                errorMsg
            ));
        }
        // 广告出错时清理资源
        threadContext.post(() -> {
            // The cleanup reads interstitialAd when it runs, so it acts on whichever ad is held at
            // that moment.
            try {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    Log.d(TAG, "onAdError: exception destroying Bigo ad, error=" + e.getMessage());
                }
            }
            interstitialAd = null;
            isReady = false;
        });
    }
    
    /**
     * onAdDisplayed and onAdRevenuePaid run in one posted task, so revenue is reported once per
     * impression, labelled "INTER", with adRevenue taken from the bid price.
     */
    @Override
    public void onAdImpression() {
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "onAdImpression: adUnitId=" + adUnitId);
        }
        final WAdConfig config = convertBigoAdToWAdConfig(interstitialAd);
        final AdUnitListener listener = listenerRef.get();
        if (listener != null) {
            threadContext.post(() -> {
                listener.onAdDisplayed(config);
                listener.onAdRevenuePaid(config, "INTER");
            });
        }
    }
    
    /**
     * Forwards the click with a config built from the ad held when the event fires.
     */
    @Override
    public void onAdClicked() {
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "onAdClicked: adUnitId=" + adUnitId);
        }
        final WAdConfig config = convertBigoAdToWAdConfig(interstitialAd);
        final AdUnitListener listener = listenerRef.get();
        if (listener != null) {
            threadContext.post(() -> listener.onAdClicked(config));
        }
    }
    
    /**
     * Only logs; the displayed event is driven by onAdImpression instead.
     */
    @Override
    public void onAdOpened() {
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "onAdOpened: adUnitId=" + adUnitId);
        }
    }
    
    @Override
    public void onAdClosed() {
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "onAdClosed: adUnitId=" + adUnitId);
        }
        // Capturing the ad lets the deferred destroy act on this closed ad even if a later load
        // stores another one first.
        final InterstitialAd closedAd = interstitialAd;
        final WAdConfig config = convertBigoAdToWAdConfig(closedAd);
        // The closed ad is cleared before onAdHidden is posted, so the listener never sees it as
        // ready.
        interstitialAd = null;
        isReady = false;
        final AdUnitListener listener = listenerRef.get();
        if (listener != null) {
            threadContext.post(() -> listener.onAdHidden(config));
        }
        // 广告关闭后清理资源
        threadContext.post(() -> {
            // Destroying is deferred to threadContext and posted after onAdHidden, so the listener
            // is told before the ad is released.
            try {
                if (closedAd != null) {
                    closedAd.destroy();
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    Log.d(TAG, "onAdClosed: exception destroying Bigo ad, error=" + e.getMessage());
                }
            }
        });
    }
    
    /**
     * 转换 Bigo 广告到 WAdConfig
     */
    private WAdConfig convertBigoAdToWAdConfig(InterstitialAd ad) {
        // Builds a fresh config on every call. For a null ad only platform, type and unit id are
        // set, and revenue is 0.
        WAdConfig config = new WAdConfig();
        
        config.platformType = "bigo";
        config.adType = WAdConfig.AdType.interAd;
        
        if (ad == null) {
            config.adUnitId = TextUtils.isEmpty(adUnitId) ? "" : adUnitId;
            config.networkName = "";
            config.networkPlacement = "";
            config.adRevenue = 0.0;
            config.adCreateId = "";
            config.adCreateReviewId = "";
        } else {
            config.adUnitId = TextUtils.isEmpty(adUnitId) ? "" : adUnitId;
            // networkName: 始终使用 "bigo"
            config.networkName = "bigo";
            
            try {
                // adRevenue: bid.getPrice() / 1000
                if (ad.getBid() != null) {
                    // Divides the bid price by 1000, so a price of 2.5 gives an adRevenue of
                    // 0.0025.
                    config.adRevenue = ad.getBid().getPrice() / 1000.0;
                } else {
                    config.adRevenue = 0.0;
                }
                
                // adCreateId 与 adCreateReviewId 均使用 creative_id（如果有值）
                String creativeId = ad.getCreativeId();
                if (!TextUtils.isEmpty(creativeId)) {
                    config.adCreateId = creativeId;
                    config.adCreateReviewId = creativeId;
                } else {
                    config.adCreateId = "";
                    config.adCreateReviewId = "";
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    Log.d(TAG, "convertBigoAdToWAdConfig: exception extracting info, error=" + e.getMessage());
                }
                config.adRevenue = 0.0;
                config.adCreateId = "";
                config.adCreateReviewId = "";
            }
            
            // networkPlacement: 保持空字符串
            config.networkPlacement = "";
        }
        
        return config;
    }
    
    /**
     * Forwards the second price and the network name to the held ad's bid. With no ad or no bid it
     * only logs, and SDK exceptions are logged and swallowed.
     */
    @Override
    public void notifyWin(double secondPriceCpm, String highestLossAdNetwork) {
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "notifyWin: secondPrice=" + secondPriceCpm + ", secondNetworkName=" + highestLossAdNetwork);
        }
        
        if (interstitialAd != null && interstitialAd.getBid() != null) {
            try {
                interstitialAd.getBid().notifyWin(secondPriceCpm, highestLossAdNetwork);
                if (NasaSetting.enableLog()) {
                    Log.d(TAG, "notifyWin: success, adUnitId=" + adUnitId);
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    Log.d(TAG, "notifyWin: exception, adUnitId=" + adUnitId + ", error=" + e.getMessage());
                }
            }
        } else {
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "notifyWin: interstitialAd or bid is null, adUnitId=" + adUnitId);
            }
        }
    }
    
    /**
     * Same pattern as notifyWin, but it passes the first price and the fixed reason code 102 that
     * also appears in the log line.
     */
    @Override
    public void notifyLoss(double firstPriceCpm, String highestLossAdNetwork) {
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "notifyLoss: firstPrice=" + firstPriceCpm + ", firstNetworkName=" + highestLossAdNetwork + ", lossReason=102");
        }
        
        if (interstitialAd != null && interstitialAd.getBid() != null) {
            try {
                interstitialAd.getBid().notifyLoss(firstPriceCpm, highestLossAdNetwork, 102);
                if (NasaSetting.enableLog()) {
                    Log.d(TAG, "notifyLoss: success, adUnitId=" + adUnitId);
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    Log.d(TAG, "notifyLoss: exception, adUnitId=" + adUnitId + ", error=" + e.getMessage());
                }
            }
        } else {
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "notifyLoss: interstitialAd or bid is null, adUnitId=" + adUnitId);
            }
        }
    }
}

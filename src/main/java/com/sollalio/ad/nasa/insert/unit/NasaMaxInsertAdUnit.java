/*
 * Wraps a MAX interstitial ad behind the NasaIAdUnit interface. initialize only sets a flag. The
 * first loadAd lazily builds the MaxInterstitialAd and registers this object as its load, revenue
 * and review listener, and every load reapplies the auto-retry and jC7Fp extra parameters before
 * asking the SDK to load. SDK callbacks are turned into WAdConfig snapshots and re-posted through
 * the supplied NasaThreadContext to whichever AdUnitListener is held in listenerRef. The expected
 * order is initialize, optionally setAdUnitListener and setFloorPrice, then loadAd, then showAd
 * once isReady; after destroy, initialize must run again before loading works.
 */
package com.sollalio.ad.nasa.insert.unit;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.unit.NasaIAdUnit;
import com.sollalio.ad.nasa.util.MainThreadUtil;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.ad.nasa.util.NasaThreadContext;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Max插屏广告单元，使用 MaxInterstitialAd SDK实现。
 */
public class NasaMaxInsertAdUnit implements NasaIAdUnit, MaxAdListener, MaxAdRevenueListener,
        MaxAdReviewListener {
    private static final String TAG = "NasaMaxInsertAdUnit";

    private final String adUnitId; // 广告单元ID
    private final NasaThreadContext threadContext; // 线程上下文，用于投递监听器回调
    private final boolean enableAutoRetry; // 是否启用Max SDK的自动重试

    // 广告单元真正的Max SDK实现，使用volatile确保可见性
    private volatile MaxInterstitialAd interstitialAd;
    /**
     * Held as revenue per impression in USD and read only inside loadAd, so a change takes effect
     * on the next load, not on one already in flight; any value of zero or below sends 0 to the
     * SDK.
     */
    private double currentFloorPrice = 0.0; // 当前底价（单位：Revenue USD，0表示不使用）

    /**
     * Gates loadAd and showAd; set by initialize and cleared by destroy.
     */
    private final AtomicBoolean isInitialized = new AtomicBoolean(false); // 是否已初始化
    /**
     * Each callback reads this once and captures that instance in its posted task, so swapping the
     * listener or calling destroy later does not redirect an event that is already queued.
     */
    private final AtomicReference<AdUnitListener> listenerRef = new AtomicReference<>(); // 广告监听器

    /**
     * Stores configuration only; no SDK object exists until the first loadAd.
     */
    public NasaMaxInsertAdUnit(String adUnitId, NasaThreadContext threadContext,
                               boolean enableAutoRetry) {
        this.adUnitId = adUnitId;
        this.threadContext = threadContext;
        this.enableAutoRetry = enableAutoRetry;
    }

    /**
     * Always returns true, and never creates the SDK object, so calling it only enables loadAd and
     * showAd.
     */
    @Override
    public boolean initialize() {
        if (isInitialized.get()) {
            return true; // 避免重复初始化，直接返回
        }

        // MaxInterstitialAd对象的创建逻辑放在loadAd方法中
        
        isInitialized.set(true);
        return true;
    }

    @Override
    public void loadAd() {
        if (NasaSetting.enableLog()) Log.d(TAG, "loadAd: adUnitId=" + adUnitId);

        // Without initialize, or after destroy, the call is dropped and no listener callback
        // fires.
        if (!isInitialized.get()) {
            if (NasaSetting.enableLog()) Log.d(TAG, "loadAd: not initialized, adUnitId=" + adUnitId);
            return;
        }

        // 首次加载时创建MaxInterstitialAd
        if (interstitialAd == null) {
            if (NasaSetting.enableLog()) Log.d(TAG, "loadAd: creating MaxInterstitialAd, adUnitId=" + adUnitId);
            try {
                // Created once and reused for every later load; this object becomes its listener
                // for load, display, revenue and creative-id callbacks.
                interstitialAd = new MaxInterstitialAd(adUnitId);
                if (interstitialAd == null) {
                    if (NasaSetting.enableLog()) Log.d(TAG, "loadAd: failed to create MaxInterstitialAd, adUnitId=" + adUnitId);
                    // 通知listener：广告加载失败，返回创建对象异常
                    final AdUnitListener errorListener = listenerRef.get();
                    if (errorListener != null) {
                        threadContext.post(() -> errorListener.onAdLoadFailed(
                                adUnitId, "Failed to create MaxInterstitialAd", -1, -1));
                    }
                    return;
                }
                interstitialAd.setListener(this);
                interstitialAd.setRevenueListener(this);
                interstitialAd.setAdReviewListener(this);

                // 根据配置设置 Auto Retry（MAX SDK）
                if (!enableAutoRetry) {
                    // When auto retry is enabled nothing is set, leaving the SDK's own default in
                    // place.
                    if (NasaSetting.enableLog()) Log.d(TAG, "initialize: 设置 Max SDK Auto Retry 禁用: adUnitId=" + adUnitId + ", disable_auto_retries=true");
                    interstitialAd.setExtraParameter("disable_auto_retries", "true");
                } else {
                    if (NasaSetting.enableLog()) Log.d(TAG, "initialize: Max SDK Auto Retry 启用: adUnitId=" + adUnitId + ", disable_auto_retries=false");
                }
            } catch (Exception e) {
                // Resetting the field means the next loadAd tries to build the SDK object again;
                // the listener gets onAdLoadFailed with -1 for both latencies, since no request
                // was made.
                e.printStackTrace();
                if (NasaSetting.enableLog())
                    Log.d(TAG, "loadAd: exception creating MaxInterstitialAd, adUnitId=" + adUnitId + ", error=" + e.getMessage());
                interstitialAd = null;
                // 通知listener：广告加载失败，返回创建对象异常
                final AdUnitListener errorListener = listenerRef.get();
                if (errorListener != null) {
                    final String errorMsg = "Failed to create MaxInterstitialAd: " + e.getMessage();
                    threadContext.post(() -> errorListener.onAdLoadFailed(
                            adUnitId, errorMsg, -1, -1));
                }
                return;
            }
        }

        // Extra parameters are reapplied on every load, so a floor set between loads reaches the
        // SDK.
        try {
            // 每次加载前再次设置 Auto Retry
            if (!enableAutoRetry) {
                if (NasaSetting.enableLog()) Log.d(TAG, "loadAd: 设置 Max SDK Auto Retry 禁用: adUnitId=" + adUnitId + ", disable_auto_retries=true");
                interstitialAd.setExtraParameter("disable_auto_retries", "true");
            } else {
                if (NasaSetting.enableLog()) Log.d(TAG, "loadAd: Max SDK Auto Retry 启用: adUnitId=" + adUnitId + ", disable_auto_retries=false");
            }

            // 设置底价（MAX SDK）
            // 如果配置了底价（>0），使用该底价；否则将 jC7Fp 参数设为0
            if (currentFloorPrice > 0) {
                // Revenue (USD) -> eCPM (USD)：eCPM = Revenue * 1000
                double eCPMFloorPrice = currentFloorPrice * 1000.0;
                // Example: a stored floor of 0.5 is multiplied by 1000 and sent as the string
                // 500.0 in the jC7Fp parameter.
                interstitialAd.setExtraParameter("jC7Fp", String.valueOf(eCPMFloorPrice));
                if (NasaSetting.enableLog()) Log.d(TAG, "loadAd: setFloorPrice Revenue=" + currentFloorPrice + " USD, eCPM=" + eCPMFloorPrice + 
                        ", adUnitId=" + adUnitId);
            } else {
                // 没有配置底价时，将 jC7Fp 参数设为0
                interstitialAd.setExtraParameter("jC7Fp", String.valueOf(0));
                // Writing the string 0 rather than leaving the parameter unset overwrites any
                // floor sent on an earlier load.
                if (NasaSetting.enableLog()) Log.d(TAG, "loadAd: clearFloorPrice, adUnitId=" + adUnitId);
            }
            if (NasaSetting.enableLog()) Log.d(TAG, "loadAd: calling Max SDK loadAd, adUnitId=" + adUnitId);
            // The outcome arrives asynchronously through onAdLoaded or onAdLoadFailed, not from
            // this call.
            interstitialAd.loadAd();
        } catch (Exception e) {
            // Reported like creation failures, with -1 latencies, but the SDK object is kept for
            // the next attempt.
            if (NasaSetting.enableLog()) Log.d(TAG, "loadAd: exception setting parameters or calling Max SDK loadAd, adUnitId=" + adUnitId + ", error=" + e.getMessage());
            // 通知listener：广告加载失败，返回Max SDK调用异常
            final AdUnitListener errorListener = listenerRef.get();
            if (errorListener != null) {
                final String errorMsg = "Max SDK exception: " + e.getMessage();
                threadContext.post(() -> errorListener.onAdLoadFailed(
                        adUnitId, errorMsg, -1, -1));
            }
        }
    }

    /**
     * A load already started is not stopped here, so its callbacks may still arrive.
     */
    @Override
    public void cancelLoading() {
        // NOOP
    }

    /**
     * The value is stored without validation; a negative floor behaves like zero when loadAd runs.
     */
    @Override
    public void setFloorPrice(double floorPrice) {
        // 底价在loadAd触发时生效，先暂存起来
        this.currentFloorPrice = floorPrice;
        if (NasaSetting.enableLog()) Log.d(TAG, "setFloorPrice: floorPrice=" + floorPrice + 
                " (Revenue USD), adUnitId=" + adUnitId);
    }

    @Override
    public void showAd(Activity activity) {
        if (NasaSetting.enableLog()) Log.d(TAG, "showAd: adUnitId=" + adUnitId);

        // This early return sends no onAdDisplayFailed, unlike the not-ready branch inside the
        // posted task.
        if (!isInitialized.get() || interstitialAd == null) {
            if (NasaSetting.enableLog())
                Log.d(TAG, "showAd: not initialized or interstitialAd is null, adUnitId=" + adUnitId);
            return;
        }

        // post至主线程队首执行展示
        MainThreadUtil.postAtFront(() -> {
            // Readiness is rechecked inside the task because state can change before it runs, for
            // example destroy setting the field to null; postAtFront places the show ahead of
            // other queued main-thread work.
            if (interstitialAd != null && interstitialAd.isReady()) {
                if (NasaSetting.enableLog()) Log.d(TAG, "showAd: calling Max SDK showAd, adUnitId=" + adUnitId);
                interstitialAd.showAd(activity);
            } else {
                if (NasaSetting.enableLog()) Log.d(TAG, "showAd: ad not ready, adUnitId=" + adUnitId);
                // 通知listener：广告展示失败
                final WAdConfig errorConfig = convertMaxAdToWAdConfig(null);
                final AdUnitListener errorListener = listenerRef.get();
                if (errorListener != null) {
                    threadContext.post(() -> errorListener
                            .onAdDisplayFailed(errorConfig, "Ad is not ready"));
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // False before the first loadAd creates the SDK object and after destroy.
        return interstitialAd != null ? interstitialAd.isReady() : false;
    }

    @Override
    public void destroy() {
        // Nulling the field lets a later loadAd, after a fresh initialize, create a new
        // MaxInterstitialAd.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        isInitialized.set(false);
        // SDK callbacks arriving after this find no listener and are only logged; tasks already
        // posted keep their captured listener.
        listenerRef.set(null);
    }

    @Override
    public void setAdUnitListener(AdUnitListener listener) {
        // Affects only callbacks delivered after the swap; it can be set before or after loadAd.
        listenerRef.set(listener);
    }

    // MAX SDK Callback
    @Override
    public void onAdLoaded(MaxAd ad) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdLoaded: adUnitId=" + adUnitId);
        // Conversion runs on the SDK's callback thread, and only the finished snapshot is handed
        // to the posted task.
        WAdConfig data = convertMaxAdToWAdConfig(ad);
        // -1 marks an unknown latency when the ad or its waterfall is missing.
        long requestTime = ad != null ? ad.getRequestLatencyMillis() : -1;
        long waterfallTime = (ad != null && ad.getWaterfall() != null) 
                ? ad.getWaterfall().getLatencyMillis() : -1;
        final AdUnitListener finalListener = listenerRef.get();
        if (finalListener != null) {
            threadContext
                    .post(() -> finalListener.onAdLoaded(data, requestTime, waterfallTime));
        } else {
            if (NasaSetting.enableLog()) Log.d(TAG, "onAdLoaded: listener is null, adUnitId=" + adUnitId);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdDisplayed: adUnitId=" + adUnitId);
        WAdConfig data = convertMaxAdToWAdConfig(ad);
        final AdUnitListener finalListener = listenerRef.get();
        if (finalListener != null) {
            threadContext.post(() -> finalListener.onAdDisplayed(data));
        } else {
            if (NasaSetting.enableLog()) Log.d(TAG, "onAdDisplayed: listener is null, adUnitId=" + adUnitId);
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdHidden: adUnitId=" + adUnitId);
        WAdConfig data = convertMaxAdToWAdConfig(ad);
        final AdUnitListener finalListener = listenerRef.get();
        if (finalListener != null) {
            threadContext.post(() -> finalListener.onAdHidden(data));
        } else {
            if (NasaSetting.enableLog()) Log.d(TAG, "onAdHidden: listener is null, adUnitId=" + adUnitId);
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdClicked: adUnitId=" + adUnitId);
        WAdConfig data = convertMaxAdToWAdConfig(ad);
        final AdUnitListener finalListener = listenerRef.get();
        if (finalListener != null) {
            threadContext.post(() -> finalListener.onAdClicked(data));
        } else {
            if (NasaSetting.enableLog()) Log.d(TAG, "onAdClicked: listener is null, adUnitId=" + adUnitId);
        }
    }

    @Override
    public void onAdLoadFailed(String adId, MaxError error) {
        // The id logged and passed on here is the SDK's adId argument, not the stored adUnitId.
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdLoadFailed: adUnitId=" + adId + ", error=" + 
                error.getMessage() + ", code=" + error.getCode());
        // 拼接错误信息
        String errorMsg = "Load failed: " + error.getMessage() + ", code: " + error.getCode();
        long requestTime = error.getRequestLatencyMillis();
        long waterfallTime = error.getWaterfall() != null
                ? error.getWaterfall().getLatencyMillis() : -1;
        final AdUnitListener finalListener = listenerRef.get();
        if (finalListener != null) {
            threadContext.post(() ->
                    finalListener.onAdLoadFailed(adId, errorMsg, requestTime, waterfallTime));
        } else {
            if (NasaSetting.enableLog()) Log.d(TAG, "onAdLoadFailed: listener is null, adUnitId=" + adId);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdDisplayFailed: adUnitId=" + adUnitId);
        WAdConfig data = convertMaxAdToWAdConfig(ad);
        // 拼接错误信息
        String errorMsg = "Display failed: " + error.getMessage() + ", code: " + error.getCode();
        // When no listener is set, this callback drops the event without logging, unlike the
        // others.
        final AdUnitListener finalListener = listenerRef.get();
        if (finalListener != null) {
            threadContext.post(() -> finalListener.onAdDisplayFailed(data, errorMsg));
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdRevenuePaid: adUnitId=" + adUnitId);
        WAdConfig data = convertMaxAdToWAdConfig(maxAd);
        // Falls back to INTER when the ad, its format or the format label is missing or empty;
        // otherwise the SDK's label is passed on unchanged.
        String adFormat = "INTER"; // 默认值
        if (maxAd != null && maxAd.getFormat() != null) {
            String format = maxAd.getFormat().getLabel();
            if (format != null && !format.isEmpty()) {
                adFormat = format;
            }
        }
        final AdUnitListener finalListener = listenerRef.get();
        if (finalListener != null) {
            final String finalAdFormat = adFormat;
            threadContext.post(() -> finalListener.onAdRevenuePaid(data, finalAdFormat));
        } else {
            if (NasaSetting.enableLog()) Log.d(TAG, "onAdRevenuePaid: listener is null, adUnitId=" + adUnitId);
        }
    }

    @Override
    public void onCreativeIdGenerated(String adId, MaxAd ad) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onCreativeIdGenerated: adUnitId=" + adUnitId);
        WAdConfig data = convertMaxAdToWAdConfig(ad);
        final AdUnitListener finalListener = listenerRef.get();
        if (finalListener != null) {
            // The id passed on is the SDK's adId argument, while the snapshot's adCreateReviewId
            // stays empty.
            threadContext.post(() -> finalListener.onCreativeIdGenerated(adId, data));
        } else {
            if (NasaSetting.enableLog()) Log.d(TAG, "onCreativeIdGenerated: listener is null, adUnitId=" + adUnitId);
        }
    }

    /**
     * 将MaxAd转换为WAdConfig
     * 所有字符串字段都不为null（空值用空字符串""表示，收益空值用0.0表示），确保外界判空时只需判空字符串
     * 如果广告未加载（ad为null），返回包含广告单元ID的WAdConfig，确保WAdConfig不为null
     */
    private WAdConfig convertMaxAdToWAdConfig(MaxAd ad) {
        // Returns a new object on every call, never null, with platformType and adType set before
        // either branch.
        WAdConfig adInfo = new WAdConfig();
        adInfo.platformType = "max";
        adInfo.adType = WAdConfig.AdType.interAd;

        // 如果广告未加载，返回包含广告单元ID的WAdConfig
        if (ad == null) {
            adInfo.adUnitId = TextUtils.isEmpty(adUnitId) ? "" : adUnitId;
            adInfo.networkName = "";
            adInfo.networkPlacement = "";
            adInfo.adRevenue = 0.0;
            adInfo.adCreateId = "";
            adInfo.adCreateReviewId = "";
            return adInfo;
        }

        // 广告单元ID：为空时使用构造时传入的adUnitId，仍为空则填充""
        adInfo.adUnitId = TextUtils.isEmpty(ad.getAdUnitId())
                ? (TextUtils.isEmpty(adUnitId) ? "" : adUnitId) : ad.getAdUnitId();
        // 来源平台：为null填充""
        adInfo.networkName = TextUtils.isEmpty(ad.getNetworkName()) ? "" : ad.getNetworkName();
        // 来源平台广告单元ID：为null填充""
        adInfo.networkPlacement = TextUtils.isEmpty(ad.getNetworkPlacement())
                ? "" : ad.getNetworkPlacement();

        // 广告收益：Max SDK 返回值 >= 0 认为有效；小于 0 表示异常情况
        final double revenue = ad.getRevenue();
        // Example: an SDK revenue of -1.0 is stored as 0.0, while 0.0012 is stored unchanged.
        if (revenue >= 0) {
            adInfo.adRevenue = revenue;
        } else {
            adInfo.adRevenue = 0.0; // 无效收益按0处理
        }

        // 广告创作ID：为null填充""
        adInfo.adCreateId = TextUtils.isEmpty(ad.getCreativeId()) ? "" : ad.getCreativeId();
        // 广告审核创作ID：固定为""
        adInfo.adCreateReviewId = ""; 

        return adInfo;
    }
}

/*
 * Loads, shows and destroys Bigo rewarded video ads for one slot, and turns the SDK's load and
 * interaction callbacks into AdUnitListener events. Those events are posted through the
 * NasaThreadContext. loadAd builds a request whose callback stores the loaded ad and sets isReady.
 * showAd then shows that ad on the main thread, records it in showingAdRef and registers this
 * object as its interaction listener. Close and error callbacks destroy the shown ad and clear the
 * stored ad only if it is still the same object. destroyCount acts as a generation counter that
 * lets destroy() invalidate loads still in flight. Each event reads listenerRef when it fires, so
 * events are delivered only to a listener set before they happen.
 */
package com.sollalio.ad.nasa.reward.unit;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.constants.NasaSdkStates;
import com.sollalio.ad.nasa.unit.NasaIAdUnit;
import com.sollalio.ad.nasa.util.MainThreadUtil;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.ad.nasa.util.NasaThreadContext;

import java.util.concurrent.atomic.AtomicReference;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;
import sg.bigo.ads.controller.loader.AbstractAdLoader;

/**
 * Bigo 广告单元（激励视频广告）。
 *
 * 功能说明：
 * - 加载、展示、销毁 Bigo 激励视频广告；
 * - 通过 RewardAdInteractionListener 接收展示相关事件回调；
 * - 通过 AdLoadListener 接收广告加载回调；
 * - 将 Bigo 广告类型转换为 WAdConfig，回调给上层。
 *
 */
public class NasaBigoRewardAdUnit implements NasaIAdUnit, RewardAdInteractionListener {

    /**
     * 日志 TAG。
     */
    private static final String TAG = "NasaBigoRewardAdUnit";
    
    /**
     * 广告单元 ID（Bigo Slot ID）。
     */
    private final String adUnitId;
    
    /**
     * Bigo 激励视频广告对象。
     * volatile：保证多线程可见性。
     * 在后台线程被 Bigo 回调设置，在其他线程读取时可以立即看到最新值。
     */
    private volatile RewardVideoAd rewardVideoAd;
    
    /**
     * 当前正在展示的广告对象，关闭或展示失败时只清理该对象。
     */
    private final AtomicReference<RewardVideoAd> showingAdRef = new AtomicReference<>();
    
    /**
     * 广告是否已加载完成并准备好展示。
     * volatile：保证多线程可见性。
     */
    private volatile boolean isReady = false;
    
    /**
     * destroy() 调用次数，加载回调据此丢弃 destroy 之后才到达的广告。
     */
    private volatile int destroyCount = 0;
    
    /**
     * 线程上下文，用于在适当的线程上下文中执行回调。
     */
    private final NasaThreadContext threadContext;
    
    /**
     * 广告单元监听器。
     * AtomicReference：保证多线程可见性和原子性。
     */
    private final AtomicReference<AdUnitListener> listenerRef = new AtomicReference<>();
    
    /**
     * 加载开始时间（用于计算加载耗时）。
     * volatile：保证多线程可见性。
     */
    private volatile long loadStartTime = 0L;
    
    /**
     * 构造函数。
     *
     * @param adUnitId 广告单元 ID（Bigo Slot ID）
     * @param threadContext 线程上下文
     * @param enableAutoRetry 是否启用自动重试
     */
    public NasaBigoRewardAdUnit(String adUnitId, NasaThreadContext threadContext, boolean enableAutoRetry) {
        // The slot ID is kept as given; convertBigoAdToWAdConfig maps a null or empty ID to "" in
        // every config it builds.
        this.adUnitId = adUnitId;
        this.threadContext = threadContext;
        this.enableAutoRetry = enableAutoRetry;
    }
    
    /**
     * 是否启用自动重试（本类中未使用）。
     */
    private final boolean enableAutoRetry;
    
    /**
     * 加载广告（不触发展示）。
     *
     * 行为：
     * - 通过 Bigo SDK 加载激励视频广告；
     * - 加载完成后不会自动展示。
     */
    @Override
    public void loadAd() {
        if (NasaSetting.enableLog()) {
            String message =  "loadAd: adUnitId=" + adUnitId;
        }
        
        // 首先检查 SDK 是否已初始化
        if (!NasaSdkStates.isBigoInit()) {
            // When the SDK is not initialized, the failure is posted with -1 for both durations
            // and the method returns before loadStartTime is touched, so no request is made.
            if (NasaSetting.enableLog()) {
                String message =  "loadAd: Bigo SDK not initialized, adUnitId=" + adUnitId;
            }
            // 未初始化，直接回调失败
            AdUnitListener listener = listenerRef.get();
            if (listener != null) {
                threadContext.post(() -> listener.onAdLoadFailed(adUnitId, "Bigo SDK not initialized", -1L, -1L));
            }
            return;
        }
        
        // A single shared field: a second loadAd before the first finishes moves the start time
        // used by both callbacks.
        loadStartTime = SystemClock.elapsedRealtime();
        // Snapshot of the generation taken before the request. For example, load starts with
        // destroyCount 0, destroy() makes it 1, and onAdLoaded then sees 0 != 1 and discards the
        // ad.
        final int loadDestroyCount = destroyCount;
        
        // 在当前线程发起加载请求
        RewardVideoAdRequest request = new RewardVideoAdRequest.Builder()
                .withSlotId(adUnitId)  // 使用 SDK 的公共 API 设置 Slot ID
                .build();
        
        // 创建 RewardVideoAdLoader 并加载广告
        AbstractAdLoader loader = new RewardVideoAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
                    // A load error touches neither rewardVideoAd nor isReady, so an ad loaded
                    // earlier stays ready and showable.
                    @Override
                    public void onError(@NonNull AdError error) {
                        if (NasaSetting.enableLog()) {
                            String message =  "onError: adUnitId=" + adUnitId + ", code=" + error.getCode();
                        }
                        
                        // 计算加载耗时
                        long loadDuration = loadStartTime > 0 ? SystemClock.elapsedRealtime() - loadStartTime : -1L;
                        
                        // 处理错误：透传 Bigo SDK 错误码和错误信息
                        int errorCode = error.getCode();
                        String errorMessage = error.getMessage();
                        
                        // The SDK message and code are folded into one string, e.g. message "x"
                        // with code 5 gives "Load failed: x, code: 5".
                        String finalErrorMessage = "Load failed: " + errorMessage + ", code: " + errorCode;
                        AdUnitListener currentListener = listenerRef.get();
                        if (currentListener != null) {
                            threadContext.post(() -> currentListener.onAdLoadFailed(adUnitId, finalErrorMessage, loadDuration, -1L));
                        }
                    }
                    
                    @Override
                    public void onAdLoaded(@NonNull RewardVideoAd rewardVideoAd) {
                        if (NasaSetting.enableLog()) {
                            String message =  "onAdLoaded: adUnitId=" + adUnitId;
                        }
                        
                        // An ad that arrives after destroy() is destroyed at once and not stored.
                        // A held ad that it replaces is destroyed too, unless it is showing; a
                        // showing ad is destroyed when it closes or fails.
                        RewardVideoAd previous = loadDestroyCount != destroyCount
                                ? rewardVideoAd : NasaBigoRewardAdUnit.this.rewardVideoAd;
                        try {
                            // Tracing the cases: if not outdated, previous is the held ad and is
                            // destroyed when present, not showing and different from the new one.
                            // If outdated, previous is the new ad itself and the last clause is
                            // true, so it is destroyed unless showing.
                            if (previous != null && previous != showingAdRef.get()
                                    && (previous != rewardVideoAd || loadDestroyCount != destroyCount)) {
                                previous.destroy();
                            }
                        } catch (Exception e) {
                            if (NasaSetting.enableLog()) {
                                String message =  "onAdLoaded: exception destroying Bigo ad, error=" + e.getMessage();
                            }
                        }
                        // An outdated load returns here without storing the ad or posting any load
                        // result, so the upper layer hears nothing for it.
                        if (loadDestroyCount != destroyCount) {
                            return;
                        }
                        // 存储广告对象，但不展示
                        NasaBigoRewardAdUnit.this.rewardVideoAd = rewardVideoAd;
                        // The ad is stored before the flag is set. isReady() and showAd() also
                        // check for null and expiry, so a partly written pair never counts as
                        // ready.
                        isReady = true;
                        
                        // 计算加载耗时
                        long loadDuration = loadStartTime > 0 ? SystemClock.elapsedRealtime() - loadStartTime : -1L;
                        
                        // 将 Bigo 广告类型转换为 WAdConfig
                        WAdConfig adConfig = convertBigoAdToWAdConfig(rewardVideoAd);
                        
                        // 加载成功，通过 threadContext 回调给上层
                        AdUnitListener currentListener = listenerRef.get();
                        if (currentListener != null) {
                            // The config is built from the new ad, so its revenue and creative ID
                            // reflect this ad's bid; the third argument is always -1.
                            threadContext.post(() -> currentListener.onAdLoaded(adConfig, loadDuration, -1L));
                        }
                    }
                })
                .build();
        
        try {
            // Only a synchronous exception from the SDK call is handled here; it is reported as a
            // load failure with the elapsed time since loadStartTime.
            loader.loadAd(request);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                String message =  "loadAd: exception calling Bigo SDK loadAd, adUnitId=" + adUnitId 
                        + ", error=" + e.getMessage();
            }
            long loadDuration = loadStartTime > 0 ? SystemClock.elapsedRealtime() - loadStartTime : -1L;
            AdUnitListener currentListener = listenerRef.get();
            if (currentListener != null) {
                threadContext.post(() -> currentListener.onAdLoadFailed(adUnitId, "Bigo SDK exception: " + e.getMessage(), loadDuration, -1L));
            }
        }
        // 注意：回调是异步的，会在 onAdLoaded 或 onError 中处理
    }
    
    /**
     * Has no effect on the request; Bigo loads are sent without any floor.
     */
    @Override
    public void setFloorPrice(double floorPrice) {
        // Bigo SDK 不支持 floor price，这里只记录日志
        if (NasaSetting.enableLog()) {
            String message =  "setFloorPrice: Bigo SDK does not support floor price, adUnitId=" + adUnitId;
        }
    }
    
    @Override
    public void showAd(Activity activity) {
        if (NasaSetting.enableLog()) {
            String message =  "showAd: adUnitId=" + adUnitId;
        }
        
        // Same three conditions as isReady(); on failure the else branch posts a display failure
        // instead of throwing.
        if (rewardVideoAd != null && isReady && !rewardVideoAd.isExpired()) {
            // 展示广告：在主线程调用 Bigo SDK 的 show(Activity) 方法，异常时回调展示失败
            MainThreadUtil.post(() -> {
                // The lambda reads the rewardVideoAd field when it runs, not when it was checked.
                // A destroy() in between leaves it null, and the resulting exception is reported
                // by the catch as a display failure.
                try {
                    // 在 show 之前设置广告交互监听器
                    showingAdRef.set(rewardVideoAd);
                    // Registered just before show so that impression, click, reward, close and
                    // error events reach this unit for the ad being shown.
                    rewardVideoAd.setAdInteractionListener(this);
                    rewardVideoAd.show(activity);
                } catch (Exception e) {
                    if (NasaSetting.enableLog()) {
                        String message =  "showAd: exception calling Bigo SDK show, adUnitId=" + adUnitId 
                                + ", error=" + e.getMessage();
                    }
                    WAdConfig config = convertBigoAdToWAdConfig(rewardVideoAd);
                    AdUnitListener currentListener = listenerRef.get();
                    if (currentListener != null) {
                        threadContext.post(() -> currentListener.onAdDisplayFailed(config, "Bigo SDK exception: " + e.getMessage()));
                    }
                }
            });
        } else {
            if (NasaSetting.enableLog()) {
                String message =  "showAd: rewardVideoAd is null or expired, adUnitId=" + adUnitId;
            }
            // With a null ad the config keeps the slot ID but has zero revenue and empty network,
            // placement and creative fields.
            WAdConfig config = convertBigoAdToWAdConfig(null);
            AdUnitListener currentListener = listenerRef.get();
            if (currentListener != null) {
                threadContext.post(() -> currentListener.onAdDisplayFailed(config, "Ad is not ready"));
            }
        }
    }
    
    @Override
    public boolean isReady() {
        // Becomes false after a close or error cleanup clears the field, after destroy(), or once
        // the SDK reports the held ad as expired.
        return rewardVideoAd != null && !rewardVideoAd.isExpired() && isReady;
    }
    
    @Override
    public void destroy() {
        // Incremented before anything else so that a load callback arriving later sees a different
        // count and discards its ad.
        destroyCount++;
        // 销毁 Bigo RewardVideoAd，异常只记录日志
        try {
            if (rewardVideoAd != null) {
                // Destroys whatever ad is held, including one currently showing; showingAdRef is
                // left as is.
                rewardVideoAd.destroy();
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                String message =  "destroy: exception destroying Bigo ad, error=" + e.getMessage();
            }
        }
        
        rewardVideoAd = null;
        isReady = false;
        // Clearing the listener means events arriving after destroy() post nothing; a reused unit
        // needs setAdUnitListener again.
        listenerRef.set(null);
    }
    
    @Override
    public void setAdUnitListener(AdUnitListener listener) {
        // Callbacks look the listener up when they fire, so a listener set after a load completes
        // misses that load's result.
        listenerRef.set(listener);
    }
    
    // ==================== RewardAdInteractionListener 实现 ====================
    
    @Override
    public void onAdError(@NonNull AdError error) {
        if (NasaSetting.enableLog()) {
            String message =  "onAdError: adUnitId=" + adUnitId + ", code=" + error.getCode();
        }
        // The config comes from the held ad, which may be a newer ad than the one that failed if a
        // load finished during showing.
        WAdConfig config = convertBigoAdToWAdConfig(rewardVideoAd);
        // getAndSet(null) hands the shown ad to exactly one of onAdError or onAdClosed, so only
        // that one destroys it.
        final RewardVideoAd shownAd = showingAdRef.getAndSet(null);
        
        // 处理错误：透传 Bigo SDK 错误码和错误信息
        int errorCode = error.getCode();
        String errorMessage = error.getMessage();
        
        // 使用 final 变量，确保在 lambda 中可以访问
        final WAdConfig finalConfig = config;
        String finalErrorMessage =  "Display failed: " + errorMessage + ", code: " + errorCode;
        AdUnitListener currentListener = listenerRef.get();
        if (currentListener != null) {
            // The failure event is posted before the cleanup task, so the listener gets the config
            // before the ad is destroyed.
            threadContext.post(() -> currentListener.onAdDisplayFailed(finalConfig, finalErrorMessage));
        }
        
        // 销毁广告并重置状态
        threadContext.post(() -> {
            // 尝试销毁广告
            try {
                if (shownAd != null) {
                    shownAd.destroy();
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    String message =  "onAdError: exception destroying Bigo ad, error=" + e.getMessage();
                }
            }
            // The stored ad is cleared only if it is still the failed one; an ad loaded while
            // showing stays ready.
            if (rewardVideoAd == shownAd) {
                rewardVideoAd = null;
                isReady = false;
            }
        });
    }
    
    @Override
    public void onAdImpression() {
        if (NasaSetting.enableLog()) {
            String message =  "onAdImpression: adUnitId=" + adUnitId;
        }
        
        // 广告展示：
        // 1. 发出 onAdDisplayed 事件（展示回调）
        // 2. 发出 onAdRevenuePaid 事件（收益回调）
        WAdConfig config = convertBigoAdToWAdConfig(rewardVideoAd);
        // Displayed and revenue are sent in one task, so revenue always follows the display event,
        // with revenue taken from the ad's bid price.
        AdUnitListener currentListener = listenerRef.get();
        if (currentListener != null) {
            threadContext.post(() -> {
                currentListener.onAdDisplayed(config);
                // 发出收益回调事件（Bigo 激励视频广告类型为 REWARDED）
                currentListener.onAdRevenuePaid(config, "REWARDED");
            });
        }
    }
    
    @Override
    public void onAdClicked() {
        if (NasaSetting.enableLog()) {
            String message =  "onAdClicked: adUnitId=" + adUnitId;
        }
        
        // 广告被点击
        WAdConfig config = convertBigoAdToWAdConfig(rewardVideoAd);
        AdUnitListener currentListener = listenerRef.get();
        if (currentListener != null) {
            threadContext.post(() -> currentListener.onAdClicked(config));
        }
    }
    
    @Override
    public void onAdOpened() {
        // Opening only logs; the display event is driven by onAdImpression instead.
        if (NasaSetting.enableLog()) {
            String message =  "onAdOpened: adUnitId=" + adUnitId;
        }
    }
    
    @Override
    public void onAdClosed() {
        if (NasaSetting.enableLog()) {
            String message =  "onAdClosed: adUnitId=" + adUnitId;
        }
        
        // 广告关闭
        WAdConfig config = convertBigoAdToWAdConfig(rewardVideoAd);
        // Claims the shown ad atomically, the same way onAdError does, so a close and an error
        // cannot both destroy it.
        final RewardVideoAd closedAd = showingAdRef.getAndSet(null);
        AdUnitListener currentListener = listenerRef.get();
        if (currentListener != null) {
            // The hidden event is posted before the cleanup task below, so the listener sees it
            // while the ad still exists.
            threadContext.post(() -> currentListener.onAdHidden(config));
        }
        
        // 在关闭回调之后销毁广告并重置状态
        threadContext.post(() -> {
            try {
                if (closedAd != null) {
                    closedAd.destroy();
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    String message =  "onAdClosed: exception destroying Bigo ad, error=" + e.getMessage();
                }
            }
            // As in onAdError, a newer ad loaded during showing survives the close and remains
            // showable.
            if (rewardVideoAd == closedAd) {
                rewardVideoAd = null;
                isReady = false;
            }
        });
    }
    
    @Override
    public void onAdRewarded() {
        if (NasaSetting.enableLog()) {
            String message =  "onAdRewarded: adUnitId=" + adUnitId;
        }
        
        // 用户获得奖励：只发出 onUserRewarded 事件
        // 注意：onAdRevenuePaid 在 onAdImpression 中已经发布，这里只发布 onUserRewarded
        AdUnitListener currentListener = listenerRef.get();
        if (currentListener != null) {
            // The reward event carries no config; revenue was already reported at impression.
            threadContext.post(() -> currentListener.onUserRewarded());
        }
    }
    
    // ==================== 辅助方法 ====================
    
    @Override
    public void cancelLoading() {
        // 不支持取消加载，空实现
    }
    
    /**
     * Always succeeds without any SDK work; whether the SDK is ready is checked on each loadAd
     * through NasaSdkStates.
     */
    @Override
    public boolean initialize() {
        // 直接返回 true
        return true;
    }
    
    /**
     * 将 Bigo 广告对象转换为 WAdConfig。
     * 通过 getBid() 获取价格，通过 getCreativeId() 获取创意 ID。
     *
     * @param bigoAd Bigo 广告对象
     * @return WAdConfig 对象
     */
    private WAdConfig convertBigoAdToWAdConfig(RewardVideoAd bigoAd) {
        // Each call returns a new config; platformType and adType are set the same way for every
        // ad, including a null one.
        WAdConfig adConfig = new WAdConfig();
        adConfig.platformType = "bigo";
        adConfig.adType = WAdConfig.AdType.rewardAd; // Bigo 激励视频广告类型
        
        if (bigoAd == null) {
            // 使用默认值（从构造参数获取），避免 null
            adConfig.adUnitId = TextUtils.isEmpty(adUnitId) ? "" : adUnitId;
            adConfig.networkName = "";
            adConfig.networkPlacement = "";
            adConfig.adRevenue = 0.0;
            adConfig.adCreateId = "";
            adConfig.adCreateReviewId = "";
            return adConfig;
        }
        
        // 设置广告单元 ID：确保不为 null
        adConfig.adUnitId = TextUtils.isEmpty(adUnitId) ? "" : adUnitId;
        
        // 设置网络名称，Bigo 固定为 "bigo"
        adConfig.networkName = "bigo";
        
        // 从 Bigo 广告对象中提取信息
        try {
            // 设置收益信息：getBid().getPrice() 除以 1000.0 换算
            if (bigoAd.getBid() != null) {
                // The bid price is scaled down by a factor of 1000, e.g. a price of 2.5 gives
                // adRevenue 0.0025; a missing bid gives 0.
                adConfig.adRevenue = bigoAd.getBid().getPrice() / 1000.0;
            } else {
                adConfig.adRevenue = 0.0;
            }
            
            // 设置创意 ID 和创建审核 ID：均使用 getCreativeId()
            String creativeId = bigoAd.getCreativeId();
            // The same creative ID fills both the create and review fields; a null or empty ID
            // gives "" for both.
            if (!TextUtils.isEmpty(creativeId)) {
                adConfig.adCreateId = creativeId;
                adConfig.adCreateReviewId = creativeId;
            } else {
                adConfig.adCreateId = "";
                adConfig.adCreateReviewId = "";
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                String message =  "convertBigoAdToWAdConfig: exception extracting info, error=" + e.getMessage();
            }
            // After an extraction error revenue and creative fields are reset, but networkName
            // stays "bigo" and the slot ID is kept.
            adConfig.adRevenue = 0.0;
            adConfig.adCreateId = "";
            adConfig.adCreateReviewId = "";
        }
        
        // 没有 placement 信息，设置为空字符串
        adConfig.networkPlacement = "";
        
        // networkPlacement is always "" here, since the SDK ad provides no placement value.
        return adConfig;
    }
    
    @Override
    public void notifyWin(double secondPrice, String secondNetworkName) {
        if (NasaSetting.enableLog()) {
            String message =  "notifyWin: secondPrice=" + secondPrice + ", secondNetworkName=" + secondNetworkName;
        }
        
        // 竞价成功：调用 Bigo SDK 的 notifyWin，传入第二高出价和对应的网络名称
        if (rewardVideoAd != null && rewardVideoAd.getBid() != null) {
            // Notifies the bid of whichever ad is held now; with no ad or no bid nothing is sent
            // and only a log is written.
            try {
                rewardVideoAd.getBid().notifyWin(secondPrice, secondNetworkName);
                if (NasaSetting.enableLog()) {
                    String message =  "notifyWin: success, adUnitId=" + adUnitId;
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    String message =  "notifyWin: exception, adUnitId=" + adUnitId + ", error=" + e.getMessage();
                }
            }
        } else {
            if (NasaSetting.enableLog()) {
                String message =  "notifyWin: rewardVideoAd or bid is null, adUnitId=" + adUnitId;
            }
        }
    }
    
    @Override
    public void notifyLoss(double firstPrice, String firstNetworkName) {
        if (NasaSetting.enableLog()) {
            String message =  "notifyLoss: firstPrice=" + firstPrice + ", firstNetworkName=" + firstNetworkName 
                    + ", lossReason=" + 102;
        }
        
        // 竞价失败：调用 Bigo SDK 的 notifyLoss，传入最高出价、对应的网络名称和失败原因 102
        if (rewardVideoAd != null && rewardVideoAd.getBid() != null) {
            try {
                // Every loss is reported with the same reason code 102, whatever the actual
                // reason; a missing ad or bid means no call is made.
                rewardVideoAd.getBid().notifyLoss(firstPrice, firstNetworkName, 102);
                if (NasaSetting.enableLog()) {
                    String message =  "notifyLoss: success, adUnitId=" + adUnitId;
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    String message =  "notifyLoss: exception, adUnitId=" + adUnitId + ", error=" + e.getMessage();
                }
            }
        } else {
            if (NasaSetting.enableLog()) {
                String message =  "notifyLoss: rewardVideoAd or bid is null, adUnitId=" + adUnitId;
            }
        }
    }
}

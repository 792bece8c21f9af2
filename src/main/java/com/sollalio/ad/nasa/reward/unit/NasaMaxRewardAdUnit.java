/*
 * Wraps one AppLovin MAX rewarded ad so the Nasa ad layer can drive it through NasaIAdUnit.
 * initialize only sets a flag. loadAd then obtains the MaxRewardedAd on first use, registers this
 * object as its ad, revenue and review listener, applies the retry and floor extra parameters, and
 * starts the request. The SDK calls back into the listener methods here, and each one converts the
 * MaxAd into a WAdConfig and re-posts the event to the current AdUnitListener through the thread
 * context. destroy releases the SDK instance and clears both the flag and the listener, so
 * initialize must run again before loadAd does anything.
 */
package com.sollalio.ad.nasa.reward.unit;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.unit.NasaIAdUnit;
import com.sollalio.ad.nasa.util.MainThreadUtil;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.ad.nasa.util.NasaThreadContext;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Max Reward 广告单元实现类 - Nasa系统的Max激励视频广告实现
 * <p>
 * 基于Max SDK (MaxRewardedAd) 实现Reward广告类型的接口方法。
 * 实现 MaxRewardedAdListener, MaxAdRevenueListener, MaxAdReviewListener
 * 监听具体的生命周期方法并回调IAdUnit接口。
 */
public class NasaMaxRewardAdUnit implements NasaIAdUnit, 
        MaxRewardedAdListener, MaxAdRevenueListener, MaxAdReviewListener {
    
    private static final String TAG = "NasaMaxRewardAdUnit";
    
    /**
     * Passed to MaxRewardedAd.getInstance, and used as the fallback unit id in WAdConfig when the
     * SDK ad has none.
     */
    private final String adUnitId;
    /**
     * Every listener callback from this class is delivered through post on this context rather
     * than called directly.
     */
    private final NasaThreadContext threadContext;
    /**
     * When false, disable_auto_retries is set to "true" on the instance at creation and again
     * before every loadAd request.
     */
    private final boolean enableAutoRetry;  // 是否启用自动重试
    // Max Reward广告实例
    private volatile MaxRewardedAd rewardedAd;
    // 当前的floor Price（用于下次loadAd时设置）- 存储为Revenue价格（USD）
    private double currentFloorPrice = 0.0;
    // 生命周期标志
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);
    // 监听器
    private final AtomicReference<AdUnitListener> listenerRef = new AtomicReference<>();

    /**
     * 创建Max Reward广告单元
     *
     * @param adUnitId      广告位ID
     * @param threadContext 线程上下文
     * @param enableAutoRetry 是否启用自动重试（true-启用，保持正常自动重试；false-禁用，设置disable_auto_retries=true）
     */
    public NasaMaxRewardAdUnit(String adUnitId, NasaThreadContext threadContext, boolean enableAutoRetry) {
        this.adUnitId = adUnitId;
        this.threadContext = threadContext;
        this.enableAutoRetry = enableAutoRetry;
    }

    /**
     * Idempotent: a second call returns true and changes nothing. This is the only place the flag
     * is set, so initialize must be called again after destroy.
     */
    @Override
    public boolean initialize() {
        if (isInitialized.get()) {
            return true; // 已经初始化
        }
        
        // Max SDK的实例会在loadAd时创建
        isInitialized.set(true);
        return true;
    }

    /**
     * Returns without any callback if the unit is not initialized. Every failure past that check
     * is reported via onAdLoadFailed with latencies of -1, while success arrives later through the
     * SDK's onAdLoaded.
     */
    @Override
    public void loadAd() {
        if (NasaSetting.enableLog()) {
            log("loadAd: adUnitId=" + adUnitId);
        }
        
        // Silent return: no listener callback is made, so a caller waiting for a load result
        // receives nothing.
        if (!isInitialized.get()) {
            if (NasaSetting.enableLog()) {
                log("loadAd: not initialized, adUnitId=" + adUnitId);
            }
            return;
        }
        
        // 直接创建 MaxRewardedAd 实例并设置参数
        if (rewardedAd == null) {
            if (NasaSetting.enableLog()) {
                log("loadAd: creating MaxRewardedAd, adUnitId=" + adUnitId);
            }
            // Creation runs only while rewardedAd is null, meaning the first load or the first
            // load after destroy. Later loads reuse the instance and the listeners already
            // registered on it.
            try {
                // 使用 MaxRewardedAd.getInstance 创建实例
                rewardedAd = MaxRewardedAd.getInstance(adUnitId);
                
                // A null result is reported as a load failure and the field stays null, so the
                // next loadAd tries creation again.
                if (rewardedAd == null) {
                    if (NasaSetting.enableLog()) {
                        log("loadAd: failed to create MaxRewardedAd, adUnitId=" + adUnitId);
                    }
                    // 创建失败时，回调 onAdLoadFailed
                    AdUnitListener listener = listenerRef.get();
                    // The listener is read once here; if none is set, the failure appears only in
                    // the log call above.
                    if (listener != null) {
                        threadContext.post(() -> {
                            listener.onAdLoadFailed(adUnitId, "Failed to create MaxRewardedAd", -1, -1);
                        });
                    }
                    return;
                }
                
                // 设置监听器（Reward广告需要监听用户奖励事件）
                rewardedAd.setListener(this);
                // Registering this object for revenue and review events is what makes
                // onAdRevenuePaid and onCreativeIdGenerated fire.
                rewardedAd.setRevenueListener(this);
                rewardedAd.setAdReviewListener(this);
                
                // 设置 Max SDK 的 Auto Retry 参数
                // 如果 enableAutoRetry=false，设置 disable_auto_retries=true 来禁用自动重试
                if (!enableAutoRetry) {
                    if (NasaSetting.enableLog()) {
                        log("initialize: 设置 Max SDK Auto Retry 禁用: adUnitId=" + adUnitId + 
                                ", disable_auto_retries=true");
                    }
                    // The block below sets the same parameter again before the request, so within
                    // one call it is written twice.
                    rewardedAd.setExtraParameter("disable_auto_retries", "true");
                } else if (NasaSetting.enableLog()) {
                    log("initialize: Max SDK Auto Retry 启用: adUnitId=" + adUnitId + 
                            ", disable_auto_retries=false");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (NasaSetting.enableLog()) {
                    log("loadAd: exception creating MaxRewardedAd, adUnitId=" + adUnitId + 
                            ", error=" + e.getMessage());
                }
                // Clearing the field lets a later loadAd attempt creation again instead of using a
                // partly configured instance.
                rewardedAd = null;
                // 创建异常时，回调 onAdLoadFailed
                AdUnitListener listener = listenerRef.get();
                if (listener != null) {
                    threadContext.post(() -> {
                        listener.onAdLoadFailed(adUnitId, "Failed to create MaxRewardedAd: " + e.getMessage(), -1, -1);
                    });
                }
                return;
            }
        }
        // Runs on every load, including right after creation, so changes to the floor take effect
        // on the next request.
        try {
            // 设置 Max SDK 的 Auto Retry 参数（每次加载前都要设置）
            if (!enableAutoRetry) {
                if (NasaSetting.enableLog()) {
                    log("loadAd: 设置 Max SDK Auto Retry 禁用: adUnitId=" + adUnitId + 
                            ", disable_auto_retries=true");
                }
                rewardedAd.setExtraParameter("disable_auto_retries", "true");
            } else if (NasaSetting.enableLog()) {
                log("loadAd: Max SDK Auto Retry 启用: adUnitId=" + adUnitId + 
                        ", disable_auto_retries=false");
            }
            
            // currentFloorPrice 存储的是 Revenue 价格（USD），需要乘以 1000 转换为 eCPM 后，再设置给 Max SDK
            if (currentFloorPrice > 0) {
                // The floor is stored as per-impression revenue, but MAX takes eCPM (per thousand
                // impressions). For example, 0.002 USD becomes 2.0 and is sent as the string
                // "2.0".
                double floorEcpm = currentFloorPrice * 1000;
                // The same key is written as "0" in the else branch, so a floor of zero or below
                // replaces any floor from an earlier load.
                rewardedAd.setExtraParameter("jC7Fp", String.valueOf(floorEcpm));
                if (NasaSetting.enableLog()) {
                    log("loadAd: setFloorPrice Revenue=" + currentFloorPrice + " USD, eCPM=" + floorEcpm + 
                            ", adUnitId=" + adUnitId);
                }
            } else {
                // 清除floor Price
                rewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
                if (NasaSetting.enableLog()) {
                    log("loadAd: clearFloorPrice, adUnitId=" + adUnitId);
                }
            }
            
            // 调用 Max SDK 的 loadAd 方法
            if (NasaSetting.enableLog()) {
                log("loadAd: calling Max SDK loadAd, adUnitId=" + adUnitId);
            }
            // The result arrives asynchronously through onAdLoaded or onAdLoadFailed on this
            // object.
            rewardedAd.loadAd();
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                log("loadAd: exception setting parameters or calling Max SDK loadAd, adUnitId=" + adUnitId + 
                        ", error=" + e.getMessage());
            }
            // 设置参数或调用loadAd异常时，回调 onAdLoadFailed
            AdUnitListener listener = listenerRef.get();
            // The exception is not rethrown and the instance is kept, so the next loadAd reuses
            // it.
            if (listener != null) {
                threadContext.post(() -> {
                    listener.onAdLoadFailed(adUnitId, "Max SDK exception: " + e.getMessage(), -1, -1);
                });
            }
        }
    }

    /**
     * 设置Floor Price（用于下次loadAd时设置）
     *
     * @param floorPrice Floor Price（Revenue价格，USD）
     */
    @Override
    public void setFloorPrice(double floorPrice) {
        // Any value is accepted; a value of zero or less clears the floor on the next load, e.g.
        // -1 is sent as "0".
        this.currentFloorPrice = floorPrice;
        if (NasaSetting.enableLog()) {
            log("setFloorPrice: floorPrice=" + floorPrice + " (Revenue USD), adUnitId=" + adUnitId);
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (NasaSetting.enableLog()) {
            log("showAd: adUnitId=" + adUnitId);
        }

        // This early return makes no onAdDisplayFailed callback, unlike the not-ready branch
        // below.
        if (!isInitialized.get() || rewardedAd == null) {
            if (NasaSetting.enableLog()) {
                log("showAd: not initialized or rewardedAd is null, adUnitId=" + adUnitId);
            }
            return;
        }
        // 使用 postAtFront 插队到主线程消息队列前面执行
        MainThreadUtil.postAtFront(() -> {
            // Checked again inside the posted task, because destroy may have cleared the field, or
            // the ad may have stopped being ready, between posting and running.
            if (rewardedAd != null && rewardedAd.isReady()) {
                if (NasaSetting.enableLog()) {
                    log("showAd: calling Max SDK showAd, adUnitId=" + adUnitId);
                }
                rewardedAd.showAd(activity);
            } else {
                // 如果广告不可用，通过onAdDisplayFailed回调失败信息
                if (NasaSetting.enableLog()) {
                    log("showAd: ad not ready, adUnitId=" + adUnitId);
                }
                // No MaxAd exists here, so the config carries only the fallback unit id plus empty
                // or zero fields.
                WAdConfig adConfig = convertMaxAdToWAdConfig(null);
                AdUnitListener listener = listenerRef.get();
                if (listener != null) {
                    threadContext.post(() -> {
                        listener.onAdDisplayFailed(adConfig, "Ad is not ready");
                    });
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // False before the first loadAd, after destroy, and while a load is still pending.
        return rewardedAd != null && rewardedAd.isReady();
    }

    /**
     * Does nothing, so a load already started still ends in onAdLoaded or onAdLoadFailed.
     */
    @Override
    public void cancelLoading() {
        // 不支持取消加载
    }

    @Override
    public void destroy() {
        // The null check makes repeated destroy calls harmless.
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
        // After this, loadAd returns early until initialize is called again.
        isInitialized.set(false);
        // SDK callbacks that arrive after this point find no listener and are dropped.
        listenerRef.set(null);
    }

    @Override
    public void setAdUnitListener(AdUnitListener listener) {
        listenerRef.set(listener);
    }

    @Override
    public void notifyWin(double price, String currency) {
        // Both bid outcomes go to the interface defaults; nothing about them is passed to the MAX
        // SDK here.
        NasaIAdUnit.super.notifyWin(price, currency);
    }

    @Override
    public void notifyLoss(double price, String currency) {
        NasaIAdUnit.super.notifyLoss(price, currency);
    }

    // ========== MaxRewardedAdListener 接口实现 ==========

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (NasaSetting.enableLog()) {
            log("onAdLoaded: adUnitId=" + adUnitId);
        }
        
        WAdConfig adConfig = convertMaxAdToWAdConfig(ad);
        // -1 marks a missing value when the SDK passes no ad, or an ad without a waterfall.
        long requestLatency = ad != null ? ad.getRequestLatencyMillis() : -1;
        long waterfallLatency = (ad != null && ad.getWaterfall() != null) ? ad.getWaterfall().getLatencyMillis() : -1;
        
        // The listener is captured before posting, so the posted task uses the listener set at
        // callback time even if it is replaced before the task runs.
        AdUnitListener listener = listenerRef.get();
        if (listener != null) {
            threadContext.post(() -> {
                listener.onAdLoaded(adConfig, requestLatency, waterfallLatency);
            });
        } else {
            if (NasaSetting.enableLog()) {
                log("onAdLoaded: listener is null, adUnitId=" + adUnitId);
            }
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (NasaSetting.enableLog()) {
            log("onAdDisplayed: adUnitId=" + adUnitId);
        }
        
        WAdConfig adConfig = convertMaxAdToWAdConfig(ad);
        
        AdUnitListener listener = listenerRef.get();
        if (listener != null) {
            threadContext.post(() -> {
                listener.onAdDisplayed(adConfig);
            });
        } else {
            if (NasaSetting.enableLog()) {
                log("onAdDisplayed: listener is null, adUnitId=" + adUnitId);
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (NasaSetting.enableLog()) {
            log("onAdHidden: adUnitId=" + adUnitId);
        }
        
        WAdConfig adConfig = convertMaxAdToWAdConfig(ad);
        
        AdUnitListener listener = listenerRef.get();
        if (listener != null) {
            threadContext.post(() -> {
                listener.onAdHidden(adConfig);
            });
        } else {
            if (NasaSetting.enableLog()) {
                log("onAdHidden: listener is null, adUnitId=" + adUnitId);
            }
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        if (NasaSetting.enableLog()) {
            log("onAdClicked: adUnitId=" + adUnitId);
        }
        
        WAdConfig adConfig = convertMaxAdToWAdConfig(maxAd);
        
        AdUnitListener listener = listenerRef.get();
        if (listener != null) {
            threadContext.post(() -> {
                listener.onAdClicked(adConfig);
            });
        } else {
            if (NasaSetting.enableLog()) {
                log("onAdClicked: listener is null, adUnitId=" + adUnitId);
            }
        }
    }

    /**
     * The adUnitId parameter shadows the field, so the id logged and reported is the one the SDK
     * supplies.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (NasaSetting.enableLog()) {
            log("onAdLoadFailed: adUnitId=" + adUnitId + 
                    ", error=" + error.getMessage() + ", code=" + error.getCode());
        }
        
        // Joins the SDK text and the numeric code; a message "X" with code 5 gives "Load failed:
        // X, code: 5".
        String errorMsg = "Load failed: " + error.getMessage() + ", code: " + error.getCode();
        long requestLatency = error.getRequestLatencyMillis();
        // The waterfall may be null, which gives -1, while the request latency is always read from
        // the error.
        long waterfallLatency = (error.getWaterfall() != null) ? error.getWaterfall().getLatencyMillis() : -1;
        
        AdUnitListener listener = listenerRef.get();
        if (listener != null) {
            threadContext.post(() -> {
                listener.onAdLoadFailed(adUnitId, errorMsg, requestLatency, waterfallLatency);
            });
        } else {
            if (NasaSetting.enableLog()) {
                log("onAdLoadFailed: listener is null, adUnitId=" + adUnitId);
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        if (NasaSetting.enableLog()) {
            log("onAdDisplayFailed: adUnitId=" + adUnitId);
        }
        
        WAdConfig adConfig = convertMaxAdToWAdConfig(maxAd);
        
        String errorMsg = "Display failed: " + error.getMessage() + ", code: " + error.getCode();
        // When there is no listener, this event is dropped without the log line the other
        // callbacks write.
        AdUnitListener listener = listenerRef.get();
        if (listener != null) {
            threadContext.post(() -> {
                listener.onAdDisplayFailed(adConfig, errorMsg);
            });
        }
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        if (NasaSetting.enableLog()) {
            log("onUserRewarded: adUnitId=" + adUnitId);
        }
        
        AdUnitListener listener = listenerRef.get();
        if (listener != null) {
            threadContext.post(() -> {
                // The reward amount and label from MaxReward are not forwarded; the listener only
                // learns that a reward was granted.
                listener.onUserRewarded();
            });
        } else {
            if (NasaSetting.enableLog()) {
                log("onUserRewarded: listener is null, adUnitId=" + adUnitId);
            }
        }
    }

    // ========== MaxAdRevenueListener 接口实现 ==========

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        if (NasaSetting.enableLog()) {
            log("onAdRevenuePaid: adUnitId=" + adUnitId);
        }
        
        WAdConfig adConfig = convertMaxAdToWAdConfig(ad);
        
        // 获取广告格式标签（从ad.getFormat()获取，使用getLabel()方法），缺省为 "REWARDED"
        String label = ad != null && ad.getFormat() != null ? ad.getFormat().getLabel() : null;
        // A null ad, a null format or an empty label all fall back to "REWARDED".
        String adFormat = label != null && !label.isEmpty() ? label : "REWARDED";
        
        AdUnitListener listener = listenerRef.get();
        if (listener != null) {
            threadContext.post(() -> {
                listener.onAdRevenuePaid(adConfig, adFormat);
            });
        } else {
            if (NasaSetting.enableLog()) {
                log("onAdRevenuePaid: listener is null, adUnitId=" + adUnitId);
            }
        }
    }

    @Override
    public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
        if (NasaSetting.enableLog()) {
            log("onCreativeIdGenerated: adUnitId=" + adUnitId);
        }
        
        WAdConfig adConfig = convertMaxAdToWAdConfig(ad);
        
        AdUnitListener listener = listenerRef.get();
        if (listener != null) {
            threadContext.post(() -> {
                listener.onCreativeIdGenerated(creativeId, adConfig);
            });
        } else {
            if (NasaSetting.enableLog()) {
                log("onCreativeIdGenerated: listener is null, adUnitId=" + adUnitId);
            }
        }
    }

    /**
     * 将 MaxAd 转换为 WAdConfig
     */
    private WAdConfig convertMaxAdToWAdConfig(MaxAd ad) {
        // Always returns a new config whose string fields are never null, so listeners need no
        // null checks.
        WAdConfig adConfig = new WAdConfig();
        adConfig.platformType = "max";
        adConfig.adType = WAdConfig.AdType.rewardAd;
        
        if (ad == null) {
            // A field value that is null or empty becomes "".
            adConfig.adUnitId = TextUtils.isEmpty(adUnitId) ? "" : adUnitId;
            adConfig.networkName = "";
            adConfig.networkPlacement = "";
            adConfig.adRevenue = 0.0;
            adConfig.adCreateId = "";
            adConfig.adCreateReviewId = "";
            return adConfig;
        }
        
        // 使用安全默认值，避免 null
        adConfig.adUnitId = !TextUtils.isEmpty(ad.getAdUnitId()) ? ad.getAdUnitId() : (TextUtils.isEmpty(adUnitId) ? "" : adUnitId);
        // The unit id comes from the ad when it has one and from the field otherwise; network name
        // and placement fall back to "".
        adConfig.networkName = !TextUtils.isEmpty(ad.getNetworkName()) ? ad.getNetworkName() : "";
        adConfig.networkPlacement = !TextUtils.isEmpty(ad.getNetworkPlacement()) ? ad.getNetworkPlacement() : "";
        
        // 负数收益回退 0
        double revenue = ad.getRevenue();
        // Negative revenue is reported as 0.0, e.g. -1.0 becomes 0.0, while zero passes through
        // unchanged.
        adConfig.adRevenue = (revenue >= 0) ? revenue : 0.0;
        
        adConfig.adCreateId = !TextUtils.isEmpty(ad.getCreativeId()) ? ad.getCreativeId() : "";
        // Always empty here; the review creative id reaches the listener separately, as the first
        // argument of onCreativeIdGenerated.
        adConfig.adCreateReviewId = "";
        
        return adConfig;
    }

    /**
     * Callers still build the message string before calling, which is why each call is guarded by
     * NasaSetting.enableLog().
     */
    private static void log(String message) {
        // 日志消息只被拼接，不会输出
    }
}

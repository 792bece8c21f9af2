/*
 * Wraps a Pangle interstitial ad behind the NasaIAdUnit contract: loadAd asks the Pangle SDK for
 * one ad and keeps it in a volatile field, and showAd later displays that ad on the main thread.
 * Each SDK event is turned into a WAdConfig by convertPangleAdToWAdConfig and handed to the single
 * registered listener by posting through threadContext, so listeners never run on the SDK's
 * callback thread. The ad reference, the ready flag, the load start time and the listener are
 * shared between the caller, the SDK callbacks and the main thread. A listener should be set
 * before loadAd to receive results, and a successful load must come before showAd, isReady or the
 * win/loss notices have any effect. Dismissal clears the shown ad, so another loadAd is needed
 * before the next show.
 */
package com.sollalio.ad.nasa.insert.unit;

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
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Nasa Pangle 插屏广告单元实现
 *
 * <p>基于 Pangle SDK 实现的插屏广告单元，支持：
 * <ul>
 *   <li>手动加载策略</li>
 *   <li>广告事件回调</li>
 *   <li>WIN/LOSS 竞胜通知</li>
 * </ul>
 *
 * <p>注意：
 * <ul>
 *   <li>需要手动调用 loadAd() 加载广告</li>
 *   <li>Pangle SDK 不支持设置出价底价</li>
 * </ul>
 */
public class NasaPangleInsertAdUnit implements NasaIAdUnit {

    private static final String TAG = "NasaPangleInsertAdUnit";

    /**
     * Passed to the Pangle load call and copied into every WAdConfig built here; a null or empty
     * id is written into the config as "".
     */
    private final String adUnitId;
    /**
     * Every listener callback in this class is posted through this context instead of being called
     * inline, so listener code runs on the thread this context targets.
     */
    private final NasaThreadContext threadContext;
    private final boolean enableAutoRetry;

    /**
     * Pangle 广告对象
     * <p>持有 Pangle 广告对象，用于展示广告
     */
    private volatile PAGInterstitialAd interstitialAd;

    /**
     * Set true when a load succeeds and false on dismissal or destroy; isReady() requires both
     * this flag and a non-null ad.
     */
    private volatile boolean isReady = false;

    /**
     * Read again at every event rather than captured once, so a listener swapped or cleared
     * mid-load applies to the next event; when it is null the event is dropped.
     */
    private final AtomicReference<AdUnitListener> listenerRef = new AtomicReference<>();

    /**
     * 广告加载开始时间（毫秒）
     */
    private volatile long loadStartTime = 0;

    /**
     * 构造函数
     *
     * @param adUnitId 广告位 ID
     * @param threadContext 线程上下文
     * @param enableAutoRetry 是否启用自动重试
     */
    public NasaPangleInsertAdUnit(
            String adUnitId,
            NasaThreadContext threadContext,
            boolean enableAutoRetry
        ) {
        this.adUnitId = adUnitId;
        this.threadContext = threadContext;
        this.enableAutoRetry = enableAutoRetry;
    }

    @Override
    public boolean initialize() {
        // No setup is done here; the SDK's own state is checked later in loadAd, so this always
        // reports success.
        return true;
    }

    @Override
    public void cancelLoading() {
    }

    /**
     * 加载广告
     * <p>应用内调用入口，加载插屏广告
     * <p>注意：需要手动调用
     */
    @Override
    public void loadAd() {
        if (NasaSetting.enableLog()) {
            new StringBuilder()
                .append("loadAd: adUnitId=")
                .append(adUnitId);
        }

        // 检查 Pangle SDK 是否初始化
        if (!NasaSdkStates.isPangleInit()) {
            if (NasaSetting.enableLog()) {
                new StringBuilder()
                    .append("loadAd: Pangle SDK not initialized, adUnitId=")
                    .append(adUnitId);
            }

            // 通知加载失败
            AdUnitListener listener = listenerRef.get();
            if (listener != null) {
                // The failure is posted, so loadAd returns before the listener hears of it; both
                // times are -1 because no load was started.
                threadContext.post(() -> {
                    listener.onAdLoadFailed(
                        adUnitId,
                        "Pangle SDK not initialized",
                        -1,
                        -1
                    );
                });
            }
            // Returning here leaves loadStartTime and any earlier loaded ad untouched, so a
            // previously loaded ad stays ready.
            return;
        }

        // 记录加载开始时间
        this.loadStartTime = SystemClock.elapsedRealtime();

        // 构建 Pangle 插屏广告请求
        PAGInterstitialRequest request = new PAGInterstitialRequest();

        // This try only covers the synchronous SDK call; results that arrive later come through
        // the listener methods below.
        try {
            // 调用 Pangle SDK 加载广告
            PAGInterstitialAd.loadAd(adUnitId, request, new PAGInterstitialAdLoadListener() {
                // A failed load does not touch interstitialAd or isReady, so an ad loaded by an
                // earlier call remains showable.
                @Override
                public void onError(int code, String message) {
                    // ==========================================================
                    // 加载失败回调
                    // ==========================================================
                    if (NasaSetting.enableLog()) {
                        new StringBuilder()
                            .append("onError: adUnitId=")
                            .append(adUnitId)
                            .append(", code=")
                            .append(code);
                    }

                    // 计算耗时
                    long timeCostMs = (loadStartTime > 0)
                        ? (SystemClock.elapsedRealtime() - loadStartTime)
                        : -1;

                    // With message "no fill" and code 3 the listener receives "Load failed: no
                    // fill, code: 3".
                    String errMsg = "Load failed: " + message + ", code: " + code;

                    // 回调监听器
                    AdUnitListener listener = listenerRef.get();
                    // The time cost is measured from loadStartTime, e.g. a start at 10000 and an
                    // error at 10750 gives 750 ms; the last argument is always -1.
                    if (listener != null) {
                        threadContext.post(() -> {
                            listener.onAdLoadFailed(
                                adUnitId,
                                errMsg,
                                timeCostMs,
                                -1
                            );
                        });
                    }
                }

                // The ad is stored before the listener is posted, so isReady() already returns
                // true when onAdLoaded runs on threadContext; a new load simply overwrites any ad
                // kept from an earlier load.
                @Override
                public void onAdLoaded(PAGInterstitialAd ad) {
                    // ==========================================================
                    // 加载成功回调
                    // ==========================================================
                    if (NasaSetting.enableLog()) {
                        new StringBuilder()
                            .append("onAdLoaded: adUnitId=")
                            .append(adUnitId);
                    }

                    // 保存广告对象
                    interstitialAd = ad;
                    isReady = true;

                    // 计算耗时
                    long timeCostMs = (loadStartTime > 0)
                        ? (SystemClock.elapsedRealtime() - loadStartTime)
                        : -1;

                    // 构建广告配置对象
                    WAdConfig adConfig = convertPangleAdToWAdConfig(ad);

                    // 回调监听器
                    AdUnitListener listener = listenerRef.get();
                    // The config is built on the SDK thread before posting, so the listener
                    // receives the price and request id read at load time.
                    if (listener != null) {
                        threadContext.post(() -> {
                            listener.onAdLoaded(
                                adConfig,
                                timeCostMs,
                                -1
                            );
                        });
                    }
                }
            });
        } catch (Exception e) {
            // 捕获调用 Pangle SDK 时的异常
            if (NasaSetting.enableLog()) {
                // loadStartTime was already set above, so even this synchronous failure reports a
                // real elapsed time.
                new StringBuilder()
                    .append("loadAd: exception calling Pangle SDK loadAd, adUnitId=")
                    .append(adUnitId)
                    .append(", error=")
                    .append(e.getMessage());
            }

            // 计算耗时
            long timeCostMs = (loadStartTime > 0)
                ? (SystemClock.elapsedRealtime() - loadStartTime)
                : -1;

            // 通知加载失败
            AdUnitListener listener = listenerRef.get();
            if (listener != null) {
                threadContext.post(() -> {
                    listener.onAdLoadFailed(
                        adUnitId,
                        "Pangle SDK exception: " + e.getMessage(),
                        timeCostMs,
                        -1
                    );
                });
            }
        }
    }

    /**
     * 设置底价
     * <p>警告：Pangle SDK 不支持设置出价底价，此方法仅输出日志
     *
     *  @param floorPrice 底价
     */
    @Override
    public void setFloorPrice(double floorPrice) {
        // The value is ignored and no state changes, so the Pangle request is always made without
        // a floor.
        if (NasaSetting.enableLog()) {
            new StringBuilder()
                .append("setFloorPrice: Pangle SDK does not support floor price, adUnitId=")
                .append(adUnitId);
        }
    }

    /**
     * 展示广告
     * <p>应用内调用入口，展示广告
     *
     *  @param activity Activity
     */
    @Override
    public void showAd(Activity activity) {
        if (NasaSetting.enableLog()) {
            new StringBuilder()
                .append("showAd: adUnitId=")
                .append(adUnitId);
        }

        // Without a loaded ad nothing is sent to the SDK; the listener gets a config built from
        // null, with empty network fields and zero revenue.
        if (interstitialAd == null) {
            if (NasaSetting.enableLog()) {
                new StringBuilder()
                    .append("showAd: interstitialAd is null, adUnitId=")
                    .append(adUnitId);
            }

            // 通知展示失败
            WAdConfig adConfig = convertPangleAdToWAdConfig(null);
            AdUnitListener listener = listenerRef.get();
            if (listener != null) {
                threadContext.post(() -> {
                    listener.onAdDisplayFailed(adConfig, "Ad is not ready");
                });
            }
            // Returning here means no main-thread task is queued for this call.
            return;
        }

        // 在 UI 线程中展示广告
        MainThreadUtil.post(() -> {
            // Captured when the task runs on the main thread, not when showAd was called, so
            // onAdDismissed can tell whether a later load replaced this ad.
            PAGInterstitialAd shownAd = interstitialAd;
            // The interaction callback is attached before show is called, so the SDK has a
            // receiver for the show and click events from the start.
            try {
                // 设置事件回调
                interstitialAd.setAdInteractionCallback(new PAGInterstitialAdInteractionCallback() {
                    @Override
                    public void onAdShowed() {
                        // ==========================================================
                        // 展示回调
                        // ==========================================================
                        if (NasaSetting.enableLog()) {
                            new StringBuilder()
                                .append("onAdShowed: adUnitId=")
                                .append(adUnitId);
                        }

                        // 构建广告配置对象
                        WAdConfig adConfig = convertPangleAdToWAdConfig(interstitialAd);

                        // 回调展示事件
                        AdUnitListener listener = listenerRef.get();
                        // Displayed and revenue events go out in one posted task with the same
                        // config, tagged "INTER", so the revenue reported is the price read from
                        // this ad's extra info.
                        if (listener != null) {
                            threadContext.post(() -> {
                                listener.onAdDisplayed(adConfig);
                                // 回调收益事件
                                listener.onAdRevenuePaid(adConfig, "INTER");
                            });
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        // ==========================================================
                        // 点击回调
                        // ==========================================================
                        if (NasaSetting.enableLog()) {
                            new StringBuilder()
                                .append("onAdClicked: adUnitId=")
                                .append(adUnitId);
                        }

                        // 构建广告配置对象
                        WAdConfig adConfig = convertPangleAdToWAdConfig(interstitialAd);

                        // 回调点击事件
                        AdUnitListener listener = listenerRef.get();
                        // Clicks leave the ad and ready flag untouched; only dismissal clears
                        // them.
                        if (listener != null) {
                            threadContext.post(() -> {
                                listener.onAdClicked(adConfig);
                            });
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        // ==========================================================
                        // 关闭回调
                        // ==========================================================
                        if (NasaSetting.enableLog()) {
                            new StringBuilder()
                                .append("onAdDismissed: adUnitId=")
                                .append(adUnitId);
                        }

                        // 构建广告配置对象
                        WAdConfig adConfig = convertPangleAdToWAdConfig(interstitialAd);

                        // The shown ad is cleared before onAdHidden is posted, and only when no
                        // newer ad has replaced it in the meantime.
                        if (interstitialAd == shownAd) {
                            // After this, isReady() is false and notifyWin and notifyLoss find no
                            // ad, until the next successful loadAd.
                            interstitialAd = null;
                            isReady = false;
                        }
                        // 回调隐藏事件
                        AdUnitListener listener = listenerRef.get();
                        if (listener != null) {
                            threadContext.post(() -> {
                                listener.onAdHidden(adConfig);
                            });
                        }
                    }

                    // A failed show leaves interstitialAd and isReady untouched, so isReady()
                    // still reports true and the same ad can be passed to showAd again.
                    @Override
                    public void onAdShowFailed(@NonNull PAGErrorModel pagErrorModel) {
                        // ==========================================================
                        // 展示失败回调
                        // ==========================================================
                        if (NasaSetting.enableLog()) {
                            new StringBuilder()
                                .append("onAdShowFailed: adUnitId=")
                                .append(adUnitId);
                        }

                        // 构建广告配置对象
                        WAdConfig adConfig = convertPangleAdToWAdConfig(interstitialAd);

                        // With message "expired" and code 5 the listener receives "Display failed:
                        // expired, code: 5".
                        String errMsg = "Display failed: " + pagErrorModel.getErrorMessage()
                            + ", code: " + pagErrorModel.getErrorCode();

                        // 回调展示失败事件
                        AdUnitListener listener = listenerRef.get();
                        if (listener != null) {
                            threadContext.post(() -> {
                                listener.onAdDisplayFailed(adConfig, errMsg);
                            });
                        }
                    }
                });

                // 展示广告
                interstitialAd.show(activity);
            } catch (Exception e) {
                // 捕获调用 Pangle SDK 时的异常
                if (NasaSetting.enableLog()) {
                    // Covers exceptions from setting the callback or from show; the ad is kept, so
                    // the ready state is unchanged.
                    new StringBuilder()
                        .append("showAd: exception calling Pangle SDK show, adUnitId=")
                        .append(adUnitId)
                        .append(", error=")
                        .append(e.getMessage());
                }

                // 构建广告配置对象
                WAdConfig adConfig = convertPangleAdToWAdConfig(interstitialAd);

                // 通知展示失败
                AdUnitListener listener = listenerRef.get();
                if (listener != null) {
                    threadContext.post(() -> {
                        listener.onAdDisplayFailed(adConfig, "Pangle SDK exception: " + e.getMessage());
                    });
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Both checks are needed: destroy and dismissal clear the two together, but the flag is
        // only ever set true alongside a non-null ad.
        return interstitialAd != null && isReady;
    }

    @Override
    public void destroy() {
        // Only the references are dropped here; the ad object itself is not handed back to the
        // SDK.
        this.interstitialAd = null;
        this.isReady = false;
        // Clearing the listener means SDK callbacks that still arrive after destroy find null and
        // post nothing.
        listenerRef.set(null);
    }

    @Override
    public void setAdUnitListener(AdUnitListener listener) {
        // Replaces any earlier listener; passing null stops all further notifications.
        this.listenerRef.set(listener);
    }

    /**
     * 通知竞胜
     * <p>向广告源发送 WIN 事件
     *
     *  @param secondPrice 第二方出价
     * @param bidder 出价方标识
     */
    @Override
    public void notifyWin(double secondPrice, String bidder) {
        // Only secondPrice is passed to the SDK; bidder is not used.
        if (NasaSetting.enableLog()) {
            new StringBuilder()
                .append("notifyWin: auctionBidToWin=")
                .append(secondPrice);
        }

        // Without a loaded ad the win is not reported anywhere, and SDK exceptions are swallowed
        // so the caller never sees a failure.
        if (interstitialAd != null) {
            try {
                interstitialAd.win(secondPrice);
                if (NasaSetting.enableLog()) {
                    new StringBuilder()
                        .append("notifyWin: success, adUnitId=")
                        .append(adUnitId);
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    new StringBuilder()
                        .append("notifyWin: exception, adUnitId=")
                        .append(adUnitId)
                        .append(", error=")
                        .append(e.getMessage());
                }
            }
        } else {
            if (NasaSetting.enableLog()) {
                new StringBuilder()
                    .append("notifyWin: interstitialAd is null, adUnitId=")
                    .append(adUnitId);
            }
        }
    }

    /**
     * 通知竞败
     * <p>向广告源发送 LOSS 事件，竞胜方固定上报为 applovin
     *
     * @param auctionPrice 竞价价格
     * @param winBidder 出价方标识（未使用）
     */
    @Override
    public void notifyLoss(double auctionPrice, String winBidder) {
        // The reason and winner string logged here are the same fixed values sent to the SDK
        // below.
        if (NasaSetting.enableLog()) {
            new StringBuilder()
                .append("notifyLoss: auctionPrice=")
                .append(auctionPrice)
                .append(", lossReason=")
                .append("2")
                .append(", winBidder=applovin");
        }

        if (interstitialAd != null) {
            // Pangle Android SDK 支持 LOSS 回调接口
            try {
                // The loss is reported with the given auctionPrice but a fixed reason "2" and a
                // fixed winner string, whatever winBidder holds.
                interstitialAd.loss(auctionPrice, "2", "applovin");
                if (NasaSetting.enableLog()) {
                    new StringBuilder()
                        .append("notifyLoss: success, adUnitId=")
                        .append(adUnitId);
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    new StringBuilder()
                        .append("notifyLoss: exception, adUnitId=")
                        .append(adUnitId)
                        .append(", error=")
                        .append(e.getMessage());
                }
            }
        } else {
            // With no loaded ad the loss is not reported to the SDK, mirroring notifyWin.
            if (NasaSetting.enableLog()) {
                new StringBuilder()
                    .append("notifyLoss: interstitialAd is null, adUnitId=")
                    .append(adUnitId);
            }
        }
    }

    /**
     * 将 Pangle 广告对象转换为 WAdConfig
     *
     *  @param pangleAd Pangle 广告对象，可为 null
     * @return WAdConfig 广告配置对象
     */
    private WAdConfig convertPangleAdToWAdConfig(PAGInterstitialAd pangleAd) {
        // Platform and ad type are set for every result; the branch below decides whether the
        // network fields come from the ad or are blank.
        WAdConfig config = new WAdConfig();

        // 平台数据
        config.platformType = "pangle";
        config.adType = WAdConfig.AdType.interAd;

        if (pangleAd == null) {
            // A null or empty id is normalized to "" so the config never carries null here.
            config.adUnitId = TextUtils.isEmpty(adUnitId) ? "" : adUnitId;
            config.networkName = "";
            config.networkPlacement = "";
            config.adRevenue = 0d;
            config.adCreateId = "";
            config.adCreateReviewId = "";
        } else {
            // 广告位信息
            config.adUnitId = TextUtils.isEmpty(adUnitId) ? "" : adUnitId;
            // The network name is "pangle" whenever an ad object exists, even if reading its extra
            // info fails below.
            config.networkName = "pangle";

            // 获取价格信息（除以 1000）
            try {
                // Only Double and Integer prices are converted; for example an Integer 2500
                // becomes 2.5 and a Double 1234.0 becomes 1.234, while a Long, a String or a
                // missing key gives 0.
                Object priceObj = pangleAd.getMediaExtraInfo().get("price");
                if (priceObj instanceof Double) {
                    config.adRevenue = ((Double) priceObj) / 1000.0;
                } else if (priceObj instanceof Integer) {
                    // Dividing by 1000.0 rather than 1000 keeps the fraction, so 2500 gives 2.5
                    // instead of 2.
                    config.adRevenue = ((Integer) priceObj) / 1000.0;
                } else {
                    config.adRevenue = 0d;
                }

                // 获取广告 ID（从 MediaExtraInfo 获取 request_id）
                Object requestIdObj = pangleAd.getMediaExtraInfo().get("request_id");
                // The request id is copied into both id fields; any non-String value, including a
                // missing key, leaves both as "".
                if (requestIdObj instanceof String) {
                    config.adCreateId = (String) requestIdObj;
                    config.adCreateReviewId = config.adCreateId;
                } else {
                    config.adCreateId = "";
                    config.adCreateReviewId = "";
                }
            } catch (Exception e) {
                // Any exception, including a null extra-info map, resets revenue and ids to their
                // empty defaults while keeping the unit id and network name set above.
                if (NasaSetting.enableLog()) {
                    new StringBuilder()
                        .append("convertPangleAdToWAdConfig: exception extracting info, error=")
                        .append(e.getMessage());
                }
                config.adRevenue = 0d;
                config.adCreateId = "";
                config.adCreateReviewId = "";
            }

            // The placement is always empty for this network, whether or not an ad was given.
            config.networkPlacement = "";
        }

        // The returned config is a new object on every call, so each posted callback owns its own
        // copy.
        return config;
    }
}

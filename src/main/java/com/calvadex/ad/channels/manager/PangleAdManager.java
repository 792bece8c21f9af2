/*
 * Wraps the PANGLE channel of the AdChannelManager singleton behind static entry points for
 * interstitial and reward ads: SDK init, cache loads, ready-list and top-entry lookups, win and
 * loss bidding notices, and ready or loading checks. Each entry point first consults
 * AEDirectAdConfigModel switches. When a multiple-unit switch is on, two unit ids from
 * PangleConfigHelper are used; otherwise one id is used, and empty ids are skipped. The class
 * holds no fields, so all cached ads live in AdChannelManager. Every public method catches any
 * Exception, reports it through ReportHelper and returns null or false instead of throwing, while
 * the AutoLoad getters also queue background loads when the cache is empty.
 */
package com.calvadex.ad.channels.manager;

import android.content.Context;
import android.os.SystemClock;

import com.calvadex.ad.channels.AEDirectAdConfigModel;
import com.calvadex.ad.channels.AdChannelManager;
import com.calvadex.ad.channels.api.DirectAdInitStatusListener;
import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.IAdInitListener;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.common.PangleConfigHelper;
import com.calvadex.ad.channels.common.ReportHelper;
import com.calvadex.ad.channels.utils.DirectAdStringUtils;
import com.calvadex.ad.channels.utils.DirectAdThreadPoolUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合穿山甲广告 SDK
 */
public class PangleAdManager {

    /**
     * 初始化穿山甲 SDK
     */
    public static void initPangleAdSdk(Context context, ChannelAdConfig adConfig, DirectAdInitStatusListener listener) {
        // Exceptions from the switches, the start report or initAdSDK itself land in the catch
        // below, so the listener is not notified from that path.
        try {
            // Init runs when either the insert or the reward switch is on; with both off nothing
            // is reported and the listener is never called, so a caller waiting on it would wait
            // forever.
            if (AEDirectAdConfigModel.isSupportPangleInsert() || AEDirectAdConfigModel.isSupportPangleReward()) {
                AdChannelType pangle = AdChannelType.PANGLE;
                // The start report goes out before the clock is read, so its own cost is not
                // counted in the reported init duration.
                ReportHelper.reportDirectAdInitStart(pangle);
                // elapsedRealtime is monotonic, so the duration stays correct even if the wall
                // clock changes during init; for example, a start at 5000 ms and a callback at
                // 5800 ms reports 800.
                final long startTime = SystemClock.elapsedRealtime();
                // The anonymous listener captures pangle, startTime and listener; the outcome
                // reaches the caller only through directAdSDKInitResult, since this method returns
                // void.
                AdChannelManager.getInstance().initAdSDK(pangle, context, adConfig, new IAdInitListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // The end report is sent before the caller is told, with false marking
                        // failure and the elapsed time since startTime.
                        ReportHelper.reportDirectAdInitEnd(pangle, false, SystemClock.elapsedRealtime() - startTime);
                        // A null listener is allowed; the result is then only reported, not
                        // delivered.
                        if (listener != null) {
                            // The failure text joins both values; for example, code 3 with msg
                            // "timeout" becomes "code : 3,msg: timeout".
                            listener.directAdSDKInitResult(pangle.getChannelType(), false, "code : " + code + ",msg: " + msg);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // The success path sends the same end report with true, so success and
                        // failure durations are measured the same way.
                        ReportHelper.reportDirectAdInitEnd(pangle, true, SystemClock.elapsedRealtime() - startTime);
                        if (listener != null) {
                            // Success passes an empty message, so callers should branch on the
                            // boolean and not on the text.
                            listener.directAdSDKInitResult(pangle.getChannelType(), true, "");
                        }
                    }
                });
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "initPangleAdSdk", e);
        }
    }

    /**
     * 加载穿山甲广告 插屏
     */
    public static void loadPangleAdInsert(ChannelAdConfig adConfig, IAdLoadListener listener) {
        // A disabled switch or an exception means no load is started here, so the listener passed
        // in gets nothing from this call.
        try {
            if (AEDirectAdConfigModel.isSupportPangleInsert()) {
                // In multiple mode both configured interstitial unit ids are requested
                // independently, and the same adConfig and listener object are handed to both
                // loads.
                if (AEDirectAdConfigModel.isSupportPangleInterMultiple()) {
                    String pangleInsFirstAdUnitId = PangleConfigHelper.getInstance().getPangleInsertAdUnitIdMultipleOrn();
                    // An empty first id is skipped without affecting the second, so one unit can
                    // still load when the other is unset.
                    if (DirectAdStringUtils.isNotEmpty(pangleInsFirstAdUnitId)) {
                        // The load-request track is sent just before each load call, so a skipped
                        // empty id produces neither a track nor a load.
                        ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.PANGLE, AdFormatType.interstitialAd, pangleInsFirstAdUnitId);
                        AdChannelManager.getInstance().loadIntersAd(AdChannelType.PANGLE, pangleInsFirstAdUnitId, adConfig, listener);
                    }

                    String pangleInsSecondAdUnitId = PangleConfigHelper.getInstance().getPangleInsertAdUnitIdMultipleOne();
                    if (DirectAdStringUtils.isNotEmpty(pangleInsSecondAdUnitId)) {
                        ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.PANGLE, AdFormatType.interstitialAd, pangleInsSecondAdUnitId);
                        AdChannelManager.getInstance().loadIntersAd(AdChannelType.PANGLE, pangleInsSecondAdUnitId, adConfig, listener);
                    }
                } else {
                    // Single mode asks for only one interstitial unit id; if it is empty, nothing
                    // is tracked or requested.
                    String pangleInsAdUnitId = PangleConfigHelper.getInstance().getPangleInterAdunit();
                    if (DirectAdStringUtils.isNotEmpty(pangleInsAdUnitId)) {
                        ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.PANGLE, AdFormatType.interstitialAd, pangleInsAdUnitId);
                        AdChannelManager.getInstance().loadIntersAd(AdChannelType.PANGLE, pangleInsAdUnitId, adConfig, listener);
                    }
                }

            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "loadPangleAdInsert", e);
        }
    }

    /**
     * 加载穿山甲广告 激励
     */
    public static void loadPangleAdReward(ChannelAdConfig adConfig, IAdLoadListener listener) {
        try {
            // Mirrors loadPangleAdInsert, gated by the reward switch and calling loadRewardAd with
            // the reward format.
            if (AEDirectAdConfigModel.isSupportPangleReward()) {
                // In multiple mode the two reward unit ids are requested independently with the
                // same adConfig and listener.
                if (AEDirectAdConfigModel.isSupportPangleRewardMultiple()) {
                    String pangleRwdPaAdUnitId = PangleConfigHelper.getInstance().getPangleRewardAdUnitIdMultiplePa();
                    if (DirectAdStringUtils.isNotEmpty(pangleRwdPaAdUnitId)) {
                        ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.PANGLE, AdFormatType.rewardAd, pangleRwdPaAdUnitId);
                        AdChannelManager.getInstance().loadRewardAd(AdChannelType.PANGLE, pangleRwdPaAdUnitId, adConfig, listener);
                    }

                    String pangleRwdAdUnitId = PangleConfigHelper.getInstance().getPangleRewardAdUnitIdMultipleOne();
                    if (DirectAdStringUtils.isNotEmpty(pangleRwdAdUnitId)) {
                        ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.PANGLE, AdFormatType.rewardAd, pangleRwdAdUnitId);
                        AdChannelManager.getInstance().loadRewardAd(AdChannelType.PANGLE, pangleRwdAdUnitId, adConfig, listener);
                    }
                } else {
                    // Single mode uses the one reward unit id and skips it when empty.
                    String pangleRwdAdUnitId = PangleConfigHelper.getInstance().getPangleRewardAdunit();
                    if (DirectAdStringUtils.isNotEmpty(pangleRwdAdUnitId)) {
                        ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.PANGLE, AdFormatType.rewardAd, pangleRwdAdUnitId);
                        AdChannelManager.getInstance().loadRewardAd(AdChannelType.PANGLE, pangleRwdAdUnitId, adConfig, listener);
                    }
                }
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "loadPangleAdReward", e);
        }
    }

    /**
     * 获取可准备好的穿山甲的插屏广告
     *
     * @return List<ChannelAdConfig>
     */
    public static List<ChannelAdConfig> getPangleInterReadyAdList() {
        // The catch reports under this method's name and falls through to the null return below.
        try {
            // In multiple mode the cache is queried directly with no platform or unit-id check; in
            // single mode it is queried only when isPanglePlatform is true and the interstitial
            // unit id is non-empty.
            if (AEDirectAdConfigModel.isSupportPangleInterMultiple()) {
                return AdChannelManager.getInstance().getAllEcpmInfo(AdChannelType.PANGLE, AdFormatType.interstitialAd);
            } else {
                if (PangleConfigHelper.getInstance().isPanglePlatform()) {
                    String pangleInsAdUnitId = PangleConfigHelper.getInstance().getPangleInterAdunit();
                    if (DirectAdStringUtils.isNotEmpty(pangleInsAdUnitId)) {
                        return AdChannelManager.getInstance().getAllEcpmInfo(AdChannelType.PANGLE, AdFormatType.interstitialAd);
                    }
                }
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "getPangleInterReadyAdList", e);
        }
        // Null here means the gate failed or an exception was reported; a list from getAllEcpmInfo
        // may itself be null or empty, so callers should treat both alike, as the AutoLoad
        // variants do.
        return null;
    }
    
    /**
     * 获取可准备好的穿山甲的插屏广告
     * 无缓存就自动请求
     *
     * @return List<ChannelAdConfig>
     */
    public static List<ChannelAdConfig> getPangleInterReadyAdListAutoLoad() {
        try {
            if (AEDirectAdConfigModel.isSupportPangleInterMultiple()) {
                // Uses the same gate as getPangleInterReadyAdList, but also refills the cache when
                // the result is null or empty.
                List<ChannelAdConfig> adConfigs = AdChannelManager.getInstance().getAllEcpmInfo(AdChannelType.PANGLE,
                        AdFormatType.interstitialAd);
                // Both multiple-mode unit ids are queued for background loading, each only if
                // non-empty.
                if (adConfigs == null || adConfigs.isEmpty()) {
                    String pangleInsFirstAdUnitId = PangleConfigHelper.getInstance().getPangleInsertAdUnitIdMultipleOrn();
                    if (DirectAdStringUtils.isNotEmpty(pangleInsFirstAdUnitId)) {
                        loadPangleAdInsertAsync(pangleInsFirstAdUnitId);
                    }
                    String pangleInsSecondAdUnitId = PangleConfigHelper.getInstance().getPangleInsertAdUnitIdMultipleOne();
                    if (DirectAdStringUtils.isNotEmpty(pangleInsSecondAdUnitId)) {
                        loadPangleAdInsertAsync(pangleInsSecondAdUnitId);
                    }
                }

                // The list read before the refill is returned, so a call that starts a refill
                // still returns null or empty; new ads can only show up on a later call, after the
                // async load ends.
                return adConfigs;
            } else {
                if (PangleConfigHelper.getInstance().isPanglePlatform()) {
                    String adUnitId = PangleConfigHelper.getInstance().getPangleInterAdunit();
                    if (DirectAdStringUtils.isNotEmpty(adUnitId)) {
                        List<ChannelAdConfig> adConfigs = AdChannelManager.getInstance().getAllEcpmInfo(AdChannelType.PANGLE,
                                AdFormatType.interstitialAd);
                        if (adConfigs == null || adConfigs.isEmpty()) {
                            // Queues one background load for the single interstitial unit when
                            // nothing is cached, and the empty list or null is still returned.
                            loadPangleAdInsertAsync(PangleConfigHelper.getInstance().getPangleInterAdunit());
                        }
                        return adConfigs;
                    }
                }
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "getPangleInterReadyAdListAutoLoad", e);
        }
        // Reached when the platform check fails, the unit id is empty, or an exception was
        // reported.
        return null;
    }

    /**
     * 获取可准备好的穿山甲的激励广告
     *
     * @return List<ChannelAdConfig>
     */
    public static List<ChannelAdConfig> getPangleRewardReadyAdList() {
        try {
            // Same gate as the interstitial getter, using the reward-multiple switch and the
            // reward unit id.
            if (AEDirectAdConfigModel.isSupportPangleRewardMultiple()) {
                return AdChannelManager.getInstance().getAllEcpmInfo(AdChannelType.PANGLE, AdFormatType.rewardAd);
            } else {
                if (PangleConfigHelper.getInstance().isPanglePlatform()) {
                    String adUnitId = PangleConfigHelper.getInstance().getPangleRewardAdunit();
                    if (DirectAdStringUtils.isNotEmpty(adUnitId)) {
                        return AdChannelManager.getInstance().getAllEcpmInfo(AdChannelType.PANGLE, AdFormatType.rewardAd);
                    }
                }
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "getPangleRewardReadyAdList", e);
        }
        // Null covers a failed gate or a reported exception.
        return null;
    }

    /**
     * 获取可准备好的穿山甲的激励广告
     * 无缓存就自动请求
     *
     * @return List<ChannelAdConfig>
     */
    public static List<ChannelAdConfig> getPangleRewardReadyAdListAutoLoad() {
        try {
            if (AEDirectAdConfigModel.isSupportPangleRewardMultiple()) {
                // Reads the reward cache first and refills only when it is null or empty.
                List<ChannelAdConfig> adConfigs = AdChannelManager.getInstance().getAllEcpmInfo(AdChannelType.PANGLE,
                        AdFormatType.rewardAd);
                // Queues background loads for both multiple-mode reward unit ids, each only if
                // non-empty.
                if (adConfigs == null || adConfigs.isEmpty()) {
                    String pangleRwdPaAdUnitId = PangleConfigHelper.getInstance().getPangleRewardAdUnitIdMultiplePa();
                    if (DirectAdStringUtils.isNotEmpty(pangleRwdPaAdUnitId)) {
                        loadPangleAdRewardAsync(pangleRwdPaAdUnitId);
                    }
                    String pangleRwdSecondAdUnitId = PangleConfigHelper.getInstance().getPangleRewardAdUnitIdMultipleOne();
                    if (DirectAdStringUtils.isNotEmpty(pangleRwdSecondAdUnitId)) {
                        loadPangleAdRewardAsync(pangleRwdSecondAdUnitId);
                    }
                }

                // Returns the pre-refill result, so the caller gets null or empty on the call that
                // triggers loading.
                return adConfigs;
            } else {
                if (PangleConfigHelper.getInstance().isPanglePlatform()) {
                    String adUnitId = PangleConfigHelper.getInstance().getPangleRewardAdunit();
                    if (DirectAdStringUtils.isNotEmpty(adUnitId)) {
                        List<ChannelAdConfig> adConfigs = AdChannelManager.getInstance().getAllEcpmInfo(AdChannelType.PANGLE,
                                AdFormatType.rewardAd);
                        if (adConfigs == null || adConfigs.isEmpty()) {
                            // Queues one background load for the single reward unit when the cache
                            // is empty.
                            loadPangleAdRewardAsync(PangleConfigHelper.getInstance().getPangleRewardAdunit());
                        }
                        return adConfigs;
                    }
                }
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "getPangleRewardReadyAdListAutoLoad", e);
        }
        // Null covers a failed gate or a reported exception.
        return null;
    }

    /**
     * 异步缓存穿山甲广告 插屏
     */
    private static void loadPangleAdInsertAsync(final String adUnitId) {
        // An empty id queues nothing, so the executor only ever runs tasks with a usable unit id.
        if (DirectAdStringUtils.isNotEmpty(adUnitId)) {
            // The load runs on the DirectAdThreadPoolUtils executor, so the AutoLoad getter that
            // called this returns without waiting for the request to start.
            DirectAdThreadPoolUtils.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    // Exceptions while starting the load are caught and dropped on the worker
                    // thread without any report, unlike in the public methods.
                    try {
                        ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.PANGLE, AdFormatType.interstitialAd, adUnitId);
                        // startTime is taken on the worker thread just before the load call, so
                        // loadDuration excludes time spent queued in the pool.
                        final long startTime = SystemClock.elapsedRealtime();
                        // A fresh ChannelAdConfig is passed in, and the listener only reports how
                        // the load ended; nothing is returned to whoever queued the task.
                        AdChannelManager.getInstance().loadIntersAd(AdChannelType.PANGLE, adUnitId, new ChannelAdConfig(), new IAdLoadListener() {
                            @Override
                            public void onError(ChannelAdConfig adConfig, String unitId, boolean isCanTry, int errCode, String errMsg) {
                                // A null config in the callback skips the end report entirely, so
                                // that failure leaves no end event.
                                if(adConfig != null) {
                                    JSONObject properties = new JSONObject();
                                    try {
                                        // loadStatus 0 marks failure and carries errMsg; the
                                        // success callback writes 1 and no message.
                                        properties.put("loadStatus",0);
                                        properties.put("errMsg",errMsg);
                                    } catch (JSONException jsonException) {
                                    }
                                    // The duration is stored on the callback's config before
                                    // reporting; for example, a start at 10000 ms and an error at
                                    // 12500 ms gives 2500.
                                    adConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                                    // The channel and unit id for the report come from the
                                    // callback's config, not from the adUnitId captured by this
                                    // task.
                                    ReportHelper.requestChannelAdLoadEndAction(adConfig.adChannelType,adConfig.adUnitId,properties,adConfig);
                                }
                            }

                            @Override
                            public void onAdLoaded(ChannelAdConfig adChannelConfig) {
                                // A null config on success likewise produces no end report.
                                if(adChannelConfig != null) {
                                    JSONObject properties = new JSONObject();
                                    try {
                                        properties.put("loadStatus",1);
                                    } catch (Exception jsonException) {
                                    }
                                    // Same timing rule as the error path, measured from the shared
                                    // startTime.
                                    adChannelConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                                    ReportHelper.requestChannelAdLoadEndAction(adChannelConfig.adChannelType,adChannelConfig.adUnitId,properties,adChannelConfig);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * 异步缓存穿山甲广告 激励
     */
    private static void loadPangleAdRewardAsync(final String adUnitId) {
        // Mirrors loadPangleAdInsertAsync for reward ads; an empty id queues nothing.
        if (DirectAdStringUtils.isNotEmpty(adUnitId)) {
            DirectAdThreadPoolUtils.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    // Exceptions while starting the reward load are swallowed with no report.
                    try {
                        ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.PANGLE, AdFormatType.rewardAd, adUnitId);
                        // Timing starts just before loadRewardAd, so queue wait is not included.
                        final long startTime = SystemClock.elapsedRealtime();
                        AdChannelManager.getInstance().loadRewardAd(AdChannelType.PANGLE, adUnitId, new ChannelAdConfig(), new IAdLoadListener() {
                            @Override
                            public void onError(ChannelAdConfig adConfig, String unitId, boolean isCanTry, int errCode, String errMsg) {
                                // A null config skips the end report; otherwise loadStatus 0 and
                                // errMsg are reported together with the duration.
                                if(adConfig != null) {
                                    JSONObject properties = new JSONObject();
                                    try {
                                        properties.put("loadStatus",0);
                                        properties.put("errMsg",errMsg);
                                    } catch (Exception jsonException) {
                                    }
                                    adConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                                    ReportHelper.requestChannelAdLoadEndAction(adConfig.adChannelType,adConfig.adUnitId,properties,adConfig);
                                }
                            }

                            @Override
                            public void onAdLoaded(ChannelAdConfig adChannelConfig) {
                                // On success, loadStatus 1 and the elapsed duration are reported
                                // using the callback's channel and unit id.
                                if(adChannelConfig != null) {
                                    JSONObject properties = new JSONObject();
                                    try {
                                        properties.put("loadStatus",1);
                                    } catch (Exception jsonException) {
                                    }
                                    adChannelConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                                    ReportHelper.requestChannelAdLoadEndAction(adChannelConfig.adChannelType,adChannelConfig.adUnitId,properties,adChannelConfig);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * 获取可准备好的穿山甲广告的中最大的 插屏
     *
     * @return ChannelAdConfig
     */
    public static ChannelAdConfig getPangleInterReadyMaxAd() {
        try {
            // Same gate as getPangleInterReadyAdList, but getMaxEcpmInfo is asked for one entry
            // instead of the whole list, and there is no auto-refill.
            if (AEDirectAdConfigModel.isSupportPangleInterMultiple()) {
                return AdChannelManager.getInstance().getMaxEcpmInfo(AdChannelType.PANGLE, AdFormatType.interstitialAd);
            } else {
                if (PangleConfigHelper.getInstance().isPanglePlatform()) {
                    String adUnitId = PangleConfigHelper.getInstance().getPangleInterAdunit();
                    if (DirectAdStringUtils.isNotEmpty(adUnitId)) {
                        return AdChannelManager.getInstance().getMaxEcpmInfo(AdChannelType.PANGLE, AdFormatType.interstitialAd);
                    }
                }
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "getPangleInterReadyMaxAd", e);
        }
        // Null covers a failed gate, a reported exception, or whatever null getMaxEcpmInfo itself
        // returns.
        return null;
    }

    /**
     * 获取可准备好的穿山甲广告的中最大的 激励
     *
     * @return ChannelAdConfig
     */
    public static ChannelAdConfig getPangleRewardReadyMaxAd() {
        try {
            // Reward counterpart, gated by the reward-multiple switch and, in single mode, by the
            // platform check and the reward unit id.
            if (AEDirectAdConfigModel.isSupportPangleRewardMultiple()) {
                return AdChannelManager.getInstance().getMaxEcpmInfo(AdChannelType.PANGLE, AdFormatType.rewardAd);
            } else {
                if (PangleConfigHelper.getInstance().isPanglePlatform()) {
                    String adUnitId = PangleConfigHelper.getInstance().getPangleRewardAdunit();
                    if (DirectAdStringUtils.isNotEmpty(adUnitId)) {
                        return AdChannelManager.getInstance().getMaxEcpmInfo(AdChannelType.PANGLE, AdFormatType.rewardAd);
                    }
                }
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "getPangleRewardReadyMaxAd", e);
        }
        return null;
    }

    /**
     * 通知竞败穿山甲广告 插屏
     *
     * @param adChannelConfig 渠道广告配置模型
     * @param winPrice        胜出方价格
     * @param lossReason      失败原因
     * @param winAdn          胜者渠道
     */
    public static void pangleInsertLoss(ChannelAdConfig adChannelConfig, Double winPrice, String lossReason, String winAdn) {
        try {
            // The loss notice goes to pangleLoss with the interstitial format under the same
            // multiple or single gate as the getters; if the gate fails, nothing is sent and no
            // error is reported.
            if (AEDirectAdConfigModel.isSupportPangleInterMultiple()) {
                // winPrice is a boxed Double passed through unchanged, so a null price reaches
                // pangleLoss as is.
                AdChannelManager.getInstance().pangleLoss(adChannelConfig, AdFormatType.interstitialAd, winPrice, lossReason, winAdn);
            } else {
                if (PangleConfigHelper.getInstance().isPanglePlatform()) {
                    String adUnitId = PangleConfigHelper.getInstance().getPangleInterAdunit();
                    if (DirectAdStringUtils.isNotEmpty(adUnitId)) {
                        AdChannelManager.getInstance().pangleLoss(adChannelConfig, AdFormatType.interstitialAd, winPrice, lossReason, winAdn);
                    }
                }
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "pangleInsertLoss", e);
        }
    }

    /**
     * 通知胜出穿山甲广告 插屏
     *
     * @param adChannelConfig 渠道广告配置模型
     * @param cpmPrice        胜出方价格
     */
    public static void pangleInsertWin(ChannelAdConfig adChannelConfig, Double cpmPrice) {
        try {
            if (AEDirectAdConfigModel.isSupportPangleInterMultiple()) {
                // The win notice goes to pangleWin under the same gate; cpmPrice is passed through
                // unchanged, null included.
                AdChannelManager.getInstance().pangleWin(adChannelConfig, AdFormatType.interstitialAd, cpmPrice);
            } else {
                if (PangleConfigHelper.getInstance().isPanglePlatform()) {
                    String adUnitId = PangleConfigHelper.getInstance().getPangleInterAdunit();
                    if (DirectAdStringUtils.isNotEmpty(adUnitId)) {
                        AdChannelManager.getInstance().pangleWin(adChannelConfig, AdFormatType.interstitialAd, cpmPrice);
                    }
                }
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "pangleInsertWin", e);
        }

    }

    /**
     * 通知竞败穿山甲广告 激励
     *
     * @param adChannelConfig 渠道广告配置模型
     * @param winPrice        胜出方价格
     * @param lossReason      失败原因
     * @param winAdn          胜者渠道
     */
    public static void pangleRewardLoss(ChannelAdConfig adChannelConfig, Double winPrice, String lossReason, String winAdn) {
        try {
            // Reward loss notice, gated by the reward-multiple switch or, in single mode, by the
            // platform check and a non-empty reward unit id.
            if (AEDirectAdConfigModel.isSupportPangleRewardMultiple()) {
                AdChannelManager.getInstance().pangleLoss(adChannelConfig, AdFormatType.rewardAd, winPrice, lossReason, winAdn);
            } else {
                if (PangleConfigHelper.getInstance().isPanglePlatform()) {
                    String adUnitId = PangleConfigHelper.getInstance().getPangleRewardAdunit();
                    if (DirectAdStringUtils.isNotEmpty(adUnitId)) {
                        AdChannelManager.getInstance().pangleLoss(adChannelConfig, AdFormatType.rewardAd, winPrice, lossReason, winAdn);
                    }
                }
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "pangleRewardLoss", e);
        }
    }

    /**
     * 通知胜出穿山甲广告 激励
     *
     * @param adChannelConfig 渠道广告配置模型
     * @param cpmPrice        胜出方价格
     */
    public static void pangleRewardWin(ChannelAdConfig adChannelConfig, Double cpmPrice) {
        try {
            // Reward win notice under the same reward gate as pangleRewardLoss.
            if (AEDirectAdConfigModel.isSupportPangleRewardMultiple()) {
                AdChannelManager.getInstance().pangleWin(adChannelConfig, AdFormatType.rewardAd, cpmPrice);
            } else {
                if (PangleConfigHelper.getInstance().isPanglePlatform()) {
                    String adUnitId = PangleConfigHelper.getInstance().getPangleRewardAdunit();
                    if (DirectAdStringUtils.isNotEmpty(adUnitId)) {
                        AdChannelManager.getInstance().pangleWin(adChannelConfig, AdFormatType.rewardAd, cpmPrice);
                    }
                }
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "pangleRewardWin", e);
        }
    }

    /**
     * 穿山甲的广告是否准备好
     *
     * @param adFormatType 广告类型
     */
    public static boolean isReady(AdFormatType adFormatType) {
        try {
            // Only interstitialAd and rewardAd are handled; any other format, including null,
            // falls through to false, and == on an enum reference cannot throw on null.
            if (adFormatType == AdFormatType.interstitialAd) {
                // Unlike the getters, this gate uses only the insert switch, not the multiple-mode
                // or platform checks.
                if (AEDirectAdConfigModel.isSupportPangleInsert()) {
                    return AdChannelManager.getInstance().isReady(AdChannelType.PANGLE, AdFormatType.interstitialAd);
                }
            } else if (adFormatType == AdFormatType.rewardAd) {
                if (AEDirectAdConfigModel.isSupportPangleReward()) {
                    return AdChannelManager.getInstance().isReady(AdChannelType.PANGLE, AdFormatType.rewardAd);
                }
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "isReady", e);
        }
        // False covers not ready, a disabled switch, an unhandled format and a reported exception
        // alike, so callers cannot tell them apart.
        return false;
    }

    /**
     * 穿山甲的广告是否正在缓存中
     *
     * @param adFormatType 广告类型
     */
    public static boolean isLoading(AdFormatType adFormatType) {
        try {
            // Dispatches like isReady but delegates to AdChannelManager.isLoading, with the same
            // switch gates.
            if (adFormatType == AdFormatType.interstitialAd) {
                if (AEDirectAdConfigModel.isSupportPangleInsert()) {
                    return AdChannelManager.getInstance().isLoading(AdChannelType.PANGLE, AdFormatType.interstitialAd);
                }
            } else if (adFormatType == AdFormatType.rewardAd) {
                if (AEDirectAdConfigModel.isSupportPangleReward()) {
                    return AdChannelManager.getInstance().isLoading(AdChannelType.PANGLE, AdFormatType.rewardAd);
                }
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "isReady", e);
        }
        // False covers not loading, a disabled switch, an unhandled format, or a reported
        // exception.
        return false;
    }
}

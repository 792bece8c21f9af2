/*
 * Most methods here gate the Bigo channel on the remote switches in AEDirectAdConfigModel: the
 * insert switch for interstitial work and the reward switch for reward work. When a switch allows
 * it, they forward the work to the AdChannelManager singleton with AdChannelType.BIGO, and report
 * any exception through ReportHelper under a per-method tag. Init measures elapsed time and passes
 * the outcome to an optional listener. Load methods request up to two configured units per format,
 * query methods read loaded ads or readiness back, and the AutoLoad variants start a background
 * load when nothing is ready. When a switch is off, void methods do nothing, list and ad queries
 * return null, and boolean queries return false.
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
import com.calvadex.ad.channels.common.BigoConfigHelper;
import com.calvadex.ad.channels.common.ReportHelper;
import com.calvadex.ad.channels.utils.DirectAdStringUtils;
import com.calvadex.ad.channels.utils.DirectAdThreadPoolUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description  对应bigo渠道ad
 */
public class BigoAdManager {



    /**
     * Starts Bigo SDK init through AdChannelManager and reports its start, end and duration. The
     * listener may be null. If both switches are off, the method returns before reporting
     * anything, and the listener is never called.
     */
    public static void initBigoAdSdk(Context activity, ChannelAdConfig adConfig, DirectAdInitStatusListener directAdInitStatusListener) {

        //channel switch
        try {
            // Init needs only one enabled format: with insert off and reward on, the condition is
            // false and init proceeds.
            if (!(AEDirectAdConfigModel.isSupportBigoInsert() || AEDirectAdConfigModel.isSupportBigoReward())) { return;}

            final AdChannelType adChannelType = AdChannelType.BIGO;

            ReportHelper.reportDirectAdInitStart(adChannelType);

            // Taken just before initAdSDK and captured by both callbacks, so the reported duration
            // covers the whole init: a start at 1000 ms and onSuccess at 1350 ms reports 350.
            // elapsedRealtime is monotonic, so wall-clock changes do not skew it.
            long startTime = SystemClock.elapsedRealtime();
            AdChannelManager.getInstance().initAdSDK(adChannelType,activity, adConfig, new IAdInitListener() {

                @Override
                public void onError(int code, String msg) {
                    ReportHelper.reportDirectAdInitEnd(
                            adChannelType,
                            false,
                            SystemClock.elapsedRealtime()-startTime);
                    if (directAdInitStatusListener != null) {
                        // The SDK error is folded into one string, so code 3 with msg "boom"
                        // arrives as "code : 3,msg: boom".
                        directAdInitStatusListener.directAdSDKInitResult(adChannelType.getChannelType(), false,
                                "code : " + code + ",msg: " + msg);
                    }
                }

                @Override
                public void onSuccess() {
                    ReportHelper.reportDirectAdInitEnd(
                            adChannelType,
                            true,
                            SystemClock.elapsedRealtime()-startTime);
                    if (directAdInitStatusListener != null) {
                        // Success carries an empty message rather than null.
                        directAdInitStatusListener.directAdSDKInitResult(adChannelType.getChannelType(), true, "");
                    }
                }
            });
        }catch (Exception e) {
            // Only exceptions thrown while init is being set up land here; callbacks run after
            // initAdSDK returns are outside this try.
            ReportHelper.reportException(AdChannelType.BIGO,"initBigoAdSdk",e);
        }
    }



    /**
     * Requests reward ads for the Pa unit, then the One unit. Each non-empty id is tracked and
     * then loaded with the same adConfig and adCallBack, so one callback can receive results for
     * both units. If both ids are empty, nothing is requested and the callback is never invoked.
     */
    public static void loadBigoAdReward(ChannelAdConfig adConfig, IAdLoadListener adCallBack) {

        //channel switch
        try {
            if (!AEDirectAdConfigModel.isSupportBigoReward()) {return;}

            String adBigoRewardId1 = BigoConfigHelper.getInstance().getBigoRewardAdUnitIdPa();
            if (DirectAdStringUtils.isNotEmpty(adBigoRewardId1)) {
                // The request is tracked before the load call, so it is counted even if
                // loadRewardAd throws.
                ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.BIGO, AdFormatType.rewardAd,adBigoRewardId1);
                AdChannelManager.getInstance().loadRewardAd(AdChannelType.BIGO, adBigoRewardId1, adConfig, adCallBack);
            }


            // Both units share one try, so an exception from the first load skips the second unit.
            String adBigoRewardId2 = BigoConfigHelper.getInstance().getBigoRewardAdUnitIdOne();
            if (DirectAdStringUtils.isNotEmpty(adBigoRewardId2)) {
                ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.BIGO, AdFormatType.rewardAd,adBigoRewardId2);
                AdChannelManager.getInstance().loadRewardAd(AdChannelType.BIGO, adBigoRewardId2, adConfig, adCallBack);
            }




        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"loadBigoReward",e);
        }




    }


    /**
     * Interstitial counterpart of loadBigoAdReward, loading the Orn unit, then the One unit, under
     * the insert switch with the same shared-callback behaviour.
     */
    public static void loadBigoAdInsert(ChannelAdConfig adConfig, IAdLoadListener adCallBack) {

        //channel switch
        try {
            if (!AEDirectAdConfigModel.isSupportBigoInsert()) {return;}


            String adBigoInsertId1 = BigoConfigHelper.getInstance().getBigoInsertAdUnitIdOrn();
            if (DirectAdStringUtils.isNotEmpty(adBigoInsertId1)) {
                ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.BIGO, AdFormatType.interstitialAd,adBigoInsertId1);
                AdChannelManager.getInstance().loadIntersAd(AdChannelType.BIGO,adBigoInsertId1,adConfig,adCallBack);
            }

            String adBigoInsertId2 = BigoConfigHelper.getInstance().getBigoInsertAdUnitIdOne();
            if (DirectAdStringUtils.isNotEmpty(adBigoInsertId2)) {
                ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.BIGO, AdFormatType.interstitialAd,adBigoInsertId2);
                AdChannelManager.getInstance().loadIntersAd(AdChannelType.BIGO,adBigoInsertId2,adConfig,adCallBack);
            }




        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"loadBigoInsert",e);
        }

    }



    /**
     * Returns whatever getAllEcpmInfo holds for Bigo interstitials. It returns null when the
     * insert switch is off or the lookup throws, so callers must handle null as well as an empty
     * list.
     */
    public static List<ChannelAdConfig> getBigoInterReadyAdList() {


        try {
            if (AEDirectAdConfigModel.isSupportBigoInsert()) {
                return AdChannelManager.getInstance().getAllEcpmInfo(AdChannelType.BIGO,AdFormatType.interstitialAd);
            }
        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"getBigoInterReadyAdList",e);
        }

        return null;
    }
    /**
     * Same lookup as getBigoInterReadyAdList, but a null or empty result also triggers a
     * background load.
     */
    public static List<ChannelAdConfig> getBigoInterReadyAdListAutoLoad() {


        try {
            if (AEDirectAdConfigModel.isSupportBigoInsert()) {
                List<ChannelAdConfig> channelAdConfigList = AdChannelManager.getInstance().getAllEcpmInfo(
                        AdChannelType.BIGO,AdFormatType.interstitialAd);
                if (channelAdConfigList == null || channelAdConfigList.isEmpty()) {
                    // The async load returns at once, so this call still returns the null or empty
                    // list; newly loaded ads show up only on a later call.
                    loadBigoAdInsertAsync();
                }
                // A non-empty list is returned without starting any load.
                return channelAdConfigList;
            }
        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"getBigoInterReadyAdListAutoLoad",e);
        }

        return null;
    }

    /**
     * Runs loadBigoAdInsert on the DirectAdThreadPoolUtils executor with a fresh ChannelAdConfig.
     * Its listener only reports load end, so nothing is handed back to the caller. The insert
     * switch is checked on the pool thread inside loadBigoAdInsert.
     */
    public static void loadBigoAdInsertAsync() {

        DirectAdThreadPoolUtils.getInstance().executor(()-> {

            // Taken on the pool thread right before the request, so queue wait is excluded. Both
            // units are timed from this one point: a start at 5000 ms and onAdLoaded at 6200 ms
            // gives loadDuration 1200.
            long startTime = android.os.SystemClock.elapsedRealtime();
            loadBigoAdInsert(new ChannelAdConfig(), new IAdLoadListener() {
                @Override
                public void onError(ChannelAdConfig channelAdConfig, String adUnitId, boolean isCanTry,int err_code, String err_msg) {
                    // A null config from the channel is skipped, so nothing is reported for it.
                    if (channelAdConfig != null) {
                        try {
                            JSONObject extraObject = new JSONObject();
                            // loadStatus is 0 on failure and 1 on success. JSONObject.put declares
                            // the checked JSONException, which is why these calls sit inside a
                            // try.
                            extraObject.put("loadStatus", 0);
                            extraObject.put("errMsg", err_msg);
                            // loadDuration is written onto the callback's config before reporting,
                            // so the report, which is passed the same object, carries it.
                            channelAdConfig.loadDuration = android.os.SystemClock.elapsedRealtime() - startTime;
                            ReportHelper.requestChannelAdLoadEndAction(channelAdConfig.adChannelType,
                                    channelAdConfig.adUnitId, extraObject, channelAdConfig);
                        }catch (Exception e) {
                        }

                    }
                }

                @Override
                public void onAdLoaded(ChannelAdConfig channelAdConfig) {
                    if (channelAdConfig != null) {
                        try {
                            JSONObject extraObject = new JSONObject();
                            extraObject.put("loadStatus", 1);
                            // Same timing as the error path, measured from the single startTime.
                            channelAdConfig.loadDuration = android.os.SystemClock.elapsedRealtime() - startTime;
                            ReportHelper.requestChannelAdLoadEndAction(channelAdConfig.adChannelType,
                                    channelAdConfig.adUnitId, extraObject, channelAdConfig);
                        }catch (Exception e) {
                        }
                    }
                }
            });
        });
    }

    /**
     * Reward counterpart of getBigoInterReadyAdList: null when the reward switch is off or the
     * lookup throws.
     */
    public static List<ChannelAdConfig> getBigoRewardReadyAdList() {


        try {

            if (AEDirectAdConfigModel.isSupportBigoReward()) {
                return AdChannelManager.getInstance().getAllEcpmInfo(AdChannelType.BIGO, AdFormatType.rewardAd);
            }
        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"getBigoRewardReadyAdList",e);
        }

        return null;
    }

    /**
     * Reward counterpart of getBigoInterReadyAdListAutoLoad: a null or empty list triggers
     * loadBigoAdRewardAsync, and the same null or empty list is still returned.
     */
    public static List<ChannelAdConfig> getBigoRewardReadyAdListAutoLoad() {


        try {
            if (AEDirectAdConfigModel.isSupportBigoReward()) {
                List<ChannelAdConfig> channelAdConfigList = AdChannelManager.getInstance().getAllEcpmInfo(
                        AdChannelType.BIGO,
                        AdFormatType.rewardAd);
                if (channelAdConfigList == null || channelAdConfigList.isEmpty()) {
                    loadBigoAdRewardAsync();
                }
                return channelAdConfigList;
            }
        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"getBigoRewardReadyAdListAutoLoad",e);
        }

        return null;
    }




    /**
     * Reward counterpart of loadBigoAdInsertAsync, with the same fresh config, shared startTime
     * and report-only listener, written as an anonymous Runnable.
     */
    public static void loadBigoAdRewardAsync() {


        DirectAdThreadPoolUtils.getInstance().executor(new Runnable() {
            @Override
            public void run() {


                long startTime = android.os.SystemClock.elapsedRealtime();
                loadBigoAdReward(new ChannelAdConfig(), new IAdLoadListener() {
                    @Override
                    public void onError(ChannelAdConfig channelAdConfig, String adUnitId, boolean isCanTry, int err_code, String err_msg) {
                        if (channelAdConfig != null) {
                            try {
                                JSONObject extraObject = new JSONObject();
                                extraObject.put("loadStatus", 0);
                                extraObject.put("errMsg", err_msg);
                                // loadDuration is measured from the startTime taken on the pool
                                // thread before the reward request.
                                channelAdConfig.loadDuration = android.os.SystemClock.elapsedRealtime() - startTime;
                                ReportHelper.requestChannelAdLoadEndAction(channelAdConfig.adChannelType,
                                        channelAdConfig.adUnitId, extraObject, channelAdConfig);
                            }catch (Exception e) {
                            }

                        }
                    }

                    @Override
                    public void onAdLoaded(ChannelAdConfig channelAdConfig) {
                        if (channelAdConfig != null) {
                            try {
                                JSONObject extraObject = new JSONObject();
                                extraObject.put("loadStatus", 1);
                                channelAdConfig.loadDuration = android.os.SystemClock.elapsedRealtime() - startTime;
                                ReportHelper.requestChannelAdLoadEndAction(channelAdConfig.adChannelType,
                                        channelAdConfig.adUnitId, extraObject, channelAdConfig);
                            }catch (Exception e) {
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the reward ad that getMaxEcpmInfo picks for Bigo. It returns null when the reward
     * switch is off or the lookup throws.
     */
    public static ChannelAdConfig getBigoRewardReadyMaxAd() {


        try {
            if (AEDirectAdConfigModel.isSupportBigoReward()) {
                return AdChannelManager.getInstance().getMaxEcpmInfo(AdChannelType.BIGO, AdFormatType.rewardAd);
            }
        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"getBigoRewardReadyMaxAd",e);
        }

        return null;
    }



    /**
     * Interstitial counterpart of getBigoRewardReadyMaxAd, gated by the insert switch.
     */
    public static ChannelAdConfig getBigoInterReadyMaxAd() {


        try {
            if (AEDirectAdConfigModel.isSupportBigoInsert()) {
                return AdChannelManager.getInstance().getMaxEcpmInfo(AdChannelType.BIGO, AdFormatType.interstitialAd);
            }
        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"getBigoInterReadyMaxAd",e);
        }

        return null;
    }

    /**
     * Forwards a bidding loss for the interstitial format, passing all models and isBidding
     * unchanged. When the insert switch is off, no notice is sent.
     */
    public static void bigoInsertNotifyLoss(ChannelAdConfig lossBiddingModel,boolean isBidding,ChannelAdConfig winnerModel,ChannelAdConfig winnerSecondModel) {

        try {
            if (AEDirectAdConfigModel.isSupportBigoInsert()) {
                AdChannelManager.getInstance().directAdNotifyLoss(AdChannelType.BIGO,AdFormatType.interstitialAd,lossBiddingModel,isBidding,winnerModel,winnerSecondModel);
            }
        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"bigoInsertNotifyLoss",e);
        }
    }
    /**
     * Reward counterpart of bigoInsertNotifyLoss, gated by the reward switch.
     */
    public static void bigoRewardNotifyLoss(ChannelAdConfig lossBiddingModel,boolean isBidding,ChannelAdConfig winnerModel,ChannelAdConfig winnerSecondModel) {


        try {
            if (AEDirectAdConfigModel.isSupportBigoReward()) {
                AdChannelManager.getInstance().directAdNotifyLoss(AdChannelType.BIGO,AdFormatType.rewardAd,lossBiddingModel,isBidding,winnerModel,winnerSecondModel);
            }
        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"bigoRewardNotifyLoss",e);
        }
    }

    /**
     * Forwards a bidding win for the interstitial format with all three models passed as given. It
     * is skipped when the insert switch is off.
     */
    public static void bigoInsertNotifyWin(ChannelAdConfig lossBiddingModel,ChannelAdConfig winnerModel,ChannelAdConfig winnerSecondModel) {

        try {
            if (AEDirectAdConfigModel.isSupportBigoInsert()) {
                AdChannelManager.getInstance().directAdNotifyWin(AdChannelType.BIGO,AdFormatType.interstitialAd,lossBiddingModel,winnerModel,winnerSecondModel);
            }
        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"bigoInsertNotifyWin",e);
        }
    }
    /**
     * Reward counterpart of bigoInsertNotifyWin, gated by the reward switch.
     */
    public static void bigoRewardNotifyWin(ChannelAdConfig lossBiddingModel,ChannelAdConfig winnerModel,ChannelAdConfig winnerSecondModel) {


        try {
            if (AEDirectAdConfigModel.isSupportBigoReward()) {
                AdChannelManager.getInstance().directAdNotifyWin(AdChannelType.BIGO,AdFormatType.rewardAd,lossBiddingModel,winnerModel,winnerSecondModel);
            }
        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"bigoRewardNotifyWin",e);
        }
    }



    /**
     * Only interstitialAd and rewardAd are recognised, each gated by its own switch. Any other
     * format, including null, which compares unequal to both, falls through to false.
     */
    public static boolean isReady(AdFormatType adFormatType) {

        try {
            if (adFormatType == AdFormatType.interstitialAd) {
                if (AEDirectAdConfigModel.isSupportBigoInsert()) {
                    return AdChannelManager.getInstance().isReady(AdChannelType.BIGO,adFormatType);
                }
            }else if(adFormatType == AdFormatType.rewardAd) {
                if (AEDirectAdConfigModel.isSupportBigoReward()) {
                    return AdChannelManager.getInstance().isReady(AdChannelType.BIGO,adFormatType);
                }
            }
        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"isReady",e);
        }



        return false;
    }

    /**
     * Mirrors isReady but asks AdChannelManager whether a load is in progress. Unrecognised
     * formats, disabled switches and exceptions all yield false.
     */
    public static boolean isLoading(AdFormatType adFormatType) {

        try {
            if (adFormatType == AdFormatType.interstitialAd) {
                if (AEDirectAdConfigModel.isSupportBigoInsert()) {
                    return AdChannelManager.getInstance().isLoading(AdChannelType.BIGO,adFormatType);
                }
            }else if(adFormatType == AdFormatType.rewardAd) {
                if (AEDirectAdConfigModel.isSupportBigoReward()) {
                    return AdChannelManager.getInstance().isLoading(AdChannelType.BIGO,adFormatType);
                }
            }
        }catch (Exception e) {
            ReportHelper.reportException(AdChannelType.BIGO,"isReady",e);
        }


        return false;
    }
}

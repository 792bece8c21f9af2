/*
 * Connects a direct ad channel SDK to the app's own reporting and callbacks for interstitial and
 * rewarded ads. initDirectAdSdk must run first: it installs a report hook that sends SDK events
 * either to ChannelAdReport or to the GlDataManager trackers, and it stores the caller's listener
 * in a static field. After each network reports its init result, it preloads one interstitial and
 * one rewarded ad for that network. The load paths forward ready notices to the stored listener
 * and report load success or failure. getAllReadyMaxDirectAdInfo picks an ad, the show methods
 * report each stage of that ad before calling the caller's listener, and
 * createWAdConfigWithChannelConfig converts a picked ad into a WAdConfig.
 */
package com.unity3d.player.business.directad;

import android.app.Activity;
import android.content.Context;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.sollalio.datareport.core.api.PeDataSDKEvent;
import com.calvadex.ad.api.DirectAdChannelManager;
import com.calvadex.ad.channels.AdChannelManager;
import com.calvadex.ad.channels.api.DirectAdInitStatusListener;
import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.base.IDirectAdReport;
import com.calvadex.ad.channels.base.IIntersAdInteractionListener;
import com.calvadex.ad.channels.base.IRewardedAdInteractionListener;

import org.json.JSONObject;

/**
 * Every member is static, so the whole process shares one init listener and one report hook.
 */
public class DirectAdAndMaxManager {

    /**
     * Set by initDirectAdSdk and read by every load and show callback. It is null until then, and
     * each reader checks for null. A second init call replaces it for all later callbacks.
     */
    public static DirectAdInitStatusListener sStatusInitListener;

    /**
     * wAdConfig is not read here; the SDK receives a fresh ChannelAdConfig instead. Call this
     * before any load or show, because those paths rely on the report hook and on
     * sStatusInitListener.
     */
    public static void initDirectAdSdk(Context activity, WAdConfig wAdConfig, DirectAdInitStatusListener directAdInitStatusListener) {

        // Stored before the SDK is initialised, so the init callbacks below can already forward to
        // it.
        sStatusInitListener = directAdInitStatusListener;

        // Installed before DirectAdChannelManager.initDirectAdSdk is called, so any events the SDK
        // raises during init already find this hook.
        DirectAdChannelManager.setDirectAdReportImpl(new IDirectAdReport() {
            // Events from this overload, which carries no channel type, are dropped.
            @Override
            public void eventTracking(final boolean isRegEvent, final String event, final JSONObject props) {
            }

            @Override
            public void eventTracking(final AdChannelType adChannelType, final boolean isRegEvent, final String event, final JSONObject props, Object adConfig) {
                // A null props or a failing report throws inside this try and is swallowed, so a
                // bad event never propagates back into the SDK.
                try {
                    if(AptLog.debug){
                    }

                    // Load-start events are split by name into the interstitial and reward
                    // formats. The unit id comes from props, and a missing key yields optString's
                    // default instead of an exception.
                    if (StringUtils.equals(event, "ad_load_start_insert")) {
                        final String adUnitId = props.optString(PeDataSDKEvent.HS_AD_UNIT_ID);

                        ChannelAdReport.requestChannelAdLoadActionTrack(adChannelType, AdFormatType.interstitialAd, adUnitId);
                    } else if (StringUtils.equals(event, "ad_load_start_reward")) {
                        final String adUnitId = props.optString(PeDataSDKEvent.HS_AD_UNIT_ID);

                        ChannelAdReport.requestChannelAdLoadActionTrack(adChannelType, AdFormatType.rewardAd, adUnitId);
                    } else if (StringUtils.equals(event, "s_init_sdk")) {

                        // The init start is reported with the raw props.
                        ChannelAdReport.reportChannelAdStartInitSdk(adChannelType, props);
                    } else if (StringUtils.equals(event, "s_moudle_ad_init")) {

                        // optBoolean returns false for a missing key, so an event without the flag
                        // is reported as a failed init. The fixed -1L goes into the duration slot.
                        boolean isInited = props.optBoolean("isInited");

                        ChannelAdReport.reportChannelInitSdkStates(adChannelType, Boolean.valueOf(isInited), -1L, props);
                    } else if (StringUtils.equals(event, "ad_load_end")) {

                        // ad_load_end is ignored unless adConfig is a ChannelAdConfig. The format,
                        // unit id and duration then come from that object, not from props.
                        if(adConfig instanceof ChannelAdConfig) {
                            ChannelAdConfig deliverAdInfo = (ChannelAdConfig) adConfig;

                            // A missing loadStatus reads as 0 and is reported as a failure. Any
                            // value other than 0 or 1 reports nothing.
                            int loadStatus = props.optInt("loadStatus");//1-成功，0-失败

                            if (loadStatus == 0) {
                                String messageStr = props.optString("errMsg");
                                ChannelAdReport.reportChannelAdFailAndEnd(adChannelType, deliverAdInfo.adFormatType, deliverAdInfo, deliverAdInfo.adUnitId, messageStr, deliverAdInfo.loadDuration);
                            } else if (loadStatus == 1) {

                                // The last argument is "pa" for rewarded ads and "orn" for every
                                // other format, the same tags the direct load callbacks below
                                // pass.
                                ChannelAdReport.reportChannelAdLoadEndAndSuccess(adChannelType, deliverAdInfo.adFormatType, deliverAdInfo, deliverAdInfo.loadDuration, deliverAdInfo.adFormatType == AdFormatType.rewardAd ? "pa" : "orn");
                            }
                        }
                    } else {
                        // Every other event goes to PrisaVan. It also goes to thinking only when
                        // isRegEvent is true.
                        GlDataManager.PrisaVan.hseventTracking(event, props);

                        if (isRegEvent) {
                            GlDataManager.thinking.eventTracking(event, props);
                        }
                    }
                } catch (Exception e) {
                    if(AptLog.debug) {
                    }
                }
            }
        });

        // The SDK receives its own empty ChannelAdConfig, not anything taken from wAdConfig.
        DirectAdChannelManager.initDirectAdSdk(activity, new ChannelAdConfig(),
                new DirectAdInitStatusListener() {
                    @Override
                    public void directAdSDKInitResult(String networkName, Boolean isInit, String msg) {

                        if (sStatusInitListener != null) {
                            sStatusInitListener.directAdSDKInitResult(networkName, isInit, msg);
                        }
                        loadDirectAdInsert(true, networkName, null);
                        loadDirectAdReward(true, networkName, null);
                    }

                    @Override
                    public void directAdReadyNotify(ChannelAdConfig adConfig) {
                        // Unlike every other callback here, this one uses the captured parameter
                        // instead of the static field. It therefore keeps reaching the listener
                        // from this call even after a later init replaces sStatusInitListener.
                        if (directAdInitStatusListener != null) {
                            directAdInitStatusListener.directAdReadyNotify(adConfig);
                        }
                    }

                    // Revenue raised here is not used; revenue is reported from the show
                    // callbacks' onAdShowed instead.
                    @Override
                    public void directAdRevenue(ChannelAdConfig adConfig) {

                    }
                }
        );
    }

    /**
     * Starts one interstitial load. With isInitPreload true and a non-empty networkName it uses
     * the per-network preload entry, and otherwise the general load. Example: (true, "x", null)
     * from init preloads for network x, while (true, "", l) or (false, "x", l) takes the general
     * load. Both branches handle the result the same way.
     */
    public static void loadDirectAdInsert(boolean isInitPreload, String networkName, IAdLoadListener iAdLoadListener) {
        if(AptLog.debug) {
        }

        if (isInitPreload && StringUtils.isNotEmpty(networkName)) {

            DirectAdChannelManager.initDirectAdPreLoadInsert(networkName, new ChannelAdConfig(),
                    new IAdLoadListener() {
                        @Override
                        public void onAdLoaded(ChannelAdConfig adConfig) {
                            // Order: the app-wide listener first, then the caller's listener, then
                            // the success report. There is no try here, so an exception from
                            // either listener skips the report.
                            if (sStatusInitListener != null) {
                                sStatusInitListener.directAdReadyNotify(adConfig);
                            }

                            if (iAdLoadListener != null) {
                                iAdLoadListener.onAdLoaded(adConfig);
                            }

                            // The report needs the channel type and duration from adConfig, so a
                            // null result still reaches both listeners but is not reported.
                            if (adConfig != null) {
                                final long loadDuration = adConfig.loadDuration;
                                ChannelAdReport.reportChannelAdLoadEndAndSuccess(adConfig.adChannelType, AdFormatType.interstitialAd, adConfig, loadDuration, "orn");
                            }
                        }

                        @Override
                        public void onError(ChannelAdConfig adConfig, String adCreateId, boolean isPreloadAd, int scene, String error) {
                            // Failures are not sent to sStatusInitListener; only the caller's
                            // listener and the failure report see them.
                            if (iAdLoadListener != null) {
                                iAdLoadListener.onError(adConfig, adCreateId, isPreloadAd, scene, error);
                            }
                            if (adConfig != null) {
                                final long loadDuration = adConfig.loadDuration;
                                ChannelAdReport.reportChannelAdFailAndEnd(adConfig.adChannelType, AdFormatType.interstitialAd, adConfig, adConfig.adUnitId, error, loadDuration);
                            }
                        }
                    });
        } else {

            // Same callbacks as the preload branch. Only the SDK entry point differs, and no
            // network name is passed.
            DirectAdChannelManager.loadDirectAdInsert(new ChannelAdConfig(),
                    new IAdLoadListener() {
                        @Override
                        public void onAdLoaded(ChannelAdConfig adConfig) {
                            if (sStatusInitListener != null) {
                                sStatusInitListener.directAdReadyNotify(adConfig);
                            }
                            if (iAdLoadListener != null) {
                                iAdLoadListener.onAdLoaded(adConfig);
                            }
                            if (adConfig != null) {
                                final long loadDuration = adConfig.loadDuration;
                                ChannelAdReport.reportChannelAdLoadEndAndSuccess(adConfig.adChannelType, AdFormatType.interstitialAd, adConfig, loadDuration, "orn");
                            }
                        }

                        @Override
                        public void onError(ChannelAdConfig adConfig, String adCreateId, boolean isPreloadAd, int scene, String error) {

                            if (iAdLoadListener != null) {
                                iAdLoadListener.onError(adConfig, adCreateId, isPreloadAd, scene, error);
                            }
                            if (adConfig != null) {
                                final long loadDuration = adConfig.loadDuration;
                                ChannelAdReport.reportChannelAdFailAndEnd(adConfig.adChannelType, AdFormatType.interstitialAd, adConfig, adConfig.adUnitId, error, loadDuration);
                            }
                        }
                    });
        }
    }

    /**
     * Rewarded-ad counterpart of loadDirectAdInsert, using the same branch rule. It reports with
     * rewardAd and the "pa" tag.
     */
    public static void loadDirectAdReward(boolean isInitPreload, String networkName, IAdLoadListener iAdLoadListener) {
        if(AptLog.debug) {
        }

        if (isInitPreload && StringUtils.isNotEmpty(networkName)) {

            DirectAdChannelManager.initDirectAdPreLoadReward(networkName, new ChannelAdConfig(),
                    new IAdLoadListener() {
                        @Override
                        public void onAdLoaded(ChannelAdConfig adConfig) {
                            if (sStatusInitListener != null) {
                                sStatusInitListener.directAdReadyNotify(adConfig);
                            }
                            if (iAdLoadListener != null) {
                                iAdLoadListener.onAdLoaded(adConfig);
                            }

                            if (adConfig != null) {
                                final long loadDuration = adConfig.loadDuration;
                                ChannelAdReport.reportChannelAdLoadEndAndSuccess(adConfig.adChannelType, AdFormatType.rewardAd, adConfig, loadDuration, "pa");
                            }
                        }

                        @Override
                        public void onError(ChannelAdConfig adConfig, String adCreateId, boolean isPreloadAd, int scene, String error) {
                            if (iAdLoadListener != null) {
                                iAdLoadListener.onError(adConfig, adCreateId, isPreloadAd, scene, error);
                            }
                            if (adConfig != null) {
                                final long loadDuration = adConfig.loadDuration;
                                // In both reward branches the failure report passes adCreateId
                                // where the interstitial paths pass adConfig.adUnitId.
                                ChannelAdReport.reportChannelAdFailAndEnd(adConfig.adChannelType, AdFormatType.rewardAd, adConfig, adCreateId, error, loadDuration);
                            }
                        }
                    });
        } else {

            // General reward load, taken when isInitPreload is false or networkName is empty.
            DirectAdChannelManager.loadDirectAdReward(new ChannelAdConfig(),
                    new IAdLoadListener() {
                        @Override
                        public void onAdLoaded(ChannelAdConfig adConfig) {
                            if (sStatusInitListener != null) {
                                sStatusInitListener.directAdReadyNotify(adConfig);
                            }
                            if (iAdLoadListener != null) {
                                iAdLoadListener.onAdLoaded(adConfig);
                            }

                            if (adConfig != null) {
                                final long loadDuration = adConfig.loadDuration;
                                ChannelAdReport.reportChannelAdLoadEndAndSuccess(adConfig.adChannelType, AdFormatType.rewardAd, adConfig, loadDuration, "pa");
                            }
                        }

                        @Override
                        public void onError(ChannelAdConfig adConfig, String adCreateId, boolean isPreloadAd, int scene, String error) {
                            if (iAdLoadListener != null) {
                                iAdLoadListener.onError(adConfig, adCreateId, isPreloadAd, scene, error);
                            }
                            if (adConfig != null) {
                                final long loadDuration = adConfig.loadDuration;
                                ChannelAdReport.reportChannelAdFailAndEnd(adConfig.adChannelType, AdFormatType.rewardAd, adConfig, adCreateId, error, loadDuration);
                            }
                        }
                    });
        }
    }

    /**
     * Returns whatever DirectAdChannelManager selects for this format, which may be null. The show
     * methods treat a null or unit-less result as nothing to show and fire no callback.
     */
    public static ChannelAdConfig getAllReadyMaxDirectAdInfo(AdFormatType adFormatType) {
        ChannelAdConfig adConfig = DirectAdChannelManager.getMaxPriceDirectAdAndNotifyBiddingResult(adFormatType);
        if(AptLog.debug) {

        }
        return adConfig;
    }


    /**
     * Wraps the caller's listener so that each SDK event is reported first and then forwarded.
     * Every report sits in its own try, so a reporting failure never stops the caller's callback.
     * If adConfig is null or has an empty adUnitId, nothing is shown and no callback fires.
     */
    public static void showDirectAdInters(final Activity activity, String sceneId, ChannelAdConfig adConfig, final DirectAdRepInterstitialAdShowListener adRevenueShowListener) {
        try {
            showDirectAdIntersImpl(activity, sceneId, adConfig, new IIntersAdInteractionListener() {
                @Override
                public void onAdShowed(ChannelAdConfig adConfig) {
                    try {
                        // A show counts as both a show success and a revenue event. The separate
                        // try blocks let the revenue report run even if the show report throws.
                        ChannelAdReport.reportChannelAdShowSuccess(adConfig.adChannelType, AdFormatType.interstitialAd, adConfig, sceneId);
                    } catch (Exception e) {
                    }

                    try {
                        ChannelAdReport.reportChannelAdRevenue(adConfig.adChannelType, adConfig, "appLovin_sdk_ad_revenue", sceneId);

                        if (sStatusInitListener != null) {
                            // Revenue reaches the app-wide listener only through this path, after
                            // the revenue report has succeeded.
                            sStatusInitListener.directAdRevenue(adConfig);
                        }

                    } catch (Exception e) {
                    }

                    if (adRevenueShowListener != null) {
                        adRevenueShowListener.onInterstitialAdShowSuccess(adConfig);
                    }
                }

                @Override
                public void onAdClicked(ChannelAdConfig adConfig) {
                    try {
                        // A click is reported and then forwarded.
                        ChannelAdReport.reportChannelAdClick(adConfig.adChannelType, AdFormatType.interstitialAd, adConfig, sceneId);
                    } catch (Exception e) {
                    }
                    if (adRevenueShowListener != null) {
                        adRevenueShowListener.onInterstitialAdClicked(adConfig);
                    }
                }

                @Override
                public void onAdRevenue(ChannelAdConfig config) {

                }

                @Override
                public void onAdDismissed(ChannelAdConfig adConfig) {
                    try {
                        // On dismissal the close is reported before the caller is notified.
                        ChannelAdReport.reportChannelAdClosed(adConfig.adChannelType, AdFormatType.interstitialAd, adConfig, sceneId);
                    } catch (Exception e) {
                    }
                    if (adRevenueShowListener != null) {
                        adRevenueShowListener.onInterstitialAdClosed(adConfig);
                    }

                }

                @Override
                public void onAdShowFailed(ChannelAdConfig adConfig, int scene, String error) {

                    try {
                        // A show failure is reported with this method's sceneId; the SDK's own
                        // scene argument is not used.
                        ChannelAdReport.reportChannelAdShowFail(adConfig.adChannelType, AdFormatType.interstitialAd, sceneId, adConfig, error);
                    } catch (Exception e) {
                    }
                    if (adRevenueShowListener != null) {
                        adRevenueShowListener.onInterstitialAdShowError(adConfig, error);
                    }

                }
            });
        } catch (Exception e) {
            if(AptLog.debug) {
            }
        }
    }

    /**
     * Shows only when adConfig exists and has a non-empty adUnitId. Otherwise it returns silently,
     * so no start-show is reported and no listener is called. The start-show report, labelled with
     * the fixed "plan1", is sent before the channel call and cannot block it.
     */
    private static void showDirectAdIntersImpl(final Activity activity, String sceneId, ChannelAdConfig adConfig, IIntersAdInteractionListener intersAdInteractionListener) {
        try {
            if (adConfig != null && StringUtils.isNotEmpty(adConfig.adUnitId)) {

                try {
                    ChannelAdReport.reportChannelAdStartShow(adConfig.adChannelType, AdFormatType.interstitialAd, adConfig, sceneId, "plan1");
                }catch (Exception e){}

                // adConfig.adChannelType selects which channel displays the ad.
                AdChannelManager.getInstance().showIntersAd(adConfig.adChannelType, activity, adConfig.adUnitId,
                        adConfig, intersAdInteractionListener);
            }
        } catch (Exception e) {
            if(AptLog.debug) {
            }
        }
    }

    /**
     * Rewarded-ad counterpart of showDirectAdInters. It adds two events: the user reward report on
     * close and the earned-reward callback.
     */
    public static void showDirectRewardAd(Activity activity, String sceneId, ChannelAdConfig adConfig, DirectSteRewardAdShowListener adRevenueShowListener) {

        try {
            showDirectRewardAdImpl(activity, sceneId, adConfig, new IRewardedAdInteractionListener() {

                @Override
                public void onAdShowed(ChannelAdConfig adConfig) {

                    try {
                        ChannelAdReport.reportChannelAdShowSuccess(adConfig.adChannelType, AdFormatType.rewardAd, adConfig, sceneId);
                    } catch (Exception e) {
                    }

                    try {
                        // As with interstitials, the revenue report and the push to
                        // sStatusInitListener share one try, so the listener is skipped if the
                        // report throws.
                        ChannelAdReport.reportChannelAdRevenue(adConfig.adChannelType, adConfig, "appLovin_sdk_ad_revenue", sceneId);

                        if (sStatusInitListener != null) {
                            sStatusInitListener.directAdRevenue(adConfig);
                        }
                    } catch (Exception e) {
                    }

                    if (adRevenueShowListener != null) {
                        adRevenueShowListener.onRewardAdShowSuccess(adConfig);
                    }
                }

                @Override
                public void onAdClicked(ChannelAdConfig adConfig) {

                    try {
                        ChannelAdReport.reportChannelAdClick(adConfig.adChannelType, AdFormatType.rewardAd, adConfig, sceneId);
                    } catch (Exception e) {
                    }
                    if (adRevenueShowListener != null) {
                        adRevenueShowListener.onRewardAdClicked(adConfig);
                    }

                }

                @Override
                public void onAdRevenue(ChannelAdConfig adConfig) {

                }

                @Override
                public void onAdDismissed(ChannelAdConfig adConfig, boolean isReward) {
                    try {
                        // The close and user-reward reports share one try, so a throwing close
                        // report skips the reward report. The caller still receives
                        // onRewardAdClosed, with isReward autoboxed to Boolean.
                        ChannelAdReport.reportChannelAdClosed(adConfig.adChannelType, AdFormatType.rewardAd, adConfig, sceneId);

                        ChannelAdReport.reportChannelAdUserReward(adConfig.adChannelType, adConfig, isReward);
                    } catch (Exception e) {
                    }
                    if (adRevenueShowListener != null) {
                        adRevenueShowListener.onRewardAdClosed(adConfig, isReward);
                    }

                }

                @Override
                public void onAdShowFailed(ChannelAdConfig adConfig, int scene, String error) {
                    try {
                        // The failure is reported with sceneId and the SDK's error text.
                        ChannelAdReport.reportChannelAdShowFail(adConfig.adChannelType, AdFormatType.rewardAd, sceneId, adConfig, error);
                    } catch (Exception e) {
                    }

                    if (adRevenueShowListener != null) {
                        adRevenueShowListener.onRewardAdShowError(adConfig, error);
                    }
                }

                @Override
                public void onUserEarnedReward(ChannelAdConfig adConfig) {

                    // The earned reward is forwarded without a report of its own; the reward
                    // outcome is reported at dismissal through isReward.
                    if (adRevenueShowListener != null) {
                        adRevenueShowListener.onUserRewarded(adConfig);
                    }
                }

                @Override
                public void onUserEarnedRewardFail(int scene, String error) {

                }
            });

        } catch (Exception e) {
            if(AptLog.debug) {
            }
        }
    }

    /**
     * Same guard and start-show report as showDirectAdIntersImpl, but it calls showRewardAd with
     * the rewarded listener.
     */
    private static void showDirectRewardAdImpl(final Activity activity, String sceneId, ChannelAdConfig adConfig, IRewardedAdInteractionListener iRewardedAdInteractionListener) {

        try {
            if (adConfig != null && StringUtils.isNotEmpty(adConfig.adUnitId)) {

                try {
                    ChannelAdReport.reportChannelAdStartShow(adConfig.adChannelType, AdFormatType.rewardAd, adConfig, sceneId, "plan1");
                }catch (Exception e){}

                AdChannelManager.getInstance().showRewardAd(adConfig.adChannelType, activity, adConfig.adUnitId,
                        adConfig, iRewardedAdInteractionListener);

            }
        } catch (Exception e) {
            if(AptLog.debug) {
            }
        }
    }

    /**
     * Copies the shared fields into a new WAdConfig tagged with platformType "max". A null input
     * returns null. A format other than interstitial or reward leaves adType at whatever WAdConfig
     * sets by default.
     */
    public static WAdConfig createWAdConfigWithChannelConfig(ChannelAdConfig channelAdConfig) {

        if (channelAdConfig != null) {
            WAdConfig wAdConfig = new WAdConfig();
            wAdConfig.networkName = channelAdConfig.networkName;
            wAdConfig.adCreateId = channelAdConfig.adCreateId;
            wAdConfig.adUnitId = channelAdConfig.adUnitId;
            wAdConfig.adRevenue = channelAdConfig.adRevenue;
            wAdConfig.adCreateReviewId = channelAdConfig.adCreateReviewId;
            if (channelAdConfig.adFormatType == AdFormatType.interstitialAd) {
                wAdConfig.adType = WAdConfig.AdType.interAd;
            } else if (channelAdConfig.adFormatType == AdFormatType.rewardAd) {
                wAdConfig.adType = WAdConfig.AdType.rewardAd;
            }
            wAdConfig.networkPlacement = channelAdConfig.networkPlacement;
            wAdConfig.platformType = "max";
            return wAdConfig;
        }
        return null;
    }

    /**
     * Caller-side contract for showDirectRewardAd; each method runs after the matching report has
     * been attempted.
     */
    public interface DirectSteRewardAdShowListener {

        void onRewardAdShowSuccess(ChannelAdConfig adConfig);

        /**
         * Called from onAdClicked after the click report.
         */
        void onRewardAdClicked(ChannelAdConfig adConfig);

        /**
         * @param adConfig
         * @param isReward 广告是否复合奖励条件，true复合，false不符合
         */
        void onRewardAdClosed(ChannelAdConfig adConfig, Boolean isReward);

        /**
         * msg is the error string passed to onAdShowFailed.
         */
        void onRewardAdShowError(ChannelAdConfig adConfig, String msg);

        /**
         * Fires from onUserEarnedReward, separately from the isReward flag that arrives with
         * onRewardAdClosed.
         */
        void onUserRewarded(ChannelAdConfig adConfig);

    }

    /**
     * Caller-side contract for showDirectAdInters; each method runs after the matching report has
     * been attempted.
     */
    public interface DirectAdRepInterstitialAdShowListener {
        void onInterstitialAdShowSuccess(ChannelAdConfig adConfig);

        void onInterstitialAdClicked(ChannelAdConfig adConfig);

        void onInterstitialAdClosed(ChannelAdConfig adConfig);

        /**
         * msg is the error string from onAdShowFailed.
         */
        void onInterstitialAdShowError(ChannelAdConfig adConfig, String msg);
    }

}

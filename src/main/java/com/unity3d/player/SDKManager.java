/*
 * Runs the game's startup config fetch and ad lifecycle as one shared singleton. init hands
 * control to the game at once, then requests a server config whose response picks an ad stack
 * (NASA_30 through AB30Manager, LEGACY_20 through FiAdManager and AdController) and stores
 * privacy, country and feature flags. onAsyncInitSDK runs after that response or a 15-second
 * timer, whichever claims isInit first, or at once when offline; AdInit then starts the ad SDK if
 * privacy allows. Game calls to load, show and hide ads check the static switches and ADSDK_Init,
 * go to the chosen stack, and report back through SDKBridge and analytics.
 */
package com.unity3d.player;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.fenletra.sdk.hsabtest.v2base.HsAbTestManager;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.SeiAdConst;
import com.sollalio.ad.almax.base.StrAdInitStatusListener;
import com.sollalio.ad.almax.business.MaxSdkUtils;
import com.sollalio.ad.almax.business.SharedPrefsUtils;
import com.sollalio.ad.almax.type.banner.AlBannerAdListener;
import com.sollalio.ad.almax.type.banner.PBannerTrackHelper;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.ad.business.logic.IAdLogicListener;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.SPHelper;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.sollalio.datareport.core.api.PeDataSDKEvent;
import com.bugsnag.android.Bugsnag;
import com.calvadex.ad.channels.AEDirectAdConfigModel;
import com.calvadex.ad.channels.api.DirectAdInitStatusListener;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.fenvovia.network.client.RequestListener;
import com.fenvovia.network.monitor.NetworkMonitor;
import com.google.common.util.concurrent.AtomicDouble;
import com.unity3d.player.abtest.talnetix.TalneTixAdVoiceMute01Helper;
import com.unity3d.player.abtest.v2base.HsAbTestHelper;
import com.unity3d.player.ad.AdqQualityCallBack;
import com.unity3d.player.ad.talnetix.TalneTixFirstInit;
import com.unity3d.player.ad.anr.AnrDeviceManager;
import com.unity3d.player.ad.collectdata.safedkinfo.SafeDkInfoManager;
import com.unity3d.player.blackswan.BlackSwanController;
import com.unity3d.player.business.AppBusinessHelper;
import com.unity3d.player.business.LowestBusinessHelper;
import com.unity3d.player.business.directad.DirectAdAndMaxManager;
import com.unity3d.player.controller.AdController;
import com.unity3d.player.controller.UmpController;
import com.unity3d.player.model.GetAdRevenueModel;
import com.unity3d.player.model.GetInfoModel;
import com.unity3d.player.performance.CheckConfigHelper;
import com.unity3d.player.privacy.PrivacyController;
import com.unity3d.player.push.PushManager;
import com.unity3d.player.utils.DeviceUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the ad state for the app: static fields for switches, unit ids and server values, instance
 * fields for init, replay and banner state.
 */
public class SDKManager {

    private static final String TAG = "SDKManager";
    /**
     * Master ad switch. When false, every load, show and banner method returns early, and AdInit
     * only runs SPHelper.optimizeSpTask. showInsert and showReward then log the refused show under
     * s_ad_show_action_opt rather than s_ad_show_action.
     */
    public static boolean isADShow = true;
    /**
     * Interstitial switch: loadInsert and showInsert return early when it is false, and showInsert
     * then logs the refusal to the _opt event.
     */
    public static boolean isInsertShow = true;
    /**
     * Rewarded switch, used like isInsertShow; when it or isADShow is false, showReward closes
     * with result "true" instead of "false".
     */
    public static boolean isRewardShow = true;
    /**
     * Checked by the banner methods only after isADShow, ADSDK_Init and the activity; AdInit does
     * not read it, so banner ids are still configured.
     */
    public static boolean isBannerShow = true;//banner 总开关
    /**
     * Edge that the legacy showBanner applies: true places the banner at Bottom, false at Top.
     */
    public static boolean isBannerShowBottom = true;
    /**
     * Banner space as a share of screen height; showBanner applies it only when above zero,
     * otherwise the space already set is kept.
     */
    public static float bannerSpace = 0f;
    public static boolean isOpenHSAnalyticsSDK = false;
    /**
     * MMKV key for the receiver URL taken from the config response.
     */
    public static final String KEY_HS_SERVER_URL = "key_hs_server_url";

    /**
     * Set true only in the legacy init callback, and set even when that callback reports failure.
     * Every load, show and banner method waits on it, and AdInit returns early once it is set, so
     * the SDK is not initialised again.
     */
    public boolean ADSDK_Init = false;

    /**
     * Stays UNKNOWN until the config response or AdInit decides. The response moves UNKNOWN to
     * NASA_30 only when ad_from is "ab", and sets LEGACY_20 otherwise; AdInit turns UNKNOWN into
     * LEGACY_20. So when the 15-second fallback reaches AdInit before the response, an "ab"
     * response can no longer switch to NASA_30.
     */
    private AdSdkVersion mAdSdkVersion = AdSdkVersion.UNKNOWN;

    /**
     * The data object under ad_info, kept only for an "ab" response while isADShow is true;
     * AB30Manager.init receives it, and it is null when the response had none or never arrived.
     */
    private JSONObject adInfoData = null;

    /**
     * Which ad stack the load, show and banner methods route to: NASA_30 goes to AB30Manager,
     * LEGACY_20 to FiAdManager and AdController.
     */
    public enum AdSdkVersion {
        UNKNOWN,
        NASA_30,
        LEGACY_20
    }

    /**
     * Set by init; the banner methods return early while it is null.
     */
    public static UnityPlayerActivity appActivity;
    /**
     * Ad platform, "max" by default; the getConfigFromServer callbacks switch it to "admob".
     * AdInit applies local ids only for "max", and setCountryCode reads the country from the ad
     * SDK only for "max".
     */
    public static String platformType = "max";

    /**
     * Set true each time the consent flow started for an eea response calls back.
     */
    public static AtomicBoolean isOpenUmp = new AtomicBoolean(false);
    /**
     * Set when AdInit was refused by PrivacyController; the consent callbacks re-run AdInit only
     * while it is set and isInitAd now allows ads.
     */
    public static AtomicBoolean isBlockerByGDPR = new AtomicBoolean(false);
    /**
     * Unit ids set by the getConfigFromServer callbacks; AdInit uses them, marking the source as
     * "s1", only when all three are non-empty.
     */
    public static String maxBannerId = "";
    public static String maxInterstitialId = "";
    public static String maxRewardId = "";
    /**
     * Set by the legacy showBanner; nothing here clears it.
     */
    public static boolean bannerShowed = false;

    /**
     * Records that the game asked for a banner, including before init; doTaskFromUnity consumes it
     * once to show the banner after the SDK is ready.
     */
    AtomicBoolean isCallShowBannerFromUnity = new AtomicBoolean(false);
    AtomicBoolean isCallLoadInterFromUnity = new AtomicBoolean(false);
    AtomicBoolean isCallLoadRVFromUnity = new AtomicBoolean(false);

    /**
     * Country code: taken from the config response, then replaced by setCountryCode when the ad
     * SDK reports ready.
     */
    public static String countryCode = "";

    /**
     * Way marker. "normal" makes initRequest store adwaynum and makes AdInit load the lowest
     * config, and it is the opt value sent to Bugsnag while running_status is "normal".
     */
    public static String s_optimize_userwaynum = "normal";

    public static String userScheme = "9999";
    /**
     * Claimed with compareAndSet by the config response and by the 15-second timer, so only the
     * first of them calls onAsyncInitSDK.
     */
    AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * Raw wfconfig object from the config response, stored without parsing.
     */
    public static JSONObject wfconfig;

    /**
     * Any value other than "normal" is reported by setRunningStatus and replaces
     * s_optimize_userwaynum as the opt value sent to Bugsnag.
     */
    public static String running_status = "normal";

    /**
     * True while the legacy banner is hidden by InVisibleBanner; VisibleBanner acts only then and
     * resets it.
     */
    public boolean isVisibleBanner = false;
    /**
     * Show counts read from storage by init; the show-success callbacks update the stored counts
     * and VSPUtils, not these fields, so these keep their startup values.
     */
    public int interShowTimes = 0;
    public int rewardShowTimes = 0;

    /**
     * Passed to upload_game_end_revenue with every non-banner revenue event.
     */
    public static String gameRevenueParams = "";
    /**
     * Copied from the isUnderR field of the config response when present.
     */
    public static boolean isUnderR = false;
    /**
     * True after the legacy showBanner or VisibleBanner, false after InVisibleBanner.
     */
    public static boolean bannerReadyShow = false;

    /**
     * Private, so getInstance is the only way in; SingletonHolder creates the instance on first
     * use, and Java class initialisation makes that creation happen once even across threads.
     */
    private SDKManager() {

    }

    public static class SingletonHolder {
        private static final SDKManager INSTANCE = new SDKManager();

        private SingletonHolder() {
        }
    }

    public static SDKManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Callback for init; toGame runs synchronously at the start of init, before any network or SDK
     * work.
     */
    public interface SDKListener {
        void toGame();
    }

    /**
     * Device properties sent as a user property by setUserSet when non-empty.
     */
    public static String s_device_properties = "";
    /**
     * 初始化相关逻辑
     *
     * @param listener
     */
    public void init(UnityPlayerActivity objAppactivity, SDKListener listener) {
        // Entry point from the activity. The order is: the game is released first, stored show
        // counts are pushed into VSPUtils, then config and ad init start, either through the
        // server request or, offline, directly.
        appActivity = objAppactivity;
        listener.toGame();

        // Restore the show counts persisted by the show-success callbacks, so VSPUtils starts from
        // the stored totals.
        interShowTimes = VSPUtils.getInstance().getInt("inter_times", 0);
        rewardShowTimes = VSPUtils.getInstance().getInt("reward_times", 0);
        VSPUtils.getInstance().setInterTimes(interShowTimes);
        VSPUtils.getInstance().setRewardTimes(rewardShowTimes);

        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            // The fallback timer starts before the request, so a slow or failed request still
            // leads to ad init after 15 seconds.
            defaultInitSDKTimerTask();
            initRequest();
            HsAbTestHelper.initHsAbTester(appActivity, System.currentTimeMillis());
        } else {
            // Offline: skip the config request and init with local state; mAdSdkVersion is still
            // UNKNOWN, so AdInit picks LEGACY_20.
            onAsyncInitSDK();
        }
        // When connectivity returns, reload interstitial and rewarded ads, but only once SDKBridge
        // reports the SDK as initialised.
        NetworkMonitor.getInstance().addNetworkResumeListener(() -> {
            if (SDKBridge.isSdkInit.get()) {
                loadInsert();
                loadReward();
            }
        });

        // Startup events and the running-status report go to the thread pool, so init does not
        // wait for them.
        ThreadPoolUtils.getInstance().executor(() -> {
            SDKKeybehaviors.event.appStartups();
            SDKKeybehaviors.event.UserActive();
            setRunningStatus();
        });
    }

    /**
     * Starts the ad SDK. Runs from onAsyncInitSDK, and again from the consent callbacks when
     * privacy blocked the first try. The privacy gate, the isADShow switch and ADSDK_Init are
     * checked in that order, then the chosen stack is initialised.
     */
    public void AdInit() {
        // No config response has decided yet, so the legacy stack is fixed here; an "ab" response
        // arriving later can no longer select NASA_30.
        if (mAdSdkVersion == AdSdkVersion.UNKNOWN) mAdSdkVersion = AdSdkVersion.LEGACY_20;
        // A privacy refusal is remembered in isBlockerByGDPR so that a later consent callback can
        // retry this method.
        if (!PrivacyController.getInstance().isInitAd()) {
            isBlockerByGDPR.set(true);
            return;
        }
        // Fifteen seconds later, if the do-not-sell option is shown, report its stored setting;
        // this is scheduled on every call that passes the privacy gate, including calls that then
        // return early.
        ThreadPoolUtils.getInstance().schedule(() -> {
            if (PrivacyController.getInstance().isShowDoNotSell()) {
                int do_not_sell_int = VSPUtils.getInstance().getMMKV().getInt("key_do_not_sell_int", 0);
                String do_not_sell_type;
                // The stored int maps by sign: 0 gives "default", any positive value "yes", any
                // negative value "no"; for example -1 reports "no".
                if (do_not_sell_int == 0) {
                    do_not_sell_type = "default";
                } else if (do_not_sell_int > 0) {
                    do_not_sell_type = "yes";
                } else {
                    do_not_sell_type = "no";
                }
                GlDataManager.thinking.eventTracking("s_privacy_action",
                        new JsonBuilder().put("sell_set", do_not_sell_type).builder());
            }
        }, 15, TimeUnit.SECONDS);

        // Ads switched off: only the SharedPreferences task runs and no SDK is started.
        if (!isADShow) {
            SPHelper.optimizeSpTask();
            return;
        }

        // ADSDK_Init is set only by the legacy init callback, so any call after that callback
        // stops here.
        if (ADSDK_Init) {
            return;
        }

        // NASA_30: legacy state is cleared, then AB30Manager is initialised with the ad_info data
        // from the config response.
        if (mAdSdkVersion == AdSdkVersion.NASA_30) {
            AB30Manager.getInstance().clearAB20();
            Application application = null;
            // Prefer the application context kept in App and fall back to the activity's
            // application; with neither available, init is skipped.
            if (App.mAppContext instanceof Application) {
                application = (Application) App.mAppContext;
            } else if (appActivity != null)
                application = appActivity.getApplication();

            if (application == null) return;

            AB30Manager.getInstance().init(application, adInfoData);
        } else {
            // Legacy stack: clear the NASA_30 state, then build the config passed to
            // FiAdManager.initAdSDK.
            AB30Manager.getInstance().clearAB30();
            AB30Manager.getInstance().setAdFromPublicProperty("xy:normal");
            // do init
            WAdConfig adc = new WAdConfig();
            adc.interstitial.max.adUnitId2 = "selective";
            adc.platformType = platformType;
            // Default banner space of 15 dp, converted to pixels; showBanner may replace it with a
            // share of screen height.
            adc.banner.space = DeviceUtils.dp2px(15);
            // Server-provided ids win when all three arrived; otherwise, for "max" only, ids come
            // from the lowest config or from the literal ids below. For "admob" with missing ids,
            // no unit id is set here.
            if (StringUtils.isNotEmpty(maxBannerId) && StringUtils.isNotEmpty(maxInterstitialId) &&
                    StringUtils.isNotEmpty(maxRewardId)) {
                adc.banner.adUnitId = maxBannerId;
                adc.interstitial.max.adUnitId = maxInterstitialId;
                adc.reward.max.adUnitId = maxRewardId;
                VSPUtils.getInstance().setsFrom("s1");
            } else if(StringUtils.equals("max", adc.platformType)) {
                VSPUtils.getInstance().setsFrom("local");
                // With "normal", the lowest config supplies the ids; any other marker uses the
                // literal ids.
                if(StringUtils.equals("normal", s_optimize_userwaynum)) {
                    initAdConfigByLowest(adc);
                } else {
                    adc.banner.adUnitId = "YOUR_MAX_BANNER_AD_UNIT_ID";
                    adc.interstitial.max.adUnitId = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
                    adc.reward.max.adUnitId = "YOUR_MAX_REWARD_AD_UNIT_ID";
                    //重置max输入时的广告id
                    SharedPrefsUtils.setMaxSelectiveIds("YOUR_MAX_BANNER_AD_UNIT_ID,YOUR_MAX_INTERSTITIAL_AD_UNIT_ID,YOUR_MAX_REWARD_AD_UNIT_ID");
                }
            }

            //支持直投(场景)插屏/激励广告,开启初始化
            if (AEDirectAdConfigModel.isSupportDirectAdInsert() || AEDirectAdConfigModel.isSupportDirectAdReward()) {
                // Direct ads are initialised before the main SDK when either direct format is
                // supported; their revenue goes to SDKKeybehaviorsDirectAd, and their ready and
                // init-result callbacks do nothing.
                DirectAdAndMaxManager.initDirectAdSdk(appActivity, adc, new DirectAdInitStatusListener() {
                    @Override
                    public void directAdRevenue(ChannelAdConfig channelAdConfig) {
                        SDKKeybehaviorsDirectAd.uploadKeyData(channelAdConfig);
                    }

                    @Override
                    public void directAdReadyNotify(ChannelAdConfig adConfig) {
                    }

                    @Override
                    public void directAdSDKInitResult(String channelType, Boolean isSuccess, String error) {

                    }
                });
            }

            // Starts the main ad SDK; its callbacks mark init as done and handle every paid
            // impression in adRevenue.
            FiAdManager.initAdSDK(appActivity, adc, new StrAdInitStatusListener() {
                @Override
                public void adSDKInitResult(Boolean aBoolean, String countryCode) {
                    // Marked ready first, so that the loads doTaskFromUnity starts pass their
                    // ADSDK_Init guards; the callback's countryCode parameter hides the static
                    // field inside this method.
                    ADSDK_Init = true;
                    doTaskFromUnity();
                    setCountryCode();

                    // Five seconds later, tag Bugsnag with country, platform and opt, and persist
                    // the callback's country code with a marker for an empty one; any exception
                    // here is swallowed.
                    ThreadPoolUtils.getInstance().schedule(() -> {
                        try {
                            if (Bugsnag.isStarted()) {
                                Bugsnag.addMetadata("account", "countryCode", countryCode);
                                Bugsnag.addMetadata("account", "platformType", platformType);
                                if (running_status.equals("normal")) {
                                    Bugsnag.addMetadata("account", "opt", s_optimize_userwaynum);
                                } else {
                                    Bugsnag.addMetadata("account", "opt", running_status);
                                }
                            }
                            if ("".equals(countryCode)) {
                                VSPUtils.getInstance().putString("countryCode", "n2");//n2空字符串2的意思
                            } else {
                                VSPUtils.getInstance().putString("countryCode", countryCode);
                            }

                            TalneTixAdVoiceMute01Helper.getInstance().localData();
                        } catch (Exception ignored) {

                        }
                    }, 5000, TimeUnit.MILLISECONDS);
                }

                @Override
                public void adReadyNotify(WAdConfig adConfig) {
                    switch (adConfig.adType) {
                        case interAd:
                            break;
                        case rewardAd:
                            break;
                        case bannerAd:
                            break;
                    }
                }

                // Called for each paid impression. Posts the revenue in USD to
                // GlDataManager.appsflyer, updates show counts, flags zero or negative revenue,
                // tells the game about non-banner revenue, then runs the uploads on the thread
                // pool.
                @Override
                public void adRevenue(WAdConfig adConfig) {
                    Map<String, String> revenueMap = new HashMap<>();

                    revenueMap.put("event_revenue_currency", "USD");
                    revenueMap.put("app_version_code", String.valueOf(1391));
                    revenueMap.put("mediation_network", "applovinmax");
                    revenueMap.put("event_revenue", String.valueOf(adConfig.adRevenue));

                    GlDataManager.appsflyer.adRevenue(revenueMap, adConfig.networkName, adConfig.adRevenue);

                    MaxSdkUtils.addAdShowCountOnAdRevenue(adConfig, platformType);
                    // Zero or negative revenue is still passed on below, but it is logged with
                    // catch code 1060 first.
                    if (adConfig.adRevenue <= 0) {
                        GlDataManager.thinking.eventTracking("s_app_listener_catch",
                                new JsonBuilder().put("s_stage", "ad_revenue").put("s_catch_msg", "ad revenue is <= 0")
                                        .put("network_name", adConfig.networkName)
                                        .put("ad_type", adConfig.adType)
                                        .put("ad_revenue", adConfig.adRevenue)
                                        .put("ad_review_id", adConfig.adCreateReviewId)
                                        .put("ad_create_id", adConfig.adCreateId)
                                        .put("s_catch_code", "1060").builder());
                    }

                    // Only interstitial and rewarded revenue goes to the game through OnAdIncome,
                    // as JSON with ad_revenue and ad_type.
                    if (adConfig.adType != WAdConfig.AdType.bannerAd) {
                        JsonBuilder jsonBuilder = new JsonBuilder();
                        jsonBuilder.put("ad_revenue", adConfig.adRevenue);
                        jsonBuilder.put("ad_type", adConfig.adType.toString());
                        SDKBridge.OnAdIncome(jsonBuilder.builder().toString());
                    }

                    // The uploads run off the callback thread; banner revenue takes the else
                    // branch below, and non-banner revenue feeds the IPU and game-end uploads.
                    ThreadPoolUtils.getInstance().executor(() -> {
                        if (adConfig.adType != WAdConfig.AdType.bannerAd) {
                            SDKKeybehaviors.uploadAdForIPU();
                        }
                        SDKKeybehaviors.revenue.upload_revenue(adConfig);
                        uploadAdToAF(adConfig.adType.toString(), adConfig.adRevenue);
                        SDKKeybehaviors.revenue.uploadAdToAFUnity(adConfig);

                        SDKKeybehaviors.revenue.TAICHI001(adConfig);
                        SDKKeybehaviors.revenue.TAICHI(adConfig, "010");
                        SDKKeybehaviors.revenue.TAICHI(adConfig, "005");
                        SDKKeybehaviors.revenue.TAICHI(adConfig, "008");
                        SDKKeybehaviors.revenue.TAICHI(adConfig, "014");
                        SDKKeybehaviors.revenue.TAICHI(adConfig, "015");
                        SDKKeybehaviors.revenue.TAICHI(adConfig, "020");
                        SDKKeybehaviors.revenue.TAICHI(adConfig, "030");
                        SDKKeybehaviors.revenue.TAICHI(adConfig, "050");
                        SDKKeybehaviors.revenue.uploadCustom72Revenue(adConfig);
                        SDKKeybehaviors.revenue.upload_s_ad_revenue_to_af_fb(adConfig);
                        if (adConfig.adType != WAdConfig.AdType.bannerAd) {
                            //游戏结束总收入
                            SDKKeybehaviors.revenue.uploadsCustom1Revenue(adConfig);
                            SDKKeybehaviors.revenue.upload_game_end_revenue(adConfig, gameRevenueParams);
                            SDKKeybehaviors.revenue.uploadAdToAF2(adConfig.adType.toString(), adConfig.adRevenue);
                        } else {
                            // Only positive banner revenue is added to bannerRevenueSum: a 0.002
                            // impression adds 0.002, a zero one adds nothing.
                            if (adConfig.adRevenue > 0) {
                                bannerRevenueSum.addAndGet(adConfig.adRevenue);
                            }
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // The tracked banner event floors revenue at 0, so a negative
                                // value is recorded as 0.
                                if (adConfig.adRevenue <= 0) {
                                    jsonObject.put(SeiAdConst.INSTANCE.getKEY_REVENUE(), 0);
                                } else {
                                    jsonObject.put(SeiAdConst.INSTANCE.getKEY_REVENUE(), adConfig.adRevenue);
                                }
                                PBannerTrackHelper.Companion.getInstance().setUploadEvents("s_ab_banner_revenue_1370");
                                PBannerTrackHelper.Companion.getInstance().addTrackObjToList(jsonObject);
                            } catch (Exception ignore) {
                            }
                            SDKKeybehaviors.revenue.bannerTAICHI001(adConfig);
                        }

                        // AdController is given every impression, banners included, as the last
                        // step.
                        AdController.getInstance().adRevenue(appActivity, adConfig);
                    });
                }
            });
        }
    }

    /**
     * Builds ad ids from the stored lowest config. The max callback writes the ids both into the
     * statics and into adc, so this init uses them through adc as long as the callback has run by
     * the time initAdSDK reads adc; the admob callback only switches platformType. Failures are
     * logged with catch code 2040 and leave adc without ids.
     */
    private void initAdConfigByLowest(WAdConfig adc) {
        String lowestString = LowestBusinessHelper.getLowestJson();
        try {
            JSONObject jsonObject = new JSONObject(lowestString);
            AdController.getInstance().getConfigFromServer(appActivity, jsonObject, new IAdLogicListener() {
                @Override
                public void onMaxLogic(String maxInterstitialId, String maxRewardId, String maxBannerId, String extraData) {
                    SDKManager.platformType = "max";
                    SDKManager.maxInterstitialId = maxInterstitialId;
                    SDKManager.maxRewardId = maxRewardId;
                    SDKManager.maxBannerId = maxBannerId;

                    adc.banner.adUnitId = maxBannerId;
                    adc.interstitial.max.adUnitId = maxInterstitialId;
                    adc.reward.max.adUnitId = maxRewardId;
                }

                @Override
                public void onAdmobLogic() {
                    SDKManager.platformType = "admob";
                }
            });
        } catch (Exception e) {
            GlDataManager.thinking.eventTracking("s_app_listener_catch",
                    new JsonBuilder().put("s_stage", "init_adConfig_by_lowest").put("s_catch_msg", e.getMessage())
                            .put("s_catch_code", "2040").builder());
        }
    }

    /**
     * Fetches the startup config from GetInfoModel's URL and applies it field by field, with
     * timing events around the request. On success, whether or not parsing completes, the first
     * claim of isInit starts onAsyncInitSDK; on failure, only the failure is logged and the
     * 15-second timer does the init.
     */
    public void initRequest() {

        // With the "normal" marker, copy the stored adwaynum (9999 when none) into VSPUtils before
        // the request.
        if (StringUtils.equals(s_optimize_userwaynum, "normal")) {
            Integer adwaynum = VSPUtils.getInstance().getInt("adwaynum", 9999);
            VSPUtils.getInstance().setAdwaynum(adwaynum);
        }
        GetInfoModel model = new GetInfoModel();
        // elapsedRealtime is monotonic, so s_ad_tsi, the request time in milliseconds, is not
        // affected by wall-clock changes.
        long requestStartTime = SystemClock.elapsedRealtime();
        String requestUrl = model.getReportUrl();
        GlDataManager.thinking.eventTracking("s_ad_business_network_start", new JsonBuilder().put("s_ad_network_url", requestUrl).builder());
        model.request(new RequestListener() {
            @Override
            public void onSuccess(String filePath) {

                try {
                    long responseTime = SystemClock.elapsedRealtime();
                    long timeCost = responseTime - requestStartTime;
                    GlDataManager.thinking.eventTracking("s_ad_business_network_success",
                            new JsonBuilder().put("s_ad_network_url", requestUrl).put("s_ad_tsi", timeCost).builder());
                } catch (Exception ignore) {
                }

                try {
                    // The response text is parsed as JSON holding a data object; a missing data
                    // object, or any JSONException below, skips the rest of parsing but still
                    // reaches the isInit step.
                    JSONObject dataObj = new JSONObject(filePath).getJSONObject("data");

                    try {
                        // is_first defaults to false when missing; errors here are ignored so they
                        // cannot stop the rest of parsing.
                        VSPUtils.getInstance().setIsFirstToday(dataObj.optBoolean("is_first"));
                        AppBusinessHelper.setAppStartFirstByDay(VSPUtils.getInstance().isFirstToday());
                    } catch (Throwable ignore) {
                    }

                    // The privacy config is applied before the eea step below, which asks
                    // PrivacyController whether its dialog was shown.
                    if (dataObj.has("pdb_info")) {
                        PrivacyController.getInstance().setConfig(dataObj.getJSONObject("pdb_info"));
                    }

                    // Only "ab" selects NASA_30, and only while no stack has been chosen; any
                    // other value, including a missing one, selects LEGACY_20 every time.
                    String ad_from = dataObj.optString("ad_from", "");
                    //目前只区分ab / 非ab
                    if ("ab".equals(ad_from)) {
                        if (mAdSdkVersion == AdSdkVersion.UNKNOWN) {
                            mAdSdkVersion = AdSdkVersion.NASA_30;
                            AB30Manager.getInstance().clearAB20();
                            AB30Manager.getInstance().setAdFromPublicProperty(ad_from);
                            // ad_info is kept only while ads are enabled.
                            if (dataObj.has("ad_info") && isADShow) {
                                JSONObject ab30Obj = dataObj.getJSONObject("ad_info");
                                if (ab30Obj.has("data")) {
                                    adInfoData = ab30Obj.getJSONObject("data");
                                }
                            }
                        }
                    } else {
                        // Legacy: when ad_info is present and ads are on, report the AB live
                        // marker and, if ad_info has abtest, let AdController choose the platform
                        // and ids that AdInit later reads from the statics.
                        mAdSdkVersion = AdSdkVersion.LEGACY_20;
                        AB30Manager.getInstance().clearAB30();
                        AB30Manager.getInstance().setAdFromPublicProperty(ad_from);
                        if (dataObj.has("ad_info") && isADShow) {
                            JSONObject ad_info_obj = dataObj.getJSONObject("ad_info");
                            reportBxAbLive(ad_info_obj);
                            if (ad_info_obj.has("abtest")) {
                                AdController.getInstance().getConfigFromServer(SDKManager.appActivity, ad_info_obj, new IAdLogicListener() {
                                    @Override
                                    public void onMaxLogic(String maxInterstitialId, String maxRewardId, String maxBannerId, String extraData) {
                                        SDKManager.platformType = "max";
                                        SDKManager.maxInterstitialId = maxInterstitialId;
                                        SDKManager.maxRewardId = maxRewardId;
                                        SDKManager.maxBannerId = maxBannerId;
                                    }

                                    @Override
                                    public void onAdmobLogic() {
                                        SDKManager.platformType = "admob";
                                    }
                                });
                            }
                        }
                    }

                    // eea true starts the consent flow now if the privacy dialog was already
                    // shown, otherwise once it is. Its callback sets isOpenUmp and retries AdInit
                    // if that was blocked and is now allowed. eea false or missing ends consent
                    // collection at once.
                    if (dataObj.has("eea")) {
                        if (dataObj.getBoolean("eea")) {
                            if (PrivacyController.getInstance().hasShown()) {
                                UmpController.getInstance().googleUMP(SDKManager.appActivity, () -> {
                                    SDKManager.isOpenUmp.set(true);
                                    if (PrivacyController.getInstance().isInitAd() && isBlockerByGDPR.get()) {
                                        AdInit();
                                    }
                                });
                            } else {
                                PrivacyController.getInstance().addPrivacyPolicyListener(() -> {
                                    UmpController.getInstance().googleUMP(SDKManager.appActivity, () -> {
                                        SDKManager.isOpenUmp.set(true);
                                        if (PrivacyController.getInstance().isInitAd() && isBlockerByGDPR.get()) {
                                            AdInit();
                                        }
                                    });
                                });
                            }
                        } else {

                            UmpController.getInstance().onConsentCollectionFinished(SDKManager.appActivity);

                        }
                    } else {

                        UmpController.getInstance().onConsentCollectionFinished(SDKManager.appActivity);
                    }
                    if (dataObj.has("isUnderR")) {
                        isUnderR = dataObj.getBoolean("isUnderR");
                    }

                    if (dataObj.has("oprtype")) {
                        SDKBridge.oprtype = dataObj.optString("oprtype", "b");
                    }

                    // The server country code is written to both countryCode and
                    // countryCode_server; AdInit's callback may later overwrite the static and the
                    // countryCode entry.
                    if (dataObj.has("country_code")) {
                        countryCode = dataObj.getString("country_code");
                        VSPUtils.getInstance().putString("countryCode", countryCode);
                        VSPUtils.getInstance().putString("countryCode_server", countryCode);
                    }

                    // Feature switches arrive as strings; only "1" stores true, and any other
                    // value stores false.
                    if (dataObj.has("is_open_shortcuts")) {
                        //动态开关服务端设置
                        String is_open_shortcuts = dataObj.getString("is_open_shortcuts");
                        VSPUtils.getInstance().getMMKV().putBoolean("is_open_shortcuts", StringUtils.equals("1", is_open_shortcuts));
                    }
                    if (dataObj.has("is_open_af_ad_event_listener")) {
                        //动态开关服务端设置
                        String is_open_af_ad_listener = dataObj.getString("is_open_af_ad_event_listener");
                        VSPUtils.getInstance().getMMKV().putBoolean("key_is_af_event_listener_open", StringUtils.equals("1", is_open_af_ad_listener));
                    }
                    // defend_info goes to the AB-test manager; optJSONObject gives null when the
                    // field is not an object, which resets the stored tests.
                    if (dataObj.has("defend_info")) {
                        initHsAbtestResponseData(dataObj.optJSONObject("defend_info"));
                    }
                    try {
                        if (dataObj.has("is_close_new_url")) {
                            String is_close_new_url = dataObj.getString("is_close_new_url");
                            VSPUtils.getInstance().getMMKV().putBoolean("is_close_new_url", StringUtils.equals("1", is_close_new_url));
                        }
                    } catch (Exception ignore) {

                    }
                    // defend and wfconfig are handed over as raw objects; getJSONObject throws
                    // JSONException if either is not an object, which skips every field after it.
                    if (dataObj.has("defend")) {
                        BlackSwanController.getInitConfigModel(dataObj.getJSONObject("defend"));
                    }
                    if (dataObj.has("wfconfig")) {
                        getInitWfConfigModel(dataObj.getJSONObject("wfconfig"));
                    }
                    // Ad revenue settings and, further down, the push, ANR and SafeDk settings
                    // each read their own fields from the whole data object.
                    GetAdRevenueModel.handlerData(dataObj);
                    if (dataObj.has("is_open_fbsdk")) {
                        String is_open_fbsdk = dataObj.getString("is_open_fbsdk");
                        VSPUtils.getInstance().getMMKV().putBoolean("is_open_fbsdk", StringUtils.equals("1", is_open_fbsdk));
                    }

                    if (dataObj.has("is_open_clear_ad")) {
                        String is_open_clear_ad = dataObj.getString("is_open_clear_ad");
                        VSPUtils.getInstance().getMMKV().putBoolean("is_open_clear_ad", StringUtils.equals("1", is_open_clear_ad));
                    }
                    try {
                        if (dataObj.has("close_ad_intercept")) {
                            String close_ad_intercept = dataObj.getString("close_ad_intercept");
                            VSPUtils.getInstance().getMMKV().putBoolean("close_ad_intercept", StringUtils.equals("1", close_ad_intercept));
                        }
                    } catch (Exception ignore) {
                    }
                    try {
                        if (dataObj.has("perf_full_scale_test")) {
                            VSPUtils.getInstance().putString("perf_full_scale_test", dataObj.getString("perf_full_scale_test"));
                        }
                    } catch (Exception ignore) {
                    }

                    // receiver_api is written on every response that gets this far, so a response
                    // without it clears the stored URL.
                    if (dataObj.has("receiver_api")) {
                        String recevier = dataObj.optString("receiver_api");
                        if (TextUtils.isEmpty(recevier)) {
                            VSPUtils.getInstance().getMMKV().putString(KEY_HS_SERVER_URL, "");
                        } else {
                            VSPUtils.getInstance().getMMKV().putString(KEY_HS_SERVER_URL, recevier);
                        }
                    } else {
                        VSPUtils.getInstance().getMMKV().putString(KEY_HS_SERVER_URL, "");
                    }

                    PushManager.parsePushGetInfo(dataObj);
                    AnrDeviceManager.getInstance().parseAnrInfo(dataObj);
                    SafeDkInfoManager.getInstance().setSafeDkRemoteSwitch(dataObj);

                } catch (JSONException ignore) {
                }
                // Reached whether or not parsing finished; compareAndSet lets only the first of
                // this callback and the 15-second timer call onAsyncInitSDK.
                if (isInit.compareAndSet(false, true)) {
                    onAsyncInitSDK();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // The failure path only logs time and cause; ad init is left to the 15-second
                // timer started in init.
                try {
                    long responseTime = SystemClock.elapsedRealtime();
                    long timeCost = responseTime - requestStartTime;
                    GlDataManager.thinking.eventTracking("s_ad_business_network_fail",
                            new JsonBuilder().put("s_ad_network_url", requestUrl).put("s_ad_tsi", timeCost).builder());
                } catch (Exception ignore) {
                }

                // An exception message of exactly "Response body is null" is logged with code
                // 1010, and any other message with code 1009.
                if (StringUtils.equals("Response body is null", e.getMessage())) {
                    GlDataManager.thinking.eventTracking("s_app_listener_catch",
                            new JsonBuilder().put("s_stage", "failure").put("s_catch_msg", e.getMessage()).put("s_catch_code", "1010").builder());
                } else {
                    GlDataManager.thinking.eventTracking("s_app_listener_catch",
                            new JsonBuilder().put("s_stage", "failure").put("s_catch_msg", e.getMessage()).put("s_catch_code", "1009").builder());
                }
            }
        });
    }

    /**
     * Stores the wfconfig object; a null argument keeps the previous value.
     */
    public static void getInitWfConfigModel(JSONObject jsonObject) {
        if (null != jsonObject) {
            try {
                wfconfig = jsonObject;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sends s_bx_ab_live once per waynum when ab_live is "1", remembering it in MMKV. Example:
     * adwaynum 12 gives the key s_bx_ab_live_12, and once that is true, later responses with the
     * same waynum send nothing; a missing adwaynum uses 9999. Errors are swallowed.
     */
    private void reportBxAbLive(JSONObject ad_info_obj) {
        try {
            int adwaynum;
            if (ad_info_obj.has("adwaynum")) {
                adwaynum = ad_info_obj.getInt("adwaynum");
            } else {
                adwaynum = 9999;
            }
            if (ad_info_obj.has("ab_live")) {
                String ab_live = ad_info_obj.getString("ab_live");
                if (StringUtils.equals("1", ab_live)) {
                    String key = "s_bx_ab_live_" + adwaynum;
                    if (!VSPUtils.getInstance().getMMKV().getBoolean(key, false)) {
                        JsonBuilder jsonBuilder = new JsonBuilder();
                        jsonBuilder.put("waynum", adwaynum);
                        GlDataManager.thinking.eventTracking("s_bx_ab_live", jsonBuilder.builder());
                        VSPUtils.getInstance().getMMKV().putBoolean(key, true);
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * A non-empty defend_info replaces all stored AB tests, while null or an empty object resets
     * them; in both cases the object is then dispatched to HsAbTestHelper.
     */
    private static void initHsAbtestResponseData(JSONObject defendInfo) {
        if (null != defendInfo && defendInfo.length() > 0) {
            HsAbTestManager.getInstance().setAllAbTestJsonObj(defendInfo);
        } else {
            HsAbTestManager.getInstance().resetAbTestJsonObj();
        }
        HsAbTestHelper.dispatcherAbTestObj(defendInfo);
    }

    /**
     * Runs ad init, user properties and the Bugsnag user on the thread pool, all skipped unless
     * BlackSwanController.isInitMAX is set when the task runs.
     */
    public void onAsyncInitSDK() {

        ThreadPoolUtils.getInstance().executor(() -> {
            if (BlackSwanController.isInitMAX) {
                AdInit();
                setUserSet();
                bugsnagSetUser();
            }
        });
    }

    /**
     * On "max", the ad SDK's own country code is used; otherwise the stored one, or an empty
     * string.
     */
    public void setCountryCode() {
        if (platformType.equals("max")) {
            countryCode = FiAdManager.getCountryCode(appActivity);
        } else {
            countryCode = VSPUtils.getInstance().getString("countryCode", "");
        }
    }

    /**
     * Reports s_check_config only for a running status other than "normal".
     */
    public void setRunningStatus() {

        if (!StringUtils.equals("normal", running_status)) {
            GlDataManager.thinking.eventTracking("s_check_config",
                    new JsonBuilder().put("s_stage", running_status).builder());
        }
    }

    /**
     * Sends user properties: the way marker, a CPU description, and optional fields that are left
     * out when empty or at their default.
     */
    public void setUserSet() {
        JSONObject s_cpu_params_list = new JsonBuilder()
                .put("cpuModel", DeviceUtils.getCpuName())
                .put("cpuNum", DeviceUtils.getCPU())
                .put("cpuAbi", Arrays.toString(Build.SUPPORTED_ABIS))
                .put("hardware", Build.HARDWARE)
                .builder();

        // s_uid_af is left out while it is "n", device properties while they are empty, and device
        // grade unless it is above 0.
        JSONObject jsonObject = new JsonBuilder()
                .put("s_optimize_userwaynum", s_optimize_userwaynum)
                .putIfNeed(!UnityPlayerActivity.s_uid_af.equals("n"), "s_uid_af", UnityPlayerActivity.s_uid_af)
                .putIfNeed(StringUtils.isNotEmpty(s_device_properties), "s_device_properties", s_device_properties)
                .put("s_cpu_params_list", s_cpu_params_list)
                .putIfNeed(CheckConfigHelper.getInstance().getDeviceGrade() > 0, "s_device_grade", CheckConfigHelper.getInstance().getDeviceGrade())
                .builder();
        // 9999 is the value stored when no adwaynum was given, so it and non-positive values are
        // not sent; for example 12 is sent as s_ad_adwaynum and 9999 is not.
        int adwaynum = VSPUtils.getInstance().getAdwaynum();
        if (adwaynum != 9999 && adwaynum > 0) {
            try {
                jsonObject.put("s_ad_adwaynum", adwaynum);
            } catch (JSONException ignore) {
            }
        }
        GlDataManager.thinking.user_set(jsonObject);
    }

    //拉取失败 15S 自动初始化SDK
    public void defaultInitSDKTimerTask() {
        // Fallback: 15 seconds after init, claim isInit and run onAsyncInitSDK if the config
        // response has not done so already.
        ThreadPoolUtils.getInstance().schedule(() -> {
            try {
                if (isInit.compareAndSet(false, true)) {
                    onAsyncInitSDK();
                }
            } catch (Exception ignore) {
            }
        }, 15, TimeUnit.SECONDS);
    }

    /**
     * Sets the Bugsnag user to the tracker's distinct id, "n", and the opt marker (running_status
     * when it is not "normal"); any throwable is logged with code 2340.
     */
    public void bugsnagSetUser() {
        try {
            if (Bugsnag.isStarted()) {
                if (running_status.equals("normal")) {
                    Bugsnag.setUser(GlDataManager.thinking.distinctId(), "n", SDKManager.s_optimize_userwaynum);
                } else {
                    Bugsnag.setUser(GlDataManager.thinking.distinctId(), "n", running_status);
                }
            }
        } catch (Throwable t) {
            GlDataManager.thinking.eventTracking("s_app_listener_catch",
                    new JsonBuilder().put("s_stage", t.toString()).put("s_catch_code", "2340").builder());
        }
    }

    /**
     * Runs right after the ad SDK reports ready. It shows the banner if the game asked earlier,
     * clearing that request so the banner is shown once, then starts both full-screen loads.
     */
    public void doTaskFromUnity() {
        if (isCallShowBannerFromUnity.compareAndSet(true, false)) {
            showBannerByPPM();
        }
        loadInsert();
        loadReward();
    }

    public void loadInsert() {
        isCallLoadInterFromUnity.compareAndSet(false, true);
        // Before init this does nothing; doTaskFromUnity calls it again once the SDK is ready.
        if (!isADShow || !ADSDK_Init || !isInsertShow) {
            return;
        }

        // NASA_30 loads through AB30Manager only; no direct interstitial is loaded then.
        if (mAdSdkVersion == AdSdkVersion.NASA_30) {
            AB30Manager.getInstance().loadInsert();
            return;
        }

        // Legacy: load through AdController and report quality, then also load a direct
        // interstitial when supported, so both can be ready for showInsert.
        AdController.getInstance().loadInsert(appActivity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(WAdConfig config) {
                AdqQualityCallBack.onAdLoadSuccess(config);
            }

            @Override
            public void onInterstitialLoadFail(String adUnitId, String error) {
                AdqQualityCallBack.onAdLoadFail(adUnitId, error);
            }
        });
        loadDirectIntersAd();
    }

    /**
     * Loads a direct interstitial when supported; once it loads, the game is told the revenue
     * scaled by 1000, so 0.25 becomes "250.0".
     */
    private static void loadDirectIntersAd() {
        //支持直投(场景)插屏广告,开启加载
        boolean isSupportDirectAdInsert = AEDirectAdConfigModel.isSupportDirectAdInsert();
        if (isSupportDirectAdInsert) {
            DirectAdAndMaxManager.loadDirectAdInsert(false, "", new IAdLoadListener() {
                @Override
                public void onError(ChannelAdConfig channelAdConfig, String error, boolean isPreload,
                                    int maxErrorCode, String maxErrorMsg) {
                    AdqQualityCallBack.onAdLoadFail(error, maxErrorMsg);
                }

                @Override
                public void onAdLoaded(ChannelAdConfig channelAdConfig) {
                    WAdConfig adConfig = DirectAdAndMaxManager.createWAdConfigWithChannelConfig(channelAdConfig);
                    if (adConfig != null) {
                        SDKBridge.InterAdLoaded(String.valueOf(adConfig.adRevenue * 1000));
                        AdqQualityCallBack.onAdLoadSuccess(adConfig);
                    }
                }
            });
        }
    }

    /**
     * Shows an interstitial for the scene. When ads cannot show, the refusal is logged and the
     * game gets InterAdClose with result "false" at once. Otherwise NASA_30 goes to AB30Manager, a
     * ready direct ad is preferred, and AdController shows the rest; each path reports close,
     * error, show and click to the game and to AdqQualityCallBack.
     */
    public void showInsert(String scene) {
        TalneTixFirstInit.getInstance().setShowAdForInterstitialOrReward(true, "showInsertAd");
        if (!isADShow || !ADSDK_Init || !isInsertShow) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_ad_ready", "no_init");
            jsonBuilder.put("s_ad_type", PeDataSDKEvent.S_AD_Value_AdType_Insert);
            jsonBuilder.put("s_ad_sceneid", scene);
            // Logged under s_ad_show_action when only init is missing, and under
            // s_ad_show_action_opt when a switch turned ads off.
            if (isADShow && isInsertShow) {
                GlDataManager.thinking.eventTracking("s_ad_show_action", jsonBuilder.builder());
            } else {
                GlDataManager.thinking.eventTracking("s_ad_show_action_opt", jsonBuilder.builder());
            }
            SDKBridge.InterAdClose(new JsonBuilder()
                    .put("custom", scene)
                    .put("result", "false")
                    .put("timetamp", String.valueOf(System.currentTimeMillis()))
                    .builder().toString());
            return;
        }

        if (mAdSdkVersion == AdSdkVersion.NASA_30) {
            AB30Manager.getInstance().showInsertWithSceneID(scene, appActivity);
            return;
        }

        if (AEDirectAdConfigModel.isSupportDirectAdInsert()) {
            ChannelAdConfig maxDirectChannelAdConfig = DirectAdAndMaxManager.getAllReadyMaxDirectAdInfo(AdFormatType.interstitialAd);
            // A ready direct interstitial is shown instead of the mediated one, and the method
            // returns without calling AdController.
            if (maxDirectChannelAdConfig != null) {
                DirectAdAndMaxManager.showDirectAdInters(appActivity, scene, maxDirectChannelAdConfig, new DirectAdAndMaxManager.DirectAdRepInterstitialAdShowListener() {
                    @Override
                    public void onInterstitialAdClosed(ChannelAdConfig channelAdConfig) {

                        if (appActivity != null) {
                            String contextName = "reward_closed_direct_ad";
                            if (channelAdConfig != null) {
                                contextName += "_" + channelAdConfig.networkName;
                            }
                            appActivity.bugSnagSetContext(contextName);
                        }

                        SDKBridge.InterAdClose(new JsonBuilder()
                                .put("custom", "")
                                .put("result", "true")
                                .put("s_ad_sceneid", scene)
                                .put("timetamp", String.valueOf(System.currentTimeMillis()))
                                .builder().toString());
                        ThreadPoolUtils.getInstance().executor(() ->
                                GlDataManager.thinking.eventTracking("ads_video_state", new JsonBuilder()
                                        .put("name", "ads_video_state")
                                        .put("state", "success")
                                        .put("time", String.valueOf(System.currentTimeMillis()))
                                        .builder())
                        );
                        UnityPlayerActivity.sendAdNoClose("insert_closed");

                        WAdConfig adConfig = DirectAdAndMaxManager.createWAdConfigWithChannelConfig(channelAdConfig);
                        if (adConfig != null) {
                            AdqQualityCallBack.onAdClosed(adConfig, scene);
                        }
                    }

                    @Override
                    public void onInterstitialAdShowError(ChannelAdConfig channelAdConfig, String error) {

                        SDKBridge.InterAdClose(new JsonBuilder()
                                .put("custom", "")
                                .put("result", "false")
                                .put("timetamp", String.valueOf(System.currentTimeMillis()))
                                .put("s_ad_sceneid", scene)
                                .builder().toString());
                        ThreadPoolUtils.getInstance().executor(() ->
                                GlDataManager.thinking.eventTracking("ads_video_state", new JsonBuilder()
                                        .put("name", "ads_video_state")
                                        .put("state", "fail")
                                        .put("time", String.valueOf(System.currentTimeMillis()))
                                        .builder())
                        );
                        WAdConfig adConfig = DirectAdAndMaxManager.createWAdConfigWithChannelConfig(channelAdConfig);
                        if (adConfig != null) {
                            AdqQualityCallBack.onAdShowFail(adConfig, error, scene);
                        }
                    }

                    @Override
                    public void onInterstitialAdShowSuccess(ChannelAdConfig channelAdConfig) {

                        String contextName = "inter_show_success_direct_ad";
                        if (channelAdConfig != null) {
                            contextName += "_" + channelAdConfig.networkName;
                        }
                        if (appActivity != null) {
                            appActivity.bugSnagSetContext(contextName);
                        }

                        WAdConfig adConfig = DirectAdAndMaxManager.createWAdConfigWithChannelConfig(channelAdConfig);
                        if (adConfig != null) {
                            // The game is told the revenue of the ready config picked before
                            // showing, scaled by 1000.
                            SDKBridge.InterAdPlay(String.valueOf(maxDirectChannelAdConfig.adRevenue * 1000));
                            String channelType = "";
                            if (channelAdConfig != null && channelAdConfig.adChannelType != null) {
                                channelType = channelAdConfig.adChannelType.getChannelType();
                            }
                            AdqQualityCallBack.onAdShowSuccess(adConfig, scene, channelType);
                        }
                    }

                    @Override
                    public void onInterstitialAdClicked(ChannelAdConfig channelAdConfig) {
                        WAdConfig adConfig = DirectAdAndMaxManager.createWAdConfigWithChannelConfig(channelAdConfig);
                        if (adConfig != null) {
                            AdqQualityCallBack.onAdClick(adConfig, scene);
                        }
                    }
                });
                return;
            }
        }

        // Mediated interstitial; the close callback reports success to the game and logs an
        // ads_video_state success event.
        AdController.getInstance().showInsert(appActivity, scene, new RepInterstitialAdShowListener() {
            @Override
            public void onInterstitialAdClosed(WAdConfig config) {

                if (appActivity != null) {
                    appActivity.bugSnagSetContext("insert_closed");
                }

                SDKBridge.InterAdClose(new JsonBuilder()
                        .put("custom", "")
                        .put("result", "true")
                        .put("s_ad_sceneid", scene)
                        .put("timetamp", String.valueOf(System.currentTimeMillis()))
                        .builder().toString());
                ThreadPoolUtils.getInstance().executor(() ->
                        GlDataManager.thinking.eventTracking("ads_video_state", new JsonBuilder()
                                .put("name", "ads_video_state")
                                .put("state", "success")
                                .put("time", String.valueOf(System.currentTimeMillis()))
                                .builder())
                );
                UnityPlayerActivity.sendAdNoClose("insert_closed");
                AdqQualityCallBack.onAdClosed(config, scene);
            }

            @Override
            public void onInterstitialAdShowError(WAdConfig config, String error) {

                SDKBridge.InterAdClose(new JsonBuilder()
                        .put("custom", "")
                        .put("result", "false")
                        .put("timetamp", String.valueOf(System.currentTimeMillis()))
                        .put("s_ad_sceneid", scene)
                        .builder().toString());
                ThreadPoolUtils.getInstance().executor(() ->
                        GlDataManager.thinking.eventTracking("ads_video_state", new JsonBuilder()
                                .put("name", "ads_video_state")
                                .put("state", "fail")
                                .put("time", String.valueOf(System.currentTimeMillis()))
                                .builder())
                );
                AdqQualityCallBack.onAdShowFail(config, error, scene);
            }

            @Override
            public void onInterstitialAdShowSuccess(WAdConfig config) {

                String contextName = SDKManager.platformType + "_insert_" + config.networkName;
                if (appActivity != null) {
                    appActivity.bugSnagSetContext(contextName);
                }
                // The count comes from storage, not from interShowTimes: a stored 4 becomes 5 in
                // both VSPUtils and inter_times.
                int interShowCount = VSPUtils.getInstance().getInt("inter_times", 0);
                interShowCount++;
                VSPUtils.getInstance().setInterTimes(interShowCount);
                VSPUtils.getInstance().putInt("inter_times", interShowCount);

                AdqQualityCallBack.onAdShowSuccess(config, scene);
            }

            @Override
            public void onInterstitialAdClicked(WAdConfig config) {
                AdqQualityCallBack.onAdClick(config, scene);
            }
        });
    }

    /**
     * Sends the activity's task to the background; appActivity must have been set by init.
     */
    public void moveTaskToBack() {
        appActivity.moveTaskToBack(true);
    }

    /**
     * Rewarded counterpart of loadInsert: does nothing before init, delegates on NASA_30, and
     * otherwise loads through AdController, tells the game the revenue scaled by 1000, then loads
     * a direct reward when supported.
     */
    public void loadReward() {
        isCallLoadRVFromUnity.compareAndSet(false, true);
        if (!isADShow || !isRewardShow || !ADSDK_Init) {
            return;
        }

        if (mAdSdkVersion == AdSdkVersion.NASA_30) {
            AB30Manager.getInstance().loadReward();
            return;
        }

        AdController.getInstance().loadReward(appActivity, new EpiRewardAdLoadListener() {
            @Override
            public void onRewardLoadSuccess(WAdConfig config) {
                SDKBridge.RewardAdLoaded(String.valueOf(config.adRevenue * 1000));
                AdqQualityCallBack.onAdLoadSuccess(config);
            }

            @Override
            public void onRewardLoadFile(String adUnitId, String error) {
                AdqQualityCallBack.onAdLoadFail(adUnitId, error);
            }
        });
        loadDirectRewardAd();
    }

    /**
     * Loads a direct rewarded ad when supported and reports it to the game the same way as a
     * mediated one.
     */
    private static void loadDirectRewardAd() {
        boolean isSupportReward = AEDirectAdConfigModel.isSupportDirectAdReward(); //支持直投(场景)激励广告
        if (isSupportReward) {
            DirectAdAndMaxManager.loadDirectAdReward(false, "", new IAdLoadListener() {
                @Override
                public void onError(ChannelAdConfig channelAdConfig, String error, boolean isPreload,
                                    int maxErrorCode, String maxErrorMsg) {
                    AdqQualityCallBack.onAdLoadFail(error, maxErrorMsg);
                }

                @Override
                public void onAdLoaded(ChannelAdConfig channelAdConfig) {
                    WAdConfig adConfig = DirectAdAndMaxManager.createWAdConfigWithChannelConfig(channelAdConfig);
                    if (adConfig != null) {
                        SDKBridge.RewardAdLoaded(String.valueOf(adConfig.adRevenue * 1000));
                        AdqQualityCallBack.onAdLoadSuccess(adConfig);
                    }
                }
            });
        }
    }

    /**
     * Shows a rewarded ad for the scene and passes custom back to the game in RewardAdClose.
     * Routing matches showInsert, and the close result carries whether the ad finished.
     */
    public void showReward(String scene, String custom) {
        TalneTixFirstInit.getInstance().setShowAdForInterstitialOrReward(true, "showReward");
        if (!isADShow || !isRewardShow || !ADSDK_Init) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_ad_ready", "no_init");
            jsonBuilder.put("s_ad_type", PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            jsonBuilder.put("s_ad_sceneid", scene);
            if (isADShow && isRewardShow) {
                GlDataManager.thinking.eventTracking("s_ad_show_action", jsonBuilder.builder());
            } else {
                GlDataManager.thinking.eventTracking("s_ad_show_action_opt", jsonBuilder.builder());
            }
            // The result is "false" when only init is missing and "true" when a switch turned ads
            // off; for example, isRewardShow false gives "true".
            SDKBridge.RewardAdClose(new JsonBuilder()
                    .put("custom", custom)
                    .put("result", isADShow && isRewardShow ? "false" : "true")
                    .put("timetamp", System.currentTimeMillis())
                    .put("s_ad_sceneid", scene)
                    .builder().toString());
            return;
        }

        if (mAdSdkVersion == AdSdkVersion.NASA_30) {
            AB30Manager.getInstance().showRewardWithSceneID(scene, custom, appActivity);
            return;
        }

        // A ready direct rewarded ad is preferred; its onUserRewarded does nothing, and the close
        // result comes from the direct ad's own flag.
        if (AEDirectAdConfigModel.isSupportDirectAdReward()) {
            ChannelAdConfig maxDirectChannelAdConfig = DirectAdAndMaxManager.getAllReadyMaxDirectAdInfo(AdFormatType.rewardAd);
            if (maxDirectChannelAdConfig != null) {
                DirectAdAndMaxManager.showDirectRewardAd(appActivity, scene, maxDirectChannelAdConfig, new DirectAdAndMaxManager.DirectSteRewardAdShowListener() {
                    @Override
                    public void onRewardAdClosed(ChannelAdConfig channelAdConfig, Boolean result) {

                        if (appActivity != null) {
                            String contextName = "reward_closed_direct_ad";
                            if (channelAdConfig != null) {
                                contextName += "_" + channelAdConfig.networkName;
                            }
                            appActivity.bugSnagSetContext(contextName);
                        }

                        SDKBridge.RewardAdClose(new JsonBuilder()
                                .put("result", result.toString())
                                .put("custom", custom)
                                .put("timetamp", System.currentTimeMillis())
                                .put("s_ad_sceneid", scene)
                                .builder().toString());
                        UnityPlayerActivity.sendAdNoClose("reward_closed");

                        WAdConfig adConfig = DirectAdAndMaxManager.createWAdConfigWithChannelConfig(channelAdConfig);
                        if (adConfig != null) {
                            AdqQualityCallBack.onAdClosed(adConfig, scene);
                        }
                    }

                    @Override
                    public void onUserRewarded(ChannelAdConfig channelAdConfig) {

                    }

                    @Override
                    public void onRewardAdShowError(ChannelAdConfig channelAdConfig, String error) {

                        SDKBridge.RewardAdClose(new JsonBuilder()
                                .put("custom", custom)
                                .put("result", "false")
                                .put("timetamp", System.currentTimeMillis())
                                .put("s_ad_sceneid", scene)
                                .builder().toString());

                        WAdConfig adConfig = DirectAdAndMaxManager.createWAdConfigWithChannelConfig(channelAdConfig);
                        if (adConfig != null) {
                            AdqQualityCallBack.onAdShowFail(adConfig, error, scene);
                        }
                    }

                    @Override
                    public void onRewardAdShowSuccess(ChannelAdConfig channelAdConfig) {

                        String contextName = "reward_show_success_direct_ad";
                        if (channelAdConfig != null) {
                            contextName += "_" + channelAdConfig.networkName;
                        }

                        if (appActivity != null) {
                            appActivity.bugSnagSetContext(contextName);
                        }

                        WAdConfig adConfig = DirectAdAndMaxManager.createWAdConfigWithChannelConfig(channelAdConfig);
                        if (adConfig != null) {
                            SDKBridge.RewardAdPlay(String.valueOf(adConfig.adRevenue * 1000));
                            String channelType = "";
                            if (channelAdConfig != null && channelAdConfig.adChannelType != null) {
                                channelType = channelAdConfig.adChannelType.getChannelType();
                            }

                            AdqQualityCallBack.onAdShowSuccess(adConfig, scene, channelType);
                        }
                    }

                    @Override
                    public void onRewardAdClicked(ChannelAdConfig channelAdConfig) {
                        WAdConfig adConfig = DirectAdAndMaxManager.createWAdConfigWithChannelConfig(channelAdConfig);
                        if (adConfig != null) {
                            AdqQualityCallBack.onAdClick(adConfig, scene);
                        }
                    }
                });
                return;
            }
        }

        AdController.getInstance().showReward(appActivity, scene, custom, new SteRewardAdShowListener() {
            @Override
            public void onRewardAdClosed(WAdConfig config, Boolean isFinished) {

                if (appActivity != null) {
                    appActivity.bugSnagSetContext("reward_closed");
                }

                SDKBridge.RewardAdClose(new JsonBuilder()
                        .put("result", isFinished.toString())
                        .put("custom", custom)
                        .put("timetamp", System.currentTimeMillis())
                        .put("s_ad_sceneid", scene)
                        .builder().toString());
                UnityPlayerActivity.sendAdNoClose("reward_closed");
                AdqQualityCallBack.onAdClosed(config, scene);
            }

            @Override
            public void onRewardAdShowError(WAdConfig config, String error) {

                SDKBridge.RewardAdClose(new JsonBuilder()
                        .put("custom", custom)
                        .put("result", "false")
                        .put("timetamp", System.currentTimeMillis())
                        .put("s_ad_sceneid", scene)
                        .builder().toString());
                AdqQualityCallBack.onAdShowFail(config, error, scene);
            }

            @Override
            public void onRewardAdShowSuccess(WAdConfig config) {
                String contextName = config.platformType + "_" + "reward_" + config.networkName;
                if (appActivity != null) {
                    appActivity.bugSnagSetContext(contextName);
                }

                // Revenue scaled by 1000 goes to the game, then the stored reward count rises by
                // one, for example from 7 to 8.
                SDKBridge.RewardAdPlay(String.valueOf(config.adRevenue * 1000));
                int rewardedShowCount = VSPUtils.getInstance().getInt("reward_times", 0);
                rewardedShowCount++;
                VSPUtils.getInstance().setRewardTimes(rewardedShowCount);
                VSPUtils.getInstance().putInt("reward_times", rewardedShowCount);

                AdqQualityCallBack.onAdShowSuccess(config, scene);
            }

            @Override
            public void onRewardAdClicked(WAdConfig config) {
                AdqQualityCallBack.onAdClick(config, scene);
            }
        });
    }

    /**
     * Running total of positive banner revenue, added on the thread pool in adRevenue;
     * AtomicDouble keeps concurrent additions from being lost.
     */
    public final AtomicDouble bannerRevenueSum = new AtomicDouble();

    /**
     * Pauses banner refresh on the chosen stack; does nothing before init, without an activity, or
     * with banners switched off.
     */
    public void stopBannerAutoFresh() {
        if (!isADShow || !ADSDK_Init) {
            return;
        }
        if (appActivity == null) {
            return;
        }
        if (!isBannerShow) {
            return;
        }

        if (mAdSdkVersion == AdSdkVersion.NASA_30) {
            AB30Manager.getInstance().stopBannerAutoFresh();
            return;
        }

        FiAdManager.banner.stopBannerAutoFresh(appActivity);
    }

    /**
     * Resumes banner refresh under the same conditions as stopBannerAutoFresh.
     */
    public void startAutoFresh() {
        if (!isADShow || !ADSDK_Init) {
            return;
        }
        if (appActivity == null) {
            return;
        }
        if (!isBannerShow) {
            return;
        }

        if (mAdSdkVersion == AdSdkVersion.NASA_30) {
            AB30Manager.getInstance().startAutoFresh();
            return;
        }

        FiAdManager.banner.startAutoFresh(appActivity);
    }

    /**
     * Shows the banner now if the privacy dialog was shown, otherwise when its listener fires.
     */
    public void showBannerByPPM() {
        if (PrivacyController.getInstance().hasShown()) {
            showBanner();
        } else {
            PrivacyController.getInstance().addPrivacyPolicyListener(this::showBanner);
        }
    }

    /**
     * Shows the banner on the chosen stack. The request is recorded first, so a call made before
     * init is replayed by doTaskFromUnity.
     */
    public void showBanner() {

        isCallShowBannerFromUnity.compareAndSet(false, true);
        if (!isADShow || !ADSDK_Init) {
            return;
        }
        if (appActivity == null) {
            return;
        }
        if (!isBannerShow) {
            return;
        }

        if (mAdSdkVersion == AdSdkVersion.NASA_30) {
            AB30Manager.getInstance().showBanner(appActivity);
            return;
        }

        // On the legacy stack the banner counts as shown and ready from here, before the SDK
        // reports a load.
        bannerShowed = true;
        bannerReadyShow = true;
        // The game's placement: its edge, and its space as a share of the screen height (AdInit's
        // 15 dp until it sets one).
        WAdConfig.Banner.getInstance().location = isBannerShowBottom ? WAdConfig.Banner.Location.Bottom : WAdConfig.Banner.Location.Top;
        // bannerSpace is multiplied by the screen height in dp: 0.1 on an 800 dp screen gives
        // dp2px(80).
        if (bannerSpace > 0) WAdConfig.Banner.getInstance().space = DeviceUtils.dp2px(bannerSpace * appActivity.getResources().getConfiguration().screenHeightDp);
        // Loaded and clicked events go to quality tracking, and a display failure is reported as a
        // banner load failure; load failures, expand and collapse are ignored.
        FiAdManager.banner.show(appActivity, new AlBannerAdListener() {
            @Override
            public void onAdLoaded(WAdConfig adConfig) {
                AdqQualityCallBack.onAdBannerShow(adConfig);
            }

            @Override
            public void onAdDisplayFailed(WAdConfig config, String error) {
                AdqQualityCallBack.onAdBannerLoadFail(config, error);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, String error) {

            }

            @Override
            public void onAdClicked(WAdConfig config) {
                AdqQualityCallBack.onAdBannerClick(config);
            }

            @Override
            public void onAdExpanded(WAdConfig adConfig) {

            }

            @Override
            public void onAdCollapsed(WAdConfig adConfig) {

            }
        });
    }

    /**
     * Hides the legacy banner and stops its refresh on the UI thread, marking it for
     * VisibleBanner; NASA_30 delegates to AB30Manager.
     */
    public void InVisibleBanner() {
        if (!isADShow || !ADSDK_Init) {
            return;
        }
        if (appActivity == null)
            return;

        if (!isBannerShow) {
            return;
        }

        //控制banner的显示

        if (mAdSdkVersion == AdSdkVersion.NASA_30) {
            AB30Manager.getInstance().inVisibleBanner();
            return;
        }

        isVisibleBanner = true;
        bannerReadyShow = false;

        // View changes run on the UI thread; the banner is set GONE only if it is currently
        // VISIBLE, and appActivity is checked again because the task runs later.
        appActivity.runOnUiThread(() -> {
            if (FiAdManager.banner.getBannerVisibility() == View.VISIBLE) {
                FiAdManager.banner.setBannerVisibility(View.GONE);
            }
            if (appActivity != null) {
                FiAdManager.banner.stopBannerAutoFresh(appActivity);
            }
        });
    }

    /**
     * Undoes InVisibleBanner: only while isVisibleBanner is set does it make a GONE banner visible
     * again and restart refresh on the UI thread.
     */
    public void VisibleBanner() {
        if (!isADShow || !ADSDK_Init) {
            return;
        }
        if (appActivity == null)
            return;
        if (!isBannerShow) {
            return;
        }
        //控制banner的显示

        if (mAdSdkVersion == AdSdkVersion.NASA_30) {
            AB30Manager.getInstance().visibleBanner();
            return;
        }

        if (isVisibleBanner) {
            appActivity.runOnUiThread(() -> {
                if (FiAdManager.banner.getBannerVisibility() == View.GONE) {
                    FiAdManager.banner.setBannerVisibility(View.VISIBLE);

                    if (appActivity != null) {
                        FiAdManager.banner.startAutoFresh(appActivity);
                    }
                }
            });

            // The flags are reset at once, before the UI task has run.
            isVisibleBanner = false;
            bannerReadyShow = true;
        }
    }

    /**
     * Reports ADSDK_Init, which is true only after the legacy init callback.
     */
    public boolean getAdSdkInit() {
        return ADSDK_Init;
    }

    private void uploadAdToAF(String adType, double adRevenue) {
    }

    public void onPause() {

    }

    public void onResume() {

    }
}

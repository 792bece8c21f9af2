/*
 * Routes the game's ad requests to NasaAdSdkManager once that SDK has started, and spreads each ad
 * revenue callback out to analytics, attribution and the Unity side. init hands the SDK an
 * internal listener whose onInitSuccess sets isInitialized. Every load, show and banner method
 * checks that flag first, and while it is still false returns early, reports a failure, or returns
 * View.GONE. Most entry points also read the shared static switches on SDKManager (isADShow,
 * isInsertShow, isRewardShow, isBannerShow) and report outcomes back to the game through SDKBridge
 * as JSON strings. Banner state is split between this object's isVisibleBanner and SDKManager's
 * bannerShowed and bannerReadyShow.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.SeiAdConst;
import com.sollalio.ad.almax.business.MaxSdkUtils;
import com.sollalio.ad.almax.type.banner.PBannerTrackHelper;
import com.sollalio.ad.nasa.api.BannerStyleConfig;
import com.sollalio.ad.nasa.api.NasaAdSdkManager;
import com.sollalio.ad.nasa.api.NasaBannerListener;
import com.sollalio.ad.nasa.api.NasaInitListener;
import com.sollalio.ad.nasa.api.NasaInsertLoadListener;
import com.sollalio.ad.nasa.api.NasaInsertShowListener;
import com.sollalio.ad.nasa.api.NasaRewardLoadListener;
import com.sollalio.ad.nasa.api.NasaRewardShowListener;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.sollalio.datareport.core.api.PeDataSDKEvent;
import com.bugsnag.android.Bugsnag;
import com.unity3d.player.abtest.talnetix.TalneTixAdVoiceMute01Helper;
import com.unity3d.player.ad.AdqQualityCallBack;
import com.unity3d.player.business.AppBusinessHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 3.0
 */
public class AB30Manager {

    /**
     * Lazily created by getInstance; holds the one manager whose isInitialized flag all ad calls
     * share.
     */
    private static AB30Manager instance;
    /**
     * Set to true only in onInitSuccess; a failed init leaves it false, so every ad method keeps
     * returning early and a later init call reaches initSDK again.
     */
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);

    private static final String TAG = "AB30Manager";

    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private AB30Manager() {
    }

    public static AB30Manager getInstance() {
        // The unsynchronized test skips the lock once the instance exists; the second test inside
        // the lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AB30Manager.class) {
                if (instance == null) {
                    instance = new AB30Manager();
                }
            }
        }
        return instance;
    }

    /**
     * The SDK's answer arrives later through internalListener, not through this call's return, so
     * ad methods called right after init may still return early.
     */
    public void init(Application application, JSONObject nasaConfig) {
        // Only skips once a previous init has succeeded; calls made while an earlier init is still
        // pending, or after a failure, reach initSDK again.
        if (isInitialized.get()) {
            return;
        }
        // The two version strings are passed through unchanged, and the result is delivered to
        // internalListener.
        NasaAdSdkManager.initSDK(application, nasaConfig, "1.0.6", "1.3.9", internalListener);
    }

    /**
     * Receives the SDK's init result and each ad revenue event; one instance is shared by every
     * init call.
     */
    private final NasaInitListener internalListener = new NasaInitListener() {
        @Override
        public void onInitSuccess(String serverCountryCode) {
            // Set before doTaskFromUnity, so any queued task that calls back into this manager
            // passes the isInitialized checks.
            isInitialized.set(true);
            // Mirrors the same ready state onto SDKManager for code that reads ADSDK_Init there.
            SDKManager.getInstance().ADSDK_Init = true;
            //抓取国家code
            setCountryCode(serverCountryCode);
            //进入UnityTasks队列里面，执行新的任务
            SDKManager.getInstance().doTaskFromUnity();
            //回传  s ad public ad way num
            AppBusinessHelper.reportBusinessSAdPublicAdWayNumAndSAdInstallTimeHours(-1);
            // Tracking runs on both success and failure; here it gets the server's country code.
            doTrackingAfterInit(serverCountryCode);
        }

        @Override
        public void onInitFailed(String nasaStatusCode) {
            // No server code is available on failure, so the code stored by an earlier
            // doTrackingAfterInit is used, or "" when nothing is stored; that "" is then saved as
            // "n2", and a later failed start reads "n2" back.
            String serverCountryCode = VSPUtils.getInstance().getString("countryCode", "");
            doTrackingAfterInit(serverCountryCode);
        }

        @Override
        public void adRevenue(WAdConfig adConfig) {
            // Every revenue event from the SDK, for any ad type, goes through handleAdRevenue.
            handleAdRevenue(adConfig);
        }
    };

    /**
     * The attribution event, show counting, the zero-revenue report and the Unity income message
     * happen on the calling thread; the remaining uploads are queued on the thread pool and finish
     * after this method returns.
     */
    private void handleAdRevenue(WAdConfig adConfig) {
        // A null config ends the method before anything is sent or counted.
        if (adConfig == null)
            return;
        //af
        Map<String, String> eventValues = new HashMap<>();
        // Revenue is labelled USD with a fixed app version code and mediation name; the same
        // adRevenue value goes into the map as a string and as the numeric argument.
        eventValues.put("event_revenue_currency", "USD");
        eventValues.put("app_version_code", String.valueOf(1391));
        eventValues.put("mediation_network", "applovinmax");
        eventValues.put("event_revenue", String.valueOf(adConfig.adRevenue));
        GlDataManager.appsflyer.adRevenue(eventValues, adConfig.networkName, adConfig.adRevenue);

        //nasa  add show param nums
        MaxSdkUtils.addAdShowCountOnAdRevenue(adConfig, SDKManager.platformType);

        // Zero or negative revenue is still forwarded to every step below; this only adds a catch
        // report carrying the network, ad type and creative ids.
        if (adConfig.adRevenue <= 0) {
            //thinking
            JsonBuilder jsonBuilder = new JsonBuilder()
                    .put("s_stage", "ad_revenue")
                    .put("s_catch_msg", "ad revenue is <= 0")
                    .put("network_name", adConfig.networkName)
                    .put("ad_type", adConfig.adType)
                    .put("ad_revenue", adConfig.adRevenue)
                    .put("ad_review_id", adConfig.adCreateReviewId)
                    .put("ad_create_id", adConfig.adCreateId)
                    .put("s_catch_code", "1060");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }
        //unity
        if (adConfig.adType != WAdConfig.AdType.bannerAd) {
            // Banner revenue is never sent to Unity here; interstitial and rewarded revenue goes
            // as JSON with ad_revenue and ad_type.
            JsonBuilder unityBuilder = new JsonBuilder();
            unityBuilder.put("ad_revenue", adConfig.adRevenue);
            unityBuilder.put("ad_type", adConfig.adType.toString());
            SDKBridge.OnAdIncome(unityBuilder.builder().toString());
        }
        // This task reads the captured adConfig plus SDKManager statics such as gameRevenueParams
        // at the moment the pool runs it, not when the callback fired.
        ThreadPoolUtils.getInstance().executor(() -> {
            if (adConfig.adType != WAdConfig.AdType.bannerAd) {
                // Non-banner impressions trigger this per-impression upload; banner impressions
                // skip it.
                SDKKeybehaviors.uploadAdForIPU();
            }
            // These uploads and the TAICHI calls run for every ad type, each TAICHI call with a
            // different code string, in the order written.
            SDKKeybehaviors.revenue.upload_revenue(adConfig);
            uploadAdToAF(adConfig.adType.toString(),adConfig.adRevenue);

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
            // Non-banner ads feed the custom, game-end and second attribution uploads; banners
            // instead add to a running sum and to the banner track list.
            if (adConfig.adType != WAdConfig.AdType.bannerAd) {
                SDKKeybehaviors.revenue.uploadsCustom1Revenue(adConfig);

                SDKKeybehaviors.revenue.upload_game_end_revenue(adConfig, SDKManager.gameRevenueParams);

                SDKKeybehaviors.revenue.uploadAdToAF2(adConfig.adType.toString(),adConfig.adRevenue);

            } else {
                if (adConfig.adRevenue > 0) {
                    // Only positive amounts are added, so zero or negative events never lower the
                    // sum.
                    SDKManager.getInstance().bannerRevenueSum.addAndGet(adConfig.adRevenue);
                }
                //banner总价值 事件
                try {
                    JSONObject bannerJson = new JSONObject();
                    // Clamps the tracked banner value at zero: a revenue of -0.01 is tracked as 0,
                    // while 0.004 is tracked as 0.004.
                    if (adConfig.adRevenue <= 0) {
                        bannerJson.put(SeiAdConst.INSTANCE.getKEY_REVENUE(), 0);
                    } else {
                        bannerJson.put(SeiAdConst.INSTANCE.getKEY_REVENUE(), adConfig.adRevenue);
                    }
                    // The event name is set, then the entry added; a JSONException from either put
                    // skips both calls, and bannerTAICHI001 below still runs.
                    PBannerTrackHelper.Companion.getInstance().setUploadEvents("s_ab_banner_revenue_1370");
                    PBannerTrackHelper.Companion.getInstance().addTrackObjToList(bannerJson);
                } catch (Exception ignored) {
                }
                SDKKeybehaviors.revenue.bannerTAICHI001(adConfig);

            }


        });

    }
    private void uploadAdToAF(String type,double rever) {
    }

    /**
     * Lets callers check readiness before requesting ads; false until onInitSuccess has run.
     */
    public boolean isInitialized() {
        return isInitialized.get();
    }

    /**
     * 国家code赋值
     *
     * @param countryCode
     */
    private void setCountryCode(String countryCode) {
        // Only the success path calls this, so SDKManager.countryCode holds the server's code only
        // after a successful init.
        SDKManager.countryCode = countryCode;
    }






    /**
     * Sets adwaynum to -1 both under the raw key and through the setter; any exception is
     * swallowed, so callers get no signal of failure.
     */
    public void clearAB20() {
        try {
            VSPUtils.getInstance().putIntNoCommit("adwaynum", -1);
            VSPUtils.getInstance().setAdwaynum(-1);
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the SDK's hit state and A/B test properties; exceptions are swallowed here too.
     */
    public void clearAB30() {
        try {
            NasaAdSdkManager.clearHitNasa();
            NasaAdSdkManager.clearABTestProperties();
        } catch (Exception ignored) {
        }
    }

    public void setAdFromPublicProperty(String adfrom) {
        try {
            // An adfrom that StringUtils.isEmpty reports empty becomes "xy:normal", so the super
            // property is set to a non-empty value on every call that gets this far.
            String adValue = StringUtils.isEmpty(adfrom)?"xy:normal":adfrom;
            Map<String, Object> propertyMap = new HashMap<>();
            propertyMap.put("s_ad_public_ad_from", adValue);
            //thinking
            GlDataManager.setSuperPropertiesByMap(propertyMap);
        } catch (Exception ignored) {
        }
    }


    /**
     * 初始化后，各种tracking
     *
     * @param serverCountryCode
     */
    private void doTrackingAfterInit(String serverCountryCode) {
        //延迟5s上传
        ThreadPoolUtils.getInstance().schedule(() -> {
            // Runs five seconds after the init result on the pool, so it never blocks the SDK
            // callback; any exception inside is swallowed.
            try {
                //bugsnag
                if (Bugsnag.isStarted()) {
                    // Metadata is attached only when Bugsnag was already started; otherwise this
                    // part is skipped and not retried.
                    Bugsnag.addMetadata("account", "countryCode", serverCountryCode);
                    Bugsnag.addMetadata("account", "platformType", SDKManager.platformType);
                    // With running status "normal" the opt field carries s_optimize_userwaynum;
                    // any other status is recorded as the status string itself.
                    if (SDKManager.running_status.equals("normal")) {
                        Bugsnag.addMetadata("account", "opt", SDKManager.s_optimize_userwaynum);
                    } else {
                        Bugsnag.addMetadata("account", "opt", SDKManager.running_status);
                    }
                }
                // An empty code is stored as "n2", so the fallback in onInitFailed reads a
                // non-empty value on a later failure.
                if ("".equals(serverCountryCode)) {
                    VSPUtils.getInstance().putString("countryCode", "n2");
                } else {
                    VSPUtils.getInstance().putString("countryCode", serverCountryCode);
                }
                // Also runs only inside this delayed task, after the country code has been
                // written.
                TalneTixAdVoiceMute01Helper.getInstance().localData();

            } catch (Exception ignored) {
            }

        }, 5000, TimeUnit.MILLISECONDS);
    }


    /**
     * Preloads an interstitial; when ads are switched off or the SDK is not ready it returns with
     * no callback at all.
     */
    public void loadInsert() {
        if (!SDKManager.isADShow)
            return;
        if (!isInitialized.get()) {
            return;
        }
        // Load results go only to AdqQualityCallBack; nothing is sent to Unity on an interstitial
        // load.
        NasaAdSdkManager.insert.load(new NasaInsertLoadListener() {
            @Override
            public void onInsertLoadSuccess(WAdConfig adConfig) {
                AdqQualityCallBack.onAdLoadSuccess(adConfig);
            }

            @Override
            public void onInsertLoadFailed(String error, String message) {
                AdqQualityCallBack.onAdLoadFail(error, message);
            }
        });

    }

    /**
     * Plain show without a scene id: each outcome is forwarded to the caller's listener, and a
     * null listener simply drops them.
     */
    public void showInsert(final Activity activity, final NasaInsertShowListener listener) {
        // Before init the listener gets onInsertShowError with a null config, and the SDK is never
        // asked.
        if (!isInitialized.get()) {
            if (listener != null) {
                listener.onInsertShowError(null, "NASA SDK not initialized");
            }
            return;
        }


        NasaAdSdkManager.insert.show(activity, new NasaInsertShowListener() {
            @Override
            public void onInsertShowSuccess(WAdConfig adConfig) {
                if (listener != null) {
                    listener.onInsertShowSuccess(adConfig);
                }
            }

            @Override
            public void onInsertShowError(WAdConfig adConfig, String error) {
                if (listener != null) {
                    listener.onInsertShowError(adConfig, error);
                }
            }

            @Override
            public void onInsertAdClicked(WAdConfig adConfig) {
                if (listener != null) {
                    listener.onInsertAdClicked(adConfig);
                }
            }

            @Override
            public void onInsertAdClose(WAdConfig adConfig) {
                if (listener != null) {
                    listener.onInsertAdClose(adConfig);
                }
            }
        });
    }

    /**
     * @param s_ad_sceneid
     * @param activity
     */
    public void showInsertWithSceneID(String s_ad_sceneid, final Activity activity) {
        // Ads switched off: Unity is told the interstitial closed with result "false" and the
        // scene id echoed back in the custom field.
        if (!SDKManager.isADShow) {
            JsonBuilder builder = new JsonBuilder();
            builder.put("s_ad_ready", "no_init");
            builder.put("s_ad_type", PeDataSDKEvent.S_AD_Value_AdType_Insert);
            builder.put("s_ad_sceneid", s_ad_sceneid);
            GlDataManager.thinking.eventTracking("s_ad_show_action_opt", builder.builder());
            SDKBridge.InterAdClose(new JsonBuilder()
                    .put("custom", s_ad_sceneid)
                    .put("result", "false")
                    .put("timetamp", String.valueOf(System.currentTimeMillis()))
                    .builder().toString());
            return;
        }
        // The first guard has already returned when isADShow was false, so the event name here
        // turns on isInsertShow: s_ad_show_action when interstitials are enabled,
        // s_ad_show_action_opt otherwise.
        if (!isInitialized.get()) {
            JsonBuilder builder = new JsonBuilder();
            builder.put("s_ad_ready", "no_init");
            builder.put("s_ad_type", PeDataSDKEvent.S_AD_Value_AdType_Insert);
            builder.put("s_ad_sceneid", s_ad_sceneid);
            if (SDKManager.isADShow && SDKManager.isInsertShow) {
                GlDataManager.thinking.eventTracking("s_ad_show_action", builder.builder());
            } else {
                GlDataManager.thinking.eventTracking("s_ad_show_action_opt", builder.builder());
            }
            SDKBridge.InterAdClose(new JsonBuilder()
                    .put("custom", s_ad_sceneid)
                    .put("result", "false")
                    .put("timetamp", String.valueOf(System.currentTimeMillis()))
                    .builder().toString());
            return;
        }


        // Each callback below reports to AdqQualityCallBack with this scene id; only error and
        // close also notify Unity through InterAdClose.
        NasaAdSdkManager.insert.showWithSceneID(s_ad_sceneid, activity, new NasaInsertShowListener() {



            @Override
            public void onInsertShowSuccess(WAdConfig adConfig) {

                // A null config gives an empty network part, so the context ends in "_insert_";
                // the platform part comes from SDKManager, not from the ad.
                String networkName = (adConfig != null) ? adConfig.networkName : "";
                String platformType = SDKManager.platformType;
                String openEvent = platformType + "_insert_" + networkName;

                UnityPlayerActivity appActivity = SDKManager.appActivity;
                if (appActivity != null) {
                    //bugsnag
                    appActivity.bugSnagSetContext(openEvent);
                }
                // The stored count is read, incremented and written through both the setter and
                // the raw key; a first show turns the default 0 into 1.
                int interTimes = VSPUtils.getInstance().getInt("inter_times", 0);
                interTimes = interTimes + 1;
                VSPUtils.getInstance().setInterTimes(interTimes);
                VSPUtils.getInstance().putInt("inter_times", interTimes);

                AdqQualityCallBack.onAdShowSuccess(adConfig, s_ad_sceneid);
            }

            @Override
            public void onInsertShowError(WAdConfig adConfig, String error) {
                // On failure Unity gets result "false" with an empty custom and the scene id in
                // its own field, unlike the not-ready paths above, which put the scene id in
                // custom.
                SDKBridge.InterAdClose(new JsonBuilder()
                        .put("custom", "")
                        .put("result", "false")
                        .put("timetamp", String.valueOf(System.currentTimeMillis()))
                        .put("s_ad_sceneid", s_ad_sceneid)
                        .builder().toString());


                // The state event is queued on the pool, so it is not ordered with the quality
                // callback below.
                ThreadPoolUtils.getInstance().executor(() -> {
                    JsonBuilder adState = new JsonBuilder();
                    adState.put("name", "ads_video_state");
                    adState.put("state", "fail");
                    adState.put("time", String.valueOf(System.currentTimeMillis()));
                    GlDataManager.thinking.eventTracking("ads_video_state", adState.builder());
                });

                // Same payload as the not-initialized path, including s_ad_ready "no_init", with
                // the event name again chosen by isADShow and isInsertShow.
                JsonBuilder builder = new JsonBuilder();
                builder.put("s_ad_ready", "no_init");
                builder.put("s_ad_type", PeDataSDKEvent.S_AD_Value_AdType_Insert);
                builder.put("s_ad_sceneid", s_ad_sceneid);
                if (SDKManager.isADShow && SDKManager.isInsertShow) {
                    GlDataManager.thinking.eventTracking("s_ad_show_action", builder.builder());
                } else {
                    GlDataManager.thinking.eventTracking("s_ad_show_action_opt", builder.builder());
                }

                AdqQualityCallBack.onAdShowFail(adConfig, error, s_ad_sceneid);
            }

            @Override
            public void onInsertAdClicked(WAdConfig adConfig) {
                AdqQualityCallBack.onAdClick(adConfig, s_ad_sceneid);
            }

            @Override
            public void onInsertAdClose(WAdConfig adConfig) {
                UnityPlayerActivity appActivity = SDKManager.appActivity;
                if (appActivity != null) {
                    //add bugsnag
                    appActivity.bugSnagSetContext("insert_closed");
                }

                // A close always reports result "true" to Unity; unlike the rewarded close, it
                // carries no reward flag.
                SDKBridge.InterAdClose(new JsonBuilder()
                        .put("custom", "")
                        .put("result", "true")
                        .put("s_ad_sceneid", s_ad_sceneid)
                        .put("timetamp", String.valueOf(System.currentTimeMillis()))
                        .builder().toString());

                ThreadPoolUtils.getInstance().executor(() -> {
                    JsonBuilder adState = new JsonBuilder();
                    adState.put("name", "ads_video_state");
                    adState.put("state", "success");
                    adState.put("time", String.valueOf(System.currentTimeMillis()));
                    GlDataManager.thinking.eventTracking("ads_video_state", adState.builder());
                });

                // Called with the same tag used for the Bugsnag context above.
                UnityPlayerActivity.sendAdNoClose("insert_closed");

                AdqQualityCallBack.onAdClosed(adConfig, s_ad_sceneid);
            }
        });
    }


    /**
     * Preloads a rewarded ad only when both ad switches allow it and init has succeeded; otherwise
     * it returns with no callback.
     */
    public void loadReward() {
        if (!SDKManager.isADShow)
            return;
        if (!SDKManager.isRewardShow)
            return;
        if (!isInitialized.get()) {
            return;
        }
        // Unlike interstitial loads, a successful rewarded load is announced to Unity through
        // RewardAdLoaded before the quality callback.
        NasaAdSdkManager.reward.load(new NasaRewardLoadListener() {
            @Override
            public void onRewardLoadSuccess(WAdConfig adConfig) {
                // Unity receives revenue times 1000 as a string: 0.0025 becomes "2.5", and a null
                // config or revenue of 0 or less becomes "0.0".
                double rk = 0;
                if (adConfig != null) {
                    if (adConfig.adRevenue > 0) {
                        rk = adConfig.adRevenue * 1000;
                    }
                }
                //UnityTask
                SDKBridge.RewardAdLoaded(String.valueOf(rk));
                AdqQualityCallBack.onAdLoadSuccess(adConfig);
            }

            @Override
            public void onRewardLoadFailed(String error, String message) {
                AdqQualityCallBack.onAdLoadFail(error, message);
            }
        });
    }

    /**
     * Same wrapper as showInsert for rewarded ads: a not-ready SDK yields onRewardShowError with a
     * null config, and the close callback passes the SDK's rewared flag through unchanged.
     */
    public void showReward(final Activity activity, final NasaRewardShowListener listener) {
        if (!isInitialized.get()) {
            if (listener != null) {
                listener.onRewardShowError(null, "NASA SDK not initialized");
            }
            return;
        }

        NasaAdSdkManager.reward.show(activity, new NasaRewardShowListener() {
            @Override
            public void onRewardShowSuccess(WAdConfig adConfig) {
                if (listener != null) {
                    listener.onRewardShowSuccess(adConfig);
                }
            }

            @Override
            public void onRewardShowError(WAdConfig adConfig, String error) {
                if (listener != null) {
                    listener.onRewardShowError(adConfig, error);
                }
            }

            @Override
            public void onRewardAdClicked(WAdConfig adConfig) {
                if (listener != null) {
                    listener.onRewardAdClicked(adConfig);
                }
            }

            @Override
            public void onRewardAdClose(WAdConfig adConfig, boolean rewared) {
                if (listener != null) {
                    listener.onRewardAdClose(adConfig, rewared);
                }
            }
        });
    }

    /**
     * @param s_ad_sceneid
     * @param custom
     * @param activity
     */
    public void showRewardWithSceneID(String s_ad_sceneid, final String custom, final Activity activity) {
        // Either switch off ends the request: an opt event is tracked and RewardAdClose carries
        // the caller's custom value and the scene id back to Unity.
        if (!SDKManager.isADShow || !SDKManager.isRewardShow) {
            JsonBuilder builder = new JsonBuilder();
            builder.put("s_ad_ready", "no_init");
            builder.put("s_ad_type", PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            builder.put("s_ad_sceneid", s_ad_sceneid);
            GlDataManager.thinking.eventTracking("s_ad_show_action_opt", builder.builder());

            SDKBridge.RewardAdClose(new JsonBuilder()
                    .put("custom", custom)
                    .put("result", "false")
                    .putIfNeed((!SDKManager.isADShow || !SDKManager.isRewardShow), "result", "true")
                    .put("timetamp", System.currentTimeMillis())
                    .put("s_ad_sceneid", s_ad_sceneid)
                    .builder().toString());
            return;
        }
        // Reaching here means the first guard saw both switches on; the SDK is not yet ready, so
        // Unity gets result "false" and the request ends.
        if (!isInitialized.get()) {
            JsonBuilder builder = new JsonBuilder();
            builder.put("s_ad_ready", "no_init");
            builder.put("s_ad_type", PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            builder.put("s_ad_sceneid", s_ad_sceneid);
            if (SDKManager.isADShow && SDKManager.isRewardShow) {
                GlDataManager.thinking.eventTracking("s_ad_show_action", builder.builder());
            } else {
                GlDataManager.thinking.eventTracking("s_ad_show_action_opt", builder.builder());
            }
            SDKBridge.RewardAdClose(new JsonBuilder()
                    .put("custom", custom)
                    .put("result", "false")
                    .put("timetamp", System.currentTimeMillis())
                    .put("s_ad_sceneid", s_ad_sceneid)
                    .builder().toString());
            return;
        }


        // The custom value and scene id are captured by the callbacks, so the error and close
        // payloads can echo them back.
        NasaAdSdkManager.reward.showWithSceneID(s_ad_sceneid, activity, new NasaRewardShowListener() {
            @Override
            public void onRewardShowSuccess(WAdConfig adConfig) {
                String networkName = (adConfig != null) ? adConfig.networkName : "";
                // Unlike interstitials, the platform part of the Bugsnag context comes from the ad
                // when one is given, falling back to SDKManager.platformType.
                String platformType = (adConfig != null) ? adConfig.platformType : SDKManager.platformType;
                String openEvent = platformType + "_reward_" + networkName;

                UnityPlayerActivity appActivity = SDKManager.appActivity;
                if (appActivity != null) {
                    //bugsnag
                    appActivity.bugSnagSetContext(openEvent);
                }

                // Same scaling as on load: revenue 0.0025 is sent to RewardAdPlay as "2.5".
                double rk = 0;
                if (adConfig != null) {
                    if (adConfig.adRevenue > 0) {
                        rk = adConfig.adRevenue * 1000;
                    }
                }
                //UnityTask
                SDKBridge.RewardAdPlay(String.valueOf(rk));
                //reward times
                int rewardTimes = VSPUtils.getInstance().getInt("reward_times", 0);
                // Counts only successful shows; errors and closes leave reward_times unchanged.
                rewardTimes = rewardTimes + 1;
                VSPUtils.getInstance().setRewardTimes(rewardTimes);
                VSPUtils.getInstance().putInt("reward_times", rewardTimes);

                AdqQualityCallBack.onAdShowSuccess(adConfig, s_ad_sceneid);
            }

            @Override
            public void onRewardShowError(WAdConfig adConfig, String error) {
                // A show error returns result "false" to Unity; the caller's custom value is kept
                // here, unlike the interstitial error path, which sends an empty one.
                SDKBridge.RewardAdClose(new JsonBuilder()
                        .put("custom", custom)
                        .put("result", "false")
                        .put("timetamp", System.currentTimeMillis())
                        .put("s_ad_sceneid", s_ad_sceneid)
                        .builder().toString());
                JsonBuilder builder = new JsonBuilder();
                builder.put("s_ad_ready", "no_init");
                builder.put("s_ad_type", PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
                builder.put("s_ad_sceneid", s_ad_sceneid);
                if (SDKManager.isADShow && SDKManager.isRewardShow) {
                    GlDataManager.thinking.eventTracking("s_ad_show_action", builder.builder());
                } else {
                    GlDataManager.thinking.eventTracking("s_ad_show_action_opt", builder.builder());
                }

                AdqQualityCallBack.onAdShowFail(adConfig, error, s_ad_sceneid);
            }

            @Override
            public void onRewardAdClicked(WAdConfig adConfig) {
                AdqQualityCallBack.onAdClick(adConfig, s_ad_sceneid);
            }

            @Override
            public void onRewardAdClose(WAdConfig adConfig, boolean rewared) {
                UnityPlayerActivity appActivity = SDKManager.appActivity;
                if (appActivity != null) {
                    //add bugsnag
                    appActivity.bugSnagSetContext("reward_closed");
                }

                // The result field is the SDK's rewared flag as text, "true" or "false", sent
                // alongside the caller's custom value and scene id.
                SDKBridge.RewardAdClose(new JsonBuilder()
                        .put("result", String.valueOf(rewared))
                        .put("custom", custom)
                        .put("timetamp", System.currentTimeMillis())
                        .put("s_ad_sceneid", s_ad_sceneid)
                        .builder().toString());

                UnityPlayerActivity.sendAdNoClose("reward_closed");
                AdqQualityCallBack.onAdClosed(adConfig, s_ad_sceneid);
            }
        });
    }


    /**
     * isVisibleBanner is true only between inVisibleBanner and the next visibleBanner.
     * SDKManager.bannerReadyShow is true after a show or restore, and false while hidden.
     */
    private boolean isVisibleBanner = false;

    /**
     * Every call sets both flags and calls banner.show again, with the banner where the game set
     * it (SDKManager.isBannerShowBottom) and its space as that share of the screen height in dp
     * (SDKManager.bannerSpace), 15 until the game sets one.
     */
    public void showBanner(final Activity activity) {
        // Each guard returns silently, so a call before init or with banners switched off leaves
        // the SDKManager flags untouched.
        if (!SDKManager.isADShow) return;
        if (!SDKManager.isBannerShow) return;
        if (activity == null) return;
        if (!isInitialized.get()) {
            return;
        }

        // Both flags are set before the SDK call and stay set even if the banner later fails to
        // load or display.
        SDKManager.bannerShowed = true;
        SDKManager.bannerReadyShow = true;

        // 创建Banner样式配置
        BannerStyleConfig styleConfig = new BannerStyleConfig();
        styleConfig.location = SDKManager.isBannerShowBottom ? BannerStyleConfig.Location.Bottom : BannerStyleConfig.Location.Top;
        // Example: bannerSpace 0.1 on a screen 800 dp tall gives round(80.0) = 80; a bannerSpace
        // of 0 or less gives 15.
        styleConfig.space = SDKManager.bannerSpace > 0 ? Math.round(SDKManager.bannerSpace * activity.getResources().getConfiguration().screenHeightDp) : 15;


        // A loaded banner is reported as a banner show, a display failure as a banner load
        // failure, and clicks as banner clicks; load failures, display, expand and collapse do
        // nothing.
        NasaAdSdkManager.banner.show(activity, styleConfig, new NasaBannerListener() {
            @Override
            public void onAdLoaded(WAdConfig adConfig) {
                AdqQualityCallBack.onAdBannerShow(adConfig);
            }

            @Override
            public void onAdLoadFailed(String error, String message) {

            }

            @Override
            public void onAdDisplayed(WAdConfig adConfig) {

            }

            @Override
            public void onAdDisplayFailed(WAdConfig adConfig, String error) {
                AdqQualityCallBack.onAdBannerLoadFail(adConfig, error);
            }

            @Override
            public void onAdClicked(WAdConfig adConfig) {
                AdqQualityCallBack.onAdBannerClick(adConfig);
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
     * Goes straight to the SDK and does not change bannerShowed, bannerReadyShow or
     * isVisibleBanner.
     */
    public void hideBanner(final Activity activity) {
        if (!isInitialized.get()) {
            return;
        }
        NasaAdSdkManager.banner.hide(activity);
    }

    /**
     * These wrappers guard only on init, not on the ad switches, and run on whatever thread calls
     * them; inVisibleBanner and visibleBanner call them from runOnUiThread.
     */
    public void setBannerVisibility(int visibility) {
        if (!isInitialized.get()) {
            return;
        }
        NasaAdSdkManager.banner.setVisibility(visibility);
    }

    public int getBannerVisibility() {
        if (!isInitialized.get()) {
            // Before init GONE is returned, the same value visibleBanner treats as a hidden
            // banner.
            return View.GONE;
        }
        return NasaAdSdkManager.banner.getVisibility();
    }

    public void startBannerAutoRefresh() {
        if (!isInitialized.get()) {
            return;
        }
        NasaAdSdkManager.banner.startAutoRefresh();
    }

    public void stopBannerAutoRefresh() {
        if (!isInitialized.get()) {
            return;
        }
        NasaAdSdkManager.banner.stopAutoRefresh();
    }

    /**
     * Passes seconds to the SDK unchanged.
     */
    public void setBannerRefreshSeconds(int seconds) {
        if (!isInitialized.get()) {
            return;
        }
        NasaAdSdkManager.banner.setRefreshSeconds(seconds);
    }

    /**
     * Hides by setting visibility rather than through hideBanner, and sets isVisibleBanner so
     * visibleBanner can later restore it.
     */
    public void inVisibleBanner() {
        if (!SDKManager.isADShow) return;
        if (!SDKManager.isBannerShow) return;
        if (SDKManager.appActivity == null) return;
        if (!isInitialized.get()) return;

        // Flags change on the calling thread at once, while the view change waits for the UI
        // thread.
        isVisibleBanner = true;
        SDKManager.bannerReadyShow = false;

        SDKManager.appActivity.runOnUiThread(() -> {
            // Only a VISIBLE banner is set to GONE, but auto-refresh is stopped in every case.
            if (getBannerVisibility() == View.VISIBLE) {
                setBannerVisibility(View.GONE);
            }
            stopBannerAutoRefresh();
        });
    }

    /**
     * Acts only after inVisibleBanner; a second call in a row finds the flag cleared and does
     * nothing.
     */
    public void visibleBanner() {
        if (!SDKManager.isADShow) return;
        if (!SDKManager.isBannerShow) return;
        if (SDKManager.appActivity == null) return;
        if (!isInitialized.get()) return;

        if (isVisibleBanner) {
            SDKManager.appActivity.runOnUiThread(() -> {
                // Only a GONE banner is made visible with refresh restarted; a banner in any other
                // state, including INVISIBLE, is left as is and refresh stays stopped.
                if (getBannerVisibility() == View.GONE) {
                    setBannerVisibility(View.VISIBLE);
                    startBannerAutoRefresh();
                }
            });
            // Cleared on the calling thread, possibly before the posted UI task has run.
            isVisibleBanner = false;
            SDKManager.bannerReadyShow = true;
        }
    }

    //stop refresh
    public void stopBannerAutoFresh() {
        // Adds the ad-switch and activity checks on top of the init check inside
        // stopBannerAutoRefresh.
        if (!SDKManager.isADShow) return;
        if (!SDKManager.isBannerShow) return;
        if (SDKManager.appActivity == null) return;
        if (!isInitialized.get()) return;

        stopBannerAutoRefresh();
    }

    /**
     * Restarts refresh without looking at isVisibleBanner, so it also runs while inVisibleBanner
     * has the banner hidden.
     */
    public void startAutoFresh() {
        if (!SDKManager.isADShow) return;
        if (!SDKManager.isBannerShow) return;
        if (SDKManager.appActivity == null) return;
        if (!isInitialized.get()) return;
        startBannerAutoRefresh();
    }

}

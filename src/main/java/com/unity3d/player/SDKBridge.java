/*
 * Static bridge that the Unity game calls to read device, ad, privacy, push and A/B state, to send
 * analytics events and user properties, and to trigger ads, banners, reviews, vibration and in-app
 * pages. Building an instance stores the activity in app, which most methods use, and starts ad
 * SDK setup through AdInit. isSdkInit lets that setup run only once, and a retry is scheduled
 * after 30 seconds. GameInit registers the IAndroidCallUnity callback that carries ad and config
 * events back to the game; until then those events are dropped. Persistent values go through
 * VSPUtils and its MMKV store, and analytics go to the GlDataManager trackers.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.common.cache.LastAdInfo;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.AdEcpmInfo;
import com.sollalio.ad.almax.business.helper.FirstLoadedEcpmHelper;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.sollalio.common.utils.VSPUtils;
import com.hs.adx.datareportapi.HSTracker;
import com.sollalio.datareport.core.api.GlDataManager;
import com.sollalio.social.appreview.BrSocialAppReviewAdapter;
import com.sollalio.social.appreview.SReviewType;
import com.sollalio.social.appreview.VReviewStatusListener;
import com.bugsnag.android.Bugsnag;
import com.facebook.FacebookSdk;
import com.google.android.ump.FormError;
import com.safedk.android.utils.Logger;
import com.unity3d.player.abtest.AbTestManager;
import com.unity3d.player.controller.LayerTypeController;
import com.unity3d.player.controller.SuperPropertiesController;
import com.unity3d.player.language.LanguageManager;
import com.unity3d.player.model.UserReview;
import com.unity3d.player.performance.fullscale.Perf1th2Helper;
import com.unity3d.player.privacy.GoogleMobileAdsConsentManager;
import com.unity3d.player.privacy.PrivacyController;
import com.unity3d.player.push.PushConfig;
import com.unity3d.player.push.PushModel;
import com.unity3d.player.push.PushUtils;
import com.unity3d.player.push.base.PushPlanHelper;
import com.unity3d.player.report.ReportHelper;
import com.unity3d.player.utils.DateTimeUtils;
import com.unity3d.player.utils.DeviceUtils;
import com.unity3d.player.utils.FacebookEventUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与unity通知通信的桥梁
 */
public class SDKBridge {
    public static boolean isNativeDebug() {
        return false;
    }

    private static final String TAG = "SDKBridge";
    /**
     * Activity handed to the constructor and used as context by most methods. It is null until the
     * first instance is built, which is why some methods return early or return a default when it
     * is missing.
     */
    private static UnityPlayerActivity app;
    // 游戏给java代码接口
    private static IAndroidCallUnity _callUnity;
    /**
     * Set once by AdInit. InVisibleBanner, forbideOnlineBanner, onPause and onResume skip their
     * work while it is null; the other ad and banner methods need AdInit to have run before they
     * are called.
     */
    private static SDKManager sdkManager;
    /**
     * Flipped from false to true by the first AdInit call through compareAndSet, so the
     * constructor path and the scheduled retry together create and initialize SDKManager at most
     * once.
     */
    public static final AtomicBoolean isSdkInit = new AtomicBoolean(false);
    /**
     * Game resource version last passed to setGameVersion; it stays empty until then.
     */
    public static String sGameResVersion = "";
    /**
     * Selects the rating flow in callNativeComment. a opens the store review and b the in-app
     * review. c uses the in-app review until one has ended, then the store review. Any other value
     * does nothing.
     */
    public static String oprtype = "b";
    /**
     * Time in milliseconds of the last accepted rating tap; callNativeComment compares new taps
     * against it.
     */
    private static long clickTime = 0;

    public static Boolean isVisibilityBanner = false;

    /**
     * Stores the activity first so that AdInit can use it. It then fetches the A/B traffic config
     * and runs AdInit, either on the ThreadPoolUtils executor or inline, as
     * Perf1th2Helper.isAsyncReq decides. The AdInit scheduled for 30 seconds later does nothing if
     * an earlier call already set isSdkInit. Facebook setup runs last, on the calling thread.
     */
    public SDKBridge(UnityPlayerActivity unityActivity) {
        app = unityActivity;

        if (Perf1th2Helper.getInstance().isAsyncReq()) {
            ThreadPoolUtils.getInstance().executor(() -> {
                AbTestManager.getInstance().getAbtestTrafficConfig(unityActivity);
                AdInit();
            });
        } else {
            AbTestManager.getInstance().getAbtestTrafficConfig(unityActivity);
            AdInit();
        }

        //加一个兜底的Sdk初始化
        ThreadPoolUtils.getInstance().schedule(SDKBridge::AdInit, 30, TimeUnit.SECONDS);

        // facebook init
        initFB(unityActivity);
    }

    /**
     * Only the caller that wins the compareAndSet creates SDKManager and calls init with app;
     * every later call, including the scheduled one, returns at once. The completion callback sets
     * UnityPlayerActivity.sAnrState to game.
     */
    public static void AdInit() {
        if (isSdkInit.compareAndSet(false, true)) {
            sdkManager = SDKManager.getInstance();
            sdkManager.init(app, () -> {
                UnityPlayerActivity.sAnrState = "game";
            });
        }
    }

    /**
     * Registers the game's callback for all later ad and config notifications, replacing any
     * earlier one. When the activity exists, it also records how many milliseconds after
     * App.sAppStartTime the engine finished starting.
     */
    public static void GameInit(IAndroidCallUnity iAndroidCallUnity) {
        if(app != null){
            UnityPlayerActivity.onGameEngineInitializedTime = System.currentTimeMillis() - App.sAppStartTime;
        }
        _callUnity = iAndroidCallUnity;
    }


    public static void setNotNewUser(){
        // Persists active_type as true; no method in this class writes it back to false.
        VSPUtils.getInstance().putBoolean("active_type",true);
    }


    public static int getInstallDays() {
        new StringBuilder().append("getInstallDays ：").append(DateTimeUtils.getInstallDays());
        return DateTimeUtils.getInstallDays();
    }
    public static int getActiveDays() {
        new StringBuilder().append("getActiveDays ：").append(DateTimeUtils.getActiveDays());
        return DateTimeUtils.getActiveDays();
    }
    /**
     * Keeps the version in two places: persisted under game_version, and held in sGameResVersion
     * for this process.
     */
    public static void setGameVersion(String gameVersion) {
        new StringBuilder().append("setGameVersion ：").append(gameVersion);
        VSPUtils.getInstance().putString("game_version",gameVersion);
        sGameResVersion = gameVersion;
    }
    /**
     * Persists the tier under user_tier, overwriting any earlier value.
     */
    public static void setUserTier(int userTier) {
        new StringBuilder().append("setUserTier ：").append(userTier);
        VSPUtils.getInstance().putInt("user_tier",userTier);
    }
    /**
     * The ad count, game count and eCPM setters write floats, and setADay writes an int, straight
     * to the MMKV store under adnum, gamenum, ecpm and aday. Each call overwrites the previous
     * value.
     */
    public static void setAdNum(float adNum) {
        new StringBuilder().append("setAdNum ：").append(adNum);
        VSPUtils.getInstance().getMMKV().putFloat("adnum",adNum);
    }
    public static void setGameNum(float gameNum) {
        new StringBuilder().append("setGameNum ：").append(gameNum);
        VSPUtils.getInstance().getMMKV().putFloat("gamenum",gameNum);
    }
    public static void setEcpm(float ecpm) {
        new StringBuilder().append("setEcpm ：").append(ecpm);
        VSPUtils.getInstance().getMMKV().putFloat("ecpm",ecpm);
    }
    public static void setADay(int aDay) {
        new StringBuilder().append("setADay ：").append(aDay);
        VSPUtils.getInstance().getMMKV().putInt("aday",aDay);
    }

    /**
     * Persists the game's config group under abtest_config_group_id. getNativeAbtestConfigGroup
     * below does not read this key; it asks AbTestManager instead.
     */
    public static void setConfigGroup(String configGroup){
        new StringBuilder().append("setConfigGroup ：").append(configGroup);
        VSPUtils.getInstance().putString("abtest_config_group_id",configGroup);
    }

    public static String getNativeAbtestConfigGroup() {
        String abConfig = AbTestManager.getInstance().getAbtestConfigGroup();
        new StringBuilder().append("getNativeAbtestConfigGroup-----").append(abConfig);
        return abConfig;

    }

    public static String getNativeAbTestTrafficResult() {
        String abTestResult = AbTestManager.getInstance().getAbTestResult();
        new StringBuilder().append("getNativeAbTestTrafficResult-----").append(abTestResult);
        return abTestResult;
    }

    /**
     * Collects a device and session snapshot as one JSON string for the game. Only JSONException
     * is caught. In that case an s_app_listener_catch event with stage failure is tracked, and an
     * empty string is returned instead of a partial object.
     */
    public static String callNativeInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opt", SDKManager.s_optimize_userwaynum);
            jsonObject.put("memory_type", UnityPlayerActivity.sAnrMemoryType);
            jsonObject.put("anr_times", OptHelper.getInstance().getAnrTimes());
            jsonObject.put("running_status", SDKManager.running_status);
            TimeZone timeZone = TimeZone.getDefault();
            Calendar c = Calendar.getInstance();
            // Current UTC offset in whole hours, truncated by integer division. For +5:30 the
            // offset is 19800000 ms, which becomes 19800 s and then 5. For -3:30 the result is -3.
            jsonObject.put("time_zone", timeZone.getOffset(c.getTimeInMillis()) / 1000 / 3600);
            jsonObject.put("network", EmmInitInfoUtils.getNetworkType(app));
            jsonObject.put("os", "android");
            // Country falls back in three steps: the stored countryCode, then the stored
            // ip_country, then the device locale country. n2 is the default returned for an absent
            // key. An empty ip_country also falls through, but an empty countryCode does not.
            String ipCountry = VSPUtils.getInstance().getString("countryCode", "n2");
            if (StringUtils.equals("n2", ipCountry)) {//ip取不到
                ipCountry = VSPUtils.getInstance().getString("ip_country", "n2");
                if (StringUtils.equals("n2", ipCountry) || StringUtils.equals("", ipCountry)) {//如果ip国家也取不到,取本地国家
                    ipCountry = EmmInitInfoUtils.getCountry();
                }
            }
            jsonObject.put("country", ipCountry);    //国家 HK  TW  CN
            jsonObject.put("device_model", Build.MODEL);     //手机型号
            jsonObject.put("app_ver", "1.3.9");    //应用版本号
            jsonObject.put("os_ver", Build.VERSION.RELEASE);//系统版本号
            jsonObject.put("system_language", EmmInitInfoUtils.getLanguage(app));//当前系统语言
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            jsonObject.put("carrier", DeviceUtils.getCarrier(app));
            jsonObject.put("distinct_id", GlDataManager.thinking.distinctId());
            jsonObject.put("install_time", DateTimeUtils.getInstallTime());
            jsonObject.put("country_iso", getSimCountryIso());
            jsonObject.put("local_language", LanguageManager.getSystemLanguage());
        } catch (JSONException e) {
            JsonBuilder jsonBuilder = new JsonBuilder()
                    .put("s_stage", "failure")
                    .put("s_catch_msg", e.toString())
                    .put("s_catch_code", "3800");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());

            return "";
        }
        return jsonObject.toString();
    }

    public static String getNativeMediaSource() {
        new StringBuilder().append("getNativeMediaSource :").append(App.mediaSource);
        return App.mediaSource;
    }

    public static String getNativeIpCountry() {
        return "";
    }

    public static long getNativeIpRequestTime() {
        return 0;
    }

    public static String getNativeLocalCountry() {
        new StringBuilder().append("getNativeLocaleCountry :").append(EmmInitInfoUtils.getCountry());
        return EmmInitInfoUtils.getCountry();
    }

    public static String getDistinctId() {
        return GlDataManager.thinking.distinctId();
    }

    /**
     * Returns the network country ISO from DeviceUtils, or an empty string before the activity is
     * set. getSimCountryIso below follows the same rule for the SIM.
     */
    public static String getNetworkCountryIso() {
        if (app != null) {
            return DeviceUtils.getNetworkCountryIso(app);
        }
        return "";
    }

    public static String getSimCountryIso() {
        if (app != null) {
            return DeviceUtils.getSimCountryIso(app);
        }
        return "";
    }

    /**
     * True only when both SDKManager.s_optimize_userwaynum and SDKManager.running_status equal
     * normal.
     */
    public static boolean needLoadOtherThings() {
        return StringUtils.equals(SDKManager.s_optimize_userwaynum, "normal") && StringUtils.equals(SDKManager.running_status, "normal");
    }

    /**
     * These show checks only read flags kept on SDKManager. canRewardShow is the one that also
     * requires the general isADShow flag.
     */
    public static boolean canADShow() {
        new StringBuilder().append("canADShow :").append(SDKManager.isADShow);
        return SDKManager.isADShow;
    }

    public static boolean IsNativeUnderR() {
        new StringBuilder().append("IsNativeUnderR :").append(SDKManager.isUnderR);
        return SDKManager.isUnderR;
    }

    // banner是否展示
    public static boolean canBannerShow() {
        new StringBuilder().append("canBannerShow :").append(SDKManager.isBannerShow);
        return SDKManager.isBannerShow;
    }

    public static boolean canRewardShow() {
        new StringBuilder().append("canRewardShow :").append(SDKManager.isRewardShow && SDKManager.isADShow);
        return SDKManager.isRewardShow && SDKManager.isADShow;
    }

    public static boolean canInsertShow() {
        new StringBuilder().append("canInsertShow :").append(SDKManager.isInsertShow);
        return SDKManager.isInsertShow;
    }

    /**
     * The context is set only when Bugsnag.isStarted is true, so calls made before Bugsnag starts
     * are lost.
     */
    public static void setNativeBugsnagContext(String value) {
        new StringBuilder().append("setNativeBugsnagContext :").append(value);
        if (Bugsnag.isStarted()) {
            Bugsnag.setContext(value);
        }
    }

    /**
     * Forces the banner to the bottom. setNativeBannerLocation below can choose either position
     * through the same SDKManager.isBannerShowBottom flag.
     */
    public static void setNativeBannerBottom() {
        SDKManager.isBannerShowBottom = true;
    }

    public static void setNativeBannerLocation(boolean isBottom) {
        new StringBuilder().append("setNativeBannerLocation isBottom :").append(isBottom);
        SDKManager.isBannerShowBottom = isBottom;
    }

//BEGIN SCENE管理
    public static void HideSplash() {
        // Does nothing before the activity exists.
        if (app != null) {
            app.HideSplash();
        }
    }

    /**
     * Reads app_name from the com.al.ecpm resource table. Any exception, including app still being
     * null, yields an empty string.
     */
    public static String GetAppName() {
        String ret = "";
        try {
            ret = app.getString(com.al.ecpm.R.string.app_name);
            new StringBuilder().append("GetAppName :").append(ret);
        } catch (Exception e) {
        }
        return ret;
    }

    public static void callExitGame() {

    }
//END

    public static void NativeLog(String msg) {
    }

    public static void ReportInit() {
    }

    public static void VisibilityBanner() {
    }

    // 设置广告距离屏幕高度整体的比例
    public static void setNativeBannerSpace(float spaceValue) {
        // Stores the raw value on SDKManager.bannerSpace without any range check.
        new StringBuilder().append("setNativeBannerSpace spaceValue:").append(spaceValue);
        SDKManager.bannerSpace = spaceValue;
    }

    /**
     * Sends any game event to the GlDataManager.thinking tracker. An empty string or the literal
     * text null becomes an empty property object. Any other text must parse as a JSON object;
     * otherwise the whole call is skipped, including the game-data hooks. g_game_end also triggers
     * uploadGame_end_event, and both g_game_end and g_function_unlock are passed to
     * SDKKeybehaviors.gameData.gameEvent.
     */
    public static void callNativeDataUpload(String eventname, String jsonString) {
        try {
            JSONObject params = TextUtils.isEmpty(jsonString) || TextUtils.equals("null", jsonString) ? new JSONObject() : new JSONObject(jsonString);
            GlDataManager.thinking.eventTracking(eventname, params);
            if(eventname.equals("g_game_end")){
                SDKKeybehaviors.gameData.uploadGame_end_event();
            }

            // 逻辑埋点
            if (StringUtils.equals(eventname, "g_function_unlock") || StringUtils.equals(eventname, "g_game_end")) {
                SDKKeybehaviors.gameData.gameEvent(eventname, params);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Sends the bare event name to the appsflyer tracker with no properties. It then records on
     * the thinking tracker an s_app_listener_event naming the event, with platform appsflyer.
     */
    public static void uploadDataAFManager(String event_name) {
        try {
            new StringBuilder().append("触发关键行为：").append(event_name);
            GlDataManager.appsflyer.eventTracking(event_name, null);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_event_name", event_name);
            jsonObject.put("s_event_platform", "appsflyer");
            GlDataManager.thinking.eventTracking("s_app_listener_event", jsonObject);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Sends the event to appsflyer and firebase, then logs an s_app_listener_event with platform
     * appsflyer_firebase on the thinking tracker. Names beginning with 24 or 168 go to firebase
     * with an s_ prefix, so 24_x is sent as s_24_x while login is sent unchanged.
     */
    public static void uploadDataManager(String event_name) {
        new StringBuilder().append("触发关键行为：").append(event_name);
        GlDataManager.appsflyer.eventTracking(event_name, null);
        if (event_name.startsWith("24") || event_name.startsWith("168")) {
            new StringBuilder().append("firebase 数字开头 ：s_").append(event_name);
            GlDataManager.firebase.eventTracking("s_" + event_name, null);
        } else {
            GlDataManager.firebase.eventTracking(event_name, null);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_event_name", event_name);
            jsonObject.put("s_event_platform", "appsflyer_firebase");
            GlDataManager.thinking.eventTracking("s_app_listener_event", jsonObject);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Like uploadDataManager, but at most once per event name. The string stored under the event
     * name itself is checked for 1 before sending and set to 1 afterwards. The s_ prefix here
     * applies when the name contains 24 or 168 anywhere, so x_168 becomes s_x_168.
     */
    public static void uploadOnceDataManager(String event_name) {
        new StringBuilder().append("触发关键行为：").append(event_name);
        if (VSPUtils.getInstance().getString(event_name, "0").equals("1")) {
            return;
        }
        GlDataManager.appsflyer.eventTracking(event_name, null);
        if (event_name.contains("24") || event_name.contains("168")) {
            GlDataManager.firebase.eventTracking("s_" + event_name, null);
        } else {
            GlDataManager.firebase.eventTracking(event_name, null);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_event_name", event_name);
            jsonObject.put("s_event_platform", "appsflyer_firebase");
            GlDataManager.thinking.eventTracking("s_app_listener_event", jsonObject);
        } catch (JSONException ignored) {
        }
        // The mark is written last. If a tracker call throws before this line, the event stays
        // unmarked and a later call sends it again.
        VSPUtils.getInstance().putString(event_name, "1");
    }

    /**
     * Tracks the event on the thinking tracker and flushes it at once. jsonString must be a JSON
     * object; an empty or invalid string raises JSONException, and then neither step runs.
     */
    public static void callNativeDataUploadFlush(String eventname, String jsonString) {
        new StringBuilder().append("callNativeDataUploadFlush eventname： :").append(eventname).append("  value: ").append(jsonString);
        try {
            GlDataManager.thinking.eventTracking(eventname, new JSONObject(jsonString));
            GlDataManager.thinking.flush();
        } catch (JSONException ignored) {
        }
    }

    /**
     * Sets one integer user property on the thinking tracker without flushing.
     */
    public static void callNativeUserUploadInt(String key, int value) {
        new StringBuilder().append("callNativeUserUploadInt eventname： :").append(key).append("  value: ").append(value);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            GlDataManager.thinking.user_set(jsonObject);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Sets the given string user property along with a fresh set of device fields: CPU count,
     * maximum CPU frequency, memory figures, UnityPlayerActivity.startTime and
     * LayerTypeController.layerType. app must be set, because getRAMAvailValue is called on it.
     */
    public static void callNativeUserUpload(String key, String value) {
        new StringBuilder().append("callNativeUserUpload eventname： :").append(key).append("  value: ").append(value);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            jsonObject.put("cpuNum", EmmInitInfoUtils.getCPU());
            jsonObject.put("cpuTotalHz", DeviceUtils.getCPUMaxFreqKHz());
            jsonObject.put("ramTotalNum", DeviceUtils.getAvailableInternalMemorySize());
            jsonObject.put("ramAvailNum", app.getRAMAvailValue());
            jsonObject.put("startupTime", UnityPlayerActivity.startTime);
            jsonObject.put("layertype0626", LayerTypeController.layerType);
            GlDataManager.thinking.user_set(jsonObject);

            // Only these four keys are flushed straight away; other keys are left unflushed here.
            if ("first_userwaynum".equals(key) || "userwaynum".equals(key)
                    || "active_ab".equals(key) || "history_ab".equals(key)) {
                GlDataManager.thinking.flush();
            }
        } catch (JSONException ignored) {
        }
    }
    /**
     * 判断广告是否已经加载成功
     */
    public static boolean getReadyByAdType(String adType) {

        // Passes the game's ad type name to FiAdManager and returns its readiness answer
        // unchanged.
        new StringBuilder().append("getReadyByAdType adType： :").append(adType);
        new StringBuilder().append("getReadyByAdType adType= value==").append(FiAdManager.getReadyByAdType(adType));
        return FiAdManager.getReadyByAdType(adType);
    }
    /**
     * Parses value as a JSON object and sets it as one nested user property under key. For
     * example, key profile with value {"lv":3} becomes {"profile":{"lv":3}}. Any parse or tracker
     * failure is swallowed.
     */
    public static void EventUserSetKeyObject(String key, String value) {
        new StringBuilder().append("EventUserSetKeyObject key： :").append(key).append("  value: ").append(value);
        try {
            JSONObject jsonObject = new JSONObject(value);
            JSONObject jsonObjectPublic = new JSONObject();
            jsonObjectPublic.put(key, jsonObject);
            GlDataManager.thinking.user_set(jsonObjectPublic);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Sets each top-level field of the JSON object in value as its own user property. Invalid JSON
     * is ignored.
     */
    public static void EventUserSetObject(String value) {
        new StringBuilder().append("EventUserSetObject obj： :").append(value);
        try {
            JSONObject jsonObject = new JSONObject(value);
            GlDataManager.thinking.user_set(jsonObject);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Wraps value in brackets to form a JSON array, so value 1,2 becomes [1,2]. That array is
     * unique-appended to the user property key and then flushed; text that fails to parse drops
     * the call.
     */
    public static void callNativeUserUploadAppend(String key, String value) {
        new StringBuilder().append("callNativeUserUploadAppend eventname： :").append(key).append("  value: ").append(value);
        try {
            JSONArray array = new JSONArray("[" + value + "]");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, array);
            GlDataManager.thinking.user_uniqAppend(jsonObject);
            GlDataManager.thinking.flush();
        } catch (JSONException ignored) {
        }
    }

    /**
     * Only the event name s_bug_notify_msg is handled. Its JSON must hold error_info and stack;
     * otherwise getString throws and nothing is reported. The report goes to Bugsnag as a
     * UnityException, and only when Bugsnag has started.
     */
    public static void callBugNotifyMsg(String eventname, String jsonString) {
        new StringBuilder().append("callBugNotifyMsg eventname： :").append(eventname).append("  value: ").append(jsonString);
        try {
            if (StringUtils.equals("s_bug_notify_msg", eventname)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                String errorMsg = jsonObject.getString("error_info");
                String errorStack = jsonObject.getString("stack");
                if (Bugsnag.isStarted()) {
                    Bugsnag.notify(new UnityException(errorMsg, errorStack));
                }
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Exactly inter shows an interstitial. Any type containing reward, such as reward or rewardAd,
     * shows a rewarded ad with an empty second argument. Other types do nothing. eventname is
     * passed through unchanged.
     */
    public static void callNativeAd(String aType, String eventname) {
        new StringBuilder().append("callNativeAd :").append(eventname);
        if (aType.equals("inter")) {
            sdkManager.showInsert(eventname);
        } else if (aType.contains("reward")) {
            sdkManager.showReward(eventname, "");
        }
    }

    /**
     * Dispatches by code. 1 starts the rating flow chosen by oprtype. 2 and 3 open
     * JfeedbackActivity with type feedback or aboutUs. Other codes are ignored.
     */
    public static void callNativeComment(String eventname) {
        new StringBuilder().append("callNativeComment :").append(eventname);
        switch (eventname) {
            case "1": //评分

                // Taps less than 500 ms after the last accepted tap are dropped. For example, taps
                // at 1000 and 1300 ms run only once. A third tap at 1600 ms runs, because it is
                // 600 ms after the accepted tap at 1000.
                if ((System.currentTimeMillis() - clickTime) > 500) {
                    clickTime = System.currentTimeMillis();
                    if (StringUtils.equals(oprtype, "a")) {
                        showReviewBySystem();
                    } else if (StringUtils.equals(oprtype, "b")) {
                        BrSocialAppReviewAdapter rAdapter = new BrSocialAppReviewAdapter();
                        rAdapter.action(app, SReviewType.In_Review, false, new VReviewStatusListener() {
                            @Override
                            public void onStatus(String status, String msg) {
                            }
                        });
                    } else if (StringUtils.equals(oprtype, "c")) {
                        // Mode c counts finished in-app reviews in oprtype_in_count. While the
                        // count is 0 the in-app review runs. Once a listener has seen InReviewEnd,
                        // every later tap opens the store review.
                        int inCount = VSPUtils.getInstance().getMMKV().getInt("oprtype_in_count", 0);
                        if (inCount == 0) {
                            BrSocialAppReviewAdapter rAdapter = new BrSocialAppReviewAdapter();
                            rAdapter.action(app, SReviewType.In_Review, false, new VReviewStatusListener() {
                                @Override
                                public void onStatus(String status, String msg) {
                                    if (StringUtils.equals(status, "InReviewEnd")) {
                                        // Re-reads the stored count rather than using inCount, so
                                        // the increment applies to the value current when the
                                        // review ends.
                                        VSPUtils.getInstance().getMMKV().putInt("oprtype_in_count", VSPUtils.getInstance().getMMKV().getInt("oprtype_in_count", 0) + 1);
                                    }
                                }
                            });
                        } else {
                            showReviewBySystem();
                        }
                    }
                }
                break;
            case "2": //反馈
                Intent feedback = new Intent(app, JfeedbackActivity.class);
                feedback.putExtra("type", "feedback");
                safedk_UnityPlayerActivity_startActivity_1a32a9468018b828adcd047154bbde04(app, feedback);
                break;
            case "3"://关于我们
                Intent aboutUs = new Intent(app, JfeedbackActivity.class);
                aboutUs.putExtra("type", "aboutUs");
                safedk_UnityPlayerActivity_startActivity_1a32a9468018b828adcd047154bbde04(app, aboutUs);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the store review flow on app; its status callback does nothing.
     */
    private static void showReviewBySystem(){
        BrSocialAppReviewAdapter rAdapter = new BrSocialAppReviewAdapter();
        rAdapter.action(app, SReviewType.OpenStore_Review, false, new VReviewStatusListener() {
            @Override
            public void onStatus(String status, String msg) {
            }
        });
    }

    /**
     * Opens JfeedbackActivity with type privacy. ShowTermsOfServices below does the same with type
     * terms.
     */
    public static void ShowPrivatePolicy() {
        Intent privacy = new Intent(app, JfeedbackActivity.class);
        privacy.putExtra("type", "privacy");
        safedk_UnityPlayerActivity_startActivity_1a32a9468018b828adcd047154bbde04(app, privacy);

    }

    public static int getOsVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static void ShowTermsOfServices() {
        Intent terms = new Intent(app, JfeedbackActivity.class);
        terms.putExtra("type", "terms");
        safedk_UnityPlayerActivity_startActivity_1a32a9468018b828adcd047154bbde04(app, terms);

    }

    /**
     * Logs a fixed line through Logger, returns without starting anything for a null intent, and
     * otherwise starts the intent from the given activity. Callers pass the static app, so app
     * must already be set.
     */
    public static void safedk_UnityPlayerActivity_startActivity_1a32a9468018b828adcd047154bbde04(UnityPlayerActivity app, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/unity3d/player/UnityPlayerActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        app.startActivity(intent);
    }

    /**
     * pause banner
     */
    public static void pauseBanner() {
        // Stops banner auto refresh; resumeBanner restarts it. Both need sdkManager to exist.
        sdkManager.stopBannerAutoFresh();
    }

    /**
     * resume banner
     */
    public static void resumeBanner() {
        sdkManager.startAutoFresh();
    }

    /**
     * Returns the current value of sdkManager.bannerRevenueSum and sets it to 0.0 in the same
     * getAndSet call. A second call right after returns 0.0 unless something was added in between.
     */
    public static double getBannerRevenueSum() {
        return sdkManager.bannerRevenueSum.getAndSet(0.0);
    }

    /**
     * 展示 banner
     */
    public static void ShowBanner() {
        // While SDKManager.bannerShowed is false, the banner is shown through showBannerByPPM.
        // After that, this only makes the existing banner visible again.
        if (!SDKManager.bannerShowed) {
            //展示广告
            sdkManager.showBannerByPPM();
        } else {
            sdkManager.VisibleBanner();
        }
    }

    public static void HideBanner() {
        InVisibleBanner();
    }

    /**
     * Does nothing before AdInit has created sdkManager.
     */
    public static void InVisibleBanner() {
        if (sdkManager != null)
            sdkManager.InVisibleBanner();
    }


    public static void VisibleBanner() {
        sdkManager.VisibleBanner();
    }


    /**
     *  banner  在线参数控制
     */
    public static void forbideOnlineBanner() {
        // Hides the banner and also stops its auto refresh. It does nothing before sdkManager
        // exists.
        if (sdkManager != null) {
            sdkManager.InVisibleBanner();
            sdkManager.stopBannerAutoFresh();
        }
    }

    public static void LoadInterAd() {
        sdkManager.loadInsert();
    }

    public static void LoadRewardAd() {
        sdkManager.loadReward();
    }

    public static void moveTaskToBack() {
        sdkManager.moveTaskToBack();
    }

    /**
     * Each of these callbacks forwards its string to the matching IAndroidCallUnity method. The
     * event is dropped while GameInit has not yet registered a callback.
     */
    public static void InterAdLoaded(String s_pos) {
        new StringBuilder().append("OnInterAdLoaded  = ").append(s_pos);
        if (_callUnity != null)
            _callUnity.OnInterAdLoaded(s_pos);
    }

    public static void InterAdPlay(String s_pos) {
        new StringBuilder().append("OnInterAdPlay  = ").append(s_pos);
        if (_callUnity != null)
            _callUnity.OnInterAdPlay(s_pos);
    }

    public static void InterAdClose(String s_pos) {
        new StringBuilder().append("OnInterAdClose  = ").append(s_pos);
        if (_callUnity != null)
            _callUnity.OnInterAdClose(s_pos);
    }

    public static void RewardAdLoaded(String s_pos) {
        new StringBuilder().append("OnRewardAdLoaded  = ").append(s_pos);
        if (_callUnity != null)
            _callUnity.OnRewardAdLoaded(s_pos);
    }

    public static void RewardAdPlay(String s_pos) {
        new StringBuilder().append("OnRewardAdPlay  = ").append(s_pos);
        if (_callUnity != null)
            _callUnity.OnRewardAdPlay(s_pos);
    }

    public static void RewardAdClose(String s_pos) {
        new StringBuilder().append("OnRewardAdClose  = ").append(s_pos);
        if (_callUnity != null)
            _callUnity.OnRewardAdClose(s_pos);
    }

    public static void OnAdIncome(String s_pos) {
        new StringBuilder().append("OnAdIncome  = ").append(s_pos);
        if (_callUnity != null)
            _callUnity.OnAdIncome(s_pos);
    }

    public static void onRemoteAbConfigChange() {
        if (_callUnity != null)
            _callUnity.OnRemoteAbConfigChange();
    }

    public static void openGameById(String s_pos) {
        new StringBuilder().append("openGameById id = ").append(s_pos);
        if (_callUnity != null)
            _callUnity.OpenGameById(s_pos);
    }

    /**
     * Unlike the other forwarders, this one catches an exception thrown on the game side and
     * discards it.
     */
    public static void onCallUserValueTag(String s_pos) {
        new StringBuilder().append("onCallUserValueTag param = ").append(s_pos);
        if (_callUnity != null) {
            try {
                _callUnity.OnCallUserValueTag(s_pos);
            } catch (Exception e) {
                new StringBuilder().append("onCallUserValueTag exception = ").append(e.getMessage());
            }
        }
    }

    /**
     * Whether the banner was ready to show when onPause last ran with a manager; onResume makes it
     * visible again only in that case.
     */
    private static boolean bannerReadyOnPause;

    /**
     * Pauses the manager, records SDKManager.bannerReadyShow, and hides the banner if it was
     * ready. Without sdkManager nothing runs, and the previous record is kept.
     */
    public static void onPause() {
        if (sdkManager != null) {
            sdkManager.onPause();
            bannerReadyOnPause = SDKManager.bannerReadyShow;
            if (bannerReadyOnPause) {
                InVisibleBanner();
            }
        }
    }

    /**
     * Resumes the manager, then re-shows the banner only if it was ready at the last pause.
     */
    public static void onResume() {
        if (sdkManager != null) {
            sdkManager.onResume();
            if (bannerReadyOnPause) {
                VisibleBanner();
            }
        }
    }

    public static String getLayerType(String key) {
        return LayerTypeController.getLayerType(key);
    }

    /**
     * On API 26 and above, returns true when any active playback reports the music content type.
     * Below that it falls back to AudioManager.isMusicActive. Any exception, such as app being
     * null, returns false.
     */
    public static boolean isOtherAudioPlaying() {
        boolean result = false;
        try {
            AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                for (AudioPlaybackConfiguration config : am.getActivePlaybackConfigurations()) {
                    if (config.getAudioAttributes().getContentType() == AudioAttributes.CONTENT_TYPE_MUSIC) {
                        result = true;
                        break;
                    }
                }
            } else {
                result = am.isMusicActive();
                new StringBuilder().append("isOtherAudioPlaying: ").append(result);
            }
        } catch (Exception e) {
            new StringBuilder().append("isOtherAudioPlaying: ").append(Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * 设置动态属性
     */
    public static void callNativeSetSuperProperties(String jsonString) {
        // Passes jsonString through SuperPropertiesController.appendSuperProperties and sets the
        // result as the super properties. The Hs variant below does the same through
        // setHsSuperProperties. Exceptions are caught and ignored.
        new StringBuilder().append("callNativeSetSuperProperties：==").append(jsonString);
        try {
            GlDataManager.setSuperProperties(SuperPropertiesController.getInstance().appendSuperProperties(jsonString));
        } catch (Exception e) {
            new StringBuilder().append("callNativeSetSuperProperties: ").append(Log.getStackTraceString(e));
        }
    }

    public static void callNativeSetHsSuperProperties(String jsonString) {
        new StringBuilder().append("callNativeSetHsSuperProperties：==").append(jsonString);
        try {
            GlDataManager.setHsSuperProperties(SuperPropertiesController.getInstance().appendSuperProperties(jsonString));
        } catch (Exception e) {
            new StringBuilder().append("callNativeSetHsSuperProperties: ").append(Log.getStackTraceString(e));
        }
    }

    public static void callNativeUnsetSuperProperty(String property) {
        new StringBuilder().append("callNativeUnsetSuperProperty：==").append(property);
        GlDataManager.unsetSuperProperty(property);
    }

    public static void callNativeClearSuperProperties() {
        GlDataManager.clearSuperProperties();
    }

    /**
     * Sets one string user property on HSTracker, but only once HSTracker reports it is
     * initialized. Earlier calls are dropped, not queued.
     */
    public static void hsEventUserSet(String key, String value) {
        new StringBuilder().append("hsEventUserSet: event_name=").append(key).append("value=").append(value);
        try {
            boolean isInitSdk = HSTracker.isInitSdk();
            if (isInitSdk) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(key, value);
                HSTracker.getInstance().user_set(jsonObject);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * value must be a JSON object. The event is sent through
     * GlDataManager.PrisaVan.hseventTracking, and any parse error drops it.
     */
    public static void hsEventTrack(String key, String value) {
        new StringBuilder().append("hsEventTrack: event_name=").append(key).append("value=").append(value);
        try {
            JSONObject jsonObject = new JSONObject(value);
            GlDataManager.PrisaVan.hseventTracking(key, jsonObject);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    public static void callNativeVideoAdMuted(boolean videoMuted) {
        new StringBuilder().append("callNativeVideoAdMuted：==").append(videoMuted);
        // Applies the mute choice through FiAdManager, with the activity as context.
        FiAdManager.setMutedByApplovinInterstitialAndRewardVideo(app, videoMuted);
    }

    /**
     * Plays the predefined vibration effect whose id is type, through
     * VibrationEffect.createPredefined. It returns early below API 30 and on devices without a
     * vibrator.
     */
    public static void callNativeVibrateByType(int type) {
        new StringBuilder().append("callNativeVibrateByType:   type: ").append(type);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator==null ||!vibrator.hasVibrator()){
            return;//没有震动器 直接return;
        }
        vibrator.vibrate(VibrationEffect.createPredefined(type));
    }

    /**
     * 按照指定节奏震动
     *
     * @param repeat  为 -1 表示设置不重复
     */
    public static void vibrateRepeat(long[] timings, int repeat) {
        // Uses the array form of Vibrator.vibrate. timings alternate off and on durations in
        // milliseconds, starting with an off delay; for example, {0, 100, 50, 100} buzzes twice.
        // repeat is the index to loop back to.
        new StringBuilder().append("vibrateRepeat: ").append(Arrays.toString(timings)).append("  repeat: ").append(repeat);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(timings, repeat);
    }

    /**
     * 按照指定震动节奏
     *
     * @param jsonString 包含 timings 与 amplitudes 数组
     */
    public static void vibrateRepeat(String jsonString) {
        // Builds a waveform from the timings and amplitudes arrays in jsonString and plays it
        // once; below API 26 it returns at once. createWaveform needs both arrays to have the same
        // length, with amplitudes from 0 to 255 or DEFAULT_AMPLITUDE, and throws otherwise. The
        // catch swallows that error, a missing key, or app being null.
        try {
            new StringBuilder().append("vibrateRepeat: ").append(jsonString);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonString);

            JSONArray jsonArrayTimings = jsonObject.getJSONArray("timings");
            long[] timings = new long[jsonArrayTimings.length()];
            for (int i = 0; i < jsonArrayTimings.length(); i++) {
                timings[i] = jsonArrayTimings.getLong(i);
            }

            JSONArray jsonArrayAmplitudes = jsonObject.getJSONArray("amplitudes");
            int[] amplitudes = new int[jsonArrayAmplitudes.length()];
            for (int i = 0; i < jsonArrayAmplitudes.length(); i++) {
                amplitudes[i] = jsonArrayAmplitudes.getInt(i);
            }

            // 开启长震动  -1 表示不循环震动
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(timings, amplitudes, -1);
            Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

            vibrator.vibrate(vibrationEffect);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * 停止震动
     */
    public static void vibrateCancel() {
        // Stops any running vibration on the device vibrator; app must be set.
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }

    /***
     * 获取当前系统夜间模式
     * @return 1：light 2：dark
     */
    public static int currentUserInterfaceStyle() {
        int UserInterfaceStyle = 1;// 1：light 2：dark
        try {
            // Masks uiMode down to its night bits, so only UI_MODE_NIGHT_YES counts as dark. NO
            // and UNDEFINED both return 1, as does any exception.
            int nightModeFlags = app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean isDarkMode = nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
            new StringBuilder().append("nightModeConfiguration: night = ").append(isDarkMode);
            if (isDarkMode) {
                return 2;
            }
            return UserInterfaceStyle;
        } catch (Exception e) {
            new StringBuilder().append("currentUserInterfaceStyle: ").append(Log.getStackTraceString(e));
            return UserInterfaceStyle;
        }
    }

    public static String getAppVersion() {
        return "1.3.9";
    }

    /**
     * 设置游戏结束广告展示的填充参数
     */
    public static void trackGameEndRevenue(String params) {
        // Stores the raw string in SDKManager.gameRevenueParams; it is not parsed or checked here.
        new StringBuilder().append("trackGameEndRevenue :=").append(params);
        SDKManager.gameRevenueParams = params;
    }

    /**
     * 判断当前的媒体来源是否为预加载渠道
     */
    public static String callNativeIsPreMedia() {
        // Returns the text true or false, not a boolean, depending on whether App.mediaSource is
        // one of the three listed sources. An empty or null source gives false.
        if (!TextUtils.isEmpty(App.mediaSource) && (App.mediaSource.equals("onedigitalturbine_int") ||
                App.mediaSource.equals("aura_int") || App.mediaSource.equals("vivootapreload_int"))) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * 得到正确的px
     * px = dp * (dpi / 160)
     *
     * @param dp dp值
     * @return px值
     */
    public static float convertDpToPixel(float dp) {
        // Scales by the display density through TypedValue.applyDimension. For example, 10 dp at
        // 420 dpi, which is density 2.625, is 26.25 px. Returns 0 before the activity exists.
        if (app == null) {
            return 0;
        }
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, app.getApplicationContext().getResources().getDisplayMetrics());
        return px;
    }

    public static boolean isBannerFixedHeight() {
        // Reads is_banner_fixed_height, which is true when unset, and copies the value to
        // call_set_is_banner_fixed_height on every call.
        boolean isFixedHeight = VSPUtils.getInstance().getBoolean("is_banner_fixed_height", true);
        VSPUtils.getInstance().putBoolean("call_set_is_banner_fixed_height", isFixedHeight);
        new StringBuilder().append("isBannerFixedHeight:").append(isFixedHeight);
        return isFixedHeight;
    }

    /**
     * 返回系统字体等级
     */
    public static float getSystemFontScale() {
        try {
            // Returns the system font scale and also reports it as user property fontsize. The
            // reported value is cast to int, so 1.3 is reported as 1 and 0.85 as 0. On any
            // exception, for example app being null, it returns 1.0 and reports nothing.
            Configuration configuration = app.getResources().getConfiguration();
            float systemFontScale = configuration.fontScale;
            JsonBuilder jsonBuilder = new JsonBuilder()
                    .put("fontsize", (int) systemFontScale);
            GlDataManager.thinking.user_set(jsonBuilder.builder());
            new StringBuilder().append("getSystemFontScale:   fontScale = ").append(systemFontScale);
            return systemFontScale;
        } catch (Exception e) {
            new StringBuilder().append("currentSystemFontSizeLevel: ").append(e.toString());
            return 1.0f;
        }
    }

    /**
     * 提交用户评价信息
     */
    public static void callNativeUserCommentInfo(String data) {
        // Creates a new UserReview for each call and posts the game's data string through it.
        UserReview userReview = new UserReview();
        userReview.post(data);
    }

    /**
     * 0 means neither prompt applies, 1 the UMP options form, and 2 the do-not-sell choice. If
     * both apply, UMP wins, because it is checked first.
     */
    public static int getPrivacyPreferenceCode() {
        int code = 0;
        PrivacyController privacyController = PrivacyController.getInstance();
        if (privacyController.isShowUMP()) {
            code = 1;
        } else if (privacyController.isShowDoNotSell()) {
            code = 2;
        }
        new StringBuilder().append("getPrivacyPreferenceCode code :=").append(code);
        return code;
    }

    /**
     * 展示UMP隐私选项表单
     */
    public static void callNativeShowUMP() {
        // Shows the UMP privacy options form on the UI thread and ignores any FormError. The
        // s_privacy_action event with category UMP is tracked right away on the calling thread,
        // before the form is shown or closed. Nothing happens before the activity exists.
        if (app != null) {
            app.runOnUiThread(() -> GoogleMobileAdsConsentManager.getInstance(app).showPrivacyOptionsForm(app, (FormError formError) -> {
            }));
            JsonBuilder builder = new JsonBuilder()
                    .put("category", "UMP");
            GlDataManager.thinking.eventTracking("s_privacy_action", builder.builder());
        }
    }

    /**
     * 获取 DoNotSellStatus 的状态
     * 0 表示未选择，1 表示on，-1 表示off
     */
    public static int getDoNotSellStatus() {
        return VSPUtils.getInstance().getMMKV().getInt("key_do_not_sell_int", 0);
    }

    /**
     * 设置 Do not sell 状态
     */
    public static void callNativeSetDoNotSell(boolean isOn) {
        // Applies the choice to AppLovin and stores it under key_do_not_sell_int. It then tracks
        // the choice as an s_privacy_action event with click_status on or off.
        new StringBuilder().append("callNativeSetDoNotSell on :=").append(isOn);
        AppLovinPrivacySettings.setDoNotSell(isOn);
        VSPUtils.getInstance().getMMKV().putInt("key_do_not_sell_int", isOn ? 1 : -1);

        JsonBuilder builder = new JsonBuilder()
                .put("click_status", isOn ? "on" : "off");
        GlDataManager.thinking.eventTracking("s_privacy_action", builder.builder());
    }

    /**
     * 应用内游戏音效开关
     */
    public static void setGameSoundEffectStatus(boolean isOn) {
        // Persists the game's sound effect switch. The getter defaults to true, so a switch never
        // set counts as on. The music pair below works the same way with its own key.
        VSPUtils.getInstance().putBoolean("game_sound_effect_status", isOn);
    }

    public static boolean getGameSoundEffectStatus ()  {
        return VSPUtils.getInstance().getBoolean("game_sound_effect_status", true);
    }

    /**
     * 应用内游戏音乐开关
     */
    public static void setGameSoundMusicStatus(boolean isOn) {
        VSPUtils.getInstance().putBoolean("game_sound_music_status", isOn);
    }

    public static boolean getGameSoundMusicStatus ()  {
        return VSPUtils.getInstance().getBoolean("game_sound_music_status", true);
    }

    public static void initFB(Activity activity) {
        // Skipped entirely when is_open_fbsdk is stored as false; the flag defaults to true.
        // Otherwise it initializes the Facebook SDK with the application context, fully
        // initializes it, then sets up FacebookEventUtils. Any exception is reported as an
        // s_app_listener_catch event with stage failure_fb instead of being thrown.
        boolean isOpenFBSDK = VSPUtils.getInstance().getMMKV().getBoolean("is_open_fbsdk", true);
        if (!isOpenFBSDK) {
            return;
        }
        try {
            if (activity != null && activity.getApplicationContext() != null) {
                FacebookSdk.setAutoInitEnabled(true);
                FacebookSdk.sdkInitialize(activity.getApplicationContext());
                FacebookSdk.fullyInitialize();
                FacebookEventUtils.init(activity);
            }

        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_stage", "failure_fb");
                jsonObject.put("s_catch_msg", e.toString());
                GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObject);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Returns JSON holding s_wf_name and s_delay_time, built from SDKManager.wfconfig and the
     * stored appsflyer_ad value. The name stays empty when either is missing or no item matches; a
     * match is also reported through ReportHelper.report_wf_success. Any exception, such as
     * wfconfig lacking an items array, returns an empty string instead.
     */
    public static String callNativeWfconfig() {
        ReportHelper.report_wf_action();
        String adType = "";
        try {
            JSONObject wfConfig = SDKManager.wfconfig;
            String wf_c = VSPUtils.getInstance().getString("appsflyer_ad", "");
            String delay_time = "";
            if (wfConfig != null) {
                delay_time = wfConfig.optString("wf_delay_time");
            }

            if (wfConfig != null && TextUtils.isEmpty(wf_c) == false) {
                JSONArray jsonArray = wfConfig.getJSONArray("items");
                if (jsonArray != null && jsonArray.length() > 0) {
                    adType = getWFName(jsonArray, wf_c);
                    if (TextUtils.isEmpty(adType) == false) {
                        ReportHelper.report_wf_success(adType, wf_c, wfConfig.toString());
                    }
                }
            }

            JsonBuilder jsonBuilder = new JsonBuilder()
                    .put("s_wf_name", adType)
                    .put("s_delay_time", delay_time);
            return jsonBuilder.builder().toString();

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the wf_name of the first item whose wf_c is contained in the given string, or an
     * empty string. Items lacking either key are skipped. For example, with wf_c abc_12, an item
     * with wf_c abc matches before a later item with abc_12.
     */
    public static String getWFName(JSONArray jsonArray, String wf_c) {
        String ret = "";
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject itemObj = jsonArray.getJSONObject(i);
                String itemWfC = itemObj.getString("wf_c");
                String wf_name = itemObj.getString("wf_name");
                if (wf_c.contains(itemWfC)) {
                    ret = wf_name;
                    break;
                }

            } catch (JSONException ignored) {
            }

        }
        return ret;
    }

    /**
     * 检查当前设备是否支持振幅特效
     */
    public static boolean isVibrationAdvanced() {
        // True only on API 26 and above when the vibrator supports amplitude control. Returns
        // false without an application context or on any exception.
        boolean result = false;
        try {
            if (App.mAppContext == null) {
                return result;
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                Vibrator vibrator = (Vibrator) App.mAppContext.getSystemService(Context.VIBRATOR_SERVICE);
                result = vibrator.hasAmplitudeControl();
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     *是否打开震动功能
     */
    public static boolean isVibrationEnabled() {
        // Decides from the ringer mode: silent gives false, vibrate gives true, and normal defers
        // to the ring vibration setting. Any other mode, a missing context or AudioManager, or an
        // exception gives false.
        try {
            if (App.mAppContext == null) {
                return false;
            }
            AudioManager audioManager = (AudioManager) App.mAppContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return false;
            }
            int state = audioManager.getRingerMode();
            // 静音模式，关闭振动
            if (state == AudioManager.RINGER_MODE_SILENT) {
                return false;
            }
            // 震动模式，打开振动
            if (state == AudioManager.RINGER_MODE_VIBRATE) {
                return true;
            }
            // 普通模式
            if (state == AudioManager.RINGER_MODE_NORMAL) {
                // 系统不高于30，根据响铃时振动开关
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R){
                    // Up to API 30 the VIBRATE_WHEN_RINGING system setting decides, with 1 meaning
                    // on. A read failure counts as off.
                    int ringVibrationEnabled = 0;
                    try {
                        ringVibrationEnabled = Settings.System.getInt(App.mAppContext.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING,0);
                    } catch (Exception ex) {
                        ringVibrationEnabled = 0;
                        ex.printStackTrace();
                    }
                    return ringVibrationEnabled == 1;
                }else{
                    // 系统高于30，根据shouldVibrate开关
                    boolean ringVibrationEnabled = false;
                    // Above API 30, AudioManager.shouldVibrate for the ringer decides. Failures
                    // count as off.
                    try{
                        ringVibrationEnabled = audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
                    }catch (Exception ex){
                        ringVibrationEnabled = false;
                        ex.printStackTrace();
                    }
                    return ringVibrationEnabled;
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * 根据广告类型，取出对应的最大eCPM
     * @param adType "interAd" 或 "rewardAd"
     */
    public static double GetWorthByAdType(final String adType){
        // Returns the highest cached eCPM for interAd or rewardAd and tracks it, with its network
        // name, as s_game_max_ecpm. Returns 0.0 when is_open_clear_ad is stored false, for any
        // other type name, when no eCPM info exists, or on an early exception.
        double rstWorth = 0.0;
        boolean isOpenClearAd = VSPUtils.getInstance().getMMKV().getBoolean("is_open_clear_ad", true);
        if (!isOpenClearAd) {
            return rstWorth;
        }
        try{
            JSONObject jsonWorth = new JSONObject();
            if(StringUtils.equals(adType, "interAd")){
                AdEcpmInfo adEcpmInfo = FiAdManager.interstitial.getMaxAdEcpmInfo();
                if(adEcpmInfo != null){
                    rstWorth = adEcpmInfo.getEcpm();
                    String adn = adEcpmInfo.getNetworkName();
                    jsonWorth.put("max_ecpm", rstWorth);
                    jsonWorth.put("adn", adn);
                    jsonWorth.put("ad_type", adType);
                    GlDataManager.thinking.eventTracking("s_game_max_ecpm", jsonWorth);
                }
            }else if(StringUtils.equals(adType, "rewardAd")){
                AdEcpmInfo adEcpmInfo = FiAdManager.reward.getMaxRewardAdEcpmInfo();
                if(adEcpmInfo != null){
                    rstWorth = adEcpmInfo.getEcpm();
                    String adn = adEcpmInfo.getNetworkName();
                    jsonWorth.put("max_ecpm", rstWorth);
                    jsonWorth.put("adn", adn);
                    jsonWorth.put("ad_type", adType);
                    GlDataManager.thinking.eventTracking("s_game_max_ecpm", jsonWorth);
                }
            }
        }catch (Exception ignore){
        }
        return rstWorth;
    }

    /**
     * Forwards the event to SDKKeybehaviors.gameData.gameEvent, and ignores an empty name. An
     * empty jsonString becomes an empty object. Text that fails to parse leaves params null, and
     * the event is still forwarded with null.
     */
    public static void callNativeMarketData(String eventname, String jsonString){
        try {
            if (StringUtils.isEmpty(eventname)) {
                return;
            }
            JSONObject params = null;
            if(StringUtils.isNotEmpty(jsonString)){
                try{
                    params =  new JSONObject(jsonString);
                }catch (Exception ignore){ }
            }else{
                params = new JSONObject();
            }
            SDKKeybehaviors.gameData.gameEvent(eventname, params);
        }catch (Exception ignore){

        }
    }

    /**
     * 发送游戏推送
     */
    public static void sendGamePush(String jsonString){
        // Reads opewaynum, taskType and sendTime from jsonString; missing keys give empty strings
        // and 0. These values go to PushUtils.gameSendPush with a final argument of 1. Invalid
        // JSON drops the request.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String optewayNum = jsonObject.optString("opewaynum");
            String debugPushTaskType = jsonObject.optString("taskType");
            long sendTime = jsonObject.optLong("sendTime", 0);
            PushUtils.gameSendPush(optewayNum, debugPushTaskType, sendTime, 1);
        }catch (Exception ignore){

        }
    }


    /**
     * Removes the push task on the UI thread of UnityPlayerActivity.mActivity. Nothing happens
     * while that activity is null.
     */
    public static void  sendGamePushRemoved(){
        if (UnityPlayerActivity.mActivity != null) {
            UnityPlayerActivity.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PushModel.removePushTask();
                }
            });
        }
    }


    /**
     * Returns the PushConfig open values as JSON. click is the stored text, or an empty string.
     * show is the stored value, or an empty array. If a put fails, whatever was built so far is
     * returned.
     */
    public static String callNativeOpenAppOpeway() {
        JSONObject jsonObject = new JSONObject();
        try {
            if(!TextUtils.isEmpty(PushConfig.openClickAppOpeway)){
                jsonObject.put("click", PushConfig.openClickAppOpeway);
            }else{
                jsonObject.put("click", "");
            }

            if(PushConfig.openShowAppOpeway != null){
                jsonObject.put("show", PushConfig.openShowAppOpeway);
            }else{
                jsonObject.put("show", new JSONArray());
            }
        } catch (Exception ignore){

        }
        return jsonObject.toString();
    }

    // 取push相关数据
    public static String getGamePushInfo(String taskType) {
        // Builds push timing data for the game, and always includes opewaynum. With an empty
        // taskType, the four timing fields get 0 and empty arrays instead of being looked up. Any
        // exception returns an empty string.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("opewaynum", PushPlanHelper.getGameOpewayNum());
            if (!TextUtils.isEmpty(taskType)) {
                jsonObject.put("sendLastTime", PushPlanHelper.getPushSendLastTime(taskType));
                jsonObject.put("pushClickTime", PushPlanHelper.getPushClickTime(taskType));
                jsonObject.put("sendLastTimeAll", PushPlanHelper.getPushSendLastTimeAll(taskType));
                jsonObject.put("pushClickTimeAll", PushPlanHelper.getPushClickTimeAll(taskType));
            } else {
                jsonObject.put("sendLastTime", 0);
                jsonObject.put("pushClickTime", 0);
                jsonObject.put("sendLastTimeAll", new JSONArray());
                jsonObject.put("pushClickTimeAll", new JSONArray());
            }
            return jsonObject.toString();
        }catch (Exception ignore){
            return "";
        }

    }

    /**
     * Returns the first interstitial eCPM after install, cached under
     * firstInstall_inter_ad_first_ecpm. When nothing positive is cached and this is neither a
     * first install nor a pending retry, it returns -1 or the cached value.
     */
    public static double callNativeGetInterAdFirstEcpm(){

        double respose = -1;
        try{
            respose = VSPUtils.getInstance().getMMKV().decodeDouble("firstInstall_inter_ad_first_ecpm", -1.0);
            if(respose <= 0){
                if(DateTimeUtils.sIsFirstInstall || VSPUtils.getInstance().getBoolean("firstinstall_inter_first_ecpm_flag", false)){
                    respose = FirstLoadedEcpmHelper.getFirstEcpm(WAdConfig.AdType.interAd);
                    if(respose <= 0){
                        respose = -9;
                    }
                    VSPUtils.getInstance().getMMKV().encode("firstInstall_inter_ad_first_ecpm", respose);
                    // The flag stays set while the lookup keeps failing, so later calls retry.
                    // Trace: the first call finds nothing, caches -9 and sets the flag. The next
                    // call reads -9, sees the flag and asks again. If it now gets 2.5, that value
                    // is cached, the flag is cleared, and later calls return 2.5 directly.
                    VSPUtils.getInstance().putBoolean("firstinstall_inter_first_ecpm_flag", respose <= 0);
                }
            }

        }catch (Exception ignore){

        }
        return respose;
    }

    /**
     * Returns an empty string when TalneTixManager has no last ad, or on any exception. Otherwise
     * it returns JSON with show duration, click count, creative id, escape status and escape time;
     * the creative id is empty when there is no config.
     */
    public static String getLastAdInfo() {
        String output = "";
        try{
            LastAdInfo adInfo = TalneTixManager.getInstance().getLastAdInfo();
            if(adInfo != null){//有广告展示 即使没点击也有对象
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("realShowDuration", adInfo.getLastAdRealShowDuration());
                jsonObject.put("clickCount", adInfo.getLastAdClickCount());
                AdqWAdConfig LastAdqWAdConfig = adInfo.getLastAdqWAdConfig();
                jsonObject.put("adCreateId", (LastAdqWAdConfig != null) ? LastAdqWAdConfig.adCreateId : "");
                jsonObject.put("escapeStatus", TalneTixManager.getInstance().isEscapeStatus());//是否触发逃离成功 标识
                long escapeAdCreateTimeForLastAd = TalneTixManager.getInstance().getEscapeAdCreateTimeForLastAd();//获取 触发逃离成功 的那次广告展示时间
                jsonObject.put("escapeAdCreateTime", escapeAdCreateTimeForLastAd);
                if(escapeAdCreateTimeForLastAd > 0){
                    // The escape time is also formatted as yyyy-MM-dd in the default time zone and
                    // locale. A time of 0 or less leaves that field empty.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String nowTime = sdf.format(new Date(escapeAdCreateTimeForLastAd));
                    jsonObject.put("escapeAdCreateTimeShow", nowTime);
                }else{
                    jsonObject.put("escapeAdCreateTimeShow", "");
                }
                output = jsonObject.toString();
            }
            new StringBuilder().append("getLastAdInfo return ").append(output);
        }catch (Exception e){

        }
        return output;
    }

    /**
     * Exception that carries a message and stack trace sent by the game as text, reported to
     * Bugsnag by callBugNotifyMsg. getMessage, getLocalizedMessage and getStackTrace return those
     * stored values, not anything captured on the Java side.
     */
    public static class UnityException extends Exception {
        private final String message;
        private final StackTraceElement[] stackTrace;

        public UnityException(String message, String stacktrace) {
            this.message = message;
            this.stackTrace = parseTrace(stacktrace);
        }

        private StackTraceElement[] parseTrace(String stacktrace) {
            try {
                if (stacktrace.contains("\\n")) {
                    String[] stacktraces = stacktrace.split("\\\\n");
                    StackTraceElement[] ls = new StackTraceElement[stacktraces.length];
                    for (int i = 0; i < stacktraces.length; i++) {
                        StackTraceElement element = new StackTraceElement(stacktraces[i], "", "", 0);
                        ls[i] = element;
                    }
                    return ls;

                } else {
                    StackTraceElement element = new StackTraceElement(stacktrace, "", "", 0);
                    return new StackTraceElement[]{element};
                }
            } catch (Exception e) {
                StackTraceElement element = new StackTraceElement(stacktrace, "", "", 0);
                return new StackTraceElement[]{element};
            }
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String getLocalizedMessage() {
            return this.message;
        }

        @NonNull
        @Override
        public StackTraceElement[] getStackTrace() {
            return stackTrace;
        }
    }
}

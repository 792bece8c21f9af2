package com.unity3d.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.bugsnag.android.EndpointConfiguration;
import com.didichuxing.doraemonkit.DoKit;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.fenvovia.network.monitor.NetworkMonitor;
import com.fenvovia.network.tracking.EventTracker;
import com.hs.adx.datareportapi.AdxGlDataManager;
import com.sollalio.ad.business.AbEachController;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.sollalio.datareport.core.api.IntDataAFInterface;
import com.sollalio.datareport.core.api.LizDataInitConfig;
import com.sollalio.datareport.core.mediation.ADataSDKContext;
import com.unity3d.player.ad.dokit.AdqTouchPointKit;
import com.unity3d.player.blackswan.BlackSwanController;
import com.unity3d.player.business.AppBusinessHelper;
import com.unity3d.player.controller.LayerTypeController;
import com.unity3d.player.dokit.ChangeAdSessionShowCountKit;
import com.unity3d.player.dokit.DestroyAdKit;
import com.unity3d.player.dokit.DestroyAdKit2;
import com.unity3d.player.dokit.DirectAdKit;
import com.unity3d.player.dokit.ForceKillCurrentAdPageKit;
import com.unity3d.player.dokit.InterLoadKit;
import com.unity3d.player.dokit.InterShowKit;
import com.unity3d.player.dokit.NativeInfoKit;
import com.unity3d.player.dokit.RewardLoadKit;
import com.unity3d.player.dokit.RewardShowKit;
import com.unity3d.player.dokit.SendTargetPushKit;
import com.unity3d.player.dokit.SetAdDisableAutoRetryKit;
import com.unity3d.player.dokit.SetAdDisableSequentialCacheKit;
import com.unity3d.player.dokit.SetAdWayNumKit;
import com.unity3d.player.dokit.SetLastEcpmKit;
import com.unity3d.player.dokit.SetLoadEcpmKit;
import com.unity3d.player.dokit.SetOptKit;
import com.unity3d.player.dokit.SetRamKit;
import com.unity3d.player.dokit.SetReportVersionKit;
import com.unity3d.player.dokit.SetUnderReviewKit;
import com.unity3d.player.dokit.ShowMaxDevelopPageKit;
import com.unity3d.player.dokit.blackswan.BlackSwanKitManager;
import com.unity3d.player.dokit.keybehavior.KeyBehaviorKit;
import com.unity3d.player.google.ReportPushToken;
import com.unity3d.player.language.LanguageManager;
import com.unity3d.player.network.JAddressList;
import com.unity3d.player.performance.CheckConfigHelper;
import com.unity3d.player.performance.LaunchTimeTracker;
import com.unity3d.player.performance.PerformanceFullScaleTest;
import com.unity3d.player.performance.StageTimeTracker;
import com.unity3d.player.performance.WebUtil;
import com.unity3d.player.abtest.opt.PerfABTestManager;
import com.unity3d.player.performance.ab.Perf1th3Helper;
import com.unity3d.player.push.PushManager;
import com.unity3d.player.report.ReportHelper;
import com.unity3d.player.utils.ShortCutsManager;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application: it keeps the state that the app's parts share (start times, the attribution's
 * media source, the activities alive and how many are in front) and starts what runs once per
 * process, before the launcher activity: device checks, analytics, crash reports, push and the
 * debug panels.
 */
public class App extends Application {
    /**
     * The analytics keys ship as placeholders; the analytics stand-ins accept them.
     */
    private static final String THINKING_APP_ID = "YOUR_TA_APP_ID";
    private static final String APPSFLYER_DEV_KEY = "YOUR_AF_DEV_KEY";
    /**
     * Crash reports start only when the setting bugsnag.api.key gives the project's key; they are
     * sent to the base that game.server.base sets.
     */
    private static final String BUGSNAG_API_KEY = System.getProperty("bugsnag.api.key");

    public static Context mAppContext;
    /**
     * The install's media source from the attribution ("organic" without one); kept across starts.
     */
    public static String mediaSource = "";
    /**
     * Wall-clock time when the process started (attachBaseContext).
     */
    public static long sAppStartTime;
    /**
     * elapsedRealtime when the game hid its splash, when the attribution arrived, and the gap
     * between the two (0 while the game has not started).
     */
    public static long time_game_start_init;
    public static long time_af_end_int;
    public static long af_init_time_diff_game;
    /**
     * Activities started and not stopped: 0 while the app is in the background.
     */
    public static int actInt;

    /**
     * Activities alive in this process, the one resumed last at the end. Ad networks' screens run
     * here too.
     */
    private final List<Activity> activities = new CopyOnWriteArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        LaunchTimeTracker.getInstance().onAppAttachBaseContextStart();
        sAppStartTime = System.currentTimeMillis();
        super.attachBaseContext(base);
        LaunchTimeTracker.getInstance().onAppAttachBaseContextEnd();
    }

    @Override
    public void onCreate() {
        LaunchTimeTracker.getInstance().onAppOnCreateStart();
        StageTimeTracker.APP.setBaseTime(SystemClock.elapsedRealtime());
        super.onCreate();
        mAppContext = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        NetworkMonitor.getInstance().startMonitoring(this);
        EventTracker.getInstance().init(GlDataManager.class);
        StageTimeTracker.APP.mark("monitor");

        // The SDKs that the init config switched off last time, then the device's own limits.
        BlackSwanController.initDisableSDKS();
        countLastExitAnr();
        Perf1th3Helper.getInstance().localData();
        CheckConfigHelper.getInstance().checkConfig(this);
        CheckConfigHelper.getInstance().init();
        PerfABTestManager.init();
        LayerTypeController.initP5();
        PerformanceFullScaleTest.init();
        WebUtil.preloadProvider();
        StageTimeTracker.APP.mark("checkConfig");

        mediaSource = VSPUtils.getInstance().getString("media_source", "");
        initDataSDK();
        AppBusinessHelper.setAppStartLifeCycleSuperProperties();
        // The HS analytics (PrisaVan) instance that the launcher's auto-tracking and the HS events use.
        if (BlackSwanController.isInitPrisaVan) {
            AdxGlDataManager.init(this, GlDataManager.thinking.distinctId());
        }
        StageTimeTracker.APP.mark("initDataSDK");
        initBugsnag();
        StageTimeTracker.APP.mark("initBugsnag");

        LanguageManager.saveLanguage(LanguageManager.getSystemLanguage());
        PushManager.initRemoveMap();
        ReportPushToken.start(PushManager.isNotificationPermissionGranted(this));
        ShortCutsManager.getInstance().initShortCuts();
        initDebugKits();
        StageTimeTracker.APP.mark("end");
        LaunchTimeTracker.getInstance().onAppOnCreateEnd();
    }

    /**
     * One more ANR counted when the process last ended in one (the exit reasons exist from API 30).
     */
    private void countLastExitAnr() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ApplicationExitInfo> exits = am.getHistoricalProcessExitReasons(getPackageName(), 0, 1);
            if (!exits.isEmpty() && exits.get(0).getReason() == ApplicationExitInfo.REASON_ANR) {
                OptHelper.getInstance().saveAnrTimes(OptHelper.getInstance().getAnrTimes() + 1);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * ThinkingData, AppsFlyer and Firebase, each as the device checks and the init config allow.
     * The attribution sets the media source.
     */
    private void initDataSDK() {
        LizDataInitConfig config = new LizDataInitConfig();
        config.thinkingAppId = THINKING_APP_ID;
        config.appsflyerAppId = APPSFLYER_DEV_KEY;
        config.isInitThinking = BlackSwanController.isInitThinking;
        config.isInitAppsFlyer = BlackSwanController.isInitAppsFlyer;
        config.isInitFirebase = BlackSwanController.isInitFireBase;
        ADataSDKContext.getInstance().initPlatform(this, config, null, new IntDataAFInterface() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                Object source = conversionData.get("media_source");
                mediaSource = source == null ? "organic" : String.valueOf(source);
                VSPUtils.getInstance().putString("media_source", mediaSource);
                putConversionValue(conversionData, "campaign", "campaign");
                putConversionValue(conversionData, "af_ad", "appsflyer_ad");
                putConversionValue(conversionData, "af_status", "af_status");
                Object uid = conversionData.get("s_uid_af");
                if (uid != null) {
                    UnityPlayerActivity.s_uid_af = String.valueOf(uid);
                }
                AbEachController.getInstance().onAppAttribution(conversionData);
                onAttributionEnd("success");
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                onAttributionEnd("fail");
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        });
    }

    private static void putConversionValue(Map<String, Object> conversionData, String key, String storeKey) {
        Object value = conversionData.get(key);
        if (value != null) {
            VSPUtils.getInstance().putString(storeKey, String.valueOf(value));
        }
    }

    private static void onAttributionEnd(String result) {
        time_af_end_int = SystemClock.elapsedRealtime();
        af_init_time_diff_game = time_game_start_init == 0 ? 0 : time_af_end_int - time_game_start_init;
        ReportHelper.report_af_success(result);
        ReportHelper.report_af_success_time(result);
    }

    private void initBugsnag() {
        if (!BlackSwanController.isInitBugSnag || BUGSNAG_API_KEY == null) {
            return;
        }
        try {
            Configuration configuration = new Configuration(BUGSNAG_API_KEY);
            configuration.setEndpoints(new EndpointConfiguration(JAddressList.HTTPS + "notify.bugsnag.com",
                    JAddressList.HTTPS + "sessions.bugsnag.com"));
            Bugsnag.start(this, configuration);
        } catch (Exception e) {
            GlDataManager.thinking.eventTracking("s_app_listener_catch", new com.sollalio.common.utils.JsonBuilder()
                    .put("s_stage", "failure_bugsnag").put("s_catch_msg", e.toString()).builder());
        }
    }

    /**
     * The debug panels: the app's own under the app's name, then the ad-source switches.
     */
    private void initDebugKits() {
        LinkedHashMap<String, List<AbstractKit>> kits = new LinkedHashMap<>();
        kits.put(getString(com.al.ecpm.R.string.app_name), Arrays.asList(
                new InterLoadKit(), new InterShowKit(), new RewardLoadKit(), new RewardShowKit(),
                new DestroyAdKit(), new DestroyAdKit2(), new ForceKillCurrentAdPageKit(), new DirectAdKit(),
                new NativeInfoKit(), new SetAdWayNumKit(), new SetOptKit(), new SetRamKit(),
                new ChangeAdSessionShowCountKit(), new SendTargetPushKit(), new SetAdDisableAutoRetryKit(),
                new SetAdDisableSequentialCacheKit(), new SetLastEcpmKit(), new SetLoadEcpmKit(),
                new SetReportVersionKit(), new SetUnderReviewKit(), new ShowMaxDevelopPageKit(),
                new KeyBehaviorKit(), new AdqTouchPointKit()));
        BlackSwanKitManager.init(this, kits);
        new DoKit.Builder(this).customKits(kits).build();
    }

    /**
     * Whether some activity of the app is in front.
     */
    public static boolean getAppInFront() {
        return actInt > 0;
    }

    /**
     * The activity in front: the game's, or an ad's shown over it.
     */
    public Activity getTopAdActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The topmost activity that is not the game's own, such as an ad's page; the top activity when
     * there is none.
     */
    public Activity getTopAdActivityAndNoAppActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!(activities.get(i) instanceof UnityPlayerActivity)) {
                return activities.get(i);
            }
        }
        return getTopAdActivity();
    }

    /**
     * Finishes every activity but the game's, such as an ad page left open after its ad closed.
     */
    public void closeOtherActivity() {
        for (Activity activity : activities) {
            if (!(activity instanceof UnityPlayerActivity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            actInt++;
            if (actInt == 1) {
                setForeground(true);
                SDKKeybehaviors.gameTime.gameStartActivity();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activities.remove(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            actInt--;
            if (actInt == 0) {
                setForeground(false);
                SDKKeybehaviors.gameTime.gameStopActivity();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        private void setForeground(boolean isForeground) {
            VSPUtils.getInstance().isForeground = isForeground;
            PushManager.setIsForeground(isForeground);
        }
    }
}

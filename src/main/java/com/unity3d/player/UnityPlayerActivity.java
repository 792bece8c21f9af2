/*
 * Hosts the Unity player as the app's main activity. onCreate builds the player and puts a loading
 * overlay on top of it. It records stage timings, starts the SDKs, and hands user-property and
 * start-status reporting to a thread-pool task. Lifecycle, focus, memory and input callbacks go on
 * to mUnityPlayer. Static fields such as sAnrState, sAnrMemoryType, isTopForAppActivity and
 * mActivity hold state that these callbacks update. HideSplash later removes the overlay and
 * resets touch blocking. Starting an activity from here is gated by AdqBannerAutoJumpManager.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.sollalio.common.utils.ContextUtils;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.sollalio.common.utils.VSPUtils;
import com.hs.adx.datareportapi.HSTracker;
import com.sollalio.datareport.core.api.GlDataManager;
import com.bugsnag.android.Bugsnag;
import com.fenvovia.network.monitor.NetworkMonitor;
import com.safedk.android.utils.Logger;
import com.unity3d.player.ad.talnetix.TalneTixFirstInit;
import com.unity3d.player.ad.talnetix.AdqBannerAutoJumpManager;
import com.unity3d.player.blackswan.BlackSwanController;
import com.unity3d.player.business.AppBusinessHelper;
import com.unity3d.player.controller.UmpController;
import com.unity3d.player.performance.CheckConfigHelper;
import com.unity3d.player.performance.DecorInputLimiter;
import com.unity3d.player.performance.FocusInputBlockerManager;
import com.unity3d.player.performance.InputBlocker;
import com.unity3d.player.performance.LaunchTimeTracker;
import com.unity3d.player.performance.StageTimeTracker;
import com.unity3d.player.performance.fullscale.Perf1th2Helper;
import com.unity3d.player.privacy.PrivacyController;
import com.unity3d.player.push.PushConfig;
import com.unity3d.player.push.PushManager;
import com.unity3d.player.push.PushModel;
import com.unity3d.player.push.PushUtils;
import com.unity3d.player.push.base.PushPlanHelper;
import com.unity3d.player.report.ReportHelper;
import com.unity3d.player.utils.DateTimeUtils;
import com.unity3d.player.utils.DeviceUtils;
import com.unity3d.player.utils.ShortCutsManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUnityPlayerLifecycleEvents so the player can call back when it unloads or quits.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
    private static final String TAG = "UnityPlayerActivity";
    protected UnityPlayer mUnityPlayer;

    /**
     * Moves from "init" to "ad" on the first onPause. onResume turns "ad" into "game", so a run
     * that has never paused stays "init".
     */
    public static String sAnrState = "init";
    /**
     * Stays "un" until onTrimMemory gets a level it maps. TRIM_MEMORY_UI_HIDDEN and unknown levels
     * leave it unchanged.
     */
    public static String sAnrMemoryType = "un";
    /**
     * Counts only TRIM_MEMORY_RUNNING_CRITICAL callbacks.
     */
    public static int sTrimTime = 0;
    /**
     * True between onResume and the next onPause.
     */
    public static boolean isTopForAppActivity;

    /**
     * A value of 0 makes setHsSdkUser do nothing.
     */
    public static int hssdkwaynum;

    public static String s_uid_af = "n";

    /**
     * Set only when this instance is the task root. showLoading and HideSplash post their UI work
     * through it.
     */
    public static Activity mActivity;
    /**
     * Milliseconds from App.sAppStartTime to this point in onCreate. It is reported as a1 in
     * s_start_status.
     */
    public static long startTime;
    public static long onCreateStartTime;
    public static long onGameEngineInitializedTime;
    /**
     * Created once in onCreate. Its presence gates the static SDKBridge.onPause and onResume
     * calls.
     */
    private SDKBridge sdkbridge = null;
    /**
     * Inflated loading overlay. It is set to null once HideSplash has hidden it.
     */
    private View loadingView;

    /**
     * Filled lazily by getStartStatus or getRAMAvailValue, whichever runs first.
     */
    private ActivityManager activityManager;

    // Setup activity layout
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LaunchTimeTracker.getInstance().onActivityOnCreateStart();
        StageTimeTracker.ACTIVITY.setBaseTime(SystemClock.elapsedRealtime());
        onCreateStartTime = System.currentTimeMillis();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Runs before the background task below, which reads day counts from DateTimeUtils through
        // SDKUserPropertySet.
        DateTimeUtils.setInstallTime(this);
        StageTimeTracker.ACTIVITY.mark("suerOnCreate");

        //loading
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent so showLoading can attach it as an extra content view.
        loadingView = inflater.inflate(com.belnofen.games.R.layout.loading_bg, null, false);
        StageTimeTracker.ACTIVITY.mark("inflateLoadingView");

        // When this activity is not the root of its task, it finishes before mActivity, the player
        // or any SDK is set up. onDestroy's null check on mUnityPlayer covers that path.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        mActivity = this;


        // The result is written back into the "unity" extra before UnityPlayer is built. A
        // subclass that overrides updateUnityCommandLineArguments can change the arguments the
        // player receives.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        StageTimeTracker.ACTIVITY.mark("cmdLine");
        mUnityPlayer = new UnityPlayer(this, this);
        StageTimeTracker.ACTIVITY.mark("newUnityPlayer");
        // The player is the content view. addContentView in showLoading stacks the overlay over
        // it, full size.
        setContentView(mUnityPlayer);
        StageTimeTracker.ACTIVITY.mark("setContentView");
        mUnityPlayer.requestFocus();
        // onCreate runs on the main thread, so runOnUiThread inside showLoading runs the overlay
        // insert at once.
        showLoading();
        StageTimeTracker.ACTIVITY.mark("showLoading");
        UmpController.startAFSDKTimerTask(this);
        StageTimeTracker.ACTIVITY.mark("initAFSDK");
         if(sdkbridge==null){
            sdkbridge = new SDKBridge(this);
        }
        // Example: if App.sAppStartTime is 1000 and this line runs at 1800, startTime is 800.
        startTime = System.currentTimeMillis() - App.sAppStartTime;
        // Runs off the main thread. The SDKManager and App values it reports are whatever they
        // hold when the task actually runs.
        ThreadPoolUtils.getInstance().executor(() -> {

            setHsSdkUser();
            getStartStatus();


            SDKUserPropertySet.setUserInstallAndActiveTimes();
            AppBusinessHelper.setAppStartUserTypeProperties();
        });

        PrivacyController.getInstance().init(this);
        StageTimeTracker.ACTIVITY.mark("initPrivacy");
        ShortCutsManager.getInstance().dealIntent(this, getIntent());

        TalneTixFirstInit.getInstance().initTalneTixSDK();
        ReportHelper.report_s_app_oid_a(this);
        SDKKeybehaviors.appOnCreateReadEventCache();
        StageTimeTracker.ACTIVITY.mark("initTalneTixSDK");

        // isHitTest gates the whole input-blocking path: this init, InputBlocker.attach on focus,
        // DecorInputLimiter in dispatchTouchEvent, and the delayed detach in resetTouchAndFPS.
        if (Perf1th2Helper.getInstance().isHitTest()) {
            FocusInputBlockerManager.init(this);
        }
        StageTimeTracker.ACTIVITY.mark("inputBlock");

        LaunchTimeTracker.getInstance().onActivityOnCreateEnd();

        // The callbacks read the static flags on every call instead of copying them now. Token
        // fetching is pushed onto the thread pool.
        PushManager.initPush(this, new PushManager.ExtConfig() {
            @Override
            public boolean isInitFireBase() {
                return BlackSwanController.isInitFireBase;
            }

            @Override
            public String getOptimizeUserwaynum() {
                return SDKManager.s_optimize_userwaynum;
            }

            @Override
            public void callGetToken(Runnable runnable) {
                ThreadPoolUtils.getInstance().executor(runnable);
            }
        });

        HSTracker.enableAutoTrack();
    }

    private void setHsSdkUser(){
        // Only runs when a nonzero value has been set. The MMKV switch counts as on when the key
        // is absent.
        if(hssdkwaynum != 0){
            try {
                VSPUtils vspUtils = VSPUtils.getInstance();
                boolean isOpenHSAnalyticsSDK = vspUtils.getMMKV().getBoolean("isOpenHSAnalyticsSDK", true);
                if (isOpenHSAnalyticsSDK) {
                    // Example: hssdkwaynum 7 gives the array [7], which user_uniqAppend adds under
                    // the key hssdkwaynum.
                    JSONArray hssdkwaynumList = new JSONArray("[" + hssdkwaynum + "]");
                    JSONObject updateEvent = new JSONObject();
                    updateEvent.put("hssdkwaynum", hssdkwaynumList);
                    GlDataManager.thinking.user_uniqAppend(updateEvent);
                }
            } catch (JSONException e) {
                e.getMessage();
            }
        }


    }

  /**
   * Builds the s_start_status event. a1 is the startup time captured in onCreate, while a2 is
   * measured when this task runs. For example, with startTime 800 and the task running 50 ms
   * later, a2 is 850. Keys a7 and a9 are never set.
   */
  private  void getStartStatus(){
      activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
      JsonBuilder jsonBuilder = new JsonBuilder();
      JsonBuilder startParams= new JsonBuilder().put("a0","v1")
              .put("a1",startTime)
              .put("a2",System.currentTimeMillis()-App.sAppStartTime)
              .put("a3",SDKManager.isADShow)
              .put("a4",SDKManager.isBannerShow)
              .put("a5",BlackSwanController.isInitFireBase)
              .put("a6",BlackSwanController.isInitAppsFlyer)
              .put("a8",DeviceUtils.getCPU())
              .put("a10",Build.HARDWARE)
              .put("a11",SDKManager.s_optimize_userwaynum)
              .put("a12",SDKManager.running_status)
              .put("a19", App.time_af_end_int - App.time_game_start_init)
              .put("a20",SDKManager.isInsertShow)
              .put("a21",CheckConfigHelper.getInstance().getRunningStatus())
              .put("a22",CheckConfigHelper.getInstance().getOptimizeUserWayNum());

         // getHistoricalProcessExitReasons exists only from API 30. On older devices a13 to a18
         // are left out.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // api >= 30
            List<ApplicationExitInfo> applicationExitInfoList = activityManager.getHistoricalProcessExitReasons(getPackageName(), 0, 1);
            if(!applicationExitInfoList.isEmpty())
            {
                ApplicationExitInfo applicationExitInfo = applicationExitInfoList.get(0);
                startParams
                        .put("a13", (applicationExitInfo.getReason()))
                        .put("a14", (applicationExitInfo.getDescription()))
                        .put("a15", (applicationExitInfo.getStatus()))
                        .put("a16", (applicationExitInfo.getImportance()))
                        .put("a17", (applicationExitInfo.getRss()))
                        .put("a18", (applicationExitInfo.getPss()));
            }
        }
        // All parameters are nested under s_start_params_list in one event.
        jsonBuilder.put("s_start_params_list",startParams.builder());
        GlDataManager.thinking.eventTracking("s_start_status",jsonBuilder.builder());
    }


    //loading
    public void showLoading() {
        // Any exception from addContentView is swallowed. One example is the view already having a
        // parent after a second call.
        mActivity.runOnUiThread(() -> {
            try {
                    if (loadingView != null)
                    {
                        mActivity.addContentView(loadingView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT));
                    }
            } catch (Exception ignored) {
            }
        });
    }
    //loading
    public void HideSplash() {
        // The overlay is hidden 300 ms after the posted block runs, then dropped. After that, a
        // later showLoading finds null and adds nothing.
        mActivity.runOnUiThread(() -> {
            if (loadingView != null) {
                new Handler().postDelayed(() -> {
                    loadingView.setVisibility(View.GONE);
                    loadingView = null;
                }, 300);
            }
        });
        // Uses elapsedRealtime. getStartStatus later reports a19 as App.time_af_end_int minus this
        // value.
        App.time_game_start_init = SystemClock.elapsedRealtime();
        resetTouchAndFPS();

        ReportHelper.report_hide_splash();
    }

    /**
     * Only under the hit test: it detaches InputBlocker on the main looper 1300 ms after the call.
     */
    public static void resetTouchAndFPS() {
        if (Perf1th2Helper.getInstance().isHitTest()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputBlocker.detach();
                }
            }, 1300);
        }
    }

        /**
         * Ignores its argument. After 500 ms on the thread pool, it casts the application context
         * to App and calls closeOtherActivity. A failed cast or call is swallowed.
         */
        public static void sendAdNoClose(String str){
        ThreadPoolUtils.getInstance().schedule(()->{
            try {
                App app = (App) ContextUtils.getApplicationContext();
                app.closeOtherActivity();
            }catch (Exception e){
                e.getMessage();
            }
        },500, TimeUnit.MILLISECONDS);
        }

    @Override
    public void onUnityPlayerUnloaded() {
        // Moves the whole task to the background instead of finishing the activity.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override public void onNewIntent(Intent intent)
    {
        // setIntent makes later getIntent calls return the new intent.
        setIntent(intent);
        if (null != mUnityPlayer){
            mUnityPlayer.newIntent(intent);
        }
        ShortCutsManager.getInstance().dealIntent(this, intent);

        // Push handling runs only when the intent has extras and push is enabled.
        if(intent.getExtras() != null && PushConfig.isOpenPush){
            PushPlanHelper.initPushOpenAppWay(intent);
            PushModel.sendThinking(this,intent,"onNewIntent");
            PushUtils.jumpPushUrl(this,intent);
        }
    }

    @Override public void onDestroy ()
    {
        // The player is destroyed before super.onDestroy, and the network monitor is released as
        // well.
        if(mUnityPlayer!=null)
            mUnityPlayer.destroy();
        NetworkMonitor.getInstance().cleanup(this);
        super.onDestroy();
    }

    @Override public void onStop()
    {
        super.onStop();
        if(mUnityPlayer!=null)
            mUnityPlayer.onStop();
    }

    @Override public void onStart()
    {
        // The tracker calls bracket the whole start, including the player's onStart.
        LaunchTimeTracker.getInstance().onActivityOnStartStart();
        super.onStart();
        if(mUnityPlayer!=null)
            mUnityPlayer.onStart();
        LaunchTimeTracker.getInstance().onActivityOnStartEnd();
    }

    @Override public void onPause()
    {
        super.onPause();
        isTopForAppActivity = false;
        // Saves the multi-window state and marks sAnrState "ad" before pausing the SDK bridge and
        // the player.
        MultiWindowSupport.saveMultiWindowMode(this);
        sAnrState = "ad";
        // SDKBridge.onPause is static. The instance check only stops it firing before onCreate has
        // built the bridge.
        if(sdkbridge!=null) SDKBridge.onPause();
        if(mUnityPlayer!=null) mUnityPlayer.onPause();
    }

    @Override public void onResume()
    {
        LaunchTimeTracker.getInstance().onActivityOnResumeStart();
        super.onResume();
        isTopForAppActivity = true;
        // Only "ad" turns into "game", so the first resume after launch keeps "init".
        if("ad".equals(sAnrState)) {
            sAnrState = "game";
        }
        if(sdkbridge!=null) SDKBridge.onResume();
        if(mUnityPlayer!=null) mUnityPlayer.onResume();
        LaunchTimeTracker.getInstance().onActivityOnResumeEnd();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        if(mUnityPlayer!=null)
            mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Maps each trim level to a label in sAnrMemoryType.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                sAnrMemoryType = "complete";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                sAnrMemoryType = "middle";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                sAnrMemoryType = "background";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                sAnrMemoryType = "moderate";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                sAnrMemoryType = "low";
                break;
            // Only the critical running level also counts toward sTrimTime and asks the player to
            // free memory, as onLowMemory does.
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                sAnrMemoryType = "critical";
                sTrimTime++;
                if(mUnityPlayer!=null)
                    mUnityPlayer.lowMemory();
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                break;
            default:
                break;
        }
    }

    @Override public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // On focus gain, InputBlocker is attached before FocusInputBlockerManager and the player
        // are told.
        if (hasFocus) {
            LaunchTimeTracker.getInstance().onActivityWindowFocusStart();
            if (Perf1th2Helper.getInstance().isHitTest()) {
                InputBlocker.attach(this);
            }
        }
        if(Perf1th2Helper.getInstance().isHitTest()) {
            FocusInputBlockerManager.onWindowFocusChanged(this, hasFocus);
        }
        mUnityPlayer.windowFocusChanged(hasFocus);
        if (hasFocus) {
            LaunchTimeTracker.getInstance().onActivityWindowFocusEnd();
        }
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean dispatchKeyEvent(KeyEvent event) { if (event.getAction() == KeyEvent.ACTION_MULTIPLE) return mUnityPlayer.injectEvent(event); return super.dispatchKeyEvent(event); }
    /**
     * Key, touch and generic motion events go to the player. The returned flag says whether it
     * consumed them.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)       { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event) {return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)     { return mUnityPlayer.injectEvent(event); }

    // 获取可用内存
    public long getRAMAvailValue() {
        // Fetches the service here if getStartStatus has not run yet. The result is the system's
        // available memory in bytes.
        if(activityManager==null)
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        return  outInfo.availMem;
    }

    /**
     * Returns its input unchanged.
     */
    public String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    public void bugSnagSetContext(String bugsnagContext)
    {
        // Calls made before Bugsnag has started are ignored.
        if (Bugsnag.isStarted()){
                Bugsnag.setContext(bugsnagContext);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Under the hit test, a touch that DecorInputLimiter blocks is consumed here. Neither the
        // banner manager nor the views then see it.
        if (Perf1th2Helper.getInstance().isHitTest()) {
            if (DecorInputLimiter.shouldBlock(ev)) return true;
        }
        AdqBannerAutoJumpManager.getInstance().onAppActivityDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void startActivity(Intent intent) {
        // The launch goes ahead only when jumpAction returns true. Otherwise the intent is
        // dropped.
        if (AdqBannerAutoJumpManager.getInstance().jumpAction(intent, null, UnityPlayerActivity.class)) {
            superStartActivityWithLog(this, intent);
        }
    }

    /**
     * The activity passed in must be a UnityPlayerActivity, because of the cast. A null intent is
     * logged and then ignored.
     */
    public static void superStartActivityWithLog(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        ((UnityPlayerActivity) activity).superStartActivity(intent);
    }

    /**
     * Calls Activity.startActivity directly. This skips the override's jumpAction gate and keeps
     * it from calling itself again.
     */
    private void superStartActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 303 is handled. An empty result array, as on a cancelled prompt, takes
        // the denied path.
        if (requestCode == 303) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //允许权限，有通知权限
                PushManager.getPushToken();

            } else {
                //拒绝权限，无通知权限
                PushManager.setPushStatus("close");

                // A denial is also stored as the user property s_push_status "close".
                JSONObject jsonObject = new JsonBuilder().put("s_push_status","close").builder();
                GlDataManager.thinking.user_set(jsonObject);
            }
        }
    }




}

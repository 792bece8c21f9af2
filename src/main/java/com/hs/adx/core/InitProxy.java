/*
 * Runs one-time SDK start-up and then holds process-wide identity values for later reads. init
 * validates its inputs and marks the SDK initialized. It then bumps a stored launch counter on a
 * background task, loads config, wires an optional stats listener, picks a distinct id and starts
 * analytics before reporting success. The game and cr values are not set by init; they come in
 * through their setters. getDistinctId and getInitTime return null and 0 until init has run.
 */
package com.hs.adx.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.api.HsAdSetting;
import com.hs.adx.common.IStats;
import com.hs.adx.common.source.dl.SourceManager;
import com.hs.adx.config.ConfigManager;
import com.hs.adx.datareportapi.AdxGlDataManager;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.receiver.ThickDoor;
import com.hs.adx.stats.AdStatsHelper;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.setting.CommonConfigHelper;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class InitProxy {

  private static final String TAG = "InitProxy";
  private static Object mCrWayNum;
  private static String mGameWayNum;

  private static String mDistinctId;
  private static String mAdWayNum;
  private static String mExtraParam;
  private static long initTime;
  private static final AtomicBoolean hasInitialized = new AtomicBoolean(false);
  static ThickDoor mThickDoor;

  public static void init(final Context context, String adWayNum, HsAdSetting setting,
                          HellaAdsSdk.OnInitListener onInitListener) {
    // After one successful init, later calls return here without touching their listener, so only
    // the first successful caller hears a result.
    if (hasInitialized.get()) {
      return;
    }

    Context appContext = context.getApplicationContext();

    try {
      if (!(appContext instanceof Application)) {
        throw new Exception("Should init HsAdsSdk in Application or Activity");
      }
    } catch (Exception e) {
    }

    try {
      // A null or empty adWayNum fails init: the listener gets the message and hasInitialized
      // stays false, so a later call can retry. The argument is only checked here; the stored
      // mAdWayNum comes from setting.
      if (TextUtils.isEmpty(adWayNum)) {
        throw new Exception("Init parameter appId is null,please check your passed in");
      }
    } catch (Exception e) {
      if (onInitListener != null) {
        onInitListener.onInitFail(e.getMessage());
      }
      return;
    }
    // This flag is set before the remaining steps, so a later call returns early even if a step
    // below throws.
    hasInitialized.set(true);
    initTime = System.currentTimeMillis();

    increaseLaunchTime();
    initFuncWithParam(appContext, setting);
    SourceManager.clearAdSourceAndRemedyTracker(appContext);
    CommonUtils.initFetchUA();
    if (onInitListener != null) {
      onInitListener.onInitSuccess();
    }
    Logger.out("Successful initialisation.");
  }


  private static void increaseLaunchTime() {
    TaskHelper.getInstance().run(new Task() {
      @Override
      public void execute() {
        // Read-increment-write of the stored launch count runs as a TaskHelper task, for example 4
        // becomes 5, and is followed by the ad-escape stats report.
        int launchTime = CommonConfigHelper.getLaunchTimeFromSp();
        ++launchTime;
        CommonConfigHelper.setLaunchTime(launchTime);
        AdCloseEventHelper.eventAdEscapeStats();
      }
    });
  }

  /**
   * Loads config tagged sdk_init, then copies id values from setting. With a null setting or an
   * empty user id, a random UUID becomes the distinct id, which AdxGlDataManager then uses to
   * start analytics.
   */
  private static void initFuncWithParam(Context context, HsAdSetting setting) {
    ConfigManager.getInstance().loadConfig("sdk_init");
    if (setting != null) {
      IStats statsInjection = setting.getStatsInjection();
      if (statsInjection != null) {
        AdStatsHelper.setIStatsListener(statsInjection);
      }
      mDistinctId = setting.getSSUserId();
      mAdWayNum = setting.getAdWayNum();
      mExtraParam = setting.getExtraParam();
    }
    if (TextUtils.isEmpty(mDistinctId)) {
      mDistinctId = UUID.randomUUID().toString();
    }
    AdxGlDataManager.init(context, mDistinctId);
  }

  public static String getDistinctId() {
    return mDistinctId;
  }

  public static String getAdWayNum() {
    return mAdWayNum;
  }

  public static String getExtraParam() {
    return mExtraParam;
  }

  public static String getGameWayNum() {
    return mGameWayNum;
  }

  public static Object getCrWayNum() {
    return mCrWayNum;
  }

  public static void setGameWayNum(String gameWayNum) {
    mGameWayNum = gameWayNum;
  }

  public static void setCrWayNum(Object CrWayNum) {
    mCrWayNum = CrWayNum;
  }

  public static boolean hasInitialized() {
    return hasInitialized.get();
  }


  /**
   * Registers a ThickDoor receiver for the "door" action on a TaskHelper task. On API 33 and later
   * the platform requires an export flag at registration, so the branch picks the matching
   * overload. Any exception is only logged.
   */
  private static void initPuppy(final Context context) {
    TaskHelper.getInstance().run(new Task() {
      @Override
      public void execute() {
        try {
          final IntentFilter intentFilter = new IntentFilter("door");
          mThickDoor = new ThickDoor(context);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mThickDoor, intentFilter, Context.RECEIVER_EXPORTED);
          } else {
            context.registerReceiver(mThickDoor, intentFilter);
          }
        } catch (Exception e) {
          Logger.d(TAG, "init puppy exception=" + e.getMessage());
        }
      }
    });
  }

  /**
   * Wall-clock milliseconds recorded once init passes its checks; 0 before that.
   */
  public static long getInitTime() {
    return initTime;
  }
}

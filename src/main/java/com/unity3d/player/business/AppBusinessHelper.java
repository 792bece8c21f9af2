/*
 * Computes app-start counters and a user type, saves the counters through VSPUtils, and pushes
 * each value as a super property to the analytics manager. One method counts starts per day, one
 * counts cold starts over the install's lifetime, one labels new versus updated users from a
 * stored flag, and one reports hours since install and an ad way count. Each method catches its
 * exceptions, so failures never reach callers.
 */
package com.unity3d.player.business;

import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppBusinessHelper {
    public static final String KEY_COLD_START_APP_COUNT_LIFE_CYCLE = "key_cold_start_app_count_lift_cycle";
    public static final String KEY_COLD_START_APP_COUNT_BY_DAY = "key_cold_start_app_count_by_day";
    public static final String APP_START_COUNT_BY_LIFE_CYCLE = "app_start_count_by_life_cycle";
    public static final String APP_START_COUNT_BY_DAY = "app_start_count_by_day";
    public static final String APP_START_USER_TYPE = "app_start_user_type";
    public static final String KEY_NEW_USER_FOR_APP_START = "key_new_user_for_app_start";

    private static final String TAG = "AppBusinessHelper";

    /**
     * The caller says whether this is the first start today. On true the count resets to 1;
     * otherwise it becomes the stored value plus one, with a default of 1, so a non-first start
     * with nothing stored gives 2. Example: stored 3 with isFirstToday false saves and reports 4.
     */
    public static void setAppStartFirstByDay(boolean isFirstToday) {
        try {
            int appStartCountToday = 1;
            if (isFirstToday) {
                VSPUtils.getInstance().putInt(KEY_COLD_START_APP_COUNT_BY_DAY, appStartCountToday);
            } else {
                appStartCountToday = 1 + VSPUtils.getInstance().getInt(KEY_COLD_START_APP_COUNT_BY_DAY, 1);
                VSPUtils.getInstance().putInt(KEY_COLD_START_APP_COUNT_BY_DAY, appStartCountToday);
            }
            JSONObject object = new JSONObject();
            object.put(APP_START_COUNT_BY_DAY, appStartCountToday);
            GlDataManager.setSuperProperties(object);
            if (AptLog.debug) {
                new StringBuilder().append("setAppStartFirstByDay()   当日启动次数:").append(appStartCountToday);
            }
        } catch (Exception e) {
            if (AptLog.debug) {
                new StringBuilder().append("setAppStartFirstByDay()   exception:").append(e.getMessage());
            }
        }

    }

    public static void setAppStartLifeCycleSuperProperties() {
        try {
            // The default is 0, so the first recorded cold start saves and reports 1. Each call
            // adds one, so this must run once per cold start.
            int coldAppStartNum = VSPUtils.getInstance().getInt(KEY_COLD_START_APP_COUNT_LIFE_CYCLE, 0);
            coldAppStartNum = 1 + coldAppStartNum;
            VSPUtils.getInstance().putInt(KEY_COLD_START_APP_COUNT_LIFE_CYCLE, coldAppStartNum);
            JSONObject object = new JSONObject();
            object.put(APP_START_COUNT_BY_LIFE_CYCLE, coldAppStartNum);
            GlDataManager.setSuperProperties(object);
            if (AptLog.debug) {
                new StringBuilder().append("setAppStartLifeCycleSuperProperties()   冷启动次数：").append(coldAppStartNum);
            }
        } catch (Exception e) {
            if (AptLog.debug) {
                new StringBuilder().append("setAppStartLifeCycleSuperProperties()   exception:").append(e.getMessage());
            }
        }

    }

    public static void setAppStartUserTypeProperties() {
        try {
            JSONObject object = new JSONObject();
            // A missing flag is reported as an updated user.
            boolean isNewUser = VSPUtils.getInstance().getMMKV().getBoolean(KEY_NEW_USER_FOR_APP_START, false);
            if (isNewUser) {
                object.put(APP_START_USER_TYPE, "version_new_user");
            } else {
                object.put(APP_START_USER_TYPE, "version_update_user");
            }
            GlDataManager.setSuperProperties(object);
        } catch (Exception e) {
            if (AptLog.debug) {
                new StringBuilder().append("setAppStartUserTypeProperties()   exception:").append(e.getMessage());
            }
        }
    }

    /**
     * Two separate try blocks, so a failure on the install-hour property does not stop the ad way
     * count. For example, 2 hours since install is sent as 3, and a negative value is sent as 1.
     */
    public static void reportBusinessSAdPublicAdWayNumAndSAdInstallTimeHours(int publicWayNum) {

        try {
            // 安装至今的小时数，最小为0，再加1使安装后的第一个小时记为1
            int hour = VSPUtils.getInstance().getCurrentHourSinceInstall();
            if (hour < 0) {
                hour = 0;
            }
            hour = hour + 1;
            Map<String, Object> propertiesMap = new HashMap<>();
            //apk安装时长（小时为单位）
            propertiesMap.put("s_ad_installtime_hour", hour);
            GlDataManager.setSuperPropertiesByMap(propertiesMap);
        } catch (Exception e) {
        }
        // A zero or negative count is not sent.
        if (publicWayNum > 0) {
            try {
                Map<String, Object> propertiesMap = new HashMap<>();
                //广告加载路数量
                propertiesMap.put("s_ad_public_adwaynum", publicWayNum);
                GlDataManager.setSuperPropertiesByMap(propertiesMap);
            } catch (Exception e) {
            }
        }
    }
}

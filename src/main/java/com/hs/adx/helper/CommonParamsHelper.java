/*
 * Builds the request headers and the shared JSON request body that describes the app, the device
 * and the user, and reads single values out of the extras string set at init. createCommonReqBody
 * calls the three private builders in order (app, device, user) and then adds the web view user
 * agent and a timestamp. Each builder catches its own exceptions, so a failing lookup leaves its
 * object holding only the fields put before the failure. The session id and the server url/app id
 * pair are read from the extras once and then kept in static fields, so later changes to the
 * extras are not seen.
 */
package com.hs.adx.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.api.HsSdkSetting;
import com.hs.adx.core.InitProxy;
import com.hs.adx.network.NetworkChecker;
import com.hs.adx.utils.AppUtils;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.UserInfoHelper;
import com.hs.adx.utils.device.AdvertisingIdClient;
import com.hs.adx.utils.device.DeviceUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.oaid.OAIDHelper;
import com.hs.adx.utils.setting.CommonConfigHelper;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParamsHelper {
    /**
     * Caches the session id after the first lookup; it stays null only until getSessionIdFromExtra
     * runs once.
     */
    static String mSessionId;
    /**
     * Caches the server url and app id pair after the first call to getScServerUrlAndAppId.
     */
    static Pair<String, String> scServerPair;

    /**
     * Makes a new random request id on every call; the LinkedHashMap keeps the headers in
     * insertion order, request id first and app token second.
     */
    public static Map<String, String> getHeader() {
        Map<String, String> header = new LinkedHashMap<>();
        header.put("x-request-id", UUID.randomUUID().toString());
        header.put("hungry-app-id", AppUtils.getAppToken());
        return header;
    }

    /**
     * Same header pair as getHeader, but takes the request id from the caller, so one id can be
     * reused across related requests.
     */
    public static Map<String, String> getHeaderWithRequestId(String requestId) {
        Map<String, String> header = new LinkedHashMap<>();
        header.put("x-request-id", requestId);
        header.put("hungry-app-id", AppUtils.getAppToken());
        return header;
    }

    /**
     * JSONException is only expected from the outer puts here; the sub-objects catch their own
     * exceptions, so a failure inside them still yields a partial object under its key.
     */
    public static JSONObject createCommonReqBody(Context context, AdInfo adInfo) {
        JSONObject root = new JSONObject();
        try {
            root.put("app", getAppObject(context));
            root.put("device", getDeviceObject(context, adInfo));
            root.put("user", getUserObject(context, adInfo));
            root.put("ua", CommonUtils.getWebViewUA());
            root.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            Logger.w("createCommonReqBody", "#createCommonReqBody exception =" + e.getMessage());
        }
        return root;
    }

    /**
     * A null adInfo puts an empty game_program_id, so the key is always present when the earlier
     * puts succeed.
     */
    private static JSONObject getUserObject(Context context, @Nullable AdInfo adInfo) {
        JSONObject user = new JSONObject();
        try {
            user.put("gdpr_tc", UserInfoHelper.getGdprTcfInfo());
            user.put("distinct_id", InitProxy.getDistinctId());
            user.put("program_id", InitProxy.getAdWayNum());
            user.put("game_program_id", adInfo == null ? "" : adInfo.getGameWayNum());
            user.put("product_program_id", HsSdkSetting.getInstance().getExtraParameter("product_program_id"));
        } catch (Exception ignore) {
        }
        return user;
    }

    private static JSONObject getAppObject(Context context) {
        JSONObject app = new JSONObject();
        try {
            app.put("app_token", AppUtils.getAppToken());
            app.put("app_name", AppUtils.getAppName(context));
            app.put("package_name", AppUtils.getPkgName(context));
            app.put("version_code", AppUtils.getAppVerCode(context));
            app.put("version_name", AppUtils.getAppVerName(context));
            app.put("package_install_path", context.getPackageResourcePath());//App安装路径
            app.put("app_running_time", AppUtils.getAppRunningTime());//该App已累积运行时间
            app.put("app_open_cnt", CommonConfigHelper.getLaunchTime());//已累积打开次数
            app.put("sdk_version", AppUtils.getSdkVerName());
        } catch (Exception ignore) {

        }
        return app;
    }

    /**
     * The puts run in a fixed order and share one catch, so the first lookup that throws drops
     * that field and every field after it, while the earlier fields stay.
     */
    private static JSONObject getDeviceObject(Context context, AdInfo adInfo) {
        JSONObject device = new JSONObject();
        try {
            Resources resources = context.getResources();
            device.put("type", 4);
            device.put("os", "android");
            device.put("os_version", Build.VERSION.RELEASE);
            device.put("rom_version", Build.VERSION.INCREMENTAL);
            device.put("gaid", DeviceUtils.getGAID(context));
            device.put("oaid", OAIDHelper.getOAID(context));
            device.put("vendor", Build.MANUFACTURER);
            device.put("android_id", DeviceUtils.getAndroidId(context));
            device.put("model", Build.MODEL);
            device.put("net", NetworkChecker.getConnectType(context));
            //设备开机时间戳(ms)
            device.put("boot", System.currentTimeMillis() - SystemClock.elapsedRealtime());
            device.put("power_on_time", SystemClock.elapsedRealtime());
            //设备屏幕宽
            device.put("screen_width", ScreenUtils.getScreenWidth(context));
            //设备屏幕高
            device.put("screen_height", ScreenUtils.getScreenHeight(context));
            device.put("screenscale", resources.getDisplayMetrics().scaledDensity);
            device.put("sys_compilling_time", Build.TIME);//系统编译时间
            device.put("offset", DeviceUtils.getTimeZoneOffsetByMin());//时区偏移量(min)
            device.put("timezone", DeviceUtils.getTimeZoneDisplayName());//设备时区
            device.put("language", Locale.getDefault().getLanguage());
            device.put("locale_language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            device.put("total_mem", DeviceUtils.getTotalMemory(context));//设备总内存
            device.put("is_screen_off", DeviceUtils.getIsScreenOff(context) ? 1 : 0);//(1:是 0:否)
            device.put("cpu_num", DeviceUtils.getCPU());//设备CPU核心数
            device.put("cpu_max_freq", DeviceUtils.getCPUMaxFreqKHz());//CPU最大频率
            device.put("cpu_min_freq", DeviceUtils.getCPUMinFreqKHz());//CPU最小频率
            device.put("battery_remaining_pct", DeviceUtils.getSystemLeftBattery(context));//电池电量
            device.put("is_charging", DeviceUtils.getIsBatteryCharging(context));//电池是否充电
            device.put("total_space", DeviceUtils.getTotalStorageSize(context));//总存储空间
            device.put("free_space_in", DeviceUtils.getFreeSpace(context));//可用存储空间
            device.put("sdcard_size", DeviceUtils.getExternalTotalStorage());//外置存储器空间
            device.put("root", DeviceUtils.isRoot());//是否root
            device.put("enable_assisted_clicking", DeviceUtils.getAccessibilityServiceEnable(context));//是否开启辅助点击工具
            device.put("low_power_mode", DeviceUtils.isPowerSaveMode(context));//是否开启低功耗模式
            device.put("dpi", resources.getDisplayMetrics().densityDpi);//屏幕像素密度
            device.put("gg_service_ver", AdvertisingIdClient.getGMSVersionName(context));
            device.put("adb_status", DeviceUtils.isAdbDebugEnable(context));//是否开启adb
            device.put("mccmnc", DeviceUtils.getMCCMNC(context));
            device.put("carrier", DeviceUtils.getCarrier(context));
            device.put("airplane", DeviceUtils.isAirModeOn(context));//是否为飞行模式
            device.put("screen_bright", DeviceUtils.getSystemBrightness(context));//屏幕亮度
            device.put("display_type", getLoadAdType(adInfo));//展示类型，默认1
            device.put("app_install_info", getAppInstallInfo(context));
        } catch (Exception ignore) {
        }
        return device;
    }

    /**
     * Null adInfo or a load type of 0 both map to 1; any other value is passed through, e.g. 3
     * stays 3.
     */
    private static int getLoadAdType(AdInfo adInfo) {
        return adInfo == null || adInfo.getLoadType() == 0 ? 1 : adInfo.getLoadType();
    }

    /**
     * Never returns null: a null from AIListHelper is replaced, and on an exception the empty
     * object made at the start is returned.
     */
    private static JSONObject getAppInstallInfo(Context context) {
        JSONObject res = new JSONObject();
        try {
           res = AIListHelper.getAppInstallInfo();
           if (res == null) {
               res = new JSONObject();
           }
        } catch (Exception e) {
            Logger.d("CommonParams", "#getAppInstallInfo e=" + e);
        }
        return res;
    }

    public static String getSessionIdFromExtra() {
        // Once set, even an empty string is kept, so a session id added to the extras later is not
        // picked up.
        if (mSessionId != null) return mSessionId;
        mSessionId = getValueFromExtraParam("session_id");
        return mSessionId;
    }

    @NonNull
    public static Pair<String, String> getScServerUrlAndAppId() {
        // The pair is built once; if either value was missing at the first call it stays as an
        // empty string for the rest of the process.
        if (scServerPair != null) return scServerPair;
        String server_url = getValueFromExtraParam("server_url");
        String app_id = getValueFromExtraParam("app_id");
        scServerPair = new Pair<>(server_url, app_id);
        return scServerPair;
    }

    /**
     * 从初始化设置的 extras 中取值
     *
     * @return 作为 extras 的 value
     */
    public static String getValueFromExtraParam(String needKey) {
        // Returns an empty string when the key is empty, when no extras are set, when the key text
        // does not occur in the extras, or when the extras are not valid JSON.
        try {
            if (TextUtils.isEmpty(needKey)) {
                return "";
            }
            String gameExtra = InitProxy.getExtraParam();
            if (TextUtils.isEmpty(gameExtra)) {
                return "";
            }
            // A plain substring test avoids parsing the JSON when the key cannot be present; a
            // match inside another key or value still parses, and optString then gives an empty
            // string if the key itself is absent.
            if (gameExtra.contains(needKey)) {
                JSONObject json = new JSONObject(gameExtra);
                return json.optString(needKey);
            }
        } catch (JSONException ignore) {
        }
        return "";
    }
}

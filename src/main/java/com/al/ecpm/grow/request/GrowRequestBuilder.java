/*
 * Builds the JSON sections of a grow request: user, app, device, ad and ad action info, each from
 * a fresh JSONObject filled from GrowBusinessParams, GrowDeviceHelper and Android build values.
 * Every method puts its keys inside one try block. On any exception it hands the error to
 * ExceptionHelper and returns the object as filled so far, so a failing put keeps the keys before
 * it and loses all after it. Null params make the two ad methods return an empty object, while
 * getUserInfo and getDeviceInfo skip just the fields behind their null checks.
 */
package com.al.ecpm.grow.request;

import android.content.Context;

import com.al.ecpm.utils.ExceptionHelper;
import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.datareport.core.api.GlDataManager;

import org.json.JSONObject;

/**
 * @desc 构建请求参数
 *
 */
public class GrowRequestBuilder {

    /**
     * Holds no state; getADActionInfo is static and needs no instance, while the other four
     * methods do.
     */
    public GrowRequestBuilder() {
    }

    /**
     * 获取用户信息
     */
    public JSONObject getUserInfo(GrowBusinessParams businessParams) {
        // With null params only program_id and appsflyer_media_source are left out; the distinct
        // id, country, active day and install day are still added.
        JSONObject userInfo = new JSONObject();
        try {
            if (businessParams != null) {
                userInfo.put("program_id", businessParams.program_id);
                userInfo.put("appsflyer_media_source", businessParams.appsflyer_media_source);
            }
            // If reading the distinct id throws, country, active_day and install_day are never
            // put, since they follow it in the same try block.
            userInfo.put("distinct_id", GlDataManager.thinking.distinctId());
            userInfo.put("country", GrowDeviceHelper.getCountry());
            userInfo.put("active_day", GrowDeviceHelper.getActiveDays());
            userInfo.put("install_day", GrowDeviceHelper.getCurrentDaySinceInstall());
        } catch (Exception e) {
            ExceptionHelper.catchException("GrowRequestBuilder.getUserInfo", e);
        }
        return userInfo;
    }

    /**
     * 获取游戏相关信息
     * 通用，相当于 APP 信息
     */
    public JSONObject getAppInfo(Context context) {
        JSONObject geneInfo = new JSONObject();
        try {
            geneInfo.put("app_version", GrowDeviceHelper.getAppVersionName(context));
            // The hour is sent as a string, so 14 becomes "14", while session_id below stays
            // numeric.
            geneInfo.put("hour_local", GrowDeviceHelper.getHourLocal() + "");
            // session_id carries the cold start count from the inherited helper, not a generated
            // identifier.
            geneInfo.put("session_id", GrowDeviceHelper.getColdStartCount());
            // Only network_type waits for a context; app_version above is requested even when
            // context is null.
            if (context != null) {
                geneInfo.put("network_type", EmmInitInfoUtils.getNetworkType(context));
            }
        } catch (Exception e) {
            ExceptionHelper.catchException("GrowRequestBuilder.getAppInfo", e);
        }
        return geneInfo;
    }

    /**
     * 获取设备相关信息
     */
    public JSONObject getDeviceInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();
        try {
            if (context != null) {
                // Width and height come from the current resources' display metrics in pixels, so
                // they follow the orientation in effect at call time.
                deviceInfo.put("screen_height", context.getResources().getDisplayMetrics().heightPixels);
                deviceInfo.put("screen_width", context.getResources().getDisplayMetrics().widthPixels);
                deviceInfo.put("total_ram", GrowDeviceHelper.getRAMTotalValueG(context));
                deviceInfo.put("remain_ram", GrowDeviceHelper.getAvailableRAMValueG(context));
                deviceInfo.put("total_disk", GrowDeviceHelper.getDiskSizeG(context));
                deviceInfo.put("remain_disk", GrowDeviceHelper.getAvailableDiskSizeG(context));
                deviceInfo.put("device_type", GrowDeviceHelper.getDeviceType(context));
                deviceInfo.put("carrier", GrowDeviceHelper.getCarrier(context));
            }
            // Keys from here on are added with or without a context, so a null context still
            // yields os, version, cpu, model and the sound settings.
            deviceInfo.put("os", "android");
            deviceInfo.put("os_version", android.os.Build.VERSION.RELEASE);
            deviceInfo.put("cpu", GrowDeviceHelper.getCPU());
            deviceInfo.put("device_model", android.os.Build.MODEL);
            // fps is the fixed string "60", not a measured rate.
            deviceInfo.put("fps", "60");
            // String.valueOf turns a null manufacturer into the text "null" rather than dropping
            // the key.
            deviceInfo.put("manufacturer", String.valueOf(android.os.Build.MANUFACTURER));
            deviceInfo.put("vibration", GrowDeviceHelper.getVibrationState());
            deviceInfo.put("sound", GrowDeviceHelper.getSoundState());
            deviceInfo.put("music", GrowDeviceHelper.getBgMusicState());
        } catch (Exception e) {
            ExceptionHelper.catchException("GrowRequestBuilder.getDeviceInfo", e);
        }
        return deviceInfo;
    }

    /**
     * 获取广告相关信息
     */

    public JSONObject getADInfo(GrowBusinessParams businessParams) {
        JSONObject adInfo = new JSONObject();
        // Null params return an empty object instead of throwing.
        if (businessParams == null) {
            return adInfo;
        }
        try {
            adInfo.put("rn", businessParams.rn);
            adInfo.put("adtype_rn", businessParams.adtype_rn);
            adInfo.put("is_first_load", businessParams.is_first_load);
            adInfo.put("is_first_load_day", businessParams.is_first_load_day);
            adInfo.put("is_first_load_session", businessParams.is_first_load_session);
            adInfo.put("day_rn", businessParams.day_rn);
            adInfo.put("dt_adtype_rn", businessParams.dt_adtype_rn);
            adInfo.put("session_rn", businessParams.session_rn);
            adInfo.put("session_adtype_rn", businessParams.session_adtype_rn);
            // Any of these arrays or strings that is null is dropped from the object by org.json
            // rather than sent as JSON null.
            adInfo.put("pre_rn_load_success_adtype_ecpm", businessParams.pre_rn_load_success_adtype_ecpm);
            adInfo.put("pre_rn_load_success_dt_adtype_ecpm", businessParams.pre_rn_load_success_dt_adtype_ecpm);
            adInfo.put("pre_rn_load_success_session_adtype_ecpm", businessParams.pre_rn_load_success_session_adtype_ecpm);
            adInfo.put("pre_rn1_load_success_adtype_ad_network", businessParams.pre_rn1_load_success_adtype_ad_network);
            adInfo.put("pre_rn2_load_success_adtype_ad_network", businessParams.pre_rn2_load_success_adtype_ad_network);
            adInfo.put("pre_rn3_load_success_adtype_ad_network", businessParams.pre_rn3_load_success_adtype_ad_network);
            adInfo.put("ad_unit_id", businessParams.ad_unit_id);
            adInfo.put("service_type", businessParams.service_type);
            adInfo.put("ad_type", businessParams.ad_type);
        } catch (Exception e) {
            ExceptionHelper.catchException("GrowRequestBuilder.getADInfo", e);
        }
        return adInfo;
    }

    /**
     * 获取广告收益相关信息
     */
    public static JSONObject getADActionInfo(GrowBusinessParams businessParams) {
        JSONObject adActionInfo = new JSONObject();
        if (businessParams == null) {
            return adActionInfo;
        }
        try {
            // org.json rejects NaN and infinite doubles. If a caller set total_avg to 0.0 / 0
            // (NaN), the put for total_avg throws, and only first3_inter_ecpm, last_adtype_ecpm,
            // total_revenue and total_count reach the result.
            adActionInfo.put("first3_inter_ecpm", businessParams.first3_inter_ecpm);
            adActionInfo.put("last_adtype_ecpm", businessParams.last_adtype_ecpm);
            adActionInfo.put("total_revenue", businessParams.total_revenue);
            adActionInfo.put("total_count", businessParams.total_count);
            adActionInfo.put("total_avg", businessParams.total_avg);
            adActionInfo.put("interstitialad_revenue", businessParams.interstitialad_revenue);
            adActionInfo.put("interstitialad_count", businessParams.interstitialad_count);
            adActionInfo.put("interstitialad_avg", businessParams.interstitialad_avg);
            adActionInfo.put("rewardad_revenue", businessParams.rewardad_revenue);
            adActionInfo.put("rewardad_count", businessParams.rewardad_count);
            adActionInfo.put("rewardad_avg", businessParams.rewardad_avg);
            adActionInfo.put("request_ad_total", businessParams.request_ad_total);
            adActionInfo.put("request_ad_insert_total", businessParams.request_ad_insert_total);
            adActionInfo.put("request_ad_reward_total", businessParams.request_ad_reward_total);
            adActionInfo.put("request_ad_ratio", businessParams.request_ad_ratio);
            adActionInfo.put("request_ad_insert_ratio", businessParams.request_ad_insert_ratio);
            adActionInfo.put("request_ad_reward_ratio", businessParams.request_ad_reward_ratio);
        } catch (Exception e) {
            ExceptionHelper.catchException("GrowRequestBuilder.getADActionInfo", e);
        }
        return adActionInfo;
    }
}

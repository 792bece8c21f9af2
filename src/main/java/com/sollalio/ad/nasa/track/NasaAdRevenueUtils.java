/*
 * Sends ad revenue to two reporting sinks through GlDataManager. reportAdImpressionRevenue builds
 * a JSONObject from a UnitAdInfo and passes it to PrisaVan.hseventTracking. reportAppsflyerRevenue
 * and reportAppsflyerBannerRevenue each build a string map of country, ecpm_payload and ad_plan
 * for appsflyer.adRevenue: the first from a UnitAdInfo, the second from a WAdConfig plus a
 * platform the caller gives. The methods share no state beyond the log tag and can be called in
 * any order. Each returns early on a null argument, and any exception inside is caught and logged
 * only when NasaSetting.enableLog() is true, so callers never see a failure.
 */
package com.sollalio.ad.nasa.track;

import android.util.Log;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.model.UnitAdInfo;
import com.sollalio.ad.nasa.platform.max.NasaMaxSDK;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.datareport.core.api.GlDataManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告收入上报工具
 * 
 * 上报内容：
 * 1. 广告展示收益上报到HSData
 * 2. 广告收益上报到Appsflyer
 */
public class NasaAdRevenueUtils {
    private static final String TAG = "NasaAdRevenueUtils";

    /**
     * 上报广告变现事件（ad_impression_revenue）
     *
     * @param unitAdInfo 广告信息对象（包含收益数据）
     */
    public static void reportAdImpressionRevenue(UnitAdInfo unitAdInfo) {
        // A null info reports nothing to PrisaVan.
        if (unitAdInfo == null) {
            return;
        }

        // Unlike the Appsflyer methods, this event is sent whatever the revenue is, including zero
        // or negative amounts. ad_type and ad_plan fall back to an empty string for a null or
        // unknown type or platform.
        JSONObject params = new JSONObject();
        try {
            // 广告格式
            params.put(NasaAdTrackKeys.HS_AD_TYPE, NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));

            // Network name and placement are added only when non-null, so otherwise the event has
            // no such keys.
            if (unitAdInfo.getNetworkName() != null) {
                params.put(NasaAdTrackKeys.HS_AD_NETWORK, unitAdInfo.getNetworkName());
            }
            if (unitAdInfo.getNetworkPlacement() != null) {
                params.put(NasaAdTrackKeys.HS_AD_PLACEMENT, unitAdInfo.getNetworkPlacement());
            }

            // 广告变现平台（s_ad_plan_max、s_ad_plan_bigo、s_ad_plan_pangle）
            String adPlan = NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo);
            // PrisaVan receives the prefixed plan value, e.g. s_ad_plan_max. The Appsflyer events
            // send the raw platform string, e.g. max.
            params.put(NasaAdTrackKeys.S_AD_KEY_AD_PLAN, adPlan);

            // 广告位ID
            params.put(NasaAdTrackKeys.HS_AD_UNIT_ID, unitAdInfo.getAdUnitId());

            // 场景ID
            if (unitAdInfo.getSceneIDStr() != null) {
                params.put(NasaAdTrackKeys.HS_AD_SCENE_ID, unitAdInfo.getSceneIDStr());
            }

            // 广告变现价格
            params.put(NasaAdTrackKeys.HS_AD_VALUE, unitAdInfo.getAdRevenue());

            // 币种
            params.put(NasaAdTrackKeys.HS_AD_CURRENCY_CODE, "USD");

            // 添加公共参数
            try {
                // Kept in its own try so that a failure to add the common properties still lets
                // the event be sent with the ad fields alone.
                GlDataManager.putCommonProperties(params);
            } catch (Exception e) {
                // 忽略公共参数添加失败
            }

            if (NasaSetting.enableLog()) {
                String debugInfo = "reportAdImpressionRevenue -> eventName=" + NasaAdTrackEventNames.HS_AD_IMPRESSION_REVENUE
                        + ", params=" + params.toString(4);
            }

            // 上报到HSData
            GlDataManager.PrisaVan.hseventTracking(NasaAdTrackEventNames.HS_AD_IMPRESSION_REVENUE, params);
        } catch (Exception e) {
            // Failures, including JSON errors from put, are swallowed here and reach logcat only
            // when logging is enabled.
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdImpressionRevenue exception: " + e.getMessage(), e);
            }
        }
    }
    
    /**
     * 上报Appsflyer事件：adRevenue
     * 
     * 参数：
     * 1. country: 用户所处国家代码
     * 2. ecpm_payload: 广告价格
     * 3. ad_plan: 广告变现平台
     * 
     * @param unitAdInfo 广告信息
     */
    public static void reportAppsflyerRevenue(UnitAdInfo unitAdInfo) {
        if (unitAdInfo == null) {
            return;
        }

        try {
            // 如果adRevenue为-1，不上报
            if (String.valueOf(unitAdInfo.getAdRevenue()).equals("-1")) {
                return;
            }
            double revenue = unitAdInfo.getAdRevenue();
            // Revenue of zero or below, including a -1 value, ends the call here, so Appsflyer
            // only receives positive amounts.
            if (revenue <= 0) {
                return;
            }

            // 参数1: 国家代码 country
            String countryCode = "";
            // The raw platform string, e.g. max, both decides whether a country is fetched and
            // becomes the ad_plan value; any platform other than max leaves country empty.
            String platform = unitAdInfo.getPlatform();
            // 只有当 platform 为 max 时，才去获取国家码
            if ("max".equals(platform)) {
                countryCode = NasaMaxSDK.getCountryCode();
                // A null or empty code from the Max SDK is sent as an empty string, so the country
                // value is never null.
                if (countryCode == null || countryCode.isEmpty()) {
                    countryCode = "";
                }
            }

            // 参数2: 广告价格 ecpm_payload（收益乘以1000）
            double ecpmPayload = 1000.0 * revenue;

            // 参数3: 广告变现平台 ad_plan
            String adPlan = platform;
            if (adPlan == null) {
                adPlan = "";
            }

            Map<String, String> eventValues = new HashMap<>();
            eventValues.put("country", countryCode);
            // ecpm_payload is revenue per thousand as text: a revenue of 0.5 gives 500.0 and is
            // sent as "500.0". The unscaled revenue goes separately as the third argument to
            // adRevenue.
            eventValues.put("ecpm_payload", String.valueOf(ecpmPayload));
            eventValues.put("ad_plan", adPlan);

            // 获取网络名称
            String networkName = "";
            // A null network name is passed to adRevenue as an empty string.
            if (unitAdInfo.getNetworkName() != null) {
                networkName = unitAdInfo.getNetworkName();
            }

            if (NasaSetting.enableLog()) {
                String debugInfo = "reportAppsflyerRevenue -> params=" + eventValues +
                        ", networkName=" + networkName + ", revenue=" + revenue;
            }

            // 上报到Appsflyer
            GlDataManager.appsflyer.adRevenue(eventValues, networkName, revenue);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAppsflyerRevenue exception: " + e.getMessage(), e);
            }
        }
    }

    /**
     * 上报横幅广告收入到Appsflyer
     * 
     * @param adsConfig 横幅广告配置（包含收益数据）
     * @param adPlan 广告平台（max, pangle, bigo）
     */
    public static void reportAppsflyerBannerRevenue(WAdConfig adsConfig, String adPlan) {
        // Same flow as reportAppsflyerRevenue, but revenue and network name come from the
        // WAdConfig fields and the platform comes from adPlan, so a caller passing anything other
        // than max gets an empty country.
        if (adsConfig == null) {
            return;
        }

        try {
            // 如果adRevenue为-1，不上报
            if (String.valueOf(adsConfig.adRevenue).equals("-1")) {
                return;
            }
            double revenue = adsConfig.adRevenue;
            if (revenue <= 0) {
                return;
            }

            // 参数1: 国家代码 country
            String countryCode = "";
            // 只有当 adPlan 为 max 时，才去获取国家码
            if ("max".equals(adPlan)) {
                countryCode = NasaMaxSDK.getCountryCode();
                if (countryCode == null || countryCode.isEmpty()) {
                    countryCode = "";
                }
            }

            // 参数2: 广告价格 ecpm_payload（收益乘以1000）
            double ecpmPayload = 1000.0 * revenue;

            // 参数3: 广告变现平台 ad_plan
            if (adPlan == null) {
                // Replaced only after the max check, which is already false for null, so a null
                // adPlan reaches Appsflyer as an empty ad_plan.
                adPlan = "";
            }

            Map<String, String> eventValues = new HashMap<>();
            eventValues.put("country", countryCode);
            eventValues.put("ecpm_payload", String.valueOf(ecpmPayload));
            eventValues.put("ad_plan", adPlan);

            // 获取网络名称
            String networkName = "";
            if (adsConfig.networkName != null) {
                networkName = adsConfig.networkName;
            }

            if (NasaSetting.enableLog()) {
                String debugInfo = "reportAppsflyerBannerRevenue -> params=" + eventValues +
                        ", networkName=" + networkName + ", revenue=" + revenue;
            }

            // 上报到Appsflyer
            GlDataManager.appsflyer.adRevenue(eventValues, networkName, revenue);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAppsflyerBannerRevenue exception: " + e.getMessage(), e);
            }
        }
    }
}

/*
 * Turns one direct-channel ad revenue callback into the app's revenue reporting. uploadKeyData
 * converts the ChannelAdConfig to a WAdConfig, sends ad revenue to AppsFlyer, logs zero or
 * negative revenue, notifies the game of non-banner income, then runs the remaining uploads on a
 * thread pool. There, banner and non-banner ads take different branches: non-banner ads run extra
 * uploads, while banner revenue is summed and queued for banner tracking.
 */
package com.unity3d.player;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.SeiAdConst;
import com.sollalio.ad.almax.type.banner.PBannerTrackHelper;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.unity3d.player.business.directad.DirectAdAndMaxManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKKeybehaviorsDirectAd {

    private static final String TAG = "SDKKeybehaviorsDirectAd";

    public static void uploadKeyData(ChannelAdConfig config) {
        WAdConfig wAdConfig = DirectAdAndMaxManager.createWAdConfigWithChannelConfig(config);
        // A failed conversion is reported with code 1160 and stops all further reporting for this
        // callback.
        if (wAdConfig == null) {
            JsonBuilder builder = new JsonBuilder();
            builder.put("s_stage", "fail_direct_null");
            builder.put("s_catch_msg", "WAdConfig is null");
            builder.put("s_catch_code","1160");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", builder.builder());
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Sent before the revenue check below, so zero and negative values reach AppsFlyer too.
        map.put("event_revenue_currency", "USD");
        map.put("app_version_code", String.valueOf(com.belnofen.games.BuildConfig.VERSION_CODE));
        map.put("mediation_network", "applovinmax");
        map.put("event_revenue", String.valueOf(wAdConfig.adRevenue));
        GlDataManager.appsflyer.adRevenue(map, wAdConfig.networkName, (wAdConfig.adRevenue));
        // Non-positive revenue is only logged with code 1060; processing continues.
        if (wAdConfig.adRevenue <= 0) {
            JsonBuilder builder = new JsonBuilder();
            builder.put("s_stage", "ad_revenue");
            builder.put("s_catch_msg", "ad revenue is <= 0");
            builder.put("network_name", wAdConfig.networkName);
            builder.put("ad_type", wAdConfig.adType);
            builder.put("ad_revenue", wAdConfig.adRevenue);
            builder.put("ad_review_id", wAdConfig.adCreateReviewId);
            builder.put("ad_create_id", wAdConfig.adCreateId);
            builder.put("s_catch_code","1060");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", builder.builder());
        }
        if (wAdConfig.adType != WAdConfig.AdType.bannerAd) {
            JsonBuilder builder = new JsonBuilder();
            builder.put("ad_revenue", wAdConfig.adRevenue);
            builder.put("ad_type", wAdConfig.adType.toString());
            // The game receives a JSON string with ad_revenue and ad_type keys; banners are
            // skipped.
            SDKBridge.OnAdIncome(builder.builder().toString());
        }
        // Everything below runs on the pool, so it may finish after uploadKeyData returns; within
        // the task the calls run in the order written.
        ThreadPoolUtils.getInstance().executor(() -> {
            if (wAdConfig.adType != WAdConfig.AdType.bannerAd) {
                SDKKeybehaviors.uploadAdForIPU();
            }
            SDKKeybehaviors.revenue.upload_revenue(wAdConfig);
            uploadAdToAF(wAdConfig.adType.toString(), wAdConfig.adRevenue);
            SDKKeybehaviors.revenue.uploadAdToAFUnity(wAdConfig);
            SDKKeybehaviors.revenue.TAICHI001(wAdConfig);
            // TAICHI runs once per listed code, in this fixed order.
            SDKKeybehaviors.revenue.TAICHI(wAdConfig, "010");
            SDKKeybehaviors.revenue.TAICHI(wAdConfig, "005");
            SDKKeybehaviors.revenue.TAICHI(wAdConfig, "008");
            SDKKeybehaviors.revenue.TAICHI(wAdConfig, "014");
            SDKKeybehaviors.revenue.TAICHI(wAdConfig, "015");
            SDKKeybehaviors.revenue.TAICHI(wAdConfig, "020");
            SDKKeybehaviors.revenue.TAICHI(wAdConfig, "030");
            SDKKeybehaviors.revenue.TAICHI(wAdConfig, "050");
            SDKKeybehaviors.revenue.uploadCustom72Revenue(wAdConfig);
            SDKKeybehaviors.revenue.upload_s_ad_revenue_to_af_fb(wAdConfig);
            // Non-banner ads get three more uploads; banners instead feed bannerRevenueSum and the
            // banner tracker.
            if (wAdConfig.adType != WAdConfig.AdType.bannerAd) {
                SDKKeybehaviors.revenue.uploadsCustom1Revenue(wAdConfig);
                SDKKeybehaviors.revenue.upload_game_end_revenue(wAdConfig, SDKManager.gameRevenueParams);
                SDKKeybehaviors.revenue.uploadAdToAF2(wAdConfig.adType.toString(), wAdConfig.adRevenue);
            } else {

                // Only positive banner revenue is added to the running sum.
                if (wAdConfig.adRevenue > 0) {
                    SDKManager.getInstance().bannerRevenueSum.addAndGet(wAdConfig.adRevenue);
                }

                try {
                    JSONObject bannerRevenueJsonObj = new JSONObject();
                    double bannerRevenue = wAdConfig.adRevenue;
                    // Clamped for tracking: revenue of -0.001 or 0 is queued as 0, while 0.0004 is
                    // queued as 0.0004.
                    if (bannerRevenue <= 0) {
                        bannerRevenueJsonObj.put(SeiAdConst.INSTANCE.getKEY_REVENUE(), 0);
                    } else {
                        bannerRevenueJsonObj.put(SeiAdConst.INSTANCE.getKEY_REVENUE(), bannerRevenue);
                    }
                    // Sets the event name before queuing the object; any exception in this block
                    // skips the banner tracking, but bannerTAICHI001 still runs.
                    PBannerTrackHelper.Companion.getInstance().setUploadEvents("s_ab_banner_revenue_1370");
                    PBannerTrackHelper.Companion.getInstance().addTrackObjToList(bannerRevenueJsonObj);
                } catch (Exception ignore) {
                }
                SDKKeybehaviors.revenue.bannerTAICHI001(wAdConfig);
            }
        });
    }

    private static void uploadAdToAF(String type, double revenue) {

    }

}

/*
 * handlerData takes a server response and caches its switch and thresholds in static fields.
 * upload_first_ua_inter_revenue_new is then called for each ad with that ad's config and, while
 * the switch is on, runs two trackers against those thresholds. Verdicts are persisted in the
 * key-value store, so each is decided once per install. Static cache strings stop the code from
 * re-reading the store once a verdict exists. Thresholds stay zero until handlerData runs, and a
 * zero threshold records nothing, so the order of these calls matters.
 */
package com.unity3d.player.model;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.unity3d.player.SDKKeybehaviors;

import org.json.JSONObject;

/**
 * Holds server-supplied interstitial revenue thresholds. On each ad impression it records one-off
 * verdicts comparing that impression's revenue against the 20 and 30 thresholds during the first
 * days after install.
 */
public class GetAdRevenueModel {
    private static final String TAG = "SDKKeybehaviors_li";

    public static final String key_gameend_s_custom2_game150_day7 = "s_custom2_game150_day7";
    public static final String key_gameend_server20_day3 = "server20_day3";
    public static final String key_gameend_server30_day3 = "server30_day3";
    public final static String keywords_revenue = "revenue_";
    public final static String keywords_ipu_num_all = "s_ipu_num_all_";
    private final static String eventname_s_af_purchase_5 = "s_af_purchase_5";
    public static double debug_ecpm = 0f;
    /**
     * handlerData replaces this whole object; it stays an empty object until a response carries
     * revenue_info, and while empty it keeps uploadRevenueInfo silent.
     */
    private static JSONObject revenue_info = new JSONObject();
    /**
     * Zero means no threshold received; handlerData overwrites each threshold only when its key is
     * present, so a later response without a key keeps the earlier value.
     */
    private static double first_ua_inter_revenue_5 = 0;
    private static double first_ua_inter_revenue_10 = 0;
    private static double first_ua_inter_revenue_15 = 0;
    private static double first_ua_inter_revenue_20 = 0;
    private static double first_ua_inter_revenue_25 = 0;
    private static double first_ua_inter_revenue_30 = 0;
    private static double first_ua_inter_revenue_50 = 0;

    /**
     * An empty string means the matching verdict is not yet known in this process; "0" means it is
     * stored, so the tracker stops evaluating it.
     */
    private static String cache_key_s_custom2_game150_day7 = "";
    private static String cache_key_server20_day3 = "";
    private static String cache_key_server30_day3 = "";

    public static void handlerData(JSONObject data) {
        if (null == data) {
            return;
        }
        try {
            // The flag is persisted before the check, so upload_first_ua_inter_revenue_new also
            // sees false, and returning here leaves the thresholds untouched. When the key is
            // absent, processing continues and the stored flag keeps its old value.
            if (data.has("is_af_purchase")) {
                boolean isAfPurchase = data.getBoolean("is_af_purchase");
                VSPUtils.getInstance().getMMKV().putBoolean("is_open_af_revenue", isAfPurchase);
                // 关闭直接返回
                if (!isAfPurchase) {
                    return;
                }
            }
        } catch (Exception e) {
            // A malformed is_af_purchase value is reported as an s_channel_result event and stops
            // processing before any threshold is read; a failure during that report is swallowed.
            try {
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.put("scene_type", "getAdRevenueData_onFailure");
                jsonBuilder.put("scene_msg", e.toString());
                GlDataManager.thinking.eventTracking("s_channel_result", jsonBuilder.builder());
            } catch (Exception exception) {
            }
            return;
        }
        try {
            if (data.has("revenue_info")) {
                revenue_info = data.getJSONObject("revenue_info");
                if (revenue_info.has("revenue_5")) {
                    first_ua_inter_revenue_5 = revenue_info.getDouble("revenue_5");
                }
                if (revenue_info.has("revenue_10")) {
                    first_ua_inter_revenue_10 = revenue_info.getDouble("revenue_10");
                }
                if (revenue_info.has("revenue_15")) {
                    first_ua_inter_revenue_15 = revenue_info.getDouble("revenue_15");
                }
                if (revenue_info.has("revenue_20")) {
                    first_ua_inter_revenue_20 = revenue_info.getDouble("revenue_20");
                }
                if (revenue_info.has("revenue_25")) {
                    first_ua_inter_revenue_25 = revenue_info.getDouble("revenue_25");
                }
                if (revenue_info.has("revenue_30")) {
                    first_ua_inter_revenue_30 = revenue_info.getDouble("revenue_30");
                }
                if (revenue_info.has("revenue_50")) {
                    first_ua_inter_revenue_50 = revenue_info.getDouble("revenue_50");
                }
            }
        } catch (Exception ignore) {
        }
    }

    public static void upload_first_ua_inter_revenue_new(WAdConfig config) {
        try {
            // The switch defaults to true, so the trackers run before any server response. With
            // zero thresholds they only add to the totals behind an already stored "1" verdict,
            // and every exception below is swallowed.
            boolean isAfPurchase = VSPUtils.getInstance().getMMKV().getBoolean("is_open_af_revenue", true);
            int days = VSPUtils.getInstance().getCurrentDaySinceInstall();
            // 关闭，直接返回
            if (!isAfPurchase) {
                return;
            }
            trackAfPurchase5(config, days);
            trackGameEndRevenueFlags(config, days);

        } catch (Exception ignore) {
        }
    }

    private static void trackAfPurchase5(WAdConfig config, int days) {
        // Only days 0 through 6 since install count; after that, neither the verdict nor the
        // running totals change.
        if (days >= 7) return;
        String key_eventName = "";
        key_eventName = VSPUtils.getInstance().getMMKV().getString(eventname_s_af_purchase_5, "");
        // The verdict comes from the first interstitial seen while the 20 threshold is positive,
        // and the threshold JSON is reported at that moment. With threshold 0.02, revenue of 0.02
        // or 0.03 stores "1" and 0.01 stores "-1". Both values are non-empty, so later calls skip
        // this block.
        if (StringUtils.isEmpty(key_eventName)) {
            if (config.adType == WAdConfig.AdType.interAd) {
                double ua_revenue = first_ua_inter_revenue_20;
                if (ua_revenue > 0) {
                    if (config.adRevenue >= ua_revenue) {
                        VSPUtils.getInstance().getMMKV().putString(eventname_s_af_purchase_5, "1");
                        key_eventName = "1";
                    } else {
                        VSPUtils.getInstance().getMMKV().putString(eventname_s_af_purchase_5, "-1");
                        key_eventName = "-1";
                    }
                    // 记录广告数据上报
                    uploadRevenueInfo();
                }
            }
        }
        // 记录累计收益
        if (key_eventName.equals("1")) {
            // With a "1" verdict, every ad, including the deciding one and banners, goes to
            // recordAdForOtherEvents under key revenue_s_af_purchase_5.
            double take_revenue = SDKKeybehaviors.uploadCommon.recordAdForOtherEvents(config, keywords_revenue + eventname_s_af_purchase_5).doubleValue();
            int take_ipu_num_all = 0;
            // Only interstitial and rewarded ads raise the per-install count under
            // s_ipu_num_all_s_af_purchase_5; for other types the count stays 0 here, so the reset
            // below is skipped.
            if (config.adType == WAdConfig.AdType.interAd || config.adType == WAdConfig.AdType.rewardAd) {
                take_ipu_num_all = VSPUtils.getInstance().getInt(keywords_ipu_num_all + eventname_s_af_purchase_5, 0);
                take_ipu_num_all++;
                VSPUtils.getInstance().getMMKV().putInt(keywords_ipu_num_all + eventname_s_af_purchase_5, take_ipu_num_all);
            }
            //判断满足累计次数上传
            if (config.adType != WAdConfig.AdType.bannerAd && take_ipu_num_all != 0) {
                //每5次上报
                if (take_ipu_num_all % 5 == 0) {
                    // When the count reaches a multiple of five, for example going from 4 to 5,
                    // the stored revenue string is set to "0".
                    VSPUtils.getInstance().putString(keywords_revenue + eventname_s_af_purchase_5, "0");
                }
            }
        }
    }

    private static void trackGameEndRevenueFlags(WAdConfig config, int days) {
        // On first use in a process the cache is filled from the store: "0" if a verdict was saved
        // in an earlier run, otherwise empty so the evaluation below stays open.
        if (StringUtils.isEmpty(cache_key_s_custom2_game150_day7)) {
            cache_key_s_custom2_game150_day7 = VSPUtils.getInstance().getMMKV().contains(key_gameend_s_custom2_game150_day7) ? "0" : "";
        }
        // The window is days 0 to 6 for this verdict and days 0 to 2 for the two below; all three
        // look only at interstitials.
        if (days < 7 && StringUtils.isEmpty(cache_key_s_custom2_game150_day7)) {
            if (config.adType == WAdConfig.AdType.interAd) {
                double ua_revenue = first_ua_inter_revenue_20;
                if (ua_revenue > 0) {
                    // Strictly greater here, unlike the >= in trackAfPurchase5, so revenue equal to the
                    // threshold stores false.
                    if (config.adRevenue > ua_revenue) {
                        VSPUtils.getInstance().getMMKV().putBoolean(key_gameend_s_custom2_game150_day7, true);
                    } else {
                        VSPUtils.getInstance().getMMKV().putBoolean(key_gameend_s_custom2_game150_day7, false);
                    }
                    // Set only after the write, so while the threshold is 0 the cache stays empty
                    // and each call re-checks the store and tries again.
                    cache_key_s_custom2_game150_day7 = "0";
                }
            }
        }
        if (StringUtils.isEmpty(cache_key_server20_day3)) {
            cache_key_server20_day3 = VSPUtils.getInstance().getMMKV().contains(key_gameend_server20_day3) ? "0" : "";
        }
        // Same one-shot rule against the 20 threshold in a three-day window: with threshold 0.05,
        // revenue 0.06 stores true and 0.05 stores false.
        if (days < 3 && StringUtils.isEmpty(cache_key_server20_day3)) {
            if (config.adType == WAdConfig.AdType.interAd) {
                double ua_revenue = first_ua_inter_revenue_20;
                if (ua_revenue > 0) {
                    if (config.adRevenue > ua_revenue) {
                        VSPUtils.getInstance().getMMKV().putBoolean(key_gameend_server20_day3, true);
                    } else {
                        VSPUtils.getInstance().getMMKV().putBoolean(key_gameend_server20_day3, false);
                    }
                    cache_key_server20_day3 = "0";
                }
            }
        }
        if (StringUtils.isEmpty(cache_key_server30_day3)) {
            cache_key_server30_day3 = VSPUtils.getInstance().getMMKV().contains(key_gameend_server30_day3) ? "0" : "";
        }
        if (days < 3 && StringUtils.isEmpty(cache_key_server30_day3)) {
            if (config.adType == WAdConfig.AdType.interAd) {
                // True if revenue exceeds the 30 threshold, else false. Skipped while that
                // threshold is 0.
                if (first_ua_inter_revenue_30 > 0) {
                    if (config.adRevenue > first_ua_inter_revenue_30) {
                        VSPUtils.getInstance().getMMKV().putBoolean(key_gameend_server30_day3, true);
                    } else {
                        VSPUtils.getInstance().getMMKV().putBoolean(key_gameend_server30_day3, false);
                    }
                    cache_key_server30_day3 = "0";
                }
            }
        }
    }

    /**
     * 广告信息上传
     */
    private static void uploadRevenueInfo() {
        try {
            if (null != revenue_info && revenue_info.length() > 0) {
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.put("scene_type", "getAdRevenueData");
                jsonBuilder.put("scene_msg", revenue_info.toString());
                GlDataManager.thinking.eventTracking("s_channel_result", jsonBuilder.builder());
            }
        } catch (Exception exception) {
        }
    }

    public static double getDebug_ecpm() {
        return debug_ecpm;
    }

    public static void setDebug_ecpm(double debug_ecpm) {
        GetAdRevenueModel.debug_ecpm = debug_ecpm;
    }

}

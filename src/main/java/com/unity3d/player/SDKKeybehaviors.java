/*
 * Collects the app's analytics and ad-revenue reporting as static helpers grouped in nested
 * classes. appOnCreateReadEventCache loads the install day and hour, the total round count and the
 * server country into static caches that later calls read instead of going back to storage.
 * revenue.upload_revenue takes a WAdConfig describing one ad's revenue and fans it out to
 * Firebase, Meta and many running-total counters kept in VSPUtils storage. Each threshold helper
 * adds the ad's revenue to a stored string total, sends an event once the total reaches its
 * threshold and then resets that key to "0.0"; the "once" variants also set an "s_upload_once_"
 * flag. gameData dispatches game events by name and keeps round counters, while gameTime adds up
 * foreground time between its start and stop callbacks.
 */
package com.unity3d.player;

import android.os.Bundle;
import android.text.TextUtils;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.unity3d.player.model.GetAdRevenueModel;
import com.unity3d.player.utils.DateTimeUtils;
import com.unity3d.player.utils.FacebookEventUtils;
import com.unity3d.player.utils.GJAdRevenueHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only a holder: every field and nested class is static, so cached values and counters live for
 * the whole process and are shared by every caller.
 */
public class SDKKeybehaviors {

    private static final String TAG = "SDKKeybehaviors";

    private static final String TAG_li = "SDKKeybehaviors_li";

    /**
     * app oncreate 初始化读取的共有属性
     */
    public static int cache_installDay = 0;
    /**
     * These caches stay 0 or empty until appOnCreateReadEventCache runs. Readers such as
     * recordAdVisit, syncDataEvent and uploadGame_end_event use them without reloading, so an
     * install day read before that call is 0 and passes every "within N days" check.
     */
    public static int cache_installHour = 0;
    public static String cache_country_server = "";
    public static int cache_game_end_all = 0;
    private static boolean cache_gameend_s_custom2_game150_day7;
    private static boolean cache_gameend_server20_day3 = false;
    private static boolean cache_gameend_server30_day3 = false;
    private static boolean cache_uploadOne_taiji_001 = false;
    private static boolean cache_uploadOne_taiji_005 = false;
    private static boolean cache_uploadOne_taiji_010 = false;
    private static boolean cache_uploadOne_taiji_015 = false;
    private static boolean cache_uploadOne_taiji_020 = false;
    private static boolean cache_uploadOne_taiji_025 = false;
    private static boolean cache_uploadOne_taiji_030 = false;
    private static boolean cache_uploadOne_taiji_040 = false;
    private static boolean cache_uploadOne_taiji_050 = false;
    private static boolean cache_uploadOne_taiji_060 = false;
    private static boolean cache_uploadOne_taiji_070 = false;
    private static boolean cache_uploadOne_taiji_080 = false;
    private static boolean cache_uploadOne_taiji_090 = false;
    private static boolean cache_uploadOne_taiji_100 = false;


    /**
     * Copy of the stored s_ipu_num_all count, set only by uploadAdForIPU. It starts at 0 in each
     * process and is never loaded from storage, so before the first ad of a session it reads 0
     * even when the stored count is larger.
     */
    private static int global_interAndReward = 0;

    //提交数数数据，记录事件名、平台和媒体来源
    public static void thCustomRevenue(String platform, String eventName) {
        try {
            // Builds the payload for the shared s_app_listener_event. An empty or null media
            // source is sent as "default", whereas uploadDataHsAndThRevenue leaves the mediaSoure
            // key out in that case.
            JSONObject object = new JSONObject();
            object.put("s_event_name", eventName);
            object.put("s_event_platform", platform);
            String mediaSource = App.mediaSource;
            object.put("mediaSoure", TextUtils.isEmpty(mediaSource) ? "default" : mediaSource);
            GlDataManager.thinking.eventTracking("s_app_listener_event", object);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 广告展示总次数自增
     */
    public static void uploadAdForIPU() {
        // Read, increment and write back of the stored impression count: a stored 4 becomes 5, and
        // 5 is also copied into global_interAndReward for syncDataEvent to read.
        int current = VSPUtils.getInstance().getInt("s_ipu_num_all", 0);
        VSPUtils.getInstance().putInt("s_ipu_num_all", ++current);
        global_interAndReward = current;
        DateTimeUtils.getCurrentHourSinceInstall();
    }

    /**
     * 同时上报 af、firebase，并记录到数数
     */
    public static void uploadDataAllManager(String eventName) {

        // Sends the bare event name to AppsFlyer and Firebase with no values, then records it in
        // GlDataManager.thinking with platform "appsflyer_firebase". Only JSONException is caught
        // here, so any other exception thrown by a tracker call reaches the caller; report_onlyOne
        // depends on that to decide whether to set its flag.
        try {
            //提交af数据
            GlDataManager.appsflyer.eventTracking(eventName, null);
            //提交fb数据
            GlDataManager.firebase.eventTracking(eventName, null);
            //提交数数数据
            JSONObject object = new JSONObject();
            object.put("s_event_name", eventName);
            object.put("s_event_platform", "appsflyer_firebase");
            GlDataManager.thinking.eventTracking("s_app_listener_event", object);
        } catch (JSONException ignored) {
        }
    }

    //app每次冷启动都会用到的的数据，一次性读取出来。用的地方直接使用，不要进行读取
    public static void appOnCreateReadEventCache() {
        // The caches are filled before appDayEvent is scheduled and before appFirstOpen runs, so
        // both see loaded values. An exception at any step silently skips the rest; for example a
        // failure while reading the country leaves the day event unscheduled and the first-open
        // call unmade.
        try {
            SDKKeybehaviors.cache_installHour = DateTimeUtils.getCurrentHourSinceInstall();
            SDKKeybehaviors.cache_installDay = DateTimeUtils.getCurrentDaySinceInstall();
            SDKKeybehaviors.cache_game_end_all = VSPUtils.getInstance().getInt("s_game_end_num", 0);
            SDKKeybehaviors.cache_country_server = VSPUtils.getInstance().getString("countryCode_server", "");
            //延迟10秒执行每日启动事件
            ThreadPoolUtils.getInstance().schedule(() -> event.appDayEvent(), 10, TimeUnit.SECONDS);

            if (DateTimeUtils.sIsFirstInstall) {
                event.appFirstOpen();
            }
        } catch (Exception ignored) {
        }
    }


    //通用上报工具
    public static class uploadCommon {
        /**
         * Storage key names shared with the revenue class. Several are prefixes that get a day
         * number or a threshold appended; for example KEY_DAY_INTERAD_REWARDAD_BANNER plus day 2
         * gives "day_interAd_rewardAd_banner_2".
         */
        public static final String KEY_3DAY_INTERAD_REWARDAD = "3day_interAd_rewardAd";
        public static final String KEY_3DAY_INTERAD_REWARDAD_S_CUSTOM18 = "3day_interAd_rewardAd_s_custom18";
        public static final String KEY_3DAY_INTERAD_REWARDAD_S_CUSTOM58 = "3day_interAd_rewardAd_s_custom58";
        public static final String KEY_3DAY_INTERAD_REWARDAD_S_CUSTOM59 = "3day_interAd_rewardAd_s_custom59";
        public static final String KEY_3DAY_INTERAD_REWARDAD_S_CUSTOM60 = "3day_interAd_rewardAd_s_custom60";
        public static final String KEY_3DAY_INTERAD_REWARDAD_S_CUSTOM61 = "3day_interAd_rewardAd_s_custom61";
        public static final String KEY_3DAY_INTERAD_REWARDAD_S_CUSTOM62 = "3day_interAd_rewardAd_s_custom62";
        public static final String KEY_3DAY_REWARDAD = "3day_rewardAd";
        public static final String KEY_7DAY_INTERAD_REWARDAD = "7day_interAd_rewardAd";
        public static final String KEY_7DAY_INTERAD_REWARDAD_BANNER = "7day_interAd_rewardAd_banner";
        public static final String KEY_7DAY_REWARDAD = "7day_rewardAd";
        /**
         * Prefix joined with each value of arrays_day1_Revenue_all_gameend_day3 in syncDataEvent,
         * giving keys such as "day1_revenue_all_gameend_day3_0.2", because Java turns the double
         * 0.2 into the text "0.2".
         */
        public static final String KEY_DAY1_REVENUE_ALL_GAMEEND_DAY3_XX = "day1_revenue_all_gameend_day3_";
        public static final String KEY_DAY_GAMEEND = "s_game_end_num_day_";
        public static final String KEY_DAY_INTERAD_REWARDAD_BANNER = "day_interAd_rewardAd_banner_";
        public static final String KEY_DAY_LOGIN_SEND3 = "day_login_send3";
        public static final String KEY_DAY_LOGIN_SEND6 = "day_login_send6";
        public static final String KEY_EGAME_END_ALL_10 = "egame_end_all_10";
        public static final String KEY_EGAME_END_ALL_15 = "egame_end_all_15";
        public static final String KEY_EGAME_END_ALL_5 = "egame_end_all_5";
        public static final String KEY_GAMEEND_REVENUE_S_AD_REVENUE_TO_AF58_COUNT = "s_ad_revenue_to_af58_count";
        public static final String[] loginStreakEvents_name = new String[0];
        public static final double[] loginStreakEvents_threshold = {0.1, 0.2, 0.3};
        public static final String[] loginStreakEvents_2n_name = new String[0];
        public static final double[] loginStreakEvents_2n_threshold = {0.1, 0.2, 0.3};
        /**
         * A value of -1 means not loaded yet. isEventFirstInstall replaces it with the stored
         * s_is_first_versioncode on first use. If storage holds no value either, it stays -1 and
         * is read again on the next call.
         */
        public static int firstVersionCode = -1;
        public static final String[] key_opes = {"s_open_af_purchase_2", "s_open_af_purchase_3", "s_open_af_purchase_4"};
        public static final double[] key_thresholds = {0.5, 0.6, 0.7};
        /**
         * Thresholds walked in order by syncDataEvent on install day 0. The loop stops at the
         * first value above the day's revenue, so the array has to stay in ascending order or
         * later keys would be skipped.
         */
        public static double[] arrays_day1_Revenue_all_gameend_day3 = {0.1, 0.2, 0.3, 0.4};

        //上传 appsflyer，需要时同步记录到数数
        public static void uploadDataAF(String eventName, Map<String, Object> eventValues, boolean uploadThinking) {
            // The thinking record is written only after the AppsFlyer call returns. If that call
            // throws, the catch skips the record too, and the caller is never told.
            try {
                GlDataManager.appsflyer.eventTracking(eventName, eventValues);
                if (uploadThinking) {
                    uploadDataHsAndThRevenue(eventName, "appsflyer");
                }
            } catch (Exception ignored) {
            }
        }

        //上传 firebase，需要时同步记录到数数
        public static void uploadDataFB(String eventName, Bundle eventValues, boolean uploadThinking) {
            // Same pattern as uploadDataAF: the record tagged "firebase" is written only when the
            // Firebase call returns normally, and every error is swallowed.
            try {
                GlDataManager.firebase.eventTracking(eventName, eventValues);
                if (uploadThinking) {
                    uploadDataHsAndThRevenue(eventName, "firebase");
                }
            } catch (Exception ignored) {
            }
        }

        //上传 Meta，收益为0时只上报事件
        public static void uploadDataMeta(String eventName, double revenue, boolean flag) {
            // An exact 0.0 selects the count-only FacebookEventUtils overload. Any other value,
            // negative ones included, is logged as an amount with currency "USD" and adType
            // "Meta". The flag is passed through unchanged.
            try {
                if (revenue == 0.0) {
                    FacebookEventUtils.logCustomEvent(eventName, flag);
                } else {
                    Bundle eventValues = new Bundle();
                    eventValues.putString("adType", "Meta");
                    eventValues.putString("currency", "USD");
                    FacebookEventUtils.logCustomEvent(eventName, revenue, eventValues, flag);
                }
            } catch (Exception ignored) {
            }
        }

        //提交数数数据
        public static void uploadDataHsAndThRevenue(String eventName, String platform) {
            // Unlike thCustomRevenue, an empty media source leaves the mediaSoure key out instead
            // of writing "default". Every exception is swallowed, so callers cannot tell whether
            // the record went out.
            try {
                JSONObject object = new JSONObject();
                object.put("s_event_name", eventName);
                object.put("s_event_platform", platform);
                if (!TextUtils.isEmpty(App.mediaSource)) {
                    object.put("mediaSoure", App.mediaSource);
                }
                GlDataManager.thinking.eventTracking("s_app_listener_event", object);
            } catch (Exception ignored) {
            }
        }

        /**
         * The storage key is built by plain concatenation, so key "a" with threshold 0.1 adds up
         * under "a0.1". The upload_threshold* methods build their keys the same way, so both
         * families can read and write one running total.
         */
        public static BigDecimal recordAdForOtherEventsByThreshold(WAdConfig config, String key, double threshold) {
            return recordAdForOtherEvents(config, key + threshold);
        }

        /**
         * 把本次广告收益累加到缓存中，返回累加后的总收益
         */
        public static BigDecimal recordAdForOtherEvents(WAdConfig config, String key) {
            // A null config or an empty key returns ZERO and writes nothing.
            if (config == null || StringUtils.isEmpty(key)) {
                return BigDecimal.ZERO;
            }
            VSPUtils cache = VSPUtils.getInstance();
            BigDecimal total = BigDecimal.ZERO;
            try {
                // Stored totals are decimal strings. A blank or unparsable value restarts from
                // zero instead of failing, and a non-finite adRevenue (NaN or infinity) adds
                // nothing. Example: stored "0.15" plus an adRevenue of 0.02 gives 0.17, written
                // back through toPlainString so the stored text never takes exponent form.
                String cacheRevenue = cache.getString(key, "0");
                BigDecimal cacheRevenueBigDecimal = BigDecimal.ZERO;
                if (cacheRevenue != null && !cacheRevenue.trim().isEmpty()) {
                    try {
                        cacheRevenueBigDecimal = new BigDecimal(cacheRevenue.trim());
                    } catch (NumberFormatException e) {
                        cacheRevenueBigDecimal = BigDecimal.ZERO;
                    }
                }
                total = cacheRevenueBigDecimal.add(Double.isFinite(config.adRevenue)
                        ? BigDecimal.valueOf(config.adRevenue) : BigDecimal.ZERO);
                cache.putString(key, total.toPlainString());
            } catch (Exception ignored) {
            }
            // If an exception is thrown before the addition, total is still ZERO and that is what
            // the caller gets.
            return total;
        }

        /**
         * Reads a total written by recordAdForOtherEvents. An empty key, a missing entry (default
         * "0") and an unparsable string all give 0.0, because the parse exception is swallowed and
         * value keeps its initial 0.0.
         */
        public static double getDoubleByKey(String key) {
            double value = 0.0;
            try {
                if (StringUtils.isEmpty(key)) {
                    return 0.0;
                }
                String cacheValue = VSPUtils.getInstance().getString(key, "0");
                value = new BigDecimal(cacheValue).doubleValue();
            } catch (Exception ignored) {
            }
            return value;
        }

        //安装指定小时内，次数和数值都达标时上报一次 af
        public static void upload_condition_1(String eventName, int count, double countThreshold, long value,
                                              long valueThreshold, int hourLimit) {
            // Checks run in this order: the install-hour window (an hour equal to hourLimit still
            // passes), then the persisted eventName + "_upload1" flag, then both thresholds
            // compared with >=. For example, with hourLimit 24, count 3 against 3.0 and value 10
            // against 10 upload at hour 24 but not at hour 25. uploadDataAF swallows its own
            // errors, so the flag is set even when the send failed.
            if (DateTimeUtils.getCurrentHourSinceInstall() > hourLimit) {
                return;
            }
            if (VSPUtils.getInstance().getBoolean(eventName + "_upload1", false)) {
                return;
            }
            if (count >= countThreshold && value >= valueThreshold) {
                uploadDataAF(eventName, null, true);
                VSPUtils.getInstance().putBoolean(eventName + "_upload1", true);
            }
        }

        //安装指定小时内，收益和次数都达标时上报一次 af
        public static void upload_condition_2(String eventName, double revenue, double revenueThreshold, int count,
                                              int countThreshold, int hourLimit) {
            // Same gates as upload_condition_1 and the same "_upload1" flag suffix. An event name
            // used with both methods is therefore sent once in total, by whichever one passes
            // first.
            if (DateTimeUtils.getCurrentHourSinceInstall() > hourLimit) {
                return;
            }
            if (VSPUtils.getInstance().getBoolean(eventName + "_upload1", false)) {
                return;
            }
            if (revenue >= revenueThreshold && count >= countThreshold) {
                uploadDataAF(eventName, null, true);
                VSPUtils.getInstance().putBoolean(eventName + "_upload1", true);
            }
        }

        /**
         * 按比例上报收益，revenue 为0时取本次广告收益
         */
        public static void upload_percentRevenue(WAdConfig config, String platform, String eventName, double revenue,
                                                 double percent, boolean toAF, boolean toFB, boolean uploadThinking) {
            // Without a config, zero revenue means there is nothing to send. The AppsFlyer and
            // Firebase payloads then carry only the amount and the currency, since there is no ad
            // type, source or unit to add.
            if (config == null) {
                if (revenue == 0.0) {
                    return;
                }
                try {
                    // Both 0 and 1 mean "unscaled", so a percent of 0 cannot suppress the value.
                    // Example: revenue 0.2 with percent 0.5 reports 0.1.
                    if (percent != 0.0 && percent != 1.0) {
                        revenue *= percent;
                    }
                    if (toAF) {
                        Map<String, Object> eventValuesAF = new HashMap<>();
                        eventValuesAF.put("af_revenue", revenue);
                        eventValuesAF.put("af_currency", "USD");
                        uploadDataAF(eventName, eventValuesAF, uploadThinking);
                    }
                    if (toFB) {
                        Bundle eventValuesFB = new Bundle();
                        eventValuesFB.putString("ad_platform", platform);
                        eventValuesFB.putDouble("value", revenue);
                        eventValuesFB.putString("currency", "USD");
                        uploadDataFB(eventName, eventValuesFB, uploadThinking);
                    }
                } catch (Exception ignored) {
                }
            } else {
                try {
                    // With a config, any revenue that is not positive (zero, negative or NaN) is
                    // replaced by this ad's adRevenue. upload_revenue passes revenue 0 and percent
                    // 0 for Total_Ads_Revenue_NB_X, which therefore reports the raw ad revenue.
                    if (!(revenue > 0.0)) {
                        revenue = config.adRevenue;
                    }
                    if (percent != 0.0 && percent != 1.0) {
                        revenue *= percent;
                    }
                    if (toAF) {
                        Map<String, Object> eventValuesAF = new HashMap<>();
                        eventValuesAF.put("af_revenue", revenue);
                        // A null adType throws inside the try, and the catch drops every upload
                        // not yet sent. With toAF set, that means neither AppsFlyer nor Firebase
                        // receives the event.
                        eventValuesAF.put("adType", config.adType.toString());
                        eventValuesAF.put("af_currency", "USD");
                        uploadDataAF(eventName, eventValuesAF, uploadThinking);
                    }
                    if (toFB) {
                        Bundle eventValuesFB = new Bundle();
                        eventValuesFB.putString("ad_platform", platform);
                        eventValuesFB.putString("ad_source", config.networkName);
                        eventValuesFB.putString("ad_format", config.adType.toString());
                        eventValuesFB.putString("ad_unit_name", config.adUnitId);
                        eventValuesFB.putDouble("value", revenue);
                        eventValuesFB.putString("currency", "USD");
                        uploadDataFB(eventName, eventValuesFB, uploadThinking);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Combines the once flag with the event-name-only threshold check. While the flag is
         * unset, revenue keeps adding up under eventName + threshold. The first time the sum
         * reaches the threshold the event is sent and the flag is set, and later calls return
         * before touching the running total.
         */
        public static void uploadOne_thresholdRevenueNoData(WAdConfig config, String platform, String eventName,
                                                            double revenue, double threshold, double percent,
                                                            boolean toAF, boolean toFB, boolean toMeta,
                                                            boolean uploadThinking) {
            try {
                if (isUploadOne(eventName)) {
                    return;
                }
                if (upload_thresholdRevenueNoData(config, platform, eventName, revenue, threshold, percent, toAF, toFB,
                        toMeta, uploadThinking)) {
                    recordUploadOne(eventName);
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * 累计收益达到阈值(>=)时上报并清空累计，否则写回累计值
         */
        public static boolean upload_thresholdRevenue(WAdConfig config, String platform, String eventName,
                                                      double revenue, double threshold, double percent, boolean toAF,
                                                      boolean toFB, boolean toMeta, boolean uploadThinking) {
            boolean isUpload = false;
            try {
                // The running total is the stored value plus this ad's revenue, both turned into
                // BigDecimal from their string forms so the sum stays decimal. Example with
                // threshold 0.05: stored "0.03" plus ad 0.01 gives 0.04, which is written back. A
                // next ad of 0.02 gives 0.06, which fires the event and resets the key.
                String key = eventName + threshold;
                BigDecimal adRevenueBigDecimal = new BigDecimal(String.valueOf(config.adRevenue));
                String cacheRevenue = VSPUtils.getInstance().getString(key, "0.0");
                double totalRevenue = adRevenueBigDecimal.add(new BigDecimal(cacheRevenue)).doubleValue();
                if (totalRevenue >= threshold) {
                    // A positive revenue argument replaces the accumulated sum as the reported
                    // value. With 0, as upload_revenue passes, the sum itself is reported, so in
                    // the example above 0.06 is sent.
                    if (revenue > 0.0) {
                        totalRevenue = revenue;
                    }
                    if (percent != 0.0 && percent != 1.0) {
                        totalRevenue *= percent;
                    }
                    if (toAF) {
                        Map<String, Object> eventValuesAF = new HashMap<>();
                        eventValuesAF.put("af_revenue", totalRevenue);
                        eventValuesAF.put("adType", config.adType.toString());
                        eventValuesAF.put("af_currency", "USD");
                        uploadDataAF(eventName, eventValuesAF, uploadThinking);
                    }
                    if (toFB) {
                        Bundle eventValuesFB = new Bundle();
                        eventValuesFB.putString("ad_platform", platform);
                        eventValuesFB.putString("ad_source", config.networkName);
                        eventValuesFB.putString("ad_format", config.adType.toString());
                        eventValuesFB.putString("ad_unit_name", config.adUnitId);
                        eventValuesFB.putDouble("value", totalRevenue);
                        eventValuesFB.putString("currency", "USD");
                        uploadDataFB(eventName, eventValuesFB, uploadThinking);
                    }
                    if (toMeta) {
                        uploadDataMeta(eventName, totalRevenue, uploadThinking);
                    }
                    // The reset comes after all sends, and each send swallows its own errors, so a
                    // failed send still clears the total. A null config throws at config.adRevenue
                    // and is caught, so the method returns false and storage is left untouched.
                    VSPUtils.getInstance().putString(key, "0.0");
                    isUpload = true;
                } else {
                    VSPUtils.getInstance().putString(key, String.valueOf(totalRevenue));
                }
            } catch (Exception ignored) {
            }
            return isUpload;
        }

        /**
         * Once-only wrapper: the "s_upload_once_" flag is set only when the threshold call reports
         * that it fired. Until then, revenue keeps accumulating across calls.
         */
        public static void uploadOne_thresholdRevenue(WAdConfig config, String platform, String eventName,
                                                      double revenue, double threshold, double percent, boolean toAF,
                                                      boolean toFB, boolean uploadThinking) {
            try {
                if (isUploadOne(eventName)) {
                    return;
                }
                if (upload_thresholdRevenue(config, platform, eventName, revenue, threshold, percent, toAF, toFB,
                        uploadThinking)) {
                    recordUploadOne(eventName);
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Nine-argument form with Meta turned off. Java picks between the overloads by argument
         * count, so in a nine-argument call the last boolean is uploadThinking, not toMeta.
         */
        public static boolean upload_thresholdRevenue(WAdConfig config, String platform, String eventName,
                                                      double revenue, double threshold, double percent, boolean toAF,
                                                      boolean toFB, boolean uploadThinking) {
            return upload_thresholdRevenue(config, platform, eventName, revenue, threshold, percent, toAF, toFB, false,
                    uploadThinking);
        }

        /**
         * 累计收益超过阈值(>)时上报并清空累计，否则写回累计值
         */
        public static boolean upload_thresholdRevenueGreaterThan(WAdConfig config, String platform, String eventName,
                                                                 double revenue, double threshold, double percent,
                                                                 boolean toAF, boolean toFB, boolean uploadThinking) {
            // Same accumulation as upload_thresholdRevenue but with a strict comparison. With
            // threshold 0.1, a total of exactly 0.1 is stored and waits for the next ad, whereas
            // the >= form would fire. This form has no Meta option.
            boolean isUpload = false;
            try {
                String key = eventName + threshold;
                BigDecimal adRevenueBigDecimal = new BigDecimal(String.valueOf(config.adRevenue));
                String cacheRevenue = VSPUtils.getInstance().getString(key, "0.0");
                double totalRevenue = adRevenueBigDecimal.add(new BigDecimal(cacheRevenue)).doubleValue();
                if (totalRevenue > threshold) {
                    if (revenue > 0.0) {
                        totalRevenue = revenue;
                    }
                    if (percent != 0.0 && percent != 1.0) {
                        totalRevenue *= percent;
                    }
                    if (toAF) {
                        Map<String, Object> eventValuesAF = new HashMap<>();
                        eventValuesAF.put("af_revenue", totalRevenue);
                        eventValuesAF.put("adType", config.adType.toString());
                        eventValuesAF.put("af_currency", "USD");
                        uploadDataAF(eventName, eventValuesAF, uploadThinking);
                    }
                    if (toFB) {
                        Bundle eventValuesFB = new Bundle();
                        eventValuesFB.putString("ad_platform", platform);
                        eventValuesFB.putString("ad_source", config.networkName);
                        eventValuesFB.putString("ad_format", config.adType.toString());
                        eventValuesFB.putString("ad_unit_name", config.adUnitId);
                        eventValuesFB.putDouble("value", totalRevenue);
                        eventValuesFB.putString("currency", "USD");
                        uploadDataFB(eventName, eventValuesFB, uploadThinking);
                    }
                    VSPUtils.getInstance().putString(key, "0.0");
                    isUpload = true;
                } else {
                    VSPUtils.getInstance().putString(key, String.valueOf(totalRevenue));
                }
            } catch (Exception ignored) {
            }
            return isUpload;
        }

        /**
         * 累计收益达到阈值(>=)时只上报事件名不带价值，并清空累计
         */
        public static boolean upload_thresholdRevenueNoData(WAdConfig config, String platform, String eventName,
                                                            double revenue, double threshold, double percent,
                                                            boolean toAF, boolean toFB, boolean toMeta,
                                                            boolean uploadThinking) {
            boolean isUpload = false;
            try {
                // Only the event name goes out, with null values, and Meta gets 0.0, which selects
                // its count-only overload. upload_revenue feeds each ad to five loop thresholds,
                // each with its own key, so one ad of 0.6 on empty totals fires
                // loop_ad_revenue_010 through _050 at once, and each total resets on its own.
                String key = eventName + threshold;
                BigDecimal adRevenueBigDecimal = new BigDecimal(String.valueOf(config.adRevenue));
                String cacheRevenue = VSPUtils.getInstance().getString(key, "0.0");
                double totalRevenue = adRevenueBigDecimal.add(new BigDecimal(cacheRevenue)).doubleValue();
                if (totalRevenue >= threshold) {
                    if (toAF) {
                        uploadDataAF(eventName, null, uploadThinking);
                    }
                    if (toFB) {
                        uploadDataFB(eventName, null, uploadThinking);
                    }
                    if (toMeta) {
                        uploadDataMeta(eventName, 0.0, uploadThinking);
                    }
                    VSPUtils.getInstance().putString(key, "0.0");
                    isUpload = true;
                } else {
                    VSPUtils.getInstance().putString(key, String.valueOf(totalRevenue));
                }
            } catch (Exception ignored) {
            }
            return isUpload;
        }

        /**
         * 累计收益超过阈值(>)时只上报事件名不带价值，并清空累计
         */
        public static boolean upload_thresholdRevenueNoDataGreaterThan(WAdConfig config, String platform,
                                                                       String eventName, double revenue,
                                                                       double threshold, double percent, boolean toAF,
                                                                       boolean toFB, boolean uploadThinking) {
            boolean isUpload = false;
            try {
                // Strict-comparison twin of upload_thresholdRevenueNoData with no Meta option: a
                // total equal to the threshold is stored rather than sent.
                String key = eventName + threshold;
                BigDecimal adRevenueBigDecimal = new BigDecimal(String.valueOf(config.adRevenue));
                String cacheRevenue = VSPUtils.getInstance().getString(key, "0.0");
                double totalRevenue = adRevenueBigDecimal.add(new BigDecimal(cacheRevenue)).doubleValue();
                if (totalRevenue > threshold) {
                    if (toAF) {
                        uploadDataAF(eventName, null, uploadThinking);
                    }
                    if (toFB) {
                        uploadDataFB(eventName, null, uploadThinking);
                    }
                    VSPUtils.getInstance().putString(key, "0.0");
                    isUpload = true;
                } else {
                    VSPUtils.getInstance().putString(key, String.valueOf(totalRevenue));
                }
            } catch (Exception ignored) {
            }
            return isUpload;
        }

        //首次安装的版本号是否不低于指定版本号
        public static boolean isEventFirstInstall(int versionCode) {
            // Returns true when the given code is at most the stored first-install version: with a
            // first install of 120, codes 100 and 120 return true and 121 returns false. If
            // nothing was stored the value stays -1, so every non-negative code returns false.
            if (firstVersionCode == -1) {
                firstVersionCode = VSPUtils.getInstance().getInt("s_is_first_versioncode", -1);
            }
            return versionCode <= firstVersionCode;
        }

        private static void loopLots(WAdConfig config, String[] eventNames, double[] thresholds, boolean toAF,
                                     boolean toFB, int interval) {
            // Names and thresholds are paired by index, and nothing happens when either array is
            // null or the lengths differ. Only every interval-th entry also writes a thinking
            // record: interval 2 over three events logs indexes 0 and 2. An interval of 0 throws
            // ArithmeticException on the first pass.
            if (eventNames != null && thresholds != null && eventNames.length == thresholds.length) {
                for (int index = 0; index < eventNames.length; index++) {
                    upload_thresholdRevenue(config, "", eventNames[index], 0.0, thresholds[index], 1.0, toAF, toFB,
                            index % interval == 0);
                }
            }
        }

        //立即执行一次，之后每隔 period 执行，共 count 次
        public static void runFixedCycle(Runnable runnable, long period, TimeUnit unit, int count) {
            // Schedules count separate one-shot tasks at delays of 0, period, 2 × period and so
            // on. For example, period 60 seconds and count 3 run at 0, 60 and 120 seconds. A count
            // of 0 or less schedules nothing. index × period is computed as a long because period
            // is a long.
            ThreadPoolUtils threadPool = ThreadPoolUtils.getInstance();
            for (int index = 0; index < count; index++) {
                threadPool.schedule(runnable, index * period, unit);
            }
        }

        //每隔 period 执行一次，共 count 次
        public static void runFixedCycleDelay(Runnable runnable, long period, TimeUnit unit, int count) {
            // Like runFixedCycle, but the first run waits one full period: count 3 with 60 seconds
            // runs at 60, 120 and 180 seconds.
            ThreadPoolUtils threadPool = ThreadPoolUtils.getInstance();
            for (int index = 1; index <= count; index++) {
                threadPool.schedule(runnable, index * period, unit);
            }
        }

        public static boolean isUploadOne(String eventName) {
            // Reads the MMKV store behind VSPUtils directly. A flag counts as set only when it
            // equals "1", which recordUploadOne writes; a missing entry or any other text counts
            // as not yet sent.
            return StringUtils.equals(VSPUtils.getInstance().getMMKV().getString("s_upload_once_" + eventName, "0"), "1");
        }

        public static void recordUploadOne(String eventName) {
            VSPUtils.getInstance().getMMKV().putString("s_upload_once_" + eventName, "1");
        }

        public static void uploadDataOneAfAndFb(String eventName, Map<String, Object> eventValuesAF,
                                                Bundle eventValuesFB) {
            // Only the AppsFlyer call writes a thinking record, so the event is recorded there
            // once with platform "appsflyer". The once flag is set even if a send failed, since
            // both helpers swallow their errors.
            if (isUploadOne(eventName)) {
                return;
            }
            uploadDataAF(eventName, eventValuesAF, true);
            uploadDataFB(eventName, eventValuesFB, false);
            recordUploadOne(eventName);
        }

        /**
         * The Bundle comes before the Map in this parameter list, which is the reverse of the
         * order in uploadDataOneAfAndFb.
         */
        public static void uploadDataAFAndFB(String eventName, Bundle eventValuesFB, Map<String, Object> eventValuesAF,
                                             boolean uploadThinking) {
            try {
                uploadDataAF(eventName, eventValuesAF, uploadThinking);
                uploadDataFB(eventName, eventValuesFB, false);
            } catch (Exception ignored) {
            }
        }

        public static void uploadDataOneAfAndFb(String eventName, Map<String, Object> eventValuesAF,
                                                Bundle eventValuesFB, boolean uploadThinking) {
            // Same once-only flow as the three-argument form, sent through uploadDataAFAndFB. The
            // caller decides whether the AppsFlyer leg writes a thinking record.
            if (isUploadOne(eventName)) {
                return;
            }
            uploadDataAFAndFB(eventName, eventValuesFB, eventValuesAF, uploadThinking);
            recordUploadOne(eventName);
        }

        public static void uploadDataOneMeta(String eventName, double revenue, boolean flag) {
            // Uses a "mate_" prefixed flag, so the Meta once-record is kept apart from the flag
            // uploadDataOne sets for the same name. For example, event "x" is marked as
            // "s_upload_once_mate_x".
            if (isUploadOne("mate_" + eventName)) {
                return;
            }
            uploadDataMeta(eventName, revenue, flag);
            recordUploadOne("mate_" + eventName);
        }

        /**
         * 每个事件只上报一次
         */
        public static void uploadDataOne(String eventName, boolean toAF, boolean toFB, boolean toMeta,
                                         boolean toThinking) {
            try {
                if (isUploadOne(eventName)) {
                    return;
                }
                // Each sender is called with uploadThinking false, so this method writes at most
                // one thinking record itself.
                if (toAF) {
                    uploadDataAF(eventName, null, false);
                }
                // The platform label follows the last destination turned on, in the order Firebase
                // then Meta: AF and FB give "firebase", adding Meta gives "facebook", and AF alone
                // or no destination gives "appsflyer".
                String platform;
                if (toFB) {
                    platform = "firebase";
                    uploadDataFB(eventName, null, false);
                } else {
                    platform = "appsflyer";
                }
                if (toMeta) {
                    platform = "facebook";
                    uploadDataMeta(eventName, 0.0, false);
                }
                if (toThinking) {
                    uploadDataHsAndThRevenue(eventName, platform);
                }
                recordUploadOne(eventName);
            } catch (Exception ignored) {
            }
        }

        public static void recorDataInt(String key, int value) {
            // Stores ints straight into MMKV. recordGameEnd keeps its main-mode success count this
            // way, through getDataInt and recorDataInt.
            VSPUtils.getInstance().getMMKV().putInt(key, value);
        }

        public static int getDataInt(String key, int defaultValue) {
            return VSPUtils.getInstance().getMMKV().getInt(key, defaultValue);
        }
    }


    //app相关的事件
    public static class event {
        public static void appFirstOpen() {

        }

        public static void appDayEvent() {
            try {
                // Runs on ThreadPoolUtils 10 seconds after appOnCreateReadEventCache schedules it,
                // so it reads the cached install day after loading has finished.
                int cache_installDay = SDKKeybehaviors.cache_installDay;
            } catch (Exception ignored) {
            }
        }

        public static void appStartups() {

        }

        public static void UserActive() {
        }
    }

    //游戏相关数据
    public static class gameData {
        public static final String cache_game_showad_additem_7day = "s_game_showad_additem_7day";

        public static void uploadGame_end_event() {
            //回合数自增
            int cacheGameEnd = VSPUtils.getInstance().getInt("s_game_end_num", 0);
            SDKKeybehaviors.cache_game_end_all = ++cacheGameEnd;
            VSPUtils.getInstance().putInt("s_game_end_num", cacheGameEnd);

            //每日回合数自增
            recordDailyGameEnd();

            boolean cacheGameEndServer20Day3 = false;
            boolean cacheGameEndServer30Day3 = false;
            boolean cacheGameEndSCustom2Game150Day7 = false;
            if (SDKKeybehaviors.cache_installDay < 7) {
                cacheGameEndServer20Day3 = VSPUtils.getInstance().getBoolean("server20_day3", false);
                cacheGameEndServer30Day3 = VSPUtils.getInstance().getBoolean("server30_day3", false);
                cacheGameEndSCustom2Game150Day7 = VSPUtils.getInstance().getBoolean("s_custom2_game150_day7", false);

            }

            uploadGameendAfterRevenue();

            uploadGameEndThreshold(cacheGameEnd);
        }

        //安装天数内，回合数每到 interval 的倍数时上报
        public static void report_game_loop_xx_day_xx(String eventName, int count, int interval, int dayLimit) {
            // Fires on every multiple of interval while the fresh install day is below dayLimit.
            // For example, interval 5 with dayLimit 3 sends at counts 5, 10 and 15 on days 0 to 2
            // and nothing from day 3. A count of 0 also matches, and an interval of 0 throws
            // inside the window.
            if (DateTimeUtils.getCurrentDaySinceInstall() < dayLimit && count % interval == 0) {
                SDKKeybehaviors.uploadDataAllManager(eventName);
            }
        }

        //每个事件只上报一次
        public static void report_onlyOne(String eventName) {
            // Uses the same "s_upload_once_" prefix as uploadCommon's flags but goes through
            // VSPUtils.getString rather than getMMKV. The flag is written after
            // uploadDataAllManager returns, so if that call throws a non-JSON exception the flag
            // stays "0" and a later call tries again.
            if (StringUtils.equals(VSPUtils.getInstance().getString("s_upload_once_" + eventName, "0"), "0")) {
                SDKKeybehaviors.uploadDataAllManager(eventName);
                VSPUtils.getInstance().putString("s_upload_once_" + eventName, "1");
            }
        }


        /**
         * Success counts at which recordGameEnd sends a level_N event, for example level_10 or
         * level_100. Each entry is compared with the new count on every call.
         */
        public static final int[] game_level_threshold = {10, 15, 20, 30, 40, 50, 60, 70, 80, 90, 100};

        /**
         * 回合主模式成功回合数(用于游戏等级上报)
         */
        public static final String cache_game_success_num_main = "s_game_success_num_main";

        /**
         * 游戏事件分发
         *
         * @param object
         */
        public static void gameEvent(String name, JSONObject object) {
            try {

                // Dispatch goes by exact name: the first match handles the event and returns, and
                // unknown names are ignored. Exceptions thrown by handlers are swallowed here.
                if (StringUtils.isEmpty(name)) {
                    return;
                }
                //功能解锁
                if (StringUtils.equals(name, "g_function_unlock")) {
                    uploadFunctionUnlock(object);
                    return;
                }
                //回合结束
                if (StringUtils.equals(name, "g_game_end")) {
                    recordGameEnd(object);
                    return;
                }
                //教程结束
                if (StringUtils.equals(name, "tutorial_finished")) {
                    uploadTutorialFinished(object);
                    return;
                }
                //获取礼箱
                if (StringUtils.equals(name, "get_box_reward")) {
                    uploadGetBox(object);
                    return;
                }


            } catch (Exception ignored) {
            }
        }


        private static void recordGameEnd(JSONObject object) {

            if (object == null) return;
            try {

                //当前的游戏模式
                if (!object.has("game_mode")) {
                    return;
                }
                // optInt returns -1 when game_mode is not a number, so only an explicit main mode
                // of 0 goes on.
                int gameMode = object.optInt("game_mode", -1);
                //主模式才执行 成功回合数递增上报
                if (gameMode != 0) {
                    return;
                }


                //成功-->成功回合数递增
                if (object.has("status")) {
                    String gameStatus = object.getString("status");
                    // Only the exact success status string counts; any other status leaves the
                    // success counter unchanged.
                    if (StringUtils.equals(gameStatus, "成功")) {
                        //成功回合数递增
                        int succGameEndNum = uploadCommon.getDataInt(cache_game_success_num_main, 0);
                        succGameEndNum++;
                        uploadCommon.recorDataInt(cache_game_success_num_main, succGameEndNum);

                        //等级上报
                        for (int s : game_level_threshold) {
                            if (succGameEndNum == s) {
                                uploadCommon.uploadDataOne("level_" + succGameEndNum, true, true, true, true);
                            }
                        }
                        //安装7天内成功回合数达到40时上报
                        if (SDKKeybehaviors.cache_installDay < 7 && succGameEndNum == 40) {
                            uploadCommon.uploadDataAF("reach_level_40_in_168h", null, false);
                            uploadCommon.uploadDataFB("reach_level_40_in_168h", null, false);
                            uploadCommon.uploadDataMeta("reach_level_40_in_168h", 0, false);
                        }

                    }
                }
            } catch (Exception ex) {

            }

        }

        private static void recordAdVisit(JSONObject object) {
            if (object == null) return;
            try {
                // Filters run in this order: install days 0 to 6, ad_type "reward", action "play",
                // and a scene that does not contain the load-failure text. A missing key at any
                // step stops processing.
                if (SDKKeybehaviors.cache_installDay >= 7) return;
                //小于7天的，才能走到这里


                if (!object.has("ad_type")) return;
                String adType = object.getString("ad_type");
                if (!StringUtils.equals(adType, "reward")) return;

                if (!object.has("ad_visit_action")) return;
                String adVisitAction = object.getString("ad_visit_action");

                if (!StringUtils.equals(adVisitAction, "play")) return;

                if (object.has("ad_visit_scene")) {
                    //排除 无法加载广告 的打点
                    if (object.getString("ad_visit_scene").contains("无法加载广告")) {
                        return;
                    }
                }


                int cache_installDay = SDKKeybehaviors.cache_installDay;

                // A new entry is recorded only when canRecordActiveDayXXX allows it. Once the
                // recorded list holds at least 2 entries, ad_active_days_2_in_7d goes to AppsFlyer
                // and Firebase, and its once flag keeps later calls from sending it again.
                if (DateTimeUtils.canRecordActiveDayXXX(cache_game_showad_additem_7day)) {
                    DateTimeUtils.recordActiveDayXXX(cache_game_showad_additem_7day);

                    int cacheFinshedNum = DateTimeUtils.getRecordActiveDayXXX(cache_game_showad_additem_7day).size();

                    if (cacheFinshedNum >= 2 && cache_installDay < 7) {
                        uploadCommon.uploadDataOneAfAndFb("ad_active_days_2_in_7d", null, null, false);
                    }
                }


            } catch (Exception e) {

            }
        }

        private static void uploadGetBox(JSONObject object) {
            if (object == null) return;
            try {
                if (SDKKeybehaviors.cache_installDay >= 7) return;
                //小于7天的，才能走到这里


                if (object.has("box_reward_type")) {
                    int reward_type = object.optInt("box_reward_type", -1);
                }


            } catch (Exception e) {

            }
        }


        private static void uploadFunctionUnlock(JSONObject object) {

        }


        private static void uploadTutorialFinished(JSONObject object) {

        }

        /**
         * 根据回合数按阈值触发上报事件
         */
        private static void uploadGameEndThreshold(int cacheGameEnd) {
            try {
                int cacheInstallDay = SDKKeybehaviors.cache_installDay;
                if (cacheInstallDay < 7) {

                }
            } catch (Exception e) {

            }
        }

        /**
         * 每日回合数自增
         */
        private static void recordDailyGameEnd() {

            //安装30天后，不记录每日的回合数
            if (SDKKeybehaviors.cache_installDay >= 30) {
                return;
            }
            // From install day 30 on, no daily counts are kept, so readers of s_game_end_num_day_N
            // get their default 0 for those days.
            try {
                String s_game_end_num_day_ = "s_game_end_num_day_";

                // The key prefix matches KEY_DAY_GAMEEND, and the per-day readers in revenue read
                // the same keys. Day 2 is stored as "s_game_end_num_day_2".
                int cacheGameEndDay = VSPUtils.getInstance().getInt(s_game_end_num_day_ + DateTimeUtils.getCurrentDaySinceInstall(), 0);
                cacheGameEndDay++;
                VSPUtils.getInstance().putInt(s_game_end_num_day_ + DateTimeUtils.getCurrentDaySinceInstall(), cacheGameEndDay);

            } catch (Exception ignored) {
            }
        }

        private static void uploadGameendAfterRevenue() {

            int cacheInstallDay = cache_installDay;
            if (cacheInstallDay >= 7) {
                return;
            }


        }
    }


    /**
     * 用户在线时长
     */
    public static class gameTime {

        /**
         * onlineStartTime is set only when the foreground callback sees App.actInt equal to 1.
         * onlineTotalTime holds the last total written to storage.
         */
        private static long onlineStartTime;
        private static long onlineTotalTime;


        /**
         * 获取总在线时长(ms)
         *
         * @return
         */
        public static long getOnlineTotalTime() {
            return VSPUtils.getInstance().getLong("onlineTotalTime", 0);
        }

        /**
         * 获取总在线时长(min)
         *
         * @return
         */
        public static int getOnlineTotalTimeMinute() {
            int min = 0;
            try {
                // Integer division truncates: 119999 ms gives 1 minute. A zero or negative stored
                // total returns 0.
                long time = VSPUtils.getInstance().getLong("onlineTotalTime", 0);
                if (time <= 0) {
                    return 0;
                }
                min = (int) (time / 1000 / 60);
            } catch (Exception ignored) {
            }

            return min;
        }

        //从后台切到前台的时候
        public static void gameStartActivity() {
            // Starts timing only when App.actInt is exactly 1 at this call.
            if (1 == App.actInt) {
                onlineStartTime = System.currentTimeMillis();
            }
        }

        //从前台切到后台的时候
        public static void gameStopActivity() {
            // Adds the session to the stored total only when App.actInt has dropped to 0.
            if (0 == App.actInt) {
                upload_online_168h_180();
            }
        }


        /**
         * 安装168小时内，累计游戏在线总时长
         */
        private static void upload_online_168h_180() {

            // Before hour 168 the elapsed time since onlineStartTime is added to the stored total.
            // Example: a stored 600000 ms and a 120000 ms session store 720000 ms. From hour 168
            // on the total stops growing.
            int hourSinceInstall = DateTimeUtils.getCurrentHourSinceInstall();
            if (hourSinceInstall >= 168) {
                return;
            }
            long time = System.currentTimeMillis();
            onlineTotalTime = getOnlineTotalTime() + (time - onlineStartTime);
            VSPUtils.getInstance().putLong("onlineTotalTime", onlineTotalTime);
        }
    }


    /**
     * 应用内广告收益上报，并把收益写入缓存
     */
    public static class revenue {


        private static boolean isNoSend48 = true;
        static String keyDay1Revenue = "j_day1_ecpm_sum";
        static String keyDay2Revenue = "j_day2_ecpm_sum";
        /**
         * Public key for the running first-24-hour eCPM sum kept by uploadCustom72Revenue.
         */
        public static String keyRevenue24 = "j_hour24_ecpm_sum";
        static String keyRevenue72 = "j_hour72_ecpm_sum";
        static boolean isSendedCustom7 = false;


        /**
         * 安装30天内，单次广告收益大于指定值时上传到af
         */
        public static void upload_af_single_ad_revenue(WAdConfig config, String eventName, double revenue) {
            try {

                // Within install days 0 to 29, the revenue is rounded to 5 decimals, half up, and
                // must be strictly above the given floor. With floor 0.01, an ad of 0.0100004
                // rounds to 0.01 and is dropped, while 0.012 is sent. The s_ad_revenue_to_af05
                // event reports twice the rounded value.
                int currentDaySinceInstall = VSPUtils.getInstance().getCurrentDaySinceInstall();
                if (currentDaySinceInstall >= 30) {
                    return;
                }

                double adRevenueValue = config.adRevenue;
                double revenueBigDecimal = new BigDecimal(adRevenueValue).setScale(5, RoundingMode.HALF_UP).doubleValue();
                if (revenueBigDecimal <= revenue) {
                    return;
                }

                Map<String, Object> eventValuesByKuaishou = new HashMap<String, Object>();
                if ("s_ad_revenue_to_af05".equals(eventName)) {
                    eventValuesByKuaishou.put("af_revenue", revenueBigDecimal * 2);
                } else {
                    eventValuesByKuaishou.put("af_revenue", revenueBigDecimal);
                }
                eventValuesByKuaishou.put("adType", config.adType);
                eventValuesByKuaishou.put("af_currency", "USD");
                //上传 appsflyer
                GlDataManager.appsflyer.eventTracking(eventName, eventValuesByKuaishou);
            } catch (Exception ignored) {
            }
        }

        public static void upload_s_ad_revenue_to_af_g(WAdConfig config) {
            try {

                // A missing rank (-1) and any rank of 50 or below stop here, so only a stored rank
                // above 50 within install days 0 to 29 sends the raw ad revenue.
                // getFirstInterRevenueRankInCurrentCounty writes 50, which this check rejects.
                int j_first_inter_revenue_rank = VSPUtils.getInstance().getInt("J_First_Inter_Revenue_Rank", -1);
                if (j_first_inter_revenue_rank <= 50) {
                    return;
                }

                int currentDaySinceInstall = DateTimeUtils.getCurrentDaySinceInstall();
                if (currentDaySinceInstall >= 30) {
                    return;
                }

                Map<String, Object> eventValuesByKuaishou = new HashMap<String, Object>();
                eventValuesByKuaishou.put("af_revenue", config.adRevenue);
                eventValuesByKuaishou.put("adType", config.adType);
                eventValuesByKuaishou.put("af_currency", "USD");
                //上传 appsflyer
                GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af_g", eventValuesByKuaishou);
            } catch (Exception ignored) {
            }
        }


        public static void upload_s_ad_revenue_to_af01(WAdConfig config) {
            try {
                return;
            } catch (Exception ignored) {
            }
        }

        //安装7天内，单次广告收益的两倍上传到af
        public static void upload_s_ad_revenue_to_af11(WAdConfig config) {
            try {
                // Example: an ad revenue of 0.012345678 rounds to 0.01235, and 0.0247 is reported.
                int currentDaySinceInstall = VSPUtils.getInstance().getCurrentDaySinceInstall();
                if (currentDaySinceInstall >= 7) {
                    return;
                }
                double revenueBigDecimal = new BigDecimal(config.adRevenue).setScale(5, RoundingMode.HALF_UP).doubleValue();
                Map<String, Object> eventValuesAF = new HashMap<String, Object>();
                eventValuesAF.put("af_revenue", revenueBigDecimal * 2);
                eventValuesAF.put("adType", config.adType);
                eventValuesAF.put("af_currency", "USD");
                //上传 appsflyer
                GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af11", eventValuesAF);
            } catch (Exception ignored) {
            }
        }

        private static void sequDataEvent(WAdConfig config, String mediationPlatform) {
            //序章系列上报
            try {

                int cacheInstallDay = SDKKeybehaviors.cache_installDay;
                if (cacheInstallDay >= 30) {
                    return;
                }


                int game_end_num_day = VSPUtils.getInstance().getInt("s_game_end_num_day_" + DateTimeUtils.getCurrentDaySinceInstall(), 0);
                if (cacheInstallDay < 7) {

                    int cacheCurrentGameEnd = cache_game_end_all;

                }

                if (cacheInstallDay < 3) {

                    int cacheCurrentGameEnd = cache_game_end_all;


                }

                if (cacheInstallDay < 2) {

                    int cacheCurrentGameEnd = cache_game_end_all;


                }

                if (cacheInstallDay < 3) {

                    int cacheCurrentGameEnd = cache_game_end_all;

                }


            } catch (Exception ignored) {
            }
        }


        private static void syncDataEvent(WAdConfig config, String mediationPlatform) {
            //同步系列上报
            try {

                // Every ad from install days 0 to 29 adds to that day's running total under
                // KEY_DAY_INTERAD_REWARDAD_BANNER plus the cached install day, for example
                // "day_interAd_rewardAd_banner_3". The value read back already includes this ad.
                int cacheInstallDay = SDKKeybehaviors.cache_installDay;
                if (cacheInstallDay >= 30) {
                    return;
                }

                //当天所有广告总价值
                double revenueDay = uploadCommon.recordAdForOtherEvents(config, uploadCommon.KEY_DAY_INTERAD_REWARDAD_BANNER + cacheInstallDay).doubleValue();


                //国家均价
                double dataEnv1 = GJAdRevenueHelper.getCountryRevenue1(cache_country_server);

                if (dataEnv1 > 0) {
                    int game_num_day = VSPUtils.getInstance().getInt("s_game_end_num_day_" + DateTimeUtils.getCurrentDaySinceInstall(), 0);

                    if (revenueDay > 1.5 * dataEnv1) {
                        int finalCacheInstallDay = cacheInstallDay;

                    }
                    if (revenueDay > 2.0 * dataEnv1) {
                        int finalCacheInstallDay = cacheInstallDay;

                    }
                    if (revenueDay > 3.0 * dataEnv1) {
                        int finalCacheInstallDay = cacheInstallDay;

                    }
                }
                if (cacheInstallDay < 3) {
                    if (config.adType != WAdConfig.AdType.bannerAd) {
                        //剔除banner的所有广告总价值
                        double inter_reward_value = uploadCommon.getDoubleByKey(uploadCommon.KEY_3DAY_INTERAD_REWARDAD);

                        int interRewardCount = global_interAndReward;
                    }
                }
                // On install day 0, each ascending threshold up to the day's total gets its key
                // created with 0 if absent, and existing values are left as they are. Example: a
                // total of 0.25 creates the 0.1 and 0.2 keys and stops at 0.3.
                if (cacheInstallDay == 0) {
                    for (double day1 : uploadCommon.arrays_day1_Revenue_all_gameend_day3) {
                        if (revenueDay < day1) {
                            break;
                        } else {
                            if (!VSPUtils.getInstance().getMMKV().contains(uploadCommon.KEY_DAY1_REVENUE_ALL_GAMEEND_DAY3_XX + day1)) {
                                VSPUtils.getInstance().getMMKV().putInt(uploadCommon.KEY_DAY1_REVENUE_ALL_GAMEEND_DAY3_XX + day1, 0);
                            }
                        }
                    }

                }

                if (cacheInstallDay < 7) {

                    //rv插屏banner总价值
                    double rvIntBanner = uploadCommon.recordAdForOtherEvents(config, uploadCommon.KEY_7DAY_INTERAD_REWARDAD_BANNER + cacheInstallDay).doubleValue();
                    int s_game_end_num = cache_game_end_all;
                    int onlineMinute = gameTime.getOnlineTotalTimeMinute();
                }

                // These three totals take in every ad within the 30-day window, under fixed keys
                // with no day suffix.
                uploadCommon.recordAdForOtherEvents(config, uploadCommon.KEY_EGAME_END_ALL_5);
                uploadCommon.recordAdForOtherEvents(config, uploadCommon.KEY_EGAME_END_ALL_10);
                uploadCommon.recordAdForOtherEvents(config, uploadCommon.KEY_EGAME_END_ALL_15);
            } catch (Exception ignored) {
            }
        }

        //安装3天内的活跃天数
        private static void OpenXWithinXdays(WAdConfig config, String mediationPlatform) {
            try {
                int cacheInstallDay = SDKKeybehaviors.cache_installDay;
                if (cacheInstallDay < 3) {
                    int active3 = DateTimeUtils.getActiveDaysWithinInstallDays(3);

                }
            } catch (Exception ignored) {
            }
        }

        //累计收益达到阈值时上报，之后每60秒再补发，共 conunt 次
        private static void uploadAdAllXConunt(WAdConfig config, String mediationPlatform, String eventName, double revenue, int conunt) {

            try {
                // Fires once the event-name-only total reaches revenue, which is used here as the
                // threshold, then schedules conunt - 1 resends starting 60 seconds later. Example:
                // conunt 3 gives the immediate send plus two more at 60 and 120 seconds, each to
                // AppsFlyer and Firebase with no thinking record. A conunt below 2 means only the
                // immediate send.
                boolean isSuccess = uploadCommon.upload_thresholdRevenueNoData(config, mediationPlatform, eventName, 0, revenue, 1.0, true, true, false, false);
                if (isSuccess) {
                    if (conunt < 2) return;
                    //60秒发送一次

                    uploadCommon.runFixedCycleDelay(new Runnable() {
                        @Override
                        public void run() {
                            uploadCommon.uploadDataAF(eventName, null, false);
                            uploadCommon.uploadDataFB(eventName, null, false);
                        }
                    }, 60, TimeUnit.SECONDS, conunt - 1);
                }

            } catch (Exception ignored) {

            }
        }


        private static void track20251210(WAdConfig config, String mediationPlatform) {
            try {

                int cacheInstallDay = SDKKeybehaviors.cache_installDay;
                if (cacheInstallDay < 3) {
                    int game_end_num_day = VSPUtils.getInstance().getInt("s_game_end_num_day_" + DateTimeUtils.getCurrentDaySinceInstall(), 0);
                }
                boolean isGoogle = StringUtils.equals(App.mediaSource, "googleadwords_int");


            } catch (Exception ignored) {
            }
        }


        /**
         * 上报价值，维护每天收益，总收益
         */
        public static void upload_revenue(WAdConfig config) {


            try {
                // Reloads the server country when the cache is empty, so the country lookup in
                // syncDataEvent has a value even if the cache was never filled.
                if (StringUtils.isEmpty(cache_country_server)) {
                    cache_country_server = VSPUtils.getInstance().getString("countryCode_server", "");
                }

                //计算单笔广告价值
                Bundle eventValuesFB16 = new Bundle();
                // Ad_impression_revenue and ad_impression carry the same Firebase payload; the
                // first goes through uploadDataFB, the second straight to GlDataManager.firebase.
                eventValuesFB16.putString("ad_platform", "appLovin");
                eventValuesFB16.putString("ad_source", config.networkName);
                eventValuesFB16.putString("ad_format", config.adType.toString());
                eventValuesFB16.putString("ad_unit_name", config.adUnitId);
                eventValuesFB16.putDouble("value", config.adRevenue);
                eventValuesFB16.putString("currency", "USD");
                //上传 firebase
                uploadCommon.uploadDataFB("Ad_impression_revenue", eventValuesFB16, false);

                //广告展示： ad_impression
                ad_impression(config);

                //上报广告Meta广告收益
                ad_impression_meta(config);

                upload_s_ad_revenue_to_af01(config);

                // The install day here comes from VSPUtils, while other checks in this method's
                // callees use the cached install day or DateTimeUtils.
                int currentDaySinceInstall = VSPUtils.getInstance().getCurrentDaySinceInstall();

                WAdConfig.AdType bannerAd = WAdConfig.AdType.bannerAd;

                // Users with fewer than 2 active days in the window add to keys that already end
                // in a threshold. For example, "s_rv010_ret2_day30.1" is event name
                // "s_rv010_ret2_day3" plus 0.1, which is exactly the key upload_thresholdRevenue
                // would build for that name and threshold.
                if (currentDaySinceInstall < 3 && DateTimeUtils.getActiveDaysWithinInstallDays(3) < 2) {
                    uploadCommon.recordAdForOtherEvents(config, "s_rv010_ret2_day30.1");
                    uploadCommon.recordAdForOtherEvents(config, "s_rv020_ret2_day30.2");
                    uploadCommon.recordAdForOtherEvents(config, "s_rv030_ret2_day30.3");
                    uploadCommon.recordAdForOtherEvents(config, "s_rv040_ret2_day30.4");

                }

                if (currentDaySinceInstall < 7 && DateTimeUtils.getActiveDaysWithinInstallDays(7) < 2) {
                    uploadCommon.recordAdForOtherEvents(config, "s_rv010_ret2_day70.1");
                    uploadCommon.recordAdForOtherEvents(config, "s_rv020_ret2_day70.2");
                    uploadCommon.recordAdForOtherEvents(config, "s_rv030_ret2_day70.3");
                    uploadCommon.recordAdForOtherEvents(config, "s_rv040_ret2_day70.4");

                }

                //taichi 累计收益达到阈值上报 fb
                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_001", 0, 0.01, 1.0, false, true, false);
                // Each Total_Ads_Revenue event keeps its own running total, keyed by name plus
                // threshold (for example "Total_Ads_Revenue_0010.01"), and goes to Firebase only.
                // A single ad of 0.5 on empty totals fires all fourteen at once.
                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_002", 0, 0.02, 1.0, false, true, false);
                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_003", 0, 0.03, 1.0, false, true, false);
                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_004", 0, 0.04, 1.0, false, true, false);
                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_005", 0, 0.05, 1.0, false, true, false);
                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_006", 0, 0.06, 1.0, false, true, false);
                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_007", 0, 0.07, 1.0, false, true, false);
                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_008", 0, 0.08, 1.0, false, true, false);
                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_009", 0, 0.09, 1.0, false, true, false);
                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_010", 0, 0.1, 1.0, false, true, false);

                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_020", 0, 0.2, 1.0, false, true, false);
                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_030", 0, 0.3, 1.0, false, true, false);
                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_040", 0, 0.4, 1.0, false, true, false);
                uploadCommon.upload_thresholdRevenue(config, "appLovin", "Total_Ads_Revenue_050", 0, 0.5, 1.0, false, true, false);

                //计算 非banner类 到 fb
                if (config.adType != bannerAd) {
                    // Non-banner ads feed separate NB and DB totals for install days 0 to 13. Each
                    // uses its own "J_Revenue_Cache_" plus event-name key, so the two series never
                    // share a running sum.
                    TAICHIOnlyFB(config, "Total_Ads_Revenue_NB_001", 14, 0.01);
                    TAICHIOnlyFB(config, "Total_Ads_Revenue_NB_002", 14, 0.02);
                    TAICHIOnlyFB(config, "Total_Ads_Revenue_NB_003", 14, 0.03);
                    TAICHIOnlyFB(config, "Total_Ads_Revenue_NB_005", 14, 0.05);
                    TAICHIOnlyFB(config, "Total_Ads_Revenue_NB_010", 14, 0.1);
                    TAICHIOnlyFB(config, "Total_Ads_Revenue_NB_020", 14, 0.2);
                    TAICHIOnlyFB(config, "Total_Ads_Revenue_NB_030", 14, 0.3);
                    TAICHIOnlyFB(config, "Total_Ads_Revenue_NB_050", 14, 0.5);
                    TAICHIOnlyFB(config, "Total_Ads_Revenue_NB_070", 14, 0.7);

                    TAICHIOnlyFBDouble(config, "Total_Ads_Revenue_DB_001", 14, 0.01, true);
                    TAICHIOnlyFBDouble(config, "Total_Ads_Revenue_DB_002", 14, 0.02, true);
                    TAICHIOnlyFBDouble(config, "Total_Ads_Revenue_DB_003", 14, 0.03, true);
                    TAICHIOnlyFBDouble(config, "Total_Ads_Revenue_DB_005", 14, 0.05, true);
                    TAICHIOnlyFBDouble(config, "Total_Ads_Revenue_DB_010", 14, 0.1, true);


                    if (currentDaySinceInstall < 3) {
                        //记录3天内总收益
                        uploadCommon.recordAdForOtherEvents(config, uploadCommon.KEY_3DAY_INTERAD_REWARDAD);
                    }
                    if (currentDaySinceInstall < 7) {
                        //记录7天内总收益
                        uploadCommon.recordAdForOtherEvents(config, uploadCommon.KEY_7DAY_INTERAD_REWARDAD);
                    }
                    if (currentDaySinceInstall < 30) {
                        // Revenue 0 and percent 0 make upload_percentRevenue send this ad's own
                        // revenue, unscaled, to Firebase.
                        uploadCommon.upload_percentRevenue(config, "appLovin", "Total_Ads_Revenue_NB_X", 0, 0, false, true, false);
                    }
                }
                //激励类广告回调
                if (config.adType == WAdConfig.AdType.rewardAd) {
                    // Reward ads add to both the rewardAd totals here and the interAd_rewardAd
                    // totals above, since they also passed the non-banner block.
                    if (currentDaySinceInstall < 3) {
                        //记录3天内总收益
                        uploadCommon.recordAdForOtherEvents(config, uploadCommon.KEY_3DAY_REWARDAD);

                    }
                    if (currentDaySinceInstall < 7) {
                        //记录7天内总收益
                        uploadCommon.recordAdForOtherEvents(config, uploadCommon.KEY_7DAY_REWARDAD);

                    }
                }

                int cacheInstallDay = SDKKeybehaviors.cache_installDay;

                upload_s_ad_revenue_to_af_h(config);

                GetAdRevenueModel.upload_first_ua_inter_revenue_new(config);

                upload_s_ad_condition();

                upload_Country(config, "appLovin");


                sequDataEvent(config, "appLovin");


                // syncDataEvent adds this ad to its daily, 7-day and egame_end totals, so calling
                // it twice for one ad would count the revenue twice.
                syncDataEvent(config, "appLovin");

                OpenXWithinXdays(config, "appLovin");

                track20251210(config, "appLovin");

                //累计收益达到阈值循环上报
                uploadCommon.upload_thresholdRevenueNoData(config, "appLovin", "loop_ad_revenue_050", 0, 0.5, 1.0, true, true, true, false);
                uploadCommon.upload_thresholdRevenueNoData(config, "appLovin", "loop_ad_revenue_040", 0, 0.4, 1.0, true, true, true, false);
                uploadCommon.upload_thresholdRevenueNoData(config, "appLovin", "loop_ad_revenue_030", 0, 0.3, 1.0, true, true, true, false);
                uploadCommon.upload_thresholdRevenueNoData(config, "appLovin", "loop_ad_revenue_020", 0, 0.2, 1.0, true, true, true, false);
                uploadCommon.upload_thresholdRevenueNoData(config, "appLovin", "loop_ad_revenue_010", 0, 0.1, 1.0, true, true, true, false);

                //累计收益达到阈值只上报一次
                uploadCommon.uploadOne_thresholdRevenueNoData(config, "appLovin", "once_ad_revenue_050", 0, 0.5, 1.0, true, true, true, false);
                // The once variants use names separate from the loop series, so their totals build
                // up on their own. After an event's flag is set, its stored total stops changing.
                uploadCommon.uploadOne_thresholdRevenueNoData(config, "appLovin", "once_ad_revenue_040", 0, 0.4, 1.0, true, true, true, false);
                uploadCommon.uploadOne_thresholdRevenueNoData(config, "appLovin", "once_ad_revenue_030", 0, 0.3, 1.0, true, true, true, false);
                uploadCommon.uploadOne_thresholdRevenueNoData(config, "appLovin", "once_ad_revenue_020", 0, 0.2, 1.0, true, true, true, false);
                uploadCommon.uploadOne_thresholdRevenueNoData(config, "appLovin", "once_ad_revenue_010", 0, 0.1, 1.0, true, true, true, false);



            } catch (Exception e) {
            }
        }


        public static void upload_s_ad_revenue_to_af_fb(WAdConfig config) {
            JKeyBehaviorsHour168.upload_s_ad_revenue_to_af_fb(config);
        }

        private static void ad_impression(WAdConfig config) {
            try {
                // Sent straight through GlDataManager.firebase rather than uploadDataFB, so no
                // thinking record is written.
                Bundle eventValuesFB16 = new Bundle();
                eventValuesFB16.putString("ad_platform", "appLovin");
                eventValuesFB16.putString("ad_source", config.networkName);
                eventValuesFB16.putString("ad_format", config.adType.toString());
                eventValuesFB16.putString("ad_unit_name", config.adUnitId);
                eventValuesFB16.putDouble("value", config.adRevenue);
                eventValuesFB16.putString("currency", "USD");
                //上传 firebase
                GlDataManager.firebase.eventTracking("ad_impression", eventValuesFB16);
            } catch (Exception ignored) {
            }
        }

        private static void ad_impression_meta(WAdConfig config) {
            try {
                // A positive revenue goes to Meta as an AdImpression amount; an exact 0 sends a
                // count-only event.
                uploadCommon.uploadDataMeta("AdImpression", config.adRevenue, false);
            } catch (Exception ignored) {
            }
        }


        public static void upload_s_ad_condition() {
        }


        private static void upload_Country(WAdConfig config, String mediationPlatform) {
            try {

            } catch (Exception ignored) {
            }
        }

        public static void TAICHI(WAdConfig config, String mediationPlatform) {


        }

        public static void uploadAdToAF2(String eventName, double revenue) {
        }

        public static void uploadAdToAFUnity(WAdConfig config) {
        }

        //累计收益达到标准时同时上报 firebase 和 af
        public static void TAICHIAndAf(WAdConfig config, String fireBaseEventName, int day, double standard) {
            try {
                int cacheInstallDay = VSPUtils.getInstance().getCurrentDaySinceInstall();
                if (cacheInstallDay < day) {

                    // The key combines day and standard, so day 7 and 0.05 give
                    // "J_Revenue_Cache_70.05". Two events with the same day and standard therefore
                    // share one running total. The sum starts from new BigDecimal(double), which
                    // keeps the double's full binary expansion.
                    String key = "J_Revenue_Cache_" + day + standard;
                    double dayCacheRevenue = new BigDecimal(config.adRevenue).add(new BigDecimal(VSPUtils.getInstance().getString(key, "0.0"))).doubleValue();
                    // Reaching the standard sends the whole accumulated amount to Firebase and
                    // AppsFlyer, then resets the key. Example: standard 0.05 with a stored 0.04
                    // and an ad of 0.02 reports about 0.06.
                    if (dayCacheRevenue >= standard) {
                        Bundle eventValuesFB16 = new Bundle();
                        eventValuesFB16.putString("ad_platform", "appLovin");
                        eventValuesFB16.putString("ad_source", config.networkName);
                        eventValuesFB16.putString("ad_format", config.adType.toString());
                        eventValuesFB16.putString("ad_unit_name", config.adUnitId);
                        eventValuesFB16.putDouble("value", dayCacheRevenue);
                        eventValuesFB16.putString("currency", "USD");
                        //上传 firebase
                        GlDataManager.firebase.eventTracking(fireBaseEventName, eventValuesFB16);

                        Map<String, Object> eventValuesByMz = new HashMap<String, Object>();
                        eventValuesByMz.put("af_revenue", dayCacheRevenue);
                        eventValuesByMz.put("adType", config.adType);
                        eventValuesByMz.put("af_currency", "USD");
                        //上传 AF
                        GlDataManager.appsflyer.eventTracking(fireBaseEventName, eventValuesByMz);

                        VSPUtils.getInstance().putString(key, "0.0");
                    } else {
                        VSPUtils.getInstance().putString(key, String.valueOf(dayCacheRevenue));
                    }
                }
            } catch (Exception e) {

            }
        }

        //累计收益达到标准时上报 firebase
        public static void TAICHIOnlyFB(WAdConfig config, String fireBaseEventName, int day, double standard) {
            TAICHIOnlyFBDouble(config, fireBaseEventName, day, standard, false);
        }

        //累计收益达到标准时上报 af
        public static void TAICHIOnlyAF(WAdConfig config, String fireBaseEventName, int day, double standard) {
            TAICHIOnlyAFDouble(config, fireBaseEventName, day, standard, false);
        }


        //累计收益达到标准时上报 firebase，isDouble 时累计达标5次起再多报一次
        public static void TAICHIOnlyFBDouble(WAdConfig config, String fireBaseEventName, int day, double standard, boolean isDouble) {
            try {
                int cacheInstallDay = VSPUtils.getInstance().getCurrentDaySinceInstall();
                if (cacheInstallDay < day) {
                    // The key is "J_Revenue_Cache_" plus the event name and depends on neither the
                    // day nor the standard.
                    String key = "J_Revenue_Cache_" + fireBaseEventName;
                    double dayCacheRevenue = new BigDecimal(config.adRevenue).add(new BigDecimal(VSPUtils.getInstance().getString(key, "0.0"))).doubleValue();
                    if (dayCacheRevenue >= standard) {
                        Bundle eventValuesFB16 = new Bundle();
                        eventValuesFB16.putString("ad_platform", "appLovin");
                        eventValuesFB16.putString("ad_source", config.networkName);
                        eventValuesFB16.putString("ad_format", config.adType.toString());
                        eventValuesFB16.putString("ad_unit_name", config.adUnitId);
                        eventValuesFB16.putDouble("value", dayCacheRevenue);
                        eventValuesFB16.putString("currency", "USD");
                        //上传 firebase
                        GlDataManager.firebase.eventTracking(fireBaseEventName, eventValuesFB16);

                        VSPUtils.getInstance().putString(key, "0.0");
                        // With isDouble, each firing increments eventName + "_upload", and from
                        // the fifth firing on the same Firebase event is sent a second time.
                        // Firings 1 to 4 send once; firing 5 and later send twice.
                        if (isDouble) {
                            int count = VSPUtils.getInstance().getInt(fireBaseEventName + "_upload", 0);


                            VSPUtils.getInstance().putInt(fireBaseEventName + "_upload", ++count);
                            if (count >= 5) {
                                //上传 firebase
                                GlDataManager.firebase.eventTracking(fireBaseEventName, eventValuesFB16);
                            }
                        }

                    } else {
                        VSPUtils.getInstance().putString(key, String.valueOf(dayCacheRevenue));
                    }
                }
            } catch (Exception e) {

            }
        }

        //累计收益达到标准时上报 af，isDouble 时再多报一次
        public static void TAICHIOnlyAFDouble(WAdConfig config, String fireBaseEventName, int day, double standard, boolean isDouble) {
            try {
                int cacheInstallDay = VSPUtils.getInstance().getCurrentDaySinceInstall();
                if (cacheInstallDay < day) {
                    String key = "J_Revenue_Cache_" + fireBaseEventName;
                    double dayCacheRevenue = new BigDecimal(config.adRevenue).add(new BigDecimal(VSPUtils.getInstance().getString(key, "0.0"))).doubleValue();
                    if (dayCacheRevenue >= standard) {

                        Map<String, Object> eventValuesByMz = new HashMap<String, Object>();
                        eventValuesByMz.put("af_revenue", dayCacheRevenue);
                        eventValuesByMz.put("adType", config.adType.toString());
                        eventValuesByMz.put("af_currency", "USD");
                        //上传 AF
                        GlDataManager.appsflyer.eventTracking(fireBaseEventName, eventValuesByMz);

                        VSPUtils.getInstance().putString(key, "0.0");
                        // With isDouble the AppsFlyer event is sent twice on every firing, with no
                        // count threshold like the one the Firebase variant uses.
                        if (isDouble) {
                            GlDataManager.appsflyer.eventTracking(fireBaseEventName, eventValuesByMz);
                        }

                    } else {
                        VSPUtils.getInstance().putString(key, String.valueOf(dayCacheRevenue));
                    }
                }
            } catch (Exception e) {

            }
        }

        //安装指定天数内，按倍率上报本次广告收益到 af
        public static void uploadCurrentOnlyAF(WAdConfig config, String eventName, int day, double multiple) {
            try {
                int cacheInstallDay = VSPUtils.getInstance().getCurrentDaySinceInstall();
                // Nothing accumulates here: each ad within the day limit is sent at once, scaled
                // by multiple. An ad of 0.01 with multiple 3 reports about 0.03.
                if (cacheInstallDay < day) {
                    Map<String, Object> eventValuesByMz = new HashMap<String, Object>();
                    eventValuesByMz.put("af_revenue", config.adRevenue * multiple);
                    eventValuesByMz.put("adType", config.adType);
                    eventValuesByMz.put("af_currency", "USD");
                    //上传 AF
                    GlDataManager.appsflyer.eventTracking(eventName, eventValuesByMz);
                }
            } catch (Exception e) {

            }
        }

        public static void upload_s_ad_revenue_to_af_h(WAdConfig config) {
            try {
            } catch (Exception e) {
            }
        }

        // taichi-->fb
        public static void TAICHI001(WAdConfig config) {
            try {
                int cacheInstallDay = VSPUtils.getInstance().getCurrentDaySinceInstall();
                if (cacheInstallDay < 90) {

                    // All ads add up under "J_Revenue_Cache" for install days 0 to 89 and reset at
                    // 0.01, but the payload carries only this ad's revenue, not the sum. Example:
                    // a stored 0.008 plus an ad of 0.003 resets and reports 0.003. At hour 24 or
                    // earlier the reset still happens, though nothing is sent.
                    double bannerRevenue = new BigDecimal(config.adRevenue).add(new BigDecimal(VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0"))).doubleValue();
                    if (bannerRevenue >= 0.01) {
                        Bundle eventValuesFB16 = new Bundle();
                        eventValuesFB16.putString("ad_platform", "appLovin");
                        eventValuesFB16.putString("ad_source", config.networkName);
                        eventValuesFB16.putString("ad_format", config.adType.toString());
                        eventValuesFB16.putString("ad_unit_name", config.adUnitId);
                        eventValuesFB16.putDouble("value", config.adRevenue);
                        eventValuesFB16.putString("currency", "USD");
                        //安装24小时后才上传 firebase
                        if (DateTimeUtils.getCurrentHourSinceInstall() > 24) {
                            GlDataManager.firebase.eventTracking("Total_Ads_Revenue_R1_001", eventValuesFB16);
                        }
                        VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
                    } else {
                        VSPUtils.getInstance().putString("J_Revenue_Cache", String.valueOf(bannerRevenue));
                    }
                }
            } catch (Exception e) {

            }
        }

        // taichi-->fb
        public static void bannerTAICHI001(WAdConfig config) {
            try {
                int cacheInstallDay = VSPUtils.getInstance().getCurrentDaySinceInstall();
                if (cacheInstallDay < 90) {
                    // Same flow as TAICHI001 but under "J_banner_Revenue_Cache" and with no hour
                    // gate. The ad type is not checked here, so the caller decides which ads feed
                    // this total.
                    double bannerRevenue = new BigDecimal(config.adRevenue).add(new BigDecimal(VSPUtils.getInstance().getString("J_banner_Revenue_Cache", "0.0"))).doubleValue();
                    if (bannerRevenue >= 0.01) {
                        Bundle eventValuesFB16 = new Bundle();
                        eventValuesFB16.putString("ad_platform", "appLovin");
                        eventValuesFB16.putString("ad_source", config.networkName);
                        eventValuesFB16.putString("ad_format", config.adType.toString());
                        eventValuesFB16.putString("ad_unit_name", config.adUnitId);
                        eventValuesFB16.putDouble("value", config.adRevenue);
                        eventValuesFB16.putString("currency", "USD");
                        //上传 firebase
                        GlDataManager.firebase.eventTracking("ad_impression_001", eventValuesFB16);
                        VSPUtils.getInstance().putString("J_banner_Revenue_Cache", "0.0");
                    } else {
                        VSPUtils.getInstance().putString("J_banner_Revenue_Cache", String.valueOf(bannerRevenue));
                    }
                }
            } catch (Exception e) {
            }
        }


        //回合内广告收益上报到数数
        public static void upload_game_end_revenue(WAdConfig config, String extralParam) {
            if (!TextUtils.isEmpty(extralParam)) {
                try {
                    // extralParam must be a JSON object string. A parse failure skips the upload
                    // and leaves SDKManager.gameRevenueParams as it was, while a successful send
                    // clears it. Only JSONException is caught, so a null config throws out of this
                    // method.
                    JSONObject uploadThinkingPrarms = new JSONObject(extralParam);
                    uploadThinkingPrarms.put("revenue", config.adRevenue);
                    uploadThinkingPrarms.put("ad_type", config.adType.toString());
                    //上传 自有 数数数据
                    GlDataManager.thinking.eventTracking("s_game_ad_revenue", uploadThinkingPrarms);
                    SDKManager.gameRevenueParams = "";

                    if (SDKKeybehaviors.cache_installDay < 7) {
                        if (uploadThinkingPrarms.has("ad_position")) {
                            String adPosition = uploadThinkingPrarms.getString("ad_position");
                            if (StringUtils.equals(adPosition, "局中激励--重洗牌激励") || StringUtils.equals(adPosition, "局中激励--提示激励") || StringUtils.equals(adPosition, "局外奖励")) {
                                int cacheInstallDay = SDKKeybehaviors.cache_installDay;
                            }
                        }
                    }

                } catch (JSONException ignored) {
                }
            }
        }


        public static void upload_s_ad_revenue_to_af06(WAdConfig config) {
        }

        public static void getFirstInterRevenueRankInCurrentCounty() {
            //首次安装
            if (!DateTimeUtils.sIsFirstInstall) return;
            //已有排名缓存时，排名置为50
            int j_first_inter_revenue_rank = VSPUtils.getInstance().getInt("J_First_Inter_Revenue_Rank", -1);
            // Acts only on a first install and only rewrites a rank that already exists: a missing
            // rank (-1) stays missing, and any stored rank becomes 50.
            if (j_first_inter_revenue_rank == -1) return;
            VSPUtils.getInstance().putInt("J_First_Inter_Revenue_Rank", 50);
        }


        /**
         * 安装7天内，非banner广告累计收益达到0.99时上报 af_purchase
         */
        public static void upload_af_purchase(WAdConfig config) {
            try {
                if (config.adType == WAdConfig.AdType.bannerAd) {
                    return;
                }

                // A rank of 20 or below, including the missing value -1, stops here. The 50
                // written by getFirstInterRevenueRankInCurrentCounty passes.
                int first_rank = VSPUtils.getInstance().getInt("J_First_Inter_Revenue_Rank", -1);
                if (first_rank <= 20) {
                    return;
                }
                int currentDaySinceInstall = DateTimeUtils.getCurrentDaySinceInstall();
                if (currentDaySinceInstall >= 7) return;
                String cacheTransDiffRevenueBigDecimal = VSPUtils.getInstance().getString("j_af_purchase_7_revenue_total", "0.0");
                BigDecimal adRevenueBigDecimal = new BigDecimal(config.adRevenue);
                double cacheADRevenue = adRevenueBigDecimal.add(new BigDecimal(cacheTransDiffRevenueBigDecimal)).doubleValue();
                // Each time the non-banner total reaches 0.99, a fixed 0.99 is reported to
                // AppsFlyer and Firebase and the total resets to 0.0, dropping the excess.
                // Example: a stored 0.95 plus an ad of 0.1 reports 0.99 and discards 0.06.
                if (cacheADRevenue >= 0.99) {
                    Map<String, Object> eventValuesAF16 = new HashMap<String, Object>();
                    eventValuesAF16.put("af_revenue", 0.99);
                    eventValuesAF16.put("adType", config.adType);
                    eventValuesAF16.put("af_currency", "USD");
                    //上传 appsflyer
                    GlDataManager.appsflyer.eventTracking("af_purchase", eventValuesAF16);

                    Bundle eventValuesFB16 = new Bundle();
                    eventValuesFB16.putString("ad_platform", "appLovin");
                    eventValuesFB16.putString("ad_source", config.networkName);
                    eventValuesFB16.putString("ad_format", config.adType.toString());
                    eventValuesFB16.putString("ad_unit_name", config.adUnitId);
                    eventValuesFB16.putDouble("value", 0.99);
                    eventValuesFB16.putString("currency", "USD");
                    //上传 firebase
                    GlDataManager.firebase.eventTracking("af_purchase", eventValuesFB16);

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("准备重置 当前收入 ：").append(adRevenueBigDecimal.doubleValue()).append("总的收入===").append(cacheADRevenue).append(" 当前广告类型==").append(config.adType);
                    VSPUtils.getInstance().putString("j_af_purchase_7_revenue_total", "0.0");
                } else {
                    VSPUtils.getInstance().putString("j_af_purchase_7_revenue_total", String.valueOf(cacheADRevenue));
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("当前收入 ：").append(adRevenueBigDecimal.doubleValue()).append("总的收入===").append(cacheADRevenue).append(" 当前广告类型==").append(config.adType);
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * 安装24小时内累计 ecpm（收益*1000），24~72小时内走 uploadLess72
         */
        public static void uploadCustom72Revenue(WAdConfig config) {
            try {
                int currentHourSinceInstall = DateTimeUtils.getCurrentHourSinceInstall();

                // Up to and including hour 24, the ad's revenue times 1000 is added to the
                // keyRevenue24 sum rounded to 5 decimals. Example: a stored "1.5" and an ad of
                // 0.002 store "3.50000". Hours 25 to 71 go to uploadLess72; from hour 72 nothing
                // happens.
                if (currentHourSinceInstall <= 24) {
                    String cacheRevenueBigDecimal = VSPUtils.getInstance().getString(keyRevenue24, "0");
                    double cacheADRevenue = (new BigDecimal(cacheRevenueBigDecimal).setScale(5, RoundingMode.HALF_UP).doubleValue() + config.adRevenue * 1000);
                    VSPUtils.getInstance().putString(keyRevenue24, new BigDecimal(cacheADRevenue).setScale(5, RoundingMode.HALF_UP).toString());
                    return;
                }
                if (currentHourSinceInstall < 72) {
                    uploadLess72(config);
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * 安装48小时内，按国家取收益阈值：24小时内走 uploadLess24，之后走 uploadLess48
         */
        public static void uploadsCustom1Revenue(WAdConfig config) {
            int currentHourSinceInstall = DateTimeUtils.getCurrentHourSinceInstall();

            if (currentHourSinceInstall >= 48) {
                return;
            }
            try {

                //首日阈值
                double auTransDiffRevenue = 0;
                //首日阈值（谷歌渠道不使用）
                double europeDayRevenue = 0;
                //次日阈值，大于等于1000表示次日不上报
                double day2Revenue = 0;
                // A null country code makes the string switch throw inside the try, and the
                // exception is swallowed.
                String countryCode = SDKManager.countryCode;
                // Unlisted countries leave all three values at 0, which the check below treats as
                // no reporting. The 10000 rows make the second-day value fail the test against
                // 1000, so those countries report only within the first 24 hours.
                switch (countryCode) {
                    case "US":
                        auTransDiffRevenue = 0.4;
                        europeDayRevenue = 0.52;
                        day2Revenue = 0.6;
                        break;
                    case "BR":
                        auTransDiffRevenue = 0.05;
                        europeDayRevenue = 0.06;
                        day2Revenue = 0.6;
                        break;
                    case "KR":
                        auTransDiffRevenue = 0.41;
                        europeDayRevenue = 0.62;
                        day2Revenue = 0.6;
                        break;
                    case "IN":
                        auTransDiffRevenue = 0.009;
                        europeDayRevenue = 0.01;
                        day2Revenue = 0.5;
                        break;
                    case "MX":
                        auTransDiffRevenue = 0.05;
                        europeDayRevenue = 0.05;
                        day2Revenue = 0.6;
                        break;
                    case "JP":
                        auTransDiffRevenue = 0.33;
                        europeDayRevenue = 0.48;
                        day2Revenue = 0.6;
                        break;
                    case "UK":
                    case "GB":
                        auTransDiffRevenue = 0.27;
                        europeDayRevenue = 0.38;
                        day2Revenue = 0.5;
                        break;
                    case "DE":
                        auTransDiffRevenue = 0.19;
                        europeDayRevenue = 0.32;
                        day2Revenue = 0.5;
                        break;
                    case "CA":
                        auTransDiffRevenue = 0.28;
                        europeDayRevenue = 0.32;
                        day2Revenue = 0.6;
                        break;
                    case "TH":
                        auTransDiffRevenue = 0.05;
                        europeDayRevenue = 0.08;
                        day2Revenue = 0.6;
                        break;
                    case "FR":
                        auTransDiffRevenue = 0.11;
                        europeDayRevenue = 0.17;
                        day2Revenue = 0.5;
                        break;
                    case "ID":
                    case "AR":
                        auTransDiffRevenue = 0.02;
                        europeDayRevenue = 0.04;
                        day2Revenue = 0.6;
                        break;
                    case "CL":
                        auTransDiffRevenue = 0.08;
                        europeDayRevenue = 0.05;
                        day2Revenue = 0.6;
                        break;
                    case "TW":
                        auTransDiffRevenue = 0.23;
                        europeDayRevenue = 0.2;
                        day2Revenue = 0.6;
                        break;
                    case "TR":
                        auTransDiffRevenue = 0.03;
                        europeDayRevenue = 0.03;
                        day2Revenue = 0.6;
                        break;
                    case "MY":
                        auTransDiffRevenue = 0.06;
                        europeDayRevenue = 0.11;
                        day2Revenue = 0.6;
                        break;
                    case "SA":
                        auTransDiffRevenue = 0.06;
                        europeDayRevenue = 0.05;
                        day2Revenue = 0.6;
                        break;
                    case "AU":
                        auTransDiffRevenue = 0.4;
                        europeDayRevenue = 0.4;
                        day2Revenue = 0.6;
                        break;
                    case "ZA":
                        auTransDiffRevenue = 0.07;
                        europeDayRevenue = 0.09;
                        day2Revenue = 0.6;
                        break;
                    case "AE":
                        auTransDiffRevenue = 0.06;
                        europeDayRevenue = 0.07;
                        day2Revenue = 0.6;
                        break;
                    case "CO":
                        auTransDiffRevenue = 0.02;
                        europeDayRevenue = 0.06;
                        day2Revenue = 0.6;
                        break;
                    case "HK":
                        auTransDiffRevenue = 0.18;
                        europeDayRevenue = 0.21;
                        day2Revenue = 0.6;
                        break;
                    case "IL":
                        auTransDiffRevenue = 0.06;
                        europeDayRevenue = 0.12;
                        day2Revenue = 0.6;
                        break;
                    case "NZ":
                        auTransDiffRevenue = 0.29;
                        europeDayRevenue = 0.37;
                        day2Revenue = 0.6;
                        break;
                    case "PE":
                        auTransDiffRevenue = 0.02;
                        europeDayRevenue = 0.08;
                        day2Revenue = 0.6;
                        break;
                    case "SG":
                        auTransDiffRevenue = 0.19;
                        europeDayRevenue = 0.22;
                        day2Revenue = 0.6;
                        break;
                    case "VN":
                        auTransDiffRevenue = 0.02;
                        europeDayRevenue = 0.05;
                        day2Revenue = 0.6;
                        break;
                    //以下国家：首日阈值10000，次日不上报
                    case "IT":
                    case "PL":
                    case "LV":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.12;
                        day2Revenue = 10000;
                        break;
                    case "NL":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.26;
                        day2Revenue = 10000;
                        break;
                    case "PH":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.06;
                        day2Revenue = 10000;
                        break;
                    case "ES":
                    case "SK":
                    case "LT":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.1;
                        day2Revenue = 10000;
                        break;
                    case "UA":
                    case "RS":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.05;
                        day2Revenue = 10000;
                        break;
                    case "BE":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.18;
                        day2Revenue = 10000;
                        break;
                    case "GR":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.08;
                        day2Revenue = 10000;
                        break;
                    case "FI":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.3;
                        day2Revenue = 10000;
                        break;
                    case "AT":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.31;
                        day2Revenue = 10000;
                        break;
                    case "DK":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.2;
                        day2Revenue = 10000;
                        break;
                    case "SI":
                    case "PT":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.09;
                        day2Revenue = 10000;
                        break;
                    case "EE":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.19;
                        day2Revenue = 10000;
                        break;
                    case "BG":
                    case "KW":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.07;
                        day2Revenue = 10000;
                        break;
                    case "CH":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.39;
                        day2Revenue = 10000;
                        break;
                    case "HR":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.11;
                        day2Revenue = 10000;
                        break;
                    case "SE":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.28;
                        day2Revenue = 10000;
                        break;
                    case "IE":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.24;
                        day2Revenue = 10000;
                        break;
                    case "EG":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.03;
                        day2Revenue = 10000;
                        break;
                    case "PK":
                        auTransDiffRevenue = 10000;
                        europeDayRevenue = 0.04;
                        day2Revenue = 10000;
                        break;
                    default:
                        break;
                }
                // Before hour 24, uploadLess24 gets the first-day pair, with the second value
                // forced to 0.0 for the googleadwords_int media source. From hour 24 to 47,
                // uploadLess48 is called only when day2Revenue is below 1000, so DE at hour 30
                // passes 0.5 and IT at hour 30 passes nothing.
                if (auTransDiffRevenue != 0 && day2Revenue != 0) {
                    if (currentHourSinceInstall < 24) {
                        uploadLess24(config, auTransDiffRevenue, "googleadwords_int".equals(App.mediaSource) ? 0.0 : europeDayRevenue);
                    } else if (day2Revenue < 1000) {
                        uploadLess48(config, day2Revenue);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        private static void uploadLess24(WAdConfig config, double auTransDiffRevenue, double europeDayRevenue) {
        }

        private static void uploadLess48(WAdConfig config, double auTransDiffRevenue) {
        }

        public static void uploads_custom7_revenue() {
        }

        private static void uploadLess72(WAdConfig config) {
        }


    }

}

/*
 * Turns an eCPM value into an integer segment level by looking it up in tables keyed by half-open
 * ranges written as "low-high", and registers banner levels through FiAdManager.addSegmentSecure
 * under BANNER_PREFIX. Each table is filled on first use by its generate method, which does
 * nothing once the table has entries. getAverageEcpm parses a "sum:count" string into the average
 * that feeds the lookup. The report methods send "s_banner_session" events with banner eCPM
 * figures through GlDataManager.thinking.
 */
package com.sollalio.ad.business.manager.max.segment;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.datareport.core.api.GlDataManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告segment level工具
 */

class SegmentLevelHelper {

    private static final String TAG = "SegmentLevelHelper";
    /**
     * Keys are "low-high" ranges with an inclusive low and exclusive high, or "low-+∞" for the
     * open top range; values are levels. HashMap order is unsorted, so lookups depend on the
     * ranges not overlapping.
     */
    private static final HashMap<String, Integer> interValueMap = new HashMap<>();
    private static final HashMap<String, Integer> rewardValueMap = new HashMap<>();
    private static final HashMap<String, Integer> bannerValueMap = new HashMap<>();
    /**
     * Stays null until getNewAddBannerSegmentLevelsByEcpm first runs, which creates and fills it.
     */
    private static HashMap<String, Integer> newAddBannerValueMap;
    public static final int BANNER_PREFIX = 1210;
    /**
     * "0:0" is treated as "no data", so getAverageEcpm returns 0 instead of dividing zero by zero.
     */
    protected static String DEFAULT_ECPM_AND_COUNT = "0" + ":" + "0";
    /**
     * Also used as the split pattern; ":" has no special meaning as a regex.
     */
    protected static String DEFAULT_SIGNAL = ":";

    public SegmentLevelHelper() {
    }

    public static void setNewAddBannerSegmentByLastSessionAverageEcpm(double averageEcpmFromLastSession) {
    }

    public static void setRewardSegmentLevelByPreSessionEcpm() {
    }

    public static void setBannerSegmentLevelByPreSessionEcpm() {
    }

    /**
     * Example: "1.2:4" averages to 0.3, which falls in "0.3-0.4", so level 5 is registered. A zero
     * average, or an input getAverageEcpm cannot parse, registers nothing.
     */
    public static void setNewAddBannerSegmentLevelByPreSessionAverageEcpm(String ecpmAndCount) {
        double averageEcpm = getAverageEcpm(ecpmAndCount);

        if (averageEcpm > 0) {
            generateBannerMap();
            int level = getLevel(averageEcpm, bannerValueMap);
            if (level > 0) {
                FiAdManager.addSegmentSecure(BANNER_PREFIX, List.of(level));
            }
        }
    }

    public static void setNewAddBannerSegmentLevelByPreSessionEcpmWithAdwaynum() {
    }

    /**
     * Any positive value falls in some banner range, from "0-0.05" up to "5-+∞", so the level sent
     * is 1 to 12. Exceptions are swallowed, and no segment is added.
     */
    public static void setNewAddBannerSegmentLevelByLastSessionLastEcpmWithAdwaynum(double lastSessionLastEcpm) {
        try {
            if (lastSessionLastEcpm <= 0) {
                return;
            }
            generateBannerMap();
            int level = getLevel(lastSessionLastEcpm, bannerValueMap);
            FiAdManager.addSegmentSecure(BANNER_PREFIX, List.of(level));
        } catch (Exception e) {

        }
    }

    /**
     * Same lookup as the previous method, for the eCPM passed in. For example, 0.7 falls in
     * "0.6-0.8", so level 8 is added.
     */
    public static void setAddBannerSegmentLevelWithAdwaynum(double ecpm) {
        try {
            if (ecpm <= 0) {
                return;
            }
            generateBannerMap();
            int level = getLevel(ecpm, bannerValueMap);
            FiAdManager.addSegmentSecure(BANNER_PREFIX, List.of(level));
        } catch (Exception e) {
        }
    }

    /**
     * @param ecpm ecpm
     * @return 新版横幅的预测段位
     */
    public static int getNewAddBannerSegmentLevelsByEcpm(double ecpm) {
        if (newAddBannerValueMap == null) {
            newAddBannerValueMap = new HashMap<>();
            generateNewAddBannerMap(newAddBannerValueMap);
        }

        try {
            Iterator<String> iterator = newAddBannerValueMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Splitting on "-" works only because every bound in this table is non-negative.
                String[] strings = key.split("-");
                if (strings.length == 2) {
                    double min = Double.parseDouble(strings[0]);
                    double max = Double.parseDouble(strings[1]);
                    if (ecpm >= min && ecpm < max) {
                        return newAddBannerValueMap.get(key);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return -1;
    }

    /**
     * Sends the average and keyword as one "s_banner_session" event. A JSONException is printed,
     * and the event is not sent.
     */
    public static void reportBannerSession(double s_banner_lastecpmavg, String keyword) {
        JSONObject object = new JSONObject();
        try {
            object.put("s_banner_lastecpmavg", s_banner_lastecpmavg);
            object.put("s_banner_keyword", keyword);
            GlDataManager.thinking.eventTracking("s_banner_session", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-positive eCPMs are reported as -1, and a null or empty keyword as "", so the event
     * fields are always filled.
     */
    private static void reportBannerLastSessionLastEcpm(double lastEcpm, String keyword) {
        JsonBuilder jb = new JsonBuilder();
        double ecpm = lastEcpm > 0 ? lastEcpm : -1;
        jb.put("s_banner_lastecpm", ecpm);
        jb.put("s_banner_keyword", StringUtils.isEmpty(keyword) ? "" : keyword);
        GlDataManager.thinking.eventTracking("s_banner_session", jb.builder());
    }

    /**
     * Sends the same four fields under the same event name as reportBannerSession(String, double,
     * double, double). Any exception is printed, not rethrown.
     */
    public static void reportBannerLastSessionLastEcpm(String adUniId, double s_banner_lastecpm, double s_banner_last_session_ecpm_max, double s_banner_lastecpmavg) {
        try {
            JsonBuilder jb = new JsonBuilder();
            jb.put("adUnitId", adUniId);
            jb.put("s_banner_lastecpm", s_banner_lastecpm);
            jb.put("s_banner_last_session_ecpm_max", s_banner_last_session_ecpm_max);
            jb.put("s_banner_lastecpmavg", s_banner_lastecpmavg);
            GlDataManager.thinking.eventTracking("s_banner_session", jb.builder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportBannerSession(String adUniId, double s_banner_lastecpm, double s_banner_last_session_ecpm_max, double s_banner_lastecpmavg) {
        try {
            JsonBuilder jb = new JsonBuilder();
            jb.put("adUnitId", adUniId);
            jb.put("s_banner_lastecpm", s_banner_lastecpm);
            jb.put("s_banner_last_session_ecpm_max", s_banner_last_session_ecpm_max);
            jb.put("s_banner_lastecpmavg", s_banner_lastecpmavg);
            GlDataManager.thinking.eventTracking("s_banner_session", jb.builder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSegmentByPreSessionEcpmMax(WAdConfig.AdType adType) {
        double maxEcpm = SegmentByLastSessionHelper.getCurrentDaySessionEcpmMax(adType);
        new StringBuilder().append("setSegmentByPreSessionEcpmMax, maxEcpm:").append(maxEcpm);
    }

    /**
     * "3:2" gives 1.5. A string without ':', the exact string "0:0", text that does not parse, or
     * a null input (the NullPointerException is caught) all give 0. Only the first two parts are
     * used.
     */
    public static double getAverageEcpm(String ecpmAndCount) {
        double averageEcpm = 0;
        try {

            if (ecpmAndCount.contains(DEFAULT_SIGNAL) && !DEFAULT_ECPM_AND_COUNT.equals(ecpmAndCount)) {
                String[] ecpmAndCountParts = ecpmAndCount.split(DEFAULT_SIGNAL);
                averageEcpm = Double.parseDouble(ecpmAndCountParts[0]) / Double.parseDouble(ecpmAndCountParts[1]);
            }
        } catch (Exception e) {

        }
        return averageEcpm;
    }

    public static void setInterSegmentLevelByPreSessionEcpm() {
    }

    /**
     * Returns the level of the first range holding curEcpm, or -1 if none matches or a key fails
     * to parse. A "+∞" upper bound matches every value at or above low. Synchronized on the class,
     * so lookups run one at a time.
     */
    private static synchronized int getLevel(double curEcpm, HashMap<String, Integer> valueRange) {
        int level = -1;
        try {
            for (String key : valueRange.keySet()) {
                String[] bounds = key.split("-");
                if (bounds.length == 2) {
                    double low = Double.parseDouble(bounds[0]);
                    if ("+∞".equals(bounds[1])) {
                        if (curEcpm >= low) {
                            level = valueRange.get(key);
                            break;
                        }
                    } else {
                        double high = Double.parseDouble(bounds[1]);
                        if (curEcpm >= low && curEcpm < high) {
                            level = valueRange.get(key);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return level;
    }

    /**
     * The size check makes repeat calls do nothing, so the map is only filled once.
     */
    private static void generateNewAddBannerMap(HashMap<String, Integer> newAddBannerValueMap) {

        if (newAddBannerValueMap.size() > 0) {
            return;
        }

        newAddBannerValueMap.put("0-0.05", 1991);
        newAddBannerValueMap.put("0.05-0.1", 1992);
        newAddBannerValueMap.put("0.1-0.15", 1993);
        newAddBannerValueMap.put("0.15-0.2", 1994);
        newAddBannerValueMap.put("0.2-0.25", 1995);
        newAddBannerValueMap.put("0.25-0.3", 1996);
    }

    /**
     * Covers every value from 0 upward with levels 1 to 7. For example, 15 falls in "10-20",
     * giving level 3.
     */
    private static void generateInterMap() {
        HashMap<String, Integer> valueRange = interValueMap;

        if (valueRange.size() > 0) {
            return;
        }

        valueRange.put("0-5", 1);
        valueRange.put("5-10", 2);
        valueRange.put("10-20", 3);
        valueRange.put("20-40", 4);
        valueRange.put("40-60", 5);
        valueRange.put("60-100", 6);
        valueRange.put("100-" + "+∞", 7);
    }

    /**
     * Covers every value from 0 upward with levels 1 to 6. For example, 15 falls in "10-20",
     * giving level 2 here.
     */
    private static void generateRewardMap() {
        HashMap<String, Integer> valueRange = rewardValueMap;

        if (valueRange.size() > 0) {
            return;
        }

        valueRange.put("0-10", 1);
        valueRange.put("10-20", 2);
        valueRange.put("20-40", 3);
        valueRange.put("40-60", 4);
        valueRange.put("60-100", 5);
        valueRange.put("100-" + "+∞", 6);
    }

    /**
     * Twelve banner levels. Lower bounds are inclusive, so exactly 0.05 gives level 2, not level
     * 1.
     */
    private static void generateBannerMap() {
        HashMap<String, Integer> valueRange = bannerValueMap;

        if (valueRange.size() > 0) {
            return;
        }

        valueRange.put("0-0.05", 1);
        valueRange.put("0.05-0.1", 2);
        valueRange.put("0.1-0.2", 3);
        valueRange.put("0.2-0.3", 4);
        valueRange.put("0.3-0.4", 5);
        valueRange.put("0.4-0.5", 6);
        valueRange.put("0.5-0.6", 7);
        valueRange.put("0.6-0.8", 8);
        valueRange.put("0.8-1", 9);
        valueRange.put("1-2", 10);
        valueRange.put("2-5", 11);
        valueRange.put("5-" + "+∞", 12);
    }

}

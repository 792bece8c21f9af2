/*
 * Keeps two persistent per-ad-unit counters in VSPUtils storage: a multi-day fail factor count and
 * a consecutive load-failure count. Each key is its prefix, then getAdwaynum(), then an underscore
 * and the unit id, so one unit id gets separate counters for each getAdwaynum() value. Callers
 * increment, read, reset or decrease a counter by unit id. The initToday methods zero selected
 * counters only when the first-today check passes, taking the unit ids from a comma-separated
 * list.
 */
package com.sollalio.ad.almax.business.helper;

import com.sollalio.common.utils.VSPUtils;

/**
 * ad_unit 联动业务逻辑
 */
public class BusinessAdUnitHelper {

    private static final String TAG = "BusinessAdUnitHelper";

    //=====记录联盟多日阶乘逻辑 以及 子套餐的连续出错逻辑=====//
    //联盟多日阶乘 参考方案：通过ad_unit 例如 c,p,a 去记录这些字段的多日阶乘逻辑
    private static final String KEY_AD_UNIT_MULTI_FAIL_FACTOR_COUNT = "key_ad_unit_multi_fail_factor_count";
    // 连续加载失败次数
    private static final String KEY_AD_UNIT_CONTINUE_FAIL_NUM = "key_ad_unit_continue_fail_num";

    private static String spMultiFailFactorKeyByAdUnitId(String adUnitId) {
        return KEY_AD_UNIT_MULTI_FAIL_FACTOR_COUNT + VSPUtils.getInstance().getAdwaynum() + "_" + adUnitId;
    }

    private static String spContinueFailNumByAdUnitId(String adUnitId) {
        return KEY_AD_UNIT_CONTINUE_FAIL_NUM + VSPUtils.getInstance().getAdwaynum() + "_" + adUnitId;
    }

    //===每一天初始化===//
    public static void initTodayMultiFailFactorCountByAdUnit(String adUnit) {
        // Needs at least three comma-separated entries, and only the third entry's factor count is
        // zeroed: "b,p,e" resets the count for "e". The zeroing happens only when isFirstToday()
        // returns true, and any exception is ignored.
        try {
            //填充数据 都是 b,p,e 这样的
            if (adUnit != null && adUnit.contains(",")) {
                String[] units = adUnit.split(",");
                if (units.length >= 3) {
                    if (VSPUtils.getInstance().isFirstToday()) {
                        VSPUtils.getInstance().putInt(spMultiFailFactorKeyByAdUnitId(units[2]), 0);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Read-modify-write with a default of 0, so a unit with no stored value holds 1 after its
     * first record.
     */
    public static void recordMultiFailFactorCountByAdUnit(String adUnitId) {
        String key = spMultiFailFactorKeyByAdUnitId(adUnitId);
        int count = VSPUtils.getInstance().getInt(key, 0);
        count++;
        VSPUtils.getInstance().putInt(key, count);
    }

    public static int getMultiFailFactorCountByAdUnit(String adUnitId) {
        String key = spMultiFailFactorKeyByAdUnitId(adUnitId);
        return VSPUtils.getInstance().getInt(key, 0);
    }

    public static void resetMultiFailFactorCountByAdUnit(String adUnitId) {
        String key = spMultiFailFactorKeyByAdUnitId(adUnitId);
        VSPUtils.getInstance().putInt(key, 0);
    }

    /**
     * Decreases the count by popCount and clamps it at zero: stored 3 with popCount 5 stores 0,
     * while stored 5 with popCount 2 stores 3.
     */
    public static void resetMultiFailFactorCountByAdUnitBy15007(String adUnitId, int popCount) {
        String key = spMultiFailFactorKeyByAdUnitId(adUnitId);
        int count = VSPUtils.getInstance().getInt(key, 0);
        count -= popCount;
        if (count<0){
            count = 0;
        }
        VSPUtils.getInstance().putInt(key, count);
    }

    //初始化当天的联动业务 子ad_unit 数据信息
    public static void initTodayContinueFailNumByAdUnit(String adUnit) {
        // Same parsing as the factor init, but zeroes the consecutive-fail counts of both the
        // second and third entries: "b,p,e" resets "p" and "e", and the first entry is left alone.
        try {
            //填充数据 都是 b,p,e 这样的
            if (adUnit != null && adUnit.contains(",")) {
                String[] units = adUnit.split(",");
                if (units.length >= 3) {
                    if (VSPUtils.getInstance().isFirstToday()) {
                        VSPUtils.getInstance().putInt(spContinueFailNumByAdUnitId(units[1]), 0);
                        VSPUtils.getInstance().putInt(spContinueFailNumByAdUnitId(units[2]), 0);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void recordContinueFailNumByAdUnit(String adUnitId) {
        String key = spContinueFailNumByAdUnitId(adUnitId);
        int count = VSPUtils.getInstance().getInt(key, 0);
        count++;
        VSPUtils.getInstance().putInt(key, count);
    }

    public static int getContinueFailNumByAdUnit(String adUnitId) {
        String key = spContinueFailNumByAdUnitId(adUnitId);
        return VSPUtils.getInstance().getInt(key, 0);
    }

    public static void resetContinueFailNumByAdUnit(String adUnitId) {
        String key = spContinueFailNumByAdUnitId(adUnitId);
        VSPUtils.getInstance().putInt(key, 0);
    }

}

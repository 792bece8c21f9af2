/*
 * Persists ad feature flags and selective id strings in the MMKV store from VSPUtils, with one key
 * constant per value. Each getter reads the same key its setter writes, so renaming a constant
 * would make values already stored unreachable. With nothing stored, the report, selective-fix,
 * interstitial-fix and ad-unit-fix flags read as true, the banner revert flag reads as false, and
 * both id strings read as empty.
 */
package com.sollalio.ad.almax.business;

import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.VSPUtils;

public class SharedPrefsUtils {
    private static final String KEY_IS_ALLOW_NEW_REPORT = "key_is_allow_new_report";
    private static final String KEY_IS_ALLOW_NEW_SELECTIVE_FIX = "key_is_allow_new_selective_fix";
    private static final String KEY_MAX_SELECTIVE_IDS = "key_max_selective_ids";
    private static final String KEY_MAX_SELECTIVE_OLD_IDS = "key_max_selective_old_ids";
    private static final String KEY_IS_FIX_AD_UNIT_ID = "key_is_fix_ad_unit_id";
    private static final String KEY_IS_ALLOW_FIX_BUG_NEW_MAXINTERSTITIAL = "key_is_allow_fix_bug_new_maxinterstitial";
    private static final String KEY_IS_REVERT_SET_BIDDING_BANNER_10S = "key_is_revert_set_bidding_banner_10s";
    private static final String TAG = "SharedPrefsUtils";

    private SharedPrefsUtils() {

    }

    /**
     * Returns true until false is stored through setAllowNewReport.
     */
    public static boolean isAllowNewReport() {
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_ALLOW_NEW_REPORT, true);
    }


    public static boolean isAllowNewSelctiveInitFix() {
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_ALLOW_NEW_SELECTIVE_FIX, true);
    }

    public static boolean isAllowFixBugNewMaxInterstitial() {
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_ALLOW_FIX_BUG_NEW_MAXINTERSTITIAL, true);
    }


    /**
     * Both branches read the same key with the same false default, so AptLog.debug does not change
     * the result.
     */
    public static boolean isRevertSetBiddingBanner10s() {
        if (AptLog.debug) {
            return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_REVERT_SET_BIDDING_BANNER_10S, false);
        }
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_REVERT_SET_BIDDING_BANNER_10S, false);
    }

    /**
     * The whole id list is one stored string, which this class stores and returns without parsing.
     */
    public static String getMaxSelectiveIds() {
        return VSPUtils.getInstance().getMMKV().getString(KEY_MAX_SELECTIVE_IDS, "");
    }

    public static void setMaxSelectiveIds(String ids) {
        VSPUtils.getInstance().getMMKV().putString(KEY_MAX_SELECTIVE_IDS, ids);
    }

    /**
     * Uses a separate key from getMaxSelectiveIds, so the old and the current id lists are stored
     * independently.
     */
    public static String getMaxSelectiveOldIds() {
        return VSPUtils.getInstance().getMMKV().getString(KEY_MAX_SELECTIVE_OLD_IDS, "");
    }

    public static void setMaxSelectiveOldIds(String ids) {
        VSPUtils.getInstance().getMMKV().putString(KEY_MAX_SELECTIVE_OLD_IDS, ids);
    }

    public static void setAllowNewReport(boolean isAllowReport) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_ALLOW_NEW_REPORT, isAllowReport);
    }

    public static void setAllowNewSelectiveFix(boolean isAllowSelectFex) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_ALLOW_NEW_SELECTIVE_FIX, isAllowSelectFex);
    }

    public static void setFixAdUnitId(boolean isFixAdUnitId) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_FIX_AD_UNIT_ID, isFixAdUnitId);
    }

    public static boolean isFixAdUnitId() {
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_FIX_AD_UNIT_ID, true);
    }


    public static void setAllowFixBugNewMaxInterstitial(boolean isAllowFixBugNewMaxInterstitial) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_ALLOW_FIX_BUG_NEW_MAXINTERSTITIAL, isAllowFixBugNewMaxInterstitial);
    }


    public static void setRevertSetBiddingBanner10s(boolean isRevertSetBiddingBanner10s) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_REVERT_SET_BIDDING_BANNER_10S, isRevertSetBiddingBanner10s);
    }
}

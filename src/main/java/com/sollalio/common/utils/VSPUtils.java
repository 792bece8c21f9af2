package com.sollalio.common.utils;

import com.fenletra.sdk.common.sdk.AdQVSPUtils;

/**
 * The app's key-value store and ad state: the one AdQVSPUtils instance (the ad-quality SDK's store,
 * "J_AD"), so a value written through either class is read through the other. Adds what the app's
 * callers use beyond it.
 */
public class VSPUtils extends AdQVSPUtils {
    /**
     * Stored per way number, under the same key pattern as the last show eCPM: prefix, "_", id.
     */
    private static final String KEY_IS_LAST_LOAD_ECPM_SINCE = "key_is_last_load_ecpm_since";
    private static final String KEY_RV_LAST_LOAD_ECPM_SINCE = "key_rv_last_load_ecpm_since";

    /**
     * Passed to AdMaxReportUtils.reportAdLoadStart and put under "ad_adunit_rprm" in revenue events.
     */
    public volatile String insertAdunitRprm = "";
    public volatile String rewardAdunitRprm = "";

    /**
     * Whether this is the first start of the day, as the init response's "is_first" says.
     */
    private volatile boolean isFirstToday;

    public static VSPUtils getInstance() {
        return (VSPUtils) AdQVSPUtils.getInstance();
    }

    public boolean isFirstToday() {
        return isFirstToday;
    }

    public void setIsFirstToday(boolean firstToday) {
        isFirstToday = firstToday;
    }

    /**
     * The ad-quality SDK keeps these per ad unit; the app keeps one value, the fallback of those maps.
     */
    public String getPreValue() {
        return getPreValue(null);
    }

    public void setPreValue(String value) {
        preValue = value;
    }

    public String getReqCode() {
        return getReqCode(null);
    }

    public void setReqCode(String value) {
        reqCode = value;
    }

    /**
     * The load eCPM of the current way number: the loaders write it, the campaign corridors read it
     * and the debug panel (SetLoadEcpmKit) shows and sets it through the *LastLoadEcpmSince pair.
     */
    public double getInterLoadEcpm() {
        return getInterLastLoadEcpmSince(String.valueOf(getAdwaynum()));
    }

    public void setInterLoadEcpm(double ecpm) {
        setInterLastLoadEcpmSince(String.valueOf(getAdwaynum()), ecpm);
    }

    public double getRewardLoadEcpm() {
        return getRewardLastLoadEcpmSince(String.valueOf(getAdwaynum()));
    }

    public void setRewardLoadEcpm(double ecpm) {
        setRewardLastLoadEcpmSince(String.valueOf(getAdwaynum()), ecpm);
    }

    public static double getInterLastLoadEcpmSince(String id) {
        return getInstance().getMMKV().decodeDouble(KEY_IS_LAST_LOAD_ECPM_SINCE + "_" + id, 0.0);
    }

    public static void setInterLastLoadEcpmSince(String id, double ecpm) {
        getInstance().getMMKV().encode(KEY_IS_LAST_LOAD_ECPM_SINCE + "_" + id, ecpm);
    }

    public static double getRewardLastLoadEcpmSince(String id) {
        return getInstance().getMMKV().decodeDouble(KEY_RV_LAST_LOAD_ECPM_SINCE + "_" + id, 0.0);
    }

    public static void setRewardLastLoadEcpmSince(String id, double ecpm) {
        getInstance().getMMKV().encode(KEY_RV_LAST_LOAD_ECPM_SINCE + "_" + id, ecpm);
    }
}

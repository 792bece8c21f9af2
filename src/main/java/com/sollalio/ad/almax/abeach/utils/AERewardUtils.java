/*
 * Records the largest eCPM seen for the reward flow over a session and over a day, in static
 * volatile fields mirrored to MMKV under placement-suffixed keys. On the day's first show, the
 * current value is folded into the session running max and the day figure is taken from it. After
 * that, the day figure rises as a running max against the stored day figure. Public accessors
 * expose only the in-memory fields.
 */
package com.sollalio.ad.almax.abeach.utils;

import com.sollalio.common.utils.VSPUtils;

public class AERewardUtils {
    private static final String TAG = "AERewardUtils";
    private static final String PREFIX_REWARD_SESSION_MAX_ECPM = "reward_session_max_ecpm_";
    private static final String PREFIX_REWARD_LAST_DAY_MAX_ECPM = "reward_last_day_max_ecpm_";
    private static final String PREFIX_REWARD_HAS_SHOWED_TODAY = "reward_has_showed_today_";
    private static final String PREFIX_REWARD_DAY_MAX_ECPM = "reward_day_max_ecpm_";
    private static volatile double sessionMaxEcpm;
    private static volatile double lastSessionMaxEcpm;
    private static volatile double dayMaxEcpm;
    private static volatile double lastDayMaxEcpm;
    private static volatile boolean showedToday = false;


    /**
     * Running maximum from 0; each call rewrites the persisted value even when it does not change.
     */
    private static void calculateRewardSessionMaxEcpm(String placement, double value) {
        sessionMaxEcpm = Math.max(sessionMaxEcpm, value);
        VSPUtils.getInstance().getMMKV().encode(PREFIX_REWARD_SESSION_MAX_ECPM + placement, sessionMaxEcpm);
    }
     public static double getRewardLastShowSessionMaxEcpm() {
            return lastSessionMaxEcpm;
    }
    private static void setRewardShowedToday(String placement, boolean showedToday) {
        VSPUtils.getInstance().getMMKV().putBoolean(PREFIX_REWARD_HAS_SHOWED_TODAY + placement, showedToday);
    }

    public static boolean getRewardShowedToday() {
        return showedToday;
    }
    private static void calculateRewardDayMaxEcpm(String placement, double value) {
        if (getRewardShowedToday()) {
            // 当天已展示过，取当天最大ecpm与本次的较大值
            dayMaxEcpm = Math.max(getRewardDayMaxEcpm(placement), value);
        } else {
            // 当天第一次展示，标记已展示并以会话最大ecpm作为当天最大ecpm
            setRewardShowedToday(placement, true);
            // Equal values skip a redundant write; any other value goes through Math.max, so a
            // lower value leaves the session max as it is.
            if (sessionMaxEcpm != value) {
                calculateRewardSessionMaxEcpm(placement, value);
            }
            dayMaxEcpm = sessionMaxEcpm;
        }
        VSPUtils.getInstance().getMMKV().encode(PREFIX_REWARD_DAY_MAX_ECPM + placement, dayMaxEcpm);
    }
    /**
     * A non-positive in-memory value falls through to MMKV, which gives -1 when the key was never
     * written.
     */
    private static double getRewardDayMaxEcpm(String placement) {
        if(dayMaxEcpm > 0){
            return dayMaxEcpm;
        }
        return VSPUtils.getInstance().getMMKV().decodeDouble(PREFIX_REWARD_DAY_MAX_ECPM + placement, -1);
    }
    public static double getRewardLastShowDayMaxEcpm() {
            return lastDayMaxEcpm;
    }
}

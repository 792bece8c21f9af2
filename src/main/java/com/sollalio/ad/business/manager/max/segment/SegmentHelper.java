/*
 * Clears the stored last-shown eCPM for interstitial and rewarded ads, keyed by the current
 * adwaynum as a string, when VSPUtils reports the first check of the day; any exception is
 * swallowed.
 */
package com.sollalio.ad.business.manager.max.segment;

import com.sollalio.common.utils.VSPUtils;

public class SegmentHelper {
    /**
     * Has an empty body; calling it does nothing.
     */
    public static void setSegmentByPreSessionByNewUserAnd24Hour() {
    }
    /**
     * 跨天时重置插屏上次展示的ecpm
     */
    public static void resetInterLastShowEcpmIfCrossDay() {
        try {
            if (VSPUtils.getInstance().isFirstToday()) {
                VSPUtils.setInterLastShowEcpmSince(String.valueOf(
                        VSPUtils.getInstance().getAdwaynum()), 0);
            }
        } catch (Exception e) {
        }
    }
    /**
     * 跨天时重置激励视频上次展示的ecpm
     */
    public static void resetRewardLastShowEcpmIfCrossDay() {
        try {
            if (VSPUtils.getInstance().isFirstToday()) {
                VSPUtils.setRewardLastShowEcpmSince(String.valueOf(
                        VSPUtils.getInstance().getAdwaynum()), 0);
            }
        } catch (Exception e) {
        }
    }
}

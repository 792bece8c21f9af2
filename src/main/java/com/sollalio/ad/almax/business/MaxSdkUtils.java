/*
 * Counts shown ads and computes the multiplier used to scale price floors. Show counting reacts
 * only to revenue reports whose mediation name is "max", and it increments the interstitial or the
 * reward counter according to the ad type. Both fail-factor methods read a per-unit start count
 * and base factor through ExtraMultiScopeHelper. They then raise the base to the number of whole
 * start-count steps in showCount.
 */
package com.sollalio.ad.almax.business;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.extra.ExtraMultiScopeHelper;
import com.sollalio.common.utils.AdShowCountHelper;
import com.sollalio.common.utils.StringUtils;

public class MaxSdkUtils {

    /*
     * SDK上报成功就认为已展示一次广告
     */
    public static void addAdShowCountOnAdRevenue(WAdConfig adConfig, String mediationName) {
        try {
            // Any other mediation name, a null config or another ad type leaves both counters
            // unchanged, and exceptions are dropped.
            if (StringUtils.isNotEmpty(mediationName) && "max".equals(mediationName)) {
                if (adConfig != null) {
                    if (adConfig.adType == WAdConfig.AdType.interAd) {
                        AdShowCountHelper.addInsertShowCount();
                    } else if (adConfig.adType == WAdConfig.AdType.rewardAd) {
                        AdShowCountHelper.addRewardShowCount();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public static double getFailFactor(String adUnitId, int defaultStartCount, int showCount) {
        double failFactor = 0;
        try {
            int startCount = ExtraMultiScopeHelper.getCount(adUnitId, defaultStartCount);
            double baseFailFactor = ExtraMultiScopeHelper.getFailFactor(adUnitId, 0.8D);
            if (showCount > 0 && startCount > 0 && baseFailFactor > 0) {
                // Example: showCount 5 and startCount 2 give 2 steps, and with the 0.8 default the
                // result is 0.8² = 0.64. A showCount of 1 gives 0 steps, so the result stays 0.
                int steps = Math.floorDiv(showCount, startCount);
                if (steps > 0) {
                    failFactor = Math.pow(baseFailFactor, steps);
                }
            }
        } catch (Exception e) {

        }
        return failFactor;
    }


    /**
     * Same calculation, except that the default for the base factor comes from defaultFailFactor
     * instead of 0.8.
     */
    public static double getFailFactor15013(String adUnitId, int defaultStartCount, double defaultFailFactor, int showCount) {
        double failFactor = 0;
        try {
            int startCount = ExtraMultiScopeHelper.getCount(adUnitId, defaultStartCount);
            double baseFailFactor = ExtraMultiScopeHelper.getFailFactor(adUnitId, defaultFailFactor);
            if (showCount > 0 && startCount > 0 && baseFailFactor > 0) {
                int steps = Math.floorDiv(showCount, startCount);
                if (steps > 0) {
                    failFactor = Math.pow(baseFailFactor, steps);
                }
            }
        } catch (Exception e) {

        }
        return failFactor;
    }
}

/*
 * Computes a failure factor from a per-domain count and cost read from ExtraMultiScopeHelper.
 */
package com.sollalio.ad.almax.utils;

import com.sollalio.ad.almax.business.extra.ExtraMultiScopeHelper;

public class MaxSdkUtils {
    /**
     * 获取当前对85017的失败系数
     */
    public static double getFailFactorBy85017(String adDomain, int configVersion, double defaultValue, int consecutiveFailures) {
        double failFactor = 0.0d;
        try {
            int reqIntervalNum = ExtraMultiScopeHelper.getCount(adDomain, configVersion);
            double cost = ExtraMultiScopeHelper.getFailFactor(adDomain, defaultValue);
            if (consecutiveFailures > 0 && reqIntervalNum > 0 && cost > 0.0d) {
                // The cost is raised to the number of whole count-sized groups of failures. For
                // example, 7 failures, count 3 and cost 0.5 give floor 2, so the result is 0.25.
                // Fewer failures than the count, non-positive inputs or an exception give 0.
                int buckets = Math.floorDiv(consecutiveFailures, reqIntervalNum);
                if (buckets > 0) {
                    failFactor = Math.pow(cost, buckets);
                }
            }
        } catch (Exception e) {
        }
        return failFactor;
    }
}

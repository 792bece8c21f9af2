/*
 * Supplies retry and timeout settings for the hella ad code: the retry count and delay are looked
 * up per unit ID through AdConfigHelper, while the three timeouts are fixed values.
 */
package com.hs.adx.hella.config;

import com.hs.adx.config.AdConfigHelper;

public class HellaConfig {
    private static final String TAG = "HellaConfig";

    public static int getRetryCount(String unitId) {
        return AdConfigHelper.getRetryTimeByUnitId(unitId);
    }

    public static int getHellaRetryDelay(String unitId) {
        return AdConfigHelper.getRetryIntervalByUnitId(unitId);
    }

    public static int getDLBigImageTimeout() {
        return 8000;
    }

    public static int getDLVideoTimeout() {
        return 30000;
    }

    public static int getTrackerTimeout() {
        return 30000;
    }
}

/*
 * Reads two flags from a JSON object into static booleans that start as false.
 */
package com.sollalio.ad.almax.business.extra;

import org.json.JSONObject;

public class ExtraSwitchRetryLoadCountEnableUnitIdsHelper {
    public static boolean insertRetryLoadDisEnabled;
    public static boolean rewardRetryLoadDisEnabled;
    public static final boolean defaultValue = false;

    public static void parseRetryLoadEnabledAdUnitIds(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // optBoolean gives false for a missing key, so a later parse without the key
                // resets a flag to false.
                insertRetryLoadDisEnabled = jsonObject.optBoolean("is_retry_load_disabled");
                rewardRetryLoadDisEnabled = jsonObject.optBoolean("rv_retry_load_disabled");
            } catch (Exception e) {
            }
        }
    }

}

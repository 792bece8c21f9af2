/*
 * Holds two strings of ad unit ids read from a JSON object, one for interstitial and one for
 * reward ads. For each string it answers whether it is set and whether it lists a given id. Both
 * strings start as "n", which counts as unset, until parseAutoRetryAdUnitIds runs.
 */
package com.sollalio.ad.almax.business.extra;

import com.sollalio.common.utils.StringUtils;

import org.json.JSONObject;

public class ExtraSwitchAutoRetryAdUnitIdsHelper {
    public static final String defaultValue = "n";
    public static String insertDisableAutoRetryAdUnitIds = defaultValue;
    public static String rewardDisableAutoRetryAdUnitIds = defaultValue;

    public static void parseAutoRetryAdUnitIds(JSONObject extraData) {
        if (extraData != null) {
            try {
                // optString gives "" when a key is absent. After parsing an object without the
                // key, the value is "" rather than "n", and the matching isUse method then returns
                // true.
                insertDisableAutoRetryAdUnitIds = extraData.optString("is_disable_auto_retry_ad_unit_ids");
                rewardDisableAutoRetryAdUnitIds = extraData.optString("rv_disable_auto_retry_ad_unit_ids");
            } catch (Exception e) {
            }
        }
    }

    /**
     * True for any value other than "n", including the empty string.
     */
    public static boolean isUseInsertExtraAutoRetryAdUnit() {
        if (StringUtils.equals(defaultValue, insertDisableAutoRetryAdUnitIds)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isUseRewardExtraAutoRetryAdUnitIds() {
        if (StringUtils.equals(defaultValue, rewardDisableAutoRetryAdUnitIds)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Matches only a whole listed id, one not bounded by letters or digits. An empty id never
     * matches, and a null id throws.
     */
    public static boolean interstitialContains(String adUnitId) {
        return insertDisableAutoRetryAdUnitIds != null && StringUtils.containsUnit(insertDisableAutoRetryAdUnitIds, adUnitId);
    }

    /**
     * Same whole-id matching as interstitialContains, but against the reward list.
     */
    public static boolean rewardContains(String adUnitId) {
        return rewardDisableAutoRetryAdUnitIds != null && StringUtils.containsUnit(rewardDisableAutoRetryAdUnitIds, adUnitId);
    }
}

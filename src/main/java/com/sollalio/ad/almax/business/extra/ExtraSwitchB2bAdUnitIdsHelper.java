/*
 * Holds three strings of ad unit ids read from a JSON object, for interstitial, reward and banner
 * ads, each starting as "n". The isUse methods report whether each string differs from "n".
 */
package com.sollalio.ad.almax.business.extra;

import com.sollalio.common.utils.StringUtils;

import org.json.JSONObject;

public class ExtraSwitchB2bAdUnitIdsHelper {
    public static final String defaultValue = "n";
    public static String insertDisableB2BAdUnitIds = defaultValue;
    public static String rewardDisableB2BAdUnitIds = defaultValue;
    public static String bannerDisableB2BAdUnitIds = defaultValue;

    public static void parseB2bAdUnitIds(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // A missing key sets "", which differs from "n", so the matching isUse method
                // returns true after any parse of a non-null object.
                insertDisableB2BAdUnitIds = jsonObject.optString("is_disable_b2b_ad_unit_ids");
                rewardDisableB2BAdUnitIds = jsonObject.optString("rv_disable_b2b_ad_unit_ids");
                bannerDisableB2BAdUnitIds = jsonObject.optString("ba_disable_b2b_ad_unit_ids");
            } catch (Exception e) {
            }
        }
    }

    public static boolean isUseInsertExtraB2bAdUnit() {
        if (StringUtils.equals(defaultValue, insertDisableB2BAdUnitIds)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isUseRewardExtraB2bAdUnit() {
        if (StringUtils.equals(defaultValue, rewardDisableB2BAdUnitIds)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same test as the other two methods, applied to the banner string.
     */
    public static boolean isUseBannerExtraB2bAdUnit() {
        if (StringUtils.equals(defaultValue, bannerDisableB2BAdUnitIds)) {
            return false;
        } else {
            return true;
        }
    }
}

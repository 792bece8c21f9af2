/*
 * Resolves an ad-review creative id: the given string when it is non-empty, otherwise the MaxAd's
 * own id, and an empty string when neither is available or the lookup throws.
 */
package com.sollalio.ad.almax.business;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;

public class MaxCompatibilityHelper {
    public static final String TAG = "MaxCompatibilityHelper";

    public static String getAdReviewCreativeId(MaxAd maxAd, String adReviewCreativeId) {
        try {

            if (!TextUtils.isEmpty(adReviewCreativeId)) {
                return adReviewCreativeId;
            } else {
                if (maxAd != null) {
                    return maxAd.getAdReviewCreativeId();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
}

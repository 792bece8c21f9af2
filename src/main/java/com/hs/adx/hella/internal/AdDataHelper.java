/*
 * Helpers over AdData. One swaps an embedded cross ad's Base64-encoded package-name macro for its
 * decoded form inside a string. The other labels an image URL by whether it is the VAST image.
 */
package com.hs.adx.hella.internal;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.algo.Base64;
import com.hs.adx.utils.log.Logger;

public class AdDataHelper {
    private static final String TAG = "AdDataHelper";

    /**
     * The string is returned unchanged unless the ad is an embedded cross ad and the string
     * contains the encoded package name. In that case every occurrence is replaced with the
     * decoded name and the before and after strings are reported to AdFunnelStats. An exception is
     * logged rather than thrown, and whatever finalString holds at that moment is returned. That
     * means the replaced string if the failure came after the replace, otherwise the raw one.
     */
    public static String replaceSpecialString(@NonNull AdData mAdData, @NonNull String rawString) {
        String finalString = rawString;
        try {
            if (!mAdData.isEmbeddedCrossAd()) {
                return rawString;
            }
            if (Logger.isDebugging()) {
                Logger.d(TAG, "before replace source=" + rawString);
            }
            String base64PkgName = mAdData.getBaseMacroPkgName();
            if (!TextUtils.isEmpty(rawString) && !TextUtils.isEmpty(base64PkgName)
                    && rawString.contains(base64PkgName)) {
                String pkgNameDecoded = Base64.decodeString(base64PkgName);
                finalString = rawString.replace(base64PkgName, pkgNameDecoded);
                AdFunnelStats.collectMjPkgNameReplaceResult(mAdData, rawString, finalString);
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "after replace source=" + finalString);
                }
                return finalString;
            }
        } catch (Exception e) {
            Logger.w(TAG, "replace source exception = " + e.getMessage());
        }
        return finalString;
    }

    public static String getSourceByImgUrl(String url, @NonNull AdData adData) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            // Returns "2" for the VAST image URL and "1" for any other URL. An empty URL or an
            // exception gives "".
            return url.equals(adData.getVastImageUrl()) ? "2" : "1";
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Static helpers that read the app's version code and reset per-day ad state. On a day's first
 * call, as VSPUtils reports it, the reset methods zero the stored last-shown eCPM for two
 * interstitial or reward ad units and clear the matching shown flag. Both reset methods parse the
 * same comma-separated unit string and differ only in which VSPUtils setters they call.
 */
package com.sollalio.ad.business.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sollalio.common.utils.VSPUtils;

import org.json.JSONObject;

public class BusinessUtils {
    private static final String TAG = BusinessUtils.class.getSimpleName();

    /**
     * Returns -1 when the package manager cannot find the app's own package.
     */
    public static int getAppVerCode(Context mContext) {
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        int versionCode = -1;
        try {
            packageInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 如果跨日了，则重置插屏广告上次展示的eCPM
     *
     * @param adUnits 逗号分隔的广告位id
     */
    public static void resetInterLastShowEcpmIfCrossDayByAdUnits(JSONObject jsonObject, String adUnits) {
        try {
            // The JSON is only null-checked; nothing is read from it.
            if (jsonObject == null) {
                return;
            }
            // A string with no comma is skipped here, and a list with fewer than three entries is
            // skipped below.
            if (adUnits == null || !adUnits.contains(",")) {
                return;
            }
            boolean isFirstToday = VSPUtils.getInstance().isFirstToday();
            if (isFirstToday) {
                // Only entries 1 and 2 are reset and entry 0 is ignored: for "a,b,c" with
                // getAdwaynum() giving 5, the eCPM keys are "5b" and "5c" and the shown-flag key
                // is "5".
                String[] ids = adUnits.split(",");
                if (ids.length >= 3) {
                    VSPUtils.setInterLastShowEcpmSince(VSPUtils.getInstance().getAdwaynum() + ids[1], 0.0d);
                    VSPUtils.setInterLastShowEcpmSince(VSPUtils.getInstance().getAdwaynum() + ids[2], 0.0d);
                    VSPUtils.setInterShowedSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 如果跨日了，则重置激励视频上次展示的eCPM
     *
     * @param adUnits 逗号分隔的广告位id
     */
    public static void resetRewardLastShowEcpmIfCrossDayByAdUnits(JSONObject jsonObject, String adUnits) {
        try {
            if (jsonObject == null) {
                return;
            }
            if (adUnits == null || !adUnits.contains(",")) {
                return;
            }
            boolean isFirstToday = VSPUtils.getInstance().isFirstToday();
            if (isFirstToday) {
                // Same key scheme as the interstitial reset, written through the reward setters;
                // any exception in either method is swallowed.
                String[] ids = adUnits.split(",");
                if (ids.length >= 3) {
                    VSPUtils.setRewardLastShowEcpmSince(VSPUtils.getInstance().getAdwaynum() + ids[1], 0.0d);
                    VSPUtils.setRewardLastShowEcpmSince(VSPUtils.getInstance().getAdwaynum() + ids[2], 0.0d);
                    VSPUtils.setRewardShowedSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), false);
                }
            }
        } catch (Exception e) {
        }
    }
}

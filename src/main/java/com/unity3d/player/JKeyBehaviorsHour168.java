/*
 * Accumulates ad eCPM in persistent storage during the first 168 hours after install; once the
 * summed revenue passes a country-dependent threshold, that revenue is handed to an upload step
 * and the stored sum resets to zero. The threshold travels through a static field, so it is set
 * before each comparison.
 */
package com.unity3d.player;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.utils.DateTimeUtils;

import java.math.BigDecimal;

/**
 * Hour168的收费key点行为
 */
public class JKeyBehaviorsHour168 {


    private static final String TAG = "KeyEventHour168";
    static double af_fb_value = 0.0;
    static final String keyHour168_AF_FB_Revenue = "j_hour_168_af_fb_ecpm_sum";


    private static double getHour168RevenueByCountry() {
        // A null countryCode makes this switch throw NullPointerException, which the caller's
        // catch absorbs, so nothing is accumulated for that call.
        switch (SDKManager.countryCode) {
            case "US":
            case "JP":
            case "AU":
            case "CA":
            case "UK":
            case "KR":
                af_fb_value = 0.05;
                break;
            default:
                af_fb_value = 0.01;
                break;
        }
        return 0;
    }


    public static void upload_s_ad_revenue_to_af_fb(WAdConfig wAdConfig) {

        try {

            if (DateTimeUtils.getCurrentHourSinceInstall() < 168) {

                getHour168RevenueByCountry();

                if (af_fb_value > 0) {
                    uploadAfFb(wAdConfig, af_fb_value);
                }
            }
        } catch (Exception e) {

        }
    }


    private static void uploadAfFb(WAdConfig wAdConfig, double af_fb_value) {

        // Works in eCPM units: revenue 0.002 becomes 2; added to a stored sum of 30 it gives 32,
        // i.e. revenue 0.032, which stays under the 0.05 threshold, so 32.00000 is stored.
        double af_fb_ecpm_current = wAdConfig.adRevenue * 1000;
        String ecpm_sum = VSPUtils.getInstance().getString(keyHour168_AF_FB_Revenue, "0");
        BigDecimal ecpm_sum_b = new BigDecimal(ecpm_sum).setScale(5, BigDecimal.ROUND_HALF_UP);
        double af_fb_ecpm_total = ecpm_sum_b.doubleValue() + af_fb_ecpm_current;
        double af_fb_revenue_current = af_fb_ecpm_total / 1000;

        // Strictly greater: a total exactly equal to the threshold keeps accumulating instead of
        // uploading.
        if (af_fb_revenue_current > af_fb_value) {
            uploads_af_fb_revenue(af_fb_revenue_current);
            VSPUtils.getInstance().putString(keyHour168_AF_FB_Revenue, "0");
        } else {
            BigDecimal af_fb_ecpm_total_b = new BigDecimal(af_fb_ecpm_total).setScale(5, BigDecimal.ROUND_HALF_UP);
            VSPUtils.getInstance().putString(keyHour168_AF_FB_Revenue, af_fb_ecpm_total_b.toString());
        }
    }


    private static void uploads_af_fb_revenue(double af_fb_revenue) {
    }


}

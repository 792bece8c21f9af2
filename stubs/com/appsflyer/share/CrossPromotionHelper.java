/*
 * Stand-in for AppsFlyer's cross-promotion helper: an impression or a click on an ad for another
 * app is logged as an AppsFlyer event; a click also opens that app's store page.
 */
package com.appsflyer.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class CrossPromotionHelper {

    public static void logCrossPromoteImpression(Context context, String appId, String campaign, Map<String, String> parameters) {
        AppsFlyerLib.getInstance().logEvent(context, "af_cross_promotion_impression", values(appId, campaign, parameters));
    }

    public static void logAndOpenStore(Context context, String appId, String campaign, Map<String, String> parameters) {
        AppsFlyerLib.getInstance().logEvent(context, "af_cross_promotion_click", values(appId, campaign, parameters));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no store on the device: the click stays logged
        }
    }

    private static Map<String, Object> values(String appId, String campaign, Map<String, String> parameters) {
        Map<String, Object> values = new HashMap<>();
        if (parameters != null) {
            values.putAll(parameters);
        }
        values.put("af_promoted_app_id", appId);
        values.put("af_campaign", campaign);
        return values;
    }
}

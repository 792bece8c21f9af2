/*
 * Opens an ad click's destination and records each outcome in funnel stats. triggerClickAction
 * picks the URL, then openByUrl sends store URLs to Google Play when it is installed and
 * everything else to the default handler. Failures fall through a chain: the browser path tries
 * the landing URL, then the app named by the open package, whose own failure leads to its store
 * page. Each launch attempt ends in statsDeepLinkResult with 1 once startActivity returns without
 * throwing, or 0 with the exception message, plus a type label such as gp, deepLink, openApp or
 * landingUrl naming the branch that ran.
 */
package com.hs.adx.hella.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdDataHelper;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;

import java.util.List;

public class AdClickHelper {
    private static final String TAG = "AdClickHelper";
    private static final String GOOGLE_PLAY_PKG = "com.android.vending";
    private static final String CHROME_BROWSER_PKG = "com.android.chrome";

    public static void triggerClickAction(AdData adData) {
        // A null ad data is only logged; nothing opens and no stats are sent.
        if (adData == null) {
            Logger.w(TAG, "triggerClickAction error: data is null");
        } else {
            Context context = ContextUtils.getContext();
            String deeplinkUrl = adData.getDeeplinkUrl();
            // The VAST deep link is a last resort, used only when both the deep link and the
            // landing URL are empty; with a landing URL present, an empty deep link is passed on
            // as it is, and the landing URL is reached only if launching it throws.
            if (TextUtils.isEmpty(deeplinkUrl) && TextUtils.isEmpty(adData.getLandingUrl()) && !TextUtils.isEmpty(adData.getVastDeeplinkUrl())) {
                deeplinkUrl = adData.getVastDeeplinkUrl();
            }

            // The chosen URL goes through AdDataHelper.replaceSpecialString with the ad data
            // before any launch, so every later branch sees the substituted URL.
            String deepLinkUrl = AdDataHelper.replaceSpecialString(adData, deeplinkUrl);
            Logger.d(TAG, "triggerClickAction deepLinkUrl=" + deepLinkUrl);
            AdClickHelper.openByUrl(context, adData, deepLinkUrl);
        }
    }

    public static void openByUrl(Context context, AdData adData, String deepLinkUrl) {
        // Both checks must pass; a store URL on a device without the Play package goes through the
        // browser path instead.
        if (AdClickHelper.isGpUrl(deepLinkUrl) && AdClickHelper.isAppInstalled(context, GOOGLE_PLAY_PKG)) {
            AdClickHelper.startAppMarketWithUrl(context, deepLinkUrl, adData);
        } else {
            AdClickHelper.startBrowserNoChoice(context, deepLinkUrl, adData);
        }

    }

    public static void startAppMarketWithUrl(Context context, String url, AdData adData) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.setPackage(GOOGLE_PLAY_PKG);
            // The context here need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityIfNotNull(context,intent);
            // Success here means only that startActivity returned without throwing.
            statsDeepLinkResult(adData, 1, url, "gp");
        } catch (Exception e) {
            Logger.d(TAG, "startAppMarketWithUrl exception=" + e.getMessage());
            // Any launch failure retries the same URL through the default-handler path.
            AdClickHelper.startBrowserNoChoice(context, url, adData);
        }

    }

    public static void startBrowserNoChoice(Context context, String url, AdData adData) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // When a default handler resolves, the intent is pinned to its package; a null result
            // or the system chooser ("android") leaves the intent unpinned.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && !"android".equals(resolveInfo.activityInfo.packageName)) {
                intent.setPackage(resolveInfo.activityInfo.packageName);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityIfNotNull(context,intent);
            statsDeepLinkResult(adData, 1, url, "deepLink");
        } catch (Exception e) {
            // Fallback order: a non-empty landing URL wins, then the open package; with neither,
            // the original URL is reported as failed with the exception message.
            Logger.d(TAG, "startBrowserNoChoice exception=" + e.getMessage());
            String openAppPkg = adData.getOpenPkg();
            String landingPage = adData.getLandingUrl();
            Logger.d(TAG, "openAppPkg=" + openAppPkg);
            Logger.d(TAG, "landingPage=" + landingPage);
            if (!TextUtils.isEmpty(landingPage)) {
                Logger.d(TAG, "parseLandingUrl");
                parseLandingUrl(context, landingPage, adData, openAppPkg, url);
            } else if (!TextUtils.isEmpty(openAppPkg)) {
                Logger.d(TAG, "startInstalledApp");
                startInstalledApp(context, openAppPkg, landingPage, adData, url);
            } else {
                statsDeepLinkResult(adData, 0, url, "deepLink", e.getMessage());
            }
        }

    }

    public static void startInstalledApp(Context context, String openAppPkg, String landingPage, AdData adData, String url) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(openAppPkg);
            // A null launch intent, or any exception, sends the user to the store page built from
            // the package name.
            if (launchIntent == null) {
                startGooglePlay(context, adData, "https://play.google.com/store/apps/details?id=" + openAppPkg);
            } else {
                // Only this branch skips the new-task flag for Activity contexts; the other
                // launches always add it.
                if (!(context instanceof Activity)) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                startActivityIfNotNull(context,launchIntent);
                statsDeepLinkResult(adData, 1, openAppPkg, "openApp");
            }
        } catch (Exception e) {
            Logger.d(TAG, "#startInstalledApp e=" + e.getMessage());
            startGooglePlay(context, adData, "https://play.google.com/store/apps/details?id=" + openAppPkg);
        }

    }

    /**
     * Store URLs go to startGooglePlay, which reports its own result; other landing URLs open with
     * a plain view intent. On failure the open package's store page is tried, or else the landing
     * URL is reported as failed.
     */
    private static void parseLandingUrl(Context context, String landingUrl, AdData adData, String openPkg, String url) {
        try {
            if (isGpUrl(landingUrl)) {
                startGooglePlay(context, adData, landingUrl);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(landingUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityIfNotNull(context,intent);
                statsDeepLinkResult(adData, 1, landingUrl, "landingUrl");
            }
        } catch (Exception e) {
            Logger.w(TAG, "#parseLandingUrl exception=" + e.getMessage());
            if (!TextUtils.isEmpty(openPkg)) {
                startGooglePlay(context, adData, "https://play.google.com/store/apps/details?id=" + openPkg);
            } else {
                statsDeepLinkResult(adData, 0, landingUrl, "landingUrl", e.getMessage());
            }
        }

    }

    private static void startGooglePlay(Context context, AdData adData, String url) {
        try {
            String detailUrl = handleGpDetailUrl(url);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(detailUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isAppInstalled(context, GOOGLE_PLAY_PKG)) {
                intent.setPackage(GOOGLE_PLAY_PKG);
                startActivityIfNotNull(context,intent);
            } else {
                startActivityIfNotNull(context,intent);
            }

            // Stats record the URL as received, not the rewritten one.
            statsDeepLinkResult(adData, 1, url, "gp");
        } catch (Exception e) {
            statsDeepLinkResult(adData, 0, url, "gp", e.getMessage());
        }

    }

    public static String handleGpDetailUrl(String url) {
        return url.contains("market://details") ? url.replace("market://details", "https://play.google.com/store/apps/details") : url;
    }

    public static boolean isGpUrl(String url) {
        // Matches anywhere in the string, so a store link embedded in another URL's query also
        // counts; null or empty gives false.
        return !TextUtils.isEmpty(url) && (url.contains("https://play.google.com/store/apps/details") || url.contains("http://play.google.com/store/apps/details") || url.contains("market://details"));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Throws for an unknown package, and any exception counts as not installed.
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            Logger.d(TAG, "isAppInstalled exception = " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns the first activity answering a MAIN intent in the package, or null when the query
     * fails or is empty, since list.get(0) then throws into the catch.
     */
    private static ResolveInfo findResolveInfoByPkg(Context context, String pkg) {
        ResolveInfo resolveInfo = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.setPackage(pkg);
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            resolveInfo = list.get(0);
        } catch (Exception e) {
        }

        return resolveInfo;
    }

    private static void statsDeepLinkResult(AdData adData, int deepLinkResult, String desUrl, String type) {
        statsDeepLinkResult(adData, deepLinkResult, desUrl, type, "");
    }

    private static void statsDeepLinkResult(AdData adData, int deepLinkResult, String desUrl, String type, String message) {
        String openAppPkg = adData.getOpenPkg();
        // Installed state is checked at report time; an empty open package always reports false.
        boolean appInstalled = !TextUtils.isEmpty(openAppPkg) && isAppInstalled(ContextUtils.getContext(), openAppPkg);
        // A deep link that came from the VAST/ADM markup is reported separately
        if ("deepLink".equals(type) && TextUtils.isEmpty(adData.getDeeplinkUrl()) && !TextUtils.isEmpty(adData.getVastDeeplinkUrl())) {
            // For example "deepLink" becomes "adm_deepLink" when only the VAST deep link exists;
            // other types keep their labels.
            type = "adm_" + type;
        }

        AdFunnelStats.collectDeepLinkResult(adData, deepLinkResult, desUrl, type, appInstalled, message);
    }

    public static void startActivityIfNotNull(Context context, Intent intent) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped silently, and the caller still goes on to record success.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}

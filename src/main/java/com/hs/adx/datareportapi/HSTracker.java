/*
 * Owns the process-wide ThinkingAnalyticsSDK instance and a light instance derived from it.
 * initThinkingDataSDK resolves the app id and server URL with fallbacks, builds a multi-process
 * config and identifies the user. It then creates the light instance and turns on auto-tracking.
 * This order matters because setUp and enableAutoTrack dereference mInstance. Both getters return
 * null until init runs.
 */
package com.hs.adx.datareportapi;

import android.content.Context;
import android.text.TextUtils;

import cn.prisavan.android.TDConfig;
import cn.prisavan.android.ThinkingAnalyticsSDK;

import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class HSTracker {
    private static final String ADX_TA_APP_ID = "YOUR_TA_APP_ID";
    private static final String HS_ADX_SERVER_URL = "https://collector.example/";
    private static ThinkingAnalyticsSDK mInstance;
    private static ThinkingAnalyticsSDK mLightInstance;

    public static ThinkingAnalyticsSDK getInstance() {
        return mInstance;
    }

    public static ThinkingAnalyticsSDK getLightInstance() {
        return mLightInstance;
    }

    public static void initThinkingDataSDK(Context context, String distinctId) {
        initThinkingDataSDK(context, distinctId, "", "");
    }

    /**
     * An empty scAppId falls back to ADX_TA_APP_ID; the server URL is chosen by getEventHost.
     */
    public static void initThinkingDataSDK(Context context, String distinctId, String scUrl, String scAppId) {
        if (TextUtils.isEmpty(scAppId)) {
            scAppId = ADX_TA_APP_ID;
        }
        String serverUrl = getEventHost(scUrl);
        if (Logger.isDebugging()) {
            Logger.d("HSTracker", "scAppId=" + scAppId + ",scUrl=" + serverUrl);
        }
        TDConfig config = TDConfig.getInstance(context, scAppId, serverUrl);
        config.setMutiprocess(true);
        mInstance = ThinkingAnalyticsSDK.sharedInstance(config);
        // With an empty distinctId no identify call is made.
        if (!TextUtils.isEmpty(distinctId)) {
            mInstance.identify(distinctId);
        }
        setUp();
        enableAutoTrack();
    }

    /**
     * Priority order: the country-based host from AdConfigHelper, then scUrl, then
     * HS_ADX_SERVER_URL. For example, an empty country host and an empty scUrl yield the fixed
     * collector URL.
     */
    private static String getEventHost(String scUrl) {
        // 根据国家获取URL
        String eventHostByCountry = AdConfigHelper.getEventHostByCountry();
        if (!TextUtils.isEmpty(eventHostByCountry)) {
            return eventHostByCountry;
        } else if (!TextUtils.isEmpty(scUrl)) {
            return scUrl;
        }
        return HS_ADX_SERVER_URL;
    }

    /**
     * 开启全埋点
     */
    public static void enableAutoTrack() {
        // Enables start, install, end, crash, screen-view and click auto-events. Called before
        // init, this throws NullPointerException because mInstance is still null.
        List<ThinkingAnalyticsSDK.AutoTrackEventType> autoTrackEventType = new ArrayList<>();
        autoTrackEventType.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        autoTrackEventType.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        autoTrackEventType.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        autoTrackEventType.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        autoTrackEventType.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        autoTrackEventType.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
        mInstance.enableAutoTrack(autoTrackEventType);
    }

    private static void setUp() {
        mLightInstance = mInstance.createLightInstance();
    }

    /**
     * True once initThinkingDataSDK has run; AdxGlDataManager checks it before tracking.
     */
    public static boolean isInitSdk() {
        return mInstance != null;
    }

    public static void enableTrackLog(boolean isDebugGl) {
        ThinkingAnalyticsSDK.enableTrackLog(isDebugGl);
    }
}

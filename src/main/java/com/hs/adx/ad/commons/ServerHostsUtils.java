/*
 * Holds process-wide static switches for test servers and forced HTTPS. The test-server flag is
 * read lazily from SpSetting once, then served from the static cache. setUseTestServers updates
 * both the cache and the stored setting. tryForceUseHttps rewrites a URL and returns its host when
 * forcing is enabled.
 */
package com.hs.adx.ad.commons;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.setting.SpSetting;

public final class ServerHostsUtils {

    private static final String SETTINGS_KEY_USE_TEST_SERVERS = "ad_use_test_servers";

    private static boolean useTestServers = false;
    private static boolean useTestServersLoaded = false;
    private static boolean forceUseHttps = false; // whether to force using HTTPS

    public static boolean shouldUseTestServers(Context context) {
        // The setting is read only on the first call. If the key is absent, the default false
        // stays in place, and the flag is marked loaded either way.
        if (!useTestServersLoaded) {
            SpSetting spSetting = new SpSetting(context);
            if (spSetting.contains(SETTINGS_KEY_USE_TEST_SERVERS)) {
                useTestServers = spSetting.getBoolean(SETTINGS_KEY_USE_TEST_SERVERS, useTestServers);
            }
            useTestServersLoaded = true;
        }
        return useTestServers;
    }

    public static void setUseTestServers(Context context, boolean useTestServers) {
        ServerHostsUtils.useTestServers = useTestServers;
        useTestServersLoaded = true;

        new SpSetting(context).setBoolean(SETTINGS_KEY_USE_TEST_SERVERS, ServerHostsUtils.useTestServers);

        if (ServerHostsUtils.useTestServers) {
            // Enabling test servers sets the logger level to 2, and disabling them leaves the
            // level unchanged.
            Logger.setCurrentLevel(2);
        }
    }

    public static void setForceUseHttps(boolean flag) {
        forceUseHttps = flag;
    }

    public static Pair<String, String> tryForceUseHttps(String oriUrl) {
        String newUrl = oriUrl;
        String hostName = "";
        if (forceUseHttps) {
            Uri uri = Uri.parse(oriUrl);
            hostName = uri.getHost();
            if (oriUrl.startsWith("http://")) {
                newUrl = oriUrl.replaceFirst("http://", "https://");
            }
        }
        return new Pair<>(newUrl, hostName);
    }

}

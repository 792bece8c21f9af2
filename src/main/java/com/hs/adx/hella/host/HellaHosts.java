/*
 * Builds the ad-server and config endpoint URLs. The ad URL is resolved once and cached in the
 * static mAdHost. It uses the country-based host from AdConfigHelper when that is non-empty, and
 * otherwise the test or release host chosen by ServerHostsUtils, with "/v2/hsa" appended. The
 * config URL is rebuilt on every call from the test or release host plus "/v2/cfg".
 */
package com.hs.adx.hella.host;

import android.content.Context;
import android.text.TextUtils;

import com.hs.adx.ad.commons.ServerHostsUtils;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;

public class HellaHosts {
    private static final String TAG = "HellaHosts";
    protected static final String CONFIG_SUFFIX = "/v2/cfg";
    protected static final String AD_SUFFIX = "/v2/hsa";

    /**
     * A process-wide cache filled by the first getHellaAdUrl call that gets past its empty check.
     */
    private static String mAdHost;

    /**
     * The ad server of this machine's runs: system property hs.adx.host (test servers:
     * hs.adx.test.host), else the built-in host.
     */
    private static String serverHost(boolean testServer) {
        return testServer ? System.getProperty("hs.adx.test.host", Test.URL_TEST)
                : System.getProperty("hs.adx.host", Release.URL_RELEASE);
    }


    public interface Release {
        String URL_RELEASE = "https://adserver.example";
    }

    public interface Test {
        String URL_TEST = "https://adserver-test.example";
    }

    public static String getConfigUrl(String portalKey, String defaultHost) {
        // Only the "ad_request" key consults the country-based host. Every other key gets
        // defaultHost back unchanged.
        if ("ad_request".equals(portalKey)) {
            return AdConfigHelper.getAdHostByCountry();
        }
        return defaultHost;
    }

    public static String getConfigUrl() {
        return serverHost(needUseTestServer(ContextUtils.getContext())) + HellaHosts.CONFIG_SUFFIX;
    }

    public static String getHellaAdUrl() {
        // Once cached, the URL is returned as is. A later change to the country host or
        // test-server setting has no effect until the process restarts.
        if (!TextUtils.isEmpty(mAdHost)) {
            Logger.d(TAG, "getHellaAdUrl :" + mAdHost);
            return mAdHost;
        }
        String url = "";
        String adServerConfigHost = getConfigUrl("ad_request", "");
        if (!TextUtils.isEmpty(adServerConfigHost)) {
            url = adServerConfigHost;
            mAdHost = url + HellaHosts.AD_SUFFIX;
        } else {
            boolean shouldUseTestServer = needUseTestServer(ContextUtils.getContext());
            Logger.d(TAG, "shouldUseTestServers :" + shouldUseTestServer);
            url = serverHost(shouldUseTestServer);
            mAdHost = url + HellaHosts.AD_SUFFIX;
        }
        Logger.d(TAG, "getHellaAdUrl finally:" + mAdHost);
        return mAdHost;
    }

    private static boolean needUseTestServer(Context context) {
        return ServerHostsUtils.shouldUseTestServers(context);
    }

}

/*
 * Performs one POST to the config URL from HellaHosts and returns the response body as a string.
 * request builds the body through createCloudReqBody, posts it through getUrlResponse, and reports
 * each outcome to AdFunnelStats via collectPullResult: 1 with the content on success, 0 with an
 * empty string otherwise. It returns null when the body cannot be built, no response arrives or
 * the status is not 200. It throws when a 200 response has empty content.
 */
package com.hs.adx.config;

import android.content.Context;
import android.text.TextUtils;

import com.hs.adx.hella.host.HellaHosts;
import com.hs.adx.helper.CommonParamsHelper;
import com.hs.adx.network.http.HttpUtils;
import com.hs.adx.network.http.UrlResponse;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.log.Logger;

public class ConfigRequest {
    private static final String TAG = "Cloud.ConfigRequest";
    /**
     * Both timeouts are 30 seconds, given in milliseconds.
     */
    private static final int SO_TIMEOUT = 30 * 1000;
    private static final int CONNECT_TIMEOUT = 30 * 1000;
    /**
     * Message of the exception thrown for an empty body; ConfigManager.syncData catches it and
     * returns false.
     */
    String RESULT_FAILED_BAD_RESPONSE = "1005";

    public String request(Context context, String portal) throws Exception {
        String url = HellaHosts.getConfigUrl();
        String reqBody = createCloudReqBody(context);
        // A failure here sends no stats, unlike the failures further down.
        if (reqBody == null) {
            Logger.d(TAG, "#request createCloudReqBody failed");
            return null;
        }

        UrlResponse response = getUrlResponse(url, reqBody);
        Logger.d(TAG, "#getConfigsFromCloud host = " + url);
        Logger.i(TAG, "#getConfigsFromCloud response = " + response);
        if (response == null) {
            Logger.d(TAG, "#request getUrlResponse failed");
            collectPullResult(0, "", url);
            return null;
        }

        int resultCode = response.getStatusCode();
        if (resultCode != 200) {
            Logger.d(TAG, "#getConfigsFromCloud Get configs failed and status code = " + resultCode);
            collectPullResult(0, "", url);
            return null;
        }
        String result = response.getContent();
        if (TextUtils.isEmpty(result)) {
            Logger.d(TAG, "#getConfigsFromCloud The json is empty.");
            collectPullResult(0, "", url);
            // Unlike the null returns above, an empty 200 body is signalled by an exception.
            throw new Exception(RESULT_FAILED_BAD_RESPONSE);
        }
        // If the stats call itself throws, a failure result is recorded and the exception is
        // passed on.
        try {
            collectPullResult(1, result, url);
            Logger.d(TAG, "#getConfigsFromCloud Get configs success and result = " + result);
            return result;
        } catch (Exception e) {
            Logger.d(TAG, "Exception = " + e);
            collectPullResult(0, "", url);
            throw e;
        }
    }

    private void collectPullResult(int resultCode, String content, String requestUrl) {
        AdFunnelStats.collectConfigResult(resultCode, content, requestUrl);
    }

    /**
     * Exceptions from CommonParamsHelper are logged and make this return null.
     */
    public String createCloudReqBody(Context context) {
        StringBuilder params = new StringBuilder();
        try {
            params.append(CommonParamsHelper.createCommonReqBody(context, null));
        } catch (Exception e) {
            Logger.d(TAG, "error = " + e);
            return null;
        }
        Logger.d(TAG, "createCloudReqBody encoded postParams = " + params);
        return params.toString();
    }

    private UrlResponse getUrlResponse(String url, String reqBody) {
        UrlResponse response = null;
        try {
            // The body is turned into bytes in the platform default charset, which is UTF-8 on
            // Android. Any exception is logged and yields null, which request treats like a
            // missing response.
            response = HttpUtils.okPostData("config", url, CommonParamsHelper.getHeader(), reqBody.getBytes(), SO_TIMEOUT, CONNECT_TIMEOUT);
        } catch (Exception e) {
            Logger.w(TAG, "getConfig exception(): " + e.toString());
        }
        return response;
    }
}

/*
 * Builds and sends an ad request for one placement and reports the result to an AdRequestListener.
 * loadAd moves the work off the main thread. The request then either reads a mock JSON asset or
 * posts an encoded JSON body, retrying on exceptions. Each failure path gives the listener, when
 * one is given, a category (BUILD, Network, Server, mock) and a reason. It also passes an
 * AdDataStatsBean carrying the URL, HTTP status and server code. The Builder fixes the context,
 * the single placement id, the ad type and the timeouts, so each attempt only writes a new request
 * id into the AdInfo.
 */
package com.hs.adx.hella.internal;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.commons.ServerHostsUtils;
import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.hella.host.HellaHosts;
import com.hs.adx.helper.CommonParamsHelper;
import com.hs.adx.network.NetworkChecker;
import com.hs.adx.network.http.HttpUtils;
import com.hs.adx.network.http.UrlResponse;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.algo.DecorativePacket;
import com.hs.adx.utils.log.Logger;
import com.hs.omid.MockUtils;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest {

    private static final String TAG = "Hella.AdRequest";

    private final int mAdCount;
    private final Context mContext;

    private final String mSid;

    private final int mAdType;
    private final List<String> mPosIdsList;
    private final int mHostConnectTimeout;
    private final int mHostReadTimeout;


    public AdRequest(Builder builder) {
        // The request always asks for a single ad, and the placement JSON hard-codes count 1 to
        // match.
        mAdCount = 1;
        mContext = builder.mContext;
        mPosIdsList = builder.posIdsList;
        mSid = builder.sid;
        mAdType = builder.adType;
        mHostConnectTimeout = builder.hostConnectTimeout;
        mHostReadTimeout = builder.hostReadTimeout;
    }

    public void loadAd(AdRequestListener listener, @NonNull AdInfo adInfo) {
        // Compares the main looper's thread with the current one, so blocking network I/O and the
        // Thread.sleep in the retry loop stay off the UI thread. Off the main thread the request
        // runs synchronously and the listener is called on the caller's thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            TaskHelper.getInstance().run(new Task() {
                @Override
                public void execute() {
                    requestAdData(listener, adInfo);
                }
            }, 4);
        } else {
            requestAdData(listener, adInfo);
        }
    }

    private void requestAdData(AdRequestListener listener, @NonNull AdInfo adInfo) {
        // Mock ads skip the network check, the encoding and the HTTP call entirely; the unit id
        // selects a bundled JSON asset.
        if (adInfo.isMock()) {
            loadMockAdDataByUnitId(listener, adInfo);
        } else {
            loadAdData(listener, adInfo);
        }
    }

    private void loadMockAdDataByUnitId(AdRequestListener listener, AdInfo adInfo) {
        AdDataStatsBean adDataStatsBean = new AdDataStatsBean();
        try {
            // Status is set to 200 before reading, so mock success and mock failure both report
            // that status; only the MOCK error category marks the failure.
            adDataStatsBean.setSts(200);
            String jsonString = MockUtils.readJsonFromAssets(mContext, adInfo.getUnitId());
            if (TextUtils.isEmpty(jsonString)) {
                Logger.d(TAG, "#LoadMockAdData Failed ,response content is null");
                if (listener != null) {
                    listener.onAdRequestError(adDataStatsBean, AdRequestListener.MOCK, "mock Ad data content is null, please check unitId is support mock");

                }
                return;
            }
            JSONObject response = new JSONObject(jsonString);
            // Code 0 matches what loadAdData treats as a successful server response.
            adDataStatsBean.setCode(0);

            listener.onAdRequestSuccess(adDataStatsBean, response);
        } catch (Exception e) {
            if (listener != null) {
                listener.onAdRequestError(adDataStatsBean, AdRequestListener.MOCK, "mock json parse exception:" + e.getMessage());
            }
            Logger.w(TAG, "#LoadAdData exception=" + e.getMessage());
        }
    }

    private void loadAdData(AdRequestListener listener, AdInfo adInfo) {
        final String url = HellaHosts.getHellaAdUrl();
        AdDataStatsBean adDataStatsBean = new AdDataStatsBean();
        // The URL is stored before any check, so every error report, including the no-network one,
        // carries it.
        adDataStatsBean.setUrl(url);
        String postJson;
        // Failing fast here avoids building and encoding parameters while offline; the stats bean
        // then has no status code set.
        if (!NetworkChecker.isAvailable(ContextUtils.getContext())) {
            if (listener != null) {
                listener.onAdRequestError(adDataStatsBean, AdRequestListener.NETWORK, "Network not connected...");
                Logger.d(TAG, "#LoadAdData Failed, Network not connected...");
            }
            return;
        }
        JSONObject postData = createParams(adInfo);
        Logger.d(TAG, "#start LoadAdData url:" + url);
        Logger.d(TAG, "#LoadAdData postData:" + postData.toString());
        postJson = postData.toString();
        try {
            // The body is encoded before sending, and an empty result is reported as a BUILD
            // failure instead of being sent.
            String encodedParam = DecorativePacket.enCode(postJson);
            Logger.d(TAG, "getAd encodedParam = " + encodedParam);
            if (TextUtils.isEmpty(encodedParam)) {
                Logger.d(TAG, "#LoadAdData Failed, postData is null");
                if (listener != null) {
                    listener.onAdRequestError(adDataStatsBean, AdRequestListener.BUILD, "post data is null");

                }
                return;
            }
            // Only exceptions trigger retries inside doRequestPost. A non-200 response returns at
            // once and is reported as a Server error below.
            UrlResponse response = doRequestPost(url, encodedParam, adInfo);
            adDataStatsBean.setSts(response.getStatusCode());
            if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                Logger.d(TAG, "#LoadAdData Failed, StatusCode : " + response.getStatusCode());
                if (listener != null) {
                    listener.onAdRequestError(adDataStatsBean, AdRequestListener.SERVER, "error status code, code =" + response.getStatusCode());
                }
                return;
            }
            String resultJson = response.getContent();
            if (TextUtils.isEmpty(resultJson)) {
                Logger.d(TAG, "#LoadAdData Failed ,response content is null");
                if (listener != null) {
                    listener.onAdRequestError(adDataStatsBean, AdRequestListener.SERVER, "response content is null");
                }
                return;
            }
            try {
                JSONObject responseJson = new JSONObject(resultJson);
                // A missing code field defaults to 0 and so counts as success. Any other value
                // fails with the server's message, or "bad response" when the message is empty;
                // for example {"code":3,"message":""} reports Server with reason "bad response".
                int code = responseJson.optInt("code", 0);
                String msg = CommonUtils.optString(responseJson, "message");
                adDataStatsBean.setCode(code);
                if (code != 0) {
                    Logger.i(TAG, "#LoadAdData bad response.");
                    if (listener != null) {
                        listener.onAdRequestError(adDataStatsBean, AdRequestListener.SERVER, TextUtils.isEmpty(msg) ? "bad response" : msg);
                    }
                    return;
                }
                listener.onAdRequestSuccess(adDataStatsBean, responseJson);
            } catch (JSONException e) {
                if (listener != null) {
                    listener.onAdRequestError(adDataStatsBean, AdRequestListener.SERVER, "response json parse exception:" + e.getMessage());
                }
                Logger.w(TAG, "#LoadAdData exception=" + e.getMessage());
            }
        } catch (Exception exception) {
            Logger.w(TAG, "#LoadAdData error : " + exception.getMessage());
            if (listener != null) {
                listener.onAdRequestError(adDataStatsBean, AdRequestListener.NETWORK, exception.getMessage());
            }
        }
    }

    private JSONObject createParams(AdInfo adInfo) {
        // Starts from the shared common request body and adds the placements, s_id taken from the
        // AdInfo, the session id and load_id when the load parameter map has one. A JSON error
        // stops the additions, but the partly filled body is still returned and sent.
        JSONObject result = CommonParamsHelper.createCommonReqBody(ContextUtils.getContext(), adInfo);
        try {
            JSONArray adParam = createPlacementInfo();
            result.put("placements", adParam);
            result.put("s_id", adInfo.getSid());
            String sessionId = CommonParamsHelper.getSessionIdFromExtra();
            result.put("session_id", sessionId);
            Map<String, String> map = adInfo.getLoadParamMap();
            if (map != null && map.containsKey("load_id")) {
                result.put("load_id", map.get("load_id"));
            }
        } catch (JSONException jsonException) {
            Logger.w(TAG, "#createParams jsonException :" + jsonException.getMessage());
        } catch (Exception exception) {
            Logger.w(TAG, exception);
        }
        return result;
    }


    private JSONArray createPlacementInfo() throws JSONException {
        JSONArray json = new JSONArray();
        // The Builder supplies a singleton list, so this yields exactly one placement, e.g.
        // [{"placement":posId,"count":1,"type":adType}].
        for (String posId : mPosIdsList) {
            JSONObject placementJson = new JSONObject();
            try {
                placementJson.put("placement", posId);
                placementJson.put("count", 1);//only request one ad data once the time,so count value is 1
                placementJson.put("type", mAdType);
            } catch (JSONException e) {
                Logger.w(TAG, "#createPlacementInfo error :" + e.getMessage());
            }
            json.put(placementJson);
        }
        return json;
    }

    private UrlResponse doRequestPost(String url, String postData, AdInfo adInfo) throws Exception {
        // Holds the most recent failure, which is thrown after the last attempt.
        Exception retryPostException = new Exception();
        // Assume we have at least one pos id
        String firstPosId = mPosIdsList.get(0);
        // Runs retryCount + 1 attempts, and always makes the first even when the configured count
        // is zero or negative. With a retry count of 2, attempts run at i = 0, 1 and 2, with a
        // delay after the first two failures and none after the last, and then the last error is
        // thrown. The retry count and delay are looked up for the first placement id.
        for (int i = 0; i == 0 || i <= HellaConfig.getRetryCount(firstPosId); ) {
            try {
                // Retries rebuild the body from scratch and encode it unless test servers are in
                // use, in which case plain JSON is sent. The first attempt always sends the body
                // encoded by loadAdData.
                if (i > 0) {
                    JSONObject jsonData = createParams(adInfo);
                    if (!ServerHostsUtils.shouldUseTestServers(mContext)) {
                        postData = DecorativePacket.enCode(jsonData.toString());
                    } else {
                        postData = jsonData.toString();
                    }
                    Logger.w(TAG, "#doRetryPost(): retry postData: " + jsonData.toString());
                }
                // Each attempt, the first included, gets a fresh request id and its own
                // request-start stats event.
                Map<String, String> header = getHeaderAndUploadRequestStart(adInfo, url);
                UrlResponse response = HttpUtils.okPostData("get_ad", url, header,
                        postData.getBytes(), mHostConnectTimeout, mHostReadTimeout);
                return response;
            } catch (Exception error) {
                Logger.w(TAG, "#doRetryPost(): URL: " + url + ", Retry count:" + i + " and exception:" + error);
                try {
                    // An error stat is collected, and the configured delay slept, only when
                    // another attempt follows.
                    if (i < HellaConfig.getRetryCount(firstPosId)) {
                        //ad data request error, collect error
                        AdFunnelStats.collectAdRequestResultForError(url, adInfo);
                        Thread.sleep(HellaConfig.getHellaRetryDelay(firstPosId));
                    }
                    i++;
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and abandons the retries, throwing the HTTP
                    // error rather than the interruption.
                    Thread.currentThread().interrupt();
                    throw error;
                } catch (Exception e) {
                    Logger.w(TAG, "#doRetryPost(): URL: " + url + ", Retry count:" + i + " and exception:" + error);
                }
                retryPostException = error;
            }
        }
        throw retryPostException;
    }

    private Map<String, String> getHeaderAndUploadRequestStart(AdInfo adInfo, String url) {
        // A random UUID identifies this attempt and goes into the headers. It is stored on the
        // AdInfo before the start event is collected, so a retry overwrites the previous attempt's
        // id.
        String requestId = UUID.randomUUID().toString();
        Map<String, String> headerMap = CommonParamsHelper.getHeaderWithRequestId(requestId);
        adInfo.setRid(requestId);
        AdFunnelStats.collectAdRequestStart(adInfo, url);
        return headerMap;
    }

    public static class Builder {
        private final Context mContext;
        private final List<String> posIdsList;
        private String sid;
        private Map<String, String> localExtras;

        private int adType;
        /**
         * Default connect and read timeouts of 30000 each, passed unchanged to
         * HttpUtils.okPostData unless connectAndReadTimeout overrides them.
         */
        private int hostConnectTimeout = 30000;
        private int hostReadTimeout = 30000;

        public Builder(Context ctx, String posId, int adType) {
            mContext = ctx;
            // Wraps the single id in an immutable one-element list, whose element 0 doRequestPost
            // reads for its retry settings.
            posIdsList = Collections.singletonList(posId);
            this.adType = adType;
        }

        public Builder connectAndReadTimeout(int connectTimeout, int readTimeout) {
            hostConnectTimeout = connectTimeout;
            hostReadTimeout = readTimeout;
            return this;
        }

        public Builder sid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setLocalExtras(Map<String, String> localExtras) {
            this.localExtras = localExtras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }

    }

}

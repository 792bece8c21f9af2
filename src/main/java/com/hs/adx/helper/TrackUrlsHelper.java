/*
 * Sends ad tracking URLs by HTTP GET on background tasks, first filling in cross-ad macros. When
 * the network is down, show and click URLs may instead be handed to TrackerRemedyHelper for
 * resending later. reportTrack is the entry point: it makes one Task per URL, and each task calls
 * reportTrackUrls. That method retries show-type reports up to the configured count and stores the
 * URL for remedy after the last failure. reportRemedyTrack resends stored pairs, and a success for
 * REMEDY type removes the URL from the store. Outcomes go to AdFunnelStats, with 210 standing in
 * as the status when a request throws.
 */
package com.hs.adx.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.network.NetworkChecker;
import com.hs.adx.network.http.HttpUtils;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 上报辅助类
 * </pre>
 */
public class TrackUrlsHelper {

    /**
     * Retry-type codes passed on as retryType to AdFunnelStats and reportRemedyTrack; live show
     * reports in reportTrackUrls are always tagged NET_AVAILABLE_RETRY.
     */
    public static final int NET_AVAILABLE_RETRY = 1;
    public static final int COLD_LAUNCH_RETRY = 2;
    public static final int AD_LOADED_RETRY = 3;

    private static final String TAG = "TrackUrlHelper";
    /**
     * Placeholder that non-embedded cross ads replace with data.getCrossAdEcpm(), both when saving
     * offline and when sending live.
     */
    private static final String CROSS_AD_ECPM_MACRO = "${CROSS_ECPM}";

    /**
     * Uses VIDEO type and null data, so there is no macro filling, no offline saving (VIDEO is
     * neither a show type nor CLICK) and exactly one send attempt per URL.
     */
    public static void reportTrack(List<String> trackUrls) {
        reportTrack(trackUrls, TrackType.VIDEO, null);
    }

    public static void reportTrack(List<String> trackUrls, TrackType trackType, @Nullable final AdData data) {
        if (trackUrls == null) {
            return;
        }
        // Only show and click types take the offline path; every other type falls through and is
        // sent live even without network.
        if (!NetworkChecker.isAvailable(ContextUtils.getContext()) &&
                (isShowType(trackType) || TrackType.CLICK == trackType)) {
            List<String> resultList = new ArrayList<>();
            // With null data nothing is saved, so offline show and click URLs are dropped.
            if (data != null) {
                if (data.isCrossAd()) {
                    for (String url : trackUrls) {
                        // Embedded cross ads fill macros through MacroReplaceHelper; other cross
                        // ads only swap the ECPM placeholder.
                        if (data.isEmbeddedCrossAd()) {
                            url = replaceMacroForEmbeddedCrossAd(url, data, trackType);
                        } else {
                            if (url.contains(CROSS_AD_ECPM_MACRO)) {
                                Logger.d(TAG, "save offline trackType= " + trackType + ",url= " + url);
                                url = url.replace(CROSS_AD_ECPM_MACRO, String.valueOf(data.getCrossAdEcpm()));
                            }
                        }
                        resultList.add(url);
                    }
                    // resultList gets one entry per input URL, so it is empty only when trackUrls
                    // is empty.
                    if (!resultList.isEmpty()) {
                        Logger.d(TAG, "save offline with macro replace trackType= " + trackType + ",trackUrls= " + resultList);
                        // Click URLs are stored with null data, so their event JSON is built
                        // without the ad.
                        TrackerRemedyHelper.saveTrackerListData(resultList, isShowType(trackType) ? data : null, trackType);
                    } else {
                        TrackerRemedyHelper.saveTrackerListData(trackUrls, isShowType(trackType) ? data : null, trackType);
                    }
                } else {
                    // For ads that are not cross ads, only show types are stored offline; clicks
                    // are dropped.
                    if (isShowType(trackType)) {
                        TrackerRemedyHelper.saveTrackerListData(trackUrls, data, trackType);
                    }
                }
            }
            return;
        }
        Logger.d(TAG, "reportTrack trackType= " + trackType + ",trackUrls= " + trackUrls.size());
        for (final String url : trackUrls) {
            Logger.d(TAG, "reportTrackUrls trackType= " + trackType + ",url =" + url);
            final AdData finalData = data;
            // Each URL gets its own Task, so the blocking HTTP calls and retry sleeps in
            // reportTrackUrls run off the caller's thread; 10 is the delay argument to
            // TaskHelper.run.
            TaskHelper.getInstance().run(new Task("Report.Urls") {
                @Override
                public void execute() {
                    String resultUrl = url;
                    if (finalData != null) {
                        // Online, macros are filled inside the task. Embedded cross ads get full
                        // replacement only for show and click types; cross ads otherwise get just
                        // the ECPM swap, and all other URLs are sent unchanged.
                        if (finalData.isEmbeddedCrossAd() && (isShowType(trackType) || TrackType.CLICK == trackType)) {
                            resultUrl = replaceMacroForEmbeddedCrossAd(url, finalData, trackType);
                            Logger.d(TAG, "resultUrl=" + resultUrl);
                        } else {
                            if (finalData.isCrossAd() && url.contains(CROSS_AD_ECPM_MACRO)) {
                                resultUrl = url.replace(CROSS_AD_ECPM_MACRO, String.valueOf(finalData.getCrossAdEcpm()));
                            }
                        }
                    }
                    reportTrackUrls(resultUrl, trackType, finalData);
                }
            }, 10);
        }
    }

    // 专用于补偿式上报
    public static void reportRemedyTrack(final TrackType trackType, final ArrayList<Pair<String, JSONObject>> trackUrlPairList, final int retryType) {
        if (trackUrlPairList == null) {
            return;
        }
        for (Pair<String, JSONObject> pair : trackUrlPairList) {
            final String resultUrl = pair.first;
            final JSONObject eventJson = pair.second;
            if (Logger.isDebugging()) {
                Logger.d(TAG, "reportTrackUrls trackType= " + trackType + ",url =" + resultUrl);
                Logger.d(TAG, "reportTrackUrls trackType= " + trackType + ",eventJson =" + eventJson);
            }
            TaskHelper.getInstance().run(new Task("Report.Urls") {
                @Override
                public void execute() {
                    reportRemedyTrackUrls(resultUrl, trackType, eventJson, retryType);
                }
            }, 10);
        }
    }

    /**
     * These three types are the ones that get retries, remedy storage and impression stats.
     */
    private static boolean isShowType(TrackType trackType) {
        return TrackType.SHOW == trackType || TrackType.SHOW_ADM == trackType
                || TrackType.SHOW_BURL == trackType;
    }

    /**
     * For clicks whose URL contains "app.appsflyer.com", the AF-specific replacement is used; all
     * other URLs and types use the generic parameter replacement.
     */
    private static String replaceMacroForEmbeddedCrossAd(String trackUrl,
                                                         AdData data,
                                                         TrackType trackType) {
        Context ctx = ContextUtils.getContext();
        if (trackType == TrackType.CLICK
                && !TextUtils.isEmpty(trackUrl) && trackUrl.contains("app.appsflyer.com")) {
            return MacroReplaceHelper.replaceAfClickMacroUrlsForParam(ctx, trackUrl, data);
        }
        return MacroReplaceHelper.replaceMacroUrlsForParam(ctx, trackUrl, data);
    }

    /**
     * Runs on a task thread and blocks. Show types retry and fall back to remedy storage; other
     * types make a single attempt.
     */
    private static void reportTrackUrls(String url, TrackType trackType, AdData data) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isShowType(trackType)) {

            int configRetryCount = AdConfigHelper.getImpressionRetryCount();
            int configRetryInterval = AdConfigHelper.getImpressionRetryInterval();

            Logger.d(TAG, "reportTrackUrls show configRetryCount =" + configRetryCount + "， configRetryInterval=" + configRetryInterval);
            // 重试逻辑的实现
            int i = 0;
            // The i == 0 test forces one attempt even when the configured count is zero or
            // negative. With configRetryCount = 2, attempts run at i = 0, 1 and 2, with sleeps
            // after the first two failures; after the third failure the URL is saved, i becomes 3
            // and the loop ends. With a count of 0 there is one attempt and then the URL is saved.
            while (i == 0 || i <= configRetryCount) {
                try {
                    int statusCode = HttpUtils.okHttpGet(
                            "TARCKER",
                            url,
                            null,
                            null,
                            HellaConfig.getTrackerTimeout(),
                            HellaConfig.getTrackerTimeout(),
                            true
                    ).getStatusCode();
                    // Any response that does not throw ends the loop, whatever its status code;
                    // the code and attempt index i go to stats.
                    AdFunnelStats.collectAdImpTrackResult(data, url, statusCode, trackType, i, NET_AVAILABLE_RETRY);
                    // 成功
                    return;
                } catch (Exception e) {
                    // 失败
                    Logger.d(TAG, "reportTrackUrls show fail =" + e.getMessage());
                    try {
                        // 210 is recorded as the status whenever the request throws.
                        AdFunnelStats.collectAdImpTrackResult(data, url, 210, trackType, i, NET_AVAILABLE_RETRY);
                        if (i < configRetryCount) {
                            // The configured interval is in seconds, converted to milliseconds for
                            // sleep.
                            Thread.sleep(configRetryInterval * 1000);
                        } else {
                            List<String> resultList = new ArrayList<>();
                            resultList.add(url);
                            TrackerRemedyHelper.saveTrackerListData(resultList, data, trackType);
                        }
                        // If the sleep is interrupted, this increment is skipped, so the same
                        // attempt index is tried again.
                        i++;
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        } else {
            // Non-show types: a single attempt with no remedy storage, and only CLICK results are
            // sent to stats.
            try {
                int statusCode = HttpUtils.okHttpGet(
                        "TARCKER",
                        url,
                        null,
                        null,
                        HellaConfig.getTrackerTimeout(),
                        HellaConfig.getTrackerTimeout(),
                        false
                ).getStatusCode();
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "response code =" + statusCode);
                }
                if (TrackType.CLICK == trackType) {
                    AdFunnelStats.collectAdClickTrackResult(data, url, statusCode);
                }
            } catch (Exception e) {
                Logger.d(TAG, "reportTrackUrls fail =" + e.getMessage());
                if (TrackType.CLICK == trackType) {
                    AdFunnelStats.collectAdClickTrackResult(data, url, 210);
                }
            }
        }
    }

    // 专用于补偿式上报
    private static void reportRemedyTrackUrls(final String url, final TrackType trackType,
                                              final JSONObject eventJson, final int retryType) {
        // Makes one attempt per stored URL. On a throw the entry stays in storage, so a later
        // reportOfflineTracker call sends it again.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            int statusCode = HttpUtils.okHttpGet(
                    "TARCKER",
                    url,
                    null,
                    null,
                    HellaConfig.getTrackerTimeout(),
                    HellaConfig.getTrackerTimeout(),
                    false
            ).getStatusCode();
            if (Logger.isDebugging()) {
                Logger.d(TAG, "response code =" + statusCode + ",trackType=" + trackType);
            }
            if (TrackType.REMEDY == trackType) {
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "remedy success url =" + url);
                }
                // Only a completed request removes the stored entry; it is matched by URL string.
                removeFromRemedyList(true, url);
                if (eventJson != null) {
                    // The attempt index is always reported as 0 for remedy sends.
                    AdFunnelStats.collectRemedyAdImpTrackResult(eventJson, statusCode, 0, retryType);
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "reportTrackUrls fail =" + e.getMessage()
                    + ", failUrl =" + url);
            if (eventJson != null) {
                AdFunnelStats.collectRemedyAdImpTrackResult(eventJson, 210,
                        0, retryType);
            }
        }
    }

    /**
     * Calls removeSuccessTrackerData only when isSuccess is true; every caller shown passes true.
     */
    private static void removeFromRemedyList(boolean isSuccess, String url) {
        if (isSuccess) {
            TrackerRemedyHelper.removeSuccessTrackerData(url);
        }
    }

}

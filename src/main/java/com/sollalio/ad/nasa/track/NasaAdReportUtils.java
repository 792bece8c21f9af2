/*
 * Builds and sends analytics events for each stage of an ad's life: load start, load end and load
 * failure, then show ready, start, success, fail and end, plus click, close, revenue and
 * show-action checks, with separate failure, revenue and click events for banners. Each method
 * takes a UnitAdInfo (a WAdConfig for banners) and returns at once if it is null. Otherwise it
 * fills a fresh JSONObject from the ad info, NasaAdTrackDataHelper and VSPUtils, runs
 * GlDataManager.putCommonProperties on it, and passes it to the thinking channel, or to the
 * PrisaVan channel for show end and banner revenue. No state is kept between calls, so callers
 * must set timestamps, prices and errors on the ad info before calling. Caught failures are logged
 * only when NasaSetting.enableLog() is true, and the event is then not sent.
 */
package com.sollalio.ad.nasa.track;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.api.NasaAdFlowService;
import com.sollalio.ad.nasa.model.UnitAdInfo;
import com.sollalio.ad.nasa.platform.max.NasaMaxSDK;
import com.sollalio.ad.nasa.policy.show.NasaShowSelectionResult;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据上报工具类
 */
public class NasaAdReportUtils {

    /**
     * Log tag for every Log call in this class; all of those calls sit behind
     * NasaSetting.enableLog(), so nothing is logged when it returns false.
     */
    private static final String TAG = "NasaAdReportUtils";

    /**
     * 广告加载开始打点
     */
    public static void reportAdLoadStart(UnitAdInfo unitAdInfo) {
        // Emits ad_load_start when a load begins. Series id, plan, type, unit index and session
        // load count come from NasaAdTrackDataHelper, so this event and the later ad_load_end
        // carry the same values under the same keys for one load.
        if (unitAdInfo == null) {
            return;
        }

        try {
            // 通用参数
            JSONObject commonObject = new JSONObject();
            // The module version is a fixed literal repeated in most methods of this class, so
            // changing it means editing each of them.
            commonObject.put("s_moudle_version", "1.0.1");
            commonObject.put("s_ad_series_id", NasaAdTrackDataHelper.getSeriesId(unitAdInfo));
            commonObject.put("s_ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            commonObject.put("s_ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            commonObject.put("s_ad_unit", unitAdInfo.getAdUnitId());
            commonObject.put("x_ad_unit_index", NasaAdTrackDataHelper.getUnitIndex(unitAdInfo));
            commonObject.put("session_load_cnt", NasaAdTrackDataHelper.getSessionLoadCnt(unitAdInfo));
            // getLoadType() is dereferenced directly: a null load type throws, the catch below
            // logs it, and no event is sent.
            commonObject.put("s_ad_load_type", unitAdInfo.getLoadType().getValue());

            // 个性化参数
            if (unitAdInfo.getNetworkName() != null) {
                // Network, placement and scene are written only when non-null, not as empty
                // strings, so events for the same ad before and after a network is picked differ
                // in which keys they carry.
                commonObject.put("ad_network", unitAdInfo.getNetworkName());
            }
            if (unitAdInfo.getNetworkPlacement() != null) {
                commonObject.put("ad_placement", unitAdInfo.getNetworkPlacement());
            }
            if (unitAdInfo.getSceneIDStr() != null) {
                commonObject.put("ad_scene_id", unitAdInfo.getSceneIDStr());
            }
            // Type, plan and unit are written a second time under unprefixed names, which are the
            // same names ad_load_end uses.
            commonObject.put("ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            commonObject.put("ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            commonObject.put("ad_unit_id", unitAdInfo.getAdUnitId());

            // Called only after every ad key is in place; if it writes any of the same keys, its
            // values replace the ones set above.
            GlDataManager.putCommonProperties(commonObject);

            // toString(4) pretty-prints with a four-space indent and can throw JSONException, so
            // it stays inside the try like the puts.
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAdLoadStart -> eventName=ad_load_start, params=" + commonObject.toString(4));
            }
            // Reached only if every put above succeeded; any exception before this line skips the
            // event.
            GlDataManager.thinking.eventTracking("ad_load_start", commonObject);

        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdLoadStart: error " + e.getMessage());
            }
        }
    }

    /**
     * 广告加载结束打点（成功）
     */
    public static void reportAdLoadEndSuccess(UnitAdInfo unitAdInfo) {
        // Success half of ad_load_end. reportAdLoadEndFail sends the same event name, and the two
        // are told apart only by load_status: 1 here and 0 there. A null ad info sends nothing.
        if (unitAdInfo == null) return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_series_id", NasaAdTrackDataHelper.getSeriesId(unitAdInfo));
            jsonObject.put("s_ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            jsonObject.put("s_ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            jsonObject.put("s_ad_unit", unitAdInfo.getAdUnitId());
            jsonObject.put("x_ad_unit_index", NasaAdTrackDataHelper.getUnitIndex(unitAdInfo));
            jsonObject.put("session_load_cnt", NasaAdTrackDataHelper.getSessionLoadCnt(unitAdInfo));
            jsonObject.put("s_ad_load_type", unitAdInfo.getLoadType().getValue());

            jsonObject.put("load_status", 1);
            jsonObject.put("ad_network", unitAdInfo.getNetworkName() != null ? unitAdInfo.getNetworkName() : "");
            jsonObject.put("s_ad_create_id", unitAdInfo.getCreativeId() != null ? unitAdInfo.getCreativeId() : "");
            jsonObject.put("corridor_floor", unitAdInfo.getReportFloorPrice());

            // ecpm is revenue per thousand, computed through BigDecimal and sent as a string: a
            // revenue of 0.0012345678 becomes 1.2345678, which rounds half up to five places as
            // "1.23457". Zero or negative revenue leaves the key out.
            if (unitAdInfo.getAdRevenue() > 0) {
                jsonObject.put("ecpm", BigDecimal.valueOf(unitAdInfo.getAdRevenue() * 1000)
                        .setScale(5, RoundingMode.HALF_UP).toString());
            }
            // Elapsed load time is the current wall clock minus the start time stored on the ad
            // info. The start time must be set before the load begins: a start 1500 ms earlier
            // gives 1500.
            jsonObject.put("load_time", System.currentTimeMillis() - unitAdInfo.getLoadStartTime());

            // Only negative latencies are omitted, so a measured latency of zero is still sent.
            if (unitAdInfo.getRequestLatencyMillis() >= 0) {
                jsonObject.put("ad_request_latency", unitAdInfo.getRequestLatencyMillis());
            }
            if (unitAdInfo.getWaterfallLatencyMillis() >= 0) {
                jsonObject.put("ad_waterfall_latency", unitAdInfo.getWaterfallLatencyMillis());
            }

            // ad_keyword is "n" when VSPUtils has no keyword list, otherwise List.toString output
            // such as "[sports, news]"; an empty list gives "[]".
            List<String> keywords = VSPUtils.getInstance().getKeywords();
            jsonObject.put("ad_keyword", keywords == null ? "n" : keywords.toString());

            jsonObject.put("ad_floor_price", unitAdInfo.getReportFloorPrice());
            jsonObject.put("ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            jsonObject.put("ad_unit_id", unitAdInfo.getAdUnitId());
            jsonObject.put("ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));

            // putAdSegment gets the object after all ad keys are set and before common properties
            // are applied.
            VSPUtils.getInstance().putAdSegment(jsonObject);

            // This call has its own try, so a failure in it still lets the event go out. In
            // reportAdLoadStart a failure at the same step stops the event.
            try { GlDataManager.putCommonProperties(jsonObject); } catch (Exception ignored) {}

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAdLoadEndSuccess -> eventName=ad_load_end, params=" + jsonObject.toString(4));
            }
            GlDataManager.thinking.eventTracking("ad_load_end", jsonObject);

        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdLoadEndSuccess exception: " + e.getMessage());
            }
        }
    }

    /**
     * 广告加载结束打点（失败）
     */
    public static void reportAdLoadEndFail(UnitAdInfo unitAdInfo) {
        // Failure half of ad_load_end. It has the same keys as the success event except ecpm and
        // creative id, and it adds s_ad_msg. A null ad info sends nothing.
        if (unitAdInfo == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_series_id", NasaAdTrackDataHelper.getSeriesId(unitAdInfo));
            jsonObject.put("s_ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            jsonObject.put("s_ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            jsonObject.put("s_ad_unit", unitAdInfo.getAdUnitId());
            jsonObject.put("x_ad_unit_index", NasaAdTrackDataHelper.getUnitIndex(unitAdInfo));
            jsonObject.put("session_load_cnt", NasaAdTrackDataHelper.getSessionLoadCnt(unitAdInfo));
            jsonObject.put("s_ad_load_type", unitAdInfo.getLoadType().getValue());
            jsonObject.put("load_status", 0);
            // An empty string stands in for a null network, so ad_network is present in every
            // load-end event.
            jsonObject.put("ad_network", unitAdInfo.getNetworkName() != null ? unitAdInfo.getNetworkName() : "");

            // corridor_floor and ad_floor_price below carry the same getReportFloorPrice value, as
            // in the success event.
            jsonObject.put("corridor_floor", unitAdInfo.getReportFloorPrice());
            jsonObject.put("load_time", System.currentTimeMillis() - unitAdInfo.getLoadStartTime());

            if (unitAdInfo.getRequestLatencyMillis() >= 0) {
                jsonObject.put("ad_request_latency", unitAdInfo.getRequestLatencyMillis());
            }
            if (unitAdInfo.getWaterfallLatencyMillis() >= 0) {
                jsonObject.put("ad_waterfall_latency", unitAdInfo.getWaterfallLatencyMillis());
            }

            // Same keyword rule as the success event: "n" for no list, else the list's toString.
            List<String> cachedKeywords = VSPUtils.getInstance().getKeywords();
            jsonObject.put("ad_keyword", cachedKeywords == null ? "n" : cachedKeywords.toString());

            jsonObject.put("ad_floor_price", unitAdInfo.getReportFloorPrice());
            jsonObject.put("ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            jsonObject.put("ad_unit_id", unitAdInfo.getAdUnitId());
            jsonObject.put("ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));

            VSPUtils.getInstance().putAdSegment(jsonObject);

            // s_ad_msg is added after putAdSegment and is always present, as an empty string when
            // no error was recorded.
            jsonObject.put("s_ad_msg", unitAdInfo.getLastError() != null ? unitAdInfo.getLastError() : "");

            try { GlDataManager.putCommonProperties(jsonObject); } catch (Exception ignored) {}

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAdLoadEndFail -> eventName=ad_load_end, params=" + jsonObject.toString(4));
            }
            GlDataManager.thinking.eventTracking("ad_load_end", jsonObject);

        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdLoadEndFail exception: " + e.getMessage());
            }
        }
    }

    /**
     * 广告加载失败打点
     */
    public static void reportAdLoadFail(UnitAdInfo unitAdInfo) {
        if (unitAdInfo == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_moudle_version", "1.0.1");
            jsonObject.put("s_ad_series_id", NasaAdTrackDataHelper.getSeriesId(unitAdInfo));
            jsonObject.put("s_ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            jsonObject.put("s_ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            jsonObject.put("s_ad_unit", unitAdInfo.getAdUnitId());
            jsonObject.put("x_ad_unit_index", NasaAdTrackDataHelper.getUnitIndex(unitAdInfo));
            jsonObject.put("session_load_cnt", NasaAdTrackDataHelper.getSessionLoadCnt(unitAdInfo));
            jsonObject.put("s_ad_load_type", unitAdInfo.getLoadType().getValue());

            // 个性化参数
            if (!TextUtils.isEmpty(unitAdInfo.getApplovinFailNum())) {
                // TextUtils.isEmpty treats null and "" alike, so the fail count and the error
                // message are each left out in both cases.
                jsonObject.put("s_ad_load_fail_num_test", unitAdInfo.getApplovinFailNum());
            }
            if (!TextUtils.isEmpty(unitAdInfo.getLastError())) {
                jsonObject.put("s_ad_msg", unitAdInfo.getLastError());
            }

            // Not wrapped in its own try here: a failure in common properties aborts the whole
            // s_ad_load_fail_test event.
            GlDataManager.putCommonProperties(jsonObject);

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAdLoadFail -> eventName=s_ad_load_fail_test, params=" + jsonObject.toString(4));
            }
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", jsonObject);

        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdLoadFail: error " + e.getMessage());
            }
        }
    }

    /**
     * 广告播放开始打点
     */
    public static void reportAdShowStart(UnitAdInfo unitAdInfo) {
        // Emits ad_show_start. Only JSONException is caught, so an unchecked exception from the
        // helpers or the tracker reaches the caller instead of being logged.
        if (unitAdInfo == null) {
            return;
        }

        try {
            JSONObject commonObject = new JSONObject();
            commonObject.put("s_moudle_version", "1.0.1");
            commonObject.put("s_ad_series_id", NasaAdTrackDataHelper.getSeriesId(unitAdInfo));
            commonObject.put("s_ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            commonObject.put("s_ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            commonObject.put("s_ad_unit", unitAdInfo.getAdUnitId());
            commonObject.put("x_ad_unit_index", NasaAdTrackDataHelper.getUnitIndex(unitAdInfo));

            // Before common properties the scene goes under s_ad_sceneid; after them it is written
            // again under ad_scene_id, so both keys carry the same scene.
            if (unitAdInfo.getNetworkName() != null) {
                commonObject.put("ad_network", unitAdInfo.getNetworkName());
            }
            if (unitAdInfo.getSceneIDStr() != null) {
                commonObject.put("s_ad_sceneid", unitAdInfo.getSceneIDStr());
            }
            // 个性化参数
            if (unitAdInfo.getNetworkPlacement() != null) {
                commonObject.put("ad_placement", unitAdInfo.getNetworkPlacement());
            }

            if (unitAdInfo.getCreativeId() != null) {
                commonObject.put("s_ad_create_id", unitAdInfo.getCreativeId());
            }

            // Keys put after this line (ad_unit_id, ad_type, the repeated network and scene) are
            // written after whatever this call does to the object, so they win over any same-named
            // key it sets.
            try { GlDataManager.putCommonProperties(commonObject); } catch (Exception ignored) {}

            commonObject.put("ad_unit_id", unitAdInfo.getAdUnitId());
            commonObject.put("ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            // Re-putting ad_network after common properties keeps the ad's own network name in the
            // event even if that call wrote a different value.
            if (unitAdInfo.getNetworkName() != null) {
                commonObject.put("ad_network", unitAdInfo.getNetworkName());
            }
            if (unitAdInfo.getSceneIDStr() != null) {
                commonObject.put("ad_scene_id", unitAdInfo.getSceneIDStr());
            }

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAdShowStart -> eventName=ad_show_start, params=" + commonObject.toString(4));
            }
            GlDataManager.thinking.eventTracking("ad_show_start", commonObject);

        } catch (JSONException e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdShowStart: error " + e.getMessage());
            }
        }
    }

    /**
     * 广告播放准备就绪打点
     */
    public static void reportAdShowReady(UnitAdInfo unitAdInfo) {
        // Emits ad_show_ready with the same structure and catch scope as ad_show_start, plus a
        // ready flag and the plan.
        if (unitAdInfo == null) {
            return;
        }

        try {
            JSONObject commonObject = new JSONObject();
            commonObject.put("s_moudle_version", "1.0.1");
            commonObject.put("s_ad_series_id", NasaAdTrackDataHelper.getSeriesId(unitAdInfo));
            commonObject.put("s_ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            commonObject.put("s_ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            commonObject.put("s_ad_unit", unitAdInfo.getAdUnitId());
            commonObject.put("x_ad_unit_index", NasaAdTrackDataHelper.getUnitIndex(unitAdInfo));

            if (unitAdInfo.getNetworkName() != null) {
                commonObject.put("ad_network", unitAdInfo.getNetworkName());
            }
            if (unitAdInfo.getSceneIDStr() != null) {
                commonObject.put("s_ad_sceneid", unitAdInfo.getSceneIDStr());
            }
            // 个性化参数
            if (unitAdInfo.getNetworkPlacement() != null) {
                commonObject.put("ad_placement", unitAdInfo.getNetworkPlacement());
            }
            // "ready".equals is null-safe: only the exact string "ready" gives 1, while null or
            // any other value gives 0. The same flag is sent again as is_ready after common
            // properties.
            commonObject.put("s_ad_ready", "ready".equals(unitAdInfo.getIsReady()) ? 1 : 0);

            if (unitAdInfo.getCreativeId() != null) {
                commonObject.put("s_ad_create_id", unitAdInfo.getCreativeId());
            }
            try { GlDataManager.putCommonProperties(commonObject); } catch (Exception ignored) {}

            // Plan, unit, type, ready flag, network and scene set here are applied after common
            // properties, so they override any same keys that call wrote.
            commonObject.put("ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            commonObject.put("ad_unit_id", unitAdInfo.getAdUnitId());
            commonObject.put("ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            commonObject.put("is_ready", "ready".equals(unitAdInfo.getIsReady()) ? 1 : 0);
            if (unitAdInfo.getNetworkName() != null) {
                commonObject.put("ad_network", unitAdInfo.getNetworkName());
            }
            if (unitAdInfo.getSceneIDStr() != null) {
                commonObject.put("ad_scene_id", unitAdInfo.getSceneIDStr());
            }

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAdShowReady -> eventName=ad_show_ready, params=" + commonObject.toString(4));
            }
            GlDataManager.thinking.eventTracking("ad_show_ready", commonObject);

        } catch (JSONException e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdShowReady: error " + e.getMessage());
            }
        }
    }

    /**
     * 广告展示失败打点
     */
    public static void reportAdShowFail(UnitAdInfo unitAdInfo) {
        // Emits s_ad_show_fail. Network, creative id and message are always present, as empty
        // strings when null, while review id and scene appear only when set. A null ad info sends
        // nothing.
        if (unitAdInfo == null) {
            return;
        }

        try {
            JSONObject adObject = new JSONObject();
            adObject.put("s_moudle_version", "1.0.1");
            adObject.put("s_ad_series_id", NasaAdTrackDataHelper.getSeriesId(unitAdInfo));
            adObject.put("s_ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            adObject.put("s_ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            adObject.put("x_ad_unit_index", NasaAdTrackDataHelper.getUnitIndex(unitAdInfo));
            adObject.put("ad_network", unitAdInfo.getNetworkName() != null ? unitAdInfo.getNetworkName() : "");
            adObject.put("s_ad_unit", unitAdInfo.getAdUnitId());
            adObject.put("s_ad_create_id", unitAdInfo.getCreativeId() != null ? unitAdInfo.getCreativeId() : "");
            if (!TextUtils.isEmpty(unitAdInfo.getAdCreateReviewId())) {
                adObject.put("s_ad_review_id", unitAdInfo.getAdCreateReviewId());
            }
            adObject.put("s_ad_msg", unitAdInfo.getLastError() != null ? unitAdInfo.getLastError() : "");
            if (unitAdInfo.getSceneIDStr() != null) {
                adObject.put("s_ad_sceneid", unitAdInfo.getSceneIDStr());
            }

            try { GlDataManager.putCommonProperties(adObject); } catch (Exception ignored) {}

            // s_ad_source is set after common properties and repeats the network name already held
            // in ad_network; it is left out when the network is null.
            if (unitAdInfo.getNetworkName() != null) {
                adObject.put("s_ad_source", unitAdInfo.getNetworkName());
            }

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAdShowFail -> eventName=s_ad_show_fail, params=" + adObject.toString(4));
            }
            GlDataManager.thinking.eventTracking("s_ad_show_fail", adObject);

        } catch (JSONException e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdShowFail: error " + e.getMessage());
            }
        }
    }

    /**
     * 广告点击打点
     */
    public static void reportAdClick(UnitAdInfo unitAdInfo) {
        // Emits s_ad_click with the same keys as the show-fail event but without s_ad_msg.
        // reportBannerClick sends the same event name with a different banner-only key set.
        if (unitAdInfo == null) {
            return;
        }

        try {
            JSONObject adObject = new JSONObject();
            adObject.put("s_moudle_version", "1.0.1");
            adObject.put("s_ad_series_id", NasaAdTrackDataHelper.getSeriesId(unitAdInfo));
            adObject.put("s_ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            adObject.put("s_ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            adObject.put("x_ad_unit_index", NasaAdTrackDataHelper.getUnitIndex(unitAdInfo));
            adObject.put("ad_network", unitAdInfo.getNetworkName() != null ? unitAdInfo.getNetworkName() : "");
            adObject.put("s_ad_unit", unitAdInfo.getAdUnitId());
            adObject.put("s_ad_create_id", unitAdInfo.getCreativeId() != null ? unitAdInfo.getCreativeId() : "");
            if (!TextUtils.isEmpty(unitAdInfo.getAdCreateReviewId())) {
                adObject.put("s_ad_review_id", unitAdInfo.getAdCreateReviewId());
            }
            if (unitAdInfo.getSceneIDStr() != null) {
                adObject.put("s_ad_sceneid", unitAdInfo.getSceneIDStr());
            }

            try { GlDataManager.putCommonProperties(adObject); } catch (Exception ignored) {}

            if (unitAdInfo.getNetworkName() != null) {
                adObject.put("s_ad_source", unitAdInfo.getNetworkName());
            }

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAdClick -> eventName=s_ad_click, params=" + adObject.toString(4));
            }
            GlDataManager.thinking.eventTracking("s_ad_click", adObject);

        } catch (JSONException e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdClick: error " + e.getMessage());
            }
        }
    }

    /**
     * 广告关闭打点
     */
    public static void reportAdClose(UnitAdInfo unitAdInfo, WAdConfig wAdConfig) {
        // Emits s_ad_closed. wAdConfig is optional: when it is null the config adds nothing and
        // the event is still sent.
        if (unitAdInfo == null) {
            return;
        }

        try {
            JSONObject adObject = new JSONObject();
            adObject.put("s_moudle_version", "1.0.1");
            adObject.put("s_ad_series_id", NasaAdTrackDataHelper.getSeriesId(unitAdInfo));
            adObject.put("s_ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            adObject.put("s_ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            adObject.put("x_ad_unit_index", NasaAdTrackDataHelper.getUnitIndex(unitAdInfo));
            adObject.put("ad_network", unitAdInfo.getNetworkName() != null ? unitAdInfo.getNetworkName() : "");
            adObject.put("s_ad_unit", unitAdInfo.getAdUnitId());
            adObject.put("s_ad_create_id", unitAdInfo.getCreativeId() != null ? unitAdInfo.getCreativeId() : "");
            if (!TextUtils.isEmpty(unitAdInfo.getAdCreateReviewId())) {
                adObject.put("s_ad_review_id", unitAdInfo.getAdCreateReviewId());
            }
            if (unitAdInfo.getSceneIDStr() != null) {
                adObject.put("s_ad_sceneid", unitAdInfo.getSceneIDStr());
            }

            // The config gets the object after the ad keys are set and before s_ad_id and common
            // properties, so any of its keys that share a name with those later keys are
            // overwritten.
            if (wAdConfig != null) {
                wAdConfig.setAdqInfo(adObject);
            }

            // Reading the cached ad id has its own try, so a failure only omits s_ad_id and the
            // close event still goes out.
            try {
                String cachedAdId = VSPUtils.getInstance().getsAdId();
                if (!TextUtils.isEmpty(cachedAdId)) {
                    adObject.put("s_ad_id", cachedAdId);
                }
            } catch (Exception ignored) {}

            try { GlDataManager.putCommonProperties(adObject); } catch (Exception ignored) {}

            if (unitAdInfo.getNetworkName() != null) {
                adObject.put("s_ad_source", unitAdInfo.getNetworkName());
            }

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAdClose -> eventName=s_ad_closed, params=" + adObject.toString(4));
            }
            GlDataManager.thinking.eventTracking("s_ad_closed", adObject);

        } catch (JSONException e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdClose: error " + e.getMessage());
            }
        }
    }

    /**
     * 广告展示成功打点
     */
    public static void reportAdShowSuccess(UnitAdInfo unitAdInfo) {
        // Emits s_ad_show_success with the same keys and null rules as the click event.
        if (unitAdInfo == null) {
            return;
        }

        try {
            JSONObject adObject = new JSONObject();
            adObject.put("s_moudle_version", "1.0.1");
            adObject.put("s_ad_series_id", NasaAdTrackDataHelper.getSeriesId(unitAdInfo));
            adObject.put("s_ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            adObject.put("s_ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            adObject.put("x_ad_unit_index", NasaAdTrackDataHelper.getUnitIndex(unitAdInfo));
            adObject.put("ad_network", unitAdInfo.getNetworkName() != null ? unitAdInfo.getNetworkName() : "");
            adObject.put("s_ad_unit", unitAdInfo.getAdUnitId());
            adObject.put("s_ad_create_id", unitAdInfo.getCreativeId() != null ? unitAdInfo.getCreativeId() : "");

            if (!TextUtils.isEmpty(unitAdInfo.getAdCreateReviewId())) {
                adObject.put("s_ad_review_id", unitAdInfo.getAdCreateReviewId());
            }
            if (unitAdInfo.getSceneIDStr() != null) {
                adObject.put("s_ad_sceneid", unitAdInfo.getSceneIDStr());
            }

            try { GlDataManager.putCommonProperties(adObject); } catch (Exception ignored) {}

            if (unitAdInfo.getNetworkName() != null) {
                adObject.put("s_ad_source", unitAdInfo.getNetworkName());
            }

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAdShowSuccess -> eventName=s_ad_show_success, params=" + adObject.toString(4));
            }
            GlDataManager.thinking.eventTracking("s_ad_show_success", adObject);

        } catch (JSONException e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdShowSuccess: error " + e.getMessage());
            }
        }
    }

    /**
     * 广告播放结束打点
     */
    public static void reportAdShowEnd(UnitAdInfo unitAdInfo) {
        // Emits ad_show_end with the show duration and end reason. The payload is smaller than the
        // other show events: it has no series id, plan or module version.
        if (unitAdInfo == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // show_time is sent exactly as stored on the ad info; this method does not measure it.
            jsonObject.put("show_time", unitAdInfo.getShowTime());
            jsonObject.put("ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            if (unitAdInfo.getNetworkName() != null) {
                jsonObject.put("ad_network", unitAdInfo.getNetworkName());
            }
            if (unitAdInfo.getNetworkPlacement() != null) {
                jsonObject.put("ad_placement", unitAdInfo.getNetworkPlacement());
            }
            jsonObject.put("ad_unit_id", unitAdInfo.getAdUnitId());
            if (unitAdInfo.getSceneIDStr() != null) {
                jsonObject.put("ad_scene_id", unitAdInfo.getSceneIDStr());
            }

            // A null or empty end type is reported as "close", so end_type is always present.
            String endType = unitAdInfo.getEndType();
            if (TextUtils.isEmpty(endType)) {
                endType = "close";
            }
            jsonObject.put("end_type", endType);

            try { GlDataManager.putCommonProperties(jsonObject); } catch (Exception ignored) {}

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAdShowEnd -> eventName=ad_show_end, params=" + jsonObject.toString(4));
            }
            // This event goes through PrisaVan, not the thinking channel that the other show events
            // use.
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", jsonObject);

        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdShowEnd exception: " + e.getMessage());
            }
        }
    }

    /**
     * 上报广告收益
     */
    public static void reportAppLovinSdkAdRevenue(UnitAdInfo unitAdInfo) {
        // Reports the revenue of one impression under the event name appLovin_sdk_ad_revenue. A
        // null ad info sends nothing.
        if (unitAdInfo == null) return;

        try {
            if (String.valueOf(unitAdInfo.getAdRevenue()).equals("-1")) return;
            // Zero or negative revenue returns without sending anything.
            if (unitAdInfo.getAdRevenue() <= 0) return;

            // The country code is taken from NasaMaxSDK whatever the platform; a null or empty
            // code becomes "".
            String countryCode = NasaMaxSDK.getCountryCode();
            if (countryCode == null || countryCode.isEmpty()) countryCode = "";

            // The format comes from getAdFormat, not getAdTypeString, and in the non-max branch it
            // is also sent as s_ad_type.
            String adFormat = NasaAdTrackDataHelper.getAdFormat(unitAdInfo);
            double revenue = unitAdInfo.getAdRevenue();

            // Every string below except adUnitId is replaced by "" when null, so only the unit id
            // can reach the tracker as null.
            String networkName = unitAdInfo.getNetworkName() != null ? unitAdInfo.getNetworkName() : "";
            String adUnitId = unitAdInfo.getAdUnitId();
            String placement = unitAdInfo.getNetworkPlacement() != null ? unitAdInfo.getNetworkPlacement() : "";
            String creativeId = unitAdInfo.getCreativeId() != null ? unitAdInfo.getCreativeId() : "";
            String reviewId = unitAdInfo.getAdCreateReviewId() != null ? unitAdInfo.getAdCreateReviewId() : "";

            String platform = unitAdInfo.getPlatform();

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAppLovinSdkAdRevenue -> eventName=appLovin_sdk_ad_revenue, revenue=" + revenue +
                        ", countryCode=" + countryCode +
                        ", networkName=" + networkName +
                        ", adUnitId=" + adUnitId +
                        ", adFormat=" + adFormat +
                        ", placement=" + placement +
                        ", creativeId=" + creativeId +
                        ", adCreateReviewId=" + reviewId +
                        ", platform=" + platform);
            }

            // The platform match is exact and case-sensitive. "max" goes through the tracker's
            // adRevenue call with positional arguments, while any other value, null included,
            // builds a JSON event with the same event name.
            if ("max".equals(platform)) {
                // MAX 平台：通过 adRevenue 接口上报
                GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", revenue, countryCode,
                        networkName, adUnitId, adFormat, placement, creativeId, reviewId);
            } else {
                // 其他平台：组装参数后通过事件上报
                JSONObject jsonObject = new JSONObject();
                // Several values are sent under two names (networkName and ad_network, adUnitId
                // and s_ad_unit, adFormat and s_ad_type) so that this event carries both sets of
                // keys.
                jsonObject.put("revenue", revenue);
                jsonObject.put("countryCode", countryCode);
                jsonObject.put("networkName", networkName);
                jsonObject.put("adUnitId", adUnitId);
                jsonObject.put("adFormat", adFormat);
                jsonObject.put("ad_network", networkName);
                jsonObject.put("s_ad_unit", adUnitId);
                jsonObject.put("s_ad_type", adFormat);
                jsonObject.put("placement", placement);
                
                if (creativeId != null) {
                    jsonObject.put("s_ad_create_id", creativeId);
                } else {
                    jsonObject.put("s_ad_create_id", "null");
                }

                if (reviewId != null) {
                    jsonObject.put("s_ad_review_id", reviewId);
                } else {
                    jsonObject.put("s_ad_review_id", "null");
                }
                
                // sceneID and s_ad_sceneid carry the same scene and are both left out when it is
                // null.
                if (unitAdInfo.getSceneIDStr() != null) {
                    jsonObject.put("sceneID", unitAdInfo.getSceneIDStr());
                    jsonObject.put("s_ad_sceneid", unitAdInfo.getSceneIDStr());
                }
                
                // 添加平台标识
                if ("pangle".equals(platform)) {
                    // Only the exact platform "pangle" is tagged here and "bigo" in the next
                    // branch; any other non-max platform sends no s_ad_extra_platform key.
                    jsonObject.put("s_ad_extra_platform", "pangle");
                } else if ("bigo".equals(platform)) {
                    jsonObject.put("s_ad_extra_platform", "bigo");
                }

                if (NasaSetting.enableLog()) {
                    Log.d(TAG, "reportAppLovinSdkAdRevenue (direct platform) -> eventName=appLovin_sdk_ad_revenue, properties=" + jsonObject.toString(4));
                }
                GlDataManager.thinking.eventTracking("appLovin_sdk_ad_revenue", jsonObject);
            }

        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAppLovinSdkAdRevenue exception: " + e.getMessage());
            }
        }
    }

    /**
     * 广告业务逻辑使用情况打点（准备就绪）
     */
    public static void reportAdShowActionReady(UnitAdInfo unitAdInfo) {
        // Emits s_ad_show_action for a ready ad. reportAdShowActionDefault sends the same event
        // name for loading or not-ready ads, so the s_ad_ready value is what separates the two
        // cases.
        if (unitAdInfo == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_ad_series_id", NasaAdTrackDataHelper.getSeriesId(unitAdInfo));
            jsonObject.put("s_ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            jsonObject.put("s_ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            jsonObject.put("s_ad_ready", "ready");
            jsonObject.put("s_ad_unit", unitAdInfo.getAdUnitId());
            jsonObject.put("x_ad_unit_index", NasaAdTrackDataHelper.getUnitIndex(unitAdInfo));
            jsonObject.put("ad_network", unitAdInfo.getNetworkName() != null ? unitAdInfo.getNetworkName() : "");
            if (unitAdInfo.getCreativeId() != null) {
                jsonObject.put("s_ad_create_id", unitAdInfo.getCreativeId());
            }

            // s_ad_cache_state is always an empty string in this event.
            jsonObject.put("s_ad_cache_state", "");

            if (!TextUtils.isEmpty(unitAdInfo.getLastError())) {
                jsonObject.put("s_ad_msg", unitAdInfo.getLastError());
            }

            jsonObject.put("s_moudle_version", "1.0.1");
            // s_ad_userway is the stored s_ad_numway value, or "n" when nothing is stored.
            jsonObject.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            // The ready load time is sent as is, zero included; the default variant sends its load
            // time only when it is positive.
            jsonObject.put("s_ad_loadingtime", unitAdInfo.getReadyLoadTime());

            // The network type is read fresh, stored back into VSPUtils as a side effect, and
            // sent. When there is no application or the lookup throws, the key is left out and the
            // event continues.
            Application app = NasaAdFlowService.getApplication();
            if (app != null) {
                try {
                    String networkType = EmmInitInfoUtils.getNetworkType(app);
                    VSPUtils.getInstance().setNetworkType(networkType);
                    jsonObject.put("s_network_state", networkType);
                } catch (Exception ignored) {}
            }

            // s_ad_show_times is always 0 from this method.
            jsonObject.put("s_ad_show_times", 0);

            // Prices from the selection result are multiplied by 1000 and each one is sent only
            // when positive: a win price of 0.0025 goes out as 2.5.
            NasaShowSelectionResult showPriceInfoReady = unitAdInfo.getShowPriceInfo();
            if (showPriceInfoReady != null) {
                if (showPriceInfoReady.getWinPrice() > 0) {
                    jsonObject.put("s_ad_win_price", showPriceInfoReady.getWinPrice() * 1000);
                }
                // Low price, high price and the high-show node are sent only when the result holds
                // more than one price. A null node id throws on isEmpty, and the outer catch then
                // drops the whole event.
                if (showPriceInfoReady.hasMultiplePrices()) {
                    if (showPriceInfoReady.getLowPrice() > 0) {
                        jsonObject.put("s_ad_lowprice", showPriceInfoReady.getLowPrice() * 1000);
                    }
                    if (showPriceInfoReady.getHighPrice() > 0) {
                        jsonObject.put("s_ad_highprice", showPriceInfoReady.getHighPrice() * 1000);
                    }
                    if (!showPriceInfoReady.getHighShowNodeId().isEmpty()) {
                        jsonObject.put("s_ad_high_show", showPriceInfoReady.getHighShowNodeId());
                    }
                }
                // The cache count falls back to 0 when the ad info has no selection result.
                jsonObject.put("s_ad_cache_num", showPriceInfoReady.getCacheNum());
            } else {
                jsonObject.put("s_ad_cache_num", 0);
            }

            try { GlDataManager.putCommonProperties(jsonObject); } catch (Exception ignored) {}

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAdShowActionReady -> eventName=s_ad_show_action, params=" + jsonObject.toString(4));
            }
            GlDataManager.thinking.eventTracking("s_ad_show_action", jsonObject);

        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdShowActionReady exception: " + e.getMessage());
            }
        }
    }

    /**
     * 广告业务逻辑使用情况打点（默认或加载中）
     */
    public static void reportAdShowActionDefault(UnitAdInfo unitAdInfo) {
        // Emits s_ad_show_action for an ad that is not ready. s_ad_ready is "loading" while
        // isLoading() is true and "default" otherwise.
        if (unitAdInfo == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_ad_series_id", NasaAdTrackDataHelper.getSeriesId(unitAdInfo));
            jsonObject.put("s_ad_plan", NasaAdTrackDataHelper.getAdPlanValue(unitAdInfo));
            jsonObject.put("s_ad_type", NasaAdTrackDataHelper.getAdTypeString(unitAdInfo));
            // Unlike the ready variant, this one sends s_ad_sceneid and does not send
            // x_ad_unit_index or s_ad_loadingtime at zero.
            if (unitAdInfo.getSceneIDStr() != null) {
                jsonObject.put("s_ad_sceneid", unitAdInfo.getSceneIDStr());
            }
            jsonObject.put("s_ad_unit", unitAdInfo.getAdUnitId());
            jsonObject.put("ad_network", unitAdInfo.getNetworkName() != null ? unitAdInfo.getNetworkName() : "");
            if (unitAdInfo.getCreativeId() != null) {
                jsonObject.put("s_ad_create_id", unitAdInfo.getCreativeId());
            }

            jsonObject.put("s_ad_cache_state", "");

            // s_ad_msg may be written here and again in the not-loading branch with the same
            // getLastError value, so a loading ad with an error still carries the message.
            if (!TextUtils.isEmpty(unitAdInfo.getLastError())) {
                jsonObject.put("s_ad_msg", unitAdInfo.getLastError());
            }

            jsonObject.put("s_moudle_version", "1.0.1");

            Application app = NasaAdFlowService.getApplication();
            if (app != null) {
                try {
                    String networkType = EmmInitInfoUtils.getNetworkType(app);
                    VSPUtils.getInstance().setNetworkType(networkType);
                    jsonObject.put("s_network_state", networkType);
                } catch (Exception ignored) {}
            }

            String readyStatus;
            long loadTime;

            // Both branches read getCurrentLoadTime and send it only when positive, so a value of
            // 0 or below leaves s_ad_loadingtime out.
            if (unitAdInfo.isLoading()) {
                readyStatus = "loading";
                loadTime = unitAdInfo.getCurrentLoadTime();
                if (loadTime > 0) {
                    jsonObject.put("s_ad_loadingtime", loadTime);
                }
            } else {
                readyStatus = "default";
                loadTime = unitAdInfo.getCurrentLoadTime();
                if (loadTime > 0) {
                    jsonObject.put("s_ad_loadingtime", loadTime);
                }
                String errorInfo = unitAdInfo.getLastError();
                if (!TextUtils.isEmpty(errorInfo)) {
                    jsonObject.put("s_ad_msg", errorInfo);
                }
            }

            jsonObject.put("s_ad_ready", readyStatus);
            jsonObject.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            // As in the ready variant, the show count is always 0.
            jsonObject.put("s_ad_show_times", 0);

            String networkName = unitAdInfo.getNetworkName();
            jsonObject.put("ad_network", networkName != null ? networkName : "");

            // Same price mapping as the ready variant: positive prices times 1000, the multi-price
            // keys only when hasMultiplePrices is true, and a cache count of 0 without a result.
            NasaShowSelectionResult showPriceInfoDefault = unitAdInfo.getShowPriceInfo();
            if (showPriceInfoDefault != null) {
                if (showPriceInfoDefault.getWinPrice() > 0) {
                    jsonObject.put("s_ad_win_price", showPriceInfoDefault.getWinPrice() * 1000);
                }
                if (showPriceInfoDefault.hasMultiplePrices()) {
                    if (showPriceInfoDefault.getLowPrice() > 0) {
                        jsonObject.put("s_ad_lowprice", showPriceInfoDefault.getLowPrice() * 1000);
                    }
                    if (showPriceInfoDefault.getHighPrice() > 0) {
                        jsonObject.put("s_ad_highprice", showPriceInfoDefault.getHighPrice() * 1000);
                    }
                    if (!showPriceInfoDefault.getHighShowNodeId().isEmpty()) {
                        jsonObject.put("s_ad_high_show", showPriceInfoDefault.getHighShowNodeId());
                    }
                }
                jsonObject.put("s_ad_cache_num", showPriceInfoDefault.getCacheNum());
            } else {
                jsonObject.put("s_ad_cache_num", 0);
            }

            try { GlDataManager.putCommonProperties(jsonObject); } catch (Exception ignored) {}

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportAdShowActionDefault -> eventName=s_ad_show_action, params=" + jsonObject.toString(4));
            }
            GlDataManager.thinking.eventTracking("s_ad_show_action", jsonObject);

        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportAdShowActionDefault exception: " + e.getMessage());
            }
        }
    }

    /**
     * Banner 展示失败打点
     */
    public static void reportBannerShowFail(WAdConfig wAdConfig, String errorInfo, String adPlan) {
        // Banner show failure, built from WAdConfig fields and caller arguments instead of
        // UnitAdInfo; a null config sends nothing.
        if (wAdConfig == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_moudle_version", "1.0.1");
            // The type is the fixed string "s_ad_type_banner", not a helper value.
            jsonObject.put("s_ad_type", "s_ad_type_banner");

            String networkName = wAdConfig.networkName != null ? wAdConfig.networkName : "";
            // The network goes under s_ad_source only; unlike the UnitAdInfo events, there is no
            // ad_network key here.
            jsonObject.put("s_ad_source", networkName);

            String adUnitId = wAdConfig.adUnitId != null ? wAdConfig.adUnitId : "";
            jsonObject.put("s_ad_unit", adUnitId);

            // The error message is sent only when it is non-null and non-empty.
            if (errorInfo != null && !errorInfo.isEmpty()) {
                jsonObject.put("s_ad_msg", errorInfo);
            }

            // The plan comes from the caller and is sent as "" when null, so the key is always
            // present.
            jsonObject.put("s_ad_plan", adPlan != null ? adPlan : "");

            try { GlDataManager.putCommonProperties(jsonObject); } catch (Exception ignored) {}

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportBannerShowFail -> eventName=s_ad_banner_show_fail, params=" + jsonObject.toString(4));
            }
            GlDataManager.thinking.eventTracking("s_ad_banner_show_fail", jsonObject);

        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportBannerShowFail exception: " + e.getMessage());
            }
        }
    }

    /**
     * Banner 广告收益上报
     */
    public static void reportBannerRevenue(WAdConfig wAdConfig, String adPlan, String adCreateReviewId, String adFormat) {
        // Banner revenue goes through the PrisaVan channel's hsAdBannerRevenue call, not the
        // thinking channel. A null config sends nothing.
        if (wAdConfig == null) {
            return;
        }

        try {
            if (String.valueOf(wAdConfig.adRevenue).equals("-1")) {
                return;
            }

            // Zero or negative revenue returns without sending anything.
            if (wAdConfig.adRevenue <= 0) {
                return;
            }

            // The country code is filled only when the caller's plan is exactly "max" and the MAX
            // SDK returns a non-empty code; every other plan sends "".
            String countryCode = "";
            if ("max".equals(adPlan)) {
                String maxCountryCode = NasaMaxSDK.getCountryCode();
                if (maxCountryCode != null && !maxCountryCode.isEmpty()) {
                    countryCode = maxCountryCode;
                }
            }

            double revenue = wAdConfig.adRevenue;
            String networkName = wAdConfig.networkName != null ? wAdConfig.networkName : "";
            String adUnitId = wAdConfig.adUnitId != null ? wAdConfig.adUnitId : "";
            // A null or empty format is sent as "BANNER".
            String adFormatValue = adFormat == null || adFormat.isEmpty() ? "BANNER" : adFormat;
            String adPlacement = wAdConfig.networkPlacement != null ? wAdConfig.networkPlacement : "";
            String creativeId = wAdConfig.adCreateId != null ? wAdConfig.adCreateId : "";
            String adPlanValue = adPlan != null ? adPlan : "";
            String adReviewCreativeIdValue = adCreateReviewId != null ? adCreateReviewId : "";

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportBannerRevenue -> eventName=hs_ad_banner_revenue, revenue=" + revenue +
                        ", countryCode=" + countryCode +
                        ", networkName=" + networkName +
                        ", adUnitId=" + adUnitId +
                        ", adFormat=" + adFormatValue +
                        ", placement=" + adPlacement +
                        ", adPlan=" + adPlanValue +
                        ", adReviewCreativeId=" + adReviewCreativeIdValue +
                        ", creativeId=" + creativeId);
            }

            // The arguments are positional, and their order here (placement, plan, review id,
            // creative id) differs from the thinking adRevenue call, so any change must match the
            // receiving method's parameter order.
            GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue", revenue, countryCode, networkName,
                    adUnitId, adFormatValue, adPlacement, adPlanValue, adReviewCreativeIdValue, creativeId);

        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportBannerRevenue exception: " + e.getMessage());
            }
        }
    }

    /**
     * Banner广告点击打点
     */
    public static void reportBannerClick(WAdConfig wAdConfig, String adPlan, String adCreateReviewId) {
        // Banner click sends s_ad_click, the same event name as reportAdClick, but without series
        // id, unit index or ad_network, and with the network under s_ad_source.
        if (wAdConfig == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_moudle_version", "1.0.1");
            jsonObject.put("s_ad_plan", adPlan != null ? adPlan : "");
            jsonObject.put("s_ad_type", "s_ad_type_banner");

            String networkName = wAdConfig.networkName != null ? wAdConfig.networkName : "";
            jsonObject.put("s_ad_source", networkName);

            String adUnitId = wAdConfig.adUnitId != null ? wAdConfig.adUnitId : "";
            jsonObject.put("s_ad_unit", adUnitId);

            // The creative id is sent whenever it is non-null, even when empty, while the review
            // id needs to be non-empty.
            if (wAdConfig.adCreateId != null) {
                jsonObject.put("s_ad_create_id", wAdConfig.adCreateId);
            }

            if (adCreateReviewId != null && !adCreateReviewId.isEmpty()) {
                jsonObject.put("s_ad_review_id", adCreateReviewId);
            }

            try { GlDataManager.putCommonProperties(jsonObject); } catch (Exception ignored) {}

            if (NasaSetting.enableLog()) {
                Log.d(TAG, "reportBannerClick -> eventName=s_ad_click, params=" + jsonObject.toString(4));
            }
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);

        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "reportBannerClick exception: " + e.getMessage());
            }
        }
    }
}

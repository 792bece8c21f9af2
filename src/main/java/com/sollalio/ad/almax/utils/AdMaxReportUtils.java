/*
 * Turns the lifecycle moments of MAX-mediated ads, from load start through show to close, into
 * analytics events. Each public static method builds a fresh JSONObject from the
 * IBaseAdTrackWrapper's identifiers, plus details from a MaxAd, MaxError or WAdConfig when one is
 * passed. Most methods then let GlDataManager.putCommonProperties add shared fields. The object
 * goes to GlDataManager.thinking.eventTracking, or to GlDataManager.PrisaVan.hseventTracking for
 * the two load-end reports. Failures are caught and dropped inside each method, but which
 * exception types are caught differs per method. The three show-action reports also bump
 * per-ad-type counters held on the KatAdALMaxAdapter singleton, so calling them changes shared
 * state as well as sending an event.
 */
package com.sollalio.ad.almax.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.AESdkConfig;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorSet;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorUpdate;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.IBaseAdTrackWrapper;
import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.sollalio.datareport.core.api.PeDataSDKEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own. The mutable state these methods touch lives elsewhere: show counters
 * on KatAdALMaxAdapter, the network type cached in VSPUtils, and the default-show counter on the
 * track wrapper.
 */
public class AdMaxReportUtils {
    private static final String TAG = "AdMaxReportUtils";


    /**
     * Sends the load-failure test event. The error code is added only when TextUtils.isEmpty is
     * false, so both null and "" skip it. The message is skipped only when null, so an empty
     * message is still sent. Every Exception is swallowed, including a NullPointerException from a
     * null trackWrapper.
     */
    public static void reportAdLoadFail(IBaseAdTrackWrapper trackWrapper, String errMsg, String errorCode) {
        try {
            JSONObject params = new JSONObject();
            // The same literal module version string is repeated in most other report methods of
            // this class, so the events agree only if every copy is edited together.
            params.put(PeDataSDKEvent.s_AD_MoudleVersion, "13.5.1.1");
            params.put(PeDataSDKEvent.s_AD_Key_SeriesId, trackWrapper.getSeriedId());
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, trackWrapper.getAdPlan());
            params.put(PeDataSDKEvent.S_AD_Key_AdType, trackWrapper.getAdType());
            params.put(PeDataSDKEvent.S_AD_Key_AdUnit, trackWrapper.getAdUnitId());
            params.put(PeDataSDKEvent.x_AD_Key_UnitIndex, trackWrapper.getUnitIndex());
            params.put(PeDataSDKEvent.AD_Key_SessionLoadCnt,trackWrapper.getSessionLoadCnt());
            params.put(PeDataSDKEvent.s_AD_Key_LoadType,trackWrapper.getLoadType());
            // Example: errorCode "204" is sent under the load-fail-number key, while errorCode ""
            // leaves that key out entirely.
            if (!TextUtils.isEmpty(errorCode)) {
                params.put(PeDataSDKEvent.s_AD_Key_LoadFailNumTest, errorCode);
            }
            if (errMsg != null) {
                params.put(PeDataSDKEvent.s_AD_Key_Msg, errMsg);
            }
            GlDataManager.putCommonProperties(params);
            GlDataManager.thinking.eventTracking(PeDataSDKEvent.S_AD_LOAD_FAIL_TEST, params);
        } catch (Exception e) {
        }
    }


    /**
     * Reports a load start. config, sourceSceneId and networkType are each optional, and a null
     * skips only its own key. trackWrapper is read without a check, so a null wrapper ends in the
     * catch-all and no event is sent.
     */
    public static void reportAdLoadStart( IBaseAdTrackWrapper trackWrapper, WAdConfig config, String sourceSceneId, String networkType) {
        try {
            JSONObject params = new JSONObject();
            params.put(PeDataSDKEvent.s_AD_MoudleVersion, "13.5.1.1");
            params.put(PeDataSDKEvent.s_AD_Key_SeriesId, trackWrapper.getSeriedId());
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, trackWrapper.getAdPlan());
            params.put(PeDataSDKEvent.S_AD_Key_AdType, trackWrapper.getAdType());
            params.put(PeDataSDKEvent.S_AD_Key_AdUnit, trackWrapper.getAdUnitId());
            params.put(PeDataSDKEvent.x_AD_Key_UnitIndex, trackWrapper.getUnitIndex());
            params.put(PeDataSDKEvent.AD_Key_SessionLoadCnt,trackWrapper.getSessionLoadCnt());
            params.put(PeDataSDKEvent.s_AD_Key_LoadType,trackWrapper.getLoadType());
            // Common properties are merged before the network, placement, scene and HS_ keys.
            // Because JSONObject.put replaces an existing mapping, any of those later keys also
            // present in the common set ends up with the value written below.
            GlDataManager.putCommonProperties(params);
            // config.networkName and config.networkPlacement are checked separately. A config with
            // only a network name still reports that name without a placement.
            if (null != config) {
                if (null != config.networkName) {
                    params.put(PeDataSDKEvent.HS_AD_NETWORK, config.networkName);
                }
                if (null != config.networkPlacement) {
                    params.put(PeDataSDKEvent.HS_AD_PLACEMENT, config.networkPlacement);
                }
            }
            if (null != sourceSceneId) {
                params.put(PeDataSDKEvent.HS_AD_SCENE_ID, sourceSceneId);
            }
            if (null != networkType) {
                // networkType is stored under a literal key rather than a PeDataSDKEvent constant,
                // so renaming constants does not affect it.
                params.put("ad_adunit_rprm", networkType);
            }
            // Ad type, plan and unit are written again under the HS_ key names, so both key
            // families carry the same values for this event.
            params.put(PeDataSDKEvent.HS_AD_TYPE, trackWrapper.getAdType());
            params.put(PeDataSDKEvent.HS_AD_PLAN, trackWrapper.getAdPlan());
            params.put(PeDataSDKEvent.HS_AD_UNIT_ID, trackWrapper.getAdUnitId());
            GlDataManager.thinking.eventTracking(PeDataSDKEvent.HS_AD_LOAD_START, params);
        } catch (Exception e) {
        }
    }

    /**
     * Reports a failed show. Only JSONException is caught here, so a null trackWrapper, maxAd or
     * error raises a NullPointerException that reaches the caller. Other values may be null:
     * JSONObject.put with a null value just leaves the key out.
     */
    public static void reportAdShowFail(IBaseAdTrackWrapper trackWrapper, MaxAd maxAd, MaxError error, String adReiwCreateId, String sceneId) {
        try {
            JSONObject params = new JSONObject();
            params.put(PeDataSDKEvent.s_AD_MoudleVersion, "13.5.1.1");
            params.put(PeDataSDKEvent.s_AD_Key_SeriesId, trackWrapper.getSeriedId());
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, trackWrapper.getAdPlan());
            params.put(PeDataSDKEvent.S_AD_Key_AdType, trackWrapper.getAdType());
            params.put(PeDataSDKEvent.x_AD_Key_UnitIndex, trackWrapper.getUnitIndex());
            params.put(PeDataSDKEvent.AD_Key_AdNetwork, maxAd.getNetworkName());
            params.put(PeDataSDKEvent.S_AD_Key_AdUnit, trackWrapper.getAdUnitId());
            params.put(PeDataSDKEvent.S_AD_Key_CreateId, maxAd.getCreativeId());
            params.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, adReiwCreateId);
            // The failure text comes from the MaxError message, not from the wrapper's stored fail
            // message used by the show-action reports.
            params.put(PeDataSDKEvent.s_AD_Key_Msg, error.getMessage());
            params.put(PeDataSDKEvent.S_AD_Key_SceneId, sceneId);
            // This inner catch takes any Exception from putCommonProperties alone. The event is
            // still sent, only without the shared fields.
            try {
                GlDataManager.putCommonProperties(params);
            } catch (Exception e) {}
            try {
                // The network name is written again as the ad source after the common merge, so
                // this value wins over any same-named common property.
                params.put(PeDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
                GlDataManager.thinking.eventTracking(PeDataSDKEvent.s_AD_Key_ShowFail, params);
            } catch (JSONException e) {
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reports a click with the same fields as the show-failure event, minus the error message.
     * Only JSONException is caught, so a null trackWrapper or maxAd reaches the caller as a
     * NullPointerException.
     */
    public static void reportAdClick(IBaseAdTrackWrapper trackWrapper, MaxAd maxAd, String adReiwCreateId, String sceneId) {
        try {
            JSONObject params = new JSONObject();
            params.put(PeDataSDKEvent.s_AD_MoudleVersion, "13.5.1.1");
            params.put(PeDataSDKEvent.s_AD_Key_SeriesId, trackWrapper.getSeriedId());
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, trackWrapper.getAdPlan());
            params.put(PeDataSDKEvent.S_AD_Key_AdType, trackWrapper.getAdType());
            params.put(PeDataSDKEvent.x_AD_Key_UnitIndex, trackWrapper.getUnitIndex());
            params.put(PeDataSDKEvent.AD_Key_AdNetwork, maxAd.getNetworkName());
            params.put(PeDataSDKEvent.S_AD_Key_AdUnit, trackWrapper.getAdUnitId());
            params.put(PeDataSDKEvent.S_AD_Key_CreateId, maxAd.getCreativeId());
            params.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, adReiwCreateId);
            params.put(PeDataSDKEvent.S_AD_Key_SceneId, sceneId);
            try {
                GlDataManager.putCommonProperties(params);
            } catch (Exception e) {}
            try {
                params.put(PeDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
                GlDataManager.thinking.eventTracking(PeDataSDKEvent.s_AD_Key_CLICK, params);
            } catch (JSONException e) {
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reports a close. hasImpression is sent as a string flag, true as "1" and false as "0".
     * config must be non-null: setAdqInfo is called on it directly and only JSONException is
     * caught, so a null config throws out of this method before anything is sent.
     */
    public static void reportAdClose(IBaseAdTrackWrapper trackWrapper, MaxAd maxAd, WAdConfig config, String adReiwCreateId, String sceneId, String adId, boolean hasImpression) {
        try {
            JSONObject params = new JSONObject();
            params.put(PeDataSDKEvent.s_AD_MoudleVersion, "13.5.1.1");
            params.put(PeDataSDKEvent.s_AD_Key_SeriesId, trackWrapper.getSeriedId());
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, trackWrapper.getAdPlan());
            params.put(PeDataSDKEvent.S_AD_Key_AdType, trackWrapper.getAdType());
            params.put(PeDataSDKEvent.x_AD_Key_UnitIndex, trackWrapper.getUnitIndex());
            params.put(PeDataSDKEvent.AD_Key_AdNetwork, maxAd.getNetworkName());
            params.put(PeDataSDKEvent.S_AD_Key_AdUnit, trackWrapper.getAdUnitId());
            params.put(PeDataSDKEvent.S_AD_Key_CreateId, maxAd.getCreativeId());
            params.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, adReiwCreateId);
            params.put(PeDataSDKEvent.S_AD_Key_SceneId, sceneId);
            params.put(PeDataSDKEvent.S_AD_Key_EARNED, hasImpression ? "1" : "0");
            // WAdConfig writes its own fields into the same params object here; what it adds is
            // decided inside setAdqInfo.
            config.setAdqInfo(params);
            try {
                // The ad id goes under a literal key in its own try. A failure here is dropped and
                // the close event is still sent.
                params.put("s_ad_id", adId);
            } catch (Exception e) {}
            try {
                params.put(PeDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
                GlDataManager.thinking.eventTracking(PeDataSDKEvent.s_AD_Key_CLOSE, params);
            } catch (JSONException e) {
            }
        } catch (JSONException e) {
        }
    }


    /**
     * Reports a successful load end through hseventTracking with load status 1. The plan is fixed
     * to AD_PLAN_MAX, and the ad unit comes from the loaded MaxAd rather than from the wrapper.
     * Any Exception is swallowed, so a null MaxAd or wrapper silently drops the event.
     */
    public static void reportAdLoadEndSuccess( IBaseAdTrackWrapper adTrackWrapper, MaxAd mMaxAd) {
        JSONObject params = new JSONObject();
        try {
            // The keyword list is read once up front and reused for the keyword field below.
            List<String> keywords = VSPUtils.getInstance().getKeywords();
            params.put(PeDataSDKEvent.s_AD_Key_SeriesId, adTrackWrapper.getSeriedId());
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, PeDataSDKEvent.AD_PLAN_MAX);
            params.put(PeDataSDKEvent.S_AD_Key_AdType, adTrackWrapper.getAdType());
            params.put(PeDataSDKEvent.S_AD_Key_AdUnit, mMaxAd.getAdUnitId());
            params.put(PeDataSDKEvent.x_AD_Key_UnitIndex, adTrackWrapper.getUnitIndex());
            params.put(PeDataSDKEvent.AD_Key_SessionLoadCnt, adTrackWrapper.getSessionLoadCnt());
            params.put(PeDataSDKEvent.s_AD_Key_LoadType, adTrackWrapper.getLoadType());
            params.put(PeDataSDKEvent.HS_AD_LOAD_STATUS, 1);
            params.put(PeDataSDKEvent.HS_AD_NETWORK, mMaxAd.getNetworkName());
            params.put(PeDataSDKEvent.S_AD_Key_CreateId, mMaxAd.getCreativeId());
            params.put(PeDataSDKEvent.HS_AD_corridor_floor, adTrackWrapper.getReportFloorPrice());
            // Per-impression revenue is scaled to a per-thousand eCPM and rounded half-up to five
            // decimals. Example: revenue 0.0012345678 gives 1.2345678, sent as the string
            // "1.23457". toString keeps the fixed scale, so 0.002 becomes "2.00000".
            BigDecimal ecpm = BigDecimal.valueOf(mMaxAd.getRevenue() * 1000).setScale( 5, RoundingMode.HALF_UP);
            params.put(PeDataSDKEvent.HS_AD_ECPM, ecpm.toString());
            // Load duration in milliseconds, measured from the wrapper's start-load timestamp.
            // Example: start 1000 and now 3500 give 2500.
            params.put(PeDataSDKEvent.HS_AD_LOAD_TIME, System.currentTimeMillis() - adTrackWrapper.getStartLoadTimeMills());
            params.put(PeDataSDKEvent.X_CORRIDOR_FLOOR_BASE, adTrackWrapper.getCorridorFloorBase());
            // A null keyword list is reported as "n". Otherwise List.toString is used, so ["a",
            // "b"] becomes "[a, b]" and an empty list becomes "[]".
            params.put(PeDataSDKEvent.HS_AD_KEYWORD, keywords == null ? "n" : keywords.toString());
            params.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, mMaxAd.getRequestLatencyMillis());
            // -1 marks a MaxAd with no waterfall info, keeping the field numeric in every event.
            params.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, mMaxAd.getWaterfall() == null ? -1 : mMaxAd.getWaterfall().getLatencyMillis());
            params.put(PeDataSDKEvent.HS_AD_FLOOR_PRICE, adTrackWrapper.getReportFloorPrice());
            params.put(PeDataSDKEvent.HS_AD_TYPE, adTrackWrapper.getAdType());
            params.put(PeDataSDKEvent.HS_AD_UNIT_ID, mMaxAd.getAdUnitId());
            params.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            // VSPUtils adds its segment fields into the same object before the common merge.
            VSPUtils.getInstance().putAdSegment(params);
            try {
                GlDataManager.putCommonProperties(params);
            } catch (Exception e) {}

            // Corridor details are added in a separate try after the common merge. A null
            // AESdkConfig, or any failure building them, only leaves the nested object out, and
            // the event is still sent.
            try {
                addLoadEndReportByAbConfig(params, adTrackWrapper.getAeSdkConfig());
            } catch (Exception e) {}

            GlDataManager.PrisaVan.hseventTracking(PeDataSDKEvent.HS_AD_LOAD_END, params);
        } catch (Exception e) {
        }
    }

    /**
     * Reports a failed load end through hseventTracking with load status 0. The network comes from
     * the wrapper's config, or "" when there is none. maxError must be non-null, since its
     * latencies and message are read; otherwise the catch-all drops the event.
     */
    public static void reportAdLoadEndFail(IBaseAdTrackWrapper adTrackWrapper, MaxError maxError) {
        JSONObject params = new JSONObject();
        try {
            WAdConfig config = adTrackWrapper.getAdConfig();
            List<String> keywords = VSPUtils.getInstance().getKeywords();
            params.put(PeDataSDKEvent.s_AD_Key_SeriesId, adTrackWrapper.getSeriedId());
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, PeDataSDKEvent.AD_PLAN_MAX);
            params.put(PeDataSDKEvent.S_AD_Key_AdType, adTrackWrapper.getAdType());
            params.put(PeDataSDKEvent.S_AD_Key_AdUnit, adTrackWrapper.getAdUnitId());
            params.put(PeDataSDKEvent.x_AD_Key_UnitIndex, adTrackWrapper.getUnitIndex());
            params.put(PeDataSDKEvent.AD_Key_SessionLoadCnt, adTrackWrapper.getSessionLoadCnt());
            params.put(PeDataSDKEvent.s_AD_Key_LoadType, adTrackWrapper.getLoadType());
            params.put(PeDataSDKEvent.HS_AD_LOAD_STATUS, 0);
            params.put(PeDataSDKEvent.HS_AD_NETWORK, (config == null ? "" : config.networkName));
            params.put(PeDataSDKEvent.HS_AD_corridor_floor, adTrackWrapper.getReportFloorPrice());
            params.put(PeDataSDKEvent.X_CORRIDOR_FLOOR_BASE, adTrackWrapper.getCorridorFloorBase());
            params.put(PeDataSDKEvent.HS_AD_LOAD_TIME, System.currentTimeMillis() - adTrackWrapper.getStartLoadTimeMills());
            params.put(PeDataSDKEvent.HS_AD_KEYWORD, keywords == null ? "n" : keywords.toString());
            params.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, maxError.getRequestLatencyMillis());
            // Same convention as the success report: -1 when the error carries no waterfall.
            params.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, maxError.getWaterfall() == null ? -1 : maxError.getWaterfall().getLatencyMillis());
            params.put(PeDataSDKEvent.HS_AD_FLOOR_PRICE, adTrackWrapper.getReportFloorPrice());
            params.put(PeDataSDKEvent.HS_AD_TYPE, adTrackWrapper.getAdType());
            params.put(PeDataSDKEvent.HS_AD_UNIT_ID, adTrackWrapper.getAdUnitId());
            params.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            VSPUtils.getInstance().putAdSegment(params);
            // The message is written after the segment fields, so it is not affected by what
            // putAdSegment adds under other keys.
            params.put(PeDataSDKEvent.s_AD_Key_Msg,maxError.getMessage());
            try {
                GlDataManager.putCommonProperties(params);
            } catch (Exception e) {}
            try {
                addLoadEndReportByAbConfig(params, adTrackWrapper.getAeSdkConfig());
            } catch (Exception e) {}

            GlDataManager.PrisaVan.hseventTracking(PeDataSDKEvent.HS_AD_LOAD_END, params);
        } catch (Exception e) {
        }
    }

    /**
     * Packs floor-pricing parameters into one nested object. The corridor-set pair and the update
     * rate are each optional. If both parts are null, an empty object is still stored. A null
     * aeSdkCfg throws a NullPointerException that this method does not catch; the callers' catch
     * blocks absorb it.
     */
    private static void addLoadEndReportByAbConfig(JSONObject params, AESdkConfig aeSdkCfg) {
        try {
            JSONObject jsonObject = new JSONObject();
            AECorridorSet corridorSet = aeSdkCfg.corridorSet();
            if (corridorSet != null) {
                jsonObject.put("base_ecpm", corridorSet.originalEcpm);
                jsonObject.put("base_coefficient", corridorSet.floorPriceFactor);
            }
            AECorridorUpdate corridorUpdate = aeSdkCfg.corridorUpdate();
            if (corridorUpdate != null) {
                jsonObject.put("decay_coefficient", corridorUpdate.updateFloorRate);
            }
            // If PeDataSDKEvent.X_CORRIDOR_FLOOR_BASE holds this same name, this nested object
            // replaces the plain floor-base value the callers put earlier, since put overwrites.
            params.put("x_corridor_floor_base", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Reports a successful show with the same fields as the click event, sent under the
     * show-success name. Only JSONException is caught, so a null trackWrapper or maxAd reaches the
     * caller.
     */
    public static void reportAdShowSuccess(IBaseAdTrackWrapper trackWrapper, MaxAd maxAd, String adReiwCreateId, String sceneId) {
        try {
            JSONObject params = new JSONObject();
            params.put(PeDataSDKEvent.s_AD_MoudleVersion, "13.5.1.1");
            params.put(PeDataSDKEvent.s_AD_Key_SeriesId, trackWrapper.getSeriedId());
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, trackWrapper.getAdPlan());
            params.put(PeDataSDKEvent.S_AD_Key_AdType, trackWrapper.getAdType());
            params.put(PeDataSDKEvent.x_AD_Key_UnitIndex, trackWrapper.getUnitIndex());
            params.put(PeDataSDKEvent.AD_Key_AdNetwork, maxAd.getNetworkName());
            params.put(PeDataSDKEvent.S_AD_Key_AdUnit, trackWrapper.getAdUnitId());
            params.put(PeDataSDKEvent.S_AD_Key_CreateId, maxAd.getCreativeId());
            params.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, adReiwCreateId);
            params.put(PeDataSDKEvent.S_AD_Key_SceneId, sceneId);
            try {
                GlDataManager.putCommonProperties(params);
            } catch (Exception e) {}
            try {
                params.put(PeDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
                GlDataManager.thinking.eventTracking(PeDataSDKEvent.s_AD_Key_SHOW_SUCCESS, params);
            } catch (JSONException e) {
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reports the start of a show from caller-supplied strings rather than a MaxAd. A null
     * adNetwork, sceneId, placement or createId simply omits that key, because put with null
     * removes the mapping.
     */
    public static void reportAdShowStart(IBaseAdTrackWrapper adTrackWrapper, String adNetwork, String sceneId, String placement, String createId) {
        try {
            JSONObject params = new JSONObject();

            params.put(PeDataSDKEvent.s_AD_MoudleVersion, "13.5.1.1");
            params.put(PeDataSDKEvent.s_AD_Key_SeriesId, adTrackWrapper.getSeriedId());
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, adTrackWrapper.getAdPlan());
            params.put(PeDataSDKEvent.S_AD_Key_AdType, adTrackWrapper.getAdType());
            params.put(PeDataSDKEvent.S_AD_Key_AdUnit, adTrackWrapper.getAdUnitId());
            params.put(PeDataSDKEvent.x_AD_Key_UnitIndex, adTrackWrapper.getUnitIndex());
            params.put(PeDataSDKEvent.AD_Key_AdNetwork, adNetwork);
            params.put(PeDataSDKEvent.S_AD_Key_SceneId, sceneId);
            params.put(PeDataSDKEvent.HS_AD_PLACEMENT, placement);
            params.put(PeDataSDKEvent.S_AD_Key_CreateId, createId);

            try {
                GlDataManager.putCommonProperties(params);
            } catch (Exception e) {}
            try {
                // These HS_ keys duplicate values already set under the other key names and are
                // written after the common merge, so they take precedence over any same-named
                // common field.
                params.put(PeDataSDKEvent.HS_AD_UNIT_ID, adTrackWrapper.getAdUnitId());
                params.put(PeDataSDKEvent.HS_AD_TYPE, adTrackWrapper.getAdType());
                params.put(PeDataSDKEvent.HS_AD_NETWORK, adNetwork);
                params.put(PeDataSDKEvent.HS_AD_SCENE_ID, sceneId);
                GlDataManager.thinking.eventTracking(PeDataSDKEvent.HS_AD_SHOW_START, params);
            } catch (JSONException e) {
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reports whether an ad was ready when a show was requested. The raw adReady string is kept,
     * and a numeric flag is derived from it below.
     */
    public static void reportAdShowReady(IBaseAdTrackWrapper adTrackWrapper, String adNetwork, String sceneId, String placement, String adReady, String createId) {
        try {
            JSONObject params = new JSONObject();
            params.put(PeDataSDKEvent.s_AD_MoudleVersion, "13.5.1.1");
            params.put(PeDataSDKEvent.s_AD_Key_SeriesId, adTrackWrapper.getSeriedId());
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, adTrackWrapper.getAdPlan());
            params.put(PeDataSDKEvent.S_AD_Key_AdType, adTrackWrapper.getAdType());
            params.put(PeDataSDKEvent.S_AD_Key_AdUnit, adTrackWrapper.getAdUnitId());
            params.put(PeDataSDKEvent.x_AD_Key_UnitIndex, adTrackWrapper.getUnitIndex());
            params.put(PeDataSDKEvent.AD_Key_AdNetwork, adNetwork);
            params.put(PeDataSDKEvent.S_AD_Key_SceneId, sceneId);
            params.put(PeDataSDKEvent.HS_AD_PLACEMENT, placement);
            params.put(PeDataSDKEvent.s_AD_Key_Ready, adReady);
            params.put(PeDataSDKEvent.S_AD_Key_CreateId, createId);
            try {
                GlDataManager.putCommonProperties(params);
            } catch (Exception e) {}
            try {
                params.put(PeDataSDKEvent.HS_AD_PLAN,adTrackWrapper.getAdPlan());
                params.put(PeDataSDKEvent.HS_AD_UNIT_ID, adTrackWrapper.getAdUnitId());
                params.put(PeDataSDKEvent.HS_AD_TYPE, adTrackWrapper.getAdType());
                // Only the exact, case-sensitive string "ready" yields 1. "Ready", "loading", ""
                // or null all yield 0.
                params.put(PeDataSDKEvent.HS_AD_IS_READY,("ready".equals(adReady)) ? 1 : 0);
                params.put(PeDataSDKEvent.HS_AD_NETWORK, adNetwork);
                params.put(PeDataSDKEvent.HS_AD_SCENE_ID, sceneId);
                GlDataManager.thinking.eventTracking(PeDataSDKEvent.HS_AD_SHOW_READY, params);
            } catch (JSONException e) {
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reports a show action for an ad that was ready, with showActionReadyTime sent as the
     * loading-time value. Only JSONException is caught, so a null wrapper, a failing singleton
     * lookup or a null activity issue outside the inner try reaches the caller.
     */
    public static void reportAdShowActionReady(IBaseAdTrackWrapper adTrackWrapper, Activity activity, String adNetwork, long showActionReadyTime) {
        try {
            int showActionTimes = 0;
            String createId = null;

            List<Pair<String, Double>> comparePricesResult = null;
            // Only the interstitial and rewarded types bump a counter and fetch a price list. Any
            // other type reports show times 0, cache number 0 and no price fields. The counter is
            // incremented before any JSON is built, so it advances even if the event is later
            // dropped. The same counters are shared with the other two show-action reports.
            if (TextUtils.equals(adTrackWrapper.getAdType(), PeDataSDKEvent.S_AD_Value_AdType_Insert)) {
                KatAdALMaxAdapter.getInstance().showActionInterTimes += 1;
                showActionTimes = KatAdALMaxAdapter.getInstance().showActionInterTimes;
                comparePricesResult = KatAdALMaxAdapter.getInstance().getCompareInterPricesResult();
            } else if (TextUtils.equals(adTrackWrapper.getAdType(), PeDataSDKEvent.S_AD_Value_AdType_Rewarded)) {
                KatAdALMaxAdapter.getInstance().showActionRewardTimes += 1;
                showActionTimes = KatAdALMaxAdapter.getInstance().showActionRewardTimes;
                comparePricesResult = KatAdALMaxAdapter.getInstance().getRewardComparePricesResult();
            }
            JSONObject params = new JSONObject();
            params.put(PeDataSDKEvent.s_AD_Key_SeriesId, adTrackWrapper.getSeriedId());
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, adTrackWrapper.getAdPlan());
            params.put(PeDataSDKEvent.S_AD_Key_AdType, adTrackWrapper.getAdType());
            params.put(PeDataSDKEvent.s_AD_Key_Ready, "ready");
            params.put(PeDataSDKEvent.S_AD_Key_AdUnit, adTrackWrapper.getAdUnitId());
            params.put(PeDataSDKEvent.x_AD_Key_UnitIndex, adTrackWrapper.getUnitIndex());
            params.put(PeDataSDKEvent.AD_Key_AdNetwork, adNetwork);
            // createId stays null when the wrapper has no config, and putting null just leaves the
            // key absent.
            WAdConfig adConfig = adTrackWrapper.getAdConfig();
            if (adConfig != null) {
                createId = adConfig.adCreateId;
            }
            params.put(PeDataSDKEvent.S_AD_Key_CreateId, createId);
            // The ready paths pass true to getCacheState and the default path passes false; what
            // the flag changes is decided by the wrapper.
            params.put(PeDataSDKEvent.S_AD_CACHE_STATE, adTrackWrapper.getCacheState(true));
            // The number of cached prices is the list size, and 0 for a null or empty list.
            int priceNum = (comparePricesResult ==null || comparePricesResult.isEmpty()) ? 0 : comparePricesResult.size();
            params.put(PeDataSDKEvent.s_AD_Key_CacheNum, priceNum);
            // The last list entry is reported as the winner and the first as the low price. Low
            // and high are added only with two or more entries. Example: [("a",0.5),("b",2.0)]
            // gives low 0.5, high 2.0, high-show "b" and win price 2.0. [("a",1.2)] gives only
            // high-show "a" and win price 1.2.
            if (comparePricesResult != null && !comparePricesResult.isEmpty()) {
                Pair<String, Double> item = comparePricesResult.get(comparePricesResult.size() - 1);
                if (comparePricesResult.size() > 1) {
                    Pair<String, Double> lowItem = comparePricesResult.get(0);
                    params.put(PeDataSDKEvent.s_AD_Key_LowPrice, lowItem.second);
                    params.put(PeDataSDKEvent.s_AD_Key_HighPrice, item.second);
                }
                params.put(PeDataSDKEvent.S_AD_HIGH_SHOW, item.first);
                params.put(PeDataSDKEvent.S_AD_WIN_PRICE, item.second);
            }
            // The wrapper's stored fail message is sent even on this ready path; a null message
            // leaves the key out.
            params.put(PeDataSDKEvent.s_AD_Key_Msg, adTrackWrapper.getFailMsg());
            params.put(PeDataSDKEvent.s_AD_MoudleVersion, "13.5.1.1");
            params.put(PeDataSDKEvent.s_AD_Key_LoadNum, "plan0");
            // User way is read from VSPUtils storage, with "n" when nothing is stored.
            params.put(PeDataSDKEvent.s_AD_Key_UserWay, VSPUtils.getInstance().getString("s_ad_numway", "n"));
            params.put(PeDataSDKEvent.s_AD_Key_LoadingTime, showActionReadyTime);
            // The network type is refreshed from the activity and cached in VSPUtils before being
            // read back, so later readers of VSPUtils see this value too.
            VSPUtils.getInstance().setNetworkType(EmmInitInfoUtils.getNetworkType(activity));
            params.put(PeDataSDKEvent.s_AD_Key_NetworkState, VSPUtils.getInstance().getNetworkType());
            params.put(PeDataSDKEvent.s_AD_Key_ShowTimes, showActionTimes);
            params.put(PeDataSDKEvent.s_AD_Key_Network, adNetwork);
            try {
                GlDataManager.putCommonProperties(params);
                // Extension fields share a try with the common merge. If putCommonProperties
                // throws, the extension fields are skipped as well, but the event below is still
                // sent.
                MarkExt.putShowActionExtParams(params, new AdManagerWrapper(adTrackWrapper.getManager()));
            } catch (Exception e) {
            }
            GlDataManager.thinking.eventTracking(PeDataSDKEvent.s_AD_Key_ShowAction, params);
        } catch (JSONException e) {
        }
    }

    /**
     * Reports a show action when the ad was not ready. isLoading selects the state: "loading"
     * measures time since startLoadTime, while "default" measures time since startShowTime and
     * counts the miss on the wrapper. It bumps the shared per-type show counter the same way as
     * the ready reports.
     */
    public static void reportAdShowActionDefault(IBaseAdTrackWrapper adTrackWrapper, Activity activity, String adNetwork, long startLoadTime, long startShowTime,boolean isLoading, String msg, String sceneId) {
        JSONObject params = new JSONObject();
        try {
            int showActionTimes = 0;
            String createId = null;

            List<Pair<String, Double>> comparePricesResult = null;
            if (TextUtils.equals(adTrackWrapper.getAdType(), PeDataSDKEvent.S_AD_Value_AdType_Insert)) {
                KatAdALMaxAdapter.getInstance().showActionInterTimes += 1;
                showActionTimes = KatAdALMaxAdapter.getInstance().showActionInterTimes;
                comparePricesResult = KatAdALMaxAdapter.getInstance().getCompareInterPricesResult();
            } else if (TextUtils.equals(adTrackWrapper.getAdType(), PeDataSDKEvent.S_AD_Value_AdType_Rewarded)) {
                KatAdALMaxAdapter.getInstance().showActionRewardTimes += 1;
                showActionTimes = KatAdALMaxAdapter.getInstance().showActionRewardTimes;
                comparePricesResult = KatAdALMaxAdapter.getInstance().getRewardComparePricesResult();
            }
            params.put(PeDataSDKEvent.s_AD_Key_SeriesId, adTrackWrapper.getSeriedId());
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, adTrackWrapper.getAdPlan());
            params.put(PeDataSDKEvent.S_AD_Key_AdType, adTrackWrapper.getAdType());
            params.put(PeDataSDKEvent.S_AD_Key_SceneId, sceneId);
            params.put(PeDataSDKEvent.S_AD_Key_AdUnit, adTrackWrapper.getAdUnitId());
            params.put(PeDataSDKEvent.AD_Key_AdNetwork, adNetwork);
            WAdConfig adConfig = adTrackWrapper.getAdConfig();
            if (adConfig != null) {
                createId = adConfig.adCreateId;
            }
            params.put(PeDataSDKEvent.S_AD_Key_CreateId, createId);
            // false here, unlike the ready reports, asks the wrapper for its cache state in the
            // not-ready case.
            params.put(PeDataSDKEvent.S_AD_CACHE_STATE, adTrackWrapper.getCacheState(false));
            int priceNum = (comparePricesResult ==null || comparePricesResult.isEmpty()) ? 0 : comparePricesResult.size();
            params.put(PeDataSDKEvent.s_AD_Key_CacheNum, priceNum);
            if (comparePricesResult != null && !comparePricesResult.isEmpty()) {
                Pair<String, Double> item = comparePricesResult.get(comparePricesResult.size() - 1);
                if (comparePricesResult.size() > 1) {
                    Pair<String, Double> lowItem = comparePricesResult.get(0);
                    params.put(PeDataSDKEvent.s_AD_Key_LowPrice, lowItem.second);
                    params.put(PeDataSDKEvent.s_AD_Key_HighPrice, item.second);
                }
                params.put(PeDataSDKEvent.S_AD_HIGH_SHOW, item.first);
                params.put(PeDataSDKEvent.S_AD_WIN_PRICE, item.second);
            }
            params.put(PeDataSDKEvent.s_AD_Key_Msg, adTrackWrapper.getFailMsg());
            params.put(PeDataSDKEvent.s_AD_MoudleVersion, "13.5.1.1");
            VSPUtils.getInstance().setNetworkType(EmmInitInfoUtils.getNetworkType(activity));
            params.put(PeDataSDKEvent.s_AD_Key_NetworkState, VSPUtils.getInstance().getNetworkType());
            if (isLoading) {
                params.put(PeDataSDKEvent.s_AD_Key_Ready, "loading");
                // Example: startLoadTime 5000 and now 5800 give a loading time of 800 ms.
                params.put(PeDataSDKEvent.s_AD_Key_LoadingTime, System.currentTimeMillis() - startLoadTime);
            } else {
                params.put(PeDataSDKEvent.s_AD_Key_Ready, "default");
                // addShowActionDefaultTimes is called on every default path, but the count is
                // reported only from the fourth call on. Returns 1 to 3 add nothing, and a return
                // of 4 adds 4.
                int defaultTimes = adTrackWrapper.addShowActionDefaultTimes();
                if (defaultTimes > 3) {
                    params.put(PeDataSDKEvent.s_AD_Key_Default, defaultTimes);
                }
                params.put(PeDataSDKEvent.s_AD_Key_LoadingTime, System.currentTimeMillis() - startShowTime);
                // The caller's msg replaces the wrapper's fail message written earlier under the
                // same key. A null msg removes that key entirely.
                params.put(PeDataSDKEvent.s_AD_Key_Msg, msg);
            }

            params.put(PeDataSDKEvent.s_AD_Key_UserWay, VSPUtils.getInstance().getString("s_ad_numway", "n"));
            params.put(PeDataSDKEvent.s_AD_Key_ShowTimes, showActionTimes);
            params.put(PeDataSDKEvent.s_AD_Key_LoadNum, "plan0");
            params.put(PeDataSDKEvent.s_AD_Key_Network, adNetwork);
            try {
                GlDataManager.putCommonProperties(params);
                MarkExt.putShowActionExtParams(params, new AdManagerWrapper(adTrackWrapper.getManager()));
            } catch (Exception e) {
            }
            GlDataManager.thinking.eventTracking(PeDataSDKEvent.s_AD_Key_ShowAction, params);
        } catch (JSONException e) {
        }
    }

    /**
     * Same as the plain ready report but also carries sceneId, and the loading time comes from
     * showActionReadyTime. The cached-price count is written later than in the other variants,
     * which does not change the resulting object.
     */
    public static void reportAdShowActionReadyWithSceneID(IBaseAdTrackWrapper adTrackWrapper, Activity activity, String adNetwork, long showActionReadyTime, String sceneId) {
        int showActionTimes = 0;
        JSONObject params = new JSONObject();
        try {
            String createId = null;

            List<Pair<String, Double>> comparePricesResult = null;
            if (TextUtils.equals(adTrackWrapper.getAdType(), PeDataSDKEvent.S_AD_Value_AdType_Insert)) {
                KatAdALMaxAdapter.getInstance().showActionInterTimes += 1;
                showActionTimes = KatAdALMaxAdapter.getInstance().showActionInterTimes;
                comparePricesResult = KatAdALMaxAdapter.getInstance().getCompareInterPricesResult();
            } else if (TextUtils.equals(adTrackWrapper.getAdType(), PeDataSDKEvent.S_AD_Value_AdType_Rewarded)) {
                KatAdALMaxAdapter.getInstance().showActionRewardTimes += 1;
                showActionTimes = KatAdALMaxAdapter.getInstance().showActionRewardTimes;
                comparePricesResult = KatAdALMaxAdapter.getInstance().getRewardComparePricesResult();
            }
            params.put(PeDataSDKEvent.s_AD_Key_SeriesId, adTrackWrapper.getSeriedId());
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, adTrackWrapper.getAdPlan());
            params.put(PeDataSDKEvent.S_AD_Key_AdType, adTrackWrapper.getAdType());
            params.put(PeDataSDKEvent.s_AD_Key_Ready, "ready");
            params.put(PeDataSDKEvent.S_AD_Key_AdUnit, adTrackWrapper.getAdUnitId());
            params.put(PeDataSDKEvent.x_AD_Key_UnitIndex, adTrackWrapper.getUnitIndex());
            params.put(PeDataSDKEvent.AD_Key_AdNetwork, adNetwork);
            WAdConfig adConfig = adTrackWrapper.getAdConfig();
            if (adConfig != null) {
                createId = adConfig.adCreateId;
            }
            params.put(PeDataSDKEvent.S_AD_Key_CreateId, createId);
            params.put(PeDataSDKEvent.S_AD_CACHE_STATE, adTrackWrapper.getCacheState(true));
            if (comparePricesResult != null && !comparePricesResult.isEmpty()) {
                Pair<String, Double> item = comparePricesResult.get(comparePricesResult.size() - 1);
                if (comparePricesResult.size() > 1) {
                    Pair<String, Double> lowItem = comparePricesResult.get(0);
                    params.put(PeDataSDKEvent.s_AD_Key_LowPrice, lowItem.second);
                    params.put(PeDataSDKEvent.s_AD_Key_HighPrice, item.second);
                }
                params.put(PeDataSDKEvent.S_AD_HIGH_SHOW, item.first);
                params.put(PeDataSDKEvent.S_AD_WIN_PRICE, item.second);
            }
            params.put(PeDataSDKEvent.s_AD_Key_Msg, adTrackWrapper.getFailMsg());
            // sceneId is written after the price and message fields; a null sceneId leaves the key
            // out.
            params.put(PeDataSDKEvent.S_AD_Key_SceneId,sceneId);
            params.put(PeDataSDKEvent.s_AD_MoudleVersion, "13.5.1.1");
            params.put(PeDataSDKEvent.s_AD_Key_AdPlan, adTrackWrapper.getAdPlan());
            params.put(PeDataSDKEvent.s_AD_Key_LoadingTime,showActionReadyTime);
            VSPUtils.getInstance().setNetworkType(EmmInitInfoUtils.getNetworkType(activity));
            params.put(PeDataSDKEvent.s_AD_Key_NetworkState, VSPUtils.getInstance().getNetworkType());
            params.put(PeDataSDKEvent.s_AD_Key_LoadNum, "plan0");
            params.put(PeDataSDKEvent.s_AD_Key_UserWay, VSPUtils.getInstance().getString("s_ad_numway", "n"));
            params.put(PeDataSDKEvent.s_AD_Key_ShowTimes, showActionTimes);

            int priceNum = (comparePricesResult ==null || comparePricesResult.isEmpty()) ? 0 : comparePricesResult.size();
            params.put(PeDataSDKEvent.s_AD_Key_CacheNum, priceNum);
            params.put(PeDataSDKEvent.s_AD_Key_Network, adNetwork);
            try {
                GlDataManager.putCommonProperties(params);
                MarkExt.putShowActionExtParams(params, new AdManagerWrapper(adTrackWrapper.getManager()));
            } catch (Exception e) {
            }
            GlDataManager.thinking.eventTracking(PeDataSDKEvent.s_AD_Key_ShowAction, params);
        } catch (JSONException e) {
        }
    }

}

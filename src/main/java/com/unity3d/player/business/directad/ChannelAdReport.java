/*
 * Turns ad lifecycle callbacks into analytics events: SDK init, load request, load result, show,
 * click, close, reward, revenue and bid outcome. Each builder fills a JSONObject and passes it to
 * report, which adds the extra-platform and s_ad_id fields and hands the object to
 * GlDataManager.PrisaVan.hseventTracking. Most public entry points fan out to private builders
 * that emit one event with HS_AD_* keys and one with S_AD_Key_* or literal s_ keys. The
 * ...AdxCrossAd variants call the same builders with names ending in _cross. On the normal path,
 * load start, success and failure first advance per-unit series state in AdInsertSeriesIdManager
 * or AdRewardSeriesIdManager, and most builders then copy that series ID into the payload.
 * Exceptions are caught inside this class and do not reach callers.
 */
package com.unity3d.player.business.directad;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.adold.ad.ADStatusHelper;
import com.fenletra.sdk.intervention.adtime.AdTimeManager;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.common.utils.AdInsertSeriesIdManager;
import com.sollalio.common.utils.AdRewardSeriesIdManager;
import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.sollalio.datareport.core.api.PeDataSDKEvent;
import com.calvadex.ad.channels.AEDirectAdConfigModel;
import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.unity3d.player.SDKManager;
import com.unity3d.player.ad.talnetix.TalneTixFirstInit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点管理类
 */
public class ChannelAdReport {

    /**
     * Tag used by every Log call in this class. Filter logs by this value, not by the class name,
     * because the two differ.
     */
    public static final String TAG="AdChannelManager";

    /**
     * Sends s_init_sdk when a channel SDK starts initialising. It uses a fresh JsonBuilder, so no
     * caller object is touched. waynum and the static SDKManager.platformType are read at call
     * time.
     */
    public static void reportChannelAdStartInitSdk(AdChannelType adChannelType){
        try {
            JsonBuilder extra = new JsonBuilder();
            // s_init_type is always written as an empty string by both init-start overloads.
            extra.put("s_init_type","");
            extra.put("waynum", VSPUtils.getInstance().getAdwaynum());
            extra.put("platformType", SDKManager.platformType);
            report(adChannelType,"s_init_sdk",extra.builder());

        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdStartInitSdk error: " + e);
            }
        }
    }

    /**
     * Same s_init_sdk event, but it writes into the caller's JSONObject. After this returns, the
     * caller's object also holds s_init_type, waynum, platformType, and the extra-platform and
     * s_ad_id fields that report adds. A null argument is replaced by a new object.
     */
    public static void reportChannelAdStartInitSdk(AdChannelType adChannelType, JSONObject jsonObject){
        try {
            if(jsonObject == null){
                jsonObject = new JSONObject();
            }
            jsonObject.put("s_init_type","");
            jsonObject.put("waynum", VSPUtils.getInstance().getAdwaynum());
            jsonObject.put("platformType", SDKManager.platformType);
            report(adChannelType,"s_init_sdk",jsonObject);

        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdStartInitSdk error: " + e);
            }
        }
    }

    /**
     * Sends s_moudle_ad_init with the init outcome, written into the caller's object or into a new
     * one when the argument is null. A null isSuccess fails unboxing in the if below; the outer
     * catch then drops the event without logging.
     */
    public static void reportChannelInitSdkStates(AdChannelType adChannelType, Boolean isSuccess, long initTimes, JSONObject jsonObject) {
        try{
            if(jsonObject == null){
                jsonObject = new JSONObject();
            }
            // Both branches write the same keys and differ only in s_moudle_result, which is the
            // string "true" or "false" rather than a JSON boolean.
            if (isSuccess){
                // A JSONException here is swallowed, so report below still runs with whatever keys
                // were put before the failure.
                try {
                    jsonObject.put("s_moudle_version", "13.5.1.1");
                    jsonObject.put("s_moudle_result","true");
                    // s_moudle_platform is written only when either direct-ad support flag is on;
                    // otherwise the key is absent, not empty.
                    if (AEDirectAdConfigModel.isSupportDirectAdReward() || AEDirectAdConfigModel.isSupportDirectAdInsert()){
                        jsonObject.put("s_moudle_platform", "max");
                    }
                    // initTimes is expected to be a SystemClock.elapsedRealtime() value taken when
                    // init began, so the difference is the elapsed milliseconds. For example, a
                    // start at 10000 and a callback at 12500 gives 2500. Zero or a negative value
                    // skips the key, so callers can pass 0 when no start time was kept.
                    if (initTimes > 0){
                        jsonObject.put("s_init_times",SystemClock.elapsedRealtime() - initTimes);
                    }
                    // s_from is read from VSPUtils at send time, not at init start.
                    jsonObject.put("s_from",VSPUtils.getInstance().getsFrom());
                }catch (JSONException e){
                }
            }else {
                try {
                    jsonObject.put("s_moudle_version", "13.5.1.1");
                    jsonObject.put("s_moudle_result","false");
                    if (AEDirectAdConfigModel.isSupportDirectAdInsert() || AEDirectAdConfigModel.isSupportDirectAdReward()) {
                        jsonObject.put("s_moudle_platform", "max");
                    }
                    if (initTimes > 0){
                        jsonObject.put("s_init_times",SystemClock.elapsedRealtime() - initTimes);
                    }
                    jsonObject.put("s_from",VSPUtils.getInstance().getsFrom());

                }catch (JSONException e){
                }
            }
            // Runs after either branch, so the event is sent even if the inner try stopped part
            // way through.
            report(adChannelType, "s_moudle_ad_init", jsonObject);
        }catch (Exception e){
        }
    }

    /**
     * Overload that always builds its own JSONObject and writes the same keys as the JSONObject
     * overload, with the same two branches and the same swallowing of JSONException.
     */
    public static void reportChannelInitSdkStates(AdChannelType adChannelType, Boolean isSuccess, long initTimes, WAdConfig config) {
        try{
            JSONObject jsonObject = new JSONObject();
            if (isSuccess){
                try {
                    jsonObject.put("s_moudle_version", "13.5.1.1");
                    jsonObject.put("s_moudle_result","true");
                    if (AEDirectAdConfigModel.isSupportDirectAdInsert() || AEDirectAdConfigModel.isSupportDirectAdReward()) {
                        jsonObject.put("s_moudle_platform", "max");
                    }
                    if (initTimes > 0){
                        jsonObject.put("s_init_times",SystemClock.elapsedRealtime() - initTimes);
                    }
                    jsonObject.put("s_from",VSPUtils.getInstance().getsFrom());
                }catch (JSONException e){
                }
            }else {
                try {
                    jsonObject.put("s_moudle_version", "13.5.1.1");
                    jsonObject.put("s_moudle_result","false");
                    if (AEDirectAdConfigModel.isSupportDirectAdReward() ||AEDirectAdConfigModel.isSupportDirectAdInsert() ) {
                        jsonObject.put("s_moudle_platform", "max");
                    }
                    if (initTimes > 0){
                        jsonObject.put("s_init_times",SystemClock.elapsedRealtime() - initTimes);
                    }
                    jsonObject.put("s_from",VSPUtils.getInstance().getsFrom());
                }catch (JSONException e){
                }
            }
            report(adChannelType, "s_moudle_ad_init", jsonObject);
        }catch (Exception e){
        }
    }

    /**
     * Entry point for a normal load request. It sends s_ad_request_test first, then starts a
     * series for the unit and sends the HS load-start event carrying that series ID.
     */
    public static void requestChannelAdLoadActionTrack(AdChannelType adChannelType, AdFormatType adFormatType,String adUnitId){
        try {
            reportChannelAdLoadStartRequestTest(adChannelType,adFormatType,adUnitId);
            // A temporary config holding only adUnitId is built because the load-start builder and
            // the series helpers read the unit from a ChannelAdConfig. Its network and placement
            // fields keep whatever defaults ChannelAdConfig gives them.
            ChannelAdConfig adConfig = new ChannelAdConfig();
            adConfig.adUnitId = adUnitId;
            reportChannelAdLoadStart(adChannelType,adFormatType,adConfig);
        }catch (Exception e){
        }
    }

    /**
     * onLoadStart runs before the payload is built, so addSeriesIdToReport inside the builder
     * reads the series state this load just opened.
     */
    private static void reportChannelAdLoadStart(AdChannelType adChannelType, AdFormatType adFormatType, ChannelAdConfig adConfig) {
        generateSeriesId(adChannelType,adFormatType,adConfig);
        reportChannelAdLoadStart(adChannelType,adFormatType,adConfig,PeDataSDKEvent.HS_AD_LOAD_START);
    }

    /**
     * Builds the HS load-start payload for both the normal and the cross path. eventName picks
     * which event is sent, and a null or empty name falls back to HS_AD_LOAD_START.
     */
    private static void reportChannelAdLoadStart(AdChannelType adChannelType, AdFormatType adFormatType, ChannelAdConfig adConfig, String eventName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "13.5.1.1");
            jsonObject.put("s_ad_plan","s_ad_plan_max");
            // Only rewardAd and interstitialAd set the ad type; any other format leaves it out.
            // This builder uses the HS_AD_TYPE key, while the other builders use S_AD_Key_AdType.
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.HS_AD_TYPE,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.HS_AD_TYPE,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            // Android's JSONObject.put removes the name when given a null value, so a config whose
            // networkName, placement or unit is null simply omits that key.
            if(adConfig!=null){
                jsonObject.put(PeDataSDKEvent.HS_AD_NETWORK,adConfig.networkName);
                jsonObject.put(PeDataSDKEvent.HS_AD_PLACEMENT,adConfig.networkPlacement);
                jsonObject.put(PeDataSDKEvent.HS_AD_UNIT_ID,adConfig.adUnitId);
            }

            //广告分类埋点
            VSPUtils.getInstance().putAdSegment(jsonObject);

            if (TextUtils.isEmpty(eventName)){
                eventName = PeDataSDKEvent.HS_AD_LOAD_START;
            }
            // The series ID needs the unit from the config, so it is added only when a config is
            // present; both callers in this class always pass one.
            if(adConfig != null){
                addSeriesIdToReport(adChannelType,adFormatType,adConfig.adUnitId,jsonObject);
            }
            report(adChannelType,eventName,jsonObject);
        } catch (Exception e) {
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdLoadStart error: " + e);
            }
        }
    }

    /**
     * Default request-test event for the normal load path; the cross path passes its own name to
     * the overload below.
     */
    private static void reportChannelAdLoadStartRequestTest(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId) {
        reportChannelAdLoadStartRequestTest(adChannelType,adFormatType, "s_ad_request_test", adUnitId);
    }

    /**
     * Builds the request-test payload from the unit ID argument alone. No series ID is attached,
     * unlike the load-start event sent right after it.
     */
    private static void reportChannelAdLoadStartRequestTest(AdChannelType adChannelType, AdFormatType adFormatType,String eventName, String adUnitId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "13.5.1.1");
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            jsonObject.put("s_ad_plan","s_ad_plan_max");
            // Sent as a string, unlike s_ad_retry_attempt on the load-end events, which comes from
            // the config's LoadInfo.
            jsonObject.put("s_ad_retry_num", "1");//默认为1
            jsonObject.put(PeDataSDKEvent.HS_AD_UNIT_ID,adUnitId);
            eventName = TextUtils.isEmpty(eventName) ? "s_ad_request_test" : eventName;
            report(adChannelType,eventName,jsonObject);
        } catch (Exception e) {
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdLoadStartRequestTest error: " + e);
            }
        }
    }

    /**
     * Called when a load succeeds. Series state is advanced first, then three payloads are built
     * in order: HS load end, s_ad_load_success, and the abeach payload with adUnitNum.
     */
    public static void reportChannelAdLoadEndAndSuccess(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig,long loadTime,String adUnitNum){
        try {
            reportChannelAdLoadSuccessEnd(adChannelType,adFormatType,adConfig,loadTime);
            reportChannelAdLoadSuccess(adChannelType,adFormatType,adConfig);
            reportLoadSuccess3810(adChannelType,adFormatType,"abeach",adConfig,adUnitNum);
        }catch (Exception e){

        }
    }

    /**
     * onLoadSuccess runs before the end event is built, so HS_AD_LOAD_END and the
     * s_ad_load_success event built after it both read the series state as updated by this
     * success.
     */
    private static void reportChannelAdLoadSuccessEnd(AdChannelType adChannelType, AdFormatType adFormatType, ChannelAdConfig adConfig, long loadTime) {
        extractedLoadSuccessSeriesId(adChannelType,adFormatType,adConfig);
        reportChannelAdLoadSuccessEnd(adChannelType,adFormatType,PeDataSDKEvent.HS_AD_LOAD_END,adConfig,loadTime);
    }

    /**
     * Builds the successful HS load-end event. loadTime is passed through unchanged, so its unit
     * is whatever the caller measured.
     */
    private static void reportChannelAdLoadSuccessEnd(AdChannelType adChannelType, AdFormatType adFormatType, String eventName, ChannelAdConfig adConfig, long loadTime) {
        try{
            JSONObject jsonObject = new JSONObject();
            // The keyword list is read once up front and used only for HS_AD_KEYWORD below.
            List<String> keywords = VSPUtils.getInstance().getKeywords();
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN,PeDataSDKEvent.AD_PLAN_MAX);
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            // Load status 1 and error code 0 mark success; the failure builder writes status 0 and
            // no error code.
            jsonObject.put(PeDataSDKEvent.HS_AD_LOAD_STATUS, 1);
            jsonObject.put(PeDataSDKEvent.HS_AD_LOAD_TIME,loadTime);
            if(adConfig!=null){
                jsonObject.put(PeDataSDKEvent.HS_AD_NETWORK,adConfig.networkName);
                jsonObject.put(PeDataSDKEvent.HS_AD_RESPONSE_ID,adConfig.adCreateId);
                jsonObject.put(PeDataSDKEvent.HS_AD_UNIT_ID,adConfig.adUnitId);
                jsonObject.put(PeDataSDKEvent.HS_AD_PLACEMENT,adConfig.networkPlacement);
                jsonObject.put(PeDataSDKEvent.HS_AD_ERROR_CODE, 0);
                // adRevenue is multiplied by 1000, rounded half-up to five decimals, and sent as a
                // string. For example, 0.0012345678 becomes 1.2345678 and is sent as "1.23457".
                // BigDecimal.valueOf goes through Double.toString, so the rounding starts from the
                // double's shortest decimal form.
                BigDecimal revenue = BigDecimal.valueOf(adConfig.adRevenue * 1000);
                revenue = revenue.setScale(5, RoundingMode.HALF_UP);
                jsonObject.put(PeDataSDKEvent.HS_AD_ECPM, revenue.toString());
                try {
                    // LoadInfo has its own try, so a failure there drops only s_ad_retry_attempt
                    // and not the whole event.
                    ChannelAdConfig.LoadInfo loadInfo = adConfig.loadInfo;
                    if(loadInfo!=null){
                        jsonObject.put("s_ad_retry_attempt", loadInfo.retryAttempt);
                    }
                }catch (Exception ignored){
                }

            }
            // A null keyword list is sent as "n"; otherwise List.toString gives a form such as
            // "[a, b]".
            jsonObject.put(PeDataSDKEvent.HS_AD_KEYWORD, keywords == null ? "n" : keywords.toString());

            VSPUtils.getInstance().putAdSegment(jsonObject);

            if (TextUtils.isEmpty(eventName)){
                eventName = PeDataSDKEvent.HS_AD_LOAD_END;
            }
            if(adConfig != null){
                addSeriesIdToReport(adChannelType,adFormatType,adConfig.adUnitId,jsonObject);
            }
            addAdxCrossPreEcpm(adConfig, jsonObject);
            report(adChannelType,eventName,jsonObject);

        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdLoadEnd error: " + e);
            }
        }
    }

    /**
     * Default s_ad_load_success event for the normal path; the cross path calls the named overload
     * directly.
     */
    private static void reportChannelAdLoadSuccess(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig) {
        reportChannelAdLoadSuccess(adChannelType,adFormatType, "s_ad_load_success", adConfig);
    }

    /**
     * Builds s_ad_load_success with the S_AD_Key_* key set. Unlike the load-end event, it carries
     * no series ID, eCPM or load time.
     */
    private static void reportChannelAdLoadSuccess(AdChannelType adChannelType,AdFormatType adFormatType,String eventName, ChannelAdConfig adConfig) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "13.5.1.1");
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            if(adConfig!=null){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdSource,adConfig.networkName);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit,adConfig.adUnitId);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_CreateId,adConfig.adCreateId);
                // The review ID falls back to the create ID when it is null or empty. The review
                // key is therefore present whenever a config is given and adCreateId is non-null.
                if (!TextUtils.isEmpty(adConfig.adCreateReviewId)){
                    jsonObject.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, adConfig.adCreateReviewId);
                }else {
                    jsonObject.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId,adConfig.adCreateId);
                }
            }
            jsonObject.put("s_ad_plan","s_ad_plan_max");
            eventName = TextUtils.isEmpty(eventName) ? "s_ad_load_success" : eventName;
            addAdxCrossPreEcpm(adConfig, jsonObject);
            report(adChannelType,eventName,jsonObject);
        } catch (Exception e) {
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdLoadSuccess error: " + e);
            }
        }
    }

    /**
     * Collects the source, unit and raw adRevenue together with the caller's A/B label and unit
     * count. s_ab_revenue is the unscaled revenue, not the ×1000 value sent as eCPM on the
     * load-end event.
     */
    public static void reportLoadSuccess3810(AdChannelType adChannelType,AdFormatType adFormatType,String abTest,ChannelAdConfig adConfig,String adUnitNum) {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("s_moudle_version", "13.5.1.1");
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            if(adConfig!=null){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdSource,adConfig.networkName);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit,adConfig.adUnitId);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit,adConfig.adUnitId);
                jsonObject.put("s_ab_revenue",adConfig.adRevenue);
            }
            jsonObject.put("s_ad_plan","s_ad_plan_max");
            jsonObject.put("s_abtest",abTest);
            jsonObject.put("s_ad_unit_num",adUnitNum);
            if (AptLog.debug) {
                Log.d(TAG, "s_ad_load_success_3810:" + jsonObject.toString());
            }
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportLoadSuccess3810 error: " + e);
            }
        }
    }

    /**
     * Called when a load fails. s_ad_load_fail_test is built before onLoadFailed is applied, so it
     * carries the series state as it stood before the failure. The HS load-end event then updates
     * the series and records status 0.
     */
    public static void reportChannelAdFailAndEnd(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig,String adUnitId,String errorMessage,long loadTime){
        try {
            reportChannelAdLoadFailTest(adChannelType,adFormatType,adUnitId,errorMessage);
            // adUnitId is passed separately because the config may be null on failure; the end
            // event takes the unit from this argument and not from adConfig.
            reportChannelAdLoadEndFail(adChannelType,adFormatType,adConfig, adUnitId,errorMessage,loadTime);
        }catch (Exception e){

        }
    }

    private static void reportChannelAdLoadFailTest(AdChannelType adChannelType,AdFormatType adFormatType, String adUnitId, String errorMessage) {
        reportChannelAdLoadFailTest(adChannelType,adFormatType,"s_ad_load_fail_test", adUnitId, errorMessage);
    }

    /**
     * Builds the fail-test payload from the arguments only, so it works without a ChannelAdConfig.
     * A null errorMessage leaves s_ad_msg out.
     */
    private static void reportChannelAdLoadFailTest(AdChannelType adChannelType,AdFormatType adFormatType,String eventName, String adUnitId, String errorMessage) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_moudle_version", "13.5.1.1");
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit,adUnitId);
            jsonObject.put("s_ad_msg",errorMessage);
            jsonObject.put("s_ad_plan","s_ad_plan_max");
            eventName = StringUtils.isEmpty(eventName) ? "s_ad_load_fail_test" : eventName;
            // Unlike most builders, this one attaches the series ID unconditionally, keyed by the
            // adUnitId argument.
            addSeriesIdToReport(adChannelType,adFormatType,adUnitId,jsonObject);
            report(adChannelType,eventName,jsonObject);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdLoadFailTest error: " + e);
            }
        }

    }

    /**
     * onLoadFailed is keyed by adUnitId alone, so the series update still happens when adConfig is
     * null.
     */
    private static void reportChannelAdLoadEndFail(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig,String adUnitId,String errorMessage, long loadTime) {
        extractedLoadFailedSeriesId(adChannelType,adFormatType,adUnitId);
        reportChannelAdLoadEndFail(adChannelType,adFormatType,adConfig,PeDataSDKEvent.HS_AD_LOAD_END,adUnitId,errorMessage,loadTime);
    }

    /**
     * Builds the failed HS load-end event. No eCPM, network, response ID or keyword list is
     * written, only status, load time, unit, segment, retry count and series ID.
     */
    private static void reportChannelAdLoadEndFail(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig,String eventName,String adUnitId,String errorMessage, long loadTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN,PeDataSDKEvent.AD_PLAN_MAX);
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            // Status 0 marks the failure, matching status 1 on the success builder under the same
            // event name.
            jsonObject.put(PeDataSDKEvent.HS_AD_LOAD_STATUS, 0);
            jsonObject.put(PeDataSDKEvent.HS_AD_LOAD_TIME,loadTime);
            jsonObject.put(PeDataSDKEvent.HS_AD_UNIT_ID,adUnitId);

            //广告分类事件
            VSPUtils.getInstance().putAdSegment(jsonObject);

            if (StringUtils.isEmpty(eventName)){
                eventName = PeDataSDKEvent.HS_AD_LOAD_END;
            }
            // adConfig is optional here. When present, only its LoadInfo retry count is read,
            // inside its own try.
            if(adConfig != null){
                try {
                    ChannelAdConfig.LoadInfo loadInfo = adConfig.loadInfo;
                    if(loadInfo!=null){
                        jsonObject.put("s_ad_retry_attempt", loadInfo.retryAttempt);
                    }
                }catch (Exception ignoredException){
                }
            }
            // The series ID uses the adUnitId argument, so it is attached even without a config.
            addSeriesIdToReport(adChannelType,adFormatType,adUnitId,jsonObject);
            report(adChannelType,eventName,jsonObject);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdLoadEndFail error: " + e);
            }
        }
    }

    /**
     * Default s_ad_show_fail event; the cross variant passes s_ad_show_fail_cross through the
     * public overload below.
     */
    public static void reportChannelAdShowFail(AdChannelType adChannelType,AdFormatType adFormatType,String requestId,ChannelAdConfig adConfig,String message) {
        reportChannelAdShowFail(adChannelType,adFormatType,"s_ad_show_fail", requestId, adConfig, message);
    }

    /**
     * Builds the show-failure payload. requestId is written as s_ad_sceneid and message as
     * s_ad_msg; a null message leaves the key out.
     */
    public static void reportChannelAdShowFail(AdChannelType adChannelType,AdFormatType adFormatType,String eventName,String requestId, ChannelAdConfig adConfig,String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "13.5.1.1");
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            if(adConfig!=null){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdSource,adConfig.networkName);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit,adConfig.adUnitId);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_CreateId,adConfig.adCreateId);
                // No fallback to the create ID here, unlike the load-success builder, so a null
                // review ID drops the key.
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, adConfig.adCreateReviewId);
            }
            jsonObject.put("s_ad_msg",message);
            jsonObject.put("s_ad_plan","s_ad_plan_max");
            jsonObject.put("s_ad_sceneid",requestId);
            eventName = StringUtils.isEmpty(eventName) ? "s_ad_show_fail" : eventName;
            if(adConfig != null){
                addSeriesIdToReport(adChannelType,adFormatType,adConfig.adUnitId,jsonObject);
            }
            addAdxCrossPreEcpm(adConfig,jsonObject);
            report(adChannelType,eventName,jsonObject);
        } catch (Exception e) {
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdShowFail error: " + e);
            }
        }
    }

    /**
     * Called when a show begins. Three events are sent in order: s_ad_show_action, HS show-ready
     * with readiness fixed to "ready", then HS show-start. No series state is changed; the action
     * and start events read the current series ID, and the ready event carries none.
     */
    public static void reportChannelAdStartShow(AdChannelType adChannelType, AdFormatType adFormatType, ChannelAdConfig adConfig, String adRequestId, String preLoadStringPlan){
        try {
            reportChannelAdShowAction(adChannelType,adFormatType,adConfig,adRequestId,preLoadStringPlan);
            reportChannelShowReady(adChannelType,adFormatType,adConfig,adRequestId,"ready");
            reportChannelShowStart(adChannelType,adFormatType,adConfig,adRequestId);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdStartShow error: " + e);
            }
        }
    }

    /**
     * Default HS show-start name for the normal path.
     */
    private static void reportChannelShowStart(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig,String adRequestId){
        reportChannelShowStart(adChannelType,adFormatType, PeDataSDKEvent.HS_AD_SHOW_START, adConfig, adRequestId);
    }


    /**
     * Builds HS show-start. adRequestId goes into HS_AD_SCENE_ID, the same key the HS click and
     * show-end builders fill, so these events share a scene value for one show.
     */
    private static void reportChannelShowStart(AdChannelType adChannelType,AdFormatType adFormatType,String eventName,ChannelAdConfig adConfig,String adRequestId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            if(adConfig!=null){
                jsonObject.put(PeDataSDKEvent.HS_AD_NETWORK,adConfig.networkName);
                jsonObject.put(PeDataSDKEvent.HS_AD_PLACEMENT,adConfig.networkPlacement);
                jsonObject.put(PeDataSDKEvent.HS_AD_UNIT_ID,adConfig.adUnitId);
            }
            jsonObject.put(PeDataSDKEvent.HS_AD_SCENE_ID,adRequestId);

            if (TextUtils.isEmpty(eventName)){
                eventName = PeDataSDKEvent.HS_AD_SHOW_START;
            }
            if(adConfig != null){
                addSeriesIdToReport(adChannelType,adFormatType,adConfig.adUnitId,jsonObject);
            }
            addAdxCrossPreEcpm(adConfig,jsonObject);
            report(adChannelType,eventName,jsonObject);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelShowStart error: " + e);
            }
        }
    }

    private static void reportChannelShowReady(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig, String adRequestId, String ready) {
        reportChannelShowReady(adChannelType,adFormatType, PeDataSDKEvent.HS_AD_SHOW_READY, adConfig, adRequestId, ready);
    }

    /**
     * Builds HS show-ready. It carries no series ID, unlike the start event sent right after it.
     */
    private static void reportChannelShowReady(AdChannelType adChannelType,AdFormatType adFormatType, String eventName, ChannelAdConfig adConfig, String adRequestId, String ready) {
        JSONObject jsonObject = new JSONObject();
        try {
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            if(adConfig!=null){
                jsonObject.put(PeDataSDKEvent.HS_AD_NETWORK,adConfig.networkName);
                jsonObject.put(PeDataSDKEvent.HS_AD_PLACEMENT,adConfig.networkPlacement);
                jsonObject.put(PeDataSDKEvent.HS_AD_UNIT_ID,adConfig.adUnitId);
            }
            jsonObject.put(PeDataSDKEvent.HS_AD_SCENE_ID,adRequestId);

            // Readiness is an integer flag: exactly the string "ready" gives 1, anything else
            // (including null) gives 0. Both shown callers pass "ready".
            jsonObject.put(PeDataSDKEvent.HS_AD_IS_READY, "ready".equals(ready) ? 1 : 0);
            eventName = StringUtils.isEmpty(eventName) ? PeDataSDKEvent.HS_AD_SHOW_READY : eventName;
            addAdxCrossPreEcpm(adConfig,jsonObject);
            report(adChannelType,eventName,jsonObject);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelShowReady error: " + e);
            }
        }
    }


    private static void reportChannelAdShowAction(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig, String adRequestId, String preLoadStringPlan) {
        reportChannelAdShowAction(adChannelType,adFormatType, "s_ad_show_action", adConfig, adRequestId, preLoadStringPlan);
    }

    /**
     * Builds s_ad_show_action. preLoadStringPlan is written as s_ad_loadplan and adRequestId as
     * s_ad_sceneid.
     */
    private static void reportChannelAdShowAction(AdChannelType adChannelType,AdFormatType adFormatType,String eventName,ChannelAdConfig adConfig,String adRequestId,String preLoadStringPlan){
        JSONObject jsonObject = new JSONObject();
        try {
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            if(adConfig!=null){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit,adConfig.adUnitId);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdSource,adConfig.networkName);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_CreateId,adConfig.adCreateId);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, adConfig.adCreateReviewId);
            }else {
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit,"");
            }
            // A fixed literal, unlike the 1/0 flag sent on the HS ready event.
            jsonObject.put("s_ad_ready", "ready");
            jsonObject.put("s_ad_plan","s_ad_plan_max");
            jsonObject.put("s_ad_sceneid",adRequestId);
            jsonObject.put("s_ad_loadplan",preLoadStringPlan);
            eventName = TextUtils.isEmpty(eventName) ? "s_ad_show_action" : eventName;
            if(adConfig != null){
                addSeriesIdToReport(adChannelType,adFormatType,adConfig.adUnitId,jsonObject);
            }
            addAdxCrossPreEcpm(adConfig,jsonObject);
            report(adChannelType,eventName,jsonObject);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdShowAction error: " + e);
            }
        }
    }


    /**
     * Default s_ad_show_success event.
     */
    public static void reportChannelAdShowSuccess(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig, String adRequestId) {
        reportChannelAdShowSuccess(adChannelType,adFormatType, "s_ad_show_success", adConfig, adRequestId);
    }

    /**
     * Builds s_ad_show_success with creative IDs and scene ID. The review ID is written as is,
     * with no fallback to the create ID.
     */
    public static void reportChannelAdShowSuccess(AdChannelType adChannelType,AdFormatType adFormatType,String eventName,ChannelAdConfig adConfig,String adRequestId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "13.5.1.1");
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            if(adConfig!=null){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdSource,adConfig.networkName);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit,adConfig.adUnitId);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_CreateId,adConfig.adCreateId);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, adConfig.adCreateReviewId);
            }
            jsonObject.put("s_ad_plan","s_ad_plan_max");
            jsonObject.put("s_ad_sceneid",adRequestId);

            // TalneTixFirstInit adds its field before the series ID is attached. Any s_ad_id put
            // here is replaced when report writes s_ad_id from VSPUtils.
            TalneTixFirstInit.getInstance().addSAdId(jsonObject);
            eventName = TextUtils.isEmpty(eventName) ? "s_ad_show_success" : eventName;
            if(adConfig != null){
                addSeriesIdToReport(adChannelType,adFormatType,adConfig.adUnitId,jsonObject);
            }
            addAdxCrossPreEcpm(adConfig,jsonObject);
            report(adChannelType,eventName,jsonObject);

        } catch (Exception e) {
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdShowSuccess error: " + e);
            }
        }
    }

    /**
     * Click handling: the HS click event is sent first, then s_ad_click. Both read the current
     * series ID, and both get the field added by TalneTixFirstInit.addSAdId.
     */
    public static void reportChannelAdClick(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig,String adRequestId){
        try {
            reportChannelAdClickInner(adChannelType,adFormatType,adConfig,adRequestId);
            reportChannelAdSAdClick(adChannelType,adFormatType,adConfig,adRequestId);
        }catch (Exception e){

        }
    }

    private static void reportChannelAdSAdClick(AdChannelType adChannelType, AdFormatType adFormatType, ChannelAdConfig adConfig, String adRequestId) {
        reportChannelAdSAdClick(adChannelType,adFormatType, "s_ad_click", adConfig, adRequestId);
    }

    /**
     * Builds s_ad_click with the S_AD_Key_* keys, creative IDs and scene ID.
     */
    private static void reportChannelAdSAdClick(AdChannelType adChannelType,AdFormatType adFormatType,String eventName,ChannelAdConfig adConfig,String adRequestId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "13.5.1.1");
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            if(adConfig!=null){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdSource,adConfig.networkName);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit,adConfig.adUnitId);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_CreateId,adConfig.adCreateId);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, adConfig.adCreateReviewId);
            }
            jsonObject.put("s_ad_plan","s_ad_plan_max");
            jsonObject.put("s_ad_sceneid",adRequestId);

            TalneTixFirstInit.getInstance().addSAdId(jsonObject);
            eventName = TextUtils.isEmpty(eventName) ? "s_ad_click" : eventName;
            if(adConfig != null){
                addSeriesIdToReport(adChannelType,adFormatType,adConfig.adUnitId,jsonObject);
            }
            addAdxCrossPreEcpm(adConfig,jsonObject);
            report(adChannelType,eventName,jsonObject);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAd_S_Ad_Click error: " + e);
            }
        }

    }

    private static void reportChannelAdClickInner(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig,String adRequestId) {
        reportChannelAdClickInner(adChannelType,adFormatType, PeDataSDKEvent.HS_AD_CLICK, adConfig, adRequestId);
    }

    /**
     * Builds the HS click event with network, placement and unit under HS_AD_* keys. The ad type
     * still uses S_AD_Key_AdType, as in the show-ready, show-start and show-end builders.
     */
    private static void reportChannelAdClickInner(AdChannelType adChannelType,AdFormatType adFormatType,String eventName, ChannelAdConfig adConfig,String adRequestId) {
        JSONObject jsonObject = new JSONObject();
        try{
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            if(adConfig!=null){
                jsonObject.put(PeDataSDKEvent.HS_AD_NETWORK,adConfig.networkName);
                jsonObject.put(PeDataSDKEvent.HS_AD_PLACEMENT,adConfig.networkPlacement);
                jsonObject.put(PeDataSDKEvent.HS_AD_UNIT_ID,adConfig.adUnitId);
            }

            // The TalneTixFirstInit field goes in before the scene ID; the two do not depend on
            // each other.
            TalneTixFirstInit.getInstance().addSAdId(jsonObject);
            jsonObject.put(PeDataSDKEvent.HS_AD_SCENE_ID,adRequestId);
            if (TextUtils.isEmpty(eventName)){
                eventName = PeDataSDKEvent.HS_AD_CLICK;
            }
            if(adConfig != null){
                addSeriesIdToReport(adChannelType,adFormatType,adConfig.adUnitId,jsonObject);
            }
            addAdxCrossPreEcpm(adConfig,jsonObject);
            report(adChannelType,eventName,jsonObject);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAd_Click error: " + e);
            }
        }

    }

    /**
     * Close handling: s_ad_closed is built first with its counters, then HS show-end.
     */
    public static void reportChannelAdClosed(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig,String adRequestId) {
        try {
            reportChannelAdClose(adChannelType,adFormatType,adConfig,adRequestId);
            reportChannelAdEnd(adChannelType,adFormatType,adConfig, adRequestId);
        }catch (Exception e){

        }
    }

    /**
     * Default HS show-end name for the normal close path.
     */
    private static void reportChannelAdEnd(AdChannelType adChannelType, AdFormatType adFormatType, ChannelAdConfig adConfig, String adRequestId) {
        reportChannelAdEnd(adChannelType,adFormatType, PeDataSDKEvent.HS_AD_SHOW_END, adConfig, adRequestId);
    }

    /**
     * Builds HS show-end. It is reached only from the two close entry points, so HS_AD_END_TYPE is
     * always "close".
     */
    private static void reportChannelAdEnd(AdChannelType adChannelType,AdFormatType adFormatType,String eventName,ChannelAdConfig adConfig,String adRequestId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            if(adConfig!=null){
                jsonObject.put(PeDataSDKEvent.HS_AD_NETWORK,adConfig.networkName);
                jsonObject.put(PeDataSDKEvent.HS_AD_PLACEMENT,adConfig.networkPlacement);
                jsonObject.put(PeDataSDKEvent.HS_AD_UNIT_ID,adConfig.adUnitId);
            }
            jsonObject.put(PeDataSDKEvent.HS_AD_SCENE_ID,adRequestId);
            jsonObject.put(PeDataSDKEvent.HS_AD_END_TYPE,"close");
            if (StringUtils.isEmpty(eventName)){
                eventName = PeDataSDKEvent.HS_AD_SHOW_END;
            }
            if(adConfig != null){
                addSeriesIdToReport(adChannelType,adFormatType,adConfig.adUnitId,jsonObject);
            }
            addAdxCrossPreEcpm(adConfig,jsonObject);
            report(adChannelType,eventName,jsonObject);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannel_ad_end error: " + e);
            }
        }
    }

    private static void reportChannelAdClose(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig,String adRequestId) {
        reportChannelAdClose(adChannelType,adFormatType, "s_ad_closed", adConfig, adRequestId);
    }

    /**
     * Builds s_ad_closed with timing and click counters read from AdTimeManager and
     * TalneTixManager at the moment of close.
     */
    private static void reportChannelAdClose(AdChannelType adChannelType,AdFormatType adFormatType,String eventName,ChannelAdConfig adConfig,String adRequestId){
        JSONObject jsonObject = new JSONObject();
        try {
            // The version comes from WAdConfig.getSdkVersion() here, while the other builders
            // write a fixed version string.
            jsonObject.put("s_moudle_version", WAdConfig.getSdkVersion());
            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }

            if(adConfig!=null){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdSource, adConfig.networkName);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.adUnitId);
            }

            // The plan is built from SDKManager.platformType rather than the fixed s_ad_plan_max
            // used elsewhere; a platformType of "max" gives the same string.
            jsonObject.put("s_ad_plan","s_ad_plan_" + SDKManager.platformType);
            jsonObject.put("s_ad_sceneid",adRequestId);
            // Initial click count from ADStatusHelper. It stays in the payload only if the block
            // below throws, because otherwise s_ad_click is overwritten with the TalneTixManager
            // count.
            jsonObject.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
            // All values are read into locals before any is put. If any getter throws, none of
            // these counters are written, s_ad_click keeps the ADStatusHelper value, the stack
            // trace is printed without the debug check, and the event is still reported.
            try {
                AdTimeManager adTimeManager = AdTimeManager.getInstance();
                String s_ad_id = VSPUtils.getInstance().getsAdId();
                long s_ad_real_show_duration = adTimeManager.getAdRealShowDuration();
                long s_ad_real_total_time = TalneTixManager.getInstance().getEscapeAdRealTotalTime();
                long s_ad_diff_total_time = adTimeManager.getDiffTime();
                int s_ad_click_count = TalneTixManager.getInstance().getEscapeAdClicks();
                int s_ad_go_background_count = adTimeManager.getGoBackgroundCount();
                jsonObject.put("s_ad_real_show_duration", s_ad_real_show_duration);
                jsonObject.put("s_ad_real_total_time", s_ad_real_total_time);
                jsonObject.put("s_ad_diff_total_time", s_ad_diff_total_time);
                jsonObject.put("s_ad_click_count", s_ad_click_count);
                jsonObject.put("s_ad_click", s_ad_click_count);
                jsonObject.put("s_ad_go_background_count", s_ad_go_background_count);
                jsonObject.put("s_ad_id", s_ad_id);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Falls back to s_ad_closed when no name is given; the cross path passes
            // s_ad_closed_cross.
            eventName = StringUtils.isEmpty(eventName) ? "s_ad_closed" : eventName;
            if(adConfig != null){
                addSeriesIdToReport(adChannelType,adFormatType,adConfig.adUnitId,jsonObject);
            }
            addAdxCrossPreEcpm(adConfig,jsonObject);
            report(adChannelType,eventName,jsonObject);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannel_ad_close error: " + e);
            }
        }

    }

    /**
     * Default s_ad_rewarded event for the normal path.
     */
    public static void reportChannelAdUserReward(AdChannelType adChannelType,ChannelAdConfig adConfig,Boolean rewarded){
        reportChannelAdUserReward(adChannelType,"s_ad_rewarded",adConfig,rewarded);
    }

    /**
     * Builds s_ad_rewarded. No series ID or scene ID is attached, only the unit, the reward flag
     * and the plan.
     */
    public static void reportChannelAdUserReward(AdChannelType adChannelType,String eventName,ChannelAdConfig adConfig,Boolean rewarded) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The ad type is always rewarded, whatever format the config holds.
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            jsonObject.put("s_moudle_version", "13.5.1.1");
            // rewarded is boxed; a null value makes JSONObject drop s_ad_rewarded instead of
            // sending false.
            jsonObject.put("s_ad_rewarded",rewarded);
            if(adConfig != null) {
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.adUnitId);
            }
            jsonObject.put("s_ad_plan","s_ad_plan_max");
            addAdxCrossPreEcpm(adConfig,jsonObject);
            eventName = StringUtils.isEmpty(eventName) ? "s_ad_rewarded" : eventName;
            report(adChannelType,eventName,jsonObject);

        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdUserReward error: " + e);
            }
        }
    }


    /**
     * Channel Ad Revenue
     * */
    public static void reportChannelAdRevenue(AdChannelType adChannelType,ChannelAdConfig adConfig, String eventName,String sceneId) {
        try{
            // Nothing is sent for a missing config or a revenue of zero or less, so the builder
            // below never sees a null config from this path.
            if(adConfig == null || adConfig.adRevenue <= 0){
                return;
            }
            reportChannelAdHsRevenue(adChannelType,adConfig,eventName,sceneId);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdRevenue error: " + e);
            }
        }
    }

    /**
     * Public and without the guard above. Called directly with a null adConfig, the first field
     * access throws and the catch only logs in debug.
     */
    public static void reportChannelAdHsRevenue(AdChannelType adChannelType,ChannelAdConfig adConfig, String eventName,String sceneId) {
        try {
            // Every format other than rewardAd is labelled INTER, including formats that are not
            // interstitial. This label also selects the series manager in
            // addSeriesIdToReportRevenue.
            String adFormatStr = "INTER";
            if (adConfig.adFormatType == AdFormatType.rewardAd) {
                adFormatStr = "REWARDED";
            }
            // Revenue is passed raw, not scaled by 1000. The country code is the static
            // SDKManager.countryCode read at call time.
            thadRevenue(adChannelType,eventName,adConfig,adConfig.adRevenue, SDKManager.countryCode,
                    adConfig.networkName, adConfig.adUnitId, adFormatStr, adConfig.networkPlacement,adConfig.adCreateId,adConfig.adCreateReviewId,sceneId);

        } catch (Exception e) {
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdHsRevenue error: " + e);
            }
        }
    }

    private static void reportChannelAdAfRevenue(AdChannelType adChannelType,ChannelAdConfig adConfig) {
        try {
            if(adConfig == null || adConfig.adRevenue <= 0){
                return;
            }
            String countryCode = EmmInitInfoUtils.getISOCountry();
            Map<String, String> eventValue = new HashMap<>();
            eventValue.put("country", countryCode);
            eventValue.put("ecpm_payload", String.valueOf(adConfig.adRevenue * 1000));

            String eventName = adConfig.networkName;
            if (AEDirectAdConfigModel.isSupportDirectAdReward() || AEDirectAdConfigModel.isSupportDirectAdInsert()){
                eventValue.put("ad_plan","max");
                eventName = "AppLovin";
            }

            GlDataManager.appsflyer.adRevenue(eventValue, eventName, adConfig.adRevenue);
        } catch (Exception e) {
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdAfRevenue error: " + e);
            }
        }
    }

    /**
     * Reports which source won a show-time bid, along with the readiness of each candidate and the
     * bidder list as the caller formatted it. No version, plan or series ID is added.
     */
    public static void showSAdBidAction(AdChannelType adChannelType, AdFormatType adFormatType,String win,boolean maxReady, boolean adxReady,boolean crossReady,String networkName,String bidders){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("win",win);
            jsonObject.put("max_ready",maxReady);
            jsonObject.put("adx_ready",adxReady);
            jsonObject.put("cross_ready",crossReady);
            jsonObject.put("network_name",networkName);
            jsonObject.put("bidders",bidders);

            if(adFormatType == AdFormatType.rewardAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            }else if (adFormatType == AdFormatType.interstitialAd){
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType,PeDataSDKEvent.S_AD_Value_AdType_Insert);
            }
            report(adChannelType,"s_ad_bid_action",jsonObject);

        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "showS_Ad_Bid_action error: " + e);
            }
        }
    }

    /**
     * 添加额外公共参数平台信息
     */
    private static void addExtraCommonParams(AdChannelType adChannelType,JSONObject jsonObject) {
        try{
            // Platform routing goes in first, then s_ad_id. Each helper has its own catch, so one
            // failing does not stop the other.
            addExtraPlatform(adChannelType,jsonObject);
            addCommonParams(jsonObject);
        }catch (Exception ignored){
        }
    }

    /**
     * Writes s_ad_id on every event passed through report, replacing any s_ad_id a builder set
     * earlier.
     */
    public static void addCommonParams(JSONObject jsonObject) {
        try {
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
        } catch (Exception ignored) {
        }
    }

    /**
     * 第三方统计平台路由字段添加
     */
    private static void addExtraPlatform(AdChannelType adChannelType,JSONObject jsonObject) {
        try {
            // The routing field is written only when either direct-ad support flag is on;
            // otherwise no event carries s_ad_extra_platform.
            if (AEDirectAdConfigModel.isSupportDirectAdInsert() || AEDirectAdConfigModel.isSupportDirectAdReward()) {
                // One channel constant gets a fixed lowercase literal; every other channel sends
                // its getChannelType() value.
                if(adChannelType == AdChannelType.PANGLE){
                    jsonObject.put("s_ad_extra_platform", "pangle");
                }else {
                    jsonObject.put("s_ad_extra_platform", adChannelType.getChannelType());
                }
            }
        }catch (Exception ignored){
        }
    }


    /**
     * 基础数据上传（日志上传）
     */
    public static void report(AdChannelType adChannelType,String eventName, JSONObject jsonObject) {
        try {
            // report changes the JSONObject it receives, so callers that pass their own object,
            // such as the init overload and reportAdEscapeTime, see the added fields afterwards.
            addExtraCommonParams(adChannelType,jsonObject);
            if (AptLog.debug) {
                Log.d(TAG, "report eventName:: " + eventName + ",jsonObject: " + jsonObject);
            }
            // All events built in this class are handed off at this one call. The debug log above
            // prints the payload after the common fields are added, so it matches what is handed
            // off.
            GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
        } catch (Exception e) {
            if (AptLog.debug) {
                Log.e(TAG, "report error: " + e);
            }
        }
    }

    /**
     * Builds the revenue payload from explicit arguments rather than from adConfig fields, so the
     * caller decides country, format label and IDs. The event name comes from the caller as well.
     */
    public static void thadRevenue(AdChannelType adChannelType,String eventName,ChannelAdConfig adConfig,double revenue, String countryCode, String networkName, String adUnitId,
    String adFormat, String placement,String adCreatId,String adCreatReviewId,String sceneId
    ) {
        try {
            JSONObject params = new JSONObject();
            params.put("revenue", revenue);
            params.put("countryCode", countryCode);
            params.put("placement", placement);
            params.put("adUnitId", adUnitId);
            params.put("adFormat", adFormat);
            params.put("networkName", networkName);
            // A null sceneId omits sceneID, while null create and review IDs are sent as the
            // literal string "null", so those two keys are always present.
            if(sceneId != null){
                params.put("sceneID", sceneId);
            }
            if(adCreatId != null){
                params.put("s_ad_create_id", adCreatId);
            }else {
                params.put("s_ad_create_id", "null");
            }
            if(adCreatReviewId != null){
                params.put("s_ad_review_id", adCreatReviewId);
            }else {
                params.put("s_ad_review_id", "null");
            }

            addAdxCrossPreEcpm(adConfig,params);
            try {
                // Log strings are built only in debug mode, inside their own try, so a logging
                // failure cannot stop the report below.
                if (AptLog.debug) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("上报的数据").append(revenue + "").append("/").append(countryCode + "").append("/").append(networkName + "")
                            .append("/").append(adUnitId + "").append("/").append(adFormat + "").append("/").append(placement + "");
                    Log.i(TAG, "thadRevenue " + builder.toString());

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("收益thadRevenue").append("/revenue:").append(revenue + "").append("/countryCode:").append(countryCode + "").append("/networkName:").append(networkName + "")
                            .append("/adUnitId:").append(adUnitId + "").append("/adFormat:").append(adFormat + "").append("/placement:").append(placement + "").append(",json数据:").append(params.toString());
                    Log.i(TAG, "thadRevenue report " + stringBuilder.toString());

                }

            }catch (Exception e){

            }

            // The series ID is added only for one specific revenue event name, checked inside the
            // helper; other revenue events go out without it.
            addSeriesIdToReportRevenue(eventName,adChannelType,adFormat,adUnitId,params);
            report(adChannelType,eventName, params);
        } catch (Exception e) {
            if (AptLog.debug) {
                Log.e(TAG, "thadRevenueerror: " + e.getMessage());
            }
        }
    }

    /********************Adx-Cross Ad 埋点********************/

    public static void requestChannelAdLoadActionTrackAdxCrossAd(AdChannelType adChannelType, AdFormatType adFormatType,String adUnitId){
        // Cross-ad load request. It uses the same two builders as the normal path with _cross
        // names, but calls the four-argument load-start overload directly, so generateSeriesId is
        // not run and no new series is opened.
        try {
            reportChannelAdLoadStartRequestTest(adChannelType,adFormatType,"s_ad_request_test_cross",adUnitId);
            ChannelAdConfig adConfig = new ChannelAdConfig();
            adConfig.adUnitId = adUnitId;
            reportChannelAdLoadStart(adChannelType,adFormatType,adConfig,"ad_load_start_cross");
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "requestChannelAdLoadActionTrackAdxCrossAd error: " + e);
            }
        }
    }

    /**
     * Cross-ad load success. The named overloads are called directly, which skips
     * extractedLoadSuccessSeriesId, so series state is not advanced. The abeach payload is built
     * exactly as on the normal path.
     */
    public static void reportChannelAdLoadEndAndSuccessAdxCrossAd(AdChannelType adChannelType, AdFormatType adFormatType,ChannelAdConfig adConfig,long loadTime,String adUnitNum) {
        try {
            reportChannelAdLoadSuccessEnd(adChannelType,adFormatType,"ad_load_end_cross",adConfig,loadTime);
            reportChannelAdLoadSuccess(adChannelType,adFormatType,"s_ad_load_success_cross",adConfig);
            reportLoadSuccess3810(adChannelType,adFormatType,"abeach",adConfig,adUnitNum);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdLoadEndAndSuccessAdxCrossAd error: " + e);
            }
        }
    }


    /**
     * Cross-ad load failure. The named end-fail overload skips onLoadFailed, so the series is left
     * as it was, while both events still read the current series ID.
     */
    public static void reportChannelAdFailAndEndAdxCrossAd(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig,String adUnitId,String errorMessage,long loadTime){
        try {
            reportChannelAdLoadFailTest(adChannelType,adFormatType,"s_ad_load_fail_test_cross",adUnitId,errorMessage);
            reportChannelAdLoadEndFail(adChannelType,adFormatType,adConfig,"ad_load_end_cross",adUnitId,errorMessage,loadTime);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdFailAndEndAdxCrossAd error: " + e);
            }
        }

    }

    /**
     * Sends s_ad_show_fail_cross with the same payload as the normal show-fail event.
     */
    public static void reportChannelAdShowFailAdxCrossAd(AdChannelType adChannelType,AdFormatType adFormatType,String requestId,ChannelAdConfig adConfig,String message){
        try {
            reportChannelAdShowFail(adChannelType,adFormatType,"s_ad_show_fail_cross",requestId,adConfig,message);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdShowFailAdxCrossAd error: " + e);
            }
        }
    }

    /**
     * Cross show start: the same three events in the same order as reportChannelAdStartShow, with
     * _cross names.
     */
    public static void reportChannelAdStartShowAdxCrossAd(AdChannelType adChannelType, AdFormatType adFormatType,ChannelAdConfig adConfig, String adRequestId, String preLoadStringPlan){
        try {
            reportChannelAdShowAction(adChannelType,adFormatType,"s_ad_show_action_cross",adConfig,adRequestId,preLoadStringPlan);
            reportChannelShowReady(adChannelType,adFormatType,"ad_show_ready_cross",adConfig,adRequestId,"ready");
            reportChannelShowStart(adChannelType,adFormatType,"ad_show_start_cross",adConfig,adRequestId);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdStartShowAdxCrossAd error: " + e);
            }
        }
    }

    /**
     * Sends s_ad_show_success_cross with the same payload as the normal show-success event.
     */
    public static void reportChannelAdShowSuccessAdxCrossAd(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig, String adRequestId){
        try {
            reportChannelAdShowSuccess(adChannelType,adFormatType,"s_ad_show_success_cross",adConfig,adRequestId);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdShowSuccessAdxCrossAd error: " + e);
            }
        }
    }

    /**
     * Cross click: the HS click builder runs first, then s_ad_click, each under a _cross name.
     */
    public static void reportChannelAdClickAdxCrossAd(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig,String adRequestId){
        try {
            reportChannelAdClickInner(adChannelType,adFormatType,"ad_click_cross",adConfig,adRequestId);
            reportChannelAdSAdClick(adChannelType,adFormatType,"s_ad_click_cross",adConfig,adRequestId);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdClickAdxCrossAd error: " + e);
            }
        }
    }

    /**
     * Cross close: s_ad_closed_cross with the same counters, then the HS show-end event as
     * ad_show_end_cross.
     */
    public static void reportChannelAdClosedAdxCrossAd(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig,String adRequestId){
        try {
            reportChannelAdClose(adChannelType,adFormatType,"s_ad_closed_cross",adConfig,adRequestId);
            reportChannelAdEnd(adChannelType,adFormatType,"ad_show_end_cross",adConfig, adRequestId);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdClosedAdxCrossAd error: " + e);
            }
        }
    }

    /**
     * Sends s_ad_rewarded_cross with the same payload as the normal reward event.
     */
    public static void reportChannelAdUserRewardAdxCrossAd(AdChannelType adChannelType,ChannelAdConfig adConfig,Boolean rewarded){
        try {
            reportChannelAdUserReward(adChannelType,"s_ad_rewarded_cross",adConfig,rewarded);
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "reportChannelAdUserRewardAdxCrossAd error: " + e);
            }
        }
    }

    /**
     *  上传时长统计
     *  @param  object
     */
    public static void reportAdEscapeTime(AdChannelType adChannelType,JSONObject object) {
        // Sends the caller's object under a fixed cross event name; report adds the common fields
        // to that same object in place.
        report(adChannelType,"s_adq_user_escape_time_cross",object);
    }


    /********************Adx-Cross Ad 埋点********************/



    /**************************广告组 序列号需求*************************/

    private static void generateSeriesId(AdChannelType adChannelType,AdFormatType adFormatType,ChannelAdConfig adConfig){
        // Opens a series for this unit, with interstitial going to the insert manager and reward
        // to the reward manager. Only the two channel constants named in the branches have a
        // manager type; any other channel or format does nothing.
        try {

            if(adFormatType == AdFormatType.interstitialAd){
                if(adChannelType == AdChannelType.BIGO){
                    AdInsertSeriesIdManager.getInstance().onLoadStart(adConfig.adUnitId, AdInsertSeriesIdManager.ManagerType.BIGO_INTER);
                }else if (adChannelType == AdChannelType.PANGLE){
                    AdInsertSeriesIdManager.getInstance().onLoadStart(adConfig.adUnitId, AdInsertSeriesIdManager.ManagerType.PANGLE_INTER);
                }
            }else if(adFormatType == AdFormatType.rewardAd){
                if(adChannelType == AdChannelType.BIGO){
                    AdRewardSeriesIdManager.getInstance().onLoadStart(adConfig.adUnitId, AdRewardSeriesIdManager.ManagerType.BIGO_REWARD);
                }else if (adChannelType == AdChannelType.PANGLE){
                    AdRewardSeriesIdManager.getInstance().onLoadStart(adConfig.adUnitId, AdRewardSeriesIdManager.ManagerType.PANGLE_REWARD);
                }
            }

        }catch (Exception ignored){
        }
    }

    /**
     * Mirrors generateSeriesId with onLoadSuccess. It reads the unit from adConfig, so a null
     * config throws for a matching channel and format, and that exception is swallowed silently.
     */
    private static void extractedLoadSuccessSeriesId(AdChannelType adChannelType, AdFormatType adFormatType, ChannelAdConfig adConfig) {
        try {
            if(adFormatType == AdFormatType.interstitialAd){

                if(adChannelType == AdChannelType.BIGO){
                    AdInsertSeriesIdManager.getInstance().onLoadSuccess(adConfig.adUnitId, AdInsertSeriesIdManager.ManagerType.BIGO_INTER);
                }else if (adChannelType == AdChannelType.PANGLE){
                    AdInsertSeriesIdManager.getInstance().onLoadSuccess(adConfig.adUnitId, AdInsertSeriesIdManager.ManagerType.PANGLE_INTER);
                }

            }else if(adFormatType == AdFormatType.rewardAd){

                if(adChannelType == AdChannelType.BIGO){
                    AdRewardSeriesIdManager.getInstance().onLoadSuccess(adConfig.adUnitId, AdRewardSeriesIdManager.ManagerType.BIGO_REWARD);
                }else if (adChannelType == AdChannelType.PANGLE){
                    AdRewardSeriesIdManager.getInstance().onLoadSuccess(adConfig.adUnitId, AdRewardSeriesIdManager.ManagerType.PANGLE_REWARD);
                }
            }
        }catch (Exception ignored){
        }
    }

    /**
     * Mirrors the start and success helpers with onLoadFailed, but takes the unit ID directly, so
     * it needs no config.
     */
    private static void extractedLoadFailedSeriesId(AdChannelType adChannelType,AdFormatType adFormatType, String adUnitId) {
        try {
            if(adFormatType == AdFormatType.interstitialAd){
                if(adChannelType == AdChannelType.BIGO){
                    AdInsertSeriesIdManager.getInstance().onLoadFailed(adUnitId, AdInsertSeriesIdManager.ManagerType.BIGO_INTER);
                }else if (adChannelType == AdChannelType.PANGLE){
                    AdInsertSeriesIdManager.getInstance().onLoadFailed(adUnitId, AdInsertSeriesIdManager.ManagerType.PANGLE_INTER);
                }
            }else if(adFormatType == AdFormatType.rewardAd){
                if(adChannelType == AdChannelType.BIGO){
                    AdRewardSeriesIdManager.getInstance().onLoadFailed(adUnitId, AdRewardSeriesIdManager.ManagerType.BIGO_REWARD);
                }else if (adChannelType == AdChannelType.PANGLE){
                    AdRewardSeriesIdManager.getInstance().onLoadFailed(adUnitId, AdRewardSeriesIdManager.ManagerType.PANGLE_REWARD);
                }
            }
        }catch (Exception ignored){
        }
    }

    /**
     * Copies the current series ID for this unit into the payload. A null adFormatType makes the
     * enum switch throw; the catch logs it in debug and the caller still reports the event without
     * a series ID.
     */
    private static void addSeriesIdToReport(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId,JSONObject jsonObject) {
        try {
            switch (adFormatType) {
                case interstitialAd:
                    if(adChannelType == AdChannelType.BIGO){
                        AdInsertSeriesIdManager.getInstance().addSeriesIdToReport(jsonObject,adUnitId,AdInsertSeriesIdManager.ManagerType.BIGO_INTER);
                    }else if (adChannelType == AdChannelType.PANGLE){
                        AdInsertSeriesIdManager.getInstance().addSeriesIdToReport(jsonObject,adUnitId,AdInsertSeriesIdManager.ManagerType.PANGLE_INTER);
                    }
                    break;
                case rewardAd:
                    if(adChannelType == AdChannelType.BIGO){
                        AdRewardSeriesIdManager.getInstance().addSeriesIdToReport(jsonObject,adUnitId,AdRewardSeriesIdManager.ManagerType.BIGO_REWARD);
                    }else if (adChannelType == AdChannelType.PANGLE){
                        AdRewardSeriesIdManager.getInstance().addSeriesIdToReport(jsonObject,adUnitId,AdRewardSeriesIdManager.ManagerType.PANGLE_REWARD);
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "addSeriesIdToReport error: " + e);
            }
        }
    }

    /**
     * Revenue counterpart of addSeriesIdToReport that picks the manager from the INTER or REWARDED
     * label built by reportChannelAdHsRevenue.
     */
    private static void addSeriesIdToReportRevenue(String eventName,AdChannelType adChannelType, String adFormat, String adUnitId, JSONObject jsonObject) {
        try {
            if(AptLog.debug){
                Log.d(TAG, "addSeriesIdToReportRevenue "
                        + "eventName: " + eventName
                        + ", adChannelType: " + adChannelType
                        + ", adFormat: " + adFormat
                        + ", adUnitId: " + adUnitId);
            }

            // Only one revenue event name gets a series ID; any other name returns before the
            // switch.
            if(!TextUtils.equals("appLovin_sdk_ad_revenue",eventName)){
                if(AptLog.debug){
                    Log.d(TAG, "addSeriesIdToReportRevenue return");
                }
                return;
            }

            // A null adFormat makes the String switch throw. The catch logs it, and thadRevenue
            // still reports the event without a series ID.
            switch (adFormat) {
                case "INTER":
                    if(adChannelType == AdChannelType.BIGO){
                        AdInsertSeriesIdManager.getInstance().addSeriesIdToReport(jsonObject,adUnitId,AdInsertSeriesIdManager.ManagerType.BIGO_INTER);
                    }else if (adChannelType == AdChannelType.PANGLE){
                        AdInsertSeriesIdManager.getInstance().addSeriesIdToReport(jsonObject,adUnitId,AdInsertSeriesIdManager.ManagerType.PANGLE_INTER);
                    }
                    break;
                case "REWARDED":
                    if(adChannelType == AdChannelType.BIGO){
                        AdRewardSeriesIdManager.getInstance().addSeriesIdToReport(jsonObject,adUnitId,AdRewardSeriesIdManager.ManagerType.BIGO_REWARD);
                    }else if (adChannelType == AdChannelType.PANGLE){
                        AdRewardSeriesIdManager.getInstance().addSeriesIdToReport(jsonObject,adUnitId,AdRewardSeriesIdManager.ManagerType.PANGLE_REWARD);
                    }
                    break;
                default:
                    break;
            }

        }catch (Exception e){
            if (AptLog.debug) {
                Log.e(TAG, "addSeriesIdToReport error: " + e);
            }
        }
    }



    /**************************广告组 序列号需求*************************/


    private static void addAdxCrossPreEcpm(ChannelAdConfig adConfig,JSONObject jsonObject){
    }

}

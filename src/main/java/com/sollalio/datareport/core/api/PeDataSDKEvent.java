/*
 * Holds only string constants, so the ad reporting code spells each event and key once. Of the
 * ThinkingData keys, all but session_load_cnt and ad_network carry an s_ or x_ prefix, while no HS
 * key or value does. Several constants share a value. The back ends see the value, not the Java
 * name, so two names with one value report as one property.
 */
package com.sollalio.datareport.core.api;

/**
 * Event names, property keys and values of the ad events (ThinkingData and the HS tracker). The
 * values are those the NASA flow sends under the same meaning (NasaAdTrackKeys, NasaAdTrackEventNames).
 */
public class PeDataSDKEvent {
    // events
    public static final String HS_AD_LOAD_START = "ad_load_start";
    /**
     * The HS_ events use bare ad_ names: load start and end, show ready, show start and end,
     * click, and impression revenue.
     */
    public static final String HS_AD_LOAD_END = "ad_load_end";
    public static final String HS_AD_SHOW_READY = "ad_show_ready";
    public static final String HS_AD_SHOW_START = "ad_show_start";
    public static final String HS_AD_SHOW_END = "ad_show_end";
    public static final String HS_AD_CLICK = "ad_click";
    public static final String HS_AD_IMPRESSION_REVENUE = "ad_impression_revenue";
    public static final String S_AD_LOAD_FAIL_TEST = "s_ad_load_fail_test";
    public static final String s_AD_Key_CLICK = "s_ad_click";
    public static final String s_AD_Key_CLOSE = "s_ad_closed";
    public static final String s_AD_Key_SHOW_SUCCESS = "s_ad_show_success";
    public static final String s_AD_Key_ShowAction = "s_ad_show_action";
    public static final String s_AD_Key_ShowFail = "s_ad_show_fail";
    /**
     * The one event name here with neither an ad_ nor an s_ prefix.
     */
    public static final String s_AD_App_Lovin_SDK_REVENUE = "appLovin_sdk_ad_revenue";

    // ThinkingData keys
    public static final String x_AD_Key_UnitIndex = "x_ad_unit_index";
    public static final String s_AD_Key_SeriesId = "s_ad_series_id";
    public static final String S_AD_Key_AdUnit = "s_ad_unit";
    public static final String s_AD_Key_CacheNum = "s_ad_cache_num";
    public static final String S_AD_CACHE_STATE = "s_ad_cache_state";
    public static final String s_AD_Key_LoadType = "s_ad_load_type";
    public static final String S_AD_Key_AdType = "s_ad_type";
    public static final String s_AD_Key_Msg = "s_ad_msg";
    public static final String S_AD_Key_SceneId = "s_ad_sceneid";
    public static final String S_AD_WIN_PRICE = "s_ad_win_price";
    public static final String s_AD_Key_AdPlan = "s_ad_plan";
    public static final String S_AD_Key_AdSource = "s_ad_source";
    public static final String s_AD_Key_LowPrice = "s_ad_lowprice";
    public static final String s_AD_Key_HighPrice = "s_ad_highprice";
    public static final String s_AD_Key_ShowTimes = "s_ad_show_times";
    public static final String s_AD_Key_Default = "s_ad_default";
    public static final String s_AD_Key_Ready = "s_ad_ready";
    /**
     * Together with s_AD_Key_UserWay, these are the two keys GlDataManager.putCommonProperties
     * fills in when an event lacks them, so a value set beforehand is kept.
     */
    public static final String s_AD_Key_NetworkState = "s_network_state";
    public static final String s_AD_Key_LoadingTime = "s_ad_loadingtime";
    public static final String s_AD_Key_UserWay = "s_ad_userway";
    public static final String S_AD_Key_CreateId = "s_ad_create_id";
    public static final String S_AD_Key_AdReiw_CreateId = "s_ad_review_id";
    public static final String s_AD_Key_LoadFailNumTest = "s_ad_load_fail_num_test";
    public static final String s_AD_Key_LoadNum = "s_ad_load_num";
    /**
     * s_ad_network, which is distinct from AD_Key_AdNetwork further down, whose value ad_network
     * has no prefix.
     */
    public static final String s_AD_Key_Network = "s_ad_network";
    public static final String S_AD_Key_EARNED = "s_ad_earned";
    public static final String s_AD_MoudleVersion = "s_moudle_version";
    public static final String S_AD_HIGH_SHOW = "s_ad_high_show";
    /**
     * Differs from HS_AD_corridor_floor (corridor_floor) by its x_ prefix and _base suffix.
     */
    public static final String X_CORRIDOR_FLOOR_BASE = "x_corridor_floor_base";
    public static final String AD_Key_SessionLoadCnt = "session_load_cnt";
    /**
     * Same value as HS_AD_NETWORK, so the ThinkingData and HS events share the key ad_network.
     */
    public static final String AD_Key_AdNetwork = "ad_network";

    // ThinkingData values
    public static final String S_AD_Value_AdType_Rewarded = "s_ad_type_rewarded";
    public static final String S_AD_Value_AdType_Insert = "s_ad_type_insert";
    public static final String S_AD_Value_AdType_Mrecs = "s_ad_type_mrecs";
    /**
     * The ThinkingData plan value; the HS value AD_PLAN_MAX is the bare max.
     */
    public static final String s_AD_Value_AdPlan_Max = "s_ad_plan_max";

    // HS keys and values
    public static final String HS_AD_REQUEST_LATENCY = "ad_request_latency";
    /**
     * load_time, while the ThinkingData key s_AD_Key_LoadingTime is s_ad_loadingtime.
     */
    public static final String HS_AD_LOAD_TIME = "load_time";
    public static final String HS_AD_LOAD_STATUS = "load_status";
    public static final String HS_AD_ERROR_CODE = "error_code";
    /**
     * ad_type, the unprefixed form of S_AD_Key_AdType (s_ad_type).
     */
    public static final String HS_AD_TYPE = "ad_type";
    public static final String HS_AD_NETWORK = "ad_network";
    public static final String HS_AD_PLACEMENT = "ad_placement";
    public static final String HS_AD_PLAN = "ad_plan";
    public static final String HS_AD_UNIT_ID = "ad_unit_id";
    /**
     * ad_scene_id; the ThinkingData key S_AD_Key_SceneId is s_ad_sceneid, with no underscore
     * before id.
     */
    public static final String HS_AD_SCENE_ID = "ad_scene_id";
    public static final String HS_AD_RESPONSE_ID = "ad_response_id";
    public static final String HS_AD_WATERFALL_LATENCY = "ad_waterfall_latency";
    public static final String HS_AD_END_TYPE = "end_type";
    public static final String HS_AD_VALUE = "value";
    public static final String HS_AD_CURRENCY_CODE = "currency_code";
    /**
     * is_ready, while the ThinkingData key s_AD_Key_Ready is s_ad_ready.
     */
    public static final String HS_AD_IS_READY = "is_ready";
    public static final String HS_AD_SHOW_TIME = "show_time";
    public static final String HS_AD_KEYWORD = "ad_keyword";
    public static final String HS_AD_FLOOR_PRICE = "ad_floor_price";
    public static final String HS_AD_ECPM = "ecpm";
    public static final String HS_AD_corridor_floor = "corridor_floor";
    public static final String AD_PLAN_MAX = "max";
}

/*
 * Holds the string keys and fixed values used to build ad tracking events; the class has only
 * constants and no behaviour. Keys before the HS markers carry s_ or x_ prefixed names. The HS
 * block holds the plain names put into the PrisaVan impression payload, such as ad_type, value and
 * currency_code. The value constants are what NasaAdTrackDataHelper returns for ad type and ad
 * plan.
 */
package com.sollalio.ad.nasa.track;

/**
 * 广告埋点数据键名常量类
 * 用于存储所有广告埋点的key字符串
 */
public class NasaAdTrackKeys {
    // 广告单元索引键
    public static final String X_AD_KEY_UNIT_INDEX = "x_ad_unit_index";
    // 系列ID
    public static final String S_AD_KEY_SERIES_ID = "s_ad_series_id";
    // 广告单元
    public static final String S_AD_KEY_AD_UNIT = "s_ad_unit";
    // 广告缓存数量
    public static final String S_AD_KEY_CACHE_NUM = "s_ad_cache_num";
    // 广告缓存状态
    public static final String S_AD_CACHE_STATE = "s_ad_cache_state";
    // 广告请求类型
    public static final String S_AD_KEY_LOAD_TYPE = "s_ad_load_type";

    // 广告类型
    public static final String S_AD_KEY_AD_TYPE = "s_ad_type";
    
    public static final String S_AD_KEY_MSG = "s_ad_msg";

    //场景id
    public static final String S_AD_KEY_SCENE_ID = "s_ad_sceneid";

    // 显示价格
    public static final String S_AD_WIN_PRICE = "s_ad_win_price";
    // 广告变现平台
    public static final String S_AD_KEY_AD_PLAN = "s_ad_plan";
    public static final String S_AD_KEY_AD_SOURCE = "s_ad_source";
    // 次价
    public static final String S_AD_KEY_LOW_PRICE = "s_ad_lowprice";

    // 广告展示次数
    public static final String S_AD_KEY_SHOW_TIMES = "s_ad_show_times";
    public static final String S_AD_KEY_DEFAULT = "s_ad_default";
    // 广告是否就绪
    public static final String S_AD_KEY_READY = "s_ad_ready";
    // 网络状态
    public static final String S_AD_KEY_NETWORK_STATE = "s_network_state";
    // 广告加载时长
    public static final String S_AD_KEY_LOADING_TIME = "s_ad_loadingtime";
    // 高价
    public static final String S_AD_KEY_HIGH_PRICE = "s_ad_highprice";
    // 用户操作手段
    public static final String S_AD_KEY_USER_WAY = "s_ad_userway";
    // 广告请求id
    public static final String S_AD_KEY_CREATE_ID = "s_ad_create_id";
    // 广告审核id
    public static final String S_AD_KEY_AD_REVIEW_CREATE_ID = "s_ad_review_id";
    // 广告加载失败次数测试
    public static final String S_AD_KEY_LOAD_FAIL_NUM_TEST = "s_ad_load_fail_num_test";
    public static final String S_AD_MOUDLE_VERSION = "s_moudle_version";

    // session会话中的加载广告次数
    public static final String AD_KEY_SESSION_LOAD_CNT = "session_load_cnt";
    // 广告平台
    public static final String AD_KEY_AD_NETWORK = "ad_network";

    // 广告类型取值
    public static final String S_AD_VALUE_AD_TYPE_REWARDED = "s_ad_type_rewarded";
    /**
     * With the rewarded value above, these are the only non-empty results of getAdTypeString,
     * returned for INSERT and BANNER.
     */
    public static final String S_AD_VALUE_AD_TYPE_INSERT = "s_ad_type_insert";
    public static final String S_AD_VALUE_AD_TYPE_BANNER = "s_ad_type_banner";

    // 广告变现平台取值
    public static final String S_AD_VALUE_AD_PLAN_MAX = "s_ad_plan_max";
    /**
     * getAdPlanValue returns these for an exact platform of pangle or bigo, and the max value for
     * max; any other platform maps to an empty string.
     */
    public static final String S_AD_VALUE_AD_PLAN_PANGLE = "s_ad_plan_pangle";
    public static final String S_AD_VALUE_AD_PLAN_BIGO = "s_ad_plan_bigo";

    public static final String S_AD_HIGH_SHOW = "s_ad_high_show";

    // 基准底价
    public static final String X_CORRIDOR_FLOOR_BASE = "x_corridor_floor_base";


    // HS 事件对应字段Key start

    // 广告请求耗时
    public static final String HS_AD_REQUEST_LATENCY = "ad_request_latency";
    // 广告加载时长
    public static final String HS_AD_LOAD_TIME = "load_time";
    // 加载状态
    public static final String HS_AD_LOAD_STATUS = "load_status";
    // 错误码
    public static final String HS_AD_ERROR_CODE = "error_code";
    // 广告类型
    public static final String HS_AD_TYPE = "ad_type";
    /**
     * Same text as AD_KEY_AD_NETWORK, so either constant writes the same key;
     * reportAdImpressionRevenue uses this one for the network name, and only when it is non-null.
     */
    public static final String HS_AD_NETWORK = "ad_network";
    /**
     * Holds the network placement in the impression event, which leaves it out when the placement
     * is null.
     */
    public static final String HS_AD_PLACEMENT = "ad_placement";
    /**
     * The Appsflyer revenue events use the same text, ad_plan, as a literal key. PrisaVan impression
     * events write the plan under S_AD_KEY_AD_PLAN instead.
     */
    public static final String HS_AD_PLAN = "ad_plan";
    /**
     * reportAdImpressionRevenue writes the ad unit id here, while the scene id below is added only
     * when non-null.
     */
    public static final String HS_AD_UNIT_ID = "ad_unit_id";   // 广告ID
    public static final String HS_AD_SCENE_ID = "ad_scene_id";   // 场景ID

    // 瀑布流时长
    public static final String HS_AD_WATERFALL_LATENCY = "ad_waterfall_latency";
    // 广告完成结果
    public static final String HS_AD_END_TYPE = "end_type";

    // 广告变现价格
    public static final String HS_AD_VALUE = "value";
    // 货币编码
    public static final String HS_AD_CURRENCY_CODE = "currency_code";

    // 是否准备好
    public static final String HS_AD_IS_READY = "is_ready";
    // 广告显示时长
    public static final String HS_AD_SHOW_TIME = "show_time";
    public static final String HS_AD_KEYWORD = "ad_keyword";
    public static final String HS_AD_FLOOR_PRICE = "ad_floor_price";
    public static final String HS_AD_ECPM = "ecpm";
    // 基准底价
    public static final String HS_AD_CORRIDOR_FLOOR = "corridor_floor";
    // HS 事件对应字段Key end

}

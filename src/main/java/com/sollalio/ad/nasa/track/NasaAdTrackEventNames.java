package com.sollalio.ad.nasa.track;

/**
 * 广告埋点事件名称常量类
 * 用于存储所有广告相关的事件名称字符串
 */
public class NasaAdTrackEventNames {

    // s 开头
    
    // s_init_sdk
    public static final String S_INIT_SDK = "s_init_sdk";

    // 广告模块初始化事件名称
    public static final String S_MOUDLE_AD_INIT = "s_moudle_ad_init";

    // 广告加载失败测试事件名称
    public static final String S_AD_LOAD_FAIL_TEST = "s_ad_load_fail_test";
    
    // s_ad_show_action
    public static final String S_AD_KEY_SHOW_ACTION = "s_ad_show_action";

    // s_ad_show_fail
    public static final String S_AD_KEY_SHOW_FAIL = "s_ad_show_fail";

    // s_ad_show_success
    public static final String S_AD_KEY_SHOW_SUCCESS = "s_ad_show_success";

    // s_ad_click
    public static final String S_AD_KEY_CLICK = "s_ad_click";

    // s_ad_closed
    public static final String S_AD_KEY_CLOSE = "s_ad_closed";

    // s_ad_banner_show_fail
    public static final String S_AD_BANNER_SHOW_FAIL = "s_ad_banner_show_fail";

    // s_ad_banner_revenue
    public static final String S_AD_BANNER_REVENUE = "s_ad_banner_revenue";

    // hs 开头

    // ad_impression_revenue
    public static final String HS_AD_IMPRESSION_REVENUE = "ad_impression_revenue";
    
    // ad_load_start
    public static final String HS_AD_LOAD_START = "ad_load_start";
    
    // ad_load_end
    public static final String HS_AD_LOAD_END = "ad_load_end";

    // ad_show_ready
    public static final String HS_AD_SHOW_READY = "ad_show_ready";

    // ad_show_start
    public static final String HS_AD_SHOW_START = "ad_show_start";

    // ad_show_end
    public static final String HS_AD_SHOW_END = "ad_show_end";

    // hs_ad_banner_revenue
    public static final String HS_AD_BANNER_REVENUE = "hs_ad_banner_revenue";

}

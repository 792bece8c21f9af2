/*
 * String constants grouped by purpose in nested interfaces. The groups cover request fields,
 * response fields, VAST source types, portal keys and a full-screen ad name. Every field is
 * implicitly public static final and every nested interface implicitly static. Callers refer to
 * them as, for example, AdConstants.AdResponse.KEY_DATA, and any class implementing AdConstants
 * inherits the top-level HELA_VERSION directly.
 */
package com.hs.adx.hella.internal;

public interface AdConstants {

    interface ContextUtil {
        String FULL_SCREEN_AD = "full_screen_ad";
    }

    /**
     * The value is identical to the constant's own name.
     */
    String HELA_VERSION = "HELA_VERSION";

    interface PortalKey {
        /**
         * The values are "get_ad" and "config". HellaHosts.getConfigUrl compares against the
         * literal "ad_request", not these.
         */
        String GET_AD = "get_ad";
        String CONFIG = "config";
    }

    interface AdRequest {
        String KEY_USER_AGENT = "ua";
        String KEY_VENDOR = "vendor";
        String KEY_ROM_VERSION = "rom_version";
        String KEY_MODEL = "model";
        String KEY_OS = "os";
        String KEY_OS_VERSION = "os_version";
        String KEY_CARRIER = "carrier";
        String KEY_SCREEN_SCALE = "screenscale";
        String KEY_NET = "net";
        String KEY_APP = "app";
        String KEY_APP_NAME = "app_name";
        String KEY_APP_PKG_NAME = "package_name";
        String KEY_APP_PKG_VERCODE = "version_code";
        String KEY_APP_PKG_VERNAME = "version_name";
        String KEY_APP_OPEN_COUNT = "app_open_cnt";
        String KEY_APP_RUNNING_TIME = "app_running_time";
        String KEY_APP_INSTALL_INFO = "app_install_info";
        String KEY_APP_PKG_INSTALL_PATH = "package_install_path";
        String KEY_DISTINCT_ID = "distinct_id";
        String KEY_ANDROID_ID = "android_id";
        String KEY_LANGUAGE = "language";
        String KEY_DEVICE = "device";
        /**
         * Shares the value "type" with KEY_LOAD_TYPE. If both are put into the same JSON object,
         * the later put replaces the earlier one.
         */
        String KEY_DEVICE_TYPE = "type";
        String KEY_USER = "user";
        String KEY_PLACEMENTS = "placements";
        /**
         * AdResponse.KEY_PLACEMENT has the same value, so the outer interface name is what
         * distinguishes the two.
         */
        String KEY_PLACEMENT = "placement";
        String KEY_BOOT = "boot";
        String KEY_ROOT = "root";
        String KEY_LOAD_ID = "load_id";
        String KEY_SESSION_ID = "session_id";
        String KEY_START_LOAD_ID = "s_id";
        String KEY_OFFSET = "offset";
        String KEY_APP_TOKEN = "app_token";
        String KEY_APP_SDK_VERSION = "sdk_version";
        String KEY_DPI = "dpi";

        String KEY_SYS_COMPILE_TIME = "sys_compilling_time";
        String KEY_SCREEN_WIDTH = "screen_width";
        String KEY_SCREEN_HEIGHT = "screen_height";
        String KEY_CPU_NUM = "cpu_num";
        String KEY_FREE_SPACE_IN = "free_space_in";
        String KEY_TOTAL_SPACE = "total_space";
        String KEY_TOTAL_MEM = "total_mem";
        String KEY_SDCARD_SIZE = "sdcard_size";
        String KEY_TIMEZONE = "timezone";
        String KEY_POWER_ON_TIME = "power_on_time";
        String KEY_GAID = "gaid";
        String KEY_OAID = "oaid";
        /**
         * Same string as KEY_DEVICE_TYPE, so the two cannot coexist as keys of one object.
         */
        String KEY_LOAD_TYPE = "type";
        String KEY_IMEI = "imei";
        String KEY_MCC_MNC = "mccmnc";
        String KEY_SCREEN_BRIGHT = "screen_bright";
        String KEY_LOW_POWER_MODE = "low_power_mode";
        String KEY_GG_SERVICE_VER = "gg_service_ver";
        String KEY_ADB_STATUS = "adb_status";
        String KEY_AD_COUNT = "count";
        String KEY_CPU_MAX_FREQ = "cpu_max_freq";
        String KEY_CPU_MIN_FREQ = "cpu_min_freq";
        String KEY_IS_SCREEN_OFF = "is_screen_off";
        String KEY_LOCALE_LANGUAGE = "locale_language";
        String KEY_AIR_PLANE = "airplane";

        /**
         * AdResponse.KEY_TIMESTAMP has the same constant name but the value "timestamp". An
         * unqualified reference therefore picks whichever interface is in scope.
         */
        String KEY_TIMESTAMP = "ts";
        String KEY_AD_GDPR = "gdpr";
        String KEY_AD_GDPR_TC = "gdpr_tc";
        String KEY_IS_CHARGING = "is_charging";
        String KEY_BATTERY_REMAINING_PCT = "battery_remaining_pct";
        String KEY_ENABLE_ASSIST_CLICK = "enable_assisted_clicking";
        String KEY_DISPLAY_TYPE = "display_type";
        String KEY_GAME_PROGRAM_ID = "game_program_id";
        String KEY_PROGRAM_ID = "program_id";
        String KEY_PRODUCT_PROGRAM_ID = "product_program_id";

    }

    interface Vast {
        /**
         * These source-type values are compared as exact strings. Note that "companionView" is
         * mixed case, unlike the others.
         */
        String SOURCE_TYPE_VIDEO = "video";
        String SOURCE_TYPE_CARDBUTTON = "cardbutton";
        String SOURCE_TYPE_END_CARD_BUTTON = "endcard";
        String SOURCE_TYPE_COMPANIONVIEW = "companionView";
        /**
         * Unlike the other members of Vast, this is a message text rather than a source type.
         */
        String NO_VAST_CONTENT = "No Vast Content";

    }

    interface AdResponse {

        String KEY_AD_ID = "a_id";
        String KEY_POS_ID = "pos_id";
        String KEY_PLACEMENT = "placement";
        String KEY_CREATIVES = "creatives";
        String KEY_CREATIVE_ID = "crid";


        String KEY_AB_CONFIGS = "abcfgs";
        /**
         * These abbreviated keys carry server-side values: the AB configs above, plus the
         * request-received and response-sent times.
         */
        String KEY_SERVICE_GET_REQUEST_TIME = "s_r_t";
        String KEY_SERVICE_SEND_RESPONSE_TIME = "s_s_t";

        String KEY_DATA = "data";
        String KEY_TIMESTAMP = "timestamp";
        String KEY_DOMAIN = "domain";
        String KEY_ERROR_MESSAGE = "message";
        String KEY_REP_CODE = "code";

        String KEY_CREATIVE_TMPL_ID = "display_tmpl";
        String KEY_CREATIVE_END_CARD_TMPL_ID = "endcard_tmpl";

        String KEY_TITLE = "title";
        String KEY_BTN_TEXT = "btn";
        String KEY_DESC = "description";
        String KEY_ICON_URL = "icon";

        String KEY_IMAGE_URLS = "images";
        String KEY_VIDEO = "video";
        String KEY_VIDEO_SKIP_DURATION = "play_skip_duration";
        String KEY_VIDEO_MUTE = "video_mute";
        String KEY_OM_SDK_ENABLED = "omsdk_enabled";
        String KEY_OM_SDK_NATIVE_VENDOR_KEY = "omsdk_native_vendorKey";
        String KEY_OM_SDK_NATIVE_PARAM = "omsdk_native_param";
        String KEY_OM_SDK_NATIVE_SCRIPT = "omsdk_native_script";

        String KEY_LANDING_URL = "landing_url"; //获取消息后给的链接
        String KEY_DEEPLINK_URL = "deeplink_url";
        String KEY_CLICK_URLS = "click_urls";

        String KEY_IMPRESSION_URLS = "impression_urls"; //获取到消息成功展示时上报的地址
        String KEY_LAYER_CONFIG_VER = "layer_config_version";

        String KEY_IS_MMP_ATTR = "is_mmp_attr";

        /**
         * Distinct from KEY_EXT_INFO below: "ext" and "ext_info" are separate keys.
         */
        String KEY_EXT = "ext";

        String KEY_REWARDED_MIX_PLAY = "rewarded_mix_play";

        String KEY_WEB_HTML = "web_html";
        String KEY_WEB_TYPE = "web_type";
        String KEY_WEB_INNER_CLOSE = "web_inner_close";

        String KEY_CLOSE_DELAY = "close_delay";
        String KEY_SKIP_OPEN = "is_skip_open";
        String KEY_SKIP_OPEN_BTN = "skip_open_btn_txt";
        String KEY_OPEN_APP = "open_app";

        String KEY_IS_MIX_AD = "is_mix";
        String KEY_MIX_TYPE = "mix_cr_type";
        String KEY_BASE_MACRO_PKG_NAME = "base_pkg_name";
        String KEY_IS_OFFLINE_AD = "is_offline_ad";

        String KEY_CROSS_APP_ID = "cross_app_id";
        String KEY_CROSS_PARAMS = "cross_params";

        String KEY_IS_CROSS_AD = "is_cross_ad";
        String KEY_DSP_NAME = "dsp_name";

        String KEY_DSP_BUNDLE_ID = "dsp_bundle_id";
        String KEY_CROSS_AD_CAMPAIGN_ID = "cross_ad_camp_id";
        String KEY_CROSS_AD_CAMPAIGN_NAME = "cross_ad_camp_name";

        String KEY_MATERIAL_TYPE = "material_type";
        String KEY_MAX_BID_CNT = "max_bid_cnt";

        String KEY_NURLS = "nurls";

        String KEY_ENABLE_REPLACE_LOSS_MACRO = "enable_loss_macro_rep";

        String KEY_EXT_INFO = "ext_info";

        String KEY_IS_FULLSCREEN_CLICK = "is_fs_click";

        String KEY_TAG_ID = "tag_id";
        String KEY_EXPIRED_INTERVAL = "expired_interval";
        /**
         * Both KEY_BURLS_IMPRESSION_URLS and KEY_ADM_IMPRESSION_URLS are separate from
         * KEY_IMPRESSION_URLS.
         */
        String KEY_BURLS_IMPRESSION_URLS = "burls";
        String KEY_ADM_IMPRESSION_URLS = "adm_impression_urls";
        String KEY_LURLS = "lurls";
        String KEY_BID_PRICE = "bid_price";

        String KEY_ADX_TEMP_ID = "adx_tmpl_id";
    }
}

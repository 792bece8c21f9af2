/*
 * Builds JSON payloads for each stage of an ad's life: SDK init, config fetch, ad request, asset
 * loading, readiness, bidding, show, clicks, tracking URLs, video and playable progress, close,
 * deeplinks and banner errors. Most collectors put their event-specific fields and then call
 * appendCommonParam, which adds the ad or placement identifiers. They then pass the object to
 * onEvent. onEvent applies the config switch and per-event sampling, and invokeEvent adds app and
 * device fields before forwarding to AdStatsHelper. Build errors are caught and logged, so an
 * event still goes out with whatever fields were put before the failure. getAdImpTrackEventJson,
 * generateEscapeJson and getCrossAdRevenueEvent only build a payload and send nothing themselves.
 */
package com.hs.adx.stats;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdDataStatsBean;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.hella.internal.SectionMaterialType;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.helper.CommonParamsHelper;
import com.hs.adx.helper.TrackType;
import com.hs.adx.network.NetworkChecker;
import com.hs.adx.utils.AppUtils;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.device.DeviceUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.VastVideoConfig;
import com.hs.adx.video.MediaStatsData;

import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the log tag, and every method is static, so collectors can be called from
 * any caller without setup.
 */
public class AdFunnelStats {
    private static final String TAG = "Stats.AdFunnel";

    // sdk 初始化
    public static void collectSdkInit(String appToken) {
        // A failed put is ignored, and the event is still sent; invokeEvent later overwrites
        // app_token with the value from AppUtils.
        JSONObject info = new JSONObject();
        try {
            info.put("app_token", appToken);
        } catch (JSONException ignore) {

        }
        onEvent("adx_sdk_init", info);
    }

    // 配置拉取结果
    public static void collectConfigResult(int result, String config, String url) {
        JSONObject info = new JSONObject();
        try {
            info.put("result", result);
            // config 解析失败时仍然上报 url
            try {
                if (!TextUtils.isEmpty(config)) {
                    info.put("config", new JSONObject(config));
                } else {
                    // An empty string is stored as-is; with org.json, putting a null value removes
                    // the key, so a null config leaves config absent.
                    info.put("config", config);
                }
            } catch (JSONException ignore) {

            }
            info.put("url", url);
        } catch (JSONException ignore) {

        }
        onEvent("adx_sdk_cfg", info);
    }

    // 广告请求开始
    public static void collectAdRequestStart(AdInfo placementInfo, String url) {
        JSONObject info = new JSONObject();
        try {
            info.put("url", url);
            info.put("cst", placementInfo.getPlacementStartTime());
            info.put("sid", placementInfo.getSid());
            info.put("rid", placementInfo.getRequestId());
            info.put("pid", placementInfo.getUnitId());
            info.put("ad_type", placementInfo.getAdFormat().getType());
            info.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdRequestStart exception=" + e.getMessage());
        }

        onEvent("adx_sdk_ad_request_start", info);
    }

    //广告没有返回,加载数据error以及filte的case。
    public static void collectAdRequestResultForError(String url, AdInfo placementInfo) {
        JSONObject info = new JSONObject();
        try {
            info.put("url", url);
            info.put("cst", placementInfo.getPlacementStartTime());
            info.put("sst", 0);
            info.put("set", 0);
            info.put("cet", System.currentTimeMillis());
            info.put("sts", 0);
            info.put("code", 0);
            info.put("ad_code", 0);
            info.put("ext", "");
            info.put("ab", "");
            // With adData null, appendCommonParam takes the placement branch, filling sid, rid,
            // pid and ad_type from placementInfo and blanking a_id, ecpm, dsp_name and tag_id.
            appendCommonParam(info, null, placementInfo);

        } catch (Exception e) {
            Logger.w(TAG, "#collectAdRequestResult exception=" + e.getMessage());
        }

        onEvent("adx_sdk_ad_request", info);
    }

    // 广告请求结果
    public static void collectAdRequestResult(AdData adData, AdInfo placementInfo, AdDataStatsBean adDataStatsBean) {
        JSONObject info = new JSONObject();
        try {
            info.put("url", adDataStatsBean.getUrl());
            info.put("cst", placementInfo.getPlacementStartTime());
            info.put("sst", adDataStatsBean.getServerGetRequestTimestamp());
            info.put("set", adDataStatsBean.getServerSendResponseTimestamp());
            info.put("cet", System.currentTimeMillis());
            info.put("sts", adDataStatsBean.getSts());
            info.put("code", adDataStatsBean.getCode());
            info.put("ad_code", adDataStatsBean.getAdCode());
            info.put("ext", adData != null ? adData.getExtInfo() : "");
            info.put("ab", adDataStatsBean.getServerAbConfigs());
            appendCommonParam(info, adData, placementInfo);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdRequestResult exception=" + e.getMessage());
        }

        onEvent("adx_sdk_ad_request", info);
    }

    // 广告素材下载成功
    public static void collectAdAssetLoadSuccess(AdData adData) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdAssetLoadSuccess exception=" + e.getMessage());
        }

        onEvent("adx_sdk_asset_load", info);
    }

    /**
     * Records the outcome of loading an ad's source with its reason code, cost time and sizes.
     */
    public static void collectAdSourceLoadResult(AdData adData, int type, int reason, int costTime, double adxSource, double imageSource) {
        JSONObject info = new JSONObject();
        try {
            info.put("result", type);
            info.put("reason", reason);
            info.put("cost_time", costTime);
            info.put("size", adxSource);
            // The image size is truncated to an int, so 12.9 is stored as 12, while the size from
            // adxSource keeps its fractional part.
            info.put("img_size", (int) imageSource);
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdSourceLoadResult exception=" + e.getMessage());
        }
        onEvent("adx_sdk_load", info);
    }
    /**
     * isReady and assetbasis are stored as given, under is_ready and reason.
     */
    public static void collectAdIsReady(AdData adData, int isReady, int assetbasis) {
        JSONObject info = new JSONObject();
        try {
            info.put("is_ready", isReady);
            info.put("reason", assetbasis);
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdIsReady exception=" + e.getMessage());
        }
        onEvent("adx_sdk_is_ready", info);
    }
    // 广告资源下载失败
    public static void collectAdAssetLoadFail(AdData adData, String url, int errorCode
            , String errorMsg, long cost_time) {
        JSONObject info = new JSONObject();
        try {
            info.put("url", url);
            info.put("error_code", errorCode);
            info.put("error_msg", errorMsg);
            info.put("duration", cost_time);
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdAssetLoadFail exception=" + e.getMessage());
        }

        onEvent("adx_sdk_asset_load_failed", info);
    }

    //collectenterpageview
    public static void collectAdPageView(AdData adData, String clickPoint, JSONArray elements) {
        JSONObject info = new JSONObject();
        try {
            info.put("page_index", clickPoint);
            info.put("element_dict", elements);
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdPageView exception=" + e.getMessage());
        }
        onEvent("adx_sdk_page_view", info);
    }

    public static void collectSDKBid(AdData adData, int bidResult, double adPrice, double price, String winNetwork) {
        JSONObject info = new JSONObject();
        try {
            // The common fields go first here, and the bid fields are added after them; none of
            // the bid keys collide with common keys.
            appendCommonParam(info, adData);
            info.put("bid_result", bidResult);
            info.put("bid_price", adPrice);
            info.put("price", price);
            info.put("win_network", winNetwork);
        } catch (Exception e) {
            Logger.w(TAG, "#collectSDKBid exception=" + e.getMessage());
        }

        onEvent("adx_sdk_bid", info);

    }

    // 广告开始展示时上报
    public static void collectAdStartShow(AdData adData) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdStartShow exception=" + e.getMessage());
        }

        onEvent("adx_sdk_show_start", info);
    }

    // 广告展示成功
    public static void collectAdShowSuccess(AdData adData) {
        JSONObject info = new JSONObject();
        try {
            generateVastType(adData, info);
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdShowSuccess exception=" + e.getMessage());
        }

        onEvent("adx_sdk_show_success", info);
    }

    /**
     * Adds original_material flags, each 1 when the text is non-empty, and the vast_s_type and
     * ec_s_type codes. Single-section ads always get ec_s_type 0. Multi-section ads look into the
     * template's middle and end sections to choose both codes. A null adData adds nothing.
     */
    private static void generateVastType(AdData adData, JSONObject info) {
        if (adData == null) {
            return;
        }

        String icon_url = adData.getIconUrl();
        String title = adData.getTitle();
        String desc = adData.getDesc();
        String image_url = adData.getImageUrl();
        try {
            JSONObject original_material = new JSONObject();
            original_material.put("icon",!TextUtils.isEmpty(icon_url) ? 1 : 0);
            original_material.put("title", !TextUtils.isEmpty(title) ? 1 : 0);
            original_material.put("desc", !TextUtils.isEmpty(desc) ? 1 : 0);
            original_material.put("pic", !TextUtils.isEmpty(image_url) ? 1 : 0);
            info.put("original_material",original_material);
        } catch (JSONException ignore) {

        }

        int endCardType = 0;
        // vast_s_type: 0 无vast, 1 有图片, 2 模板素材有vast图片, 3 模板素材无vast图片, 4 有endcard html
        int multiEndCardType = 0;

        // For a non-multi-section ad the choice is: no VAST config gives 0, end-card HTML gives 4,
        // an image URL gives 1, otherwise 3. For example, VAST with no HTML and no image yields 3.
        if (!CreativeType.isAdxMultiSection(adData)) {
            if (adData.getVastVideoConfig() == null) {
                endCardType = 0;
            } else {
                if (!TextUtils.isEmpty(adData.getVastEndCardHtml())) {
                    endCardType = 4;
                } else {
                    if (!TextUtils.isEmpty(adData.getImageUrl())) {
                        endCardType = 1;
                    } else {
                        endCardType = 3;
                    }
                }
            }

            try {
                info.put("vast_s_type",endCardType);
                info.put("ec_s_type", 0);
            } catch (JSONException e) {
                Logger.w(TAG, "#generateVastType e =" + e);
            }
            return;

        }


        // The multi-section branch keeps the 0, 4 and 1 choices but replaces the plain 3 with a
        // look at the sections' first materials. Any exception resets the code to 0.
        try {
            if (adData.getVastVideoConfig() == null) {
                multiEndCardType = 0;
            } else {
                if (!TextUtils.isEmpty(adData.getVastEndCardHtml())) {
                    multiEndCardType = 4;
                } else {
                    if (!TextUtils.isEmpty(adData.getImageUrl())) {
                        multiEndCardType = 1;
                    } else {
                        try {
                            AdxTemplateData.Section middle = adData.getAdxTemplateData().getSectionMiddle();
                            AdxTemplateData.Section end = adData.getAdxTemplateData().getSectionEnd();
                            // Only the first material of each section is checked; an empty list
                            // makes get(0) throw, and the enclosing catch sets the code to 0.
                            if ((middle != null && middle.getMaterials() != null && middle.getMaterials().get(0) != null && SectionMaterialType.TYPE_VAST_BIG_IMAGE == middle.getMaterials().get(0).getType())
                                    || (end != null && end.getMaterials() != null && end.getMaterials().get(0) != null && SectionMaterialType.TYPE_VAST_BIG_IMAGE == end.getMaterials().get(0).getType())) {
                                // Either section holding a VAST big image gives 3. The two tries
                                // below then raise it to 2 if the middle or end material has a
                                // non-empty VAST image URL. Each check has its own try, so a null
                                // middle section doesn't stop the end section's check.
                                multiEndCardType = 3;
                                try {
                                    if (!TextUtils.isEmpty(middle.getMaterials().get(0).getVastImg().getUrl())) {
                                        multiEndCardType = 2;
                                    }
                                } catch (Exception e) {


                                }

                                try {
                                    if (!TextUtils.isEmpty(end.getMaterials().get(0).getVastImg().getUrl())) {
                                        multiEndCardType = 2;
                                    }
                                } catch (Exception e) {


                                }
                            } else {
                                multiEndCardType = 0;
                            }
                        } catch (Exception e) {
                            multiEndCardType = 0;
                        }
                    }
                }
            }

        } catch (Exception e) {
            multiEndCardType = 0;
            Logger.w(TAG, "#generateVastType getVast type e =" + e);
        }

        // endCardType is reused here for ec_s_type, and its value from the branch above is
        // overwritten.
        try {

            // The end section's first endcard with type 1 gives 2 when its title or icon is empty,
            // and 1 when both are present. Any other type gives 0. A null materials list or a
            // missing endcard throws, and the catch also yields 0.
            if (adData.getAdxTemplateData() != null && adData.getAdxTemplateData().getSectionEnd() != null && adData.getAdxTemplateData().getSectionEnd().getMaterials().get(0).
                    getEndcard().getType() == 1) {
                if (TextUtils.isEmpty(adData.getAdxTemplateData().getSectionEnd().getMaterials().get(0).
                        getEndcard().getTitle()) || TextUtils.isEmpty(adData.getAdxTemplateData().getSectionEnd().getMaterials().get(0).
                        getEndcard().getIcon())) {
                    endCardType = 2;
                } else {
                    endCardType = 1;
                }
            } else {
                endCardType = 0;
            }

        } catch (Exception e) {
            endCardType = 0;
            Logger.w(TAG, "#generateVastType getEndCard type e =" + e);
        }



        try {
            info.put("vast_s_type", multiEndCardType);
            info.put("ec_s_type", endCardType);

        } catch (JSONException e) {
        }

    }

    // 点击结果
    public static void collectAdClickResult(AdData data, int clickNum, String clickPoint, int clickResult,
                                            String firstSource, String firstAction, String currentSource,
                                            String currentAction, String webUrl) {
        // Click context fields go in first. A null data throws at the deeplink put, so the event
        // keeps the click fields but has no ad URLs or common fields.
        JSONObject info = new JSONObject();
        try {
            info.put("click_point", clickPoint);
            info.put("click_num", clickNum);
            info.put("result", clickResult);
            info.put("first_source", firstSource);
            info.put("first_action", firstAction);
            info.put("current_source", currentSource);
            info.put("current_action", currentAction);
            info.put("deeplink", data.getDeeplinkUrl());
            info.put("landingurl", data.getLandingUrl());
            String vastDeeplinkUrl = data.getVastDeeplinkUrl();
            info.put("vasturl", vastDeeplinkUrl);
            info.put("openapp", data.getOpenPkg());
            // vast_type is derived from the same VAST deeplink URL that is reported under vasturl.
            info.put("vast_type", getVastTypeByUrl(vastDeeplinkUrl, data));
            info.put("web_url", webUrl);
            appendCommonParam(info, data);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdClickResult exception=" + e.getMessage());
        }

        onEvent("adx_sdk_click_result", info);
    }

    /**
     * Returns an empty string for an empty URL. Returns click when it equals the VAST config's
     * click-through URL, and comp for any other non-empty URL. When the config is null or is not a
     * VastVideoConfig, the call throws, and the result falls through to an empty string.
     */
    private static String getVastTypeByUrl(String vastCurrentActionUrl, AdData data) {
        if (TextUtils.isEmpty(vastCurrentActionUrl)) {
            return "";
        }

        try {
            if (vastCurrentActionUrl.equals(((VastVideoConfig) data.getVastVideoConfig()).getClickThroughUrl())) {
                return "click";
            } else {
                return "comp";
            }
        } catch (Exception e) {
           Logger.w(TAG, "#getVastTypeByUrl exception=" + e.getMessage());
        }
        return "";
    }

    /**
     * currentSource is reported as click_point and finishaction as web_url, so the key names don't
     * follow the parameter names.
     */
    public static void collectInnerWebClick(AdData data, int clickNum, String currentSource, int clickResult
            , String finishaction, String currentAction) {
        JSONObject info = new JSONObject();
        try {
            info.put("click_point", currentSource);
            info.put("click_num", clickNum);
            info.put("result", clickResult);
            info.put("web_url", finishaction);
            info.put("current_action", currentAction);
            appendCommonParam(info, data);
        } catch (Exception e) {
            Logger.w(TAG, "#collectInnerWebClick exception=" + e.getMessage());
        }

        onEvent("adx_sdk_inner_web_click", info);
    }

    // elementClick事件
    public static void collectAdClick(AdData adData, String element, String source, String ctaButton,
                                      String creativeType, String sectionIndex, int clickNum,
                                      String clickPoint, int genuineClickDuration, String isFullScreenClick) {
        JSONObject info = new JSONObject();
        try {
            // The common fields are put first, so the element-click fields that follow would win
            // on any shared key.
            appendCommonParam(info, adData);
            info.put("element", element);
            // Only the literal default_cta goes under source. Any other value, null included, is
            // stored under ec_type, and a null value leaves that key absent.
            if("default_cta".equals(source)){
                info.put("source", source);
            }else {
                info.put("ec_type", source);
            }
            info.put("cta_button", ctaButton);
            info.put("creative_type", creativeType);
            info.put("section_index", sectionIndex);
            info.put("click_point", clickPoint);
            info.put("click_num", clickNum);
            info.put("is_full_screen_click", isFullScreenClick);
            info.put("genuine_click_duration", genuineClickDuration);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdClick exception=" + e.getMessage());
        }
        onEvent("adx_sdk_click", info);
    }

    /**
     * Reports a click on the ad's container, with only the click point and count beyond the common
     * fields.
     */
    public static void collectAdContainerClick(AdData adData, String clickPoint, int clickNum) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
            info.put("click_point", clickPoint);
            info.put("click_num", clickNum);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdContainerClick exception=" + e.getMessage());
        }

        onEvent("adx_sdk_s_click", info);
    }

    /**
     * progress is stored as given, with no range check.
     */
    public static void collectPlayableAdProgress(AdData data, int progress) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, data);
            info.put("progress", progress);
        } catch (Exception e) {
            Logger.w(TAG, "#collectPlayableAdProgress exception=" + e.getMessage());
        }

        onEvent("adx_sdk_playable_progress", info);
    }


    // 广告展示时长
    public static void collectAdPlayProgress(AdData adData, int playTime) {
        JSONObject info = new JSONObject();
        try {
            info.put("duration", playTime);
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#adx_sdk_show_duration exception=" + e.getMessage());
        }

        onEvent("adx_sdk_show_duration", info);
    }

    // 广告停留时长
    public static void collectAdDwellDuration(AdData adData, int dwellTime) {
        JSONObject info = new JSONObject();
        try {
            info.put("duration", dwellTime);
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#adx_sdk_dwell_ms exception=" + e.getMessage());
        }

        onEvent("adx_sdk_dwell_ms", info);
    }

    //trackurl 上报结果, source: adx-burl-adm-click
    public static void collectAdImpTrackResult(AdData adData, String trackUrl, int errorCode, TrackType type, int index, int retryType) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
            info.put("url", trackUrl);
            info.put("result_code", errorCode);
            info.put("source", getSourceType(type));
            info.put("retry", index);
            info.put("retry_type", retryType);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdImpTrackResult exception=" + e.getMessage());
        }

        onEvent("adx_sdk_t_imp", info);
    }

    /**
     * Returns null for a null adData so the caller has nothing to send. Otherwise it returns the
     * common fields plus url and source. The result_code and retry fields are left for
     * collectRemedyAdImpTrackResult, so the payload is built now and completed later.
     */
    public static JSONObject getAdImpTrackEventJson(AdData adData, String trackUrl, TrackType type) {
        if (adData == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            appendCommonParam(result, adData);
            result.put("url", trackUrl);
            result.put("source", getSourceType(type));
        } catch (Exception e) {
            Logger.w(TAG, "#getAdImpTrackResult exception=" + e.getMessage());
        }
        return result;
    }

    //trackurl 补报结果
    public static void collectRemedyAdImpTrackResult(JSONObject result, int errorCode, int index, int retryType) {
        JSONObject info = result;
        if (info == null) {
            info = new JSONObject();
        }
        try {
            info.put("result_code", errorCode);
            info.put("retry", index);
            info.put("retry_type", retryType);

        } catch (Exception e) {
            Logger.w(TAG, "#collectRemedyAdImpTrackResult exception=" + e.getMessage());
        }

        onEvent("adx_sdk_t_imp", info);
    }

    /**
     * Maps the four handled track types to short labels. Any other type, or null, gives an empty
     * string.
     */
    private static String getSourceType(TrackType type) {
        String showType = "";
        if (TrackType.SHOW == type) {
            showType = "adx";
        } else if (TrackType.SHOW_BURL == type) {
            showType = "burl";
        } else if (TrackType.SHOW_ADM == type) {
            showType = "adm";
        } else if (TrackType.CLICK == type) {
            showType = "click";
        }
        return showType;
    }

    /**
     * At least six ints are needed. With only four, the fifth index throws after the server and
     * webview sizes are put, the last put and appendCommonParam are skipped, and the event has no
     * ad fields.
     */
    public static void collectAdShowSize(AdData adData, int... params) {
        JSONObject info = new JSONObject();
        try {
            info.put("server_width", params[0]);
            info.put("server_height", params[1]);
            info.put("webview_width", params[2]);
            info.put("webview_height", params[3]);
            info.put("content_width", params[4]);
            info.put("content_height", params[5]);
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdShowSize exception=" + e.getMessage());
        }

        onEvent("adx_sdk_banner_show_size", info);
    }

    /**
     * Records a large image's URL and pixel size together with the common ad fields.
     */
    public static void collectLargeImg(AdData adData, String largeUrl, int width, int height) {
        JSONObject info = new JSONObject();
        try {
            info.put("large_url", largeUrl);
            info.put("img_width", width);
            info.put("img_height", height);
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectLargeImg exception=" + e.getMessage());
        }

        onEvent("adx_sdk_large_img", info);
    }

    //click trackurl 上报结果
    public static void collectAdClickTrackResult(AdData adData, String trackUrl, int errorCode) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
            info.put("url", trackUrl);
            info.put("result_code", errorCode);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdClickTrackResult exception=" + e.getMessage());
        }

        onEvent("adx_sdk_t_click", info);
    }

    //错误上报
    public static void collectVastParseError(AdData adData, String vast, String vastError, int errorCode, String adm) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
            info.put("error_msg", vastError);
            info.put("wrapper_vast", adm);
            info.put("error_code", errorCode);
            info.put("vast_type", getVastType(vast));
            info.put("vast", vast);
        } catch (Exception e) {
            Logger.w(TAG, "#collectVastParseError exception=" + e.getMessage());
        }

        onEvent("adx_sdk_vast_error", info);
    }

    //不正常逻辑上报
    public static void collectNormalSceneError(String sceneCode, String errorMsg, String extra) {
        JSONObject info = new JSONObject();
        try {
            info.put("error_msg", errorMsg);
            info.put("scene_code", sceneCode);
            info.put("extra", extra);
        } catch (Exception e) {
            Logger.w(TAG, "#collectUnNormalSceneError exception=" + e.getMessage());
        }

        onEvent("adx_sdk_normal_exception", info);
    }

    /**
     * Plain substring checks on the text. The InLine check runs first, so text containing both
     * tags reports Inline, and text with neither reports an empty string.
     */
    public static String getVastType(String vast) {
        if (TextUtils.isEmpty(vast)) {
            return "";
        }
        if (vast.contains("<InLine>")) {
            return "Inline";
        } else if (vast.contains("<Wrapper>")) {
            return "Wrapper";
        }
        return "";

    }


    /**
     * When data is null, only ad_country is added. Otherwise the media ids go in first, and
     * appendCommonParam then overwrites sid, rid, pid and a_id with the AdData values when
     * getAdData is non-null. It also replaces ab with the parsed AdData experiments when those are
     * non-empty.
     */
    public static void collectVideoStartPlay(MediaStatsData data) {
        JSONObject info = new JSONObject();
        try {
            if (data != null) {
                info.put("sid", data.getSid());
                info.put("rid", data.getRid());
                info.put("pid", data.getPlacementId());
                info.put("ab", data.getAbConfigs());
                info.put("a_id", data.getAdId());
                appendMediaCommonParam(info, data);
                appendCommonParam(info, data.getAdData());
            }
            info.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            Logger.w(TAG, "#collectVideoStartPlay exception=" + e.getMessage());
        }

        onEvent("adx_sdk_video_play", info);
    }

    /**
     * Built like collectVideoStartPlay, except that progress is added even when data is null.
     */
    public static void collectVideoPlayProgress(MediaStatsData data, int progress) {
        JSONObject info = new JSONObject();
        try {
            if (data != null) {
                info.put("sid", data.getSid());
                info.put("rid", data.getRid());
                info.put("pid", data.getPlacementId());
                info.put("ab", data.getAbConfigs());
                info.put("a_id", data.getAdId());
                appendMediaCommonParam(info, data);
                appendCommonParam(info, data.getAdData());
            }
            info.put("progress", progress);
            info.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            Logger.w(TAG, "#collectVideoPlayProgress exception=" + e.getMessage());
        }

        onEvent("adx_sdk_video_progress", info);
    }

    public static void collectVideoPlayEnd(MediaStatsData data, int videoTime, String isComplete) {
        JSONObject info = new JSONObject();
        try {
            if (data != null) {
                info.put("sid", data.getSid());
                info.put("rid", data.getRid());
                info.put("pid", data.getPlacementId());
                info.put("ab", data.getAbConfigs());
                info.put("a_id", data.getAdId());
                // Integer division drops the remainder, so a videoTime of 5999 reports 5.
                info.put("video_play_duration", videoTime/1000);
                info.put("end_type", isComplete);
                appendMediaCommonParam(info, data);
                appendCommonParam(info, data.getAdData());
            }
            info.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            Logger.w(TAG, "#collectVideoPlayEnd exception=" + e.getMessage());
        }

        onEvent("adx_sdk_video_end", info);
    }

    /**
     * data must be non-null, because the null check is left to the three video callers.
     */
    private static void appendMediaCommonParam(JSONObject info, MediaStatsData data) {
        try {
            info.put("video_url", data.getVideoUrl());
            info.put("video_duration", data.getVideoDuration());
        } catch (JSONException ignore) {
        }
    }

    /**
     * Reports a reward with only the common ad fields.
     */
    public static void collectAdRewarded(AdData data) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, data);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdRewarded exception=" + e.getMessage());
        }

        onEvent("adx_sdk_reward", info);
    }

    // 广告关闭时上报
    public static void collectAdClose(AdData adData, double playTime) {
        JSONObject info = new JSONObject();
        try {
            info.put("duration", playTime);
            AdCloseEventHelper.appendCloseParam(info);
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdClose exception=" + e.getMessage());
        }

        onEvent("adx_sdk_ad_close", info);
    }

    /**
     * The current section index is read once and used both as break_index and as the argument for
     * the escape fields. The payload is returned as a string and not sent, so it lacks the device
     * fields until it goes through onEvent.
     */
    public static String generateEscapeJson(AdData adData, double playTime) {
        JSONObject info = new JSONObject();
        try {
            info.put("duration", playTime);
            int sectionIndex = AdCloseEventHelper.getCurrentSection();
            info.put("break_index", sectionIndex);
            AdCloseEventHelper.appendEscapeParam(info, sectionIndex);
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#generateEscapeJson exception=" + e.getMessage());
        }
        return info.toString();
    }

    /**
     * Sends the caller's object as-is; invokeEvent adds the device fields to that same object, so
     * the caller sees them afterwards.
     */
    public static void collectAdBreakEscape(JSONObject info) {
        try {
            onEvent("adx_sdk_ad_break", info);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdBreakEscape exception=" + e.getMessage());
        }

    }

    /**
     * The payload is built inside a Task run by TaskHelper, so is_foreground and the common fields
     * are read when the task runs, not at call time. A null adData gives an empty open_app, and
     * appendCommonParam then adds only ad_country.
     */
    public static void collectDeepLinkResult(final AdData adData, final int dpResult, final String dpUrl
            , final String from, final boolean isRealInstall, final String errorMsg) {
        Task task = new Task(300) {
            @Override
            public void execute() throws Exception {
                JSONObject info = new JSONObject();
                try {
                    info.put("dp_result", dpResult);
                    info.put("dp_url", dpUrl);
                    info.put("source", from);
                    info.put("is_installed", isRealInstall);
                    info.put("open_app", adData != null ? adData.getOpenPkg() : "");
                    info.put("is_foreground", HellaAdsSdk.isVideoActivityInForeground());
                    info.put("errorMsg", errorMsg);
                    appendCommonParam(info, adData);
                } catch (Exception e) {
                    Logger.w(TAG, "#collectDeepLinkResult exception=" + e.getMessage());
                }

                onEvent("adx_sdk_dp", info);
            }
        };


        TaskHelper.getInstance().run(task);
    }


    /**
     * The payload holds only the two strings: result under source and finalPkg under result.
     */
    public static void collectMjPkgNameReplaceResult(AdData adData, String result, String finalPkg) {
        JSONObject info = new JSONObject();
        try {
            info.put("source", result);
            info.put("result", finalPkg);
        } catch (Exception e) {
            Logger.w(TAG, "#collectMjPkgNameReplaceResult exception=" + e.getMessage());
        }

        onEvent("adx_sdk_pkg_name_replace", info);
    }

    // 广告请求入口请求结果
    public static void collectNetRequestResult(String requestEntrance, int requestCount) {
        JSONObject info = new JSONObject();
        try {
            info.put("url", requestEntrance);
            info.put("result_code", requestCount);
            info.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            Logger.w(TAG, "#collectNetRequestResult exception=" + e.getMessage());
        }

        onEvent("adx_sdk_net_request", info);
    }

    /*
     * 游戏ready
     * */
    public static void collectPlayableReady(AdData adData) {
        JSONObject info = new JSONObject();
        try {
            PlayableData playableData = adData.getPlayableData();
            if (playableData != null) {
                info.put("ec_type", "" + playableData.getECType());
                info.put("is_skip", playableData.isShowGameSkip());
                info.put("playable_type", "" + playableData.getPlayableTmpl());
            }
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectPlayableReady exception=" + e.getMessage());
        }

        onEvent("adx_sdk_ad_game_ready", info);
    }

    /*
     * 游戏开始
     * */
    public static void collectPlayableStart(AdData adData) {
        JSONObject info = new JSONObject();
        try {
            PlayableData playableData = adData.getPlayableData();
            if (playableData != null) {
                info.put("ec_type", "" + playableData.getECType());
                info.put("is_skip", playableData.isShowGameSkip());
                info.put("playable_type", "" + playableData.getPlayableTmpl());
            }
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectPlayableStart exception=" + e.getMessage());
        }

        onEvent("adx_sdk_ad_game_start", info);
    }

    /*
     * 游戏结束
     * */
    public static void collectPlayableEnd(AdData adData, long startTime, int isClose) {
        JSONObject info = new JSONObject();
        try {
            PlayableData playableData = adData.getPlayableData();
            if (playableData != null) {
                info.put("ec_type", "" + playableData.getECType());
                info.put("is_skip", playableData.isShowGameSkip());
                info.put("playable_type", "" + playableData.getPlayableTmpl());
            }
            info.put("end_reason", isClose + "");
            // Duration is the elapsed milliseconds divided by 1000, truncated. A start of 10000
            // read at 25500 gives 15, and a startTime of zero or below gives 0.
            info.put("duration", (startTime > 0) ? (SystemClock.elapsedRealtime() - startTime) / 1000 : 0);
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#adx_sdk_ad_game_end exception=" + e.getMessage());
        }

        onEvent("adx_sdk_ad_game_end", info);
    }

    /**
     * Banner receive errors carry no ad identifiers, only the error details, the source name, the
     * raw HTML and the scene.
     */
    public static void collectBannerReceiveError(int errorCode, String msg, String adSourceName, String ad, String type) {
        JSONObject info = new JSONObject();
        try {
            info.put("error_code", errorCode);
            info.put("error_msg", msg);
            info.put("dsp_name", adSourceName);
            info.put("html_data", ad);
            info.put("error_scene", type);
        } catch (JSONException ignore) {

        }
        onEvent("adx_sdk_banner_receive_error", info);
    }

    /**
     * Reports a banner that hit a receive error yet still showed, with the message and source name
     * only.
     */
    public static void collectBannerReceiveErrorAndShowSuccess(String msg, String adSourceName) {
        JSONObject info = new JSONObject();
        try {
            info.put("error_msg", msg);
            info.put("dsp_name", adSourceName);
        } catch (JSONException ignore) {

        }
        onEvent("adx_sdk_banner_receive_error_show_success", info);
    }

    /**
     * Only the progress value is reported, with no ad fields.
     */
    public static void collectBannerFirstShowError(int progress) {
        JSONObject info = new JSONObject();
        try {
            info.put("progress", progress);
        } catch (JSONException ignore) {

        }
        onEvent("adx_sdk_banner_first_render_error", info);
    }


    /**
     * Both flags are strings and are stored unchanged under is_close and temp_request_adx.
     */
    public static void collectForbiddenAdxRequest(String isCutOutAdx, String tempCutOutAdx) {
        JSONObject info = new JSONObject();
        try {
            info.put("is_close", isCutOutAdx);
            info.put("temp_request_adx", tempCutOutAdx);
        } catch (JSONException ignore) {

        }
        onEvent("adx_sdk_block_request", info);
    }


    /**
     * Passes a null placement, so a null adData leaves only ad_country.
     */
    private static void appendCommonParam(JSONObject info, AdData adData) {
        appendCommonParam(info, adData, null);
    }

    // 追加公共参数
    private static void appendCommonParam(JSONObject info, AdData adData, AdInfo placementInfo) {
        try {
            if (adData != null) {
                info.put("sid", adData.getSid());
                info.put("rid", adData.getRid());
                info.put("pid", adData.getAdUnitId());
                // 配置实验组
                String abConfigs = adData.getAbConfigs();
                // A malformed ab string is skipped on its own, without aborting the rest of the
                // common fields.
                try {
                    if (!TextUtils.isEmpty(abConfigs)) {
                        info.put("ab", new JSONObject(abConfigs));
                    }
                } catch (JSONException ignore) {

                }
                info.put("a_id", adData.getNetworkPlacement());
                // For cross ads, a cross eCPM of 0 falls back to the regular eCPM. Cross 0 with
                // eCPM 2.5 reports 2.5, while a cross value of 3.1 reports 3.1.
                if (adData.isCrossAd()) {
                    double crossAdEcpm = adData.getCrossAdEcpm();
                    double currentPrice = (crossAdEcpm == 0 ? adData.getEcpm() : crossAdEcpm);
                    info.put("ecpm", currentPrice);
                } else {
                    info.put("ecpm", adData.getEcpm());
                }
                info.put("dsp_name", adData.getNetworkName());
                info.put("ad_type", adData.getFormat().getType());
                info.put("tag_id", adData.getDspId());
                info.put("campaign_id",adData.getCrossAdCampaignId());
                info.put("crid", adData.getCreativeId());
                JSONObject jsonObject =adData.getCrossParamJson();
                if(jsonObject != null && jsonObject.has("game_id") ){
                    info.put("game_id",CommonUtils.optString(jsonObject,"game_id"));
                }
                // True when the ad is MRAID or a multi-section ad containing a playable.
                info.put("is_playable", CreativeType.isMRAID(adData) || CreativeType.isMultiSectionHasPlayableAd(adData) ? true : false);
                info.put("material_type",adData.getMaterialType());
                info.put("adx_tmpl_id",adData.getAdxTempId());
                info.put("domain", adData.getDomain());
                info.put("dsp_bundle_id", adData.getDspBundleId());
                info.put("is_mix", adData.getIsMix());
                info.put("mix_cr_type", adData.getMixCrType());
            } else if (placementInfo != null) {
                info.put("sid", placementInfo.getSid());
                info.put("rid", placementInfo.getRequestId());
                info.put("pid", placementInfo.getUnitId());
                info.put("ad_type", placementInfo.getAdFormat().getType());
                //无响应拼接
                info.put("a_id", "");
                info.put("ecpm", 0);
                info.put("dsp_name", "");
                info.put("tag_id", "");
            }
            info.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            Logger.w(TAG, "#appendCommonParam exception=" + e.getMessage());
        }
    }


    /**
     * Returns a revenue payload without sending it. Any format other than INTERSTITIAL is labelled
     * REWARDED. A null adData throws after adFormat and adUnitId are put, and the returned object
     * holds only those two keys.
     */
    public static JSONObject getCrossAdRevenueEvent(String adUnitId, AdFormat adFormat, String gameVersion,AdData adData, double levelValue){
        JSONObject json = new JSONObject();
        try {
            json.put("adFormat", AdFormat.INTERSTITIAL == adFormat ? "INTER" : "REWARDED");
            json.put("adUnitId", adUnitId);
            // levelValue is divided by 1000. 1500 gives 1.5, which is used as revenue only when
            // the ad's own revenue is zero or below, and is always reported under s_revenue_loss.
            double revenue = levelValue / 1000;
            double srcRevenue = adData.getRevenue();
            if(srcRevenue<=0){
                srcRevenue = revenue;
            }
            json.put("revenue", srcRevenue);
            json.put("s_revenue_loss", revenue);
            json.put("s_ad_plan", adData.getNetworkName());
            json.put("s_ad_game_way_num", gameVersion);
            json.put("s_ad_create_id", adData.getCreativeId());
            json.put("s_ad_extra_platform", "adx");
            json.put("s_ad_ecpm", adData.getEcpm());
        }catch (Exception e){
            Logger.w(TAG, "#crossAdRevenueEvent exception=" + e.getMessage());
        }
        return json;
    }

    /**
     * A null payload is replaced so the logging below can call toString. An event reaches
     * invokeEvent only when reporting is on globally, the event's own switch is on, and the
     * sampling draw passes.
     */
    public static void onEvent(String eventName,JSONObject info){
        if( info == null ){
           info = new JSONObject();

        }
        if (AdConfigHelper.getEventIsReport()) {
            final Pair<Boolean, Integer> pair = AdConfigHelper.getEventIsReportByName(eventName);
            if (pair.first) {// 需要继续上报
                final int percent = pair.second;
                // nextInt(100) draws from 0 to 99, and the event is sent when the draw is below
                // percent. A percent of 100 skips the draw and always sends.
                if (percent == 100 || percent > new Random().nextInt(100)) {// 按采样率上报
                    invokeEvent(eventName, info);
                } else {
                    Logger.d(TAG, "event name sample rate config stop to upload: " + "event#onEvent[" + eventName + "]  "
                            + "Info = " + info.toString() + ",percent=" + percent);
                }
            } else {
                Logger.d(TAG, "event name config stop to upload: " + "event#onEvent[" + eventName + "]  " + "Info = " + info.toString());
            }
        } else {
            Logger.d(TAG, "config stop to upload: " + "event#onEvent[" + eventName + "]  " + "Info = " + info.toString());
        }
    }

    /**
     * Adds the app and device fields straight into the caller's object, overwriting same-named
     * keys such as app_token. A JSONException stops the remaining puts but the event is still
     * forwarded. In debugging mode the payload is only logged, not handed to AdStatsHelper.
     */
    private static void invokeEvent(String eventName,JSONObject info){
        try {
            Context context = ContextUtils.getContext();
            info.put("sdk_ver", HellaAdsSdk.getSdkVerName());
            info.put("app_token", AppUtils.getAppToken());
            info.put("c_ts", System.currentTimeMillis());
            info.put("session_id", CommonParamsHelper.getSessionIdFromExtra());
            info.put("os_lang", Locale.getDefault().getLanguage());
            info.put("vendor", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            String resolution = ScreenUtils.getScreenWidth(context) + "x" + ScreenUtils.getScreenHeight(context);
            info.put("resolution", resolution);
            info.put("dpi", context.getResources().getDisplayMetrics().densityDpi);
            info.put("net", NetworkChecker.getConnectType(context));
            info.put("tz", DeviceUtils.getTimeZoneDisplayName());
            info.put("gaid",DeviceUtils.getGAID(context));

        } catch (JSONException ignore) {

        }
        if (!Logger.isDebugging()) {
            AdStatsHelper.onEvent(eventName, info);
        }
        Logger.d(TAG, "#onEvent[" + eventName + "]  Info = " + info.toString());
    }
}

/*
 * Tests load error messages for known text and sends the server's ad-info JSON to the feature
 * parsers. parseAdInfoExtra calls each parser only when its top-level or "extra" key exists, so a
 * feature missing from the JSON keeps whatever state it already had. One try block wraps every
 * parser, so a throw stops the remaining ones while earlier ones stay applied.
 */
package com.sollalio.ad.almax.business;

import com.sollalio.ad.almax.business.adrank.AdRankHelper;
import com.sollalio.ad.almax.business.extra.ExtraAdUnitAutoRetryLogicHelper;
import com.sollalio.ad.almax.business.extra.ExtraBannerHelper;
import com.sollalio.ad.almax.business.extra.ExtraBusinessHelperByBase;
import com.sollalio.ad.almax.business.extra.ExtraLastEcpmSinceHelper;
import com.sollalio.ad.almax.business.extra.ExtraSwitchAutoRetryAdUnitIdsHelper;
import com.sollalio.ad.almax.business.extra.ExtraSwitchB2bAdUnitIdsHelper;
import com.sollalio.ad.almax.business.extra.ExtraSwitchRetryLoadCountEnableUnitIdsHelper;
import com.sollalio.ad.almax.business.extra.ExtraSwitchSegmentHelper;
import com.sollalio.common.utils.StringUtils;

import org.json.JSONObject;

public class BusinessHelper {

    // 判断是否是 ad is loading 或 65s 请求超时
    public static boolean isLoadingOr65sErrorMsg(String error) {
        // Null or empty text is never treated as a known error. Matching is a case-sensitive
        // substring test.
        if (StringUtils.isEmpty(error)) return false;
        return error.contains("ad is loading, this call to load is invalid") ||
                error.contains("max request timeout!!! time is 65s");
    }

    // 判断是否是 ad is loading, this call to load is invalid
    public static boolean isLoadingErrorMsg(String error) {
        if (StringUtils.isEmpty(error)) return false;
        return error.contains("ad is loading, this call to load is invalid");
    }

    /**
     * Null input is ignored. Parsers run in a fixed order: corridor, ad rank, banner, and then the
     * "extra" sub-keys.
     */
    public static void parseAdInfoExtra(JSONObject adInfo) {

        // json不是有效参数进行拦截
        if (adInfo == null) return;

        try {

            // 出价走廊，解析
            if (adInfo.has("business_corridor")) {
                BusinessCorridorHelper.parseBusinessCorridor(adInfo);
            }

            // ad_rank, 解析
            if (adInfo.has("ad_rank")) {
                AdRankHelper.parseAdRank(adInfo.optJSONArray("ad_rank"));
            }

            // banner extra, 解析
            if (adInfo.has("banner")) {
                // The banner parser gets only the nested "banner_extra" object, which is null when
                // absent.
                JSONObject bannerExtra = adInfo.optJSONObject("banner");
                if (bannerExtra != null) {
                    ExtraBannerHelper.parseBannerExtra(bannerExtra.optJSONObject("banner_extra"));
                }
            }

            // extra, 解析
            if (adInfo.has("extra")) {
                // getJSONObject throws if "extra" is not an object, and the catch then skips all
                // of its sub-parsers.
                JSONObject extra = adInfo.getJSONObject("extra");
                if (extra.has("data")) {
                    ExtraBusinessHelperByBase.parseBaseData(extra.optJSONObject("data"));
                }
                // Sub-keys read with getJSONObject throw on a non-object value and stop the later
                // sub-parsers, while those read with optJSONObject pass null instead.
                if (extra.has("b2b_ad_unit_ids")) {
                    ExtraSwitchB2bAdUnitIdsHelper.parseB2bAdUnitIds(extra.getJSONObject("b2b_ad_unit_ids"));
                }
                if (extra.has("auto_retry_ad_unit_ids")) {
                    ExtraSwitchAutoRetryAdUnitIdsHelper.parseAutoRetryAdUnitIds(extra.getJSONObject("auto_retry_ad_unit_ids"));
                }
                if (extra.has("extra_segments")) {
                    ExtraSwitchSegmentHelper.parseSegments(extra.getJSONObject("extra_segments"));
                }
                if (extra.has("last_ecpm_since")) {
                    ExtraLastEcpmSinceHelper.parseExtra(extra.optJSONObject("last_ecpm_since"));
                }
                if (extra.has("load_by_retry_attempt")) {
                    ExtraSwitchRetryLoadCountEnableUnitIdsHelper.parseRetryLoadEnabledAdUnitIds(extra.getJSONObject("load_by_retry_attempt"));
                }
                if (extra.has("ad_unit_auto_retry_logic")) {
                    ExtraAdUnitAutoRetryLogicHelper.parseAdUnitAutoRetryLogic(extra.optJSONObject("ad_unit_auto_retry_logic"));
                }
            }

        } catch (Exception e) {

        }
    }

}

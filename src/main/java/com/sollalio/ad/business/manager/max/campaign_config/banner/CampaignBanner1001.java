/*
 * Reads banner label settings from a campaign's logic JSON and, when a user eCPM result arrives,
 * passes the label picked by the configured type to AEBannerUtils together with the eCPM.
 * applyBanner sets bLabelType and writes the inter-show flag and both banner ID sets to MMKV;
 * onUserEcpmResult then relies on bLabelType, which stays 1 until a parsed config changes it.
 */
package com.sollalio.ad.business.manager.max.campaign_config.banner;

import com.al.ecpm.userecpm.UserEcpmAdResult;
import com.sollalio.ad.almax.abeach.template.base.CampaignHandlerBase;
import com.sollalio.ad.almax.abeach.template.base.CampaignSpec;
import com.sollalio.ad.almax.abeach.template.base.CampaignTemplate;
import com.sollalio.ad.almax.abeach.utils.AEBannerUtils;
import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.VSPUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampaignBanner1001 implements CampaignTemplate {
    /**
     * Only grows across parseJson calls; the whole set is re-encoded under "showBannerSet" after
     * each added ID, so IDs from earlier configs stay in the stored copy.
     */
    private Set<String> showBannerSet = new HashSet<>();
    private Set<String> hiddenBannerSet = new HashSet<>();
    /**
     * 1 selects the result's b_label_v1 and 2 selects b_label_v2; any other value makes banner()
     * do nothing.
     */
    private int bLabelType = 1;
    private double ecpm = 0;

    @Override
    public boolean applyBanner(CampaignHandlerBase handler, CampaignSpec spec) {
        // Without logic JSON nothing is changed, so values parsed earlier stay in effect.
        if (spec != null && spec.logic != null) {
            parseJson(spec.logic);
            return true;
        }

        return false;
    }

    private void parseJson(JSONObject json) {
        // 解析标签类型
        try {
            if (json.has("b_label_type")) {
                bLabelType = json.getInt("b_label_type");
            }

            if (json.has("b_label_inter_show")) {
                boolean interShow = json.getBoolean("b_label_inter_show");
                VSPUtils.getInstance().getMMKV().putBoolean("userInterShow", interShow);


            }

            // 解析显示广告ID数组

            if (json.has("b_label_show_banner")) {
                JSONArray showBanners = json.getJSONArray("b_label_show_banner");

                for (int i = 0; i < showBanners.length(); i++) {
                    String bannerId = showBanners.getString(i);
                    showBannerSet.add(bannerId);

                    // 持久化存储广告ID到MMKV
                    VSPUtils.getInstance().getMMKV().encode("showBannerSet", showBannerSet);
                }
                // 解析隐藏广告ID数组
                if (json.has("b_label_hidden_banner")) {
                    // Hidden IDs are read only when b_label_show_banner is also present, because
                    // this check sits inside that block.
                    JSONArray hiddenBanners = json.getJSONArray("b_label_hidden_banner");

                    for (int i = 0; i < hiddenBanners.length(); i++) {
                        String bannerId = hiddenBanners.getString(i);
                        hiddenBannerSet.add(bannerId);
                        // 持久化存储广告ID到MMKV
                        VSPUtils.getInstance().getMMKV().encode("hiddenBannerSet", hiddenBannerSet);


                    }
                }
            }
        } catch (Exception e) {
            // A malformed value, such as a non-integer b_label_type, stops parsing here; fields
            // and MMKV entries written before the failing key keep their new values.
            AptLog.d("parseJson e ：" + e);
        }

    }

    @Override
    public void onUserEcpmResult(CampaignHandlerBase handler, boolean success, UserEcpmAdResult result, boolean fromCache, String errorMsg) {
        // 处理fromCache为true的逻辑
        if (success && fromCache && result != null) {
            // Cached and fresh results are handled alike; both only need success and a non-null
            // result.
            banner(result);


        }
        // 处理fromCache为false的逻辑
        else if (success && result != null) {
            banner(result);
        }
    }

    private void banner(UserEcpmAdResult result) {
        // 按标签类型选择使用v1或v2
        ecpm = result.getEcpm();
        // Example: with bLabelType 1 and an empty v1 label nothing is sent, because the v2 branch
        // also needs type 2.
        if (!result.getB_label_v1().isEmpty() && bLabelType == 1) {
            String b_label_v1 = result.getB_label_v1();
            AEBannerUtils.getInstance().isShowBanner(b_label_v1, ecpm);
        } else if (!result.getB_label_v2().isEmpty() && bLabelType == 2) {
            String b_label_v2 = result.getB_label_v2();
            AEBannerUtils.getInstance().isShowBanner(b_label_v2, ecpm);
        }
    }
}

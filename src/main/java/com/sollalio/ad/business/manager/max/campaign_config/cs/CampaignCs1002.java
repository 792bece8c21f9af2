/*
 * Computes a floor price that depends on the user's label and counts load failures, dropping the
 * floor to zero once the count reaches a threshold from the config. applyCorridorSet stores the
 * is_Continue_fail_num threshold in MMKV under the placement ID and reads it back before deciding;
 * onAdLoadFailed reads a threshold under the unit ID and increments adFailNum, and onAdLoaded
 * resets it. The counter is one field of this instance, shared by every placement it serves.
 */
package com.sollalio.ad.business.manager.max.campaign_config.cs;

import com.al.ecpm.userecpm.UserEcpmAdResult;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.abeach.template.base.CampaignConfigData;
import com.sollalio.ad.almax.abeach.template.base.CampaignHandlerBase;
import com.sollalio.ad.almax.abeach.template.base.CampaignTemplate;
import com.sollalio.ad.almax.abeach.template.base.CorridorSetSpec;
import com.sollalio.ad.business.manager.max.helper.BLabelV2XParser;
import com.sollalio.common.utils.VSPUtils;

import org.json.JSONObject;

/**
 * cs 1002
 * 处理广告加载失败的次数
 */
public class CampaignCs1002 implements CampaignTemplate {

    private final CampaignHandlerBase base;
    private final CorridorSetSpec spec;
    /**
     * Reset by onAdLoaded and by the zero-floor return in applyCorridorSet; it grows only while a
     * positive threshold is known.
     */
    private int adFailNum = 0;
    private int continueFailNumId = 0;

    public CampaignCs1002(CampaignHandlerBase base, CorridorSetSpec spec) {
        this.base = base;
        this.spec = spec;
    }

    @Override
    public boolean applyCorridorSet(String placementId, int adPriceOrder, CampaignConfigData data) {
        if (data == null || spec == null) return false;

        if (spec.logic != null) {
            try {
                // The threshold is stored with placementId as the key and kept in continueFailNumId,
                // which onAdLoadFailed falls back to when no value exists under the unit id.
                if (spec.logic.has("is_Continue_fail_num")) {
                    continueFailNumId = spec.logic.optInt("is_Continue_fail_num");
                    VSPUtils.getInstance().getMMKV().encode(placementId, continueFailNumId);
                }
            } catch (Exception e) {
            }
        }

        // 获取用户ECPM价格
        UserEcpmAdResult userEcpmResultSnapshot = base != null ? base.getUserEcpmResultSnapshot() : null;
        double floor = -1;
        double originalEcpm = -1;
        double factor = 0;
        // 获取底价因子
        double floorFactor = spec.floorFactor;
        // 获取最后展示的广告eCpm
        double lastShowEcpmSince = base != null ? base.getLastShowEcpmSince() : 0;
        // 获取最后加载的广告eCpm
        double lastLoadEcpmSince = base != null ? base.getLastLoadEcpmSince() : -1;
        // A missing snapshot returns false before any floor is computed, even when last load and
        // last show values exist.
        if (userEcpmResultSnapshot == null) {
            return false;
        }
        if (lastLoadEcpmSince >= 0) {
            // 如果没有上次展示的广告eCpm，则使用floorFactor计算底价
            if (!(lastShowEcpmSince > 0)) {
                factor = floorFactor;
                floor = lastLoadEcpmSince * factor;
                originalEcpm = lastLoadEcpmSince;
            } else {
                // When the last shown eCPM is below the user eCPM, floor stays -1 and false is
                // returned. Example: last show 1.5, user eCPM 1.2 and label factor 0.5 give floor
                // 0.75 with original eCPM set to the last load value; a label factor of 0 gives
                // floor 0, which still counts as valid.
                if (lastShowEcpmSince >= userEcpmResultSnapshot.getEcpm()) {
                    factor = getJsonDataFactor(spec.logic, userEcpmResultSnapshot.getB_label_v2());
                    floor = lastShowEcpmSince * factor;
                    originalEcpm = lastLoadEcpmSince;
                }
            }
        }
        if (floor >= 0) {
            try {
                // Default 0 means a placement with no stored threshold never takes the zero-floor
                // path.
                continueFailNumId = VSPUtils.getInstance().getMMKV().decodeInt(placementId, 0);
            } catch (Exception e) {
            }
            if (lastShowEcpmSince > 0 && continueFailNumId > 0) {
                // Example: threshold 3 and three failures since the last successful load give
                // adFailNum 3, so this request gets floor 0 and the counter restarts; this happens
                // only on requests that reach here with a last shown eCPM.
                if (adFailNum >= continueFailNumId) {
                    data.setFloorPrice(0);
                    data.setOriginalEcpm(0);
                    data.setFloorFactor(0);
                    adFailNum = 0;
                    return true;
                }
            }
            data.setFloorPrice(floor);
            data.setOriginalEcpm(originalEcpm);
            data.setFloorFactor(factor);
            return true;
        }
        return false;
    }


    @Override
    public void onAdLoaded(CampaignHandlerBase handler, MaxAd ad) {
        adFailNum = 0;
    }

    @Override
    public void onAdLoadFailed(CampaignHandlerBase handler, String unitId, MaxError error,
                               int retryAttempt) {
        try {
            // The counter is not tied to the unit ID: failures from any unit with a positive
            // threshold add to the same adFailNum.
            continueFailNumId = VSPUtils.getInstance().getMMKV().decodeInt(unitId, continueFailNumId);
        } catch (Exception e) {
        }
        // Failures are counted only when a positive threshold is known for this campaign.
        if (continueFailNumId > 0) {
            adFailNum += 1;
        }
    }


    private JSONObject labelJson;

    /**
     * 从JSON数据中获取因子值，支持动态标签处理
     *
     * @param logic       包含因子配置的JSON对象
     * @param bLabelValue 标签值（如a-x、x-b、x-x或具体标签）
     * @return 对应的因子值，若无法获取则返回0
     */
    public double getJsonDataFactor(JSONObject logic, String bLabelValue) {
        // Returns 0 on any exception, including a null logic or label, and when the label does not
        // split into exactly two parts; split drops trailing empty strings, so "a-" gives one
        // part.
        double dataFactor = 0;
        try {
            // 获取配置中的标签映射表
            if (logic.has("b_label_v2_x")) {
                labelJson = logic.optJSONObject("b_label_v2_x");
            }
            // 解析标签配置
            BLabelV2XParser.LabelConfig labelConfig = BLabelV2XParser.parseAsLabelConfig(logic);
            // 分割标签值为前缀和后缀（如a-x、x-f12等）
            String[] parts = bLabelValue.split("-");
            if (parts == null || parts.length != 2) {
                return dataFactor; // 无效标签格式直接返回0
            }

            // Example: "a-b" uses the value for "a", or the value for the whole "a-b" when that is
            // 0; "ax-b" has no part equal to "x" but contains x, so it matches no branch and
            // yields 0.
            String prefix = parts[0]; // 前缀部分（如a、x）
            String suffix = parts[1]; // 后缀部分（如x、a）

            // 根据前后缀组合确定最终因子
            if (prefix.equals("x")) {
                // 前缀为x，使用后缀值
                dataFactor = labelConfig.getValue(suffix);
            } else if (suffix.equals("x")) {
                // 后缀为x，使用前缀值
                dataFactor = labelConfig.getValue(prefix);
            } else if (!bLabelValue.contains("x")) {
                // 不含x时优先取前缀值，前缀值为0则取整个标签的值
                if (labelConfig.getValue(prefix) == 0) {
                    dataFactor = labelConfig.getValue(bLabelValue);
                } else {
                    dataFactor = labelConfig.getValue(prefix);
                }
            }

            // 返回最终解析的因子
            return dataFactor;

        } catch (Exception e) {
            // 静默处理异常，返回默认值
        }
        return dataFactor;
    }
}

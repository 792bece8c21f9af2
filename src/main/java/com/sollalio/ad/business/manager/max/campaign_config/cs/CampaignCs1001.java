/*
 * Computes a floor price for an ad request from the last loaded eCPM, the last shown eCPM and the
 * user eCPM snapshot, then writes it with its source eCPM and factor into the CampaignConfigData.
 * The last shown eCPM only decides which factor pair applies; the floor is the larger of last-load
 * times one factor and user eCPM times the other. It returns true only when a non-negative floor
 * was written.
 */
package com.sollalio.ad.business.manager.max.campaign_config.cs;

import com.al.ecpm.userecpm.UserEcpmAdResult;
import com.sollalio.ad.almax.abeach.template.base.CampaignConfigData;
import com.sollalio.ad.almax.abeach.template.base.CampaignHandlerBase;
import com.sollalio.ad.almax.abeach.template.base.CampaignTemplate;
import com.sollalio.ad.almax.abeach.template.base.CorridorSetSpec;

/**
 * cs 1001
 */
public class CampaignCs1001 implements CampaignTemplate {

    private final CampaignHandlerBase base;
    private final CorridorSetSpec spec;

    public CampaignCs1001(CampaignHandlerBase base, CorridorSetSpec spec) {
        this.base = base;
        this.spec = spec;
    }

    @Override
    public boolean applyCorridorSet(String placementId, int adPriceOrder, CampaignConfigData data) {
        if (data == null || spec == null) return false;

        // 获取用户ECPM价格
        UserEcpmAdResult userEcpmResultSnapshot = base != null ? base.getUserEcpmResultSnapshot() : null;
        // -1 marks a missing snapshot, which makes the user-eCPM candidate negative infinity so
        // the last-load candidate wins.
        double userEcpm = userEcpmResultSnapshot != null ? userEcpmResultSnapshot.getEcpm() : -1;
        double adHistoryGoalEcpm = -1;
        double systemCalculatedFloorPrice = -1;
        double alFactor = 0;
        double floorFactor = spec.floorFactor;
        double floorFactor2 = spec.floorFactor2;
        double floorFactor3 = spec.floorFactor3;
        double floorFactor4 = spec.floorFactor4;
        // 获取最后展示的广告eCpm
        double lastShowEcpmSince = base != null ? base.getLastShowEcpmSince() : 0;
        // 获取最后加载的广告eCpm
        double lastLoadEcpmSince = base != null ? base.getLastLoadEcpmSince() : -1;
        // 计算两个层级的底价，取较高者作为最终底价
        if (lastLoadEcpmSince >= 0) {
            // Both branches need a last load eCPM of at least 0; without a base it is -1, the
            // floor stays -1 and the method returns false.
            double level1FloorPrice;
            double level2FloorPrice;
            if (lastShowEcpmSince > 0) {
                // 存在上次展示的广告eCpm，使用floorFactor3和floorFactor4
                level1FloorPrice = lastLoadEcpmSince * floorFactor3;
                level2FloorPrice = userEcpm >= 0 ? userEcpm * floorFactor4 : Double.NEGATIVE_INFINITY;
                // 比较系统层级1和系统层级2的底价，选择较高的作为最终系统定价层级的底价
                if (level1FloorPrice >= level2FloorPrice) {
                    // Ties go to the last-load level. Example: last load 2.0 with floorFactor3 0.8
                    // gives 1.6, user eCPM 3.0 with floorFactor4 0.6 gives 1.8, so floor 1.8,
                    // original eCPM 3.0 and factor 0.6 are written.
                    systemCalculatedFloorPrice = level1FloorPrice;
                    adHistoryGoalEcpm = lastLoadEcpmSince;
                    alFactor = floorFactor3;
                } else {
                    systemCalculatedFloorPrice = level2FloorPrice;
                    adHistoryGoalEcpm = userEcpm;
                    alFactor = floorFactor4;
                }
            } else {
                // 上次展示的广告eCpm未找到，使用floorFactor和floorFactor2
                level1FloorPrice = lastLoadEcpmSince * floorFactor;
                level2FloorPrice = userEcpm >= 0 ? userEcpm * floorFactor2 : Double.NEGATIVE_INFINITY;
                if (level1FloorPrice >= level2FloorPrice) {
                    systemCalculatedFloorPrice = level1FloorPrice;
                    adHistoryGoalEcpm = lastLoadEcpmSince;
                    alFactor = floorFactor;
                } else {
                    systemCalculatedFloorPrice = level2FloorPrice;
                    adHistoryGoalEcpm = userEcpm;
                    alFactor = floorFactor2;
                }
            }
        }
        // 获取最后的有效底价
        double floor = systemCalculatedFloorPrice;
        // A negative result, for instance from a negative factor, counts as no floor and leaves
        // data unchanged.
        if (floor >= 0) {
            data.setFloorPrice(floor);
            data.setOriginalEcpm(adHistoryGoalEcpm);
            data.setFloorFactor(alFactor);
            return true;
        }
        return false;
    }
}

/*
 * Computes a floor price from the last shown eCPM when there is one, and otherwise from the larger
 * of two candidates built from the last loaded eCPM and the user eCPM snapshot. The floor, its
 * source eCPM and its factor go into the CampaignConfigData, and true is returned only when that
 * floor is non-negative.
 */
package com.sollalio.ad.business.manager.max.campaign_config.cs;

import com.al.ecpm.userecpm.UserEcpmAdResult;
import com.sollalio.ad.almax.abeach.template.base.CampaignConfigData;
import com.sollalio.ad.almax.abeach.template.base.CampaignHandlerBase;
import com.sollalio.ad.almax.abeach.template.base.CampaignTemplate;
import com.sollalio.ad.almax.abeach.template.base.CorridorSetSpec;

/**
 * CS 1003 模板实现
 * <p>
 * 根据配置因子计算广告底价
 * 该模板通过不同的因子组合来计算广告底价，支持两种计算方式：
 * 方式一：存在上次展示的广告eCPM，则以其乘以floorFactor3作为底价
 * 方式二：不存在上次展示的广告eCPM，则取上次加载eCPM乘以floorFactor与用户eCPM乘以floorFactor2中的较大值
 */
public class CampaignCs1003 implements CampaignTemplate {
    private static final String TAG = "CampaignCs1003";

    private final CampaignHandlerBase base;
    private final CorridorSetSpec spec;

    /**
     * 构造函数
     *
     * @param base CampaignHandlerBase实例，用于获取用户eCPM等广告数据
     * @param spec 广告配置规范，包含广告底价因子等配置信息
     */
    public CampaignCs1003(CampaignHandlerBase base, CorridorSetSpec spec) {
        this.base = base;
        this.spec = spec;
    }

    /**
     * 应用广告底价配置
     * <p>
     * 计算公式：
     * 1-存在上次展示的eCPM: 取该eCPM，再乘以floorFactor3
     * 2-不存在上次展示的eCPM但存在上次加载的eCPM: 取上次加载eCPM乘以floorFactor与user ecpm乘以floorFactor2中的较大值
     *
     * @param placementId   广告位ID
     * @param adPriceOrder  广告顺序
     * @param result        广告结果数据对象，用于存储计算后的底价信息
     * @return 是否成功应用配置
     */
    @Override
    public boolean applyCorridorSet(String placementId, int adPriceOrder, CampaignConfigData result) {
        // 检查输入参数有效性
        if (result == null || spec == null) return false;

        // 获取用户ECPM结果快照
        UserEcpmAdResult userEcpmResult = base != null ? base.getUserEcpmResultSnapshot() : null;
        // -1 stands for no snapshot; the second candidate then becomes negative infinity, so the
        // last-load candidate is chosen.
        double userEcpm = userEcpmResult != null ? userEcpmResult.getEcpm() : -1;

        // 初始化底价相关变量
        double floor = -1;
        double originalEcpm = -1;
        double factor = 0;

        // 获取配置的因子值
        double floorFactor = spec.floorFactor;
        double floorFactor2 = spec.floorFactor2;
        double floorFactor3 = spec.floorFactor3;

        // 获取历史展示和加载的eCPM
        double lastShowEcpm = base != null ? base.getLastShowEcpmSince() : 0;
        // Without a base these defaults give last show 0 and last load -1, so neither branch runs
        // and false is returned.
        double lastLoadEcpm = base != null ? base.getLastLoadEcpmSince() : -1;

        // 计算底价值，优先使用历史展示的eCPM
        if (lastShowEcpm > 0) {
            // 存在历史广告价格，使用floorFactor3计算底价
            floor = lastShowEcpm * floorFactor3;
            // This branch needs no last load eCPM. Example: last show 2.0 and floorFactor3 0.9
            // give floor 1.8 with original eCPM 2.0.
            factor = floorFactor3;
            originalEcpm = lastShowEcpm;
        } else if (lastLoadEcpm >= 0) {
            // 不存在历史展示价格
            // 第一层级底价：使用上次加载的eCPM乘以floorFactor
            double tier1Floor = lastLoadEcpm * floorFactor;
            // 第二层级底价：使用用户ECPM乘以floorFactor2
            double tier2Floor = userEcpm >= 0 ? userEcpm * floorFactor2 : Double.NEGATIVE_INFINITY;

            // 选择较大的底价值和对应的originalEcpm和factor
            if (tier1Floor >= tier2Floor) {
                // Ties keep the last-load candidate. Example: last load 1.0 times 1.2 gives 1.2,
                // user eCPM 2.0 times 0.5 gives 1.0, so floor 1.2, original eCPM 1.0 and factor
                // 1.2 are written.
                floor = tier1Floor;
                originalEcpm = lastLoadEcpm;
                factor = floorFactor;
            } else {
                floor = tier2Floor;
                originalEcpm = userEcpm;
                factor = floorFactor2;
            }
        }
        // A negative floor, such as one from a negative factor, leaves result unchanged.
        if (floor >= 0) {
            result.setFloorPrice(floor);
            result.setOriginalEcpm(originalEcpm);
            result.setFloorFactor(factor);
            return true;
        }
        return false;
    }


}

/*
 * Prices both corridors from the larger of two values times a single floor factor: the last-shown
 * eCPM, which revenue callbacks set to adRevenue times 1000, and the latest load eCPM. No session
 * flag or second factor is involved.
 */
package com.sollalio.ad.business.manager.max.template.corridor.setter;

import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorSet;
import com.sollalio.ad.almax.abeach.template.corridor.seter.AECorridorSetterBase;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.extra.ExtraMultiScopeHelper;
import com.sollalio.common.utils.VSPUtils;

/**
 * --------------AE-Corridor使用说明-----------------
 * 1.地板价 = 上次展示ECPM，上次加载顺序ECPM中的较大的值 * 地板价系数（读取服务端配置或算法配置）
 */
public class AECorridorSetterBy1002 extends AECorridorSetterBase {

    public AECorridorSetterBy1002(AECorridorSet aeCorridorSet) {
        super(aeCorridorSet);
    }

    /**
     * 当插屏广告收益时间回调
     */
    @Override
    public void onInsertEveryAdRevenue(WAdConfig wAdConfig) {
        if (wAdConfig != null) {
            setInterLastShowEcpm(wAdConfig.adRevenue * 1000D);
        }
    }

    /**
     * 当激励收益时间回调
     */
    @Override
    public void onRewardEveryAdRevenue(WAdConfig wAdConfig) {
        if (wAdConfig != null) {
            setRewardLastShowEcpm(wAdConfig.adRevenue * 1000D);
        }
    }

    /**
     * 计算插屏走廊机制结果
     */
    @Override
    public AECorridorSet insertCorridorSet() {
        double originalECPM = VSPUtils.getInstance().getInterLoadEcpm();//根据上次加载计算走廊原始ECPM
        double temp = getInterLastShowEcpm();//根据上次展示计算走廊原始ECPM
        // Math.max lets a higher load eCPM win even after a show: a shown eCPM of 2.5 and a load
        // eCPM of 4.0 use 4.0.
        return getAeCorridorSet(Math.max(temp, originalECPM));
    }

    /**
     * 计算激励走廊机制结果
     */
    @Override
    public AECorridorSet rewardCorridorSet() {
        double originalECPM = VSPUtils.getInstance().getRewardLoadEcpm();//根据上次加载计算走廊原始ECPM
        double temp = getRewardLastShowEcpm();//根据上次展示计算走廊原始ECPM
        return getAeCorridorSet(Math.max(temp, originalECPM));
    }

    /**
     * 依赖原始ECPM和现行地板价系数，计算走廊配置
     *
     * @param originalECPM 原始ECPM
     */
    private AECorridorSet getAeCorridorSet(double originalECPM) {
        // The algorithm factor wins only when flagged and not negative; otherwise the server
        // factor is read with 2.0 as the fallback, the same for both ad types.
        double floorFactor = isFromAlgorithm && algorithmFactor >= 0 ? algorithmFactor : getFloorFactor(ExtraMultiScopeHelper.getFloorFactor(adUnitId, 2.0));//走廊使用默认ECPM与地板价系数
        if (originalECPM > 0 && floorFactor > 0) {
            aeCorridorSet.floorPrice = originalECPM * floorFactor;
        } else if (originalECPM == 0 || floorFactor == 0) {
            // With a negative input and no zero, floorPrice keeps the value an earlier call left
            // in the shared set.
            aeCorridorSet.floorPrice = 0D;
        }
        aeCorridorSet.floorPriceFactor = floorFactor;
        aeCorridorSet.originalEcpm = originalECPM;
        return aeCorridorSet;
    }

}

/*
 * Corridor setter with no floor strategy of its own. Its revenue callbacks only pass through to
 * the base class, and both the interstitial and rewarded corridor requests return the shared
 * corridor set with its floor price forced to -1.0.
 */
package com.sollalio.ad.business.manager.max.template.corridor.setter;

import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorSet;
import com.sollalio.ad.almax.abeach.template.corridor.seter.AECorridorSetterBase;
import com.sollalio.ad.almax.api.WAdConfig;

/**
 * --------------AE-Corridor使用说明-----------------
 * 1.只根据服务端配置的地板价来设置走廊的地板价(无其他策略);
 */
public class AECorridorSetterBy1000 extends AECorridorSetterBase {

    public AECorridorSetterBy1000(AECorridorSet aeCorridorSet) {
        super(aeCorridorSet);
    }

    /**
     * 当广告收益时间回调
     */
    @Override
    public void onInsertEveryAdRevenue(WAdConfig wAdConfig) {
        super.onInsertEveryAdRevenue(wAdConfig);
    }

    /**
     * 当广告收益时间回调
     */
    @Override
    public void onRewardEveryAdRevenue(WAdConfig wAdConfig) {
        super.onRewardEveryAdRevenue(wAdConfig);
    }

    /**
     * 计算插屏走廊机制结果
     */
    @Override
    public AECorridorSet insertCorridorSet() {
        // The same aeCorridorSet instance is changed and returned on every call, so callers always
        // get -1.0, whatever the base class stored earlier.
        aeCorridorSet.floorPrice = -1.0D;
        return aeCorridorSet;
    }

    /**
     * 计算激励走廊机制结果
     */
    @Override
    public AECorridorSet rewardCorridorSet() {
        aeCorridorSet.floorPrice = -1.0D;
        return aeCorridorSet;
    }

}

/*
 * Builds corridor setter and updater templates from corridor config objects, chosen by their ids.
 * Each creation records a monitor key made of the ad's real order plus a code, sent to the
 * interstitial or reward monitor by monitorCorridor. The setter records "ga" when the config is
 * present and "xc" when it is null. The updater records "ha" when its config is present and "xd"
 * when it is null or its id matches nothing.
 */
package com.sollalio.ad.business.manager.max.template;

import com.sollalio.ad.almax.abeach.monitor.ConfigMonitor;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorSet;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorUpdate;
import com.sollalio.ad.almax.abeach.template.corridor.seter.AECorridorSetterBase;
import com.sollalio.ad.almax.abeach.template.corridor.updater.AECorridorUpdaterBase;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.business.manager.max.template.corridor.setter.AECorridorSetterBy1000;
import com.sollalio.ad.business.manager.max.template.corridor.setter.AECorridorSetterBy1001;
import com.sollalio.ad.business.manager.max.template.corridor.setter.AECorridorSetterBy1002;
import com.sollalio.ad.business.manager.max.template.corridor.updater.AECorridorUpdaterBy1001;

/**
 * 新走廊模板工厂
 */

public class TemplateFactoryForCorridor {

    /**
     * Ad types other than interAd and rewardAd record nothing.
     */
    private static void monitorCorridor(String keyPrefix, WAdConfig.AdType adType) {
        if (adType == WAdConfig.AdType.interAd) {
            ConfigMonitor.monitorInsert(keyPrefix);
        } else if (adType == WAdConfig.AdType.rewardAd) {
            ConfigMonitor.monitorReward(keyPrefix);
        }
    }

    /**
     * @param aeCorridorSet    corridorSet
     * @param adType           是插屏还是激励
     * @param adRealOrder      广告顺序，用作监控键的前缀
     * @return AECorridorSetterBase
     */
    public static AECorridorSetterBase createCorridorSetter(AECorridorSet aeCorridorSet, WAdConfig.AdType adType, int adRealOrder) {
        if (aeCorridorSet != null) {
            // For example, order 2 records "2ga". This happens before the id is checked, so an
            // unmatched csId still records "ga" and then returns null.
            monitorCorridor(adRealOrder + "ga", adType);
            return createCorridorSetterByCorridorSet(aeCorridorSet);
        }
        monitorCorridor(adRealOrder + "xc", adType);  // 走廊配置为空
        return null;
    }


    public static AECorridorSetterBase createCorridorSetterByCorridorSet(AECorridorSet aeCorridorSet) {

        if (aeCorridorSet != null) {
            String csId = aeCorridorSet.getCsId();
            // A String switch throws NullPointerException on a null value, so getCsId must return
            // non-null here. Ids other than the three listed return null.
            switch (csId) {
                case "cs_1000":
                    return new AECorridorSetterBy1000(aeCorridorSet);
                case "cs_1001":
                    return new AECorridorSetterBy1001(aeCorridorSet);
                case "cs_1002":
                    return new AECorridorSetterBy1002(aeCorridorSet);
                default:

            }
        }
        return null;
    }

    /**
     * @param adType           是插屏还是激励
     * @param adRealOrder      广告顺序，用作监控键的前缀
     * @return AECorridorUpdaterBase
     */
    public static AECorridorUpdaterBase createCorridorUpdater(AECorridorUpdate aeCorridorUpdate, WAdConfig.AdType adType, int adRealOrder) {


        // For order 3, a present config records "3ha". Only "cu_1001" returns an updater; any
        // other id falls through and also records "3xd".
        if (aeCorridorUpdate != null) {

            monitorCorridor(adRealOrder + "ha", adType);
            String cuId = aeCorridorUpdate.getCuId();

            switch (cuId) {
                case "cu_1001":
                    return new AECorridorUpdaterBy1001(aeCorridorUpdate);
                default:
                    break;
            }
        }

        monitorCorridor(adRealOrder + "xd", adType); // 更新配置为空或cuId未匹配

        return null;

    }
}

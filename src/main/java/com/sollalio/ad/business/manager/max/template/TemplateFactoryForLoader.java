/*
 * Chooses a loader template by AELoader's load id: four "fsl_" ids map to interstitial loaders,
 * and four "rvl_" ids map to reward loaders. A non-null id records "aa" on the matching monitor
 * before the switch. A null id, or one that matches no case, records "xa" and returns null. The
 * check is for null, not for empty, so an empty id records "aa" and then "xa".
 */
package com.sollalio.ad.business.manager.max.template;

import com.sollalio.ad.almax.abeach.monitor.ConfigMonitor;
import com.sollalio.ad.almax.abeach.template.base.IInsertLoader;
import com.sollalio.ad.almax.abeach.template.base.IRewardLoader;
import com.sollalio.ad.business.manager.max.config.AELoader;
import com.sollalio.ad.business.manager.max.template.loader.insert.InsertLoaderBy1001;
import com.sollalio.ad.business.manager.max.template.loader.insert.InsertLoaderBy2001;
import com.sollalio.ad.business.manager.max.template.loader.insert.InsertLoaderBy2002;
import com.sollalio.ad.business.manager.max.template.loader.insert.InsertLoaderBy2003;
import com.sollalio.ad.business.manager.max.template.loader.reward.RewardLoaderBy1001;
import com.sollalio.ad.business.manager.max.template.loader.reward.RewardLoaderBy2001;
import com.sollalio.ad.business.manager.max.template.loader.reward.RewardLoaderBy2002;
import com.sollalio.ad.business.manager.max.template.loader.reward.RewardLoaderBy2003;

/**
 * loader模板工厂
 */


public class TemplateFactoryForLoader {

    /**
     * For example, "fsl_2002" returns InsertLoaderBy2002 and records only "aa", while "fsl_9999"
     * records "aa" then "xa" and returns null. aeLoader itself must be non-null.
     */
    public static IInsertLoader createInsertLoader(AELoader aeLoader) {

        if (aeLoader.getLoadId() != null) {
            ConfigMonitor.monitorInsert("aa");
            switch (aeLoader.getLoadId()) {
                case "fsl_1001":
                    return new InsertLoaderBy1001(aeLoader);
                case "fsl_2001":
                    return new InsertLoaderBy2001(aeLoader);
                case "fsl_2002":
                    return new InsertLoaderBy2002(aeLoader);
                case "fsl_2003":
                    return new InsertLoaderBy2003(aeLoader);
                default:
                    break;
            }
        }

        ConfigMonitor.monitorInsert("xa");

        return null;
    }

    /**
     * Same flow as createInsertLoader but on the reward monitor. A "fsl_" id passed here matches
     * nothing and returns null.
     */
    public static IRewardLoader createRewardLoader(AELoader aeLoader) {

        if (aeLoader.getLoadId() != null) {
            ConfigMonitor.monitorReward("aa");
            switch (aeLoader.getLoadId()) {
                case "rvl_1001":
                    return new RewardLoaderBy1001(aeLoader);
                case "rvl_2001":
                    return new RewardLoaderBy2001(aeLoader);
                case "rvl_2002":
                    return new RewardLoaderBy2002(aeLoader);
                case "rvl_2003":
                    return new RewardLoaderBy2003(aeLoader);
                default:
                    break;
            }
        }

        ConfigMonitor.monitorReward("xa"); // 不正常

        return null;

    }
}

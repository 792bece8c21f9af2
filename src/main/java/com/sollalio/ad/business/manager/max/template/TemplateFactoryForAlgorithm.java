/*
 * Creates the algorithm template named by an AEAlgorithm's id; only "al_1001" gives a template,
 * AlgorithmBy1001. A non-empty id first records monitor key "ia". An empty id, or one that matches
 * no case, records "xe" and returns null, so an unknown non-empty id records both keys.
 */
package com.sollalio.ad.business.manager.max.template;

import com.sollalio.ad.almax.abeach.monitor.ConfigMonitor;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AEAlgorithm;
import com.sollalio.ad.almax.abeach.template.algorithm.AEAlgorithmBase;
import com.sollalio.ad.business.manager.max.template.algorithm.AlgorithmBy1001;
import com.sollalio.common.utils.StringUtils;

/**
 * 算法模板工厂
 */

public class TemplateFactoryForAlgorithm {

    public static AEAlgorithmBase createAlgorithmTemplate(AEAlgorithm aeAlgorithm) {
        String alId = aeAlgorithm.getAlId();
        if (StringUtils.isNotEmpty(alId)) {
            ConfigMonitor.monitorInsert("ia");
            switch (alId) {
                case "al_1001":
                    return new AlgorithmBy1001(aeAlgorithm);
                default:
                    break;
            }
        }
        ConfigMonitor.monitorInsert("xe"); // 不正常
        return null;
    }
}

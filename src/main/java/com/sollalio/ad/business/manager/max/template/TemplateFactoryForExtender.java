/*
 * Chooses an extender template from the "extend_id" field of a JSON config, one method for
 * interstitial ads and one for rewarded ads, each using its own monitor. A non-empty id records
 * "ca". A missing, empty or unmatched id records "xb" and returns null; optString gives "" for a
 * missing key, so that case takes the "xb" path.
 */
package com.sollalio.ad.business.manager.max.template;

import com.sollalio.ad.almax.abeach.monitor.ConfigMonitor;
import com.sollalio.ad.business.manager.max.config.AEConfig;
import com.sollalio.ad.business.manager.max.template.extender.base.IBaseExtender;
import com.sollalio.ad.business.manager.max.template.extender.comnon.CommonExtenderBy1001;
import com.sollalio.ad.business.manager.max.template.extender.insert.InsertExtenderBy1001;
import com.sollalio.common.utils.StringUtils;

import org.json.JSONObject;

/**
 * 延展模板工厂
 */

public class TemplateFactoryForExtender {

    /**
     * Only "fse_1001" returns a template, InsertExtenderBy1001, built from the JSON, adInfo and
     * aeConfig. An unknown non-empty id records both "ca" and "xb".
     */
    public static IBaseExtender createInsertExtender(JSONObject extendJson, JSONObject adInfo, AEConfig aeConfig) {
        String extendId = extendJson.optString("extend_id");
        if (StringUtils.isNotEmpty(extendId)) {
            ConfigMonitor.monitorInsert("ca");
            switch (extendId) {
                case "fse_1001":

                    return new InsertExtenderBy1001(extendJson, adInfo, aeConfig);
                default:
                    break;
            }
        }
        ConfigMonitor.monitorInsert("xb"); // 不正常
        return null;
    }

    /**
     * 创建激励延展模板
     *
     * @param extendJson json对象
     */
    public static IBaseExtender createRewardExtender(JSONObject extendJson, JSONObject adInfo, AEConfig aeConfig) {
        // Only "rve_1001" returns a template, and it is CommonExtenderBy1001, not an
        // insert-specific class.
        String extendId = extendJson.optString("extend_id");
        if (StringUtils.isNotEmpty(extendId)) {
            ConfigMonitor.monitorReward("ca");
            switch (extendId) {
                case "rve_1001":
                    return new CommonExtenderBy1001(extendJson, adInfo, aeConfig);
                default:
                    break;
            }
        }
        ConfigMonitor.monitorReward("xb"); // 不正常
        return null;
    }
}

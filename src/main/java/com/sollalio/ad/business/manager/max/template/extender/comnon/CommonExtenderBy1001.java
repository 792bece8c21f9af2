/*
 * Extender that overrides no hook, so every BaseExtender default applies unchanged; it only
 * forwards its three constructor arguments.
 */
package com.sollalio.ad.business.manager.max.template.extender.comnon;

import com.sollalio.ad.business.manager.max.config.AEConfig;
import com.sollalio.ad.business.manager.max.template.extender.base.BaseExtender;

import org.json.JSONObject;

public class CommonExtenderBy1001 extends BaseExtender {

    public CommonExtenderBy1001(JSONObject extendJson, JSONObject adInfo, AEConfig aeConfig) {
        super(extendJson, adInfo, aeConfig);
    }

}

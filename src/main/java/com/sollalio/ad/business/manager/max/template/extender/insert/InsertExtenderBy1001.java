/*
 * Insert extender that overrides no hook, so it behaves exactly as BaseExtender and just passes
 * its arguments up.
 */
package com.sollalio.ad.business.manager.max.template.extender.insert;

import com.sollalio.ad.business.manager.max.config.AEConfig;
import com.sollalio.ad.business.manager.max.template.extender.base.BaseExtender;

import org.json.JSONObject;

public class InsertExtenderBy1001 extends BaseExtender {
    public InsertExtenderBy1001(JSONObject extendJson, JSONObject adInfo, AEConfig aeConfig) {
        super(extendJson, adInfo, aeConfig);
    }
}

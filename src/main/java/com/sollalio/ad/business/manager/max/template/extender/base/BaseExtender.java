/*
 * Gives pass-through defaults for every IBaseExtender hook, so a subclass overrides only the hooks
 * it needs. Each hook returns its argument unchanged, or the stored AEConfig, or null. The
 * constructor arguments are kept in protected fields for subclasses; no method here reads them.
 */
package com.sollalio.ad.business.manager.max.template.extender.base;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.business.manager.max.config.AEConfig;

import org.json.JSONObject;

public class BaseExtender implements IBaseExtender {
    protected JSONObject extendJson;

    protected JSONObject adInfo;

    protected AEConfig aeConfig;

    public BaseExtender(JSONObject extendJson, JSONObject adInfo, AEConfig aeConfig) {
        this.extendJson = extendJson;
        this.adInfo = adInfo;
        this.aeConfig = aeConfig;
    }

    @Override
    public AEConfig changedAEConfig(WAdConfig.AdType adType) {
        return this.aeConfig;
    }

    @Override
    public JSONObject changeLoaderJson(JSONObject switcherJson) {
        return switcherJson;
    }

    @Override
    public JSONObject changeAdConfigJson(JSONObject configJson) {
        return configJson;
    }

    @Override
    public String useNewUnitIds() {
        // Returns null by default; a subclass that supplies unit IDs overrides this.
        return null;
    }

}

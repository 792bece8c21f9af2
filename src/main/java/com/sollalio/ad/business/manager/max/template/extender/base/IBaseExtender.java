/*
 * Hooks that let a template swap an AEConfig, loader JSON, ad config JSON or unit IDs for values
 * of its own.
 */
package com.sollalio.ad.business.manager.max.template.extender.base;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.business.manager.max.config.AEConfig;

import org.json.JSONObject;

public interface IBaseExtender {

    AEConfig changedAEConfig(WAdConfig.AdType adType);

    JSONObject changeLoaderJson(JSONObject switcherJson);

    JSONObject changeAdConfigJson(JSONObject configJson);

    String useNewUnitIds();

}

/*
 * Wraps one loader entry of a JSON config, reading its id, action and nested logic object once at
 * construction.
 */
package com.sollalio.ad.business.manager.max.config;

import org.json.JSONObject;

public class AELoader {
    private String loadId; // 加载ID
    private String loadAction; // 加载Action
    private JSONObject loadLogicJson; // 具体的加载逻辑配置

    /**
     * Missing string keys become empty strings, and a missing or non-object load_logic leaves the
     * logic null.
     */
    public AELoader(JSONObject jsonObject) {
        loadId = jsonObject.optString("load_id");
        loadAction = jsonObject.optString("load_action");
        loadLogicJson = jsonObject.optJSONObject("load_logic");
    }

    public String getLoadId() {
        return loadId;
    }

    public String getLoadAction() {
        return loadAction;
    }

    public JSONObject getLoadLogicJson() {
        return loadLogicJson;
    }
}

/*
 * Generic id-plus-logic view over a JSON object, with the key names supplied by the caller.
 * CampaignHandlerBase uses "id" and "logic" for the loader and banner specs.
 */
package com.sollalio.ad.almax.abeach.template.base;

import org.json.JSONObject;

public class CampaignSpec {
    public final String id;
    public final JSONObject logic;
    public final JSONObject raw;
    public CampaignSpec(JSONObject raw, String idKey, String logicKey) {
        this.raw = raw;
        this.id = (raw != null) ? raw.optString(idKey, null) : null;
        this.logic = (raw != null) ? raw.optJSONObject(logicKey) : null;
    }
    public static CampaignSpec from(JSONObject raw, String idKey, String logicKey) {
        // from returns null for null input, while the constructor accepts null and leaves every
        // field null.
        if (raw == null) {
            return null;
        }
        return new CampaignSpec(raw, idKey, logicKey);
    }
}

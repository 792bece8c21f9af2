/*
 * Wraps a parsed JSON object and extracts its four nested ad-unit objects once, at construction.
 * Callers then read them through getters instead of looking up keys.
 */
package com.sollalio.ad.almax.abeach.template.base;

import org.json.JSONObject;

/**
 * Holds a root JSON object and its ad_unit_1..4 child objects.
 */
public class AECampaignInfo {
    private JSONObject root;
    private final JSONObject adUnit1Json;
    private final JSONObject adUnit2Json;
    private final JSONObject adUnit3Json;
    private final JSONObject adUnit4Json;

    /**
     * A null root gives four null units. optJSONObject also returns null when a key is missing or
     * holds a non-object, so every unit getter may return null.
     */
    public AECampaignInfo(JSONObject root) {
        this.root = root;
        this.adUnit1Json = root != null ? root.optJSONObject("ad_unit_1") : null;
        this.adUnit2Json = root != null ? root.optJSONObject("ad_unit_2") : null;
        this.adUnit3Json = root != null ? root.optJSONObject("ad_unit_3") : null;
        this.adUnit4Json = root != null ? root.optJSONObject("ad_unit_4") : null;
    }

    public JSONObject getAdUnit1Json() { return adUnit1Json; }
    public JSONObject getAdUnit2Json() { return adUnit2Json; }
    public JSONObject getAdUnit3Json() { return adUnit3Json; }
    public JSONObject getAdUnit4Json() { return adUnit4Json; }

    public JSONObject getRootJson() { return root; }
}

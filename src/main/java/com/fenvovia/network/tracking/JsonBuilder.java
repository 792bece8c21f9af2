/*
 * Wraps a single JSONObject for chained puts: null keys are skipped, put errors are silently
 * dropped, and builder() returns that same live object each call.
 */
package com.fenvovia.network.tracking;

import org.json.JSONObject;

public class JsonBuilder {
    private final JSONObject jsonObject = new JSONObject();

    public JSONObject builder() {
        return jsonObject;
    }

    public JsonBuilder put(String key, Object value) {
        if (key == null) {
            return this;
        }
        try {
            jsonObject.put(key, value);
        } catch (Exception ignored) {
        }
        return this;
    }
}

/*
 * Parsed view of an ad unit's corridor_update JSON, reading cu_id, the cu_logic object and two
 * integer counts from it. fromJson maps null input to null.
 */
package com.sollalio.ad.almax.abeach.template.base;

import org.json.JSONObject;

public class CorridorUpdateSpec {
    public final String id;
    public final JSONObject logic;
    public final int count1;
    public final int count2;
    public final JSONObject raw;
    public CorridorUpdateSpec(JSONObject raw) {
        this.raw = raw;
        this.id = (raw != null) ? raw.optString("cu_id", null) : null;
        this.logic = (raw != null) ? raw.optJSONObject("cu_logic") : null;
        // count1 and count2 default to 0 when cu_logic or the key is absent or not numeric.
        if (logic != null) {
            this.count1 = logic.optInt("count1", 0);
            this.count2 = logic.optInt("count2", 0);
        } else {
            this.count1 = 0;
            this.count2 = 0;
        }
    }
    public static CorridorUpdateSpec fromJson(JSONObject raw) {
        return (raw != null) ? new CorridorUpdateSpec(raw) : null;
    }
}

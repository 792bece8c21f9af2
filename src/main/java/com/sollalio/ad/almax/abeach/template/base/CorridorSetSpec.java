/*
 * Parsed view of one ad unit's corridor_set JSON: cs_id as the id, cs_logic as the logic, and four
 * floor factors read from that logic. fromJson returns null for null input, and raw keeps any keys
 * not extracted here.
 */
package com.sollalio.ad.almax.abeach.template.base;

import org.json.JSONObject;

public class CorridorSetSpec {
    public final String id;
    public final JSONObject logic;

    public final double floorFactor;
    public final double floorFactor2;
    public final double floorFactor3;
    public final double floorFactor4;
    public final JSONObject raw;

    public CorridorSetSpec(JSONObject raw) {
        this.raw = raw;
        this.id = (raw != null) ? raw.optString("cs_id", null) : null;
        this.logic = (raw != null) ? raw.optJSONObject("cs_logic") : null;

        // The fields are final, so both branches must assign them. A missing key or a missing
        // cs_logic gives 0.0; for example, cs_logic {"floor_factor":1.2} yields 1.2, 0.0, 0.0,
        // 0.0.
        if (logic != null) {
            floorFactor  = logic.optDouble("floor_factor", 0.0d);
            floorFactor2 = logic.optDouble("floor_factor2", 0.0d);
            floorFactor3 = logic.optDouble("floor_factor3", 0.0d);
            floorFactor4 = logic.optDouble("floor_factor4", 0.0d);
        } else {
            floorFactor = 0.0d;
            floorFactor2 = 0.0d;
            floorFactor3 = 0.0d;
            floorFactor4 = 0.0d;
        }
    }

    public static CorridorSetSpec fromJson(JSONObject raw) {
        return (raw != null) ? new CorridorSetSpec(raw) : null;
    }
}

/*
 * Holds one corridor-set entry read from JSON (id, action and logic object), plus public price
 * fields that the constructor leaves at their defaults for other code to fill.
 */
package com.sollalio.ad.almax.abeach.sdk.fullscreen.base;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class AECorridorSet {

    /**
     * Defaults to -1, while floorPrice and ceilingPrice start at 0.
     */
    public double floorPriceFactor = -1;

    public double ceilingPrice;

    public double floorPrice;

    public double originalEcpm = 0;

    private String csId;

    private String csAction;

    private JSONObject csLogicJson;

    public AECorridorSet(JSONObject jsonObject) {
        this.csId = jsonObject.optString("cs_id");
        this.csAction = jsonObject.optString("cs_action");
        // A missing or non-object cs_logic gives null, and missing id or action keys become empty
        // strings.
        this.csLogicJson = jsonObject.optJSONObject("cs_logic");
    }

    public String getCsId() {
        return csId;
    }

    public String getCsAction() {
        return csAction;
    }

    public JSONObject getCsLogicJson() {
        return csLogicJson;
    }

    @NonNull
    @Override
    public String toString() {
        return "AECorridorSet{" +
                "csId='" + csId + '\'' +
                ", csAction='" + csAction + '\'' +
                ", csLogicJson=" + csLogicJson +
                '}';
    }

    /**
     * Known csAction values; the constructor does not check the parsed action against them.
     */
    public static final String ACTION_CROSS_SESSION_CLEAR = "cross_session_clear";
    public static final String ACTION_CROSS_DAY_CLEAR = "cross_day_clear";
}

/*
 * Holds one corridor-update entry read from JSON (id, action and logic object), plus public rate
 * fields that default to 1 and are never set by the constructor.
 */
package com.sollalio.ad.almax.abeach.sdk.fullscreen.base;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class AECorridorUpdate {

    public double updateFloorRate = 1;

    public double updateCeilingRate = 1;

    /**
     * Starts at 0 and, like the two rates, is left out of toString.
     */
    public double cuExtraDouble;

    private String cuId;

    private String cuAction;

    private JSONObject cuLogicJson;

    public AECorridorUpdate(JSONObject jsonObject) {
        this.cuId = jsonObject.optString("cu_id");
        this.cuAction = jsonObject.optString("cu_action");
        // A missing or non-object cu_logic gives null, and missing keys give empty strings.
        this.cuLogicJson = jsonObject.optJSONObject("cu_logic");
    }

    public String getCuId() {
        return cuId;
    }

    public String getCuAction() {
        return cuAction;
    }

    public JSONObject getCuLogicJson() {
        return cuLogicJson;
    }

    @Override
    @NonNull
    public String toString() {
        return "AECorridorUpdate{" +
                "cuId='" + cuId + '\'' +
                ", cuAction='" + cuAction + '\'' +
                ", cuLogicJson=" + cuLogicJson +
                '}';
    }
}

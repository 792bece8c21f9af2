/*
 * Parses one algorithm entry from JSON into an id, an action, the raw logic object and an
 * AlgorithmData holding its two strategy strings; all are set once in the constructor and then
 * only read.
 */
package com.sollalio.ad.almax.abeach.sdk.fullscreen.base;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.Objects;

public class AEAlgorithm {

    private String alId;

    private String alAction;

    private JSONObject alLogicJson;

    private AlgorithmData algorithmData;

    public AEAlgorithm(JSONObject jsonObject) {
        this.alId = jsonObject.optString("al_id");
        this.alAction = jsonObject.optString("al_action");
        this.alLogicJson = jsonObject.optJSONObject("al_logic");
        // If al_logic is missing or is not an object, optJSONObject gives null here and
        // algorithmData stays null; missing strategy keys become empty strings.
        if (!Objects.isNull(this.alLogicJson)) {
            this.algorithmData = new AlgorithmData(this.alLogicJson.optString("cs_strategy"), this.alLogicJson.optString("cu_strategy"));
        }
    }

    public String getAlId() {
        return alId;
    }

    public String getAlAction() {
        return alAction;
    }

    public JSONObject getAlLogicJson() {
        return this.alLogicJson;
    }

    @Override
    @NonNull
    public String toString() {
        return "AEAlgorithm{" +
                "alId='" + alId + '\'' +
                ", alAction='" + alAction + '\'' +
                ", alLogicJson=" + alLogicJson +
                '}';
    }

    /**
     * Every call returns the same mutable instance, so changes made through its setters are
     * shared.
     */
    public AlgorithmData getAlgorithmData() {
        return this.algorithmData;
    }
}

package com.fenletra.sdk.utils;

import androidx.annotation.Keep;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class AdqJsonUtils {

    /**
     * Indents a JSON object or array by four spaces. Text that is not JSON comes back unchanged.
     */
    public static String toPrettyFormat(String json) {
        if (json == null) {
            return "";
        }
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(4);
            }
            return new JSONObject(trimmed).toString(4);
        } catch (Exception e) {
            return json;
        }
    }
}

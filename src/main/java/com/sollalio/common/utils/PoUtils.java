package com.sollalio.common.utils;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers of the analytics and social adapters: class lookup by name, the debug status, and
 * a property map as a Firebase Bundle or a ThinkingData JSONObject.
 */
public class PoUtils {

    /**
     * The class packageName.className, or null when the build has no such class.
     */
    public static Class checkClsExist(String packageName, String className) {
        try {
            return Class.forName(packageName + "." + className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static boolean isDebug(Context context) {
        return SuyAppStatus.isDebug(context);
    }

    /**
     * Strings, numbers and booleans keep their type (int and long as long, float as double); other
     * values go as their text. A null map gives null.
     */
    public static Bundle mapToBundle(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
                bundle.putLong(entry.getKey(), ((Number) value).longValue());
            } else if (value instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value != null) {
                bundle.putString(entry.getKey(), value.toString());
            }
        }
        return bundle;
    }

    /**
     * A null map gives an empty object; an entry JSON can't hold (a non-finite number) is left out.
     */
    public static JSONObject maptoJsonObject(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        if (map == null) {
            return jsonObject;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            } catch (JSONException ignored) {
                // left out
            }
        }
        return jsonObject;
    }
}

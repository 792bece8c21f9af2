/*
 * Wraps org.json puts so that a failed put is swallowed instead of thrown, and parses text into a
 * JSONObject that comes back null when the input is empty or invalid. Callers never see a
 * JSONException from these methods and must check the parse result for null.
 */
package com.unity3d.player.utils;

import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief JSON工具
 */
public class JSONUtils {
    public static final String TAG = "JSONUtils";


    /**
     * A JSONException is caught and dropped, so the caller gets no sign that key was not set; jo
     * itself must be non-null, since a NullPointerException is not caught.
     */
    public static void putStringJo(JSONObject jo, String key, String value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {

            if (AptLog.debug) {
            }
        }
    }

    public static void putDoubleJo(JSONObject jo, String key, double value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            if (AptLog.debug) {

            }
        }
    }

    public static void putIntJo(JSONObject jo, String key, int value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            if (AptLog.debug) {
            }
        }
    }

    public static void putFloatJo(JSONObject jo, String key, float value) {
        try {
            // The float is widened to double before the put, so 0.1f is stored as
            // 0.10000000149011612; NaN or an infinite value makes org.json throw, which is
            // swallowed and leaves jo unchanged.
            jo.put(key, (double) value);
        } catch (JSONException e) {
            if (AptLog.debug) {
            }
        }
    }

    public static void putByteJo(JSONObject jo, String key, byte value) {
        try {
            // Overload resolution widens the byte to int, so (byte) -1 is stored as the number -1.
            jo.put(key, value);
        } catch (JSONException e) {
            if (AptLog.debug) {
            }
        }
    }

    public static void putLongJo(JSONObject jo, String key, long value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            if (AptLog.debug) {
            }
        }
    }

    public static void putBooleanJo(JSONObject jo, String key, boolean value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            if (AptLog.debug) {
            }
        }
    }

    public static void putJsonObjectJo(JSONObject jo, String key, JSONObject value) {
        try {
            // Under org.json, a null value removes any existing entry for key instead of storing
            // null.
            jo.put(key, value);
        } catch (JSONException e) {
            if (AptLog.debug) {

            }
        }
    }

    public static void putJsonArrayJo(JSONObject jo, String key, JSONArray value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            if (AptLog.debug) {

            }
        }
    }

    public static void putJsonObjectJa(JSONArray ja, JSONObject jo) {
        try {
            // Appends jo at the end of ja; any exception is caught and dropped.
            ja.put(jo);
        } catch (Exception e) {
            if (AptLog.debug) {

            }
        }
    }

    /**
     * Returns null for empty input and for text that is not a JSON object, such as "[1]" or
     * "{bad"; "{\"a\":1}" gives an object with a = 1.
     */
    public static JSONObject newJSONObject(String jsonStr) {
        JSONObject jo = null;
        try {
            if (!StringUtils.isEmpty(jsonStr)) {
                jo = new JSONObject(jsonStr);
            }
        } catch (JSONException e) {
            jo = null;

            if (AptLog.debug) {
            }
        }
        return jo;
    }

}

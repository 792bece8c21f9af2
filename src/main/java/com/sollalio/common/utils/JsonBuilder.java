/*
 * Fluent wrapper that fills one JSONObject through chained put calls and returns it from
 * builder(). Each put catches JSONException and passes it only to Log.getStackTraceString, so a
 * rejected value leaves the key unset and the chain goes on. The putIfNeed and putArrayIfNeed
 * variants write only when their flag is true, which lets optional fields stay in the same chain.
 * When a JSONObject is passed to the constructor, writes go into that same instance.
 */
package com.sollalio.common.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBuilder {
    private static final String TAG = "JsonBuilder";
    /**
     * Every put writes into this object; it is never replaced.
     */
    private final JSONObject mJSONObject;

    public JsonBuilder() {
        this(null);
    }

    public JsonBuilder(JSONObject jsonObject) {
        if (jsonObject == null) {
            mJSONObject = new JSONObject();
        } else {
            // The caller's instance is wrapped as is, so its existing keys remain and later puts
            // change it in place.
            mJSONObject = jsonObject;
        }
    }

    public JsonBuilder put(String key, String value) {
        try {
            // JSONObject.put with a null value removes the key rather than storing null.
            mJSONObject.put(key, value);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder put(String key, int value) {
        try {
            // Stored as an int. A later put of another type with the same key replaces it.
            mJSONObject.put(key, value);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder put(String key, boolean value) {
        try {
            mJSONObject.put(key, value);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder put(String key, long value) {
        try {
            mJSONObject.put(key, value);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder put(String key, double value) {
        try {
            // JSONObject rejects NaN and infinite doubles with JSONException, so for those the key
            // is left unset.
            mJSONObject.put(key, value);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder put(String key, Object value) {
        try {
            // Objects go through JSONObject's own type rules; a rejected one is caught here like
            // the typed overloads.
            mJSONObject.put(key, value);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putArray(String key, String... value) {
        try {
            // JSONArray's array constructor accepts any Java array, so each putArray overload uses
            // the same call for String or primitive elements.
            JSONArray jsonArray = new JSONArray(value);
            mJSONObject.put(key, jsonArray);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putArray(String key, int... value) {
        try {
            JSONArray jsonArray = new JSONArray(value);
            mJSONObject.put(key, jsonArray);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putArray(String key, long... value) {
        try {
            JSONArray jsonArray = new JSONArray(value);
            mJSONObject.put(key, jsonArray);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putArray(String key, double... value) {
        try {
            JSONArray jsonArray = new JSONArray(value);
            mJSONObject.put(key, jsonArray);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putArray(String key, boolean... value) {
        try {
            JSONArray jsonArray = new JSONArray(value);
            mJSONObject.put(key, jsonArray);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String key, String value) {
        // With need false nothing is written and the builder is still returned, so the chain is
        // unaffected.
        if (need) {
            put(key, value);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String key, int value) {
        if (need) {
            put(key, value);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String key, long value) {
        if (need) {
            put(key, value);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String key, double value) {
        if (need) {
            put(key, value);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String key, boolean value) {
        if (need) {
            put(key, value);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String key, Object value) {
        if (need) {
            put(key, value);
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String key, String... value) {
        if (need) {
            // Same pattern for arrays: the array is built and written only when need is true.
            putArray(key, value);
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String key, int... value) {
        if (need) {
            putArray(key, value);
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String key, long... value) {
        if (need) {
            putArray(key, value);
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String key, double... value) {
        if (need) {
            putArray(key, value);
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String key, boolean... value) {
        if (need) {
            putArray(key, value);
        }
        return this;
    }

    public JSONObject builder() {
        // Returns the live object, not a copy, so further puts on this builder keep changing it.
        return mJSONObject;
    }
}

/*
 * Builds a JSONObject through chained put calls. Every put wraps the org.json call, logs any
 * JSONException as a warning and returns the same builder, so one rejected value never breaks the
 * chain. The IfNeed variants write only when their flag is true, and builder() hands back the
 * object filled so far.
 */
package com.fenletra.sdk.common.sdk;

import android.util.Log;

import androidx.annotation.Keep;

import com.fenletra.sdk.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public final class JsonBuilder {

    private static final String TAG = "JsonBuilder";

    /**
     * Either a new empty object or the caller's own object. The caller's object is kept, not
     * copied, so each put also changes it.
     */
    private final JSONObject mJSONObject;

    public JsonBuilder() {
        this(null);
    }

    /**
     * Passing null gives the same result as the no-argument constructor.
     */
    public JsonBuilder(JSONObject object) {
        if (object == null) {
            mJSONObject = new JSONObject();
        } else {
            mJSONObject = object;
        }
    }

    /**
     * Returns the live object, not a snapshot, so puts made after this call still show up in it.
     */
    public JSONObject builder() {
        return mJSONObject;
    }

    /**
     * Resolves to JSONObject.put(String, Object), so a null value removes the key rather than
     * storing a JSON null.
     */
    public JsonBuilder put(String name, String value) {
        try {
            mJSONObject.put(name, value);
        } catch (JSONException exception) {
            L.w(Log.getStackTraceString(exception));
        }
        return this;
    }

    /**
     * The varargs array becomes one JSONArray under name. Calling with no values stores an empty
     * array, and a second call with the same name replaces the first.
     */
    public JsonBuilder putArray(String name, String... values) {
        try {
            JSONArray jsonArray = new JSONArray(values);
            mJSONObject.put(name, jsonArray);
        } catch (JSONException exception) {
            L.w(TAG, Log.getStackTraceString(exception));
        }
        return this;
    }

    /**
     * When need is false nothing is written and any existing entry for name stays as it was.
     */
    public JsonBuilder putArrayIfNeed(boolean need, String name, String... values) {
        if (need) {
            return putArray(name, values);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String name, String value) {
        if (need) {
            return put(name, value);
        }
        return this;
    }

    public JsonBuilder put(String name, int value) {
        try {
            mJSONObject.put(name, value);
        } catch (JSONException exception) {
            L.w(TAG, Log.getStackTraceString(exception));
        }
        return this;
    }

    public JsonBuilder putArray(String name, int... values) {
        try {
            JSONArray jsonArray = new JSONArray(values);
            mJSONObject.put(name, jsonArray);
        } catch (JSONException exception) {
            L.w(TAG, Log.getStackTraceString(exception));
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String name, int... values) {
        if (need) {
            return putArray(name, values);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String name, int value) {
        if (need) {
            return put(name, value);
        }
        return this;
    }

    public JsonBuilder put(String name, long value) {
        try {
            mJSONObject.put(name, value);
        } catch (JSONException exception) {
            L.w(TAG, Log.getStackTraceString(exception));
        }
        return this;
    }

    public JsonBuilder putArray(String name, long... values) {
        try {
            JSONArray jsonArray = new JSONArray(values);
            mJSONObject.put(name, jsonArray);
        } catch (JSONException exception) {
            L.w(TAG, Log.getStackTraceString(exception));
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String name, long... values) {
        if (need) {
            return putArray(name, values);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String name, long value) {
        if (need) {
            return put(name, value);
        }
        return this;
    }

    /**
     * org.json rejects NaN and infinite doubles, so put("r", Double.NaN) logs a warning and leaves
     * the key r unchanged.
     */
    public JsonBuilder put(String name, double value) {
        try {
            mJSONObject.put(name, value);
        } catch (JSONException exception) {
            L.w(TAG, Log.getStackTraceString(exception));
        }
        return this;
    }

    public JsonBuilder putArray(String name, double... values) {
        try {
            JSONArray jsonArray = new JSONArray(values);
            mJSONObject.put(name, jsonArray);
        } catch (JSONException exception) {
            L.w(TAG, Log.getStackTraceString(exception));
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String name, double... values) {
        if (need) {
            return putArray(name, values);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String name, double value) {
        if (need) {
            return put(name, value);
        }
        return this;
    }

    public JsonBuilder put(String name, boolean value) {
        try {
            mJSONObject.put(name, value);
        } catch (JSONException exception) {
            L.w(TAG, Log.getStackTraceString(exception));
        }
        return this;
    }

    public JsonBuilder putArray(String name, boolean... values) {
        try {
            JSONArray jsonArray = new JSONArray(values);
            mJSONObject.put(name, jsonArray);
        } catch (JSONException exception) {
            L.w(TAG, Log.getStackTraceString(exception));
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String name, boolean... values) {
        if (need) {
            return putArray(name, values);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String name, boolean value) {
        if (need) {
            return put(name, value);
        }
        return this;
    }

    /**
     * A null value removes any existing mapping for name instead of storing a JSON null, as
     * JSONObject.put does.
     */
    public JsonBuilder put(String name, Object value) {
        try {
            mJSONObject.put(name, value);
        } catch (JSONException exception) {
            L.w(TAG, Log.getStackTraceString(exception));
        }
        return this;
    }

    /**
     * Both arguments are evaluated before the call, so a costly value is computed even when need
     * is false. Only the write is skipped.
     */
    public JsonBuilder putIfNeed(boolean need, String name, Object value) {
        if (need) {
            return put(name, value);
        }
        return this;
    }
}

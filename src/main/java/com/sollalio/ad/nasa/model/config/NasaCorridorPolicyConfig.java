/*
 * Holds a named corridor policy as string key-value arguments read from JSON, and converts them on
 * demand. All lookups go through getArgValue, backed by a map built once from arg and cached in
 * argMap. Numeric and array getters parse the string, the arrays as JSON through a shared Gson,
 * and return null for a missing key or unparseable text. The primitive-array variants copy the
 * parsed list element by element.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NasaCorridorPolicyConfig {
    private static final Gson GSON = new Gson();

    @SerializedName("name")
    public final String name = null;

    @SerializedName("arg")
    public final List<NasaPolicyArg> arg = null;
    
    private Map<String, String> argMap;
    
    private Map<String, String> getArgMap() {
        // The loop's iterable is the field arg, since the loop variable is scoped only to the
        // body. Null entries and null keys are dropped, a repeated key keeps its last value, and
        // null values are stored.
        if (argMap == null && arg != null) {
            argMap = new HashMap<>();
            for (NasaPolicyArg arg : arg) {
                if (arg != null && arg.argKey != null) {
                    argMap.put(arg.argKey, arg.argValue);
                }
            }
        }
        // If arg is null, an empty map is returned each time and argMap stays null.
        return argMap == null ? new HashMap<>() : argMap;
    }

    public String getArgValue(String key) {
        return getArgMap().get(key);
    }
    
    public Integer getArgValueAsInt(String key) {
        String value = getArgValue(key);
        if (value == null) return null;
        try {
            // No trimming happens, so "10" gives 10 but "10 " or "2.5" gives null.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    public Double getArgValueAsDouble(String key) {
        String value = getArgValue(key);
        if (value == null) return null;
        try {
            // Surrounding whitespace is allowed here, so " 0.25 " gives 0.25.
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    public List<Integer> getArgValueAsIntArray(String key) {
        String value = getArgValue(key);
        // Null or whitespace-only values return null before any JSON parsing is attempted.
        if (value == null || value.trim().isEmpty()) return null;
        try {
            Type listType = new TypeToken<List<Integer>>(){}.getType();
            // Example: "[5, 10]" gives [5, 10]. Text that is not a valid array is reported as
            // JsonSyntaxException and turned into null.
            return GSON.fromJson(value, listType);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
    
    public List<Double> getArgValueAsDoubleArray(String key) {
        String value = getArgValue(key);
        if (value == null || value.trim().isEmpty()) return null;
        try {
            Type listType = new TypeToken<List<Double>>(){}.getType();
            return GSON.fromJson(value, listType);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
    
    public List<String> getArgValueAsStringArray(String key) {
        String value = getArgValue(key);
        if (value == null || value.trim().isEmpty()) return null;
        try {
            // Array elements should be JSON strings, e.g. "[\"a\",\"b\"]" gives [a, b].
            Type listType = new TypeToken<List<String>>(){}.getType();
            return GSON.fromJson(value, listType);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
    
    public int[] getArgValueAsIntArrayPrimitive(String key) {
        List<Integer> list = getArgValueAsIntArray(key);
        if (list == null) return null;
        // Sized from the list, so "[]" yields an empty array; unboxing a null element throws
        // NullPointerException.
        int[] array = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }
    
    public double[] getArgValueAsDoubleArrayPrimitive(String key) {
        List<Double> list = getArgValueAsDoubleArray(key);
        if (list == null) return null;
        double[] array = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}

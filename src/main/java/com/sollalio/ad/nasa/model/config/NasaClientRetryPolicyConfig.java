/*
 * Holds a named client retry policy as string key-value arguments read from JSON, and converts
 * those values on demand. Every getter goes through getArgValue, which reads a map built lazily
 * from arg on first use and reused afterwards. The typed getters parse that string as an int, a
 * double or a JSON array. When the key is absent or the text does not parse, they return null
 * instead of throwing. The primitive-array getters build on the list getters.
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

public class NasaClientRetryPolicyConfig {
    /**
     * A single Gson instance, created once for the class, parses every JSON array argument.
     */
    private static final Gson GSON = new Gson();
    
    @SerializedName("name")
    public final String name = null;
    
    @SerializedName("arg")
    public final List<NasaPolicyArg> arg = null;

    /**
     * Cache filled by getArgMap; stays null until arg is non-null and a lookup first happens.
     */
    private Map<String, String> argMap;
    
    private Map<String, String> getArgMap() {
        // The for-each expression below still names the field arg, because the loop variable's
        // scope is only the loop body. Entries with a null key are skipped. On a duplicate key the
        // later entry wins. A null value is kept, so it reads the same as a missing key.
        if (argMap == null && arg != null) {
            argMap = new HashMap<>();
            for (NasaPolicyArg arg : arg) {
                if (arg != null && arg.argKey != null) {
                    argMap.put(arg.argKey, arg.argValue);
                }
            }
        }
        // With no arg list, each call gets a fresh empty map and nothing is cached.
        return argMap == null ? new HashMap<>() : argMap;
    }

    public String getArgValue(String key) {
        return getArgMap().get(key);
    }
    
    public Integer getArgValueAsInt(String key) {
        String value = getArgValue(key);
        if (value == null) return null;
        try {
            // parseInt accepts no spaces or decimals, so " 5" or "3.0" yields null while "-7"
            // yields -7.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    public Double getArgValueAsDouble(String key) {
        String value = getArgValue(key);
        if (value == null) return null;
        try {
            // parseDouble ignores surrounding whitespace and accepts exponents, so " 1e3" yields
            // 1000.0.
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    public List<Integer> getArgValueAsIntArray(String key) {
        String value = getArgValue(key);
        // A blank value counts as missing, so "  " returns null without reaching Gson.
        if (value == null || value.trim().isEmpty()) return null;
        try {
            Type listType = new TypeToken<List<Integer>>(){}.getType();
            // The value must be JSON array text: "[1,2,3]" gives [1, 2, 3], and malformed text
            // raises JsonSyntaxException, which becomes null.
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
            Type listType = new TypeToken<List<String>>(){}.getType();
            return GSON.fromJson(value, listType);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
    
    public int[] getArgValueAsIntArrayPrimitive(String key) {
        List<Integer> list = getArgValueAsIntArray(key);
        if (list == null) return null;
        // "[]" gives a zero-length array, not null. Each element is unboxed, so a null element, as
        // in "[1,null]", throws NullPointerException.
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

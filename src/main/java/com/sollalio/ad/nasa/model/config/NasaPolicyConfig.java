/*
 * Holds a named show policy whose arguments are string key-value pairs read from JSON, with
 * getters that convert a value on request. Each getter reads through getArgValue, which uses a map
 * built once from arg and cached. Typed getters parse the string and return null for a missing key
 * or bad text. Unlike the other policy classes here, name and arg are mutable public fields.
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

public class NasaPolicyConfig {
    /**
     * One Gson instance, shared by the class, decodes every JSON array argument.
     */
    private static final Gson GSON = new Gson();
    
    /// Name
    @SerializedName("name")
    public String name;
    /// Arguments
    @SerializedName("arg")
    public List<NasaPolicyArg> arg;
    
    // 缓存参数映射
    private Map<String, String> argMap;
    
    // 获取参数映射
    private Map<String, String> getArgMap() {
        // Built only on the first lookup with a non-null arg. Later changes to the public arg
        // field are not seen once argMap exists. Null entries and null keys are skipped, the last
        // duplicate key wins, and null values are stored.
        if (argMap == null && arg != null) {
            argMap = new HashMap<>();
            for (NasaPolicyArg policyArg : arg) {
                if (policyArg != null && policyArg.argKey != null) {
                    argMap.put(policyArg.argKey, policyArg.argValue);
                }
            }
        }
        // A null arg yields a new empty map per call, and argMap is left null.
        return argMap == null ? new HashMap<>() : argMap;
    }
    
    // 获取参数值
    public String getArgValue(String key) {
        // A missing key and a key stored with a null value both return null.
        return getArgMap().get(key);
    }

    // 获取Integer类型参数值
    public Integer getArgValueAsInt(String key) {
        String value = getArgValue(key);
        if (value == null) return null;
        try {
            // Strict parse: "3" gives 3, but " 3" or "3.5" gives null.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    // 获取Double类型参数值
    public Double getArgValueAsDouble(String key) {
        String value = getArgValue(key);
        if (value == null) return null;
        try {
            // Leading and trailing whitespace is ignored, and "2e-1" gives 0.2.
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    // 获取Integer数组类型参数值
    public List<Integer> getArgValueAsIntArray(String key) {
        String value = getArgValue(key);
        // Blank text returns null early instead of being handed to Gson.
        if (value == null || value.trim().isEmpty()) return null;
        try {
            Type listType = new TypeToken<List<Integer>>(){}.getType();
            // Expects JSON array text, e.g. "[1,2]" gives [1, 2]; a syntax error is caught and
            // returns null.
            return GSON.fromJson(value, listType);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
    
    // 获取Double数组类型参数值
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
    
    // 获取String数组类型参数值
    public List<String> getArgValueAsStringArray(String key) {
        String value = getArgValue(key);
        if (value == null || value.trim().isEmpty()) return null;
        try {
            Type listType = new TypeToken<List<String>>(){}.getType();
            // Elements must be JSON strings, e.g. "[\"x\"]" gives [x].
            return GSON.fromJson(value, listType);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    // 获取int[]类型参数值
    public int[] getArgValueAsIntArrayPrimitive(String key) {
        List<Integer> list = getArgValueAsIntArray(key);
        if (list == null) return null;
        // "[]" produces a zero-length array. A null element such as "[1,null]" throws
        // NullPointerException on unboxing.
        int[] array = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }
    
    // 获取double[]类型参数值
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

/*
 * Keeps in-memory running caches of the "active_ab" object and the "active_ab_array_json" array
 * for as long as the process lives. Each append call merges the incoming fields into these caches.
 * It returns a copy of the input with those two fields replaced by the accumulated values, while
 * other keys pass through unchanged. Merging of objects is key-wise and recursive, with incoming
 * values winning. Arrays are concatenated with duplicates dropped. Equality throughout is by
 * serialized text for JSON values and by equals for everything else.
 */
package com.unity3d.player.controller;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : SuperProperties拦截
 */
public class SuperPropertiesController {
    private static final String ACTIVE_AB_KEY = "active_ab";
    private static final String ACTIVE_AB_ARRAY_JSON_KEY = "active_ab_array_json";
    /**
     * Null until the first input holding active_ab; from then on it only grows or gets values
     * replaced.
     */
    private JSONObject activeAbCache;
    private JSONArray activeAbArrayCache;

    private SuperPropertiesController() {
    }

    public static SuperPropertiesController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final SuperPropertiesController INSTANCE = new SuperPropertiesController();

        private SingletonHolder() {
        }
    }

    /**
     * Returns null on any failure, for example when active_ab is present but is not an object.
     */
    public JSONObject appendSuperProperties(JSONObject jsonObject) {
        try {
            return updateCacheAndGetActiveAbJsonObjects(jsonObject);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unparseable text also returns null.
     */
    public JSONObject appendSuperProperties(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return appendSuperProperties(jsonObject);
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * 更新缓存并获取active_ab的处理后的值
     */
    private JSONObject updateCacheAndGetActiveAbJsonObjects(JSONObject jsonObject) throws JSONException {
        // 创建一个新的 JSONObject 以避免修改原始的 jsonObject
        JSONObject result = new JSONObject(jsonObject.toString());
        // 检查 active_ab 字段
        if (jsonObject.has(ACTIVE_AB_KEY)) {
            JSONObject activeAbObject = jsonObject.getJSONObject(ACTIVE_AB_KEY);
            // A null cache never counts as equal here, so the first input takes the branch below.
            if (areValuesEqual(activeAbCache, activeAbObject)) {
                result.put(ACTIVE_AB_KEY, activeAbCache);
            } else {
                if (activeAbCache == null) {
                    // The first object becomes the cache itself; later merges build new objects,
                    // so it is not changed here.
                    activeAbCache = activeAbObject;
                    result.put(ACTIVE_AB_KEY, activeAbObject);
                } else {
                    // 那就追加
                    activeAbCache = mergeActiveAbInternal(activeAbCache, activeAbObject);
                    result.put(ACTIVE_AB_KEY, activeAbCache);
                }
            }
        }

        // 检查 active_ab_array_json 字段
        if (jsonObject.has(ACTIVE_AB_ARRAY_JSON_KEY)) {
            JSONArray arrayObject = jsonObject.getJSONArray(ACTIVE_AB_ARRAY_JSON_KEY);
            if (areValuesEqual(activeAbArrayCache, arrayObject)) {
                result.put(ACTIVE_AB_ARRAY_JSON_KEY, activeAbArrayCache);
            } else {
                if (activeAbArrayCache == null) {
                    activeAbArrayCache = arrayObject;
                    result.put(ACTIVE_AB_ARRAY_JSON_KEY, arrayObject);
                } else {
                    // 那就追加
                    activeAbArrayCache = mergeActiveAbArrayWithDeduplication(activeAbArrayCache, arrayObject);
                    result.put(ACTIVE_AB_ARRAY_JSON_KEY, activeAbArrayCache);
                }
            }
        }
        return result;
    }

    /**
     * 合并两个 active_ab 的JSONObject
     */
    private JSONObject mergeActiveAbInternal(JSONObject source, JSONObject update) throws JSONException {
        // 创建合并后的对象
        JSONObject merged = new JSONObject();
        // 首先拷贝source中的所有键值对
        Iterator<String> sourceKeys = source.keys();
        // Copies the top level only; nested values are shared with source, not cloned.
        while (sourceKeys.hasNext()) {
            String key = sourceKeys.next();
            merged.put(key, source.get(key));
        }
        // 现在处理update中的键值对
        Iterator<String> updateKeys = update.keys();
        while (updateKeys.hasNext()) {
            String key = updateKeys.next();

            // 如果两个对象都有此键，检查值是否相同
            if (merged.has(key)) {
                Object sourceValue = merged.get(key);
                Object updateValue = update.get(key);
                // 如果值不相同，使用update中的值替换source中的值
                if (!areValuesEqual(sourceValue, updateValue)) {
                    // 如果值是JSONObject，递归合并
                    if (sourceValue instanceof JSONObject && updateValue instanceof JSONObject) {
                        JSONObject mergedChild = mergeActiveAbInternal(
                                (JSONObject) sourceValue,
                                (JSONObject) updateValue
                        );
                        merged.put(key, mergedChild);
                    } else {
                        // 否则使用update中的新值
                        merged.put(key, updateValue);
                    }
                }
            } else {
                // 如果source中没有此键，直接添加update中的值
                merged.put(key, update.get(key));
            }
        }
        return merged;
    }

    /**
     * 合并两个 active_ab_array_json的值，重复的不添加
     */
    private JSONArray mergeActiveAbArrayWithDeduplication(JSONArray source, JSONArray update) throws JSONException {
        // 创建新的JSONArray存储结果
        JSONArray result = new JSONArray();

        // 首先将source的所有元素添加到结果中
        for (int i = 0; i < source.length(); i++) {
            Object value = source.get(i);
            // 检查是否已存在相同值
            if (!containsValue(result, value)) {
                result.put(value);
            }
        }

        // 然后添加update中不重复的值
        for (int i = 0; i < update.length(); i++) {
            Object updateValue = update.get(i);
            // 只有当该值不存在于结果数组中时才添加
            if (!containsValue(result, updateValue)) {
                result.put(updateValue);
            }
        }
        return result;
    }

    /**
     * 检查数组中是否包含指定值
     */
    private boolean containsValue(JSONArray array, Object value) {
        // Linear scan, so a merge costs source size times result size comparisons.
        for (int i = 0; i < array.length(); i++) {
            try {
                Object current = array.get(i);
                if (areValuesEqual(current, value)) {
                    return true;
                }
            } catch (JSONException e) {
                // 忽略异常，继续检查下一个元素
            }
        }
        return false;
    }

    /**
     * 比较两个值是否相等（处理各种JSON类型）
     */
    private boolean areValuesEqual(Object value1, Object value2) {
        // Two nulls are equal; one null and one value are not.
        if (value1 == null || value2 == null) {
            return value1 == null && value2 == null;
        }
        // 处理JSONObject类型
        if (value1 instanceof JSONObject && value2 instanceof JSONObject) {
            // 简单比较字符串表示
            return value1.toString().equals(value2.toString());
        }
        // 处理JSONArray类型
        if (value1 instanceof JSONArray && value2 instanceof JSONArray) {
            return value1.toString().equals(value2.toString());
        }
        // 默认使用equals比较
        return value1.equals(value2);
    }

}

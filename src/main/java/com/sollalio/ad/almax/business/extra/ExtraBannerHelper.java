/*
 * Reads per-ad-unit banner settings from the "multi_scope" object into a shared concurrent map,
 * and answers ceiling lookups with a caller-supplied fallback. Parsing only adds or replaces
 * entries and never clears the map. A unit left out of a later config therefore keeps its earlier
 * entry.
 */
package com.sollalio.ad.almax.business.extra;

import com.sollalio.common.utils.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Banner广告相关配置辅助类
 */
public class ExtraBannerHelper {

    /**
     * Banner广告单元配置类
     */
    public static class AdUnitConfig {
        /**
         * Stays 0.0 when the unit's object has no "ceiling", so getCeiling then returns 0.0 rather
         * than the fallback. A non-numeric ceiling is stored as NaN by optDouble.
         */
        private double ceiling;

        public AdUnitConfig() {
        }
    }

    /**
     * 广告单元ID到配置的映射
     */
    public static final Map<String, AdUnitConfig> sConfigMap = new ConcurrentHashMap<>();

    /**
     * 解析全局banner配置
     *
     * @param jsonObject 包含banner配置的JSONObject
     */
    public static void parseBannerExtra(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        try {
            // 解析multi_scope配置
            JSONObject multiScopeObj = jsonObject.optJSONObject("multi_scope");
            if (multiScopeObj != null) {
                parseBannerMultiScope(multiScopeObj);
            }

        } catch (Throwable ignored) {

        }
    }

    /**
     * 解析广告单元配置
     *
     * @param multiScopeObj 包含广告单元配置的JSONObject
     */
    private static void parseBannerMultiScope(JSONObject multiScopeObj) {
        try {
            // 如果配置为空，直接返回
            if (multiScopeObj == null || multiScopeObj.length() <= 0) {
                return;
            }
            // 遍历所有广告单元配置
            Iterator<String> iterator = multiScopeObj.keys();
            while (iterator.hasNext()) {
                String adUnitId = iterator.next();
                // Empty keys and values that are not objects are skipped, so one bad unit does not
                // stop the rest.
                if (StringUtils.isEmpty(adUnitId)) {
                    continue;
                }
                JSONObject adUnitObj = multiScopeObj.optJSONObject(adUnitId);
                if (adUnitObj == null) {
                    continue;
                }
                try {
                    AdUnitConfig config = new AdUnitConfig();
                    if (adUnitObj.has("ceiling")) {
                        config.ceiling = adUnitObj.optDouble("ceiling");
                    }
                    sConfigMap.put(adUnitId, config);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取指定广告单元的ceiling值
     *
     * @param adUnitId 广告单元ID
     * @param def      默认值
     * @return ceiling值，如果未找到则返回默认值
     */
    public static double getCeiling(String adUnitId, double def) {
        try {
            // The fallback is returned only when the ID is empty or has no entry at all.
            if (StringUtils.isNotEmpty(adUnitId)) {
                AdUnitConfig config = sConfigMap.get(adUnitId);
                if (config != null) {
                    return config.ceiling;
                }
            }
        } catch (Throwable ignored) {
        }
        return def;
    }
}

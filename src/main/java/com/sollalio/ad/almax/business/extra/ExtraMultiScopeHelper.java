/*
 * Holds a table of numeric tuning values for each ad unit (floor, fail and count settings), parsed
 * from a JSON object keyed by ad unit id, and answers lookups by id. parseBaseDataScope walks the
 * outer object and hands each inner object to parseItem. parseItem builds a fresh
 * AdUnitScopeConfig and stores it in the shared static sScopeMaps, and each getter then reads one
 * field from that map. Parsing must happen before any lookup can return something other than the
 * caller's default. Entries are added or replaced per id but never removed, so an id missing from
 * a later scope keeps its earlier values.
 */
package com.sollalio.ad.almax.business.extra;

import com.sollalio.common.utils.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ExtraMultiScopeHelper {
    /**
     * Plain holder for one unit's values. Each field is written only by parseItem, from the JSON
     * key with the same name in snake_case, and keeps Java's default of 0 when that key is absent.
     */
    public static class AdUnitScopeConfig {
        private double floorFactor;
        private double floorFactor2;
        private double floorFactor3;
        private double floorFactor4;
        private double floorFactor5;
        private double floorFactor6;
        private int count;
        private int count2;
        private int adShowCount;
        private int maxFailMultiCount;
        private double failFactor;
        private double failFactor2;
        private double floorFactorRetryAttempt;
        private double floorPriceAdd;
        private double adjacentRatio;
    }

    /**
     * Shared across threads and calls. A reader gets either the previous or the new config object
     * for an id, already filled in, because parseItem sets every field before put publishes the
     * object.
     */
    public static final Map<String, AdUnitScopeConfig> sScopeMaps = new ConcurrentHashMap<>();

    /**
     * A null or empty object is ignored and leaves the map as it is. An exception anywhere in the
     * walk is swallowed and ends the walk, so units after the failing key are not parsed, while
     * those before it stay stored.
     */
    public static void parseBaseDataScope(JSONObject scope) {
        try {
            if (scope != null && scope.length() > 0) {
                Iterator<String> adUnitIdKeys = scope.keys();
                while (adUnitIdKeys.hasNext()) {
                    String adUnitId = adUnitIdKeys.next();
                    // Empty ids, and values that are not JSON objects, are skipped, leaving any
                    // earlier entry for that id in place.
                    if (StringUtils.isNotEmpty(adUnitId)) {
                        JSONObject configUnIt = scope.optJSONObject(adUnitId);
                        if (configUnIt != null) {
                            parseItem(adUnitId, configUnIt);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new config instead of updating the stored one, so a key that was present in an
     * earlier scope but is absent now falls back to 0, not to the old value. When a present key
     * holds a non-numeric value, optDouble without a fallback gives NaN and optInt gives 0; for
     * example, "floor_factor":"x" stores NaN.
     */
    public static void parseItem(String adUnitId, JSONObject configUnIt) {
        try {
            AdUnitScopeConfig adUnitScopeConfig = new AdUnitScopeConfig();
            if (configUnIt.has("floor_factor")) {
                adUnitScopeConfig.floorFactor = configUnIt.optDouble("floor_factor");
            }
            if (configUnIt.has("floor_factor3")) {
                adUnitScopeConfig.floorFactor3 = configUnIt.optDouble("floor_factor3");
            }
            if (configUnIt.has("floor_factor4")) {
                adUnitScopeConfig.floorFactor4 = configUnIt.optDouble("floor_factor4");
            }
            if (configUnIt.has("floor_factor5")) {
                adUnitScopeConfig.floorFactor5 = configUnIt.optDouble("floor_factor5");
            }
            if (configUnIt.has("floor_factor6")) {
                adUnitScopeConfig.floorFactor6 = configUnIt.optDouble("floor_factor6");
            }
            if (configUnIt.has("count")) {
                adUnitScopeConfig.count = configUnIt.optInt("count");
            }
            if (configUnIt.has("count2")) {
                adUnitScopeConfig.count2 = configUnIt.optInt("count2");
            }
            if (configUnIt.has("ad_show_count")) {
                adUnitScopeConfig.adShowCount = configUnIt.optInt("ad_show_count");
            }
            if (configUnIt.has("fail_factor")) {
                adUnitScopeConfig.failFactor = configUnIt.optDouble("fail_factor");
            }
            if (configUnIt.has("fail_factor2")) {
                adUnitScopeConfig.failFactor2 = configUnIt.optDouble("fail_factor2");
            }
            if (configUnIt.has("floor_factor2")) {
                adUnitScopeConfig.floorFactor2 = configUnIt.optDouble("floor_factor2");
            }
            if (configUnIt.has("floor_factor_retry_attempt")) {
                adUnitScopeConfig.floorFactorRetryAttempt = configUnIt.optDouble("floor_factor_retry_attempt");
            }
            if (configUnIt.has("max_fail_multi_count")) {
                adUnitScopeConfig.maxFailMultiCount = configUnIt.optInt("max_fail_multi_count");
            }
            if (configUnIt.has("floor_price_add")) {
                adUnitScopeConfig.floorPriceAdd = configUnIt.optDouble("floor_price_add");
            }
            if (configUnIt.has("adjacent_ratio")) {
                adUnitScopeConfig.adjacentRatio = configUnIt.optDouble("adjacent_ratio");
            }
            // Replaces any previous entry for this id. This line is reached only if nothing above
            // threw, so a failure keeps the old entry.
            sScopeMaps.put(adUnitId, adUnitScopeConfig);
        } catch (Exception e) {
        }
    }

    /**
     * Returns defValue only when the id fails isNotEmpty or has no stored entry. Once an entry
     * exists, its field is returned even if its key was missing: after parsing {"count":3},
     * getFloorFactor(id, 1.0) gives 0.0. The other getters below follow the same rule for their
     * own field.
     */
    public static double getFloorFactor(String adUnitId, double defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
            if (adUnitScopeConfig != null) {
                return adUnitScopeConfig.floorFactor;
            }
        }
        return defValue;
    }

    public static double getFloorFactor2(String adUnitId, double defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
            if (adUnitScopeConfig != null) {
                return adUnitScopeConfig.floorFactor2;
            }
        }
        return defValue;
    }

    public static double getFloorFactor3(String adUnitId, double defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
            if (adUnitScopeConfig != null) {
                return adUnitScopeConfig.floorFactor3;
            }
        }
        return defValue;
    }

    public static double getFloorFactor4(String adUnitId, double defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
            if (adUnitScopeConfig != null) {
                return adUnitScopeConfig.floorFactor4;
            }
        }
        return defValue;
    }

    public static double getFloorFactor5(String adUnitId, double defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
            if (adUnitScopeConfig != null) {
                return adUnitScopeConfig.floorFactor5;
            }
        }
        return defValue;
    }

    public static double getFloorFactor6(String adUnitId, double defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
            if (adUnitScopeConfig != null) {
                return adUnitScopeConfig.floorFactor6;
            }
        }
        return defValue;
    }

    /**
     * Same lookup as getFloorFactor, except that the surrounding try turns any exception from the
     * id check or the map read into defValue.
     */
    public static double getFloorPriceAdd(String adUnitId, double defValue) {
        try {
            if (StringUtils.isNotEmpty(adUnitId)) {
                AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
                if (adUnitScopeConfig != null) {
                    return adUnitScopeConfig.floorPriceAdd;
                }
            }
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * For int fields a missing key also stores 0, and callers get that 0 instead of defValue
     * whenever the unit has an entry.
     */
    public static int getCount(String adUnitId, int defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
            if (adUnitScopeConfig != null) {
                return adUnitScopeConfig.count;
            }
        }
        return defValue;
    }

    public static int getCount2(String adUnitId, int defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
            if (adUnitScopeConfig != null) {
                return adUnitScopeConfig.count2;
            }
        }
        return defValue;
    }

    public static int getAdShowCount(String adUnitId, int defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
            if (adUnitScopeConfig != null) {
                return adUnitScopeConfig.adShowCount;
            }
        }
        return defValue;
    }

    public static double getFailFactor(String adUnitId, double defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
            if (adUnitScopeConfig != null) {
                return adUnitScopeConfig.failFactor;
            }
        }
        return defValue;
    }

    public static double getFailFactor2(String adUnitId, double defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
            if (adUnitScopeConfig != null) {
                return adUnitScopeConfig.failFactor2;
            }
        }
        return defValue;
    }

    public static double getFloorFactorRetryAttempt(String adUnitId, double defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
            if (adUnitScopeConfig != null) {
                return adUnitScopeConfig.floorFactorRetryAttempt;
            }
        }
        return defValue;
    }

    /**
     * As in getFloorPriceAdd, any exception during the lookup yields defValue.
     */
    public static int getMaxFailMultiCount(String adUnitId, int defValue) {
        try {
            if (StringUtils.isNotEmpty(adUnitId)) {
                AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
                if (adUnitScopeConfig != null) {
                    return adUnitScopeConfig.maxFailMultiCount;
                }
            }
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * adjacent_ratio follows the same rule and gives 0 when the unit's object lacked the key.
     */
    public static double getAdjacentRatio(String adUnitId, double defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            AdUnitScopeConfig adUnitScopeConfig = sScopeMaps.get(adUnitId);
            if (adUnitScopeConfig != null) {
                return adUnitScopeConfig.adjacentRatio;
            }
        }
        return defValue;
    }
}

/*
 * Builds the MMKV key strings for revenue records, and each builder returns "" for a null type or
 * an empty argument. For a type whose getValue() is V, node "n1" and action "show", buildPriceKey
 * gives "nasa_price_V_n1_show" and buildLastNodeIdKey gives "nasa_price_V_show_last_node_id".
 * Banner keys take the form "nasa_price_banner_V_last", "_max" or "_min".
 */
package com.sollalio.ad.nasa.util;

import android.text.TextUtils;

import com.sollalio.ad.nasa.model.NasaAdType;
import com.sollalio.ad.nasa.model.NasaBannerType;

public class NasaMaxRevenueKeyUtils {
    private static final String KEY_PREFIX = "nasa_price_";
    private static final String KEY_SEPARATOR = "_";
    private static final String KEY_SUFFIX_LAST_NODE_ID = "_last_node_id";
    
    /**
     * Action is "show" or "load" for the helper's callers. Each node and action pair gets its own
     * slot.
     */
    public static String buildPriceKey(NasaAdType adType, String nodeId, String action) {
        if (adType == null || TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(action)) {
            return "";
        }
        return KEY_PREFIX + adType.getValue() + KEY_SEPARATOR + nodeId + KEY_SEPARATOR + action;
    }
    
    /**
     * There is one pointer key per type and action, so each save replaces the previous node id.
     */
    public static String buildLastNodeIdKey(NasaAdType adType, String action) {
        if (adType == null || TextUtils.isEmpty(action)) {
            return "";
        }
        return KEY_PREFIX + adType.getValue() + KEY_SEPARATOR + action + KEY_SUFFIX_LAST_NODE_ID;
    }
    
    public static String buildBannerLastPriceKey(NasaBannerType bannerType) {
        if (bannerType == null) {
            return "";
        }
        return KEY_PREFIX + "banner_" + bannerType.getValue() + KEY_SEPARATOR + "last";
    }
    
    public static String buildBannerMaxPriceKey(NasaBannerType bannerType) {
        if (bannerType == null) {
            return "";
        }
        return KEY_PREFIX + "banner_" + bannerType.getValue() + KEY_SEPARATOR + "max";
    }
    
    public static String buildBannerMinPriceKey(NasaBannerType bannerType) {
        if (bannerType == null) {
            return "";
        }
        return KEY_PREFIX + "banner_" + bannerType.getValue() + KEY_SEPARATOR + "min";
    }
    
    /**
     * Maps "last", "max" or "min" to the matching builder. Any other string, including a different
     * letter case, gives "".
     */
    public static String buildBannerPriceKey(NasaBannerType bannerType, String type) {
        if (bannerType == null || TextUtils.isEmpty(type)) {
            return "";
        }
        if ("last".equals(type)) {
            return buildBannerLastPriceKey(bannerType);
        } else if ("max".equals(type)) {
            return buildBannerMaxPriceKey(bannerType);
        } else if ("min".equals(type)) {
            return buildBannerMinPriceKey(bannerType);
        }
        return "";
    }
}

package com.sollalio.common.utils;

import android.content.Context;

/**
 * A small local cache of device values: each CacheName is a SharedPreferences file (CacheType.SP).
 * A value never set reads as "".
 */
public class VibLocalCacheManager {

    public enum CacheName {
        IdfaS
    }

    public enum CacheType {
        SP
    }

    public static String getValueWithCacheNameKeyCacheType(Context context, CacheName cacheName, String key, CacheType cacheType) {
        String value = context.getSharedPreferences(cacheName.name(), Context.MODE_PRIVATE).getString(key, "");
        return value == null ? "" : value;
    }

    public static void setValueForKeyWithCacheType(Context context, CacheName cacheName, String key, String value, CacheType cacheType) {
        context.getSharedPreferences(cacheName.name(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

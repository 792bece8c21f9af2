/*
 * Stores keyed extras in a concurrent map, ignoring null keys and values. Longs are read back with
 * a default when the key is absent or holds another type.
 */
package com.hs.adx.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named extra values that an ad object carries along.
 */
public class ObjectExtras {
    private final Map<String, Object> mExtras = new ConcurrentHashMap<>();

    public void putExtra(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        mExtras.put(key, value);
    }

    public void putExtra(String key, long value) {
        // The cast boxes the value to Long so that getLongExtra finds it; an Integer stored
        // through the Object overload reads back as the default.
        putExtra(key, (Object) value);
    }

    public Object getExtra(String key) {
        return key == null ? null : mExtras.get(key);
    }

    public long getLongExtra(String key, long defaultValue) {
        Object value = getExtra(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }
}

/*
 * Wraps a single SharedPreferences file, which is "hs_adx_settings" unless a name is given.
 * Getters return the default when the key is missing. Setters write with commit(), which blocks
 * the calling thread until the write is done and returns whether it succeeded. Reading a key with
 * a different type than it was stored with makes SharedPreferences throw ClassCastException.
 */
package com.hs.adx.utils.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences store of the SDK.
 */
public class SpSetting {
    private static final String DEFAULT_NAME = "hs_adx_settings";

    private final SharedPreferences mPreferences;

    public SpSetting(Context context) {
        this(context, DEFAULT_NAME);
    }

    public SpSetting(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    public String get(String key) {
        // Returns null when the key is missing.
        return get(key, null);
    }

    public String get(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public boolean set(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public boolean setBoolean(String key, boolean value) {
        return mPreferences.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public boolean setInt(String key, int value) {
        return mPreferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key) {
        // Returns 0 when the key is missing.
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public boolean setLong(String key, long value) {
        return mPreferences.edit().putLong(key, value).commit();
    }
}

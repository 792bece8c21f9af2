/*
 * Gives typed read and write access to a preference store named by CLOUD_CONFIG_KEY. Every call
 * goes through getSpSetting, which builds a new SpSetting from the application context, so nothing
 * is cached between calls. The setters catch and discard any exception, so a failed write is
 * dropped silently. The getters do not catch, and they return the caller's default through
 * SpSetting.
 */
package com.hs.adx.utils.setting;

import android.text.TextUtils;

import com.hs.adx.utils.ContextUtils;

public class CloudConfigHelper {
    private static final String CLOUD_CONFIG_KEY = "hs_adx_cloud_config";

    /**
     * A key counts as present only when its stored string is non-null and non-empty, as judged by
     * TextUtils.isEmpty.
     */
    public static boolean hasConfig(String key) {
        return !TextUtils.isEmpty(getSpSetting().get(key));
    }

    public static void setStringConfig(String key, String value) {
        try {
            getSpSetting().set(key, value);
        } catch (Exception e) {
            // do nothing
        }
    }

    public static String getStringConfig(String key, String defaultValue) {
        return getSpSetting().get(key, defaultValue);
    }

    public static void setIntConfig(String key, int value) {
        try {
            getSpSetting().setInt(key, value);
        } catch (Exception e) {
            // do nothing
        }
    }

    public static int getIntConfig(String key, int defaultValue) {
        return getSpSetting().getInt(key, defaultValue);
    }

    public static void setLongConfig(String key, long value) {
        try {
            getSpSetting().setLong(key, value);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * The default is taken as an int and widened to long when it is passed on, so callers cannot
     * supply a default outside the int range.
     */
    public static long getLongConfig(String key, int defaultValue) {
        return getSpSetting().getLong(key, defaultValue);
    }

    public static void setBooleanConfig(String key, boolean value) {
        try {
            getSpSetting().setBoolean(key, value);
        } catch (Exception e) {
            // do nothing
        }
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        return getSpSetting().getBoolean(key, defaultValue);
    }

    /**
     * A new SpSetting is built on each call, so ContextUtils.getContext() must already return a
     * usable context before any config method runs.
     */
    private static SpSetting getSpSetting() {
        return new SpSetting(ContextUtils.getContext(), CLOUD_CONFIG_KEY);
    }
}

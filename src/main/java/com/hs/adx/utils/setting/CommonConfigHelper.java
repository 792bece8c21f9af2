/*
 * Stores device-level values in the store named by DEVICE_SETTINGS: web user agent, launch time,
 * OAID and GDPR consent. Each accessor opens a new SpSetting from the application context. Launch
 * time is the only value kept in a static field. getLaunchTime reads storage only while that field
 * is zero or negative, and setLaunchTime writes both the storage and the field.
 */
package com.hs.adx.utils.setting;

import com.hs.adx.utils.ContextUtils;

public class CommonConfigHelper {

    private static final String DEVICE_SETTINGS = "adx_device_settings";

    private static final String KEY_AD_GDPR_CONSENT = "gdpr_consent";

    private static final String KEY_WEB_UA = "WebSettings_UA";

    private static final String KEY_OAID = "oaid";
    private static final String KEY_LAUNCH_TIME = "launch_time";

    /**
     * Cached launch time, where zero or a negative value means it is not loaded, so getLaunchTime
     * has to read storage.
     */
    private static int mLaunchTime;

    public static String getWebUA() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        return spSetting.get(KEY_WEB_UA, "");
    }

    public static void setWebUA(String webUA) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        spSetting.set(KEY_WEB_UA, webUA);
    }

    /**
     * Skips the cache and reads storage directly, returning 0 when nothing has been saved.
     */
    public static int getLaunchTimeFromSp() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        return spSetting.getInt(KEY_LAUNCH_TIME, 0);
    }

    public static int getLaunchTime() {
        // The cache only counts once it is positive. If storage holds 0, for example, every call
        // reads storage again because the field stays 0.
        if (mLaunchTime > 0) {
            return mLaunchTime;
        }
        mLaunchTime = getLaunchTimeFromSp();
        return mLaunchTime;
    }

    public static void setLaunchTime(int launchTime) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        spSetting.setInt(KEY_LAUNCH_TIME, launchTime);
        // The cache is updated after the write so later getLaunchTime calls return the new value
        // without reading storage.
        mLaunchTime = launchTime;
    }

    public static void setOAID(String oaid) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        spSetting.set(KEY_OAID, oaid);
    }

    public static String getOAID() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        // Unlike the other getters, this uses the one-argument get, with no default from the
        // caller.
        return spSetting.get(KEY_OAID);
    }

    /**
     * The caller's default applies until setEUGdpr has stored a consent value.
     */
    public static boolean getEUGdpr(boolean defaultValue) {
        SpSetting gdprSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        return gdprSetting.getBoolean(KEY_AD_GDPR_CONSENT, defaultValue);
    }

    public static void setEUGdpr(boolean consent) {
        SpSetting gdprSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        gdprSetting.setBoolean(KEY_AD_GDPR_CONSENT, consent);
    }
}

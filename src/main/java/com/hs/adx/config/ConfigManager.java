/*
 * Fetches the remote ad configuration on each loadConfig call and keeps the local cache in step
 * with it. loadConfig hands a task to TaskHelper that calls sync, and the shared isSyncing flag
 * lets only one request run at a time. syncData asks ConfigRequest for JSON, and saveRequestData
 * parses it with Gson, stores both the raw text and the model through AdConfigHelper, then stamps
 * CACHE_DATA_TIME. When a fetch fails and that stamp is more than an hour old, clearConfigData
 * drops the cached config and resets the stamp to 0.
 */
package com.hs.adx.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConfigManager {
    private static final String TAG = "Cloud.Manager";
    private static volatile ConfigManager mInstance;
    /**
     * Static so every caller shares one guard; it is true while a request is in flight.
     */
    private static final AtomicBoolean isSyncing = new AtomicBoolean(false);
    /**
     * Key for the time in milliseconds when a config was last stored; 0 or below means nothing is
     * cached.
     */
    public static final String CACHE_DATA_TIME = "cache_data_time";

    private ConfigManager() {}

    public static ConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (ConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new ConfigManager();
                }
            }
        }
        return mInstance;
    }

    public void loadConfig(final String portal) {
        TaskHelper.getInstance().run(new Task("Cloud.sync") {
            @Override
            public void execute() {
                // A false result means this run fetched nothing usable; a skipped run returns
                // true, so it never triggers clearing.
                if (!sync(ContextUtils.getContext(), portal)) {
                    if (isShouldRemoveExpireConfig()) {
                        clearConfigData();
                    }
                }
            }
        });
    }

    private boolean sync(Context context, String portal) {
        long cacheTime = AdConfigHelper.getLongConfigWithKey(CACHE_DATA_TIME);
        boolean hasAdConfig = cacheTime > 0;
        AtomicBoolean lock = isSyncing;
        Logger.d(TAG, "request config portal = " + portal + "; isSyncing = " + lock + "; Adx CloudConfig.hasAdConfig() = " + hasAdConfig);
        // If another sync holds the flag, return at once with true rather than start a second
        // request.
        if (!lock.compareAndSet(false, true)) {
            return true;
        }
        boolean result = syncData(context, portal);
        lock.set(false);
        return result;
    }

    private boolean syncData(Context context, String portal) {
        try {
            Logger.d(TAG, "#start request config");
            String jsonStr = new ConfigRequest().request(context, portal);
            if (TextUtils.isEmpty(jsonStr)) {
                return false;
            }
            Logger.d(TAG, "#syncData success and response json = " + jsonStr);
            saveRequestData(jsonStr);
            return true;
        } catch (Exception e) {
            Logger.w(TAG, "#syncData:", e);
            return false;
        }
    }

    private void saveRequestData(String jsonStr) {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                ConfigModel configModel = new Gson().fromJson(jsonStr, ConfigModel.class);
                AdConfigHelper.setConfigModel(jsonStr, configModel);
            }
            // Only reached when parsing and storing succeed; a Gson error skips the stamp, so the
            // previous time stays.
            setConfig(CACHE_DATA_TIME, System.currentTimeMillis());
        } catch (Exception e) {
            Logger.w(TAG, "#saveRequestData:", e);
        }
    }

    private void clearConfigData() {
        try {
            AdConfigHelper.clearExpiredAdConfig();
            // Resetting to 0 makes isShouldRemoveExpireConfig return false until a new config is
            // saved.
            setConfig(CACHE_DATA_TIME, 0);
            Logger.w(TAG, "#clear local config success");
        } catch (Exception e) {
            Logger.w(TAG, "#clearConfigData:" + e.getMessage());
        }
    }

    private boolean isShouldRemoveExpireConfig() {
        boolean isShouldRemove = false;
        long cacheTime = AdConfigHelper.getLongConfigWithKey(CACHE_DATA_TIME);
        long cacheTimeInterval = System.currentTimeMillis() - cacheTime;
        if (cacheTime > 0) {
            // One hour is 3,600,000 ms. A config saved two hours ago gives an interval of
            // 7,200,000, so it is removed, while a stamp of 0 is never removed.
            if (cacheTimeInterval > 60 * 60 * 1000) {
                isShouldRemove = true;
            }
        }
        Logger.d(TAG, "#isShouldRemoveExpireConfig, isShouldRemove =  " + isShouldRemove + ", cacheTimeInterval = " + cacheTimeInterval + ", cacheTime = " + cacheTime);
        return isShouldRemove;
    }

    private void setConfig(String key, long value) {
        AdConfigHelper.setLongConfigWithKey(key, value);
    }
}

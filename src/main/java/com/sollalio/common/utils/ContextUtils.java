/*
 * Lazily caches the application Context, fetched by reflection from the platform's ActivityThread
 * via currentActivityThread().getApplication() through ReflectUtils. A null result or any
 * Throwable leaves the cache empty, so the next call tries again.
 */
package com.sollalio.common.utils;

import android.content.Context;

public class ContextUtils {
    private static Context sApplicationContext;

    public static Context getApplicationContext() {
        if (sApplicationContext == null) {
            try {
                Context context = (Context) currentActivityThread();
                if (context != null) {
                    sApplicationContext = context;
                }
            } catch (Throwable e) {
                // ignore
            }
        }
        return sApplicationContext;
    }

    public static Object currentActivityThread() {
        ReflectUtils reflectUtils = ReflectUtils.reflect("android.app.ActivityThread");
        return reflectUtils.method("currentActivityThread").method("getApplication").get();
    }
}

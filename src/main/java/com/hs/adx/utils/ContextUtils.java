/*
 * Keeps one process-wide application Context, set by the first non-null setContext call and
 * ignored after that. Also keeps a map, synchronized on itself, where callers park objects under a
 * key and later get or remove them.
 */
package com.hs.adx.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ContextUtils {

    private static final Map<String, Object> mObjects = new HashMap<>();
    @SuppressLint("StaticFieldLeak")
    private static volatile Context mContext = null;

    private ContextUtils() {
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        if (mContext == null && context != null) {
            // The application context is stored, not the one passed in.
            mContext = context.getApplicationContext();
        }
    }

    public static Object get(String key) {
        synchronized (mObjects) {
            return mObjects.get(key);
        }
    }

    public static Object remove(String key) {
        synchronized (mObjects) {
            return mObjects.remove(key);
        }
    }

    public static void add(String key, Object obj) {
        synchronized (mObjects) {
            mObjects.put(key, obj);
        }
    }

    /**
     * Stores the object under a fresh random UUID string and returns that key as the handle for
     * get and remove.
     */
    public static String add(Object obj) {
        String key = UUID.randomUUID().toString();
        synchronized (mObjects) {
            mObjects.put(key, obj);
        }
        return key;
    }
}

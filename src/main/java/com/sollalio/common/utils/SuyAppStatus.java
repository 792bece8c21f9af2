package com.sollalio.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app's build status: a debuggable build counts as debug.
 */
public class SuyAppStatus {

    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

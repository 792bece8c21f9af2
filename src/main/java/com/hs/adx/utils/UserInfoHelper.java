package com.hs.adx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's consent as a consent platform stores it (IAB TCF v2 keys in the default preferences).
 */
public class UserInfoHelper {
    private static final String KEY_TCF_STRING = "IABTCF_TCString";

    public static String getGdprTcfInfo() {
        try {
            Context context = ContextUtils.getContext();
            SharedPreferences preferences = context.getSharedPreferences(
                    context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            return preferences.getString(KEY_TCF_STRING, "");
        } catch (Exception e) {
            return "";
        }
    }
}

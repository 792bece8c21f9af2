package com.sollalio.common.utils;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app's resources are shown in, as a language code ("en", "zh").
 */
public class PLocalLanguageClass {

    public static String getLanTypeReturnStr(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale != null ? locale.getLanguage() : Locale.getDefault().getLanguage();
    }
}

/*
 * Maps a saved language code to a LanguageProvide of UI labels. A static map, filled once when the
 * class loads, holds one shared provider for "en" and one for "es". getLanguageProvide looks up
 * the code persisted by saveLanguage, while getSystemLanguage reads the device locale separately
 * and is not part of that lookup.
 */
package com.unity3d.player.language;

import android.os.Build;
import android.os.LocaleList;

import com.sollalio.common.utils.VSPUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @Description 语言管理
 */
public class LanguageManager {

    private static final String TAG = "Language";
    public static final String EN_LANGUAGE = "en";
    public static final String ES_LANGUAGE = "es";
    public static final String DEFAULT_LANGUAGE = "en";

    private static final Map<String, LanguageProvide> languageMap = new HashMap<>();

    static {
        languageMap.put(EN_LANGUAGE, new ENLanguageProvide());
        languageMap.put(ES_LANGUAGE, new ESLanguageProvide());
    }

    /**
     * 获取语言
     */
    public static LanguageProvide getLanguageProvide() {
        // Despite the variable name, this is the saved preference, "en" when nothing was saved; an
        // unmapped code such as "fr" misses the map and gets a new English provider.
        String systemLanguage = getLanguage();
        if (languageMap != null && languageMap.containsKey(systemLanguage)) {
            return languageMap.get(systemLanguage);
        } else {
            return new ENLanguageProvide();
        }
    }

    public static String getLanguage(){
        return VSPUtils.getInstance().getString("native_language",DEFAULT_LANGUAGE);
    }

    public static void saveLanguage(String language){
        VSPUtils.getInstance().putString("native_language",language);
    }

    /**
     * 获取系统语言
     */
    public static String getSystemLanguage() {
        Locale locale;
        // LocaleList exists only from API 24, and its first entry is the top preferred locale;
        // older releases use the single default Locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }
}

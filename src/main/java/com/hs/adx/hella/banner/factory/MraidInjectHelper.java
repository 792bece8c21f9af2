/*
 * Loads the MRAID script from assets and caches it in a static field, then wraps any script text
 * in an inline script tag placed inside the HTML.
 */
package com.hs.adx.hella.banner.factory;

import android.text.TextUtils;

import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.FileUtils;

/**
 * Puts the MRAID script (assets/mraid.js) into a creative's HTML, ahead of the creative's own code.
 */
public class MraidInjectHelper {
    private static String sBannerMraidJs;

    public static String getBannerMraidJs() {
        // An empty result leaves the cache empty, so the next call loads the file again.
        if (TextUtils.isEmpty(sBannerMraidJs)) {
            sBannerMraidJs = FileUtils.loadFileFromAssets(ContextUtils.getContext(), "mraid.js");
        }
        return sBannerMraidJs;
    }

    public static String injectMraidJs(String js, String html) {
        if (TextUtils.isEmpty(js) || html == null) {
            return html;
        }
        String script = "<script>" + js + "</script>";
        // The match is case-insensitive, but a head tag with attributes such as <head lang=en> is
        // not found, and then the script goes first. Otherwise the script lands right after
        // <head>, six characters past its start.
        int head = html.toLowerCase().indexOf("<head>");
        if (head >= 0) {
            return html.substring(0, head + 6) + script + html.substring(head + 6);
        }
        return script + html;
    }
}

/*
 * Holds the styling of a call-to-action button read from one JSON object: text, colours and a
 * background icon link. Each field uses JSONObject.optString, so a missing key gives an empty
 * string, and a null object leaves all four fields null.
 */
package com.hs.adx.hella.internal;

import org.json.JSONObject;

public class CtaData {

    public String background_color;//背景颜色
    public String text_color;//文字颜色
    public String background_icon;//图标链接
    public String text;//文字

    public CtaData(JSONObject ctaObject) {
        if (ctaObject != null) {
            text = ctaObject.optString("text");
            background_color = ctaObject.optString("background_color");
            text_color = ctaObject.optString("text_color");
            background_icon = ctaObject.optString("background_icon");
        }
    }

    public String getBackgroundColor() {
        return background_color;
    }

    public String getTextColor() {
        return text_color;
    }
}

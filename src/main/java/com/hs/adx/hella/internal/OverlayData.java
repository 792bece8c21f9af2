/*
 * Holds the overlay settings for a video: style, show delay in milliseconds, position, icon and an
 * optional call-to-action. Strings default to empty and the delay to 0 when their keys are
 * missing, and cta stays null unless "cta" holds a JSON object.
 */
package com.hs.adx.hella.internal;

import org.json.JSONObject;

public class OverlayData {

    public String variant;//遮罩外观
    public int show_delay_ms;//遮罩出现的延迟时间
    public String position;//遮罩出现位置
    public String icon;//展示的安卓包icon
    public CtaData cta;//下载

    public OverlayData(JSONObject overlayJsonObject) {
        if (overlayJsonObject != null) {
            variant = overlayJsonObject.optString("variant");
            show_delay_ms = overlayJsonObject.optInt("show_delay_ms");
            position = overlayJsonObject.optString("position");
            icon = overlayJsonObject.optString("icon");

            JSONObject ctaObject = overlayJsonObject.optJSONObject("cta");
            if (ctaObject != null) {
                cta = new CtaData(ctaObject);
            }
        }
    }
}

/*
 * Reads a control button's style, size, show and skip delays and position from JSON; missing keys
 * give empty strings or 0, and a null object leaves the fields null or 0.
 */
package com.hs.adx.hella.internal;

import org.json.JSONObject;

public class ControlBtnData {
    public String style;
    public int size;
    public int show_delay_ms;
    public int skip_delay;
    public String position;

    public ControlBtnData(JSONObject jsonObject) {
        if (jsonObject != null) {
            style = jsonObject.optString("style");
            size = jsonObject.optInt("size");
            show_delay_ms = jsonObject.optInt("show_delay_ms");
            skip_delay = jsonObject.optInt("skip_delay");
            position = jsonObject.optString("position");
        }

    }


}

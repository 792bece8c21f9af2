/*
 * Holds a progress bar's show flag and two color strings read from JSON; a null object leaves them
 * 0 and null.
 */
package com.hs.adx.hella.internal;

import org.json.JSONObject;

public class ProgressBarData {
    public int is_show;
    public String bar_color;
    public String bar_back_color;

    public ProgressBarData(JSONObject json) {
        if (json != null) {
            is_show = json.optInt("is_show");
            bar_color = json.optString("bar_color");
            bar_back_color = json.optString("bar_back_color");
        }
    }
}

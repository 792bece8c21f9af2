/*
 * Holds one tooltip's text, colors and show cap, read from JSON; a null object leaves the strings
 * null and the cap 0.
 */
package com.hs.adx.hella.internal;

import org.json.JSONObject;

/**
 * tooltip data info
 */
public class TooltipData {
    public String text;
    public String text_color;
    public String background;
    public int max_times_shown;

    public TooltipData(JSONObject json) {
        if (json != null) {
            text = json.optString("text");
            text_color = json.optString("text_color");
            background = json.optString("background");
            max_times_shown = json.optInt("max_times_shown");
        }
    }
}

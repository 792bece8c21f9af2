package com.hs.adx.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.hs.adx.utils.log.Logger;

public class ShapeUtils {
    private static final String TAG = "ShapeUtils";

    /**
     * A solid background in the color (#RRGGBB or #AARRGGBB), with corners of the radius in dp.
     * An empty or unreadable color leaves the view's background as it is.
     */
    public static void setViewRoundedBackground(Context context, View view, String color, float radiusDp) {
        if (view == null || TextUtils.isEmpty(color)) {
            return;
        }
        try {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(color));
            drawable.setCornerRadius(ScreenUtils.dp2px(radiusDp));
            view.setBackground(drawable);
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "bad color " + color);
        }
    }
}

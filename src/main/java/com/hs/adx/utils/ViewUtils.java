package com.hs.adx.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;

public class ViewUtils {

    /**
     * Full-screen ads hide the navigation bar; a swipe shows it for a moment.
     */
    public static void hideVirtualButton(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * A solid background in the color, with corners of the radius in dp.
     */
    public static void setViewBackground(View view, int color, int radiusDp) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(ScreenUtils.dp2px(radiusDp));
        view.setBackground(drawable);
    }
}

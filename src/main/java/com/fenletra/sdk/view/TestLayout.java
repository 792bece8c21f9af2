/*
 * Builds a vertical layout holding one button and adds it over an activity's content view. The
 * same layout is returned whether or not it could be attached.
 */
package com.fenletra.sdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

/**
 * The entry of the test tools: one button laid over the activity's content at leftPx, topPx. The
 * caller's listener opens the tools.
 */
@Keep
public class TestLayout {

    /**
     * If the activity has no android.R.id.content view, the layout is built but never attached,
     * and the caller gets a detached view.
     */
    public LinearLayout getTestLayoutData(Activity activity, int leftPx, int topPx, View.OnClickListener onClickListener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        Button button = new Button(activity);
        button.setText("AdQ Test");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xFF1565C0);
        button.setOnClickListener(onClickListener);
        layout.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // FrameLayout params match the content container, which is a FrameLayout. With TOP|START
        // gravity, the margins place the button leftPx in and topPx down, e.g. 16 and 200 put it
        // 16 px from the start edge and 200 px from the top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.leftMargin = leftPx;
        params.topMargin = topPx;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(layout, params);
        }
        return layout;
    }
}

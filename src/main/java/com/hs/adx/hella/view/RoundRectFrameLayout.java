/*
 * Clips a FrameLayout and every child drawn inside it to a rounded rectangle by way of the view
 * outline, so the children need no corner handling of their own.
 */
package com.hs.adx.hella.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.hs.adx.utils.ScreenUtils;

/**
 * A FrameLayout whose content is clipped to a rectangle with rounded corners.
 */
public class RoundRectFrameLayout extends FrameLayout {
    /**
     * Corner radius in dp; each instance converts it to pixels once, using the system display
     * density.
     */
    private static final int CORNER_RADIUS_DP = 8;

    public RoundRectFrameLayout(Context context) {
        this(context, null);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final int radius = ScreenUtils.dp2px(CORNER_RADIUS_DP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Width and height are read each time the outline is asked for, so the rounding
                // follows later resizes without a new provider.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline only shapes the shadow; clipping to it is what cuts the
        // children's corners.
        setClipToOutline(true);
    }
}

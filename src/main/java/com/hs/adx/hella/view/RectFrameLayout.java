/*
 * Lays out children in a box whose height is the measured width times a ratio. The ratio comes
 * from the RectFrame styled attribute or setRatio. A ratio of zero or less falls back to ordinary
 * FrameLayout measuring.
 */
package com.hs.adx.hella.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.hs.ads.R;

/**
 * 比例布局
 */
public class RectFrameLayout extends FrameLayout {
    /**
     * init overwrites this whenever styled attributes are obtained, and uses 0.4 if the attribute
     * is absent.
     */
    private float mRatio = 0.5235602f;

    public RectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public RectFrameLayout(Context context) {
        this(context, null);
    }

    private void init(AttributeSet attrs) {
        final TypedArray style =
                getContext().obtainStyledAttributes(attrs, R.styleable.RectFrame);
        if (style != null) {
            // Index 0 is the first attribute of the RectFrame styleable.
            mRatio = style.getFloat(0, 0.4f);
            style.recycle();
        }
    }

    public void setRatio(float ratio) {
        // Only requests a new layout when the value actually changes.
        if (mRatio != ratio) {
            mRatio = ratio;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            return;
        }

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is derived from the width spec alone. For example, width 1080 at ratio 0.4 gives
        // 432.
        int maxHeight = (int) (MeasureSpec.getSize(widthMeasureSpec) * mRatio);
        final int forcedWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        final int forcedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);

        int maxChildWidth = 0;
        int nonGoneChildCount = getChildCount();

        for (int i = 0; i < nonGoneChildCount; i++) {
            View child = getChildAt(i);

            // Children are measured against the forced exact specs, including gone ones when the
            // parent is set to consider them.
            if (getConsiderGoneChildrenWhenMeasuring() || child.getVisibility() != View.GONE) {
                measureChildWithMargins(child, forcedWidthMeasureSpec, 0, forcedHeightMeasureSpec, 0);
                maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            }
        }

        // Account for padding too
        maxChildWidth += getPaddingLeft() + getPaddingRight();

        Rect drawablePadding = new Rect();
        // Include the foreground's padding.
        if (getForeground() != null) {
            getForeground().getPadding(drawablePadding);
        }

        maxChildWidth += drawablePadding.left + drawablePadding.right;
        maxChildWidth = Math.max(maxChildWidth, getSuggestedMinimumWidth());

        //Check against our foreground's minimum width
        final Drawable drawable = getForeground();

        maxChildWidth = drawable == null ? maxChildWidth : Math.max(maxChildWidth, drawable.getMinimumWidth());
        // Because the spec is EXACTLY, resolveSize returns the spec width, so the child and
        // padding totals above do not change the result.
        int preferredWidth = resolveSize(maxChildWidth, forcedWidthMeasureSpec);

        // Height is recomputed from the resolved width: 1080 at 0.4 gives 432.
        setMeasuredDimension(preferredWidth, (int) (preferredWidth * mRatio));
    }

}

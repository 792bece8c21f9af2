/*
 * Draws a filled, anti-aliased triangle: its base runs along the view's top edge and its point
 * sits at the bottom centre. The path is rebuilt on every draw from the view's current size, so it
 * follows resizes. The colour starts as black and can be changed with setColor.
 */
package com.hs.adx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The arrow under a tooltip: a triangle pointing down, filling the view.
 */
public class TriangleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        // Without invalidate the new colour would only show at the next redraw caused by something
        // else.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset first, or each draw would add another triangle to the same path.
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(getWidth(), 0);
        // Apex at the bottom centre: for a 40x20 view the points are (0,0), (40,0) and (20,20).
        mPath.lineTo(getWidth() / 2f, getHeight());
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}

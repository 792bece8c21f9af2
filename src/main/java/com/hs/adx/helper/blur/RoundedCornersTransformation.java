/*
 * A Glide bitmap transformation that draws the source, through a bitmap shader, as a rounded
 * rectangle onto a cleared pooled bitmap of the same size. The radius and margin, both in pixels,
 * define the shape. Together they form the equality test, the hash and the disk-cache key.
 */
package com.hs.adx.helper.blur;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the image's corners by the radius (px), inside a transparent margin (px).
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private static final String ID = "com.hs.adx.helper.blur.RoundedCornersTransformation.";

    private final int mRadius;
    private final int mMargin;

    public RoundedCornersTransformation(int radius, int margin) {
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's size; the margin only shrinks the drawn shape, and
        // eraseColor makes everything outside that shape transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.TRANSPARENT);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A shader paints source pixels at their own coordinates. With a margin of 10, the shape
        // starts at (10, 10) and shows the source from that point, not a shrunken copy.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // With width 200, height 100 and margin 10, the rectangle runs from 10,10 to 190,90, and
        // its corners use the radius on both axes.
        new Canvas(result).drawRoundRect(new RectF(mMargin, mMargin, width - mMargin, height - mMargin),
                mRadius, mRadius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).mRadius == mRadius
                && ((RoundedCornersTransformation) o).mMargin == mMargin;
    }

    @Override
    public int hashCode() {
        // Multiplying the radius by 31 keeps pairs such as radius 1, margin 2 and radius 2, margin
        // 1 from hashing alike.
        return ID.hashCode() + mRadius * 31 + mMargin;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The dot keeps radius 1, margin 23 and radius 12, margin 3 from giving the same key text.
        messageDigest.update((ID + mRadius + "." + mMargin).getBytes(StandardCharsets.UTF_8));
    }
}

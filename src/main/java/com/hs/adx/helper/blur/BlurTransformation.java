/*
 * A Glide bitmap transformation that blurs an image. It copies the image into an ARGB int array
 * and runs a separable box blur, along rows and then along columns, three times. It then writes
 * the result into a pooled ARGB_8888 bitmap of the source's size. The radius is the only
 * parameter, and equality, the hash and the disk-cache key all rest on it, so Glide keeps one
 * cached result per radius.
 */
package com.hs.adx.helper.blur;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs the image: a box blur of the radius, run three times (close to a Gaussian blur).
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * Prefix of the cache key; the radius is appended so that each radius is cached on its own.
     */
    private static final String ID = "com.hs.adx.helper.blur.BlurTransformation.";
    private static final int PASSES = 3;

    private final int mRadius;

    public BlurTransformation(int radius) {
        mRadius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The whole image in one row-major array: pixel (x, y) sits at y * width + x.
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs pixels into buffer along rows, then blurs buffer back into pixels along
        // columns, so the final result ends up in pixels again.
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, buffer, width, height, true);
            boxBlur(buffer, pixels, width, height, false);
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One pass along rows (or columns): each pixel becomes the mean of the pixels within the radius.
     */
    private void boxBlur(int[] src, int[] dst, int width, int height, boolean horizontal) {
        // In a row pass each line is one row of width pixels; in a column pass each line is a
        // column of height pixels.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so edge pixels average fewer samples. With
                // radius 2, index 0 averages indexes 0 to 2 (three pixels), while index 5 averages
                // 3 to 7 (five pixels).
                for (int k = Math.max(0, i - mRadius); k <= Math.min(length - 1, i + mRadius); k++) {
                    int pixel = src[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0..255 instead of sign-extending it.
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                // Integer division truncates each channel mean. For a radius of zero or more,
                // count is at least 1, because i itself is always in the window.
                dst[horizontal ? line * width + i : i * width + line] =
                        (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    /**
     * Two instances are equal when their radii match, which agrees with hashCode and the
     * disk-cache key.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius).getBytes(StandardCharsets.UTF_8));
    }
}

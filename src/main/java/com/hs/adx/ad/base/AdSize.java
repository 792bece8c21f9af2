/*
 * Immutable width and height in dp, with one fixed standard banner size.
 */
package com.hs.adx.ad.base;

/**
 * A banner's size in dp.
 */
public class AdSize {
    /**
     * 320 by 50, which toString prints as "320x50".
     */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}

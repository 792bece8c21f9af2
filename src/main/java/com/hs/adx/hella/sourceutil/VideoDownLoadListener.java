package com.hs.adx.hella.sourceutil;

/**
 * Told once whether a creative's resource was fetched.
 */
public interface VideoDownLoadListener {
    void onLoadSuccess();

    void onLoadError();
}

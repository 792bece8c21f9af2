/*
 * Fetches ad images into Glide's disk cache, either in the background or blocking until the cached
 * File is returned, and checks whether an image or video is already cached. Every method returns
 * early on an empty URL, and the image methods log exceptions instead of throwing, so callers see
 * null or false. Both download paths take their timeout from HellaConfig.
 */
package com.hs.adx.hella.sourceutil;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.hs.adx.common.source.dl.SourceManager;
import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;

import java.io.File;

public class BasicSourceDLUtils {

    private static final String TAG = "BasicSourceDLUtils";

    /**
     * Does not wait: the FutureTarget from submit() is dropped, so the caller gets no signal that
     * the download finished or failed.
     */
    public static void cacheImageWithGlide(String imageUrl, boolean highPriority) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        try {
            RequestOptions options = new RequestOptions()
                    .timeout(HellaConfig.getDLBigImageTimeout())
                    .priority(highPriority ? Priority.IMMEDIATE : Priority.NORMAL);

            Glide.with(ContextUtils.getContext())
                    .download(imageUrl)
                    .apply(options)
                    .submit();
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }

    public static File cacheImageWithGlideSync(String imageUrl, boolean highPriority) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        try {
            RequestOptions options = new RequestOptions()
                    .timeout(HellaConfig.getDLBigImageTimeout())
                    .priority(highPriority ? Priority.IMMEDIATE : Priority.NORMAL);

            FutureTarget<File> futureTarget = Glide.with(ContextUtils.getContext())
                    .download(imageUrl)
                    .apply(options)
                    .submit();

            // Blocks the calling thread until Glide finishes; a timeout or load failure is thrown
            // here and ends in the catch, returning null.
            return futureTarget.get();
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return null;
    }

    public static boolean hasCacheImageWithGlide(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) return false;
        try {
            // With onlyRetrieveFromCache the request fails rather than downloading when the image
            // is absent, so a miss reaches the catch and returns false.
            FutureTarget<File> futureTarget = Glide.with(ContextUtils.getContext())
                    .downloadOnly()
                    .load(imageUrl)
                    .apply(new RequestOptions().onlyRetrieveFromCache(true))
                    .submit();
            File file = futureTarget.get();
            // A file of 0 or 1 bytes counts as not cached.
            return file != null && file.exists() && file.length() > 1;
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return false;
    }

    public static boolean hasCacheVideo(String videoUrl) {
        return SourceManager.hasCache(videoUrl);
    }
}

/*
 * Loads ad images through Glide into ImageViews or a Bitmap callback, and reports each outcome to
 * small listener interfaces. A single lazily created instance reads the maximum width and height
 * from AdConfigHelper once. isBitmapTooBig compares each loaded image's size against those limits,
 * and the size-checked loaders report an oversized image as a failure. Because isMaxSwitchOpen
 * returns true, those loaders build their requests through getGlideRequestManager or
 * getGlideRequestManagerWithBitmap. Those two builders downsample, prefer RGB_565 and, when no
 * corner radius is set, cap the decode size at the limits.
 */
package com.hs.adx.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.utils.ImageRoundTransform;
import com.hs.adx.utils.log.Logger;

public class HsImageLoader {
    private static final String TAG = "ImageLoader";

    /**
     * Created on the first getInstance call and then shared by every caller in the process.
     */
    private static HsImageLoader sInstance = null;
    private static final DiskCacheStrategy DEFAULT_CACHE_STRATEGY = DiskCacheStrategy.AUTOMATIC;
    private static final int DEFAULT_THUMB_TIMEOUT = 3000;
    /**
     * Read once in the constructor, so a later change in AdConfigHelper is not seen by the
     * existing instance; used both as the Glide override size and as the too-big threshold.
     */
    private final int maxWidth;
    private final int maxHeight;

    private HsImageLoader(){
        maxWidth = AdConfigHelper.getMaxWidth();
        maxHeight = AdConfigHelper.getMaxHeight();
    }

    /**
     * The outer null test avoids taking the lock once the instance exists; the inner test stops
     * two threads that both passed the outer test from each building a loader.
     */
    public static HsImageLoader getInstance() {
        if (sInstance == null)
            synchronized (HsImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new HsImageLoader();
                }
            }
        return sInstance;
    }

    /**
     * Fetches the image into Glide's caches without a target, so a later load of the same url with
     * matching options can be served from cache.
     */
    public void preloadUri(Context context, String url){
        getRequestManager(context).load(url).preload();
    }

    /**
     * All loadUri overloads funnel into loadAdImage; errResId 0 means no error or placeholder
     * image, and a null listener means no callback.
     */
    public void loadUri(Context context, String url, ImageView imageView) {
        loadAdImage(context, url, imageView, 0, null);
    }

    public void loadUri(Context context, String url, ImageView imageView, int errResId) {
        loadAdImage(context, url, imageView, errResId, null);
    }

    public void loadUri(Context context, String url, ImageView imageView, OnLoadedListener listener) {
        loadAdImage(context, url, imageView, 0, listener);
    }

    public void loadUri(Context context, String url, ImageView imageView, int errResId, OnLoadedListener listener) {
        loadAdImage(context, url, imageView, errResId, listener);
    }

    private void loadAdImage(final Context context, final String url, final ImageView imageView, final int errResId, final OnLoadedListener listener) {

        Logger.d(TAG, "loadAdImage# url= " + url + ",thread= " + (Looper.myLooper() == Looper.getMainLooper()));
        if (imageView == null) {
            return;
        }
        // An empty url with an error resource shows that resource at once without starting a Glide
        // request; an empty url without one still goes on to the request below.
        if (TextUtils.isEmpty(url) && errResId != 0) {
            imageView.setImageResource(errResId);
            return;
        }

        try {
            RequestBuilder<Drawable> drawableBuilder = getRequestManager(context)
                    .asDrawable();
            // Error and placeholder images are set only when a resource id is given, since 0 is
            // not a valid Android resource id.
            if (errResId != 0) {
                drawableBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).error(errResId)
                        .placeholder(errResId);
            }
            // Both callbacks return false, so Glide still sets the loaded image or the error
            // drawable on the view after the listener has been told.
            drawableBuilder.load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Logger.w(TAG, "loadAdImage#onLoadFailed url failed: " + (e != null ? e.getMessage() : ""));
                    if (listener != null) {
                        listener.onImageLoadResult(false);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    Logger.w(TAG, "loadAdImage#onResourceReady");
                    if (listener != null) {
                        listener.onImageLoadResult(true);
                    }
                    return false;
                }
            }).into(imageView);

        } catch (Exception e) {
            // An exception while building the request is only logged, and the listener gets no
            // result in that case.
            Logger.w(TAG, "load url failed: " + e);
        }
    }

    public void loadImageWithSizeCallback(final Context context, final String img_url,final OnLoadedImgAndSizeListener listener) {
        loadImageWithSizeCallback(context,img_url,0,listener);
    }

    /**
     * Delivers a decoded Bitmap and its size instead of drawing into a view; an empty url fails at
     * once through onNetImageLoadFailed without any request.
     */
    public void loadImageWithSizeCallback(final Context context, final String img_url, int errResId, final OnLoadedImgAndSizeListener listener) {
        if (TextUtils.isEmpty(img_url)) {
            if (listener != null) {
                listener.onNetImageLoadFailed();
            }
            return;
        }

        try {
            RequestBuilder<Bitmap> bitmapRequestBuilder;
            if (!isMaxSwitchOpen()) {
                bitmapRequestBuilder = getRequestManager(context).asBitmap().error(errResId);
            } else {
                bitmapRequestBuilder = getGlideRequestManagerWithBitmap(context, errResId, 0, img_url);
            }
            // The CustomTarget asks for the original size, so on the max-size path the override
            // from getGlideRequestManagerWithBitmap is what bounds the decoded bitmap.
            bitmapRequestBuilder.load(img_url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int imageWidth = resource.getWidth();
                    int imageHeight = resource.getHeight();
                    Logger.d(TAG, "onResourceReady imageWidth=" + imageWidth + ",imageHeight=" + imageHeight);
                    // Example: with limits 1080x1920, a 1200x800 bitmap exceeds the width and is
                    // reported through onNetImageLoadFailed instead of being passed on.
                    if (isBitmapTooBig(imageWidth, imageHeight)) {
                        Logger.d(TAG, "loadImageWithSizeCallback onResourceReady img too big");
                        if (listener != null) {
                            listener.onNetImageLoadFailed();
                        }
                    } else {
                        Logger.d(TAG, "loadImageWithSizeCallback onResourceReady success");
                        if (listener != null) {
                            listener.onImageSizeAvailable(imageWidth, imageHeight,resource);
                        }
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    Logger.d(TAG, "onLoadFailed url=" + img_url);
                    if (listener != null) {
                        listener.onNetImageLoadFailed();
                    }
                }

                // Left empty, so nothing happens when Glide clears this request.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        } catch (Exception e) {
            // A thrown exception is only logged, so the listener gets no callback in that case.
            Logger.d(TAG, "onLoad exception=" + e.getMessage());
        }
    }

    /**
     * Callback for loadImageWithSizeCallback; onNetImageLoadFailed covers an empty url, a load
     * error and an oversized image alike.
     */
    public interface OnLoadedImgAndSizeListener {
        void onImageSizeAvailable(int imageWidth, int imageHeight,@NonNull Bitmap bitmap);

        void onNetImageLoadFailed();
    }

    /**
     * Receives true when the image loaded, and false on a load failure or, in
     * loadRoundCornerImageUrl, when the image is over the size limits.
     */
    public interface OnLoadedListener {
        void onImageLoadResult(boolean result);
    }

    /**
     * Radius 0 skips the rounding transform; no error image and no listener are used.
     */
    public void loadRoundCornerImageUrl(Context context, String img_url, ImageView imageView, int radius) {
        loadRoundCornerImageUrl(context, img_url, imageView, 0, radius, null);
    }

    /**
     * The lint suppression covers the ignored result of options.transform, since a freshly built
     * RequestOptions is changed in place.
     */
    @SuppressLint("CheckResult")
    public void loadRoundCornerImageUrl(Context context, String img_url, ImageView imageView, int errResId, int radius,
                                        final OnLoadedListener listener) {
        try {
            RequestBuilder<Drawable> drawableRequestBuilder;
            if (!isMaxSwitchOpen()) {
                RequestManager requestManager = getRequestManager(context);
                RequestOptions options = new RequestOptions().diskCacheStrategy(DEFAULT_CACHE_STRATEGY);
                if (radius > 0) {
                    options.transform(new ImageRoundTransform(radius));
                }
                drawableRequestBuilder = requestManager.asDrawable().load(img_url).error(errResId).apply(options);
            } else {
                drawableRequestBuilder = getGlideRequestManager(context, errResId, radius, img_url);
            }

            drawableRequestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                    boolean isFirstResource) {
                    if (listener != null) {
                        listener.onImageLoadResult(false);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                    // The intrinsic size is that of the drawable Glide produced, so after
                    // downsampling it is the decoded size, not the source size; a drawable without
                    // an intrinsic size reports -1 and passes the check.
                    int imageWidth = resource.getIntrinsicWidth();
                    int imageHeight = resource.getIntrinsicHeight();
                    Logger.d(TAG, "loadRoundCornerImageUrl width=" + imageWidth + ",height=" + imageHeight);
                    if (isBitmapTooBig(imageWidth, imageHeight)) {
                        Logger.d(TAG, "loadRoundCornerImageUrl onResourceReady img too big");
                        if (listener != null) {
                            listener.onImageLoadResult(false);
                        }
                        // Returning true tells Glide the listener handled the result, so the
                        // oversized image is not set on the view; returning false below lets Glide
                        // display it.
                        return true;
                    } else {
                        Logger.d(TAG, "loadRoundCornerImageUrl onResourceReady success");
                        if (listener != null) {
                            listener.onImageLoadResult(true);
                        }
                        return false;
                    }
                }
            }).into(imageView);
        } catch (Exception e) {
            Logger.w(TAG, "load url failed: " + e);
        }
    }

    /**
     * Uses the application context, so requests follow the app's lifecycle rather than an
     * Activity's and are not cleared when that Activity stops.
     */
    private static RequestManager getRequestManager(Context context) {
        return Glide.with(context.getApplicationContext());
    }

    /**
     * For network urls the check runs on the file name from URLUtil.guessFileName when that is
     * non-empty, otherwise on the whole string; the lowercase suffix test makes "a/b.GIF" match.
     */
    private boolean isGifImgByUrl(String url) {
        String urlChecked = url;
        if (URLUtil.isNetworkUrl(url)) {
            String fileName = URLUtil.guessFileName(url, null, null);
            if (!TextUtils.isEmpty(fileName)) {
                urlChecked = fileName;
            }
        }
        String extensionName = urlChecked.toLowerCase();
        return extensionName.endsWith("gif");
    }


    /**
     * Unlike the other loaders, this one passes the given context straight to Glide, which ties
     * the request to that context's lifecycle; a null view is ignored.
     */
    public void loadLocalImage(Context context, int imgResId, ImageView imageView) {
        if (imageView != null) Glide.with(context)
                .load(imgResId)
                .into(imageView);
    }

    /**
     * Without the max-size switch, the error request loads resId through Glide; with it,
     * getGlideRequestManager attaches resId only when it is non-zero.
     */
    public void loadNetworkUrlImage(Context argContext, @NonNull String imgUrl, @NonNull ImageView argImage, int resId,
                                    final OnLoadedNetImgListener argListener) {
        RequestBuilder<Drawable> imgRequestBuilder;
        if(!isMaxSwitchOpen()){
            RequestOptions options = new RequestOptions();
            options.dontTransform();

            imgRequestBuilder = Glide.with(argContext)
                    .load(imgUrl)
                    .apply(options)
                    .error(Glide.with(argContext).load(resId));
        }else {
            imgRequestBuilder = getGlideRequestManager(argContext,resId,0,imgUrl);
        }

        // addListener adds to any listeners already on the builder instead of replacing them,
        // unlike listener() in the other loaders.
        imgRequestBuilder.addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        int imageWidth = resource.getIntrinsicWidth();
                        int imageHeight = resource.getIntrinsicHeight();
                        Logger.d(TAG, "onResourceReady width = " + imageWidth + ",height=" + imageHeight);
                        if (isBitmapTooBig(imageWidth, imageHeight)) {
                            Logger.d(TAG, "onResourceReady img too big");
                            if (argListener != null) {
                                // An oversized image passes tooBig true with its measured size; a
                                // failed load below passes false with 0, 0.
                                argListener.onNetImageLoadFailed(true,imageWidth,imageHeight);
                            }
                            return true;
                        } else {
                            Logger.d(TAG, "onResourceReady success");
                            if (argListener != null) {
                                argListener.onImageSizeAvailable(imageWidth, imageHeight);
                            }
                            return false;
                        }
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Logger.d(TAG, "onLoadFailed e=" + (e != null ? e.getMessage() : "") + ",url=" + imgUrl);
                        if (argListener != null) {
                            argListener.onNetImageLoadFailed(false,0,0);
                        }
                        return false;
                    }
                })
                .into(argImage);
    }

    /**
     * Callback for loadNetworkUrlImage; the tooBig flag tells an oversized image apart from a
     * failed load.
     */
    public interface OnLoadedNetImgListener{
        void onNetImageLoadFailed(boolean tooBig, int width, int height);
        void onImageSizeAvailable(int imageWidth, int imageHeight);
    }

    /**
     * Either side over its limit is enough, and the test is strict: with limits 1080x1920,
     * 1200x800 fails on width, 1000x2000 fails on height, and 1080x1920 passes.
     */
    private boolean isBitmapTooBig(int imageWidth, int imageHeight) {
        return imageWidth > maxWidth || imageHeight > maxHeight;
    }

    /**
     * AT_MOST downsampling never scales an image up, and RGB_565 uses two bytes per pixel instead
     * of four. With no radius, override bounds the decode to maxWidth x maxHeight and
     * dontTransform drops the fit or crop Glide would otherwise add. With a radius, only the
     * rounding transform is applied and the size is not capped. encodeQuality 85 is used when
     * Glide compresses bitmaps into the disk cache.
     */
    private RequestBuilder<Drawable> getGlideRequestManager(Context context, int errorResId, int radius, String url) {
        Logger.d(TAG, "show img from getGlideRequestManager"+ " maxWidth = " + maxWidth + ",maxHeight=" + maxHeight );
        RequestManager requestManager = getRequestManager(context);

        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DEFAULT_CACHE_STRATEGY)
                .downsample(DownsampleStrategy.AT_MOST)
                .encodeQuality(85)
                .format(DecodeFormat.PREFER_RGB_565);
        if (radius > 0) {
            requestOptions.transform(new ImageRoundTransform(radius));
        } else {
            requestOptions.override(maxWidth, maxHeight).dontTransform();
        }
        if (errorResId != 0) {
            return requestManager.asDrawable().load(url).error(errorResId).apply(requestOptions);
        } else {
            return requestManager.asDrawable().load(url).apply(requestOptions);
        }
    }

    /**
     * Uses the same options as getGlideRequestManager but decodes to a Bitmap, for callers that
     * take the image through a CustomTarget.
     */
    private RequestBuilder<Bitmap> getGlideRequestManagerWithBitmap(Context context, int errorResId, int radius, String url) {
        Logger.d(TAG, "show img from getGlideRequestManager"+ " maxWidth = " + maxWidth + ",maxHeight=" + maxHeight );
        RequestManager requestManager = getRequestManager(context);

        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DEFAULT_CACHE_STRATEGY)
                .downsample(DownsampleStrategy.AT_MOST)
                .encodeQuality(85)
                .format(DecodeFormat.PREFER_RGB_565);
        if (radius > 0) {
            requestOptions.transform(new ImageRoundTransform(radius));
        } else {
            requestOptions.dontTransform().override(maxWidth, maxHeight);
        }
        if (errorResId != 0) {
            return requestManager.asBitmap().load(url).apply(requestOptions).error(errorResId);
        } else {
            return requestManager.asBitmap().load(url).apply(requestOptions);
        }
    }


    /**
     * Returns true, so every caller that checks it takes its max-size branch.
     */
    private boolean isMaxSwitchOpen(){
        return true;
    }
}

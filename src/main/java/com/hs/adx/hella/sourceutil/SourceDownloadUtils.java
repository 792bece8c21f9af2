package com.hs.adx.hella.sourceutil;

import android.text.TextUtils;
import android.util.Pair;

import com.hs.adx.common.source.dl.SourceCacheUtils;
import com.hs.adx.common.source.dl.SourceDLListener;
import com.hs.adx.common.source.dl.SourceManager;
import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Download entry points for ad images, videos, HTML pages and batches of resources. Every outcome
 * is reported through listeners or return values, never by throwing.
 */
public class SourceDownloadUtils {

    private static final String TAG = "SourceDownloadUtils";

    /**
     * Downloads an image and checks if it is ready for use.
     * <p>
     * This method initiates the download of an image specified by its URL. It returns a {@link Pair}
     * indicating whether the image download was successful and, if so, the size of the image in kilobytes (KB).
     * </p>
     * <p>
     * If the provided URL is empty or the download fails, the method returns a pair with {@code false} for the success
     * indicator and {@code 0.0} for the size. Otherwise, it returns a pair with {@code true} for the success indicator
     * and the size of the downloaded image in KB.
     * </p>
     *
     * @param imageUrl The URL of the image to download.
     * @return A {@link Pair} containing a boolean indicating whether the image was successfully downloaded (ready to use),
     * and a double representing the size of the image in kilobytes (KB).
     */
    public static Pair<Boolean, Double> downloadImageAndCheckReadyByUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // Blocks the calling thread at high priority, so this must run off the main thread.
            File imageFile = downloadImageWithGlideSync(imageUrl, true);
            // A zero-length file counts as a failure. The size follows bytes / 1024, so a
            // 51200-byte file reports 50.0.
            boolean isSuccess = imageFile != null && imageFile.exists() && imageFile.length() >= 1;
            double imageSizeKb = 0.0;
            if (isSuccess) {
                imageSizeKb = getSourceSizeByKb(imageFile);
                Logger.d(TAG, "pic size=" + imageSizeKb);
            }
            return new Pair<>(isSuccess, imageSizeKb);
        }
        return new Pair<>(false, 0.0);
    }

    /**
     * Attempts to download images associated with the given AdData object.
     * <p>
     * This method initiates the download of images from the URLs specified in the provided {@code adData}.
     * If the URLs are not empty, the images are downloaded using the Glide library.
     * </p>
     *
     * @param adData The AdData object containing the URLs of the images to be downloaded.
     */
    public static void tryDownloadImages(AdData adData) {
        // Both requests are fire-and-forget at normal priority, and neither waits for the other. A
        // null adData throws here.
        String imageUrl = adData.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            downloadImageWithGlide(imageUrl, false);
        }

        String iconUrl = adData.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            downloadImageWithGlide(iconUrl, false);
        }
    }

    /**
     * Downloads an image using Glide.
     * <p>
     * This method initiates the download of an image specified by its URL using the Glide library.
     * The download process or timing priority can be adjusted using the {@code highPriority} flag.
     * If the provided image URL is empty, the download process is not initiated.
     * </p>
     *
     * @param imageUrl     The URL of the image to download.
     * @param highPriority A flag indicating whether the download should be given high priority.
     *                     {@code true} sets a high priority, {@code false} sets a normal priority.
     */
    public static void downloadImageWithGlide(String imageUrl, boolean highPriority) {
        BasicSourceDLUtils.cacheImageWithGlide(imageUrl, highPriority);
    }

    /**
     * Downloads an image using Glide synchronously.
     * <p>
     * This method synchronously downloads an image specified by its URL using the Glide library.
     * The download process or timing priority can be adjusted using the {@code highPriority} flag.
     * If the provided image URL is empty, the method returns {@code null}.
     * </p>
     *
     * @param imageUrl     The URL of the image to download.
     * @param highPriority A flag indicating whether the download should be given high priority.
     *                     {@code true} sets a high priority, {@code false} sets a normal priority.
     * @return The file representing the downloaded image, or {@code null} if the download fails or the URL is empty.
     */
    public static File downloadImageWithGlideSync(String imageUrl, boolean highPriority) {
        return BasicSourceDLUtils.cacheImageWithGlideSync(imageUrl, highPriority);
    }

    public static void tryLoadVideoResource(String videoUrl, final VideoDownLoadListener videoDownLoadListener, long timeout) {
        // An empty URL is reported as success because there is nothing to fetch.
        if (TextUtils.isEmpty(videoUrl)) {
            if (videoDownLoadListener != null) videoDownLoadListener.onLoadSuccess();
            return;
        }
        // On a cache hit the listener runs synchronously on the caller's thread. Otherwise it runs
        // from SourceManager's result callback.
        if (SourceManager.hasCache(videoUrl)) {
            Logger.d(TAG, "#tryLoadVideoResource have cached source:" + videoUrl);
            if (videoDownLoadListener != null) videoDownLoadListener.onLoadSuccess();
            return;
        }
        SourceManager.startDownloadVideo(videoUrl, new SourceDLListener() {
            @Override
            public String getTag() {
                // The URL doubles as the listener tag.
                return videoUrl;
            }

            @Override
            public void onStart(SourceItem sourceItem) {
                Logger.d(TAG, "Start load url:" + getTag());
            }

            @Override
            public void onResult(boolean success, SourceItem sourceItem, int code, String message) {
                Logger.d(TAG, "Start Load finish, success = " + success + " \uff0cmsg = " + message);
                Logger.d(TAG, "Start Load finish, sourceItem = " + (sourceItem != null ? sourceItem.getFilePath() : null));
                if (videoDownLoadListener != null) {
                    if (success) {
                        videoDownLoadListener.onLoadSuccess();
                    } else {
                        videoDownLoadListener.onLoadError();
                    }
                }
            }
        }, timeout);
    }

    private static OkHttpClient okHttpClient;

    public static void loadWebViewDataWithOkHttp(final String url,
                                                 final VideoDownLoadListener listener) {
        // The cache check goes through SourceManager, but the file written below is named by the
        // URL hash in the ads cache directory.
        if (SourceManager.hasCache(url)) {
            Logger.d(TAG, "#loadWebViewData has cache return");
            if (listener != null) listener.onLoadSuccess();
            return;
        }
        Logger.d(TAG, "#loadWebViewDataWithOkHttp url =" + url);
        // Start the download process
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() throws Exception {
                // A new client is built on each call. Connect and read timeouts both use the video
                // download timeout, in milliseconds.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(HellaConfig.getDLVideoTimeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(HellaConfig.getDLVideoTimeout(), TimeUnit.MILLISECONDS)
                        .build();

                Request request = new Request.Builder()
                        .url(url)
                        .build();

                // try-with-resources closes the response on every path. Any exception, including
                // one from writing the file, reports onLoadError.
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        // Get the response body as a stream
                        ResponseBody body = response.body();

                        if (body != null) {
                            // Create a file at the specified path
                            String hashCode = url.hashCode() + ".html";
                            File targetFile = new File(SourceCacheUtils.getAdsCacheDir().getAbsolutePath(), hashCode);
                            // Write the response to a file
                            try (InputStream in = body.byteStream();
                                 OutputStream out = new FileOutputStream(targetFile)) {
                                byte[] buffer = new byte[4096];
                                int bytesRead;
                                while ((bytesRead = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, bytesRead);
                                }
                                out.flush();
                            }
                            // Success is reported only after both streams are closed.
                            if (listener != null) {
                                listener.onLoadSuccess();
                            }
                            Logger.d(TAG, "File downloaded successfully path= " + targetFile.getAbsolutePath());
                        } else {
                            if (listener != null) {
                                listener.onLoadError();
                            }
                        }
                    } else {
                        Logger.w(TAG, "Download failed: " + response.code());
                        if (listener != null) {
                            listener.onLoadError();
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onLoadError();
                    }
                    Logger.w(TAG, "Download error: " + e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Loads multiple ad resources from the provided URLs and manages the download process.
     * <p>
     * This method iterates over a list of URLs, checks if a file with the specified URL already exists,
     * and downloads it if necessary. The downloads are enqueued asynchronously. The method ensures that the
     * provided {@code downloadListener} is not null and reports zero counts right away if the URLs list is empty.
     * </p>
     * <p>
     * The method checks if each URL is valid, verifies if the file has already been downloaded,
     * and if not, it initiates an asynchronous download for each URL. After all downloads are complete,
     * it calls the {@code onAllDownloadsComplete} method of the {@code downloadListener}, passing the counts of
     * successful and failed downloads.
     * </p>
     * @param urls            The list of URLs from which ad resources should be downloaded.
     * @param downloadListener The listener to notify when all downloads are complete.
     */
    public static void loadMultiAdResource(List<String> urls, DownloadCompletionListener downloadListener) {
        loadMultiAdResource(urls, downloadListener, false);
    }

    /**
     * The listener is called when success plus failed counts reach urls.size(). If every entry is
     * invalid or already cached, this happens synchronously on the caller's thread. Otherwise it
     * happens on an OkHttp callback thread. A null listener makes this a no-op, and an empty or
     * null list reports (0, 0) at once.
     */
    public static void loadMultiAdResource(List<String> urls, DownloadCompletionListener downloadListener,
                                           boolean isOffline) {
        if (downloadListener == null) {
            Logger.w(TAG, "DownloadCompletionListener cannot be null");
            return;
        }
        if (urls == null || urls.isEmpty()) {
            downloadListener.onAllDownloadsComplete(0, 0);
            return;
        }

        // Atomic because OkHttp delivers callbacks on its own dispatcher threads.
        AtomicInteger successCount = new AtomicInteger(0);
        AtomicInteger failedCount = new AtomicInteger(0);
        // Duplicate URLs are counted and fetched once per entry.
        int totalCount = urls.size();
        // Several callbacks may see the full total at once; only the first one notifies.
        AtomicBoolean notified = new AtomicBoolean(false);
        DownloadCompletionListener onceListener = (success, failed) -> {
            if (notified.compareAndSet(false, true)) {
                downloadListener.onAllDownloadsComplete(success, failed);
            }
        };

        // Built once and reused by later calls, so the timeouts are read only on first use.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(HellaConfig.getDLVideoTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(HellaConfig.getDLVideoTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }
        for (String url : urls) {
            // An invalid entry counts as a failure. The completion check follows each increment
            // because this entry may be the last one outstanding.
            if (!isValidUrl(url)) {
                Logger.w(TAG, "Invalid URL: " + url);
                failedCount.incrementAndGet();
                checkAllDownloadsComplete(totalCount, successCount, failedCount, onceListener);
                continue;
            }

            // isOffline picks which cache location is checked here and which one saveFile writes
            // to.
            if ((!isOffline && SourceCacheUtils.hasFile(url)) ||
                    (isOffline && SourceCacheUtils.hasOfflineFile(url))) {
                Logger.d(TAG, "#download has cache return, isOffline =" + isOffline + "\uff0curl=" + url);
                successCount.incrementAndGet();
                checkAllDownloadsComplete(totalCount, successCount, failedCount, onceListener);
                continue;
            }

            downloadSingleFile(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.w(TAG, "downloadFailed=" + e.getMessage());
                    failedCount.incrementAndGet();
                    checkAllDownloadsComplete(totalCount, successCount, failedCount, onceListener);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the response frees the connection. The finally block makes sure
                    // every response advances the completion check.
                    try (response) {
                        if (response.isSuccessful()) {
                            boolean saved = saveFile(response, url, isOffline);
                            if (saved) {
                                successCount.incrementAndGet();
                                Logger.d(TAG, "Successfully downloaded: " + url);
                            } else {
                                failedCount.incrementAndGet();
                                Logger.w(TAG, "Failed to save file: " + url);
                            }
                        } else {
                            Logger.w(TAG, "HTTP error " + response.code() + " for URL: " + url);
                            failedCount.incrementAndGet();
                        }
                    } finally {
                        checkAllDownloadsComplete(totalCount, successCount, failedCount, onceListener);
                    }
                }
            });
        }
    }

    /**
     * Only checks that java.net.URL can parse the string with a known protocol.
     * "example.com/a.mp4" fails for lack of a protocol. No connection is made.
     */
    private static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Returns false instead of throwing for a null body, an unresolvable path or any write error.
     * An existing file at the target path is overwritten.
     */
    private static boolean saveFile(Response response, String url, boolean isOffline) {
        try {
            ResponseBody body = response.body();
            if (body == null) {
                Logger.w(TAG, "Response body is null for URL: " + url);
                return false;
            }
            File targetFile = getOutPutFileByUrl(url, isOffline);
            if (targetFile == null) {
                Logger.w(TAG, "Failed to create output file for URL: " + url);
                return false;
            }

            try (InputStream inputStream = body.byteStream();
                 OutputStream outputStream = new FileOutputStream(targetFile)) {

                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
                return true;
            }
        } catch (IOException e) {
            Logger.w(TAG, "IO error while saving file for URL: " + url + ", error: " + e.getMessage());
            return false;
        } catch (SecurityException e) {
            Logger.w(TAG, "Security error while saving file for URL: " + url + ", error: " + e.getMessage());
            return false;
        } catch (Exception e) {
            Logger.w(TAG, "Unexpected error while saving file for URL: " + url + ", error: " + e.getMessage());
            return false;
        }
    }

    /**
     * The double value of the size of the video in MB
     */
    public static double getVideoSizeByUrl(String url) {
        // Looks only in the non-offline ads cache and returns 0.0 when no file exists.
        File file = getOutPutFileByUrl(url, false);
        return getSourceSizeByMb(file);
    }

    private static double getSourceSizeByMb(File file) {
        if (file != null && file.exists() && file.length() >= 1) {
            // bytes / 1024 / 1024, so 5242880 bytes gives 5.0.
            return file.length() / 1024.0 / 1024.0;
        }
        return 0.0;
    }

    private static double getSourceSizeByKb(File file) {
        if (file != null && file.exists() && file.length() >= 1) {
            return file.length() / 1024.0;
        }
        return 0.0;
    }

    private static File getOutPutFileByUrl(String url, boolean isOffline) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String extension = "";
            int lastSlashIndex = url.lastIndexOf("/");
            if (lastSlashIndex != -1 && lastSlashIndex < url.length() - 1) {
                String fileName = url.substring(lastSlashIndex + 1);
                int lastDotIndex = fileName.lastIndexOf(".");
                if (lastDotIndex != -1 && lastDotIndex < fileName.length() - 1) {
                    extension = fileName.substring(lastDotIndex);
                }
            }
            // The same URL always maps to the same file name within a location.
            String hashCode = url.hashCode() + extension;
            return !isOffline ?
                    new File(SourceCacheUtils.getAdsCacheDir().getAbsolutePath(), hashCode) :
                    new File(SourceCacheUtils.getOfflinePath(), hashCode);

        } catch (Exception e) {
            Logger.w(TAG, "Error creating output file for URL: " + url + ", error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Uses the shared client, which loadMultiAdResource creates before any call here. enqueue
     * returns at once, and the callback runs on an OkHttp thread.
     */
    private static void downloadSingleFile(String url, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    private static void checkAllDownloadsComplete(int totalCount, AtomicInteger successCount,
                                                  AtomicInteger failedCount, DownloadCompletionListener downloadListener) {
        // The sum grows by exactly one per URL entry, whether it succeeded, failed, was cached or
        // was invalid, so it reaches totalCount after the last entry.
        int completed = successCount.get() + failedCount.get();
        if (completed == totalCount) {
            downloadListener.onAllDownloadsComplete(successCount.get(), failedCount.get());
        }
    }

    /**
     * Callback interface to handle the completion of all ad resource downloads.
     * <p>
     * Implement this interface to receive notifications when the download process for all ad resources is complete.
     * It provides methods to be invoked upon completion with the number of successful and failed downloads.
     * </p>
     */
    public interface DownloadCompletionListener {
        /**
         * Called when all ad resource downloads are complete.
         * <p>
         * This method is invoked when the download process for all ad resources is completed.
         * It provides the number of successful downloads and the number of failed downloads.
         * </p>
         * @param successCount The number of successful downloads.
         * @param failedCount  The number of failed downloads.
         */
        void onAllDownloadsComplete(int successCount, int failedCount);
    }
}

/*
 * Static entry points for the ad source cache, covering startup cleanup, typed download requests
 * and cache lookups. clearAdSourceAndRemedyTracker reads the network state once. It then runs a
 * background task that wipes the ads cache dir, removes old offline sources when online, and
 * copies the bundled mraid.js asset into both cache locations. The offline tracker report starts
 * right away without waiting for that task. The download helpers wrap urls in SourceItems typed
 * PIC or VIDEO and hand them to the SourceDLService singleton. Lookups check local items first,
 * then the download cache, then the offline copy.
 */
package com.hs.adx.common.source.dl;

import android.content.Context;
import android.text.TextUtils;

import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.common.source.entity.SourceType;
import com.hs.adx.helper.OfflineSaveHelper;
import com.hs.adx.helper.TrackerRemedyHelper;
import com.hs.adx.network.NetworkChecker;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.FileUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SourceManager {

    private static final String TAG = "SourceManager";

    public static void clearAdSourceAndRemedyTracker(final Context context) {
        // The state is read once, so the cleanup task and the tracker report act on the same value
        // even if the network changes in between.
        final boolean isNetWorkAvailable = NetworkChecker.isAvailable(ContextUtils.getContext());
        TaskHelper.getInstance().run(new Task(5L) {
            @Override
            public void execute() {
                clearData();
                if (isNetWorkAvailable) {
                    OfflineSaveHelper.removeOldSource();
                }
                moveMraidJsToLocalDir(context);
            }
        });
        // Passes "offline" as the inverse of availability and runs without waiting for the cleanup
        // task.
        TrackerRemedyHelper.reportOfflineTracker(context, !isNetWorkAvailable, 2);
    }

    private static void moveMraidJsToLocalDir(Context context) {
        try {
            // Both copies share one try, so a failure on the first copy skips the second.
            FileUtils.copyAssetToPrivateStorage(context, "mraid.js", SourceCacheUtils.getFileNoHashCode("mraid.js").getAbsolutePath());
            FileUtils.copyAssetToPrivateStorage(context, "mraid.js", new File(SourceCacheUtils.getOfflinePath(), "mraid.js").getAbsolutePath());
        } catch (Exception e) {
            Logger.w(TAG, "moveMraidJsToLocalDir exception=" + e.getMessage());
        }
    }

    private static void clearData() {
        try {
            // The whole ads cache dir is deleted, including the directory itself; any failure is
            // only logged.
            final SFile adsCacheDir = SourceCacheUtils.getAdsCacheDir();
            deleteFile(adsCacheDir);
            Logger.d(TAG, "#clearVideo source path = " + adsCacheDir.getAbsolutePath());
        } catch (Exception e) {
            Logger.d(TAG, "#clearVideo source exception  = " + e.getMessage());
        }
    }

    private static void deleteFile(SFile file) {
        try {
            if (file != null && file.exists()) {
                // Children are deleted first, so each directory is empty when its own delete runs.
                if (file.isDirectory()) {
                    final SFile[] sFiles = file.listFiles();
                    if (sFiles != null) {
                        for (SFile f : sFiles) {
                            deleteFile(f);
                        }
                    }
                }
                // Each call has its own try, so one failing entry does not stop its siblings from
                // being deleted.
                file.delete();
            }
        } catch (Exception ignore) {
        }
    }

    public static void startDownloadImg(final String sourceUrl, String refId, final SourceDLListener sourceDLListener) {
        final SourceItem sourceItem = new SourceItem(sourceUrl, SourceType.PIC.toString());
        SourceDLService.getInstance().startDownloadService(sourceItem, sourceDLListener);
    }

    /**
     * Empty urls are not filtered here; addTask skips them later.
     */
    public static void startDownloadImg(final List<String> sourceUrl, final SourceDLListener sourceDLListener) {
        ArrayList<SourceItem> items = new ArrayList<>();
        for (String url : sourceUrl) {
            items.add(new SourceItem(url, SourceType.PIC.toString()));
        }
        SourceDLService.getInstance().startDownloadService(items, sourceDLListener);
    }

    public static void startDownloadVideo(final String sourceUrl, final SourceDLListener sourceDLListener) {
        // -1 means no timeout.
        startDownloadVideo(sourceUrl, sourceDLListener, -1);
    }

    public static void startDownloadVideo(final String sourceUrl, final SourceDLListener sourceDLListener, long timeout) {
        final SourceItem sourceItem = new SourceItem(sourceUrl, SourceType.VIDEO.toString());
        SourceDLService.getInstance().startDownloadService(sourceItem, sourceDLListener, timeout);
    }

    public static void startDownloadVideo(final List<String> sourceUrl, final SourceDLListener sourceDLListener) {
        ArrayList<SourceItem> items = new ArrayList<>();
        for (String url : sourceUrl) {
            // Empty urls are dropped. If none remain, the service reports failure with code 0.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            items.add(new SourceItem(url, SourceType.VIDEO.toString()));
        }
        SourceDLService.getInstance().startDownloadService(items, sourceDLListener);
    }


    public static boolean hasCache(String url) {
        try {
            // Offline copies are not counted here, although getCache does return them.
            return SourceCacheUtils.hasFile(url) || isLocalCache(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the url unchanged when nothing is cached or a lookup throws, so an uncached result
     * equals the input.
     */
    public static String getCache(String url) {
        try {

            if (SourceCacheUtils.isLocalItem(url)) {
                return url;
            } else if (SourceCacheUtils.hasFile(url)) {
                return SourceCacheUtils.getFile(url).getAbsolutePath();
            } else if (SourceCacheUtils.hasOfflineFile(url)) {
                return SourceCacheUtils.getOfflineFile(url).getAbsolutePath();
            }
        } catch (Exception ignore) {
        }
        return url;
    }

    public static boolean canStart() {
        // SourceDLService refuses to schedule anything while this is false.
        return SourceCacheUtils.hasUsefulDir();
    }

    private static boolean isFileExist(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        return new File(source).exists();
    }

    public static boolean isLocalCache(String url) {
        return SourceCacheUtils.isLocalItem(url);
    }
}

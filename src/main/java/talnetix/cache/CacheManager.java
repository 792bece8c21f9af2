/*
 * Measures the "al" folder under the app's private files directory and stores the results in the
 * one CacheInfo this manager owns, which reportCleanAdCache then uploads as the
 * "s_adq_clean_ad_cache" event. getAdCacheInfo must run first for the report to carry measured
 * values; until then the report holds the CacheInfo defaults. The largest-file and index-name
 * lookups both go through getFilesWithSuffix and listFilesWithSuffix, and each step logs and
 * swallows its own exceptions instead of throwing.
 */
package talnetix.cache;

import android.content.Context;
import android.os.SystemClock;

import com.fenletra.sdk.analysis.UploadEvent;
import com.fenletra.sdk.common.sdk.JsonBuilder;
import com.fenletra.sdk.utils.FileUtils;
import com.fenletra.sdk.utils.L;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CacheManager {

    public final File cacheDir;
    public final CacheInfo info;

    public CacheManager(Context context) {
        this.cacheDir = new File(context.getFilesDir(), "al");
        this.info = new CacheInfo();
    }

    public void onRelease() {
    }

    /**
     * Returns the largest byte size among files whose names end with suffix, or 0 when nothing
     * matches or listing fails. Matching is by name ending, so ".js" also counts "_index.js" files.
     */
    public long getMaxFileSizeWithSuffix(File rootDir, String suffix) {

        ArrayList<Long> fileSize = new ArrayList<>();
        try {
            ArrayList<File> files = getFilesWithSuffix(rootDir, suffix);
            if (files.isEmpty()) {
                return 0L;
            }
            for (File file : files) {
                fileSize.add(FileUtils.getLength(file));
            }
            // Ascending sort puts the largest size last: lengths 300, 1200 and 50 become 50, 300,
            // 1200, and 1200 is returned.
            Collections.sort(fileSize);
            if (!fileSize.isEmpty()) {
                Long maxSize = fileSize.get(fileSize.size() - 1);
                L.d("getMaxSizeFileWithSuffix 最大的 " + suffix + " 文件大小是：" + maxSize);
                return maxSize;
            }
        } catch (Exception e) {
            L.e("getMaxSizeFileWithSuffix: " + e.getMessage());
        }
        return 0L;
    }

    /**
     * Joins the names of files ending in "_index.js" with a comma after each one, the last
     * included, e.g. "a_index.js,b_index.js,"; returns an empty string when none match.
     */
    public String getIndexJsFileNames(File rootDir) {

        String indexJsStr = "";
        ArrayList<File> fileList = getFilesWithSuffix(rootDir, "_index.js");
        if (!fileList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (File file : fileList) {
                sb.append(file.getName()).append(",");
            }
            indexJsStr = sb.toString();
        }

        return indexJsStr;
    }

    public String getAdCacheInfo() {

        if (cacheDir == null) {
            return "";
        }
        // currentThreadTimeMillis counts only time this thread spent running, so time blocked on
        // disk I/O is left out of diffTime.
        long start = SystemClock.currentThreadTimeMillis();
        try {
            long dirTotalSizeForLong = FileUtils.getLength(cacheDir);
            String dirTotalSize = FileUtils.byte2FitMemorySize(dirTotalSizeForLong);
            String indexJsStr = getIndexJsFileNames(cacheDir);
            long maxSizeForSuffixMp4 = getMaxFileSizeWithSuffix(cacheDir, ".mp4");
            // The ".js" pass also matches every "_index.js" file, so index scripts count toward
            // the largest-js figure.
            long maxSizeForSuffixJs = getMaxFileSizeWithSuffix(cacheDir, ".js");

            long diffTime = SystemClock.currentThreadTimeMillis() - start;
            L.d("getAdCacheInfo: indexJsStr=" + indexJsStr
                    + ", dirTotalSizeForLong=" + dirTotalSizeForLong
                    + ", dirTotalSize=" + dirTotalSize
                    + ", maxSizeForSuffixMp4=" + maxSizeForSuffixMp4
                    + ", maxSizeForSuffixJs=" + maxSizeForSuffixJs
                    + ", diffTime=" + diffTime + "ms");

            try {
                // File.list names only direct entries, subfolders included, not files inside them;
                // when it returns null the previous fileCount stays in info.
                String[] list = cacheDir.list();
                if (list != null) {
                    info.setFileCount(list.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These fields are written only after every measurement above succeeded; an exception
            // earlier leaves them as they were, apart from fileCount.
            info.setFileTotalSizeStr(dirTotalSize);
            info.setFileTotalSize(dirTotalSizeForLong);
            info.setIndexJsStr(indexJsStr);
            info.setMaxSizeForSuffixMp4(maxSizeForSuffixMp4);
            info.setMaxSizeForSuffixMp4Str(FileUtils.byte2FitMemorySize(maxSizeForSuffixMp4));
            info.setMaxSizeForSuffixJs(maxSizeForSuffixJs);
            info.setMaxSizeForSuffixJsStr(FileUtils.byte2FitMemorySize(maxSizeForSuffixJs));
            info.setDiffTimeForAdInfo(diffTime);
            // Returns the readable total size, or an empty string if anything above threw.
            return dirTotalSize;

        } catch (Exception e) {
            L.e("getAdCacheInfo: " + e.getMessage());
        }

        return "";
    }

    public static List<File> listFilesWithSuffix(final File dir, final String suffix) {
        // Keeps entries whose name ends with suffix; String.endsWith is case-sensitive, so
        // "clip.MP4" does not match ".mp4".
        return FileUtils.listFilesInDirWithFilter(dir, originalFile -> {
            if (originalFile != null) {
                final String fileName = originalFile.getName();
                return fileName.endsWith(suffix);
            }
            return false;
        });
    }

    public void reportCleanAdCache() {
        if (info != null) {
            JsonBuilder builder = info.toJsonBuilder();
            // Sends whatever values info holds now; the folder is not measured again here.
            UploadEvent.report("s_adq_clean_ad_cache", builder.builder());
        }
    }

    public ArrayList<File> getFilesWithSuffix(File rootDir, String suffix) {

        ArrayList<File> fileList = new ArrayList<>();
        // Any exception while listing is logged and the files gathered so far are returned, often
        // an empty list, so callers never receive null.
        try {

            for (File mp4File : listFilesWithSuffix(rootDir, suffix)) {
                fileList.add(mp4File);
            }

        } catch (Exception e) {
            L.e("getMatchSuffixFile: " + e.getMessage());
        }
        return fileList;
    }

}

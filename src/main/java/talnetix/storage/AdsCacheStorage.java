package talnetix.storage;

import android.content.Context;
import android.util.Base64;

import com.fenletra.sdk.common.sdk.AdqContextUtils;
import com.fenletra.sdk.utils.FileUtils;
import com.fenletra.sdk.utils.L;

import java.io.File;
import java.nio.file.Files;

/**
 * The SDK's folder for preloaded ad data, in the app's external files (internal files when there
 * is no external storage), and the escape data file in it.
 */
public class AdsCacheStorage {
    private static final String DIR_NAME = "adq_ads_cache";
    private static final String ESCAPE_DATA_FILE = "escape_data";
    /** Files untouched this long are stale: 7 days. */
    private static final long MAX_FILE_AGE_MS = 7L * 24 * 60 * 60 * 1000;

    public static File getExternalFilesDir() {
        Context context = AdqContextUtils.getApplicationContext();
        if (context == null) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            L.e("AdsCacheStorage: cannot create " + dir);
        }
        return dir;
    }

    /**
     * Deletes the files of the folder not modified for 7 days.
     */
    public static void cleanOldFiles() {
        File dir = getExternalFilesDir();
        long oldest = System.currentTimeMillis() - MAX_FILE_AGE_MS;
        for (File file : FileUtils.listFilesInDirWithFilter(dir, f -> f.isFile() && f.lastModified() < oldest)) {
            if (!file.delete()) {
                L.e("AdsCacheStorage: cannot delete " + file);
            }
        }
    }

    public static long getEscapeDataFileSize() {
        File dir = getExternalFilesDir();
        return dir == null ? 0L : FileUtils.getLength(new File(dir, ESCAPE_DATA_FILE));
    }

    /**
     * The escape data file's bytes in Base64; "" when there is no file.
     */
    public static String getEscapeDataFileString() {
        File dir = getExternalFilesDir();
        if (dir == null) {
            return "";
        }
        File file = new File(dir, ESCAPE_DATA_FILE);
        if (!file.isFile()) {
            return "";
        }
        try {
            return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (Exception e) {
            L.e("AdsCacheStorage: " + e.getMessage());
            return "";
        }
    }
}

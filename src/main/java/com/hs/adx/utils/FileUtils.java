/*
 * Static helpers for files and storage. They cover path-string parsing, sorting sizes into
 * labelled ranges, free and total space via StatFs, recursive directory deletion and sizing, SFile
 * stream copying, finding the app-private external directory, and copying or reading assets. Some
 * methods build on others: getMimeType uses getExtension, getFileSizeScope uses getSizeScope and
 * formatNumber, move uses copy, and getCurrentExternalStorageAvailableSize uses getExternalStorage
 * with getStorageAvailableSize. Several failure paths return 0, null, "" or -1 instead of
 * throwing, so callers must check these values.
 */
package com.hs.adx.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.dl.filehelper.StorageVolumeHelper;
import com.hs.adx.utils.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Utility methods for working with files.
 *
 */
public class FileUtils {
	private static final String TAG = "FileUtils";
    /**
     * Binary units: 1 K is 1024 bytes, 1 M is 1024 K and 1 G is 1024 M.
     */
    private static final long KBYTES = 1024L;
    private static final long MBYTES = KBYTES * 1024L;
    private static final long GBYTES = MBYTES * 1024L;


    private static final String FILE_NOMEDIA = ".nomedia";
    private static String sRootDirName;
    /**
     * Range edges for getFileSizeScope. They must stay in ascending order, because getSizeScope
     * stops at the first edge larger than the size.
     */
    private static final long[] DEFAULT_FILESIZES = {
            10L * KBYTES,
            50L * KBYTES,
            100L * KBYTES,
            300L * KBYTES,
            500L * KBYTES,
            1L * MBYTES,
            2L * MBYTES,
            3L * MBYTES,
            5L * MBYTES,
            10L * MBYTES,
            15L * MBYTES,
            20L * MBYTES,
            30L * MBYTES,
            50L * MBYTES,
            100L * MBYTES,
            300L * MBYTES,
            500L * MBYTES,
            1L * GBYTES,
            2L * GBYTES,
            3L * GBYTES,
            5L * GBYTES,
            10L * GBYTES,
            20L * GBYTES,
            30L * GBYTES,
            50L * GBYTES,
            100L * GBYTES,
            200L * GBYTES
    };

    /**
     * Returns the text after the last '.', or "" for null, empty, no dot or a trailing dot; e.g.
     * "a/b.tar.gz" gives "gz" and "a." gives "".
     */
    public static String getExtension(String filePath) {
        if (filePath == null || filePath.length() <= 0) {
            return "";
        }
        int i = filePath.lastIndexOf('.');
        if (i > -1 && i < filePath.length() - 1) {
            return filePath.substring(i + 1);
        }
        return "";
    }

    /**
     * Drops everything up to the last separator, then the last extension. For example
     * "/x/photo.jpg" becomes "photo", and "/x/.nomedia" becomes "" because the dot is at index 0.
     * Null input returns null.
     */
    public static String getBaseName(String filePath) {
        if (filePath == null) {
            return null;
        }
        int i = filePath.lastIndexOf(File.separatorChar);
        if (i >= 0) {
            filePath = filePath.substring(i + 1);
        }
        i = filePath.lastIndexOf('.');
        if (i >= 0) {
            filePath = filePath.substring(0, i);
        }
        return filePath;
    }

    /**
     * Labels a byte count with the range it falls in. For example, 60000 passes the 10 K and 50 K
     * edges and stops at 100 K, giving ">=50K, <100K". 1500 gives "<10K", and anything from 200 G
     * up gives ">=200G".
     */
    public static String getFileSizeScope(long fileSize) {
        return getSizeScope(fileSize, DEFAULT_FILESIZES);
    }


    private static String getSizeScope(long size, long[] sizes) {
        for (int i = 0; i < sizes.length; i++) {
            if (size >= sizes[i]) continue;
            return i == 0
                    ? "<" + formatNumber((float) sizes[i])
                    : ">=" + formatNumber((float) sizes[i - 1]) + ", <" + formatNumber((float) sizes[i]);
        }
        return ">=" + formatNumber((float) sizes[sizes.length - 1]);
    }

    /**
     * Divides by the largest unit the number reaches and appends its letter; e.g. 1572864 becomes
     * 1.5 with unit "M". Values under 1024 get no unit.
     */
    private static String formatNumber(float number) {
        String unit = "";
        float divisor = 1;
        if (number >= KBYTES) {
            unit = "K";
            divisor = KBYTES;
        }
        if (number >= MBYTES) {
            unit = "M";
            divisor = MBYTES;
        }
        if (number >= GBYTES) {
            unit = "G";
            divisor = GBYTES;
        }
        return StringUtils.decimalFormatIgnoreLocale("#.#", number / divisor) + unit;
    }

    /**
     * Returns 0 unless primary external storage is mounted; otherwise returns the free bytes on
     * its root.
     */
    public static long getExternalStorageAvailableSize() {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return 0;
        }
        File file = Environment.getExternalStorageDirectory();
        return getStorageAvailableSize(file.getAbsolutePath());
    }

    public static long getCurrentExternalStorageAvailableSize(Context context) {
        return getStorageAvailableSize(getExternalStorage(context));
    }

    @SuppressWarnings("deprecation")
    public static long getStorageAvailableSize(String path) {
        try {
            StatFs sf = new StatFs(path);
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            return availCount * blockSize;
        } catch (Exception ex) {
        }

        return 0;
    }

    @SuppressWarnings("deprecation")
    public static long getStorageTotalSize(String path) {
        try {
            StatFs sf = new StatFs(path);
            long blockSize = sf.getBlockSize();
            long totalCount = sf.getBlockCount();
            return totalCount * blockSize;
        } catch (Exception ex) {
        }

        return 0;
    }

    /**
     * Empties the directory tree but keeps the directory itself.
     */
    public static final void removeFolderDescents(SFile file) {
        removeFolderDescents(file, false);
    }

    /**
     * Works depth-first: each subdirectory is emptied before its own delete call, because a
     * non-empty directory cannot be deleted. Null or missing input is ignored.
     */
    private static final void removeFolderDescents(SFile file,
                                                   boolean bMediaScanner) {
        if (file == null) {
            return;
        }

        if (!file.exists()) {
            return;
        }

        Assert.isTrue(file.isDirectory());

        SFile[] listFiles = file.listFiles();
        if (listFiles == null) {
            return;
        }

        for (SFile tmp : listFiles) {
            if (tmp.isDirectory()) {
                removeFolderDescents(tmp, bMediaScanner);
            }
            tmp.delete();
        }
    }


    /**
     * Deletes files, recurses into subdirectories, then removes dir itself once it is empty. Null,
     * missing or non-directory input is ignored.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (f == null || !f.isDirectory()) {
            return -1;
        }
        try {
            File[] flist = f.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getFolderSize(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, e.toString());
        }

        return size;
    }

    /**
     * Copies in 4 KB chunks, then flushes os. from is closed even on error, but os is left open
     * for the caller.
     */
    public static void writeFileToStream(SFile from, OutputStream os)
            throws IOException {
        byte[] tmp = new byte[4096];
        int count = -1;
        try {
            from.open(SFile.OpenMode.Read);
            while ((count = from.read(tmp)) != -1) {
                os.write(tmp, 0, count);
            }
            os.flush();
        } finally {
            from.close();
        }
    }

    /**
     * Copies first and deletes src only after copy returns, so a failed copy leaves the source in
     * place.
     */
    public static void move(SFile src, SFile dst) throws IOException {
        copy(src, dst);
        src.delete();
    }

    /**
     * A null or missing source throws RuntimeException. I/O errors during the transfer are logged,
     * then thrown as IOException. Both files are closed either way.
     */
    public static void copy(SFile src, SFile dst) throws IOException {
        if (src == null) {
            throw new RuntimeException("source file is null.");
        }
        // These checks run before the try, so they are not logged, not wrapped, and no file is
        // opened or closed.
        if (!src.exists()) {
            throw new RuntimeException("source file["+src.getAbsolutePath()+"] is not exists.");
        }
        try {
            src.open(SFile.OpenMode.Read);
            dst.open(SFile.OpenMode.Write);
            byte[] buffer = new byte[4 * 4096];
            int count = -1;
            while ((count = src.read(buffer)) != -1) {
                dst.write(buffer, 0, count);
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            src.close();
            dst.close();
        }
    }

    /**
     * Keeps the text after the last platform separator, and checks for a backslash only when there
     * is none. For example, "C:\dir\a.txt" gives "a.txt" on Android, where the separator is '/'.
     * Null gives "".
     */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return "";
        }

        int splashIndex = filePath.lastIndexOf(File.separatorChar);

        if (splashIndex < 0) {
            splashIndex = filePath.lastIndexOf('\\');
        }

        if (splashIndex >= 0) {
            filePath = filePath.substring(splashIndex + 1);
        }

        return filePath;
    }


    /**
     * Lower-cases the extension before the lookup, so "Clip.MP4" is looked up as "mp4". Returns
     * null when MimeTypeMap knows no type for it.
     */
    public static String getMimeType(String fileName) {
        String extension = getExtension(fileName);
        extension = StringUtils.toLowerCaseIgnoreLocale(extension);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getMimeTypeFromExtension(extension);
    }

    public static String getExternalStorage(Context context) {
        return StorageVolumeHelper.getVolume(context).mPath;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static File getPrivateExtAppDir(Context context, String extSdcardRootPath) {
        //In Android> = 4.4, we should use the API to get the sdcard APP private root dir.
        File appPrivateExtExtSdcardDir = null;
        try {
            // Picks the first non-null entry whose absolute path starts with extSdcardRootPath;
            // the null entries that getExternalFilesDirs can return are skipped. Any of the caught
            // errors leaves the result null.
            File[] appPrivateExtExtSdcardDirs = context.getExternalFilesDirs(null);
            for (File appPrivateExtSdcardDir : appPrivateExtExtSdcardDirs) {
                if (appPrivateExtSdcardDir == null) continue;
                String tmpExtSdcardRootPath = appPrivateExtSdcardDir.getAbsolutePath();
                if (tmpExtSdcardRootPath.startsWith(extSdcardRootPath)) {
                    appPrivateExtExtSdcardDir = appPrivateExtSdcardDir;
                    break;
                }
            }

        } catch (NoSuchMethodError exception) {
        } catch (SecurityException exception) {
        } catch (NullPointerException exception) {
        }
        if (appPrivateExtExtSdcardDir == null) {
            // No matching dir found: fall back to the conventional private path
            return getDefaultPrivateExtAppDir(context, extSdcardRootPath);
        }

        return appPrivateExtExtSdcardDir;
    }

    /**
     * Builds the path root/Android/data/package name without creating it on disk. This is the
     * package's data folder, not the files subfolder that getExternalFilesDirs returns.
     */
    private static File getDefaultPrivateExtAppDir(Context context, String extSdcardRootPath) {
        File private_ext_dir = new File(extSdcardRootPath, "/Android/data/" + context.getPackageName());

        return private_ext_dir;
    }

    /**
     * Returns true only when a .nomedia file existed and deleting it succeeded.
     */
    public static boolean removeNoMediaFile(SFile directory) {
        SFile file = SFile.create(directory, FILE_NOMEDIA);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Copies the asset byte-for-byte to dest, replacing any existing file. Failures are only
     * logged, so callers cannot tell success from failure.
     */
    public static void copyAssetToPrivateStorage(Context context, String fileName, String dest) {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        File outFile = null;

        try {
            in = assetManager.open(fileName);
            outFile = new File(dest);
            out = new FileOutputStream(outFile);

            byte[] buffer = new byte[1024];
            int read;

            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            Logger.d(TAG, "copyAssetToPrivateStorage success dest=" + outFile);
        } catch (IOException e) {
            Logger.w(TAG, "copyAssetToPrivateStorage exception=" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads an asset as text using the platform default charset. Each line ends with "\n", so a
     * file without a final newline gains one. Returns null on IOException.
     */
    public static String loadFileFromAssets(Context context, String fileName) {
        StringBuilder buf = new StringBuilder();
        BufferedReader in =null;
        try {
            InputStream json = context.getAssets().open(fileName);
            in = new BufferedReader(new InputStreamReader(json));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str).append("\n");
            }
            in.close();
        } catch (IOException e) {
            return null;
        }
        return buf.toString();
    }
}

package com.fenletra.sdk.utils;

import androidx.annotation.Keep;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Keep
public class FileUtils {

    /**
     * Size in bytes of a file, or of everything under a directory. A missing file counts 0.
     */
    public static long getLength(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getLength(child);
            }
        }
        return total;
    }

    /**
     * Byte count in the largest fitting unit with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String byte2FitMemorySize(long byteSize) {
        if (byteSize < 0) {
            return "";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        double size = byteSize;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    /**
     * The files directly in dir that the filter accepts; empty when dir is not a directory.
     */
    public static List<File> listFilesInDirWithFilter(File dir, FileFilter filter) {
        List<File> result = new ArrayList<>();
        if (dir == null || !dir.isDirectory()) {
            return result;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (filter == null || filter.accept(file)) {
                    result.add(file);
                }
            }
        }
        return result;
    }
}

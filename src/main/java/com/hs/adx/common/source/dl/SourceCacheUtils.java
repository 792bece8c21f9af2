/*
 * Maps ad resource URLs to local cache files. Cached files sit in an `ad` directory under the
 * app's internal files dir, named by the URL's `hashCode` plus the extension of its last path
 * segment; the in-progress name adds `.tmp`. Offline files use the same naming under an
 * `offlinead` directory. Both directory paths are computed once and kept in static fields.
 * `getFile`, `getTmpFile` and `hasFile` each rebuild the same name, so they must stay in step for
 * a stored file to be found again.
 */
package com.hs.adx.common.source.dl;

import android.os.Environment;
import android.text.TextUtils;

import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.utils.ContextUtils;

import java.io.File;

public class SourceCacheUtils {

    /**
     * Cached result of `getPath`; empty means it has not been resolved yet.
     */
    private static String mPath = "";
    private static String mOfflinePath = "";

    public static String getPath() {
        if (!TextUtils.isEmpty(mPath)) {
            return mPath;
        }
        try {
            String tempPath = "";
            // Creates `filesDir` if needed. The `ad` subdirectory itself is made later by callers
            // of `getAdsCacheDir`.
            File localDir = ContextUtils.getContext().getFilesDir();
            if (localDir != null && !localDir.exists()) {
                localDir.mkdirs();
            }
            tempPath = localDir.getAbsolutePath();
            tempPath += "/ad";
            mPath = tempPath;
            return mPath;
        } catch (Exception e) {
            return "";
        }
    }

    public static String generateSourceCacheDir() {
        // Uses the app-specific directory on external storage. It returns empty when storage is
        // not mounted or the directory cannot be made, and unlike `getPath` the result is not
        // cached.
        String rootPath = getSDCardPath();
        if (!TextUtils.isEmpty(rootPath)) {
            SFile file = SFile.create(rootPath + "/Android/data/" + ContextUtils.getContext().getPackageName() + "/files/");
            if (!file.exists()) {
                file.mkdirs();
            }
            if (file.exists()) {
                rootPath = file.getAbsolutePath();
                rootPath = rootPath + "/ad";
                return rootPath;
            }
        }
        return "";
    }

    public static boolean hasUsefulDir(){
        return !TextUtils.isEmpty(getPath());
    }

    public static SFile getTmpFile(String url) {
        if (url == null) {
            return null;
        }
        SFile file = SourceCacheUtils.getAdsCacheDir();
        if (!file.exists()) {
            file.mkdirs();
        }
        // For example, a url ending in `/media/clip.mp4` gives the segment `/clip.mp4`, the
        // extension `.mp4`, and the name `<hashCode>.mp4.tmp`. A last segment without a dot gives
        // no extension.
        String extension = url.substring(url.lastIndexOf("/"));
        if (extension.contains(".")) {
            extension = extension.substring(extension.lastIndexOf("."));
        } else {
            extension = "";
        }
        return SFile.create(file, url.hashCode() + extension + ".tmp");
    }

    public static SFile getFile(String url) {
        if (url == null) {
            return null;
        }
        SFile file = SourceCacheUtils.getAdsCacheDir();
        if (!file.exists()) {
            file.mkdirs();
        }
        String extension = url.substring(url.lastIndexOf("/"));
        if (extension.contains(".")) {
            extension = extension.substring(extension.lastIndexOf("."));
        } else {
            extension = "";
        }
        // Same name as `getTmpFile` minus the `.tmp` suffix.
        return SFile.create(file, url.hashCode() + extension);
    }

    /**
     * 传入的name不需要进行hashcode
     */
    public static SFile getFileNoHashCode(String name) {
        if (name == null) {
            return null;
        }
        SFile file = SourceCacheUtils.getAdsCacheDir();
        if (!file.exists()) {
            file.mkdirs();
        }
        // Uses `name` exactly as given, inside the same ad cache directory.
        return SFile.create(file, name);
    }

    public static boolean hasFile(String url) {
        boolean isExist = false;
        if (TextUtils.isEmpty(url)) {
            return isExist;
        }
        try {
            SFile file = SourceCacheUtils.getAdsCacheDir();
            if (!file.exists()) {
                file.mkdirs();
            }
            String extension = url.substring(url.lastIndexOf("/"));
            if (extension.contains(".")) {
                extension = extension.substring(extension.lastIndexOf("."));
            } else {
                extension = "";
            }
            // Must match `getFile`'s naming. Any failure is printed and reported as absent.
            SFile downloadFile = SFile.create(file, url.hashCode() + extension);
            if (downloadFile != null && downloadFile.exists()) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isExist;
    }

    public static boolean isLocalItem(String path){
        if(TextUtils.isEmpty(path)){
            return false;
        }
        // Treats any path containing the internal ad cache path as local.
        return path.contains(getPath());
    }

    public static SFile getAdsCacheDir() {
        SFile file = SFile.create(getPath());
        return file;
    }

    public static File getOfflinePath() {
        if (!TextUtils.isEmpty(mOfflinePath)) {
            // Later calls return a new `File` over the cached path; the directory is created only
            // on the first resolution.
            return new File(mOfflinePath);
        }
        try {
            File localDir = ContextUtils.getContext().getFilesDir();
            File file = new File(localDir, "offlinead");
            if (!file.exists()) {
                file.mkdirs();
            }
            mOfflinePath = file.getAbsolutePath();
            return file;
        } catch (Exception e) {
            // On failure this returns null, which makes `hasOfflineFile` hit its exception handler
            // and report false.
            return null;
        }
    }

    public static boolean hasOfflineFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            File cacheBase = getOfflinePath();
            if (!cacheBase.exists()) {
                cacheBase.mkdirs();
            }
            String extension = url.substring(url.lastIndexOf("/"));
            if (extension.contains(".")) {
                extension = extension.substring(extension.lastIndexOf("."));
            } else {
                extension = "";
            }
            // Same hashCode-plus-extension name as `getFile`, but inside the offline directory.
            String fileName = url.hashCode() + extension;
            File file = new File(cacheBase, fileName);
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static File getOfflineFile(String url) {
        if (url == null) {
            return null;
        }
        String extension = url.substring(url.lastIndexOf("/"));
        if (extension.contains(".")) {
            extension = extension.substring(extension.lastIndexOf("."));
        } else {
            extension = "";
        }
        String fileName = url.hashCode() + extension;
        return new File(getOfflinePath(), fileName);
    }

    public static String getSDCardPath() {
        String externalPath = "";
        try {
            boolean exist;
            // The external path is returned only when the storage state is mounted. Otherwise, or
            // on any error, the result is an empty string.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                exist = true;
            } else {
                exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            }
            if (exist) {
                externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } catch (Exception e) {
        }
        return externalPath;
    }

}

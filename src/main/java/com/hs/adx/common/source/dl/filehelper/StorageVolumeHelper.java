/*
 * Finds the root of the volume that holds the app's external files dir by cutting that path just
 * before its /Android/data/ part. When the dir is unavailable, it falls back to the external
 * storage root. Both paths mark the volume as primary.
 */
package com.hs.adx.common.source.dl.filehelper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The storage volume that the app's external files live on.
 */
public class StorageVolumeHelper {

    public static class Volume {
        public final String mPath;
        public final boolean mIsPrimary;

        Volume(String path, boolean isPrimary) {
            mPath = path;
            mIsPrimary = isPrimary;
        }
    }

    public static Volume getVolume(Context context) {
        File externalFiles = context.getExternalFilesDir(null);
        if (externalFiles != null) {
            String path = externalFiles.getAbsolutePath();
            // Example: /storage/emulated/0/Android/data/x/files gives /storage/emulated/0. A match
            // at index 0, or no match, keeps the whole path.
            int appDirIndex = path.indexOf("/Android/data/");
            return new Volume(appDirIndex > 0 ? path.substring(0, appDirIndex) : path, true);
        }
        return new Volume(Environment.getExternalStorageDirectory().getAbsolutePath(), true);
    }
}

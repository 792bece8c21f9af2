/*
 * Loads canned ad JSON from the app's assets for testing. A placement ID matching one of three
 * fixed values selects an asset file, which is read whole and decoded as UTF-8.
 */
package com.hs.omid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.InputStream;

public final class MockUtils {
    /**
     * Returns null when the ID matches none of the three cases. It also returns null when opening
     * or reading the asset throws, because the exception is only printed and jsonResult keeps its
     * null.
     */
    public static String readJsonFromAssets(@NonNull Context context, String placementId) {
        String jsonFile = null;
        if (TextUtils.equals("1258", placementId)) {
            jsonFile = "vastVideo.json";
        }
        if (TextUtils.equals("1259", placementId)) {
            jsonFile = "native.json";
        }
        if (TextUtils.equals("1265", placementId)) {
            jsonFile = "banner.json";
        }
        if (TextUtils.isEmpty(jsonFile)) return null;
        String jsonResult = null;
        try {
            InputStream is = context.getAssets().open(jsonFile);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonResult = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }
}

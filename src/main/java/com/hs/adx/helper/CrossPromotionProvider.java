/*
 * Exposes one game id through a content provider as a read-once handoff. insert stores the game_id
 * value from the supplied values in a shared preferences file, and query returns it as a
 * single-row, single-column cursor and then clears the stored value. Delete and update are
 * refused.
 */
package com.hs.adx.helper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.setting.SpSetting;

public class CrossPromotionProvider extends ContentProvider {

    private static final String TAG = "Cross-promotion";
    private static final String CROSS_PROMOTION_SETTINGS = "cross_promotion_config";
    private static final String CROSS_PROMOTION_GAME_ID = "cross_promotion_game_id";
    private static final String GAME_ID = "game_id";

    @Override
    public boolean onCreate() {
        // Nothing to set up; storage is opened on each call.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The value is cleared right after it is read, so a second query gets an empty game id
        // until the next insert; on any exception the caller gets null and the stored value is
        // left untouched.
        try {
            SpSetting sp = new SpSetting(getContext(), CROSS_PROMOTION_SETTINGS);
            String gameId = sp.get(CROSS_PROMOTION_GAME_ID, "");
            MatrixCursor cursor = new MatrixCursor(new String[]{GAME_ID});
            cursor.addRow(new Object[]{gameId});
            sp.set(CROSS_PROMOTION_GAME_ID, "");
            return cursor;
        } catch (Exception ignore) {
            return null;
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Always reports a single-item type, matching the one-row cursor from query.
        return "vnd.android.cursor.item/string";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        Logger.d(TAG, "insert() called with URI: " + uri);
        // Values without game_id are ignored, yet the uri is still returned as if stored.
        if (values != null && values.containsKey(GAME_ID)) {
            String gameId = values.getAsString(GAME_ID);
            // Falls back to the app-wide context when the provider has no context yet.
            SpSetting sp = new SpSetting(getContext() == null ? ContextUtils.getContext() : getContext(), CROSS_PROMOTION_SETTINGS);
            sp.set(CROSS_PROMOTION_GAME_ID, gameId);
            Logger.d(TAG, "Inserted game_id: " + gameId);
        }
        return uri;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }
}

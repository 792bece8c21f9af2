/*
 * Enables every ad adapter entry at once by saving an empty disabled list.
 */
package com.unity3d.player.dokit.blackswan;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class BlackSwanOpenAllKit extends AbstractKit {

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.crush_title_black_swan_open_all;
    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        // An empty string contains no entry, so every BlackSwanBaseKit then reports its entry as
        // open; only the store for the current data source is cleared.
        BlackSwanKitManager.setNewNetwork("");
        return super.onClickWithReturn(activity);
    }

}

/*
 * Disables every ad adapter entry at once by storing all of them as the disabled list.
 */
package com.unity3d.player.dokit.blackswan;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class BlackSwanCloseAllKit extends AbstractKit {
    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.crush_title_black_swan_close_all;
    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        StringBuilder builder = new StringBuilder();
        // Entries already end in '#', so plain concatenation yields a valid list: entries "A#" and
        // "B#" give "A#B#".
        for (String s : BlackSwanKitManager.AD_NETWORK) {
            builder.append(s);
        }
        // Written to whichever store the data-source flag currently selects.
        BlackSwanKitManager.setNewNetwork(builder.toString());
        return super.onClickWithReturn(activity);
    }

}

/*
 * Second debug-panel entry shaped like DestroyAdKit but with its own name string; clicks fall
 * through to AbstractKit and app init is a no-op.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class DestroyAdKit2 extends AbstractKit{

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        return super.onClickWithReturn(activity);
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_destroy_ad2;
    }
}

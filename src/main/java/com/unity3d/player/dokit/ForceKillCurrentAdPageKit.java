/*
 * Debug-panel entry whose tap calls UnityPlayerActivity.sendAdNoClose with the source tag "dokit",
 * then returns whatever the AbstractKit base click handler returns. The icon and title come from
 * resources, and onAppInit does nothing.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.unity3d.player.UnityPlayerActivity;

public class ForceKillCurrentAdPageKit extends AbstractKit{
    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_force_kill_current_ad_page;
    }

    @Override
    public void onAppInit(@Nullable Context context) {
    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        UnityPlayerActivity.sendAdNoClose("dokit");
        return super.onClickWithReturn(activity);
    }
}

/*
 * Debug-panel entry whose tap passes ad type "inter" and source tag "dokit" to
 * SDKBridge.callNativeAd, then returns the base AbstractKit click result. The same call shape with
 * "reward" is used by the reward show entry.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.unity3d.player.SDKBridge;

public class InterShowKit extends AbstractKit{
    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_show_inter;
    }

    @Override
    public void onAppInit(@Nullable Context context) {
    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        SDKBridge.callNativeAd("inter", "dokit");
        return super.onClickWithReturn(activity);
    }
}

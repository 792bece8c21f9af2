/*
 * Debug-panel entry whose tap calls SDKBridge.LoadRewardAd() and then returns the result of the
 * base AbstractKit click handler. The icon and title come from resources, and onAppInit does no
 * setup.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.unity3d.player.SDKBridge;

public class RewardLoadKit extends AbstractKit{
    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_load_reward;
    }

    @Override
    public void onAppInit(@Nullable Context context) {
    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        SDKBridge.LoadRewardAd();
        return super.onClickWithReturn(activity);
    }
}

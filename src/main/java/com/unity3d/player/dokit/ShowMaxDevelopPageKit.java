/*
 * A DoKit entry that opens the AppLovin SDK mediation debugger for the clicked activity's SDK
 * instance, then returns whatever the base kit's click handler returns.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.applovin.sdk.AppLovinSdk;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class ShowMaxDevelopPageKit extends AbstractKit {
    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_max_dev_page;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
        return super.onClickWithReturn(activity);
    }
}

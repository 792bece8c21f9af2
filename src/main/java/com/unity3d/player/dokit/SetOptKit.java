/*
 * A way-number kit that exposes SDKManager.s_optimize_userwaynum as text. The getter returns the
 * static field as it is. The setter replaces it directly with the entered text, without checking
 * or parsing it and without using the activity.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.unity3d.player.SDKManager;

public class SetOptKit extends AbstractSetWayNumKit {
    @Override
    public String getWayNum() {
        return SDKManager.s_optimize_userwaynum;
    }

    @Override
    public void setWayNum(String text, Activity activity) {
        SDKManager.s_optimize_userwaynum = text;
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_set_opt;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }



}

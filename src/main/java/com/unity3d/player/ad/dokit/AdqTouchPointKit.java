/*
 * A debug-kit entry that toggles a touch-trail overlay. Each click flips a persisted boolean under
 * "s_adq_touch_point_status"; its default is false, so the first click turns the overlay on. The
 * click then sets up the global trail manager with the application context, enables or disables it
 * to match, and returns the base class's click result. Icon and title come from resources, and app
 * init does nothing.
 */
package com.unity3d.player.ad.dokit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenletra.sdk.common.sdk.AdQVSPUtils;
import com.fenletra.sdk.trail.GlobalTrailManager;
import com.al.ecpm.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class AdqTouchPointKit extends AbstractKit {
    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.fenletra.sdk.R.string.adq_dokit_title_open_touch_point;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        boolean isOpen = !AdQVSPUtils.getInstance().getBoolean(
                "s_adq_touch_point_status", false);
        AdQVSPUtils.getInstance().putBoolean(
                "s_adq_touch_point_status", isOpen);
        openTouchPoint(activity, isOpen);
        logData("AdqTouchPointKit 触摸点状态切换为：" + isOpen);
        return super.onClickWithReturn(activity);
    }

    /**
     * The application context is cast to Application. init runs on every toggle, before
     * setEnabled, so the manager is set up even when an earlier enable never happened in this
     * process.
     */
    private void openTouchPoint(Context context, boolean open) {
        GlobalTrailManager.getInstance().init((Application) context.getApplicationContext());
        GlobalTrailManager.getInstance().setEnabled(open);
    }

    private void logData(String msg) {
    }
}

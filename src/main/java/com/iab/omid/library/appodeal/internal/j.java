/*
 * Combines a screen-off flag and a device-locked flag into one hidden state, held in a single
 * shared instance. When that state flips, it calls b(hidden) on the d() of each item from
 * c.c().b(). Screen broadcasts and a() both call a(boolean, boolean) before storing their flag, so
 * the new state is compared with the stored one.
 */
package com.iab.omid.library.appodeal.internal;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iab.omid.library.appodeal.adsession.a_2;

import java.lang.ref.WeakReference;

/**
 * Tracks screen on/off and device lock state and notifies the active ad sessions when visibility changes.
 */
public class j {
    @SuppressLint("StaticFieldLeak")
    private static j d = new j();
    /**
     * Weak, so the static instance does not keep the context alive; a() returns early once it is
     * cleared.
     */
    private WeakReference<Context> a;
    // 记录屏幕是否关闭
    private boolean b = false;
    // 记录设备是否锁定
    private boolean c_3 = false;

    /**
     * @return the shared instance
     */
    public static j b() {
        return d;
    }

    /**
     * Relies on a(Context) having set the reference. It passes the stored screen flag unchanged
     * and updates only the lock flag.
     */
    public void a() {
        final Context context = a.get();
        if (context == null) {
            return;
        }

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            return;
        }
        final boolean isDeviceLocked = keyguardManager.isDeviceLocked();
        a(b, isDeviceLocked);
        this.c_3 = isDeviceLocked;
    }

    public void a(Context context) {
        if (context == null) {
            return;
        }

        this.a = new WeakReference<>(context);
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 黑/亮屏
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    j.this.a(true, j.this.c_3);
                    j.this.b = true;
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    j.this.a(false, j.this.c_3);
                    j.this.b = false;
                }
            }
        }, screenStateFilter);
    }

    /**
     * Example: the screen is on and the device unlocked, then screen off arrives. hidden is true
     * and lastHidden false, so every item is told true. A later lock while the screen is off gives
     * true and true, and nothing is sent.
     */
    public void a(boolean screenOff, boolean deviceLocked) {
        final boolean hidden = (screenOff || deviceLocked);
        final boolean lastHidden = (this.c_3 || this.b);

        // 没变化，直接返回
        if (hidden == lastHidden) {
            return;
        }

        for (a_2 adSession : c.c().b()) {
            adSession.d().b(hidden);
        }
    }

}

package com.fenletra.sdk.common.sdk;

import talnetix.util.Reflector2;

import android.content.Context;

import androidx.annotation.Keep;

import com.fenletra.sdk.TalneTixManager;

@Keep
public class AdqContextUtils {
    private static Context sApplicationContext;

    /**
     * Gets the Application through reflection on ActivityThread. It returns Object, so the caller
     * has to cast it.
     */
    public static Object currentActivityThread() {
        return Reflector2.forName("android.app.ActivityThread").call("currentActivityThread").call("getApplication").get();
    }

    /**
     * Caches lazily. It tries TalneTixManager first, then reflection. Reflection failures are
     * swallowed, so this may return null. A null result is not cached, so the next call tries
     * again.
     */
    public static Context getApplicationContext() {
        if (sApplicationContext == null) {
            sApplicationContext = TalneTixManager.getInstance().getContext();
            if (sApplicationContext == null) {// 无context 利用反射获取
                try {// 可能失败不用管
                    Context context = (Context) currentActivityThread();
                    if (context != null) {
                        sApplicationContext = context;
                    }
                } catch (Exception e) {
                }
            }
        }
        return sApplicationContext;
    }

    public static void setApplicationContext(Context context) {
        sApplicationContext = context;
    }
}

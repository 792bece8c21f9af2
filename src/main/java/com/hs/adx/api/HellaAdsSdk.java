/*
 * Static entry point of the SDK. init stores the context and app id, then passes the work to
 * InitProxy. When InitProxy already reports being initialized, it calls onInitSuccess at once and
 * sends no stats. The class also holds process-wide flags for video mute and for whether a video
 * activity is in front.
 */
package com.hs.adx.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hs.adx.core.InitProxy;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.AppUtils;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;

public class HellaAdsSdk {

    /**
     * Null means the app never chose; isMuteByApp treats null as not muted.
     */
    private static Boolean mIsMute = null;


    /**
     * Volatile so a value written on one thread is seen by readers on other threads.
     */
    private static volatile boolean mIsVideoActivityInForeground = false;

    public static void init(final Context context, final String hsAppId, final OnInitListener initListener) {
        init(context, hsAppId, null, initListener);
    }


    /**
     * Synchronized, so two threads can't both pass the hasInitialized check and call
     * InitProxy.init at the same time. Any exception thrown inside is passed to onInitFail.
     */
    public static synchronized void init(final Context context, String hsAppId, @Nullable HsAdSetting setting, final OnInitListener initListener) {
        Logger.out("Init:context"+context);
        try {
            ContextUtils.setContext(context);
            // An empty id falls back to the app's manifest metadata value.
            if (TextUtils.isEmpty(hsAppId)) {
                hsAppId = AppUtils.getMetadataValue(context, "com.hs.ads.APP_KEY");
            }
            // The token is stored before the initialized check, so a repeat call with another id
            // still replaces it.
            AppUtils.setAppToken(hsAppId);

            if (InitProxy.hasInitialized()) {
                initListener.onInitSuccess();
                Logger.out("You have initialized and no need init again!");
                return;
            }

            InitProxy.init(context, hsAppId, setting, initListener);

            //统计
            AdFunnelStats.collectSdkInit(hsAppId);

        } catch (Exception e) {
            // Only the failure path checks the listener for null.
            if (initListener != null) {
                initListener.onInitFail(e.getMessage());
            }
        }
    }

    public static boolean hasInitialized() {
        return InitProxy.hasInitialized();
    }

    public static String getSdkVerName() {
        return "1.1.72";
    }

    public static interface OnInitListener {
        void onInitSuccess();

        void onInitFail(String msg);
    }


    /**
     * Mute flag set by the media app.
     */
    public static void setIsVideoMute(boolean isMute) {
        mIsMute = isMute;
    }

    public static Boolean getIsMute() {
        return mIsMute;
    }

    public static boolean isMuteByApp() {
        if (Logger.isDebugging()) {
            Logger.d("HellaAdsSdk", "isMuteByApp=" + mIsMute);
        }
        return mIsMute != null && mIsMute;
    }


    public static boolean isVideoActivityInForeground() {
        return mIsVideoActivityInForeground;
    }

    public static void setVideoActivityInForeground(boolean inForeground) {
        mIsVideoActivityInForeground = inForeground;
    }


    public static int getSdkVerCode() {
        return 10172;
    }
}

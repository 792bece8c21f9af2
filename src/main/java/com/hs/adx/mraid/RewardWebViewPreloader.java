/*
 * Keeps one process-wide MraidWebView for rewarded playable ads. It is built and bridged on the
 * main thread shortly after a preload request, handed out through getPreloadWebView, and kept
 * until destroy releases it.
 */
package com.hs.adx.mraid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;

public class RewardWebViewPreloader {

    private static final String TAG = "RewardWebViewPreloader";

    private static MraidWebView mPreloadWebView;

    public static void preloadRewardWebview(Context context, AdData adData, boolean isFirst) {
        if (adData == null) return;
        try {
            // getPreloadWebView returns null until this posted task has run.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    // The view is reused across preloads and built on the application context;
                    // each preload registers the bridge again with the new ad data.
                    if (mPreloadWebView == null) {
                        mPreloadWebView = new MraidWebView(context.getApplicationContext());
                    }
                    mPreloadWebView.setVisibility(View.INVISIBLE);
                    mPreloadWebView.registerJSBridge(adData);
                } catch (Exception e) {
                    Logger.w(TAG, "Error initializing WebView: " + e.getMessage());
                }
            }, getDelayTime(isFirst));
        } catch (Exception e) {
            Logger.w(TAG, "Unexpected error during preload: " + e.getMessage());
        }
    }

    public static MraidWebView getPreloadWebView() {
        return mPreloadWebView;
    }

    public static void destroy() {
        try {
            if (mPreloadWebView != null) {
                mPreloadWebView.destroy();
                mPreloadWebView = null;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Both branches give 1 ms, so the task runs on a later main-loop pass.
     */
    private static long getDelayTime(boolean isFirst) {
        return isFirst ? 1 : 1;
    }
}

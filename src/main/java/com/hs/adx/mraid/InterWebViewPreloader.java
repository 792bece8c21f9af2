/*
 * Keeps one process-wide MraidWebView, created and bound to an ad's data on the main thread before
 * an interstitial is shown. Preloading posts the work, the getter returns whatever view exists at
 * that moment, and destroy releases it so that the next preload creates a new one.
 */
package com.hs.adx.mraid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;

/**
 * The playable web view of the next interstitial, made ahead of the show (rewarded ads have their
 * own in {@link RewardWebViewPreloader}).
 */
public class InterWebViewPreloader {
    private static final String TAG = "InterWebViewPreloader";

    /**
     * Shared across calls: a later preload reuses the same view and registers the new ad's bridge
     * on it.
     */
    private static MraidWebView sPreloadWebView;

    public static void preloadInterWebview(final Context context, final AdData adData, boolean isFirst) {
        if (adData == null) {
            return;
        }
        // The work is posted to the main thread even when the caller is on a background thread, so
        // the getter may return null until it has run.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (sPreloadWebView == null) {
                    // Uses the application context so that the cached view does not hold on to an
                    // activity.
                    sPreloadWebView = new MraidWebView(context.getApplicationContext());
                }
                sPreloadWebView.setVisibility(View.INVISIBLE);
                sPreloadWebView.registerJSBridge(adData);
            } catch (Exception e) {
                Logger.w(TAG, "preload failed: " + e.getMessage());
            }
        });
    }

    public static MraidWebView getPreloadWebView() {
        return sPreloadWebView;
    }

    public static void destroy() {
        if (sPreloadWebView != null) {
            sPreloadWebView.destroy();
            sPreloadWebView = null;
        }
    }
}

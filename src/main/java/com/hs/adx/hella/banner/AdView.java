package com.hs.adx.hella.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.banner.factory.BannerMediaVideoView;
import com.hs.adx.utils.log.Logger;

/**
 * Container for one banner. The loader adds the rendered ad into it, and every listener callback
 * passes it back. destroy() only releases the WebView and video children it finds; it does not
 * remove views.
 */
public class AdView extends FrameLayout {

    public interface BannerAdListener {
        /**
         * This method is invoked when the banner ad has been loaded.
         *
         * @param adView The view that was loaded
         */
        void onBannerLoaded(AdView adView);

        /**
         * This method is called when the banner ad has failed to load.
         *
         * @param adView  The view that failed to load.
         * @param adError The {@link AdError} that describes the error condition.
         */
        void onBannerFailed(AdView adView, AdError adError);

        /**
         * This method is called when the ad is counted as an impression.
         *
         * @param adView The view that was visible on the screen.
         */
        void onImpression(AdView adView);

        /**
         * This method is called when the user clicked the banner ad.
         *
         * @param adView The view that was loaded
         */
        void onBannerClicked(AdView adView);

        /**
         * This method is called when the user closed the banner ad.
         *
         * @param adView The view that was loaded
         */
        void onBannerClosed(AdView adView);
    }

    public AdView(@NonNull Context context) {
        super(context);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clean up and destroy all views and resources to prevent memory leaks and crashes.
     * Should be called when the banner is no longer needed.
     * <p>
     * This method uniformly handles the destruction of:
     * - WebView: Stops loading, clears cache and history, destroys the view
     * - BannerMediaVideoView: Calls its custom destroy method
     * - ViewGroup: Recursively destroys its children
     */
    public void destroy() {
        // destroyChildView already catches its own failures, so this catch only sees errors from
        // the loop itself.
        try {
            // Find all views in the container and destroy them
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                destroyChildView(child);
            }
        } catch (Exception e) {
            Logger.w("AdView", "destroy failed: " + e.getMessage());
        }
    }

    /**
     * Recursively destroy the child view
     */
    private void destroyChildView(View child) {
        if (child == null) {
            return;
        }

        try {
            String className = child.getClass().getSimpleName();

            // WebView is itself a ViewGroup, so this check must come before the ViewGroup branch.
            // Otherwise its children would be walked and the WebView never destroyed.
            if (child instanceof WebView) {
                // Directly destroy WebView
                WebView webView = (WebView) child;
                // Stop loading and clear state first. destroy() must be the last call, because the
                // WebView cannot be used after it.
                webView.stopLoading();
                webView.clearCache(true);
                webView.clearHistory();
                webView.destroy();
                Logger.d("AdView", "WebView destroyed: " + className);
            } else if (child instanceof BannerMediaVideoView) {
                // Directly destroy BannerMediaVideoView
                try {
                    ((BannerMediaVideoView) child).destroy();
                    Logger.d("AdView", "BannerMediaVideoView destroyed");
                } catch (Exception e) {
                    Logger.w("AdView", "Failed to destroy BannerMediaVideoView: " + e.getMessage());
                }
            } else if (child instanceof ViewGroup) {
                // Recursively process sub-views of the ViewGroup
                ViewGroup viewGroup = (ViewGroup) child;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    destroyChildView(viewGroup.getChildAt(i));
                }
                Logger.d("AdView", "ViewGroup children destroyed: " + className);
            }

        } catch (Exception e) {
            Logger.w("AdView", "destroyChildView failed for " + child.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }
}

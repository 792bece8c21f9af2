// Stand-in for the AppLovin MAX banner/MREC view (an ad service that can't run here): a
// FrameLayout whose loads (and timed refreshes) report loaded and revenue paid on the main looper.
package com.applovin.mediation.ads;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private static final int DEFAULT_REFRESH_SECONDS = 10;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private boolean destroyed;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
            AdService.MAIN.postDelayed(this, refreshMillis());
        }
    };

    public MaxAdView(String adUnitId) {
        this(adUnitId, MaxAdFormat.BANNER, ActivityThread.currentApplication());
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    /**
     * Local extras are stored but never read in this stub. The MAX SDK passes them on to network
     * adapters.
     */
    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    /** A filled banner shows at once, so its revenue is paid right after it loads. */
    public void loadAd() {
        if (destroyed) {
            return;
        }
        // A load here starts no refresh timer; only startAutoRefresh does. The MAX SDK refreshes a
        // loaded banner on its own by default.
        AdService.request(adUnitId, format, new HashMap<>(extraParameters), this::onLoaded, error -> {
            if (!destroyed && listener != null) {
                listener.onAdLoadFailed(adUnitId, error);
            }
        });
    }

    private void onLoaded(MaxAd ad) {
        if (destroyed) {
            return;
        }
        if (getChildCount() == 0) {
            // a plain placeholder for the ad's creative, so that a filled banner shows
            TextView creative = new TextView(getContext());
            creative.setText("Ad");
            creative.setTextColor(Color.WHITE);
            creative.setGravity(Gravity.CENTER);
            creative.setBackgroundColor(0xFF2E6FD8);
            addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
        if (reviewListener != null) {
            reviewListener.onCreativeIdGenerated(ad.getAdReviewCreativeId(), ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    /** Loads again every "ad_refresh_seconds" (10 by default) until stopped or destroyed. */
    public void startAutoRefresh() {
        AdService.MAIN.removeCallbacks(refresh);
        if (!destroyed) {
            AdService.MAIN.postDelayed(refresh, refreshMillis());
        }
    }

    public void stopAutoRefresh() {
        AdService.MAIN.removeCallbacks(refresh);
    }

    public void destroy() {
        destroyed = true;
        stopAutoRefresh();
        listener = null;
        revenueListener = null;
        reviewListener = null;
    }

    private long refreshMillis() {
        try {
            int seconds = Integer.parseInt(extraParameters.get("ad_refresh_seconds"));
            return (seconds > 0 ? seconds : DEFAULT_REFRESH_SECONDS) * 1000L;
        } catch (NumberFormatException e) {
            return DEFAULT_REFRESH_SECONDS * 1000L;
        }
    }
}

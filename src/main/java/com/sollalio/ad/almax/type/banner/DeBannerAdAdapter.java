/*
 * Keeps one MAX banner view per process in a lazily created singleton. show() builds the view,
 * pins it to the top or bottom of the activity content, sends MAX events to the current banner
 * listener and paid impressions to the init listener, and then starts loading with auto refresh.
 * Later calls change visibility, refresh and extra parameters only on the live view, and hidden()
 * tears it down so that the next show() starts again. Price corridor values are kept in fields, so
 * they survive a teardown and are applied to the next view.
 */
package com.sollalio.ad.almax.type.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.StrAdInitStatusListener;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;

/**
 * The MAX banner of the app: one 320x50 view per process over the activity's content, from the
 * first show() until hidden() destroys it. Every paid impression reaches the init listener's
 * adRevenue.
 */
public class DeBannerAdAdapter {

    /**
     * The JVM initialises this holder class on the first getInstance call, so the instance is
     * created lazily and only once, without explicit locking.
     */
    public static class SingletonHolder {
        private static final DeBannerAdAdapter instance = new DeBannerAdAdapter();

        private SingletonHolder() {
        }
    }

    private DeBannerAdAdapter() {
    }

    public static DeBannerAdAdapter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Null before the first show and after hidden; every other method checks it and does nothing
     * while it is null.
     */
    private MaxAdView adView;
    /**
     * Both listener fields are replaced on each show, even when the view already exists, and the
     * callbacks read these fields at event time, so events from an existing view reach the latest
     * listeners.
     */
    private StrAdInitStatusListener mInitStatusListener;
    private AlBannerAdListener mBannerAdListener;
    /**
     * -1 marks a side that was never set; applyPriceCorridors sends only values above 0.
     */
    private double corridorFloor = -1;
    private double corridorCeiling = -1;

    public View getAdView() {
        return adView;
    }

    /**
     * A view that already exists is made visible again and its refresh restarted; no new one is
     * loaded.
     */
    public void show(Activity activity, WAdConfig adConfig, AlBannerAdListener listener, StrAdInitStatusListener initStatusListener) {
        mInitStatusListener = initStatusListener;
        mBannerAdListener = listener;
        if (adView != null) {
            // A view that is already visible is left alone, so a repeated show does not restart
            // its refresh.
            if (adView.getVisibility() != View.VISIBLE) {
                adView.setVisibility(View.VISIBLE);
                adView.startAutoRefresh();
            }
            return;
        }
        adView = new MaxAdView(adConfig.banner.adUnitId, MaxAdFormat.BANNER, activity);
        // 320x50 dp is converted to pixels for the current density; at density 3 this gives
        // 960x150 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                AppLovinSdkUtils.dpToPx(activity, 320), AppLovinSdkUtils.dpToPx(activity, 50));
        // banner.space is already in pixels.
        if (adConfig.banner.location == WAdConfig.Banner.Location.Bottom) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = adConfig.banner.space;
        } else {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = adConfig.banner.space;
        }
        // Zero or a negative value leaves the SDK's own refresh interval in place.
        if (adConfig.banner.refreshSeconds > 0) {
            adView.setExtraParameter("ad_refresh_seconds", String.valueOf(adConfig.banner.refreshSeconds));
        }
        // This runs before loadAd, so the first request already carries any corridor stored by an
        // earlier setPriceCorridors.
        applyPriceCorridors();
        // The view is added over the activity content, and the gravity and margin set above decide
        // its edge and offset.
        activity.addContentView(adView, layoutParams);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (mBannerAdListener != null) {
                    mBannerAdListener.onAdLoaded(bannerAdInfo(maxAd));
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (mBannerAdListener != null) {
                    // The numeric MAX error code is passed on as text, with the SDK message beside
                    // it.
                    mBannerAdListener.onAdLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (mBannerAdListener != null) {
                    mBannerAdListener.onAdClicked(bannerAdInfo(maxAd));
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                if (mBannerAdListener != null) {
                    mBannerAdListener.onAdDisplayFailed(bannerAdInfo(maxAd), error.getMessage());
                }
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
                if (mBannerAdListener != null) {
                    mBannerAdListener.onAdExpanded(bannerAdInfo(maxAd));
                }
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                if (mBannerAdListener != null) {
                    mBannerAdListener.onAdCollapsed(bannerAdInfo(maxAd));
                }
            }

            // Display and hide events are not forwarded to the banner listener.
            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
            }
        });
        // Fires once for each paid impression, including those from auto refresh.
        adView.setRevenueListener(maxAd -> {
            if (mInitStatusListener != null) {
                mInitStatusListener.adRevenue(bannerAdInfo(maxAd));
            }
        });
        adView.loadAd();
        adView.startAutoRefresh();
    }

    /**
     * Builds a new WAdConfig for every event from the MAX ad's unit, network, placement and
     * revenue, then passes it to KatAdALMaxAdapter.getCreativeIdAndDspName along with the ad.
     */
    private static WAdConfig bannerAdInfo(MaxAd maxAd) {
        WAdConfig config = new WAdConfig();
        config.adType = WAdConfig.AdType.bannerAd;
        config.adUnitId = maxAd.getAdUnitId();
        config.networkName = maxAd.getNetworkName();
        config.networkPlacement = maxAd.getNetworkPlacement();
        config.adRevenue = maxAd.getRevenue();
        KatAdALMaxAdapter.getCreativeIdAndDspName(maxAd, config);
        return config;
    }

    /**
     * Does nothing when no view exists. The next show() builds, attaches and loads a new view.
     */
    public void hidden(Activity activity) {
        // Refresh is stopped and the view is detached before destroy, so no refresh runs on a
        // destroyed view and no dead view stays in the layout.
        if (adView != null) {
            adView.stopAutoRefresh();
            adView.setVisibility(View.GONE);
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Changes only visibility; unlike show, it never restarts auto refresh.
     */
    public void setVisibility(int visibility) {
        if (adView != null) {
            adView.setVisibility(visibility);
        }
    }

    /** GONE while there is no banner view. */
    public int getVisibility() {
        // For example, after hidden this returns GONE even though no view is there.
        return adView != null ? adView.getVisibility() : View.GONE;
    }

    public void startAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
        }
    }

    public void stopAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
        }
    }

    /**
     * Applies only to a live view; a value set before show is not stored, and the next view takes
     * refreshSeconds from its WAdConfig.
     */
    public void setRefreshSeconds(int seconds) {
        if (adView != null && seconds > 0) {
            adView.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
    }

    /**
     * Kept for the banner's next loads, also one shown later; only positive values are sent, so 0
     * leaves that side as it was.
     */
    public void setPriceCorridors(String adUnitId, double floor, double ceiling) {
        corridorFloor = floor;
        corridorCeiling = ceiling;
        applyPriceCorridors();
    }

    private void applyPriceCorridors() {
        // With no view, the values wait in the fields until the next show calls this.
        if (adView == null) {
            return;
        }
        // For example, a ceiling of 2.5 is sent as "2.5", while -1 or 0 sends nothing for that
        // side.
        if (corridorCeiling > 0) {
            adView.setExtraParameter("mCv4b", String.valueOf(corridorCeiling));
        }
        if (corridorFloor > 0) {
            adView.setExtraParameter("jC7Fp", String.valueOf(corridorFloor));
        }
    }
}

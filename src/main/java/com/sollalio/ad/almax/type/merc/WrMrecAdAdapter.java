/*
 * Shows one MREC ad from the AppLovin MAX SDK as a 300 by 250 dp view laid over the activity's
 * content, and later tears it down. One shared instance holds the view plus the latest config,
 * activity and init listener passed to show. hidden destroys the view and clears the field, so the
 * next show builds a fresh one. SDK callbacks on the view become new WAdConfig objects for the
 * caller's LiMrecAdListener. Clicks are also sent as an analytics event, and paid revenue goes to
 * the init listener.
 */
package com.sollalio.ad.almax.type.merc;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.StrAdInitStatusListener;
import com.sollalio.datareport.core.api.GlDataManager;
import com.sollalio.datareport.core.api.PeDataSDKEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WrMrecAdAdapter {
    /**
     * Lazy holder: the JVM builds the instance once, on the first getInstance call, with no
     * explicit locking.
     */
    public static class SingletonHolder {
        private static WrMrecAdAdapter instance = new WrMrecAdAdapter();

        private SingletonHolder() {
        }
    }

    private WrMrecAdAdapter() {

    }

    public static WrMrecAdAdapter getInstance() {
        return WrMrecAdAdapter.SingletonHolder.instance;
    }

    /**
     * Null whenever no ad view exists; show creates it and hidden destroys and clears it, so the
     * field doubles as the flag for whether a view is on screen.
     */
    private MaxAdView adView;
    private Activity mActivity = null;

    /**
     * Last config given to show. The click handler may rewrite mrecs.adUnitId in this object,
     * which matters only if the same object is passed to a later show after hidden.
     */
    private WAdConfig mAdConfig;
    /**
     * Read when revenue is paid, so revenue from an existing view reaches the listener of the most
     * recent show call, not the one that built the view.
     */
    private StrAdInitStatusListener mInitStatusListener;

    /**
     * The config, activity and init listener are stored before any early return, so later
     * callbacks read the latest arguments. If a view already exists, nothing is created or loaded.
     * A visible view is left as is. A hidden view is made visible and its auto-refresh restarted.
     */
    public void show(final Activity activity, WAdConfig adConfig, LiMrecAdListener mercAdListener, StrAdInitStatusListener initStatusListener) {

        this.mInitStatusListener = initStatusListener;
        this.mAdConfig = adConfig;
        this.mActivity = activity;

        // An existing view keeps the listener captured when it was built; a different
        // mercAdListener passed on this call is never attached to it.
        if (adView != null) {
            switch (adView.getVisibility()) {
                case View.VISIBLE:
                    return;
                case View.GONE:
                case View.INVISIBLE:
                    adView.setVisibility(View.VISIBLE);
                    adView.startAutoRefresh();
                    return;
            }
        }

        // The unit id is taken from adConfig.mrecs.
        adView = new MaxAdView(adConfig.mrecs.adUnitId, MaxAdFormat.MREC, activity);


        // 300 by 250 dp is the fixed MREC size; on a screen with density 2 this gives about 600 by
        // 500 pixels.
        int width = AppLovinSdkUtils.dpToPx(activity, 300);
        int height = AppLovinSdkUtils.dpToPx(activity, 250);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

        // Placement reuses the banner settings. Bottom anchors to the bottom edge and any other
        // location to the top, both centred horizontally. banner.space is applied as a margin in
        // pixels, since it is not converted from dp.
        if (adConfig.banner.location == WAdConfig.Banner.Location.Bottom) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = adConfig.banner.space;
        } else {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = adConfig.banner.space;
        }


        // The view is attached before loading so the ad has a parent to render in. Both listeners
        // are set before loadAd so the first load's callbacks are not lost.
        activity.addContentView(adView, layoutParams);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                // Each callback builds a new WAdConfig from the MaxAd instead of passing on the
                // caller's config, so the unit id, network and placement describe the ad actually
                // served.
                WAdConfig adConfig = new WAdConfig();
                adConfig.adType = WAdConfig.AdType.mrecsAd;
                adConfig.adUnitId = maxAd.getAdUnitId();
                adConfig.networkName = maxAd.getNetworkName();
                adConfig.networkPlacement = maxAd.getNetworkPlacement();
                mercAdListener.onAdExpanded(adConfig);
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                WAdConfig adConfig = new WAdConfig();
                adConfig.adType = WAdConfig.AdType.mrecsAd;
                adConfig.adUnitId = maxAd.getAdUnitId();
                adConfig.networkName = maxAd.getNetworkName();
                adConfig.networkPlacement = maxAd.getNetworkPlacement();
                mercAdListener.onAdCollapsed(adConfig);
            }


            @Override
            public void onAdLoaded(MaxAd maxAd) {
                WAdConfig adConfig = new WAdConfig();
                adConfig.adType = WAdConfig.AdType.mrecsAd;
                adConfig.adUnitId = maxAd.getAdUnitId();
                adConfig.networkName = maxAd.getNetworkName();
                adConfig.networkPlacement = maxAd.getNetworkPlacement();
                mercAdListener.onAdLoaded(adConfig);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                WAdConfig adConfig = new WAdConfig();
                adConfig.adType = WAdConfig.AdType.mrecsAd;
                adConfig.adUnitId = maxAd.getAdUnitId();
                adConfig.networkName = maxAd.getNetworkName();
                adConfig.networkPlacement = maxAd.getNetworkPlacement();
                mercAdListener.onAdClicked(adConfig);
                // Analytics run after the listener call; a JSONException only drops the event, and
                // the unit id switch below still runs.
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("s_moudle_version", WAdConfig.getSdkVersion());
                    properties.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Mrecs);
                    properties.put(PeDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
                    properties.put(PeDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
                    properties.put(PeDataSDKEvent.S_AD_Key_CreateId, maxAd.getCreativeId());
                    properties.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, maxAd.getAdReviewCreativeId());

                    GlDataManager.thinking.eventTracking("s_ad_click", properties);
                } catch (JSONException e) {
                }

                // After a click on an AdMob-served ad, the stored config's unit id is replaced by
                // adUnitId2 when one is set. The current view keeps its unit; the change applies
                // when a later show builds a new view from this same config.
                if (maxAd.getNetworkName().contains("AdMob") && mAdConfig.mrecs.adUnitId2 != null) {
                    mAdConfig.mrecs.adUnitId = mAdConfig.mrecs.adUnitId2;
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                // A load failure carries no MaxAd, so only the unit id and the error text reach
                // the listener.
                mercAdListener.onAdLoadFailed(adUnitId, maxError.toString());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                WAdConfig adConfig = new WAdConfig();
                adConfig.adType = WAdConfig.AdType.mrecsAd;
                adConfig.adUnitId = maxAd.getAdUnitId();
                adConfig.networkName = maxAd.getNetworkName();
                adConfig.networkPlacement = maxAd.getNetworkPlacement();
                mercAdListener.onAdDisplayFailed(adConfig, error.toString());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }
        });
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setRevenueListener(new MaxAdRevenueListener() {
                    @Override
                    public void onAdRevenuePaid(MaxAd maxAd) {
                        WAdConfig adConfig = new WAdConfig();
                        adConfig.adType = WAdConfig.AdType.bannerAd;
                        adConfig.adUnitId = maxAd.getAdUnitId();
                        adConfig.networkName = maxAd.getNetworkName();
                        adConfig.networkPlacement = maxAd.getNetworkPlacement();
                        adConfig.adRevenue = maxAd.getRevenue();

                        // The init listener gets every paid event, before any check on the revenue
                        // value.
                        mInitStatusListener.adRevenue(adConfig);

                        try {
                            //國家 及碼
                            String countryIso = "EN";
                            if (mActivity != null) {
                                countryIso = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
                            }

                            if (maxAd.getRevenue() == -1) {
                                return;
                            }

                            Map<String, Object> extra = new HashMap<>();
                            extra.put("country", countryIso);
                            extra.put("ecpm_payload", String.valueOf(maxAd.getRevenue() * 1000));
                            extra.put("ad_plan", "max");
                        } catch (Exception e2) {
                        }
                    }
                });
            }
        });

        // Loads the first ad, then lets the SDK refresh it on its own schedule until hidden stops
        // it.
        adView.loadAd();
        adView.startAutoRefresh();
    }

    /**
     * Refresh is stopped before the view is hidden, removed from its parent and destroyed. The
     * field is cleared last so the next show starts from scratch. With no view this does nothing.
     */
    public void hidden(Activity activity) {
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

}

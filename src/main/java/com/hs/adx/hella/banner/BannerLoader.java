/*
 * Turns loaded ad data into a displayed banner and forwards its lifecycle to the app's
 * BannerAdListener. When the base loader calls onAdLoaded, internalLoad asks BannerFactory for a
 * banner matching the data and hands it the shared AdView, the requested size and
 * mBannerLoaderListener. That inner listener relays success, failure, click and close. On success
 * it also attaches a visibility tracker whose visibility callback reports the impression and fires
 * the tracking and win URLs. The app listener and the ad size must be set before loading begins.
 */
package com.hs.adx.hella.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.base.AdSize;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.banner.factory.BannerFactory;
import com.hs.adx.hella.banner.factory.BaseHellaBanner;
import com.hs.adx.hella.base.BaseHandleLoader;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.helper.NotifyAdResultHelper;
import com.hs.adx.helper.TrackType;
import com.hs.adx.helper.TrackUrlsHelper;
import com.hs.adx.utils.log.Logger;

import java.util.List;

public class BannerLoader extends BaseHandleLoader {


    private static final String TAG = "Hella.BannerLoader";

    /**
     * Every callback dereferences this with no null check, so it must be set before onAdLoaded or
     * onAdLoadError can run.
     */
    private AdView.BannerAdListener mBannerAdListener;
    private AdSize mAdSize;
    private CommonVisibilityTracker mVisibilityTracker;

    public void setBannerAdListener(@NonNull AdView.BannerAdListener bannerAdListener) {
        mBannerAdListener = bannerAdListener;
    }

    /**
     * Receives events from whichever banner the factory built; each one reaches the app with
     * mAdView as the view argument, not the inner view.
     */
    private final BannerLoaderListener mBannerLoaderListener = new BannerLoaderListener() {
        @Override
        public void onAdBannerSuccess(View view) {
            Logger.d(TAG, "#onAdBannerSuccess");
            mBannerAdListener.onBannerLoaded(mAdView);
            initVisibilityTracker(view);
        }

        private void initVisibilityTracker(View view) {
            // Kept in a field so the tracker outlives this method; a later success overwrites the
            // reference.
            mVisibilityTracker =
                    new CommonVisibilityTracker(mContext, mAdView, view,
                            1, 50, 100, 100);

            mVisibilityTracker.setCommonVisibilityTrackerListener(
                    new CommonVisibilityTracker.CommonVisibilityTrackerListener() {

                        @Override
                        public void onVisibility() {
                            Logger.d(TAG, "#onVisibility show");

                            mBannerAdListener.onImpression(mAdView);

                            if (view instanceof HellaBannerView) {
                                ((HellaBannerView)view).invokeExposureChange(100);
                            }

                            // The generic impression URLs are always reported, while the ADM and
                            // BURL lists are reported only when non-empty; the win URLs are then
                            // notified with the ad's eCPM. Any exception here is swallowed, and
                            // onImpression above has already reached the app either way.
                            try {
                                AdData adData = getAdData();
                                TrackUrlsHelper.reportTrack(adData.getTrackImpUrls(), TrackType.SHOW, adData);

                                if (adData.getAdmTrackImpUrls() != null && !adData.getAdmTrackImpUrls().isEmpty()) {
                                    TrackUrlsHelper.reportTrack(adData.getAdmTrackImpUrls(), TrackType.SHOW_ADM, adData);
                                }
                                if (adData.getBurlsTrackImpUrls() != null && !adData.getBurlsTrackImpUrls().isEmpty()) {
                                    TrackUrlsHelper.reportTrack(adData.getBurlsTrackImpUrls(), TrackType.SHOW_BURL, adData);
                                }
                                List<String> winUrls = adData.getWinUrls();
                                NotifyAdResultHelper.notifyWinUrlList(adData.getEcpm(), winUrls);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onEffectiveVisibility() {
                            Logger.d(TAG, "#onEffectiveVisibility show");
                        }
                    });
        }

        @Override
        public void onAdBannerFailed(AdError adError) {
            onAdLoadError(adError);
        }

        @Override
        public void onAdBannerClicked() {
            Logger.d(TAG, "#onAdBannerClicked");
            mBannerAdListener.onBannerClicked(mAdView);
        }

        @Override
        public void onAdBannerClosed() {
            Logger.d(TAG, "#onAdBannerClosed");
            mBannerAdListener.onBannerClosed(mAdView);
        }
    };

    /**
     * Field initializers run after the superclass constructor returns, so this uses whatever
     * mContext the base class holds by then; this one AdView is the container for every banner
     * this instance loads.
     */
    private final AdView mAdView = new AdView(mContext);


    public BannerLoader(Context context, AdInfo adInfo) {
        super(context, adInfo);
    }

    @Override
    public void onAdLoaded() {
        Logger.d(TAG, "#onAdLoaded");
        AdData adData = getAdData();
        // Rendering needs both the ad data and its banner payload; if either is missing,
        // INTERNAL_ERROR is reported instead.
        if (adData != null && adData.getBannerData() != null) {
            internalLoad(adData);
        } else {
            onAdLoadError(AdError.INTERNAL_ERROR);
        }
    }

    @Override
    public void onAdLoadError(AdError error) {
        Logger.d(TAG, "#onAdLoadError:" + error.toString());
        mBannerAdListener.onBannerFailed(mAdView, error);
    }

    private void internalLoad(@NonNull AdData data) {
        // The factory picks the banner implementation from the data; null means no renderer exists
        // for this creative and is reported as UN_SUPPORT_TYPE_ERROR.
        BaseHellaBanner baseHellaBanner = BannerFactory.getInstance().getBanner(data);
        if (baseHellaBanner != null) {
            baseHellaBanner.setAdDataAndListener(data, mBannerLoaderListener);
            // Data and listener are attached before loadBanner so the banner has them when it
            // loads; the custom-banner flag is false when mAdInfo is null.
            baseHellaBanner.loadBanner(mContext, mAdSize, mAdView, mAdInfo != null && mAdInfo.isCustomBanner());
        } else {
            onAdLoadError(AdError.UN_SUPPORT_TYPE_ERROR);
        }
    }

    /**
     * Read only when internalLoad runs, so it must be set before the ad loads; otherwise null is
     * passed to loadBanner.
     */
    public void setRequestedAdSize(AdSize adSize) {
        mAdSize = adSize;
    }
}

/*
 * Loads and shows one interstitial for an ad unit, on top of the ad data the base loader fetched.
 * When the base loader calls onAdLoaded, this class picks a full-screen implementation: a factory
 * product, a multi-source web banner, or, for multi-source mixType 2, none yet, leaving the choice
 * to show. Web banner variants wait for their web view before reporting success and recording load
 * time. show builds any deferred implementation and starts FullScreenActivity with it. Every
 * outcome goes to one FullScreenAdListener, which the load callbacks dereference directly, so it
 * must be set before loading.
 */
package com.hs.adx.hella.interstitial;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.activity.FullScreenActivity;
import com.hs.adx.hella.base.BaseHandleLoader;
import com.hs.adx.hella.fullscreen.AbsBaseFullScreenAd;
import com.hs.adx.hella.fullscreen.DoubleVideoFullScreenAd;
import com.hs.adx.hella.fullscreen.FullScreenAdFactory;
import com.hs.adx.hella.fullscreen.FullScreenAdListener;
import com.hs.adx.hella.fullscreen.MultiWebBannerFullScreenAd;
import com.hs.adx.hella.fullscreen.WebBannerFullScreenAd;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.helper.TrackerRemedyHelper;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.VastVideoConfig;

import java.util.List;

public class InterstitialLoader extends BaseHandleLoader {

    private static final String TAG = "Hella.InterstitialLoader";
    /**
     * The implementation handed to FullScreenActivity. It is null until a load picks one, and it
     * stays null for multi-source mixType 2 so that show builds it from the ad list.
     */
    private AbsBaseFullScreenAd mBaseInterstitial;
    /**
     * Set by setInterstitialAdListener; every load and show result is delivered here.
     */
    private FullScreenAdListener mAdListener;

    public InterstitialLoader(@NonNull Context context, AdInfo adInfo) {
        super(context, adInfo);
    }

    public void setInterstitialAdListener(@NonNull FullScreenAdListener adListener) {
        this.mAdListener = adListener;
    }

    @Override
    public void onAdLoaded() {
        TrackerRemedyHelper.reportOfflineTracker(mContext, false, 3);
        // Taken before any web view load so the statistics calls can report the elapsed
        // milliseconds.
        final long startTime = System.currentTimeMillis();
        if (isMultiSourceFullScreen) {
            // mixType 2 reports loaded at once with no implementation; show later chooses between
            // the double and single video paths.
            if (mixType == 2) {
                mBaseInterstitial = null;
                onInterstitialLoaded();
            } else {
                MultiWebBannerFullScreenAd multiWebAd = new MultiWebBannerFullScreenAd();
                mBaseInterstitial = multiWebAd;
                // Multi-source web banners receive the whole ad list rather than a single AdData.
                multiWebAd.setAdDataListAndListener(getAdDataList(), mAdListener);
                mBaseInterstitial.setAdFormat(AdFormat.INTERSTITIAL);
                ((MultiWebBannerFullScreenAd) mBaseInterstitial).loadWebFullScreenAd(getContext(), new MultiWebBannerFullScreenAd.WebViewLoadListener() {
                    @Override
                    public void onWebViewLoaded() {
                        // Success is reported only after the web view finishes loading. The load
                        // time is then recorded with status 1 and error code 0; for example, a
                        // start at 1000 ms and a callback at 1250 ms records 250.
                        onInterstitialLoaded();
                        //统计广告的下载时长
                        statsAdSourceLoadResult(1, 0, startTime);
                    }

                    @Override
                    public void onWebViewFailed(AdError errorCode) {
                        // Reports the web view's own error, then records status 0 with error code
                        // 3 using the same start time.
                        onAdLoadError(errorCode);
                        //统计广告下载失败结果
                        statsAdSourceLoadResult(0, 3, startTime);
                    }
                });
            }
        } else {
            AdData adData = getAdData();
            // The factory picks the implementation from the ad data. A null result means the type
            // is not supported, and the load fails with that error.
            mBaseInterstitial = FullScreenAdFactory.getInstance().getFullScreenAd(adData);
            if(mBaseInterstitial == null) {
                onAdLoadError(AdError.UN_SUPPORT_TYPE_ERROR);
                return;
            }
            mBaseInterstitial.setAdDataAndListener(adData, mAdListener);
            mBaseInterstitial.setAdFormat(AdFormat.INTERSTITIAL);
            // Offline ads count as loaded even when isAdReady is false; any other ad that is not
            // ready fails with code 1001.
            if (getAdData().isOfflineAd() || isAdReady()) {
                // Web banner ads need their web view loaded before success is reported; other
                // types are reported loaded right away.
                if(mBaseInterstitial instanceof WebBannerFullScreenAd) {
                    ((WebBannerFullScreenAd) mBaseInterstitial).loadWebFullScreenAd(getContext(), new WebBannerFullScreenAd.WebViewLoadListener() {
                        @Override
                        public void onWebViewLoaded() {
                            onInterstitialLoaded();
                            //统计广告的下载时长
                            statsAdSourceLoadResult(1, 0, startTime);
                        }

                        @Override
                        public void onWebViewFailed(AdError errorCode) {
                            onAdLoadError(errorCode);
                            //统计广告下载失败结果
                            statsAdSourceLoadResult(0, 3, startTime);
                        }
                    });
                } else {
                    onInterstitialLoaded();
                }
            } else {
                onAdLoadError(new AdError(1001, "No Ad return"));
            }
        }
    }

    /**
     * 统计广告下载的结果
     */
    private void statsAdSourceLoadResult(int resultStatus, int resultErrorCode, long startTime) {
        // The elapsed time is computed here at callback time and cast to int milliseconds.
        AdFunnelStats.collectAdSourceLoadResult(getAdData(), resultStatus, resultErrorCode, (int) (System.currentTimeMillis() - startTime), 0d, 0d);
    }

    private void onInterstitialLoaded() {
        mAdListener.onFullScreenAdLoaded();
        Logger.d(TAG, "Interstitial ad loaded.");
    }

    @Override
    public void onAdLoadError(AdError adError) {
        // Both the base loader's failures and the local failures in onAdLoaded end up here.
        mAdListener.onFullScreenAdFailed(adError);
    }

    /**
     * Failures here go to onFullScreenAdShowError.
     */
    public void show() {
        // Without a context nothing can be launched, so show reports error 2001 and stops.
        if (mContext == null) {
            mAdListener.onFullScreenAdShowError(new AdError(2001, "context is null"));
            Logger.w(TAG, "context is null.");
            return;
        }
        // Builds the implementation now when none was set at load time.
        if (mBaseInterstitial == null) {
            if (isMultiSourceFullScreen && mixType == 2) {
                List<AdData> mAdDataList = getAdDataList();
                // A two-entry list plays as a double video only when the second entry's disk media
                // file URL is non-empty. For example, if the second entry has no disk URL, only
                // the first entry is shown as a single video.
                if (mAdDataList != null && mAdDataList.size() == 2) {
                    VastVideoConfig vastVideoConfig = (VastVideoConfig) mAdDataList.get(1).getVastVideoConfig();
                    if (vastVideoConfig != null && !TextUtils.isEmpty(vastVideoConfig.getDiskMediaFileUrl())) {
                        initDoubleVideoType(mAdDataList);
                    } else {
                        initSingleVideoType(getAdDataList().get(0));
                    }
                } else if (mAdDataList != null && !mAdDataList.isEmpty()) {
                    initSingleVideoType(mAdDataList.get(0));
                } else {
                    // There is no return here; mBaseInterstitial stays null, so the check after
                    // the branch stops show.
                    mAdListener.onFullScreenAdShowError(new AdError(2001, "no ad to show"));
                }
            } else {
                initSingleVideoType(getAdDataList().get(0));
            }
            // Any failed build has already reported its own error, so show just stops.
            if (mBaseInterstitial == null) {
                return;
            }
        }
        try {
            FullScreenActivity.startFullScreenActivity(mContext, mBaseInterstitial);
            Logger.d(TAG, "ad interstitial find type and show");
        } catch (ActivityNotFoundException anfe) {
            mAdListener.onFullScreenAdShowError(new AdError(2001,
                    "Activity not found - did you declare it in AndroidManifest.xml?"));
            Logger.w(TAG, "Activity not found - did you declare it in AndroidManifest.xml?");
        } catch (Exception e) {
            mAdListener.onFullScreenAdShowError(new AdError(2001,
                    e.getMessage()));
            Logger.w(TAG, "Open interstitial activity error : " + e.getMessage());
        }
    }

    private void initDoubleVideoType(List<AdData> mAdDataList) {
        DoubleVideoFullScreenAd doubleVideoAd = new DoubleVideoFullScreenAd();
        mBaseInterstitial = doubleVideoAd;
        // The whole two-entry list goes to a single DoubleVideoFullScreenAd.
        doubleVideoAd.setAdDataListAndListener(mAdDataList, mAdListener);
        mBaseInterstitial.setAdFormat(AdFormat.INTERSTITIAL);
    }

    private void initSingleVideoType(AdData adData) {
        mBaseInterstitial = FullScreenAdFactory.getInstance().getFullScreenAd(adData);
        if (mBaseInterstitial == null) {
            mAdListener.onFullScreenAdShowError(AdError.UN_SUPPORT_TYPE_ERROR);
            return;
        }
        // The implementation is chosen from the adData argument but bound to the loader's
        // getAdData() result.
        mBaseInterstitial.setAdDataAndListener(getAdData(), mAdListener);
        mBaseInterstitial.setAdFormat(AdFormat.INTERSTITIAL);
    }
}

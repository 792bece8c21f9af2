/*
 * Shows a stored offline or embedded cross-promotion ad in a full-screen activity and relays its
 * events to the caller's listener. It first checks that the AdData qualifies. It then stamps the
 * ecpm on the data, records a start-show funnel event and asks FullScreenAdFactory for a matching
 * full-screen ad. A listener that forwards each event is attached, and the activity is launched.
 * After that, the show is counted in the embedded or the regular offline store. A static flag
 * records whether a reward fired, and its value is handed to onAdClosed.
 */
package com.hs.adx.helper;

import android.content.Context;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.activity.FullScreenActivity;
import com.hs.adx.hella.fullscreen.AbsBaseFullScreenAd;
import com.hs.adx.hella.fullscreen.FullScreenAdFactory;
import com.hs.adx.hella.fullscreen.FullScreenAdListener;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.log.Logger;

/**
 * Description : OfflineAdShowHelper
 * PackageName : com.hs.adx.helper
 */
public class OfflineAdShowHelper {
    private static final String TAG = "OfflineAdShowHelper";
    /**
     * Static, so one value is shared by every show. Each call to showOfflineFullScreenAd resets it
     * to false, and onFullScreenAdRewarded sets it to true.
     */
    private static boolean mRewardedAdHasComplete;

    public static void showOfflineFullScreenAd(Context context, final AdData data, double ecpm,
                                               AdFormat adFormat, final IAdListener.AdActionListener adActionListener) {

        try {
            mRewardedAdHasComplete = false;
            // The data passes only if it is non-null, is a cross ad, and is either an offline ad
            // or an embedded cross ad. Anything else reports DIS_CONDITION_ERROR and stops.
            if (data == null || !data.isCrossAd() || !(data.isOfflineAd() || data.isEmbeddedCrossAd())) {
                Logger.d(TAG, "ad show error for adData is null");
                adActionListener.onAdImpressionError(AdError.DIS_CONDITION_ERROR);
                return;
            }
            // The ecpm is stored on the data before stats are collected and before the data is
            // handed to the full-screen ad.
            data.setCrossAdEcpm(ecpm);
            AdFunnelStats.collectAdStartShow(data);
            try {
                // A null result means the factory has no full-screen type for this data, which is
                // reported as UN_SUPPORT_TYPE_ERROR.
                AbsBaseFullScreenAd fullScreenAd = FullScreenAdFactory.getInstance().getFullScreenAd(data);
                if (fullScreenAd == null) {
                    adActionListener.onAdImpressionError(AdError.UN_SUPPORT_TYPE_ERROR);
                    return;
                }
                fullScreenAd.setAdDataAndListener(data, new FullScreenAdListener() {
                    @Override
                    public void onFullScreenAdLoaded() {
                    }

                    @Override
                    public void onFullScreenAdFailed(AdError error) {
                    }

                    @Override
                    public void onFullScreenAdShow(AdData data) {
                        adActionListener.onAdImpression(data);
                    }

                    @Override
                    public void onFullScreenAdShowError(AdError error) {
                        adActionListener.onAdImpressionError(error);
                    }

                    @Override
                    public void onFullScreenAdClicked(AdData data) {
                        adActionListener.onAdClicked(data);
                    }

                    @Override
                    public void onFullScreenAdDismiss(AdData data) {
                        // Reports true only if onFullScreenAdRewarded ran after this call's reset.
                        adActionListener.onAdClosed(mRewardedAdHasComplete, data);
                    }

                    @Override
                    public void onFullScreenAdRewarded(AdData data) {
                        // The flag is set before onAdRewarded is forwarded, so a later dismiss
                        // reports the reward as complete.
                        mRewardedAdHasComplete = true;
                        adActionListener.onAdRewarded(data);
                    }

                    @Override
                    public void onFullScreenAdRevenue(AdData adData) {
                        adActionListener.onAdRevenue(adData);
                    }
                });
                fullScreenAd.setAdFormat(adFormat);
                // The activity is started only after the listener and the format are set on the ad
                // object it is given.
                FullScreenActivity.startFullScreenActivity(context, fullScreenAd);
                // Embedded cross ads update their show count in EmbeddedOfflineSaveHelper; all
                // other qualifying ads use OfflineSaveHelper. This runs right after the start
                // call, not when an impression is confirmed.
                if(data.isEmbeddedCrossAd()) {
                    EmbeddedOfflineSaveHelper.saveShowOfflineAd(data);
                }
                else {
                    OfflineSaveHelper.saveShowOfflineAd(data);
                }

                Logger.d(TAG, "ad full screen find type and show");
            } catch (Exception e) {
                // Failures in ad creation, setup, launch or show counting are reported as error
                // code 2001 carrying the exception message.
                adActionListener.onAdImpressionError(new AdError(2001, e.getMessage()));
                Logger.w(TAG, "Open full screen activity error : " +  e.getMessage());
            }
        } catch (Exception e) {
            // Exceptions thrown before the inner try, such as from the ecpm update or the funnel
            // stats, are reported as NO_FILL.
            adActionListener.onAdImpressionError(AdError.NO_FILL);
        }
    }
}

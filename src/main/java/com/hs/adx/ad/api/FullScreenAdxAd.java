/*
 * Shows an already loaded full-screen ad and reports every failure to the action listener as an
 * error code instead of throwing. The normal and cross paths read the ad data from the loaded ad
 * and share showFullScreenAd. That method queues a start-show funnel stat, then shows the loaded
 * ad only when it is a valid FullScreenAdWrapper. The offline path instead passes the caller's ad
 * data and ecpm to OfflineAdShowHelper.
 */
package com.hs.adx.ad.api;

import com.hs.adx.ad.base.FullScreenAdWrapper;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.base.BaseHellaAd;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.helper.NotifyAdResultHelper;
import com.hs.adx.helper.OfflineAdShowHelper;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;

import java.util.List;

public abstract class FullScreenAdxAd extends HSAdxAd {
    public FullScreenAdxAd(String adUnitId) {
        super(adUnitId);
    }

    public FullScreenAdxAd(String adUnitId, String adType, boolean isSingleAd, Object networkAd) {
        super(adUnitId, adType, isSingleAd, networkAd);
    }

    @Override
    public void showWithFrom(String adFrom){
        IAdListener.AdActionListener adActionListener = getAdActionListener();
        AdData adData;
        // If the cast or data read fails, NO_FILL is reported and the method returns before any
        // win notification; showFullScreenAd catches its own errors, so they don't reach this
        // handler.
        try {
            BaseHellaAd baseHellaAd = (BaseHellaAd) mLoadedAd.getHsAd();
            adData = baseHellaAd.getAdData();
            showFullScreenAd(adData, adActionListener);
        } catch (Exception e) {
            adActionListener.onAdImpressionError(AdError.NO_FILL);
            return;
        }
        // Win URLs are sent only when adFrom is "custom", and errors here are swallowed so the
        // show already under way is left alone.
        try {
            if ("custom".equals(adFrom)) {
                List<String> winUrls = adData.getWinUrls();
                NotifyAdResultHelper.notifyWinUrlList(adData.getEcpm(), winUrls);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showOfflineCrossAd(double crossEcpm,AdData crossAdData){
        IAdListener.AdActionListener adActionListener = getAdActionListener();
        OfflineAdShowHelper.showOfflineFullScreenAd(mContext, crossAdData, crossEcpm, getAdFormat(), adActionListener);
    }

    @Override
    public void showCrossAd(double ecpm){
        IAdListener.AdActionListener adActionListener = getAdActionListener();
        try{
            BaseHellaAd baseHellaAd = (BaseHellaAd) mLoadedAd.getHsAd();
            AdData adData = baseHellaAd.getAdData();
            // Data not marked as a cross ad gets DIS_CONDITION_ERROR; otherwise the cross ecpm is
            // stored on the data before it is shown.
            if(adData.isCrossAd()) {
                adData.setCrossAdEcpm(ecpm);
                showFullScreenAd(adData, adActionListener);
            }else{
                adActionListener.onAdImpressionError(AdError.DIS_CONDITION_ERROR);
            }
        }catch (Exception e){
            adActionListener.onAdImpressionError(AdError.NO_FILL);
        }
    }

    private void showFullScreenAd(AdData adData,IAdListener.AdActionListener adActionListener){
        try {
            TaskHelper.getInstance().run(new Task() {
                @Override
                public void execute() {
                    AdFunnelStats.collectAdStartShow(adData);
                }
            });
            // The listener is set before show() so the wrapper's callbacks reach it; an invalid or
            // non-full-screen wrapper gives NO_FILL.
            if (mLoadedAd instanceof FullScreenAdWrapper && mLoadedAd.isValid()) {
                mLoadedAd.setAdActionListener(adActionListener);
                ((FullScreenAdWrapper) mLoadedAd).show();
            } else {
                adActionListener.onAdImpressionError(AdError.NO_FILL);
            }
        } catch (Exception e) {
            adActionListener.onAdImpressionError(AdError.NO_FILL);
        }
    }

}

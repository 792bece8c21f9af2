/*
 * Interstitial version of DefaultAdTypeAdapter. It fixes the format and leaves the load and show
 * hooks empty for channel subclasses. On close it resets state and, if isAdCloseAutoLoad allows,
 * reports and starts the next load for the same unit id and listener.
 */
package com.calvadex.ad.channels.base;

import android.app.Activity;

import com.calvadex.ad.channels.common.ReportHelper;

public abstract class DefaultIntersAdTypeAdapter extends DefaultAdTypeAdapter {

    /**
     * 外部监听
     */
    protected IIntersAdInteractionListener mShowActionListener;

    public DefaultIntersAdTypeAdapter(ChannelAdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public AdFormatType getFormatType() {
        return AdFormatType.interstitialAd;
    }

    @Override
    public void _loadAd(String adUnitId, IAdLoadListener localInterstitialAdLoadLister) {

    }

    @Override
    public void _showInter(Activity activity, String scene, ChannelAdConfig wAdDispatchConfig, IIntersAdInteractionListener wAdInteractionListener) {

    }

    @Override
    public void _showReward(Activity activity, String scene, ChannelAdConfig wAdDispatchConfig, IRewardedAdInteractionListener wAdInteractionListener) {

    }

    @Override
    public void OnAdClose() {
        resetAfterClose();

        //关闭后按需自动加载下一条
        if (isAdCloseAutoLoad()) {
            //请求插屏广告加载统计上报
            ReportHelper.requestChannelAdLoadActionTrack(getAdChannelType(), getFormatType(), adUnitId);
            // Goes through loadInters, so the retry counter starts at 0 and the reload is skipped
            // if an ad is still valid or loading.
            loadInters(adUnitId, mAdLoadLister);
        }
    }

}

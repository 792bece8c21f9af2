/*
 * Rewarded version of DefaultAdTypeAdapter. It fixes the format and leaves the load and show hooks
 * empty for channel subclasses. On close it resets state and, if isAdCloseAutoLoad allows, reports
 * and starts the next rewarded load for the same unit id and listener.
 */
package com.calvadex.ad.channels.base;

import android.app.Activity;

import com.calvadex.ad.channels.common.ReportHelper;

public abstract class DefaultRewardedAdTypeAdapter extends DefaultAdTypeAdapter {

    protected IRewardedAdInteractionListener mShowRewardListener;

    /**
     * 奖励广告是否获取成功
     */
    protected boolean isEarned = false;

    public DefaultRewardedAdTypeAdapter(ChannelAdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public AdFormatType getFormatType() {
        return AdFormatType.rewardAd;
    }

    @Override
    public void _showInter(Activity activity, String scene, ChannelAdConfig wAdDispatchConfig, IIntersAdInteractionListener wAdInteractionListener) {

    }

    @Override
    public void _showReward(Activity activity, String scene, ChannelAdConfig wAdDispatchConfig, IRewardedAdInteractionListener wAdInteractionListener) {

    }

    @Override
    public void _loadAd(String adUnitId, IAdLoadListener localRewardedAdLoadLister) {

    }

    @Override
    public void OnAdClose() {
        resetAfterClose();

        //关闭后按需自动加载下一条
        if (isAdCloseAutoLoad()) {
            //请求奖励广告加载统计上报
            ReportHelper.requestChannelAdLoadActionTrack(getAdChannelType(), getFormatType(), adUnitId);
            // Goes through loadReward, so the retry counter starts at 0 and the reload is skipped
            // if an ad is still valid or loading.
            loadReward(adUnitId, mAdLoadLister);
        }
    }

}

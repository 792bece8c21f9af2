package com.calvadex.ad.channels.base;

/**
 * Every rewarded callback is empty. onUserEarnedRewardFail gets no config, and onAdDismissed
 * reports whether the view counted as valid.
 */
public class ChannelRewardedAdInteractionListener implements IRewardedAdInteractionListener {
    @Override
    public void onAdRevenue(ChannelAdConfig channelAdConfig) {
        //Override this method in solve business
    }

    @Override
    public void onUserEarnedReward(ChannelAdConfig wAdConfig) {
        //Override this method in solve business
    }

    @Override
    public void onAdShowed(ChannelAdConfig wAdConfig) {
        //Override this method in solve business
    }

    @Override
    public void onAdClicked(ChannelAdConfig wAdConfig) {
        //Override this method in solve business
    }

    @Override
    public void onAdDismissed(ChannelAdConfig wAdConfig, boolean isValid) {
        //Override this method in solve business
    }

    @Override
    public void onAdShowFailed(ChannelAdConfig wAdConfig, int errorCode, String errorMsg) {
        //Override this method in solve business
    }

    @Override
    public void onUserEarnedRewardFail(int errorCode, String errorMsg) {
        //Override this method in solve business
    }
}

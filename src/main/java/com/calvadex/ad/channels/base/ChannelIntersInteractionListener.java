package com.calvadex.ad.channels.base;

/**
 * Every inters callback is empty, so a subclass can override only the events it handles.
 */
public class ChannelIntersInteractionListener implements IIntersAdInteractionListener {
    @Override
    public void onAdShowed(ChannelAdConfig wAdConfig) {
        //Override this method in solve business
    }

    @Override
    public void onAdRevenue(ChannelAdConfig channelAdConfig) {
        //Override this method in solve business
    }

    @Override
    public void onAdClicked(ChannelAdConfig wAdConfig) {
        //Override this method in solve business
    }

    @Override
    public void onAdDismissed(ChannelAdConfig wAdConfig) {
        //Override this method in solve business
    }

    @Override
    public void onAdShowFailed(ChannelAdConfig wAdConfig, int errorCode, String errorMsg) {
        //Override this method in solve business
    }
}

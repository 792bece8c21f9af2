package com.calvadex.ad.channels.base;

/**
 * No-op base class, so subclasses override only the callbacks they need.
 */
public class ChannelAdLoadListener implements IAdLoadListener {
    @Override
    public void onAdLoaded(ChannelAdConfig wAdConfig) {
        //Override this method in solve business
    }

    @Override
    public void onError(ChannelAdConfig wAdConfig, String adUnitId, boolean isCanTry, int errorCode, String errorMsg) {
        //Override this method in solve business
    }
}

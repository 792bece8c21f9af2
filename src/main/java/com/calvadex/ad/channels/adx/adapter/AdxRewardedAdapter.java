package com.calvadex.ad.channels.adx.adapter;

import android.app.Activity;

import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultRewardedAdTypeAdapter;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.base.IRewardedAdInteractionListener;

/**
 * Rewarded adapter for the adx channel; the base channel keeps one instance per adUnitId.
 */
public class AdxRewardedAdapter extends DefaultRewardedAdTypeAdapter {

    public AdxRewardedAdapter(ChannelAdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void _loadAd(String adUnitId, IAdLoadListener adLoadListener) {

    }

    /**
     * Reports the inherited ecpm field as it stands.
     */
    @Override
    public double getEcpm() {
        return ecpm;
    }

    @Override
    public AdChannelType getAdChannelType() {
        return null;
    }

    @Override
    public boolean hasChannelAd() {
        return false;
    }

    @Override
    public void _showReward(Activity activity, String posId, ChannelAdConfig wAdConfig, IRewardedAdInteractionListener rewardedAdInteractionListener) {

    }

}

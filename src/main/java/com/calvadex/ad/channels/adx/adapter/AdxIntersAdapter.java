package com.calvadex.ad.channels.adx.adapter;

import android.app.Activity;

import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultIntersAdTypeAdapter;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.base.IIntersAdInteractionListener;

/**
 * Interstitial adapter for the adx channel; the base channel keeps one instance per adUnitId.
 */
public class AdxIntersAdapter extends DefaultIntersAdTypeAdapter {


    public AdxIntersAdapter(ChannelAdConfig adConfig) {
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
    public boolean hasChannelAd() {
        return false;
    }

    @Override
    public AdChannelType getAdChannelType() {
        return null;
    }

    @Override
    public boolean isAdCloseAutoLoad() {
        return true;
    }

    @Override
    public void _showInter(Activity activity, String posId, ChannelAdConfig wAdConfig, IIntersAdInteractionListener intersAdInteractionListener) {

    }

    /**
     * Returning true lets any activity pass the pre-show check.
     */
    @Override
    public boolean checkActivityValidBeforeShow(Activity activity) {
        return true;
    }

}

/*
 * Wraps the ADX SDK interstitial for one ad unit. _loadAd builds or reuses the SDK object and
 * keeps the eCPM its load listener reports. hasChannelAd asks the SDK whether an ad is ready.
 * _showInter attaches a close-forwarding action listener and then shows. That one stored eCPM
 * backs both getEcpm and the revenue in every config built here.
 */
package com.calvadex.ad.channels.adx.adapter;

import android.app.Activity;

import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultIntersAdTypeAdapter;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.base.IIntersAdInteractionListener;
import com.hs.adx.ad.api.HSAdxInterstitial;
import com.hs.adx.api.HellaAd;

/**
 * Interstitial adapter for the adx channel: the ADX SDK's interstitial of the unit; the base channel
 * keeps one instance per adUnitId.
 */
public class AdxIntersAdapter extends DefaultIntersAdTypeAdapter {
    /**
     * Created on the first load and kept for later reloads. While it is null, hasChannelAd reports
     * false.
     */
    private HSAdxInterstitial mInterstitial;

    public AdxIntersAdapter(ChannelAdConfig adConfig) {
        super(adConfig);
    }


    @Override
    public void _loadAd(String adUnitId, IAdLoadListener adLoadListener) {
        if (mInterstitial == null) {
            mInterstitial = new HSAdxInterstitial(adUnitId);
        }
        // A fresh AdxLoadListener is attached on every load. Its callback writes the price into
        // the inherited ecpm field, which getEcpm and createWAdConfig read.
        mInterstitial.setAdLoadListener(new AdxLoadListener(this, mInterstitial, adUnitId, value -> ecpm = value));
        mInterstitial.load();
    }

    @Override
    public double getEcpm() {
        return ecpm;
    }

    /**
     * Revenue from the eCPM kept at load: the SDK's ad is not ready yet at the load callback nor
     * any more while it shows.
     */
    @Override
    public ChannelAdConfig createWAdConfig() {
        ChannelAdConfig adConfig = super.createWAdConfig();
        // Example: an eCPM of 2.5 gives adRevenue 0.0025 per impression. A zero or negative eCPM
        // keeps the base value.
        if (ecpm > 0) {
            adConfig.adRevenue = ecpm / 1000;
        }
        return adConfig;
    }

    @Override
    public boolean hasChannelAd() {
        return mInterstitial != null && mInterstitial.isAdReady();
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
        // Relies on _loadAd having created mInterstitial.
        mInterstitial.setAdActionListener(new AdxActionListener(this, intersAdInteractionListener) {
            @Override
            public void onAdClosed(boolean isComplete, HellaAd hellaAd) {
                // The base close handling runs before onAdDismissed reaches the listener.
                OnAdClose();
                if (intersAdInteractionListener != null) {
                    intersAdInteractionListener.onAdDismissed(createWAdConfig());
                }
            }
        });
        mInterstitial.show();
    }

    @Override
    public boolean checkActivityValidBeforeShow(Activity activity) {
        return true;
    }

}

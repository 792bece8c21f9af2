/*
 * Wraps the ADX SDK rewarded ad for one ad unit. _loadAd builds or reuses the SDK object and keeps
 * the eCPM its load listener reports. hasChannelAd asks the SDK for readiness. _showReward
 * attaches an action listener that turns reward and close events into channel callbacks. The
 * stored eCPM backs getEcpm and the revenue in every config sent on reward and on dismissal.
 */
package com.calvadex.ad.channels.adx.adapter;

import android.app.Activity;

import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultRewardedAdTypeAdapter;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.base.IRewardedAdInteractionListener;
import com.hs.adx.ad.api.HSAdxReward;
import com.hs.adx.api.HellaAd;

/**
 * Rewarded adapter for the adx channel: the ADX SDK's rewarded ad of the unit; the base channel
 * keeps one instance per adUnitId.
 */
public class AdxRewardedAdapter extends DefaultRewardedAdTypeAdapter {
    /**
     * Created on the first load and kept for reloads. While it is null, hasChannelAd reports
     * false.
     */
    private HSAdxReward mReward;

    public AdxRewardedAdapter(ChannelAdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void _loadAd(String adUnitId, IAdLoadListener adLoadListener) {
        if (mReward == null) {
            mReward = new HSAdxReward(adUnitId);
        }
        // A fresh AdxLoadListener is attached on every load. Its callback stores the price in the
        // inherited ecpm field.
        mReward.setAdLoadListener(new AdxLoadListener(this, mReward, adUnitId, value -> ecpm = value));
        mReward.load();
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
        // Example: an eCPM of 4.0 yields adRevenue 0.004. A zero or negative eCPM keeps the base
        // value.
        if (ecpm > 0) {
            adConfig.adRevenue = ecpm / 1000;
        }
        return adConfig;
    }

    @Override
    public AdChannelType getAdChannelType() {
        return null;
    }

    @Override
    public boolean hasChannelAd() {
        return mReward != null && mReward.isAdReady();
    }

    @Override
    public void _showReward(Activity activity, String posId, ChannelAdConfig wAdConfig, IRewardedAdInteractionListener rewardedAdInteractionListener) {
        // Relies on _loadAd having created mReward.
        mReward.setAdActionListener(new AdxActionListener(this, rewardedAdInteractionListener) {
            @Override
            public void onAdRewarded(HellaAd hellaAd) {
                if (rewardedAdInteractionListener != null) {
                    rewardedAdInteractionListener.onUserEarnedReward(createWAdConfig());
                }
            }

            @Override
            public void onAdClosed(boolean isComplete, HellaAd hellaAd) {
                OnAdClose();
                if (rewardedAdInteractionListener != null) {
                    // The base close handling runs first. isComplete is passed on as the
                    // dismissal's validity flag.
                    rewardedAdInteractionListener.onAdDismissed(createWAdConfig(), isComplete);
                }
            }
        });
        mReward.show();
    }

}

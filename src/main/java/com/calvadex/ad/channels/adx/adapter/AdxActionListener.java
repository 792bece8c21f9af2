/*
 * Forwards a shown ADX ad's impression, impression error, click and revenue callbacks to an
 * optional IAdInteractionListener. Each event carries a config freshly built by the adapter.
 */
package com.calvadex.ad.channels.adx.adapter;

import com.calvadex.ad.channels.base.DefaultAdTypeAdapter;
import com.calvadex.ad.channels.base.IAdInteractionListener;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;

/**
 * A shown ADX SDK ad's actions, told to the channel's listener; the format's adapter tells the
 * close (and the reward).
 */
abstract class AdxActionListener implements IAdListener.AdActionListener {
    private final DefaultAdTypeAdapter mAdapter;
    private final IAdInteractionListener mListener;

    AdxActionListener(DefaultAdTypeAdapter adapter, IAdInteractionListener listener) {
        mAdapter = adapter;
        mListener = listener;
    }

    @Override
    public void onAdImpression(HellaAd hellaAd) {
        // The listener may be null, and then every callback here does nothing.
        if (mListener != null) {
            mListener.onAdShowed(mAdapter.createWAdConfig());
        }
    }

    @Override
    public void onAdImpressionError(AdError error) {
        if (mListener != null) {
            // The SDK's error code and message are passed through unchanged.
            mListener.onAdShowFailed(mAdapter.createWAdConfig(), error.getErrorCode(), error.getErrorMessage());
        }
    }

    @Override
    public void onAdClicked(HellaAd hellaAd) {
        if (mListener != null) {
            mListener.onAdClicked(mAdapter.createWAdConfig());
        }
    }

    @Override
    public void onAdRevenue(HellaAd hellaAd) {
        if (mListener != null) {
            mListener.onAdRevenue(mAdapter.createWAdConfig());
        }
    }

    /**
     * Empty here; a subclass can override it to report the reward.
     */
    @Override
    public void onAdRewarded(HellaAd hellaAd) {
    }
}

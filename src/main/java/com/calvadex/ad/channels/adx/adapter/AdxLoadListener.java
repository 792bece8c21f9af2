/*
 * Carries an ADX SDK load result back into the adapter that asked for it. On load it stores the
 * ad's eCPM through the setter and then reports the loaded config. On error it reports the unit id
 * given at construction along with the SDK's code and message.
 */
package com.calvadex.ad.channels.adx.adapter;

import com.calvadex.ad.channels.base.DefaultAdTypeAdapter;
import com.hs.adx.ad.api.HSAdxAd;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;

import java.util.function.DoubleConsumer;

/**
 * An ADX SDK load, told to the adapter that asked for it (the ad's eCPM becomes the adapter's).
 */
class AdxLoadListener implements IAdListener.AdLoadListener {
    private final DefaultAdTypeAdapter mAdapter;
    private final HSAdxAd mAd;
    private final String mAdUnitId;
    private final DoubleConsumer mEcpmSetter;

    AdxLoadListener(DefaultAdTypeAdapter adapter, HSAdxAd ad, String adUnitId, DoubleConsumer ecpmSetter) {
        mAdapter = adapter;
        mAd = ad;
        mAdUnitId = adUnitId;
        mEcpmSetter = ecpmSetter;
    }

    @Override
    public void onAdLoaded(HellaAd hellaAd) {
        // The eCPM is stored before the config is built for onAdLoaded, so the loaded report comes
        // after the price is set.
        mEcpmSetter.accept(mAd.getEcpm());
        mAdapter.onAdLoaded(mAdapter.createWAdConfig());
    }

    @Override
    public void onAdLoadError(AdError adError) {
        mAdapter.onError(mAdapter.createWAdConfig(), mAdUnitId, true, adError.getErrorCode(), adError.getErrorMessage());
    }
}

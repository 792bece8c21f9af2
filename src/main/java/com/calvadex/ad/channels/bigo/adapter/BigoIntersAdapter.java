/*
 * Wraps a Bigo interstitial ad for the shared interstitial adapter base. _loadAd requests an ad
 * and stores it in mInterstitialAd. _showInter registers this class as the SDK's interaction
 * listener and shows the ad through mHandler. The SDK callbacks then forward show, revenue, click
 * and dismiss events to mShowActionListener. createWAdConfig adds the stored ad's creative id and
 * bid price to every reported config. The ad is destroyed and cleared after it closes, or after a
 * lost bid when configuration allows.
 */
package com.calvadex.ad.channels.bigo.adapter;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.ChannelErrorType;
import com.calvadex.ad.channels.base.DefaultIntersAdTypeAdapter;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.base.IIntersAdInteractionListener;
import com.calvadex.ad.channels.common.BigoConfigHelper;
import com.calvadex.ad.channels.common.ReportHelper;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public class BigoIntersAdapter extends DefaultIntersAdTypeAdapter implements AdInteractionListener {
    /**
     * Holds the last loaded ad. It is set only in the load callback and set back to null after
     * close or a bid-loss destroy. hasChannelAd and createWAdConfig both read from it.
     */
    InterstitialAd mInterstitialAd;

    public BigoIntersAdapter(ChannelAdConfig channelAdData) {
        super(channelAdData);
    }

    @Override
    public void _loadAd(String adUnitId, IAdLoadListener listener) {
        InterstitialAdRequest request = new InterstitialAdRequest.Builder()
                .withSlotId(adUnitId)
                .build();
        // Captured before the request so each load callback can report loadDuration as the elapsed
        // milliseconds from request to result.
        final long startTime = SystemClock.elapsedRealtime();
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<InterstitialAd>() {
                    @Override
                    public void onError(@NonNull AdError adError) {
                        try {
                            ChannelAdConfig adConfig = createWAdConfig();
                            adConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                            BigoIntersAdapter.this.onError(adConfig, adUnitId, true, adError.getCode(), adError.getMessage());
                        } catch (Exception e) {
                            ReportHelper.reportException(getAdChannelType(), "inter load onError", e);
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        try {
                            // The ad must be stored before createWAdConfig runs. Otherwise
                            // hasChannelAd is false and the config passed to onAdLoaded lacks the
                            // creative, revenue and unit fields.
                            mInterstitialAd = interstitialAd;
                            ChannelAdConfig adConfig = createWAdConfig();
                            adConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                            BigoIntersAdapter.this.onAdLoaded(adConfig);
                        } catch (Exception e) {
                            ReportHelper.reportException(getAdChannelType(), "inter load onAdLoaded", e);
                        }
                    }
                })
                .build();
        interstitialAdLoader.loadAd(request);
    }

    @Override
    public void _showInter(final Activity activity, String adUnitId, ChannelAdConfig channelAdConfig, IIntersAdInteractionListener listener) {
        if (hasChannelAd()) {
            // The listeners are attached before the show is posted, so the SDK's impression,
            // click, error and close callbacks reach the caller through this class.
            mShowActionListener = listener;
            mInterstitialAd.setAdInteractionListener(this);
            mHandler.post(() -> mInterstitialAd.show(activity));
        } else if (listener != null) {
            listener.onAdShowFailed(createWAdConfig(), ChannelErrorType.AD_SHOW_INTERS_AD_INVALID.getCode(), ChannelErrorType.AD_SHOW_INTERS_AD_INVALID.getMessage());
        }
    }

    @Override
    public AdChannelType getAdChannelType() {
        return AdChannelType.BIGO;
    }

    @Override
    public boolean hasChannelAd() {
        // An ad that the SDK reports as expired counts as absent, even while mInterstitialAd is
        // still non-null.
        return mInterstitialAd != null && (!mInterstitialAd.isExpired());
    }

    @Override
    public double getEcpm() {
        if (mInterstitialAd != null && mInterstitialAd.getBid() != null) {
            ecpm = mInterstitialAd.getBid().getPrice();
        }
        // With no bid, ecpm keeps its previous value, and a zero value is turned into -1. For
        // example, no ad loaded and ecpm still 0 returns -1.
        if (ecpm == 0) {
            ecpm = -1;
        }
        return ecpm;
    }

    @Override
    public void onAdError(@NonNull AdError adError) {
        if (mShowActionListener != null) {
            mShowActionListener.onAdShowFailed(createWAdConfig(), adError.getCode(), adError.getMessage());
        }
        resetAfterClose();
    }

    @Override
    public void onAdImpression() {
        // An impression sends both the showed event and the revenue event, in that order, each
        // with a freshly built config.
        if (mShowActionListener != null) {
            mShowActionListener.onAdShowed(createWAdConfig());
        }
        if (mShowActionListener != null) {
            mShowActionListener.onAdRevenue(createWAdConfig());
        }
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClicked() {
        if (mShowActionListener != null) {
            mShowActionListener.onAdClicked(createWAdConfig());
        }
    }

    @Override
    public void onAdClosed() {
        if (mShowActionListener != null) {
            // The dismissal is reported before the ad is destroyed, because createWAdConfig needs
            // the live ad to fill its creative and revenue fields.
            mShowActionListener.onAdDismissed(createWAdConfig());
        }
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.destroy();
                mInterstitialAd = null;
            }
        } catch (Exception e) {
            ReportHelper.reportException(getAdChannelType(), "inter destroy", e);
        }
        OnAdClose();
    }

    @Override
    public ChannelAdConfig createWAdConfig() {
        ChannelAdConfig adConfig = super.createWAdConfig();
        // The ad-specific fields are filled only while an unexpired ad is held. Otherwise the base
        // config is returned unchanged.
        if (hasChannelAd()) {
            adConfig.adCreateId = mInterstitialAd.getCreativeId();
            adConfig.adCreateReviewId = mInterstitialAd.getCreativeId();
            adConfig.adChannelType = getAdChannelType();
            if (mInterstitialAd.getBid() != null) {
                // The bid price is divided by 1000 to give revenue per impression. For example, a
                // price of 2.5 gives an adRevenue of 0.0025.
                adConfig.adRevenue = mInterstitialAd.getBid().getPrice() / 1000.0;
            }
            adConfig.adFormatType = getFormatType();
            adConfig.adUnitId = adUnitId;
            adConfig.networkName = getAdChannelType().adn;
        }
        return adConfig;
    }

    public void notifyWin(Double price, String currency) {
        if (mInterstitialAd != null && mInterstitialAd.getBid() != null) {
            mInterstitialAd.getBid().notifyWin(price, currency);
        }
    }

    public void notifyLoss(Double price, String currency, int loseReason) {
        // The loss is forwarded only when a bid exists, and only then is the config-gated destroy
        // and reload attempted.
        if (mInterstitialAd != null && mInterstitialAd.getBid() != null) {
            mInterstitialAd.getBid().notifyLoss(price, currency, loseReason);
            destroyAndLoadWhenBidFail();
        }
    }

    @Override
    public void loadCallbackAdValid() {
        if (mAdLoadLister != null) {
            // Replays load success to the stored load listener, using the config of the ad
            // currently held.
            mAdLoadLister.onAdLoaded(createWAdConfig());
        }
    }

    @Override
    public int getRetryAttemptType() {
        // The retry settings come from BigoConfigHelper's interstitial values, not from the
        // ChannelAdConfig.
        return BigoConfigHelper.getInstance().getBigoInterRetryAttemptType();
    }

    @Override
    public int getRetryAttemptCount() {
        return BigoConfigHelper.getInstance().getBigoInterRetryAttemptCount();
    }

    @Override
    public long getRetryAttemptInterval() {
        return BigoConfigHelper.getInstance().getBigoInterRetryAttemptInterval();
    }

    @Override
    public boolean isDestroyAndLoadWhenBidFail() {
        return BigoConfigHelper.getInstance().isBigoInterDestroyAndLoadWhenBidFail();
    }

    public void destroyAndLoadWhenBidFail() {
        try {
            // This is gated by BigoConfigHelper; when it is off, the ad that lost its bid stays
            // loaded. When it is on, the ad is destroyed, the base state is reset, the reload is
            // tracked, and loadInters requests a new ad for the same unit and load listener.
            if (isDestroyAndLoadWhenBidFail()) {
                try {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.destroy();
                        mInterstitialAd = null;
                    }
                } catch (Exception e) {
                    // A failed destroy is only reported; the reset and reload still go ahead.
                    ReportHelper.reportException(getAdChannelType(), "inters destroy", e);
                }
                resetAfterClose();
                ReportHelper.requestChannelAdLoadActionTrack(getAdChannelType(), getFormatType(), adUnitId);
                loadInters(adUnitId, mAdLoadLister);
            }
        } catch (Exception e) {
            ReportHelper.reportException(getAdChannelType(), "inters destroyAndLoadWhenBidFail", e);
        }
    }

    @Override
    public boolean isAdCloseAutoLoad() {
        return true;
    }
}

/*
 * Wraps a Bigo rewarded video ad for the shared rewarded adapter base. _loadAd stores the loaded
 * ad in mRewardVideoAd, _showReward shows it through mHandler, and the SDK callbacks forward
 * events to mShowRewardListener. isEarned tracks whether the reward was granted: _showReward
 * clears it, onAdRewarded sets it, and onAdClosed passes it to the dismiss callback before
 * destroying the ad. createWAdConfig adds the stored ad's creative id and bid price to each
 * reported config. Bid results arrive through notifyWin and notifyLoss, and a loss may destroy the
 * ad and start a new load.
 */
package com.calvadex.ad.channels.bigo.adapter;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.ChannelErrorType;
import com.calvadex.ad.channels.base.DefaultRewardedAdTypeAdapter;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.base.IRewardedAdInteractionListener;
import com.calvadex.ad.channels.common.BigoConfigHelper;
import com.calvadex.ad.channels.common.ReportHelper;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class BigoRewardAdapter extends DefaultRewardedAdTypeAdapter implements RewardAdInteractionListener {
    /**
     * The last loaded rewarded ad. It is set in the load callback and set back to null after close
     * or a bid-loss destroy, and hasChannelAd and createWAdConfig read their state from it.
     */
    RewardVideoAd mRewardVideoAd;

    public BigoRewardAdapter(ChannelAdConfig channelAdData) {
        super(channelAdData);
    }

    @Override
    public void _loadAd(String adUnitId, IAdLoadListener listener) {
        RewardVideoAdRequest request = new RewardVideoAdRequest.Builder()
                .withSlotId(adUnitId)
                .build();
       // Taken before the request so both load outcomes can report loadDuration in elapsed
       // milliseconds.
       final long startTime = SystemClock.elapsedRealtime();
        RewardVideoAdLoader interstitialAdLoader = new RewardVideoAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
                    @Override
                    public void onError(@NonNull AdError adError) {
                        try {
                            ChannelAdConfig adConfig = createWAdConfig();
                            adConfig.loadDuration =SystemClock.elapsedRealtime()-startTime;
                            BigoRewardAdapter.this.onError(adConfig, adUnitId,true, adError.getCode(), adError.getMessage());
                        } catch (Exception e) {
                            ReportHelper.reportException(getAdChannelType(), "reward load onError", e);
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardVideoAd rewardVideoAd) {
                        try {
                            // Assigned before createWAdConfig so the loaded config already carries
                            // the creative id, revenue and unit id.
                            mRewardVideoAd = rewardVideoAd;
                            ChannelAdConfig adConfig = createWAdConfig();
                            adConfig.loadDuration =SystemClock.elapsedRealtime()-startTime;
                            BigoRewardAdapter.this.onAdLoaded(adConfig);
                        } catch (Exception e) {
                            ReportHelper.reportException(getAdChannelType(), "reward load onAdLoaded", e);
                        }
                    }
                })
                .build();
        interstitialAdLoader.loadAd(request);
    }

    @Override
    public void _showReward(final Activity activity, String adUnitId, ChannelAdConfig channelAdConfig, IRewardedAdInteractionListener listener) {
        // Cleared before the validity check, so a reward from an earlier show never carries over,
        // even when this show fails at once.
        isEarned=false;
        if (hasChannelAd()) {
            // The listeners are attached before the posted show, so the SDK's reward, impression,
            // click, error and close callbacks reach the caller through this class.
            mShowRewardListener = listener;
            mRewardVideoAd.setAdInteractionListener(this);
            mHandler.post(() -> mRewardVideoAd.show(activity));
        } else if (listener != null) {
            listener.onAdShowFailed(createWAdConfig(), ChannelErrorType.AD_SHOW_REWARD_AD_INVALID.getCode(), ChannelErrorType.AD_SHOW_REWARD_AD_INVALID.getMessage());
        }
    }

    @Override
    public AdChannelType getAdChannelType() {
        return AdChannelType.BIGO;
    }

    @Override
    public boolean hasChannelAd() {
        // An expired ad is treated as missing, even though the field may still hold it.
        return mRewardVideoAd != null && (!mRewardVideoAd.isExpired());
    }

    @Override
    public double getEcpm() {
        if (mRewardVideoAd != null && mRewardVideoAd.getBid() != null) {
            ecpm = mRewardVideoAd.getBid().getPrice();
        }
        // With no bid, the old ecpm is kept, and a zero ecpm is reported as -1. For example, a
        // fresh adapter with no ad returns -1.
        if (ecpm == 0) {
            ecpm = -1;
        }
        return ecpm;
    }

    @Override
    public ChannelAdConfig createWAdConfig() {
        ChannelAdConfig adConfig = super.createWAdConfig();
        // The reward-specific fields are added only for a held, unexpired ad; otherwise only the
        // base values remain.
        if (hasChannelAd()) {
            adConfig.adCreateId = mRewardVideoAd.getCreativeId();
            adConfig.adCreateReviewId = mRewardVideoAd.getCreativeId();
            adConfig.adChannelType = getAdChannelType();
            if (mRewardVideoAd.getBid() != null) {
                // The price is divided by 1000 to give revenue per impression. For example, a
                // price of 4.0 gives an adRevenue of 0.004.
                adConfig.adRevenue = mRewardVideoAd.getBid().getPrice() / 1000.0;
            }
            adConfig.adFormatType = getFormatType();
            adConfig.adUnitId = adUnitId;
            adConfig.networkName = getAdChannelType().adn;
        }
        return adConfig;
    }

    @Override
    public void onAdRewarded() {
        // Only records the reward. The caller learns of it when the ad closes, through
        // onAdDismissed.
        isEarned=true;
    }

    @Override
    public void onAdError(@NonNull AdError adError) {
        if (mShowRewardListener != null) {
            mShowRewardListener.onAdShowFailed(createWAdConfig(), adError.getCode(), adError.getMessage());
        }
        // A failed show never counts as earned, so the flag is cleared before the base state is
        // reset.
        isEarned=false;
        resetAfterClose();
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdImpression() {
        if (mShowRewardListener != null) {
            // An impression sends the showed event and then the revenue event, each with its own
            // config.
            mShowRewardListener.onAdShowed(createWAdConfig());
        }
        if (mShowRewardListener != null) {
            mShowRewardListener.onAdRevenue(createWAdConfig());
        }
    }

    @Override
    public void onAdClicked() {
        if (mShowRewardListener != null) {
            mShowRewardListener.onAdClicked(createWAdConfig());
        }

    }

    @Override
    public void onAdClosed() {
        if (mShowRewardListener != null) {
            // The dismissal carries isEarned and runs before destroy, since createWAdConfig needs
            // the live ad for its creative and revenue fields.
            mShowRewardListener.onAdDismissed(createWAdConfig(),isEarned);
        }
        try {
            if (mRewardVideoAd != null) {
                mRewardVideoAd.destroy();
                mRewardVideoAd = null;
            }
        } catch (Exception e) {
            ReportHelper.reportException(getAdChannelType(), "reward destroy", e);
        }
        OnAdClose();
    }

    public void notifyWin(Double price, String currency) {
        if (mRewardVideoAd != null && mRewardVideoAd.getBid() != null) {
            mRewardVideoAd.getBid().notifyWin(price, currency);
        }
    }

    public void notifyLoss(Double price, String currency, int loseReason) {
        // The loss is forwarded only when a bid exists; after that, the config-gated destroy and
        // reload runs.
        if (mRewardVideoAd != null && mRewardVideoAd.getBid() != null) {
            mRewardVideoAd.getBid().notifyLoss(price, currency, loseReason);
            destroyAndLoadWhenBidFail();
        }
    }

    @Override
    public void loadCallbackAdValid() {
        if (mAdLoadLister != null) {
            // Re-sends load success to the stored load listener, using the current ad's config.
            mAdLoadLister.onAdLoaded(createWAdConfig());
        }
    }

    @Override
    public int getRetryAttemptType() {
        // The retry behaviour uses BigoConfigHelper's rewarded-ad values.
        return BigoConfigHelper.getInstance().getBigoRewardRetryAttemptType();
    }

    @Override
    public int getRetryAttemptCount() {
        return BigoConfigHelper.getInstance().getBigoRewardRetryAttemptCount();
    }

    @Override
    public long getRetryAttemptInterval() {
        return BigoConfigHelper.getInstance().getBigoRewardRetryAttemptInterval();
    }

    @Override
    public boolean isDestroyAndLoadWhenBidFail() {
        return BigoConfigHelper.getInstance().isBigoRewardDestroyAndLoadWhenBidFail();
    }

    public void destroyAndLoadWhenBidFail() {
        try {
            // This runs only when BigoConfigHelper enables it. It destroys and clears the ad,
            // resets the base state, tracks the reload, then calls loadReward for the same unit
            // and load listener.
            if (isDestroyAndLoadWhenBidFail()) {
                try {
                    if (mRewardVideoAd != null) {
                        mRewardVideoAd.destroy();
                        mRewardVideoAd = null;
                    }
                } catch (Exception e) {
                    // A failed destroy is reported but does not stop the reset and reload.
                    ReportHelper.reportException(getAdChannelType(), "reward destroy", e);
                }
                resetAfterClose();
                ReportHelper.requestChannelAdLoadActionTrack(getAdChannelType(), getFormatType(), adUnitId);
                loadReward(adUnitId, mAdLoadLister);
            }
        } catch (Exception e) {
            ReportHelper.reportException(getAdChannelType(), "reward destroyAndLoadWhenBidFail", e);
        }
    }

    @Override
    public boolean isAdCloseAutoLoad() {
        return true;
    }
}

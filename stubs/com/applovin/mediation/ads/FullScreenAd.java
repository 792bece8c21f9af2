// Stand-in for what the AppLovin MAX interstitial and rewarded ads share: extras, one load at a
// time, and a show that displays, pays, (rewards) and hides the loaded ad on the main looper.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

abstract class FullScreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private MaxAd loadedAd;
    private boolean loading;

    FullScreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    /**
     * Local extras are kept but never read here. The MAX SDK hands them to the mediated network
     * adapters.
     */
    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        if (loading) {
            return;
        }
        loading = true;
        AdService.request(adUnitId, format, new HashMap<>(extraParameters), ad -> {
            loading = false;
            loadedAd = ad;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }, error -> {
            loading = false;
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, error);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    void show() {
        MaxAd ad = loadedAd;
        loadedAd = null;
        // Displayed, revenue, reward and hidden all fire in one pass with no screen shown. In the
        // MAX SDK, hidden comes only when the user closes the ad.
        AdService.MAIN.post(() -> {
            if (ad == null) {
                if (listener != null) {
                    listener.onAdDisplayFailed(new AdService.FilledAd(adUnitId, format, 0, "", "", null), AdService.notReady());
                }
                return;
            }
            if (reviewListener != null) {
                reviewListener.onCreativeIdGenerated(ad.getAdReviewCreativeId(), ad);
            }
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() { });
            }
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }

    public void destroy() {
        loadedAd = null;
        listener = null;
        revenueListener = null;
        reviewListener = null;
    }
}

// Stand-in for the AppLovin MAX network adapter's RewardedInterstitial listener (the member the app's hooks call).
package com.applovin.mediation.adapter.listeners;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxRewardedInterstitialAdapterListener {
    void onRewardedInterstitialAdLoadFailed(MaxAdapterError error);
}

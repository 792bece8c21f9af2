// Stand-in for the AppLovin MAX network adapter's Interstitial listener (the member the app's hooks call).
package com.applovin.mediation.adapter.listeners;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxInterstitialAdapterListener {
    void onInterstitialAdLoadFailed(MaxAdapterError error);
}

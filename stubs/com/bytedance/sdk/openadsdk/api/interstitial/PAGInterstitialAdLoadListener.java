// Stand-in for the Pangle SDK's interstitial load callback
// (com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener): the ad service
// can't be had here.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(PAGInterstitialAd ad);
}

// Stand-in for the Pangle SDK's interstitial show callback
// (com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback): the ad
// service can't be had here.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public abstract class PAGInterstitialAdInteractionCallback {
    public void onAdShowed() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdShowFailed(PAGErrorModel error) {
    }
}

// Stand-in for the Pangle SDK's rewarded load callback
// (com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener): the ad service can't be had
// here.
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardedAdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(PAGRewardedAd ad);
}

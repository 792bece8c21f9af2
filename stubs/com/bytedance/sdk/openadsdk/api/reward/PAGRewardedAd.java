// Stand-in for the Pangle SDK's rewarded ad (com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd):
// the ad service can't be had here; StandInAd holds the load and bidding behaviour. show() plays
// the ad at once on the main looper: showed, reward earned, dismissed.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.StandInAd;

public class PAGRewardedAd extends StandInAd {
    private PAGRewardedAdInteractionCallback callback;

    private PAGRewardedAd(String slotId, double price) {
        super(slotId, price);
    }

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        load(slotId, price -> listener.onAdLoaded(new PAGRewardedAd(slotId, price)), listener::onError);
    }

    public void setAdInteractionCallback(PAGRewardedAdInteractionCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        PAGRewardedAdInteractionCallback c = callback;
        if (c != null) {
            showOnce(() -> {
                c.onAdShowed();
                c.onUserEarnedReward(new PAGRewardItem(1, "reward"));
                c.onAdDismissed();
            }, c::onAdShowFailed);
        }
    }
}

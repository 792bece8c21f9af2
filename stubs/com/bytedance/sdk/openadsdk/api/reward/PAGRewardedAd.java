// Stand-in for the Pangle SDK's rewarded ad (com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd):
// the ad service can't be had here; StandInAd holds the load and bidding behaviour. show() plays
// the ad at once on the main looper: showed, reward earned, dismissed.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.StandInAd;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public class PAGRewardedAd extends StandInAd {
    private PAGRewardedAdInteractionCallback callback;

    private PAGRewardedAd(String slotId, double price) {
        super(slotId, price);
    }

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        post(() -> {
            double price = priceOf(slotId);
            if (Double.isNaN(price)) {
                listener.onError(NO_FILL, noFillMessage(slotId));
            } else {
                listener.onAdLoaded(new PAGRewardedAd(slotId, price));
            }
        });
    }

    public void setAdInteractionCallback(PAGRewardedAdInteractionCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        post(() -> {
            PAGRewardedAdInteractionCallback c = callback;
            if (c == null) {
                return;
            }
            if (shown) {
                c.onAdShowFailed(new PAGErrorModel(SHOW_FAILED, "ad already shown"));
                return;
            }
            shown = true;
            c.onAdShowed();
            c.onUserEarnedReward(new PAGRewardItem(1, "reward"));
            c.onAdDismissed();
        });
    }
}

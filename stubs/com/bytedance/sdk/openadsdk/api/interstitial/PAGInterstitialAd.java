// Stand-in for the Pangle SDK's interstitial ad
// (com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd): the ad service can't be had
// here; StandInAd holds the load and bidding behaviour. show() plays the ad at once on the main
// looper: showed, dismissed.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.StandInAd;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public class PAGInterstitialAd extends StandInAd {
    private PAGInterstitialAdInteractionCallback callback;

    private PAGInterstitialAd(String slotId, double price) {
        super(slotId, price);
    }

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        post(() -> {
            double price = priceOf(slotId);
            if (Double.isNaN(price)) {
                listener.onError(NO_FILL, noFillMessage(slotId));
            } else {
                listener.onAdLoaded(new PAGInterstitialAd(slotId, price));
            }
        });
    }

    public void setAdInteractionCallback(PAGInterstitialAdInteractionCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        post(() -> {
            PAGInterstitialAdInteractionCallback c = callback;
            if (c == null) {
                return;
            }
            if (shown) {
                c.onAdShowFailed(new PAGErrorModel(SHOW_FAILED, "ad already shown"));
                return;
            }
            shown = true;
            c.onAdShowed();
            c.onAdDismissed();
        });
    }
}

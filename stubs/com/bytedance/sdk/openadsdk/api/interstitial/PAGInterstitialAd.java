// Stand-in for the Pangle SDK's interstitial ad
// (com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd): the ad service can't be had
// here; StandInAd holds the load and bidding behaviour. show() plays the ad at once on the main
// looper: showed, dismissed.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.StandInAd;

public class PAGInterstitialAd extends StandInAd {
    private PAGInterstitialAdInteractionCallback callback;

    private PAGInterstitialAd(String slotId, double price) {
        super(slotId, price);
    }

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        load(slotId, price -> listener.onAdLoaded(new PAGInterstitialAd(slotId, price)), listener::onError);
    }

    public void setAdInteractionCallback(PAGInterstitialAdInteractionCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        PAGInterstitialAdInteractionCallback c = callback;
        if (c != null) {
            showOnce(() -> {
                c.onAdShowed();
                c.onAdDismissed();
            }, c::onAdShowFailed);
        }
    }
}

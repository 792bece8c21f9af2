/*
 * Describes an ad unit that callers drive through initializing, loading, a readiness check,
 * showing in an Activity, cancelling and destroying. Outcomes arrive through AdUnitListener
 * callbacks. The bidding hooks notifyWin and notifyLoss and the reward callback default to doing
 * nothing, so implementers override them only when needed.
 */
package com.sollalio.ad.nasa.unit;

import android.app.Activity;

import com.sollalio.ad.almax.api.WAdConfig;

public interface NasaIAdUnit {

    interface AdUnitListener {
        /**
         * Both load callbacks carry the load duration and an expiration time, so listeners get
         * timing on success and on failure.
         */
        void onAdLoaded(WAdConfig adConfig, long loadDuration, long expirationTime);

        void onAdLoadFailed(String adUnitId, String errorMessage, long loadDuration, long expirationTime);

        void onAdDisplayed(WAdConfig adConfig);

        void onAdDisplayFailed(WAdConfig adConfig, String errorMessage);

        void onAdClicked(WAdConfig adConfig);

        void onAdHidden(WAdConfig adConfig);

        void onCreativeIdGenerated(String creativeId, WAdConfig adConfig);

        void onAdRevenuePaid(WAdConfig adConfig, String networkName);

        default void onUserRewarded() {
        }
    }

    void setAdUnitListener(AdUnitListener listener);

    void setFloorPrice(double price);

    void loadAd();

    boolean isReady();

    void showAd(Activity activity);

    void destroy();

    void cancelLoading();

    boolean initialize();

    default void notifyWin(double winPrice, String winCurrency) {
    }

    default void notifyLoss(double lossPrice, String lossCurrency) {
    }
}

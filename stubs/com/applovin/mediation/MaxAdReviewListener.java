// Stand-in for the AppLovin MAX ad-review listener (creative id per loaded ad).
package com.applovin.mediation;

public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}

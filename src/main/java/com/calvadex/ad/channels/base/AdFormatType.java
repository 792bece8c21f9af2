/*
 * Selects interstitial or rewarded; base lookups use it to choose an adapter map.
 */
package com.calvadex.ad.channels.base;

public enum AdFormatType {

    interstitialAd,
    rewardAd
}

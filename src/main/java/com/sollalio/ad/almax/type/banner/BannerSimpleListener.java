/*
 * Argument-free callbacks for banner load and banner view visibility events.
 */
package com.sollalio.ad.almax.type.banner;

public interface BannerSimpleListener {

    void onAdLoaded();

    void onAdViewVisibility();

}

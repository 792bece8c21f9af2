/*
 * Callbacks a full-screen ad sends to its host for load success or failure, show and show errors,
 * click, dismiss, reward and revenue; the ad-related ones receive the ad concerned.
 */
package com.hs.adx.hella.fullscreen;

import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.internal.AdData;

/**
 * @desc 全屏广告回调接口
 */
public interface FullScreenAdListener {

    void onFullScreenAdLoaded();

    void onFullScreenAdFailed(AdError adError);

    void onFullScreenAdDismiss(AdData adData);

    void onFullScreenAdShow(AdData adData);

    void onFullScreenAdShowError(AdError adError);

    void onFullScreenAdClicked(AdData adData);

    void onFullScreenAdRewarded(AdData adData);

    void onFullScreenAdRevenue(AdData adData);
}

package com.hs.adx.video.view;

/**
 * Callbacks a video view reports to its host.
 */
public interface VideoListener {
    void onFinish();

    void onPlayDuration(int playDuration);

    void onComplete();

    void onAdRewarded();

    void showEndCard();

    void onPerformClick(String endType, String ctaStr, String y1000, String z1000);

    void showPlayableAd();
}

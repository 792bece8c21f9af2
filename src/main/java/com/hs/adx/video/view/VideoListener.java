/*
 * Callbacks reporting a video ad's playback, completion, reward, clicks, and end-card or playable
 * display.
 */
package com.hs.adx.video.view;

public interface VideoListener {
    void onFinish();

    void onPlayDuration(int playDuration);

    void onComplete();

    void onAdRewarded();

    void showEndCard();

    void onPerformClick(String endCardUrl, String element, String ctaButton, String sectionIndex);

    void showPlayableAd();
}

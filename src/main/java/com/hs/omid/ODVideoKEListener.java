package com.hs.omid;

/**
 * Callbacks phrased in player terms. Durations and positions arrive as ints, but
 * IOmidMediaEvent.start takes a float duration, so any bridge between the two must convert. The
 * play state comes as a boolean, so pause and resume are not separate calls.
 */
public interface ODVideoKEListener {
    /**
     * Start playback
     * @param duration : The duration of the video
     * @param mediaPlayerVolume: The current volume of the video
     * */
    void onStateReady(int duration, float mediaPlayerVolume) throws OmidException;

    /**Ad skipped
    * */
    void onSkipped() throws OmidException;

    /**
     * Play video complete
     * */
    void onCompletion() throws OmidException;

    /**
     *Video buffering started
     * */
    void onBufferStart() throws OmidException;

    /**
     * Video buffering ended
     * */
    void onBufferFinish() throws OmidException;

    /**
     * Update the video playback progress
     * @param duration : The duration of the video
     * @param position: Current playback progress value
     * @param mediaPlayerVolume: The current volume of the video
     * */
    void onProgress(int duration, int position, float mediaPlayerVolume) throws OmidException;

    /**
     * Press the pause/play button to produce a user interaction
     * @param isPlaying: the new play state
     * */
    void onPlayStateChange(boolean isPlaying) throws OmidException;

    /**
     Change the video volume
     @param mediaPlayerVolume: The current volume of the video
     * */
    void onVolumeChange(float mediaPlayerVolume) throws OmidException;

    /**
     Click on the ad to generate a user interaction
     * @param interactionType: click ad
     * */
    void onUserInteraction(OmidITType interactionType) throws OmidException;

}

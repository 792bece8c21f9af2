package com.hs.adx.video;

import com.hs.omid.ODVideoKEListener;
import com.hs.omid.OmidITType;

/**
 * What the video player tells about its playback.
 */
public interface VideoPlayerInterface {

    /**
     * Playback's key events, as OM SDK measurement needs them.
     */
    interface OnOmidVideoKeyEventListener {
        void onPrepared(int videoDuration);

        void onProgress(int currentPosition, int duration, boolean isSilent, boolean isPlaying);

        void onPlayStateChange(boolean isPlaying);

        void onBufferStart();

        void onBufferFinish();

        void onCompletion();

        void onVolumeChange(float volume);

        void onSkipped();

        void onUserInteraction(OmidITType omidITType);

        void setODVideoKEListener(ODVideoKEListener odVideoKEListener);
    }
}

/*
 * Creates an OMID AdSession for a native video ad and turns video player callbacks into OMID
 * events. start(View) registers the view, calls addFobInfoList, builds a DefaultODVideoKEListener
 * once from the inherited event factories, then starts the session; getODVideoKEListener works
 * only after that. The listener reports the VAST load once and sends start with the impression,
 * then each quartile as playback moves forward. It forwards pause or resume only when the playing
 * state really changes.
 */
package com.hs.omid;

import android.view.View;

import androidx.annotation.NonNull;

import com.hs.omid.OmidQuartileHelper.OmidQuartile;
import com.iab.omid.library.hungrystudio.adsession.AdSession;
import com.iab.omid.library.hungrystudio.adsession.AdSessionConfiguration;
import com.iab.omid.library.hungrystudio.adsession.AdSessionContext;

public class OmidNativeVideoSession extends OmidAbsAdapterAdSession {

    public static final String TAG = "OmidNativeVideoSession";

    /**
     * Null until the first start(View). Later starts keep the same listener, so its load, quartile
     * and play-state tracking carry over.
     */
    private DefaultODVideoKEListener mODVideoKEListener;

    private OmidNativeVideoSession(AdSession adSession) {
        super(adSession);
    }

    public static OmidNativeVideoSession create(
        @NonNull AdSessionConfiguration config,
        @NonNull AdSessionContext context
    ) throws OmidException {
        try {
            AdSession adSession = AdSession.createAdSession(config, context);
            return new OmidNativeVideoSession(adSession);
        } catch (Exception e) {
            throw new OmidException("Failed to create AdxSession", e);
        }
    }

    /**
     * Registers the ad view, creates the video event listener on first use and starts the session.
     */
    @Override
    public void start(@NonNull View view) throws OmidException {
        // The view is registered and addFobInfoList runs before the no-argument start() at the end
        // begins the session.
        registerAdView(view);
        addFobInfoList();

        if (mODVideoKEListener == null) {
            IOmidEvents omidEvents = createOmidEvents();
            IOmidMediaEvent omidMediaEvent = createOmidMediaEvent();

            mODVideoKEListener = new DefaultODVideoKEListener(omidMediaEvent, omidEvents);
        }

        start();
    }

    @Override
    public void finish() throws OmidException {
        super.finish();
    }

    public ODVideoKEListener getODVideoKEListener() throws OmidException {
        if (mODVideoKEListener == null) {
            throw new OmidException("ODVideoKEListener is not initialized. Call start() first.");
        }
        return mODVideoKEListener;
    }


    public static class DefaultODVideoKEListener implements ODVideoKEListener {

        private final IOmidMediaEvent mediaEvents;
        private final IOmidEvents events;

        public DefaultODVideoKEListener(@NonNull IOmidMediaEvent mediaEvents,
                                        @NonNull IOmidEvents events) {
            this.mediaEvents = mediaEvents;
            this.events = events;
        }

        /**
         * Makes onStateReady report loadVast only on its first call.
         */
        private volatile boolean loaded = false;
        /**
         * Highest quartile reported so far; starting at UNKNOWN lets the first progress update
         * send START.
         */
        private OmidQuartile lastQuartile = OmidQuartile.UNKNOWN;
        /**
         * Starts as true, so an initial onPlayStateChange(true) reports nothing while an initial
         * false reports pause.
         */
        private volatile boolean onProcessVideoPlaying = true;

        @Override
        public void onStateReady(int duration, float skipTime) throws OmidException {
            // Example: skipTime 5 with duration 30 gives skippable true; skipTime 0, or a skipTime
            // at or past the duration, gives false.
            if (!loaded) {
                // Skippable only when the skip offset lies within the video duration
                boolean skippable = skipTime > 0 && skipTime < duration;
                events.loadVast(skippable, skipTime, true, OmidVastPosition.VAST_STANDALONE);
                loaded = true;
            }
        }

        @Override
        public void onProgress(int duration, int currentPosition, float mediaPlayerVolume) throws OmidException {
            // A zero or negative duration is skipped so getQuartile never divides by it.
            if (duration <= 0) {
                return;
            }
            OmidQuartile quartile = OmidQuartileHelper.getQuartile(currentPosition, duration);

            // Only forward moves are reported, so seeking back sends nothing again. Example: with
            // duration 20000 and a first update at 6000, getQuartile returns FIRST and only
            // firstQuartile is sent.
            if (quartile != lastQuartile && quartile.ordinal() > lastQuartile.ordinal()) {
                sendOmidQuartile(duration, quartile, mediaPlayerVolume);
                lastQuartile = quartile;
            }
        }

        @Override
        public void onCompletion() throws OmidException {
            mediaEvents.complete();
        }

        @Override
        public void onBufferStart() throws OmidException {
            mediaEvents.bufferStart();
        }

        @Override
        public void onBufferFinish() throws OmidException {
            mediaEvents.bufferFinish();
        }

        /**
         * A failed resume or pause leaves onProcessVideoPlaying unchanged, so the next call with
         * the same value tries again.
         */
        @Override
        public void onPlayStateChange(boolean play) {
            try {
                if (play != onProcessVideoPlaying) {
                    if (play) {
                        mediaEvents.resume();
                    } else {
                        mediaEvents.pause();
                    }
                    onProcessVideoPlaying = play;
                }
            } catch (OmidException omidException) {
                // Failures while reporting play state changes are ignored
            }
        }

        @Override
        public void onUserInteraction(OmidITType type) throws OmidException {
            mediaEvents.addUserInteraction(type);
        }

        @Override
        public void onVolumeChange(float volume) throws OmidException {
            mediaEvents.volumeChange(volume);
        }

        @Override
        public void onSkipped() throws OmidException {
            mediaEvents.skipped();
        }

        /**
         * START also reports the impression and passes the duration in seconds, so 30000 becomes
         * 30.0. UNKNOWN matches no case and sends nothing.
         */
        private void sendOmidQuartile(float duration, OmidQuartile quartile, float mediaPlayerVolume) throws OmidException {
            switch (quartile) {
                case START:
                    mediaEvents.start(duration / 1000f, mediaPlayerVolume);
                    events.impressionOccurred();
                    break;
                case FIRST:
                    mediaEvents.firstQuartile();
                    break;
                case SECOND:
                    mediaEvents.midpoint();
                    break;
                case THIRD:
                    mediaEvents.thirdQuartile();
                    break;
            }
        }

    }

}

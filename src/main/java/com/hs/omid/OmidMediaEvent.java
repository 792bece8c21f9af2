/*
 * Adapts the OMID MediaEvents of one AdSession to IOmidMediaEvent: create builds the MediaEvents,
 * and each event method forwards to the matching MediaEvents call. Every method catches any
 * exception, checked or runtime, and rethrows it as OmidException with an event-specific message
 * and the original as cause, so callers handle one exception type. playerStateChange and
 * addUserInteraction first translate the local enums into the library's PlayerState and
 * InteractionType. The only state is the MediaEvents instance, fixed at construction.
 */
package com.hs.omid;

import com.iab.omid.library.hungrystudio.adsession.AdSession;
import com.iab.omid.library.hungrystudio.adsession.media.InteractionType;
import com.iab.omid.library.hungrystudio.adsession.media.MediaEvents;
import com.iab.omid.library.hungrystudio.adsession.media.PlayerState;

public final class OmidMediaEvent implements IOmidMediaEvent {

    /**
     * Set once by the private constructor; every event method on this object reports through it.
     */
    private final MediaEvents mEvents;

    /**
     * Private, so instances come only from create, which wraps creation failures.
     */
    private OmidMediaEvent(MediaEvents events) {
        this.mEvents = events;
    }

    /**
     * Any failure from MediaEvents.createMediaEvents for the given session is rethrown as
     * OmidException rather than returning null.
     */
    public static IOmidMediaEvent create(AdSession session) throws OmidException {
        try {
            MediaEvents mediaEvents = MediaEvents.createMediaEvents(session);
            return new OmidMediaEvent(mediaEvents);
        } catch (Exception e) {
            throw new OmidException("Failed to create MediaEvents", e);
        }
    }

    /**
     * Both values go to MediaEvents.start unchanged; the native video listener converts the
     * duration from milliseconds to seconds before calling this.
     */
    @Override
    public void start(float duration, float mediaPlayerVolume) throws OmidException {
        try {
            mEvents.start(duration, mediaPlayerVolume);
        } catch (Exception e) {
            throw new OmidException("Failed to start media event", e);
        }
    }

    @Override
    public void firstQuartile() throws OmidException {
        try {
            mEvents.firstQuartile();
        } catch (Exception e) {
            throw new OmidException("Failed to record first quartile", e);
        }
    }

    @Override
    public void midpoint() throws OmidException {
        try {
            mEvents.midpoint();
        } catch (Exception e) {
            throw new OmidException("Failed to record midpoint", e);
        }
    }

    @Override
    public void thirdQuartile() throws OmidException {
        try {
            mEvents.thirdQuartile();
        } catch (Exception e) {
            throw new OmidException("Failed to record third quartile", e);
        }
    }

    @Override
    public void complete() throws OmidException {
        try {
            mEvents.complete();
        } catch (Exception e) {
            throw new OmidException("Failed to record complete", e);
        }
    }

    @Override
    public void pause() throws OmidException {
        try {
            mEvents.pause();
        } catch (Exception e) {
            throw new OmidException("Failed to pause media event", e);
        }
    }

    @Override
    public void resume() throws OmidException {
        try {
            mEvents.resume();
        } catch (Exception e) {
            throw new OmidException("Failed to resume media event", e);
        }
    }

    @Override
    public void bufferStart() throws OmidException {
        try {
            mEvents.bufferStart();
        } catch (Exception e) {
            throw new OmidException("Failed to start buffering", e);
        }
    }

    @Override
    public void bufferFinish() throws OmidException {
        try {
            mEvents.bufferFinish();
        } catch (Exception e) {
            throw new OmidException("Failed to finish buffering", e);
        }
    }

    @Override
    public void skipped() throws OmidException {
        try {
            mEvents.skipped();
        } catch (Exception e) {
            throw new OmidException("Failed to record skipped media", e);
        }
    }

    /**
     * The volume is forwarded as given, with no range check here.
     */
    @Override
    public void volumeChange(float mediaPlayerVolume) throws OmidException {
        try {
            mEvents.volumeChange(mediaPlayerVolume);
        } catch (Exception e) {
            throw new OmidException("Failed to change volume", e);
        }
    }

    /**
     * Maps each of the five OmidPlayerState values to the PlayerState of the same name. An
     * unmapped value throws IllegalArgumentException, and a null argument makes the switch throw
     * NullPointerException. Both are caught below and rethrown as OmidException, so no library
     * call happens in those cases.
     */
    @Override
    public void playerStateChange(OmidPlayerState omidPlayerState) throws OmidException {
        try {
            PlayerState playerState;

            switch (omidPlayerState) {
                case OMID_COLLAPSED:
                    playerState = PlayerState.COLLAPSED;
                    break;
                case OMID_EXPANDED:
                    playerState = PlayerState.EXPANDED;
                    break;
                case OMID_FULLSCREEN:
                    playerState = PlayerState.FULLSCREEN;
                    break;
                case OMID_MINIMIZED:
                    playerState = PlayerState.MINIMIZED;
                    break;
                case OMID_NORMAL:
                    playerState = PlayerState.NORMAL;
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported PlayerState: " + omidPlayerState);
            }

            mEvents.playerStateChange(playerState);
        } catch (Exception e) {
            throw new OmidException("Failed to change player state", e);
        }
    }

    /**
     * Only OMID_CLICK and OMID_INVITATION_ACCEPTED map to an InteractionType. Any other value, or
     * null, fails inside the try and comes out as OmidException without reaching MediaEvents.
     */
    @Override
    public void addUserInteraction(OmidITType omidITType) throws OmidException {
        try {
            InteractionType interactionType;

            switch (omidITType) {
                case OMID_CLICK:
                    interactionType = InteractionType.CLICK;
                    break;
                case OMID_INVITATION_ACCEPTED:
                    interactionType = InteractionType.INVITATION_ACCEPTED;
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported ITType: " + omidITType);
            }

            mEvents.adUserInteraction(interactionType);
        } catch (Exception e) {
            throw new OmidException("Failed to record ad user interaction", e);
        }
    }

}

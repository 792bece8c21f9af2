/*
 * Wraps the OM SDK's AdEvents for one session: create binds the events object to the session, and
 * each method forwards to it, turning any failure into OmidException. loadVast first converts the
 * package's VAST position value to the SDK Position and builds VastProperties, then signals the
 * load.
 */
package com.hs.omid;

import com.iab.omid.library.hungrystudio.adsession.AdEvents;
import com.iab.omid.library.hungrystudio.adsession.AdSession;
import com.iab.omid.library.hungrystudio.adsession.media.Position;
import com.iab.omid.library.hungrystudio.adsession.media.VastProperties;

public final class OmidEvents implements IOmidEvents {
    private final AdEvents mEvents;

    private OmidEvents(AdEvents events) { this.mEvents = events; }

    public static IOmidEvents create(AdSession session) throws OmidException {
        try {
            AdEvents events = AdEvents.createAdEvents(session);
            return new OmidEvents(events);
        } catch (Exception e) {
            throw new OmidException("Failed to create AdxEvents", e);
        }
    }

    @Override
    public void impressionOccurred() throws OmidException {
        try {
            mEvents.impressionOccurred();
        } catch (Exception e) {
            throw new OmidException("Failed to record impression", e);
        }
    }

    @Override
    public void load() throws OmidException {
        try {
            mEvents.loaded();
        } catch (Exception e) {
            throw new OmidException("Failed to load ad", e);
        }
    }

    @Override
    public void loadVast(boolean skippable, float skipOffset, boolean autoPlay, OmidVastPosition position) throws OmidException {
        try {
            Position realPosition;
            // Each of the four positions maps to its like-named SDK value. A null position makes
            // the switch throw NullPointerException, and both that and the default branch's
            // IllegalArgumentException are caught below and wrapped.
            switch (position) {
                case VAST_PRE_ROLL:
                    realPosition = Position.PREROLL;
                    break;
                case VAST_MID_ROLL:
                    realPosition = Position.MIDROLL;
                    break;
                case VAST_POST_ROLL:
                    realPosition = Position.POSTROLL;
                    break;
                case VAST_STANDALONE:
                    realPosition = Position.STANDALONE;
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported VastPosition: " + position);
            }
            // skipOffset is used only for skippable media and is ignored when skippable is false.
            // For example, loadVast(false, 5f, true, VAST_PRE_ROLL) reports non-skippable,
            // autoplaying pre-roll media.
            VastProperties properties = skippable ? VastProperties.createVastPropertiesForSkippableMedia(skipOffset, autoPlay, realPosition) : VastProperties.createVastPropertiesForNonSkippableMedia(autoPlay, realPosition);
            mEvents.loaded(properties);
        } catch (Exception e) {
            throw new OmidException("Failed to load VAST ad with skip offset", e);
        }
    }
}

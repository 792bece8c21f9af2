/*
 * Declares the ad-level events a measurement session reports: an impression, a plain load, and a
 * load carrying VAST playback properties.
 */
package com.hs.omid;

public interface IOmidEvents {
    void impressionOccurred() throws OmidException;

    void load() throws OmidException;

    void loadVast(boolean skippable, float skipOffset, boolean autoPlay, OmidVastPosition position) throws OmidException;
}

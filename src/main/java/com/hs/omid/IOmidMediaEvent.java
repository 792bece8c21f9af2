/*
 * Declares the playback events a media session reports: start with duration and volume, the
 * quartiles, completion, buffering, skip, pause, resume, player state, volume and user
 * interaction. OmidAdSession.createOmidMediaEvent hands out an instance bound to its own session.
 */
package com.hs.omid;

public interface IOmidMediaEvent {
    void start(float duration, float mediaPlayerVolume) throws OmidException;

    void firstQuartile() throws OmidException;

    void midpoint() throws OmidException;

    void thirdQuartile() throws OmidException;

    void complete() throws OmidException;

    void bufferStart() throws OmidException;

    void bufferFinish() throws OmidException;

    void skipped() throws OmidException;

    void pause() throws OmidException;

    void resume() throws OmidException;

    void playerStateChange(OmidPlayerState playerState) throws OmidException;

    void volumeChange(float mediaPlayerVolume) throws OmidException;

    void addUserInteraction(OmidITType interactionType) throws OmidException;


}

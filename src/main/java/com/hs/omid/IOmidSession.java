/*
 * Contract for one measurement session: start and finish it, register the measured view, add or
 * remove friendly obstructions, and create its event objects. OmidAdSession implements it over an
 * OM SDK session, and each method declares OmidException for failures.
 */
package com.hs.omid;

import android.view.View;

import androidx.annotation.Nullable;

public interface IOmidSession {
    void start() throws OmidException;

    IOmidEvents createOmidEvents() throws OmidException;

    IOmidMediaEvent createOmidMediaEvent() throws OmidException;

    void finish() throws OmidException;

    void registerAdView(@Nullable View adView) throws OmidException;

    void addFriendlyObstruction(View mediaView, OmidFob omidFob, @Nullable String reason) throws OmidException;

    void removeFriendlyObstruction(View mediaView) throws OmidException;

    void removeAllFriendlyObstructions() throws OmidException;
}

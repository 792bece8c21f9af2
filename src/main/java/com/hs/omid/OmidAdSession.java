/*
 * Wraps one OM SDK AdSession behind IOmidSession: each call forwards to the wrapped session and
 * turns any exception into an OmidException whose message names the step. Event objects come from
 * OmidEvents.create and OmidMediaEvent.create, bound to the same session. Friendly-obstruction
 * purposes are translated from the package's OmidFob values to the SDK's enum.
 */
package com.hs.omid;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.hungrystudio.adsession.AdSession;
import com.iab.omid.library.hungrystudio.adsession.AdSessionConfiguration;
import com.iab.omid.library.hungrystudio.adsession.AdSessionContext;
import com.iab.omid.library.hungrystudio.adsession.FriendlyObstructionPurpose;

import java.util.List;

public class OmidAdSession implements IOmidSession {

    /**
     * Set once at construction; every method acts on this same session.
     */
    private final AdSession mSession;

    /**
     * Not read in this class; subclasses such as OmidAbsAdapterAdSession fill it and consume it.
     */
    protected List<OmidFobInfo> mFobList;

    public OmidAdSession(AdSession session) { this.mSession = session; }

    /**
     * Builds the SDK session from a configuration and a context, which OmidAdSessionFactory calls
     * only after activating the SDK; any creation failure becomes OmidException.
     */
    public static IOmidSession create(@NonNull final AdSessionConfiguration config, @NonNull final AdSessionContext context) throws OmidException {
        try {
            AdSession session = AdSession.createAdSession(config, context);
            return new OmidAdSession(session);
        } catch (Exception e) {
            throw new OmidException("Failed to create AdxSession", e);
        }
    }

    @Override
    public void start() throws OmidException {
        try {
            mSession.start();
        } catch (Exception e) {
            throw new OmidException("Failed to start AdxSession", e);
        }
    }

    @Override
    public IOmidEvents createOmidEvents() throws OmidException {
        return OmidEvents.create(mSession);
    }

    @Override
    public IOmidMediaEvent createOmidMediaEvent() throws OmidException {
        return OmidMediaEvent.create(mSession);
    }

    @Override
    public void finish() throws OmidException {
        try {
            mSession.finish();
        } catch (Exception e) {
            throw new OmidException("Failed to finish AdxSession", e);
        }
    }

    @Override
    public void registerAdView(@Nullable View adView) throws OmidException {
        try {
            mSession.registerAdView(adView);
        } catch (Exception e) {
            throw new OmidException("Failed to register ad view", e);
        }
    }

    @Override
    public void removeFriendlyObstruction(View mediaView) throws OmidException {
        try {
            mSession.removeFriendlyObstruction(mediaView);
        } catch (Exception e) {
            throw new OmidException("Failed to remove friendly obstruction", e);
        }
    }

    @Override
    public void removeAllFriendlyObstructions() throws OmidException {
        try {
            mSession.removeAllFriendlyObstructions();
        } catch (Exception e) {
            throw new OmidException("Failed to remove all friendly obstructions", e);
        }
    }

    @Override
    public void addFriendlyObstruction(View mediaView, OmidFob omidFob, @Nullable String reason) throws OmidException {
        try {
            // Each of the four OmidFob values maps to the like-named SDK purpose. A null omidFob
            // makes the switch throw NullPointerException. That exception and the default branch's
            // OmidException are both caught below and wrapped again, so the caller sees the
            // original as the cause.
            switch (omidFob) {
                case FOB_VIDEO_CONTROLS:
                    mSession.addFriendlyObstruction(mediaView, FriendlyObstructionPurpose.VIDEO_CONTROLS, reason);
                    break;
                case FOB_CLOSE_AD:
                    mSession.addFriendlyObstruction(mediaView, FriendlyObstructionPurpose.CLOSE_AD, reason);
                    break;
                case FOB_NOT_VISIBLE:
                    mSession.addFriendlyObstruction(mediaView, FriendlyObstructionPurpose.NOT_VISIBLE, reason);
                    break;
                case FOB_OTHER:
                    mSession.addFriendlyObstruction(mediaView, FriendlyObstructionPurpose.OTHER, reason);
                    break;
                default:
                    throw new OmidException("Unsupported FriendlyObstructionPurpose: " + omidFob);
            }
        } catch (Exception e) {
            throw new OmidException("Failed to add friendly obstruction", e);
        }
    }
}

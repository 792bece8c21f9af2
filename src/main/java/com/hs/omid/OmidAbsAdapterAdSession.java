/*
 * Base for session adapters that hold a list of friendly-obstruction descriptions and register
 * them all on the wrapped session in one call. Subclasses define how a session starts against a
 * media view.
 */
package com.hs.omid;

import android.view.View;

import androidx.annotation.NonNull;

import com.iab.omid.library.hungrystudio.adsession.AdSession;

import java.util.List;

public abstract class OmidAbsAdapterAdSession extends OmidAdSession {

    public OmidAbsAdapterAdSession(AdSession adSession) { super(adSession); }

    public void setOmidFobList(List<OmidFobInfo> mFobList) { this.mFobList = mFobList; }

    /**
     * Does nothing when no list was set or the list is empty. Otherwise it adds each entry in list
     * order; the first failure stops the loop and is rethrown as OmidException, so entries added
     * before it stay registered.
     */
    public void addFobInfoList() throws OmidException {
        if (mFobList != null && !mFobList.isEmpty()) {
            try {
                for (OmidFobInfo omidFobInfo : mFobList) {
                    new StringBuilder().append("addFOBInfoAdSession view : ").append(omidFobInfo.getFobView().toString())
                            .append(" , fob : ").append(omidFobInfo.getFop());
                    addFriendlyObstruction(omidFobInfo.getFobView(), omidFobInfo.getFop(), omidFobInfo.getReason());
                }
            } catch (Exception e) {
                throw new OmidException("Failed to add friendly obstruction", e);
            }
        }
    }

    public abstract void start(@NonNull View mediaView) throws OmidException;
}

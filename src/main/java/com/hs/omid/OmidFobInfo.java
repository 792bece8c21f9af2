/*
 * Immutable description of one friendly obstruction: the view, its OmidFob purpose and an optional
 * reason. OmidAbsAdapterAdSession.addFobInfoList consumes these entries.
 */
package com.hs.omid;

import android.view.View;

import androidx.annotation.NonNull;

public class OmidFobInfo {
    private final View fobView;
    private final OmidFob fop;
    private final String reason;

    private OmidFobInfo(View fobView, OmidFob fop, String reason) {
        this.fobView = fobView;
        this.fop = fop;
        this.reason = reason;
    }

    public static OmidFobInfo create(@NonNull View fobView, OmidFob fop, String reason) {
        return new OmidFobInfo(fobView, fop, reason);
    }

    private OmidFobInfo(View fobView, OmidFob fop) { this(fobView, fop, null); }

    /**
     * The two-argument form leaves reason null, which OmidAdSession passes on unchanged as the
     * SDK's optional reason argument.
     */
    public static OmidFobInfo create(@NonNull View fobView, OmidFob fop) { return new OmidFobInfo(fobView, fop); }

    public View getFobView() { return fobView; }

    public OmidFob getFop() { return fop; }

    public String getReason() { return reason; }
}

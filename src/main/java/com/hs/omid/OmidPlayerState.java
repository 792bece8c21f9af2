/*
 * Local player states, each mapped to the same-named library PlayerState.
 */
package com.hs.omid;

public enum OmidPlayerState {
    OMID_MINIMIZED,
    OMID_COLLAPSED,
    OMID_NORMAL,
    OMID_EXPANDED,
    OMID_FULLSCREEN
}

package com.hs.omid;

/**
 * Each constant maps one-to-one onto a FriendlyObstructionPurpose in
 * OmidAdSession.addFriendlyObstruction.
 */
public enum OmidFob {
    FOB_VIDEO_CONTROLS,//The friendly view contains the video player controls
    FOB_CLOSE_AD,//The friendly view contains the close-ad button
    FOB_NOT_VISIBLE, //The friendly view is not visible to the user
    FOB_OTHER //The friendly view is visible, but is neither video player controls nor a close-ad button
}

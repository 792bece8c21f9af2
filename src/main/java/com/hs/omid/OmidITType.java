package com.hs.omid;

/**
 * Interaction kinds passed through addUserInteraction and onUserInteraction.
 */
public enum OmidITType {
    OMID_CLICK, //User interaction is a click, such as a button click, image hyperlink click or other similar interaction
    OMID_INVITATION_ACCEPTED,//User accepted an invitation, such as by clicking an invitation card or link
}

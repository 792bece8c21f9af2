/*
 * VAST ad positions; the native video listener reports VAST_STANDALONE.
 */
package com.hs.omid;

public enum OmidVastPosition {
    VAST_PRE_ROLL,
    VAST_MID_ROLL,
    VAST_POST_ROLL,
    VAST_STANDALONE,
}

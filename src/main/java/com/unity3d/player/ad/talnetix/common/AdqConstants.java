/*
 * Holds the log tag and the A/B test API version as shared constants.
 */
package com.unity3d.player.ad.talnetix.common;

public class AdqConstants {

    public static final String TAG = "AdqTag";
    public static final int HS_AB_TEST_API_VERSION = 1;
}

/*
 * Holds one static app ID string for each of three ad platforms; the private constructor blocks
 * instantiation.
 */
package com.sollalio.ad.nasa.constants;

public class NasaSdkConstants {

    public static final String MAX_APP_ID = "YOUR_MAX_SDK_KEY";
    public static final String PANGLE_APP_ID = "YOUR_PANGLE_APP_ID";
    public static final String BIGO_APP_ID = "YOUR_BIGO_APP_ID";

    private NasaSdkConstants() {

    }
}

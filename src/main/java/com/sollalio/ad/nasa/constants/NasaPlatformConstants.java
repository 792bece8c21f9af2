/*
 * Defines name strings for three ad platforms; a private constructor prevents instantiation of
 * this constants holder.
 */
package com.sollalio.ad.nasa.constants;

public class NasaPlatformConstants {

    public static final String PLATFORM_MAX = "max";
    public static final String PLATFORM_PANGLE = "pangle";
    public static final String PLATFORM_BIGO = "bigo";

    private NasaPlatformConstants() {

    }
}

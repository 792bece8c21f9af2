/*
 * Keeps process-wide ad SDK state: a country code and one init flag per platform. The fields are
 * static and volatile, so a write on one thread is seen by later reads on other threads. Each
 * field is read and written on its own, with no lock tying them together.
 */
package com.sollalio.ad.nasa.constants;

public class NasaSdkStates {

    private static volatile String sMaxCountryCode = "";
    private static volatile boolean sMaxInit = false;
    private static volatile boolean sPangleInit = false;
    private static volatile boolean sBigoInit = false;

    private NasaSdkStates() {}

    public static String getMaxCountryCode() {
        return sMaxCountryCode;
    }

    public static void setMaxCountryCode(String maxCountryCode) {
        // Null is stored as an empty string, and the field starts empty, so getMaxCountryCode
        // never returns null.
        NasaSdkStates.sMaxCountryCode = maxCountryCode == null ? "" : maxCountryCode;
    }

    public static boolean isMaxInit() {
        return sMaxInit;
    }

    public static void setMaxInit(boolean isMaxInit) {
        NasaSdkStates.sMaxInit = isMaxInit;
    }

    public static boolean isPangleInit() {
        return sPangleInit;
    }

    public static void setPangleInit(boolean isPangleInit) {
        NasaSdkStates.sPangleInit = isPangleInit;
    }

    public static boolean isBigoInit() {
        return sBigoInit;
    }

    public static void setBigoInit(boolean isBigoInit) {
        NasaSdkStates.sBigoInit = isBigoInit;
    }
}

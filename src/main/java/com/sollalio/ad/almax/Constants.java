/*
 * Holds one log tag string in a public static field that is not final, so any code can reassign
 * it.
 */
package com.sollalio.ad.almax;

public class Constants {
    public static String TAG = "DevTag";
}

/*
 * Offers a static hook that returns null for every library path.
 */
package com.unity3d.player;

public class NativeLibraryLoadManager {

    public static String hookLoadNative(String libPath) {
        return null;
    }

}

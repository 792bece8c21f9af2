/*
 * Supplies the PushRemoveItem entries that PushRemoveHelper indexes and checks; each call returns
 * a new array.
 */
package com.unity3d.player.push.remove;

public class PushRemoveConfig {
    public static PushRemoveItem[] getPushRemoveMap() {
        return new PushRemoveItem[]{
        };
    }
}

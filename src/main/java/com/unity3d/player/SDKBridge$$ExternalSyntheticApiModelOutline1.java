/*
 * An empty public final class in the player package; it declares nothing.
 */
package com.unity3d.player;

public final /* synthetic */ class SDKBridge$$ExternalSyntheticApiModelOutline1 {
}

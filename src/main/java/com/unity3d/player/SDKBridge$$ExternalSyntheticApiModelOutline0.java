/*
 * An empty public final class in the player package with no members.
 */
package com.unity3d.player;

public final /* synthetic */ class SDKBridge$$ExternalSyntheticApiModelOutline0 {
}

/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.unity3d.player.google;

public final class MyFirebaseMessagingService$$ExternalSyntheticApiModelOutline0 {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.unity3d.player.utils;

public final class ShortCutsManager$$ExternalSyntheticApiModelOutline0 {
}

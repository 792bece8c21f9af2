/*
 * Declares an empty deprecated class with no fields or methods.
 */
package com.unity3d.player.abtest.talnetix;

@Deprecated(since = "已经废弃")
public class TalneTix01InterruptBannerAutoJumpHelper {
}

package com.unity3d.player.utils;

import com.fenletra.sdk.intervention.bannerautojump.BaseBannerAutoJump$$ExternalSyntheticBackport1;

import java.util.List;

public final /* synthetic */ class ShortCutsManager$$ExternalSyntheticBackport1 {
    /**
     * Puts the two arguments, in order, into an Object array and returns the List built from it by
     * the delegate.
     */
    public static /* synthetic */ List m(Object e0, Object e1) {
        return BaseBannerAutoJump$$ExternalSyntheticBackport1.m(new Object[] { e0, e1 });
    }
}

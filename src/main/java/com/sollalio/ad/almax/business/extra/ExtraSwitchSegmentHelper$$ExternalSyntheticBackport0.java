package com.sollalio.ad.almax.business.extra;

import com.fenletra.sdk.intervention.bannerautojump.BaseBannerAutoJump$$ExternalSyntheticBackport1;

import java.util.List;

public final class ExtraSwitchSegmentHelper$$ExternalSyntheticBackport0 {
  /**
   * Passes p0 as a one-element array to BaseBannerAutoJump$$ExternalSyntheticBackport1.m and
   * returns its List.
   */
  public static List m(Object p0) {
    return BaseBannerAutoJump$$ExternalSyntheticBackport1.m(new Object[] {p0});
  }
}

/*
 * Lets a loaded ad supply its banner view to BannerAdWrapper.
 */
package com.hs.adx.ad.base;

import android.view.View;

public interface IBannerAd {
    View getAdView();
}

/*
 * Callbacks a banner implementation uses to report success with its rendered view, failure, click
 * and close.
 */
package com.hs.adx.hella.banner;

import android.view.View;

import com.hs.adx.ad.core.AdError;

public interface BannerLoaderListener {

    void onAdBannerSuccess(View view);

    void onAdBannerFailed(AdError adError);

    void onAdBannerClicked();

    void onAdBannerClosed();
}

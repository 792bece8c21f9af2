/*
 * Lets a loaded ad be shown through FullScreenAdWrapper.
 */
package com.hs.adx.ad.base;

public interface IFullScreenAd {
    void show();
}

/*
 * Contract for an ad unit that loads, exposes its unit id and is destroyed; the constants code
 * event kinds.
 */
package com.hs.adx.hella;

public interface Ad {

    int AD_LOAD_SUCCESS = 1;
    int AD_LOAD_FAILED = 2;
    int AD_LOAD_SHOW = 3;
    int AD_LOAD_CLICK = 4;
    int AD_LOAD_CLOSE = 5;

    void loadAd();

    String getUnitId();
    void destroy();

}

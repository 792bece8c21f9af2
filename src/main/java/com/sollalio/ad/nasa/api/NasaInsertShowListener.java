/*
 * Interstitial show callbacks for success, error, click and close, each carrying the WAdConfig of
 * the ad concerned.
 */
package com.sollalio.ad.nasa.api;

import com.sollalio.ad.almax.api.WAdConfig;

public interface NasaInsertShowListener {

    void onInsertShowSuccess(WAdConfig adConfig);

    void onInsertShowError(WAdConfig adConfig, String error);

    void onInsertAdClicked(WAdConfig adConfig);

    void onInsertAdClose(WAdConfig adConfig);
}

package com.sollalio.ad.nasa.api;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * Interstitial load results; success comes once for each node that loads.
 */
public interface NasaInsertLoadListener {

    void onInsertLoadSuccess(WAdConfig adConfig);

    void onInsertLoadFailed(String error, String message);
}

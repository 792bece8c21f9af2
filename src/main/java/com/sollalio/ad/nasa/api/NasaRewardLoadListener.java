package com.sollalio.ad.nasa.api;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * Rewarded load results; success comes once for each node that loads.
 */
public interface NasaRewardLoadListener {

    void onRewardLoadSuccess(WAdConfig adConfig);

    void onRewardLoadFailed(String error, String message);
}

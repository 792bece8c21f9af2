package com.sollalio.ad.nasa.api;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * Result of NasaAdSdkManager.initSDK, posted on the main thread, and every paid impression of
 * insert, reward and banner ads.
 */
public interface NasaInitListener {

    /** @param countryCode the country code the MAX SDK reported, "" when it gave none */
    void onInitSuccess(String countryCode);

    void onInitFailed(String message);

    void adRevenue(WAdConfig adConfig);
}

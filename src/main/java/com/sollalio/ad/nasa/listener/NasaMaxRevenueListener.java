/*
 * Callback contract that receives a WAdConfig each time ad revenue is reported as paid.
 */
package com.sollalio.ad.nasa.listener;

import com.sollalio.ad.almax.api.WAdConfig;

public interface NasaMaxRevenueListener {

    void onAdRevenuePaid(WAdConfig wAdInfo);

}

/*
 * Callbacks that follow one ad unit's load cycle: load start, load success, load failure with
 * retry count, reload and paid revenue.
 */
package com.sollalio.ad.almax.abeach.template.base;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public interface IAESdkBaseManager {

    void loadStart(String adUnitId);

    void onAdRevenuePaid(MaxAd ad);

    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(final String adUnitId, final MaxError error, final int retryAttempt);

    void onReload(final int retryAttempt);
}

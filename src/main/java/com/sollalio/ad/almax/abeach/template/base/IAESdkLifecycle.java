/*
 * Queries an ad loader's floor value, retry count, and loading and ready state.
 */
package com.sollalio.ad.almax.abeach.template.base;

public interface IAESdkLifecycle {

    double getCorridorFloor();

    int getRetryCount();

    boolean isAdLoading();

    boolean isAdReady();

}

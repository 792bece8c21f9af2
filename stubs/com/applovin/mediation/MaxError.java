// Stand-in for the AppLovin MAX error of a load or show.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    long getRequestLatencyMillis();

    MaxAdWaterfallInfo getWaterfall();
}

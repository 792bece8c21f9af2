// Stand-in for the AppLovin MAX waterfall info of one ad request.
package com.applovin.mediation;

public interface MaxAdWaterfallInfo {
    String getName();

    long getLatencyMillis();
}

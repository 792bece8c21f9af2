/*
 * Separate policy contract: init with a UnitAdInfo, then compute one floor price.
 */
package com.sollalio.ad.nasa.policy.corridor;

import com.sollalio.ad.nasa.model.UnitAdInfo;

public interface NasaCorridorPolicy {
    void init(UnitAdInfo unitAdInfo);
    double calculateFloorPrice();
}

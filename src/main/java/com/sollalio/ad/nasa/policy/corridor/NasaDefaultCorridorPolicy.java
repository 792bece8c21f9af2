/*
 * Inert fallback policy whose init does nothing and whose calculateFloorPrice always returns 0.
 */
package com.sollalio.ad.nasa.policy.corridor;

import com.sollalio.ad.nasa.model.UnitAdInfo;

public class NasaDefaultCorridorPolicy implements NasaCorridorPolicy {
    @Override
    public void init(UnitAdInfo unitAdInfo) {

    }

    @Override
    public double calculateFloorPrice() {
        return 0.0;
    }
}

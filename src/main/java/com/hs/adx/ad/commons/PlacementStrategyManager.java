/*
 * Builds a new PlacementStrategy on every lookup rather than caching one. It returns null when the
 * strategy is invalid, meaning the unit id is empty or the AdInfo could not be created. It is
 * reached through a lazily created singleton.
 */
package com.hs.adx.ad.commons;

import androidx.annotation.Nullable;

import com.hs.adx.ad.base.AdFormat;

public class PlacementStrategyManager {
    private static PlacementStrategyManager sInstance = null;

    public static PlacementStrategyManager getInstance() {

        if (sInstance == null) {
            synchronized (PlacementStrategyManager.class) {
                if (sInstance == null) {
                    sInstance = new PlacementStrategyManager();
                }
            }
        }

        return sInstance;
    }

    @Nullable
    public PlacementStrategy getPlacementStrategyById(String placementId, AdFormat adFormat, boolean s2sLoad) {
        return parse(placementId, adFormat, s2sLoad);
    }

    private static PlacementStrategy parse(String placementId, AdFormat adFormat, boolean preloadFlag) {
        PlacementStrategy strategy = new PlacementStrategy(placementId, adFormat, preloadFlag);
        // A strategy without an AdInfo is never handed out, so callers get either a usable
        // strategy or null.
        if (!strategy.isValid()) {
            return null;
        }
        return strategy;
    }

}

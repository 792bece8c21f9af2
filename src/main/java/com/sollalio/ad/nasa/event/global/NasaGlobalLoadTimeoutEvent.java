/*
 * Event holding a node ID, an ad unit ID and an optional WAdConfig in final fields.
 */
package com.sollalio.ad.nasa.event.global;

import com.sollalio.ad.almax.api.WAdConfig;

public class NasaGlobalLoadTimeoutEvent extends NasaGlobalEvent {

    public final WAdConfig wAdConfig;

    public NasaGlobalLoadTimeoutEvent(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        super(nodeId, adUnitId);
        this.wAdConfig = wAdConfig;
    }

    /**
     * Leaves wAdConfig null, so subscribers must handle a missing config.
     */
    public NasaGlobalLoadTimeoutEvent(String nodeId, String adUnitId) {
        this(nodeId, adUnitId, null);
    }
}

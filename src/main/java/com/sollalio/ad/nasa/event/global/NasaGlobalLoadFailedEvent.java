/*
 * Event holding a node ID, an ad unit ID, an error string and an optional WAdConfig in final
 * fields.
 */
package com.sollalio.ad.nasa.event.global;

import com.sollalio.ad.almax.api.WAdConfig;

public class NasaGlobalLoadFailedEvent extends NasaGlobalEvent {

    public final String error;
    public final WAdConfig wAdConfig;

    public NasaGlobalLoadFailedEvent(String nodeId, String adUnitId, String error, WAdConfig wAdConfig) {
        super(nodeId, adUnitId);
        this.error = error;
        this.wAdConfig = wAdConfig;
    }

    /**
     * Leaves wAdConfig null, so subscribers must null-check it before use.
     */
    public NasaGlobalLoadFailedEvent(String nodeId, String adUnitId, String error) {
        this(nodeId, adUnitId, error, null);
    }
}

/*
 * Event holding a node ID, an ad unit ID, a WAdConfig and an error message in final fields. The
 * constructor takes the config before the message, which is the reverse of
 * NasaGlobalLoadFailedEvent.
 */
package com.sollalio.ad.nasa.event.global;

import com.sollalio.ad.almax.api.WAdConfig;

public class NasaGlobalDisplayFailedEvent extends NasaGlobalEvent {

    public final String errorMsg;

    public final WAdConfig wAdConfig;

    public NasaGlobalDisplayFailedEvent(String nodeId, String adUnitId, WAdConfig wAdConfig, String errorMsg) {
        super(nodeId, adUnitId);
        this.wAdConfig = wAdConfig;
        this.errorMsg = errorMsg;
    }
}

/*
 * Event holding a node ID, an ad unit ID and a WAdConfig in final fields; bus subscribers must
 * register for this exact class to receive it.
 */
package com.sollalio.ad.nasa.event.global;

import com.sollalio.ad.almax.api.WAdConfig;

public class NasaGlobalDismissedEvent extends NasaGlobalEvent {

    public final WAdConfig wAdConfig;

    public NasaGlobalDismissedEvent(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        super(nodeId, adUnitId);
        this.wAdConfig = wAdConfig;
    }
}

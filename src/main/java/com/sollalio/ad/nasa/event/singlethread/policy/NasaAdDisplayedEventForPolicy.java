/*
 * Event that records a display for a policy node, with its WAdConfig; the unit id and node id are
 * passed to NasaAdEvent.
 */
package com.sollalio.ad.nasa.event.singlethread.policy;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.event.singlethread.NasaAdEvent;

public class NasaAdDisplayedEventForPolicy extends NasaAdEvent {
    /**
     * Set once in the constructor; a null config is stored unchanged.
     */
    public final WAdConfig wAdConfig;

    public NasaAdDisplayedEventForPolicy(String unitId, String policyNodeId, WAdConfig wAdConfig) {
        super(unitId, policyNodeId);
        this.wAdConfig = wAdConfig;
    }
}

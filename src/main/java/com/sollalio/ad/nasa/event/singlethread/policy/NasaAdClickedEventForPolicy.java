/*
 * Event that records a click for a policy node, with its WAdConfig; the unit id and node id are
 * passed to NasaAdEvent.
 */
package com.sollalio.ad.nasa.event.singlethread.policy;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.event.singlethread.NasaAdEvent;

public class NasaAdClickedEventForPolicy extends NasaAdEvent {
    /**
     * Assigned once in the constructor and never reassigned. Null is kept as given.
     */
    public final WAdConfig wAdConfig;

    public NasaAdClickedEventForPolicy(String unitId, String policyNodeId, WAdConfig wAdConfig) {
        super(unitId, policyNodeId);
        this.wAdConfig = wAdConfig;
    }
}

/*
 * Event that marks a policy node's ad as ready, with its WAdConfig; the unit id and node id go to
 * NasaAdEvent.
 */
package com.sollalio.ad.nasa.event.singlethread.policy;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.event.singlethread.NasaAdEvent;

public class NasaAdReadyEventForPolicy extends NasaAdEvent {
    /**
     * Set once in the constructor and never reassigned; null is stored unchanged.
     */
    public final WAdConfig wAdConfig;

    public NasaAdReadyEventForPolicy(String unitId, String policyNodeId, WAdConfig wAdConfig) {
        super(unitId, policyNodeId);
        this.wAdConfig = wAdConfig;
    }
}

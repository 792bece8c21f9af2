/*
 * Event that records a successful load for a policy node, with its WAdConfig; the ids are passed
 * to NasaAdEvent.
 */
package com.sollalio.ad.nasa.event.singlethread.policy;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.event.singlethread.NasaAdEvent;

public class NasaAdLoadedEventForPolicy extends NasaAdEvent {

    /**
     * Assigned once in the constructor; a null config is kept as given.
     */
    public final WAdConfig wAdConfig;

    public NasaAdLoadedEventForPolicy(String unitId, String policyNodeId, WAdConfig wAdConfig) {
        super(unitId, policyNodeId);
        this.wAdConfig = wAdConfig;
    }
}

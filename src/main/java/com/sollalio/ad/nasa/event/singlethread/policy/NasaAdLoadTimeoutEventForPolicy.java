/*
 * Event that records a load timeout for a policy node, with an optional WAdConfig; the ids go to
 * NasaAdEvent.
 */
package com.sollalio.ad.nasa.event.singlethread.policy;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.event.singlethread.NasaAdEvent;

public class NasaAdLoadTimeoutEventForPolicy extends NasaAdEvent {

    public final WAdConfig wAdConfig;

    /**
     * The short form delegates with a null config, so readers of wAdConfig must handle a timeout
     * that carries no config.
     */
    public NasaAdLoadTimeoutEventForPolicy(String unitId, String policyNodeId) {
        this(unitId, policyNodeId, null);
    }

    public NasaAdLoadTimeoutEventForPolicy(String unitId, String policyNodeId, WAdConfig wAdConfig) {
        super(unitId, policyNodeId);
        this.wAdConfig =  wAdConfig;
    }
}

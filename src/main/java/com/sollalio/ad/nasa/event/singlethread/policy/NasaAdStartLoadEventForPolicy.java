/*
 * Event that marks the start of a load for a policy node, with its load type and WAdConfig; the
 * ids go to NasaAdEvent.
 */
package com.sollalio.ad.nasa.event.singlethread.policy;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.event.singlethread.NasaAdEvent;
import com.sollalio.ad.nasa.model.NasaAdLoadType;

public class NasaAdStartLoadEventForPolicy extends NasaAdEvent {
    /**
     * The caller picks the NasaAdLoadType value, and it is stored unchanged. Null is not rejected.
     */
    public final NasaAdLoadType loadType;
    public final WAdConfig wAdConfig;

    public NasaAdStartLoadEventForPolicy(String unitId, String policyNodeId, NasaAdLoadType loadType, WAdConfig wAdConfig) {
        super(unitId, policyNodeId);
        this.loadType = loadType;
        this.wAdConfig = wAdConfig;
    }
}

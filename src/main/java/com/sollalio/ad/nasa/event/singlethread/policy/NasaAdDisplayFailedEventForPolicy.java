/*
 * Event that records a display failure for a policy node, with its WAdConfig and an error message;
 * the ids go to NasaAdEvent.
 */
package com.sollalio.ad.nasa.event.singlethread.policy;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.event.singlethread.NasaAdEvent;

public class NasaAdDisplayFailedEventForPolicy extends NasaAdEvent {
    public final WAdConfig wAdConfig;
    /**
     * Free text from the caller. It is not checked, so it may be null or empty.
     */
    public final String errorMsg;

    public NasaAdDisplayFailedEventForPolicy(String unitId, String policyNodeId, WAdConfig wAdConfig, String errorMsg) {
        super(unitId, policyNodeId);
        this.wAdConfig = wAdConfig;
        this.errorMsg = errorMsg;
    }
}

/*
 * Event that records a load failure for a policy node, with an error text and an optional
 * WAdConfig.
 */
package com.sollalio.ad.nasa.event.singlethread.policy;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.event.singlethread.NasaAdEvent;

public class NasaAdLoadFailedEventForPolicy extends NasaAdEvent {

    public final String error;
    public final WAdConfig wAdConfig;

    /**
     * The three-argument form delegates with a null config, so code that reads wAdConfig from this
     * event must handle null.
     */
    public NasaAdLoadFailedEventForPolicy(String unitId, String policyNodeId, String error) {
        this(unitId, policyNodeId, error, null);
    }

    public NasaAdLoadFailedEventForPolicy(String unitId, String policyNodeId, String error, WAdConfig wAdConfig) {
        super(unitId, policyNodeId);
        this.error = error;
        this.wAdConfig = wAdConfig;
    }
}

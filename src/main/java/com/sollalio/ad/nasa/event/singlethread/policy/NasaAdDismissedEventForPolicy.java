/*
 * Event that records a dismissal for a policy node, with its WAdConfig and a reward flag; the unit
 * id and node id go to NasaAdEvent.
 */
package com.sollalio.ad.nasa.event.singlethread.policy;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.event.singlethread.NasaAdEvent;

public class NasaAdDismissedEventForPolicy extends NasaAdEvent {
    public final WAdConfig wAdConfig;
    /**
     * Stored exactly as the caller passed it, so the event does not decide reward state itself.
     */
    public final boolean hasUserReward;
    public NasaAdDismissedEventForPolicy(String unitId, String policyNodeId, WAdConfig wAdConfig, boolean hasUserReward) {
        super(unitId, policyNodeId);
        this.wAdConfig = wAdConfig;
        this.hasUserReward = hasUserReward;
    }
}

/*
 * Dismiss event for one ad unit: it carries the node and ad unit ids, the WAdConfig and the
 * hasUserReward flag, all set once by the constructor.
 */
package com.sollalio.ad.nasa.event.singlethread;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * 广告关闭事件（单线程版本）
 */
public class NasaAdDismissedEvent extends NasaAdEvent {
    public final WAdConfig wAdConfig;
    public final boolean hasUserReward;
    
    public NasaAdDismissedEvent(String nodeId, String adUnitId, WAdConfig wAdConfig, boolean hasUserReward) {
        super(nodeId, adUnitId);
        this.wAdConfig = wAdConfig;
        this.hasUserReward = hasUserReward;
    }
}

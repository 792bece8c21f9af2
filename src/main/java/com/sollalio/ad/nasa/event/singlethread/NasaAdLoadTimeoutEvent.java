/*
 * Load-timeout event for one ad unit. The two-argument constructor leaves wAdConfig null, so
 * handlers must check it before use.
 */
package com.sollalio.ad.nasa.event.singlethread;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * 广告加载超时事件
 */
public class NasaAdLoadTimeoutEvent extends NasaAdEvent {
    public final WAdConfig wAdConfig;
    
    public NasaAdLoadTimeoutEvent(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        super(nodeId, adUnitId);
        this.wAdConfig = wAdConfig;
    }
    
    public NasaAdLoadTimeoutEvent(String nodeId, String adUnitId) {
        this(nodeId, adUnitId, null);
    }
}

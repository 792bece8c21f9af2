/*
 * Load-complete event for one ad unit: it carries the node and ad unit ids, the creation time and
 * the WAdConfig given.
 */
package com.sollalio.ad.nasa.event.singlethread;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * 广告加载完成事件
 */
public class NasaAdLoadedEvent extends NasaAdEvent {
    public final WAdConfig wAdConfig;
    
    public NasaAdLoadedEvent(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        super(nodeId, adUnitId);
        this.wAdConfig = wAdConfig;
    }
}

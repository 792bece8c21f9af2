/*
 * Display event for one ad unit: it carries the node and ad unit ids, the creation time and the
 * WAdConfig passed in.
 */
package com.sollalio.ad.nasa.event.singlethread;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * 广告展示事件（单线程版本）
 */
public class NasaAdDisplayedEvent extends NasaAdEvent {
    public final WAdConfig wAdConfig;
    
    public NasaAdDisplayedEvent(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        super(nodeId, adUnitId);
        this.wAdConfig = wAdConfig;
    }
}

/*
 * Ready event for one ad unit: it carries the node and ad unit ids, the creation time and the
 * WAdConfig given.
 */
package com.sollalio.ad.nasa.event.singlethread;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * 广告准备就绪事件
 */
public class NasaAdReadyEvent extends NasaAdEvent {
    public final WAdConfig wAdConfig;
    
    public NasaAdReadyEvent(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        super(nodeId, adUnitId);
        this.wAdConfig = wAdConfig;
    }
}

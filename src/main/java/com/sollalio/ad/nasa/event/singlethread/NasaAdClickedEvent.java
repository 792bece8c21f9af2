/*
 * Click event for one ad unit: it carries the node and ad unit ids, the creation time and the
 * WAdConfig passed in.
 */
package com.sollalio.ad.nasa.event.singlethread;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * 广告点击事件（单线程版本）
 */
public class NasaAdClickedEvent extends NasaAdEvent {
    public final WAdConfig wAdConfig;
    
    public NasaAdClickedEvent(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        super(nodeId, adUnitId);
        this.wAdConfig = wAdConfig;
    }
}

/*
 * Revenue-paid event for one ad unit: it carries the node and ad unit ids, the creation time and
 * the WAdConfig given.
 */
package com.sollalio.ad.nasa.event.singlethread;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * 广告收益支付事件
 */
public class NasaAdRevenuePaidEvent extends NasaAdEvent {
    public final WAdConfig wAdConfig;
    
    public NasaAdRevenuePaidEvent(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        super(nodeId, adUnitId);
        this.wAdConfig = wAdConfig;
    }
}

/*
 * Display-failure event for one ad unit: it carries the node and ad unit ids, the WAdConfig and
 * the errorMsg text, all set once by the constructor.
 */
package com.sollalio.ad.nasa.event.singlethread;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * 广告展示失败事件（单线程版本）
 */
public class NasaAdDisplayFailedEvent extends NasaAdEvent {
    public final WAdConfig wAdConfig;
    public final String errorMsg;
    
    public NasaAdDisplayFailedEvent(String nodeId, String adUnitId, WAdConfig wAdConfig, String errorMsg) {
        super(nodeId, adUnitId);
        this.wAdConfig = wAdConfig;
        this.errorMsg = errorMsg;
    }
}

/*
 * Base of every event posted through NasaAdEventBus: it holds the node and ad unit ids and the
 * wall-clock milliseconds at construction, which is earlier than handling when a post is queued.
 */
package com.sollalio.ad.nasa.event.singlethread;

/**
 * 广告事件基类（单线程版本）
 */
public abstract class NasaAdEvent {
    public final String nodeId;
    public final String adUnitId;
    public final long timestamp;
    
    public NasaAdEvent(String nodeId, String adUnitId) {
        this.nodeId = nodeId;
        this.adUnitId = adUnitId;
        this.timestamp = System.currentTimeMillis();
    }
}

/*
 * Load-failure event for one ad unit: it carries the error text, an optional WAdConfig and the
 * isSdkNotInitialized flag. The shorter constructors chain to the full one with defaults.
 */
package com.sollalio.ad.nasa.event.singlethread;

import androidx.annotation.Nullable;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * 广告加载失败事件
 */
public class NasaAdLoadFailedEvent extends NasaAdEvent {
    public final String error;
    public final WAdConfig wAdConfig;
    public final boolean isSdkNotInitialized;
    
    public NasaAdLoadFailedEvent(String nodeId, String adUnitId, String error, @Nullable WAdConfig wAdConfig, boolean isSdkNotInitialized) {
        super(nodeId, adUnitId);
        this.error = error;
        this.wAdConfig = wAdConfig;
        this.isSdkNotInitialized = isSdkNotInitialized;
    }
    
    /**
     * Defaults isSdkNotInitialized to false.
     */
    public NasaAdLoadFailedEvent(String nodeId, String adUnitId, String error, @Nullable WAdConfig wAdConfig) {
        this(nodeId, adUnitId, error, wAdConfig, false);
    }
    
    /**
     * Leaves wAdConfig null and isSdkNotInitialized false, so handlers must allow a null config.
     */
    public NasaAdLoadFailedEvent(String nodeId, String adUnitId, String error) {
        this(nodeId, adUnitId, error, null, false);
    }
}

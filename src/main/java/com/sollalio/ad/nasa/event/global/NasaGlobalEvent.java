/*
 * Base class for every bus event. It stores the node and ad unit IDs and stamps the creation time
 * in epoch milliseconds, taken when the subclass constructor runs.
 */
package com.sollalio.ad.nasa.event.global;

public abstract class NasaGlobalEvent {

    public final String nodeId;
    public final String adUnitId;
    public final long timestamp;

    public NasaGlobalEvent(String nodeId, String adUnitId) {
        this.nodeId = nodeId;
        this.adUnitId = adUnitId;
        this.timestamp = System.currentTimeMillis();
    }
}

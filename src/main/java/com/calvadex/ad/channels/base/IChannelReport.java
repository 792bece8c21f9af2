/*
 * Receives success or failure events from a channel SDK, with JSON parameters.
 */
package com.calvadex.ad.channels.base;

import org.json.JSONObject;

public interface IChannelReport {

    /**
     * 渠道SDK内部事件统计
     */
    void eventTracking(boolean success, String eventName, JSONObject params);

}

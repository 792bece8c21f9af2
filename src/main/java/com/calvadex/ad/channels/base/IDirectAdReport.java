/*
 * Adds an overload that names the channel and carries an untyped extra object alongside the JSON.
 */
package com.calvadex.ad.channels.base;

import org.json.JSONObject;

public interface IDirectAdReport extends IChannelReport {

    /**
     * 渠道SDK上报事件统计
     */
    void eventTracking(AdChannelType adChannelType, boolean success, String eventName, JSONObject params, Object extraInfo);

}

/*
 * Stand-in for AppsFlyer's deep link: the values of the link the app was opened with.
 */
package com.appsflyer.deeplink;

import org.json.JSONObject;

public class DeepLink {
    private final JSONObject clickEvent;

    public DeepLink(JSONObject clickEvent) {
        this.clickEvent = clickEvent;
    }

    public String getCampaign() {
        return clickEvent.optString("campaign", null);
    }

    public String getMediaSource() {
        return clickEvent.optString("media_source", null);
    }

    public String getDeepLinkValue() {
        return clickEvent.optString("deep_link_value", null);
    }

    public JSONObject getClickEvent() {
        return clickEvent;
    }

    @Override
    public String toString() {
        return clickEvent.toString();
    }
}

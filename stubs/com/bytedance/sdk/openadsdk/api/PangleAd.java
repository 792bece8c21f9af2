// Stand-in for the Pangle SDK's ad type (com.bytedance.sdk.openadsdk.api.PangleAd): the ad service
// can't be had here.
package com.bytedance.sdk.openadsdk.api;

import java.util.Map;

public interface PangleAd {
    /** "price" (CPM, a Double) and "request_id". */
    Map<String, Object> getMediaExtraInfo();
}

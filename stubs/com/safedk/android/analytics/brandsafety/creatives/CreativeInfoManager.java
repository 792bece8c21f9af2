// Stand-in for SafeDK's creative store (the ad-monitoring SDK is not served). SafeDK watches the ad
// networks and keeps each creative they fill; here the ad stand-ins tell it through onAdFilled. The
// app's ad-quality collector reads it by reflection: adNetworkDiscoveries, keyed by network name, to
// a discovery whose field H maps creative ids to records; a record's i() gives its JSON.
package com.safedk.android.analytics.brandsafety.creatives;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CreativeInfoManager {
    // Filled on the main looper, read on the collector's pool thread.
    static final Map<String, NetworkDiscovery> adNetworkDiscoveries = new ConcurrentHashMap<>();

    public static void onAdFilled(String network, String creativeId, String adUnitId) {
        adNetworkDiscoveries.computeIfAbsent(network, n -> new NetworkDiscovery()).H
                .put(creativeId, new CreativeInfo(network, creativeId, adUnitId));
    }

    static class NetworkDiscovery {
        final Map<String, CreativeInfo> H = new ConcurrentHashMap<>();
    }

    public static class CreativeInfo {
        private final Map<String, String> fields = new HashMap<>();

        CreativeInfo(String network, String creativeId, String adUnitId) {
            fields.put("creativeId", creativeId);
            fields.put("network", network);
            fields.put("adUnitId", adUnitId);
        }

        public JSONObject i() {
            return new JSONObject(fields);
        }
    }
}

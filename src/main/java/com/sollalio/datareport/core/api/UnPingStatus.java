/*
 * Holds a lazily created singleton with a one-shot cold-start flag, and a static map from network
 * keys to domain names that is filled once when the class loads. Only the first coldStart call
 * passes the guard and builds a JSON object holding the current time.
 */
package com.sollalio.datareport.core.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnPingStatus {
    private static final String TAG = "UnPingStatus";
    //冷启动标识
    private boolean isColdStart = false;

    /**
     * Static and shared by all callers, not per instance; its entries are added by the static
     * block below.
     */
    private static final Map<String, String> domNameMap = new HashMap<>();

    /**
     * The holder defers creating the instance until getInstance first reads it, and JVM class
     * initialization makes that creation happen once.
     */
    public static class SingletonHolder {
        private static UnPingStatus instance = new UnPingStatus();

        private SingletonHolder() {
        }
    }

    private UnPingStatus() {
    }

    public static UnPingStatus getInstance() {
        return SingletonHolder.instance;
    }

    static {
        //dom list
        domNameMap.put("applovin", "ms.applovin.com");
        domNameMap.put("admob", "googleads.g.doubleclick.net");
        domNameMap.put("facebook", "facebook.com");
        domNameMap.put("pangle", "byteoversea.com");
        domNameMap.put("inmobi", "inmobi.com");
        domNameMap.put("ironsource", "isnssdk.com");
        domNameMap.put("mintegral", "mintegral.net");
        domNameMap.put("unity", "unity3d.com");
        domNameMap.put("vungle", "vungle.com");
        domNameMap.put("adcolony", "adcolony.com");
        domNameMap.put("fyber", "inner-active.com");
    }

    public void coldStart() {
        if (!isColdStart) {
            isColdStart = true;
            JSONObject jsonObject = new JSONObject();
            try {
                // The epoch-millisecond time is stored as a string rather than as a JSON number.
                jsonObject.put("s_time_stamp", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
            }
        }
    }

    public void domStatus() {
    }
}

/*
 * Gives callers one static entry per analytics back end. The thinking, firebase and appsflyer
 * groups forward each call to the ADataSDKContext singleton. setHsSuperProperties and
 * PrisaVan.hseventTracking call HSTracker directly, and only once HSTracker.isInitSdk() is true.
 * Super properties given as a JSONObject are flattened to a Map by toMap and handed to each
 * mediation that ADataSDKContext walks. The class holds no state of its own; what it reads comes
 * from VSPUtils, ADataSDKContext and HSTracker.
 */
package com.sollalio.datareport.core.api;

import android.os.Bundle;

import com.hs.adx.datareportapi.HSTracker;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.mediation.ADataSDKContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's static front over the analytics back ends: ThinkingData (thinking), Firebase,
 * AppsFlyer through ADataSDKContext, and the ADX SDK's tracker (PrisaVan). Nothing here throws to
 * the caller.
 */
public class GlDataManager {

    /**
     * Adds the properties every ad event carries, the app's current network state and user way,
     * where the event has not set them itself.
     */
    public static void putCommonProperties(JSONObject properties) {
        // A null object is left as it is; nothing is created for the caller.
        if (properties == null) {
            return;
        }
        try {
            // Each key is filled only when absent, so a value the event set itself wins: an event
            // already holding s_network_state keeps it, and only s_ad_userway may be added.
            if (!properties.has("s_network_state")) {
                properties.put("s_network_state", VSPUtils.getInstance().getNetworkType());
            }
            if (!properties.has("s_ad_userway")) {
                // The way is read from the store key s_ad_numway but sent as s_ad_userway; with
                // nothing stored, the property is "n".
                properties.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            }
        } catch (JSONException ignored) {
            // the keys are constants
        }
    }

    /**
     * Set on each back end that keeps super properties: ThinkingData as a JSONObject, Firebase as
     * its default event parameters (a Bundle).
     */
    public static void setSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        // Converted to a Map first, so the JSONObject and Map entry points share one path.
        setSuperPropertiesByMap(toMap(properties));
    }

    public static void setSuperPropertiesByMap(final Map<String, Object> properties) {
        if (properties == null) {
            return;
        }
        // The same map object is handed to every mediation the context iterates.
        ADataSDKContext.getInstance().eachInstanceSuperProperties(mediation -> mediation.setSuperPropertiesByMap(properties));
    }

    /**
     * Super properties of the ADX SDK's tracker; dropped until that tracker is started.
     */
    public static void setHsSuperProperties(JSONObject properties) {
        // Properties set before the tracker starts are not kept for later; they are simply lost.
        if (properties != null && HSTracker.isInitSdk()) {
            HSTracker.getInstance().setSuperProperties(properties);
        }
    }

    public static void unsetSuperProperty(String key) {
        ADataSDKContext.getInstance().unsetSuperProperty(key);
    }

    public static void clearSuperProperties() {
        ADataSDKContext.getInstance().clearSuperProperties();
    }

    private static Map<String, Object> toMap(JSONObject properties) {
        Map<String, Object> map = new HashMap<>();
        // Only top-level keys are copied; opt returns nested JSONObject or JSONArray values and
        // JSONObject.NULL as they are, without converting them.
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, properties.opt(key));
        }
        return map;
    }

    public static class thinking {
        /**
         * Private constructors make these nested classes namespaces of static calls only.
         */
        private thinking() {
        }

        public static void eventTracking(String eventName, JSONObject properties) {
            ADataSDKContext.getInstance().theventTracking(eventName, properties);
        }

        public static void user_set(JSONObject properties) {
            ADataSDKContext.getInstance().user_set(properties);
        }

        public static void user_uniqAppend(JSONObject properties) {
            // Sent by operation name through execThinkingDataFunc rather than through a dedicated
            // context method.
            ADataSDKContext.getInstance().execThinkingDataFunc("user_uniqAppend", properties);
        }

        public static String distinctId() {
            return ADataSDKContext.getInstance().thDistinctId();
        }

        public static void flush() {
            ADataSDKContext.getInstance().thFlush();
        }

        public static void adRevenue(String methodKey, double revenue, String countryCode, String networkName, String adUnitId,
                                     String adFormat, String placementName, String creativeId, String reviewId) {
            ADataSDKContext.getInstance().thadRevenue(methodKey, revenue, countryCode, networkName, adUnitId, adFormat,
                    placementName, creativeId, reviewId);
        }

        /**
         * Same as the overload above, with a scene id passed on as the last argument.
         */
        public static void adRevenue(String methodKey, double revenue, String countryCode, String networkName, String adUnitId,
                                     String adFormat, String placementName, String creativeId, String reviewId, String sceneId) {
            ADataSDKContext.getInstance().thadRevenue(methodKey, revenue, countryCode, networkName, adUnitId, adFormat,
                    placementName, creativeId, reviewId, sceneId);
        }
    }

    public static class firebase {
        private firebase() {
        }

        public static void eventTracking(String eventName, Bundle params) {
            ADataSDKContext.getInstance().fbeventTracking(eventName, params);
        }
    }

    public static class appsflyer {
        private appsflyer() {
        }

        public static void eventTracking(String eventName, Map<String, Object> values) {
            ADataSDKContext.getInstance().afeventTracking(eventName, values);
        }

        /**
         * Takes string values only, unlike eventTracking, which accepts any Object values.
         */
        public static void adRevenue(Map<String, String> values, String monetizationNetwork, double revenue) {
            ADataSDKContext.getInstance().afAdRevenue(values, monetizationNetwork, revenue);
        }
    }

    /**
     * The ADX SDK's tracker. PaAppsFlyerDataAdapter reaches hseventTracking by reflection through
     * this private constructor.
     */
    public static class PrisaVan {
        private PrisaVan() {
        }

        /**
         * Dropped until the ADX SDK has started its tracker.
         */
        public static void hseventTracking(String eventName, JSONObject properties) {
            if (HSTracker.isInitSdk()) {
                HSTracker.getInstance().track(eventName, properties);
            }
        }

        public static void hsAdBannerRevenue(String methodKey, double revenue, String countryCode, String networkName, String adUnitId,
                                             String adFormat, String placementName, String adPlan, String reviewId, String creativeId) {
            // Unlike hseventTracking, this goes through ADataSDKContext rather than HSTracker, so
            // it is not gated on isInitSdk here. The arguments end adPlan, reviewId, creativeId,
            // whereas thinking.adRevenue passes creativeId before reviewId.
            ADataSDKContext.getInstance().hsAdBannerRevenue(methodKey, revenue, countryCode, networkName, adUnitId, adFormat,
                    placementName, adPlan, reviewId, creativeId);
        }
    }
}

/*
 * Stand-in for ThinkingData's ThinkingAnalyticsSDK (not served by a registry here). It sends
 * nothing: each event and user-property call is kept as a TrackEvent record (super properties
 * merged into events, as the SDK does) and logged; flush() moves the pending records into an
 * EventBatch, what the SDK would upload. The user properties are kept as they would stand on the
 * server. The ids live in the app's SharedPreferences, one file per app id.
 */
package cn.thinkingdata.android;

import android.content.SharedPreferences;
import android.util.Log;

import cn.prisavan.android.EventBatch;
import cn.prisavan.android.TrackEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();
    protected static volatile boolean trackLog = true;

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_INSTALL, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH
    }

    protected final TDConfig config;
    private final SharedPreferences store;
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject userProperties = new JSONObject();
    private final List<TrackEvent> events = new ArrayList<>();
    private final List<TrackEvent> pending = new ArrayList<>();
    private final List<EventBatch> batches = new ArrayList<>();
    private final Set<AutoTrackEventType> autoTrack = new LinkedHashSet<>();
    private String distinctId;
    private String accountId = "";

    protected ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
        store = config.context.getSharedPreferences("td_" + config.appId, android.content.Context.MODE_PRIVATE);
        String deviceId = getDeviceId();
        distinctId = store.getString("distinct_id", deviceId);
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        synchronized (INSTANCES) {
            ThinkingAnalyticsSDK instance = INSTANCES.get(config.appId);
            if (instance == null) {
                instance = new ThinkingAnalyticsSDK(config);
                INSTANCES.put(config.appId, instance);
            }
            return instance;
        }
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    public synchronized String getDeviceId() {
        String deviceId = store.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            store.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    public synchronized String getDistinctId() {
        return distinctId;
    }

    public synchronized void identify(String id) {
        if (id != null && !id.isEmpty()) {
            distinctId = id;
            store.edit().putString("distinct_id", id).apply();
        }
    }

    public synchronized void login(String id) {
        accountId = id == null ? "" : id;
    }

    public synchronized void logout() {
        accountId = "";
    }

    /**
     * Only adds the types to the set: no install, start, end or other automatic event is ever
     * recorded, unlike ThinkingData's SDK, which then tracks those events by itself.
     */
    public synchronized void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrack.addAll(types);
    }

    public synchronized Set<AutoTrackEventType> getAutoTrackEventTypes() {
        return Collections.unmodifiableSet(autoTrack);
    }

    /**
     * The record holds only the super properties and the given ones; ThinkingData's SDK also adds
     * its preset properties, such as the device and OS ones, which never appear in these records.
     */
    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject merged = copy(superProperties);
        putAll(merged, properties);
        record("track", eventName, merged);
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        putAll(superProperties, properties);
    }

    public synchronized void unsetSuperProperty(String key) {
        superProperties.remove(key);
    }

    public synchronized void clearSuperProperties() {
        clearAll(superProperties);
    }

    public synchronized JSONObject getSuperProperties() {
        return copy(superProperties);
    }

    public synchronized void user_set(JSONObject properties) {
        putAll(userProperties, properties);
        record("user_set", null, properties);
    }

    public synchronized void user_setOnce(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!userProperties.has(key)) {
                put(userProperties, key, properties.opt(key));
            }
        }
        record("user_setOnce", null, properties);
    }

    public synchronized void user_add(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            double sum = userProperties.optDouble(key, 0) + properties.optDouble(key, 0);
            put(userProperties, key, sum);
        }
        record("user_add", null, properties);
    }

    public synchronized void user_append(JSONObject properties) {
        appendUser(properties, false);
        record("user_append", null, properties);
    }

    public synchronized void user_uniqAppend(JSONObject properties) {
        appendUser(properties, true);
        record("user_uniq_append", null, properties);
    }

    public synchronized void user_unset(String key) {
        userProperties.remove(key);
        JSONObject properties = new JSONObject();
        put(properties, key, 0);
        record("user_unset", null, properties);
    }

    public synchronized void user_delete() {
        clearAll(userProperties);
        record("user_del", null, new JSONObject());
    }

    public synchronized JSONObject getUserProperties() {
        return copy(userProperties);
    }

    public synchronized void flush() {
        if (!pending.isEmpty()) {
            batches.add(new EventBatch(new ArrayList<>(pending), config.appId));
            pending.clear();
        }
    }

    /** Every record kept, in order. */
    public synchronized List<TrackEvent> getEvents() {
        return new ArrayList<>(events);
    }

    /** What flush() has handed over, one batch a flush. */
    public synchronized List<EventBatch> getFlushedBatches() {
        return new ArrayList<>(batches);
    }

    private void appendUser(JSONObject properties, boolean unique) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray list = userProperties.optJSONArray(key);
            if (list == null) {
                list = new JSONArray();
                put(userProperties, key, list);
            }
            JSONArray added = properties.optJSONArray(key);
            if (added == null) {
                added = new JSONArray().put(properties.opt(key));
            }
            for (int i = 0; i < added.length(); i++) {
                Object value = added.opt(i);
                if (!unique || !contains(list, value)) {
                    list.put(value);
                }
            }
        }
    }

    private void record(String type, String eventName, JSONObject properties) {
        TrackEvent.Builder builder = TrackEvent.newBuilder()
                .setType2(type)
                .setUuid2(UUID.randomUUID().toString())
                .setDistinctId2(distinctId)
                .setAccountId2(accountId)
                .setTime2(System.currentTimeMillis())
                .setZoneOffset2(config.timeZone.getOffset(System.currentTimeMillis()) / 3600000)
                .setProperties2(properties == null ? "{}" : properties.toString());
        if (eventName != null) {
            builder.setEventName2(eventName);
        }
        TrackEvent event = builder.build();
        events.add(event);
        pending.add(event);
        if (trackLog) {
            Log.i(TAG, config.appId + " " + type + " " + (eventName == null ? "" : eventName + " ") + event.getProperties());
        }
    }

    private static boolean contains(JSONArray list, Object value) {
        for (int i = 0; i < list.length(); i++) {
            if (String.valueOf(list.opt(i)).equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject copy(JSONObject source) {
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void putAll(JSONObject target, JSONObject source) {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(target, key, source.opt(key));
        }
    }

    private static void clearAll(JSONObject target) {
        Iterator<String> keys = copy(target).keys();
        while (keys.hasNext()) {
            target.remove(keys.next());
        }
    }

    private static void put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException ignored) {
            // a key of null or a non-finite number: dropped, as the SDK drops it
        }
    }
}

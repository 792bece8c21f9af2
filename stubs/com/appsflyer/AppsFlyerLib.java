/*
 * Stand-in for the AppsFlyer SDK (served, but it reports to AppsFlyer's own servers, and no run
 * here may call out). It keeps what the app gives it (settings, events with their values, ad
 * revenue) where a run can read it, and answers as the SDK does with no server at hand: start()
 * reports the conversion data as failed, and reads a deep link only from the opening intent.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** One event the app logged: its name and values. */
    public static class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;

        LoggedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    /** One ad revenue the app logged, with its extra values. */
    public static class LoggedRevenue {
        public final AFAdRevenueData data;
        public final Map<String, Object> values;

        LoggedRevenue(AFAdRevenueData data, Map<String, Object> values) {
            this.data = data;
            this.values = values;
        }
    }

    private final List<LoggedEvent> events = new ArrayList<>();
    private final List<LoggedRevenue> revenues = new ArrayList<>();
    private final Map<String, Object> additionalData = new HashMap<>();
    private String devKey;
    private String customerUserId;
    private boolean debugLog;
    private boolean tcfDataCollection;
    private boolean started;
    private AppsFlyerConversionListener conversionListener;
    private AppsFlyerInAppPurchaseValidatorListener validatorListener;
    private DeepLinkListener deepLinkListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        return "6.13.0";
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public synchronized void start(Context context) {
        if (devKey == null || devKey.isEmpty()) {
            Log.w(TAG, "start() before init(): nothing is started");
            return;
        }
        started = true;
        // The listener is called at once, on the caller's thread and inside the lock. The
        // AppsFlyer SDK delivers conversion data asynchronously once its server replies.
        if (conversionListener != null) {
            conversionListener.onConversionDataFail("no attribution server can be reached");
        }
        if (deepLinkListener != null) {
            Uri uri = context instanceof Activity && ((Activity) context).getIntent() != null
                    ? ((Activity) context).getIntent().getData() : null;
            deepLinkListener.onDeepLinking(uri == null
                    ? new DeepLinkResult(null, DeepLinkResult.Status.NOT_FOUND)
                    : new DeepLinkResult(new DeepLink(clickEvent(uri)), DeepLinkResult.Status.FOUND));
        }
    }

    private static JSONObject clickEvent(Uri uri) {
        JSONObject clickEvent = new JSONObject();
        try {
            clickEvent.put("link", uri.toString());
            for (String name : uri.getQueryParameterNames()) {
                clickEvent.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException ignored) {
            // names from a URI are never null
        }
        return clickEvent;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences store = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = store.getString("AF_INSTALLATION", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            store.edit().putString("AF_INSTALLATION", uid).apply();
        }
        return uid;
    }

    public synchronized void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public synchronized void setAdditionalData(Map<String, Object> data) {
        additionalData.putAll(data);
    }

    public synchronized Map<String, Object> getAdditionalData() {
        return new HashMap<>(additionalData);
    }

    public synchronized void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public synchronized String getCustomerUserId() {
        return customerUserId;
    }

    public synchronized void enableTCFDataCollection(boolean enable) {
        tcfDataCollection = enable;
    }

    /**
     * The listener is kept but never called here. The AppsFlyer SDK reports each validation result
     * to it.
     */
    public synchronized void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        validatorListener = listener;
    }

    public synchronized void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        logEvent(context, eventName, values, null);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values, AppsFlyerRequestListener listener) {
        synchronized (this) {
            events.add(new LoggedEvent(eventName, values == null ? new HashMap<>() : new HashMap<>(values)));
            if (debugLog) {
                Log.d(TAG, "logEvent " + eventName + " " + values);
            }
        }
        // Success is reported at once with nothing sent. The AppsFlyer SDK calls onSuccess only
        // after its server accepts the event.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * The revenue is only kept in memory, not sent anywhere as the AppsFlyer SDK does.
     */
    public synchronized void logAdRevenue(AFAdRevenueData data, Map<String, Object> values) {
        revenues.add(new LoggedRevenue(data, values == null ? new HashMap<>() : new HashMap<>(values)));
    }

    /**
     * This and getLoggedRevenues are not part of the AppsFlyer SDK. They return copies of what the
     * stub kept, so a run can check what the app logged.
     */
    public synchronized List<LoggedEvent> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized List<LoggedRevenue> getLoggedRevenues() {
        return new ArrayList<>(revenues);
    }
}

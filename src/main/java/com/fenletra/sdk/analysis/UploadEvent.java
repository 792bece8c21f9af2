package com.fenletra.sdk.analysis;

import androidx.annotation.Keep;

import com.fenletra.sdk.IGlDataManagerThinkingListener;
import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.utils.L;

import org.json.JSONObject;

/**
 * Sends the SDK's events to the analytics listener handed to TalneTixManager.init. Before that,
 * events are dropped.
 */
@Keep
public class UploadEvent {

    public static void report(String eventName, JSONObject properties) {
        IGlDataManagerThinkingListener listener = TalneTixManager.getInstance().getGlDataManagerThinkingListener();
        if (listener == null) {
            L.w("UploadEvent: no listener, dropped " + eventName);
            return;
        }
        listener.onData(eventName, properties);
    }
}

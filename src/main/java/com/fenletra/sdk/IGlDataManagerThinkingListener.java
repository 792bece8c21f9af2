package com.fenletra.sdk;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Where the SDK's analytics go: the app hands one in with TalneTixManager.init.
 */
@Keep
public interface IGlDataManagerThinkingListener {

    void onData(String eventName, JSONObject properties);

    void onEventProperties(JSONObject properties);

    void onUserSet(JSONObject properties);

    void onUserUniqAppend(JSONObject properties);
}

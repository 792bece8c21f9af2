package com.unity3d.player.ad.talnetix.common;

import com.fenletra.sdk.IGlDataManagerThinkingListener;
import com.sollalio.datareport.core.api.GlDataManager;

import org.json.JSONObject;

/**
 * Forwards TalneTixManager callbacks to GlDataManager. TalneTixFirstInit passes this listener to
 * the SDK at init.
 */
public class AdqGlDataManagerThinkingListener {
    /**
     * This field is public, static and not final. Reassigning it before initTalneTixSDK changes
     * the listener the SDK receives.
     */
    public static IGlDataManagerThinkingListener dataManagerThinkingListener = new IGlDataManagerThinkingListener() {
        @Override
        public void onData(String eventName, JSONObject jsonObject) {
            GlDataManager.thinking.eventTracking(eventName,jsonObject);
        }

        @Override
        public void onEventProperties(JSONObject jsonObject) {
            // Sets super properties on GlDataManager rather than tracking an event.
            GlDataManager.setSuperProperties(jsonObject);
        }

        @Override
        public void onUserSet(JSONObject jsonObject) {
            GlDataManager.thinking.user_set(jsonObject);

        }

        @Override
        public void onUserUniqAppend(JSONObject jsonObject) {
            GlDataManager.thinking.user_uniqAppend(jsonObject);

        }
    };
}

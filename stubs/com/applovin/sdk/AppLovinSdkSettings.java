// Stand-in for the AppLovin MAX SDK settings: keeps the values the app sets.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    private volatile boolean muted;
    private volatile boolean verboseLogging;
    private volatile boolean creativeDebuggerEnabled;
    private volatile String userIdentifier;
    private final Map<String, String> extraParameters = new HashMap<>();

    AppLovinSdkSettings() {
    }

    /**
     * These settings are only stored and nothing here reads them. The MAX SDK acts on them, for
     * example by muting ad audio.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        this.creativeDebuggerEnabled = enabled;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public synchronized void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}

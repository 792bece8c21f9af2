/*
 * Stand-in for ThinkingData's TDConfig (ThinkingAnalyticsSDK, not served by a registry here): the
 * settings of one project (app id, server URL, mode, time zone), one per app id.
 */
package cn.thinkingdata.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TDConfig {
    public enum ModeEnum {
        NORMAL, DEBUG, DEBUG_ONLY
    }

    private static final Map<String, TDConfig> CONFIGS = new HashMap<>();

    final Context context;
    final String appId;
    final String serverUrl;
    ModeEnum mode = ModeEnum.NORMAL;
    TimeZone timeZone = TimeZone.getDefault();

    protected TDConfig(Context context, String appId, String serverUrl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        synchronized (CONFIGS) {
            TDConfig config = CONFIGS.get(appId);
            if (config == null) {
                config = new TDConfig(context, appId, serverUrl);
                CONFIGS.put(appId, config);
            }
            return config;
        }
    }

    /**
     * Only stores the mode, so DEBUG and DEBUG_ONLY change nothing here, whereas ThinkingData's
     * SDK then sends events to its debug receiver.
     */
    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public void setDefaultTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public String getAppId() {
        return appId;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}

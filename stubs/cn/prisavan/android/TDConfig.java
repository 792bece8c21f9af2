/*
 * Stand-in for the ThinkingData TDConfig that the ADX SDK carries under its own package name: the
 * same settings as cn.thinkingdata.android.TDConfig, plus the multi-process switch.
 */
package cn.prisavan.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig extends cn.thinkingdata.android.TDConfig {
    private static final Map<String, TDConfig> CONFIGS = new HashMap<>();

    private boolean mutiprocess;

    private TDConfig(Context context, String appId, String serverUrl) {
        super(context, appId, serverUrl);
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

    public void setMutiprocess(boolean mutiprocess) {
        this.mutiprocess = mutiprocess;
    }
}

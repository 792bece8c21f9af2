/*
 * Stand-in for the ThinkingData SDK that the ADX SDK carries under its own package name: the
 * cn.thinkingdata.android stand-in (records kept, nothing sent), plus light instances that share
 * the project but keep their own super properties and records.
 */
package cn.prisavan.android;

import java.util.HashMap;
import java.util.Map;

public class ThinkingAnalyticsSDK extends cn.thinkingdata.android.ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();

    private ThinkingAnalyticsSDK(TDConfig config) {
        super(config);
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        synchronized (INSTANCES) {
            ThinkingAnalyticsSDK instance = INSTANCES.get(config.getAppId());
            if (instance == null) {
                instance = new ThinkingAnalyticsSDK(config);
                INSTANCES.put(config.getAppId(), instance);
            }
            return instance;
        }
    }

    public ThinkingAnalyticsSDK createLightInstance() {
        return new ThinkingAnalyticsSDK((TDConfig) config);
    }
}

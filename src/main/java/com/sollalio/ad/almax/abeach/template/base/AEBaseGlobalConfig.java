/*
 * Keeps one process-wide id and JSON pair for insert ads and another for reward ads in static
 * fields. Static getters and setters read and replace them without checks, so every caller sees
 * whatever value was set last.
 */
package com.sollalio.ad.almax.abeach.template.base;

import org.json.JSONObject;

public class AEBaseGlobalConfig {
    /**
     * Starts as "n" rather than null, so a read before any set returns that string.
     */
    private static String globalInsertId = "n";
    /**
     * Stays null until setGlobalInsertJson is called, and setting null is accepted.
     */
    private static JSONObject globalInsertJson;

    private static String globalRewardId = "n";
    private static JSONObject globalRewardJson;

    public static String getGlobalInsertId() {
        return globalInsertId;
    }

    public static void setGlobalInsertId(String globalInsertId) {
        AEBaseGlobalConfig.globalInsertId = globalInsertId;
    }

    public static JSONObject getGlobalInsertJson() {
        return globalInsertJson;
    }

    public static void setGlobalInsertJson(JSONObject globalInsertJson) {
        AEBaseGlobalConfig.globalInsertJson = globalInsertJson;
    }

    public static String getGlobalRewardId() {
        return globalRewardId;
    }

    public static void setGlobalRewardId(String globalRewardId) {
        AEBaseGlobalConfig.globalRewardId = globalRewardId;
    }

    public static JSONObject getGlobalRewardJson() {
        return globalRewardJson;
    }

    public static void setGlobalRewardJson(JSONObject globalRewardJson) {
        AEBaseGlobalConfig.globalRewardJson = globalRewardJson;
    }
}

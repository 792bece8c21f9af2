/*
 * Parses a JSON array of ranking-strategy objects and keeps the result in two static slots, one
 * for each recognised "type"; callers read them back through the getters. Entries are handled in
 * order. A later entry of the same type replaces the earlier one, including with null when that
 * entry fails to parse. An unrecognised type throws, and the catch ends the loop: entries before
 * it stay stored and entries after it are skipped.
 */
package com.sollalio.ad.almax.business.adrank;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRankHelper {
    private static final String TAG = "AdRankHelper";

    private static EcpmRevenueRank ecpmRevenueRank;

    private static ImpressionShareAddup impressionShareAddup;

    private AdRankHelper() {
        // No instances
    }

    /**
     * A null or empty array changes nothing, so the slots keep whatever an earlier call stored.
     */
    public static void parseAdRank(JSONArray rankArray) {
        try {
            if (rankArray != null && rankArray.length() > 0) {
                for (int i = 0; i < rankArray.length(); i++) {
                    JSONObject item = rankArray.getJSONObject(i);
                    String type = item.optString("type");
                    if ("ecpm_revenue_rank".equals(type)) {
                        ecpmRevenueRank = EcpmRevenueRank.fromJson(item, type);
                    } else if ("impression_share_addup".equals(type)) {
                        impressionShareAddup = ImpressionShareAddup.fromJson(item, type);
                    } else {
                        throw new IllegalArgumentException("Unknown strategy type: " + type);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static EcpmRevenueRank getEcpmRevenueRank() {
        return ecpmRevenueRank;
    }

    public static ImpressionShareAddup getImpressionShareAddup() {
        return impressionShareAddup;
    }

    public static String getInfo() {
        return "AdRankHelper{" + "ecpmRevenueRank=" + ecpmRevenueRank + ", impressionShareAddup=" + impressionShareAddup + '}';
    }
}

/*
 * Keeps the plan items from PushParsePlanConfig in two static lookup maps, one by item key and one
 * by opeway key, and lets server JSON change those items in place. initParseMap must run first;
 * parseAllPlan then walks the "push_info" array and matches each entry by "key". Only the fields
 * present in an entry overwrite enable, score and unit scores. Both maps hold the same objects, so
 * an update found through the key map is also seen by getPlanItem and getPlanScore, which read the
 * opeway map.
 */
package com.unity3d.player.push.parse;

import android.text.TextUtils;

import com.unity3d.player.push.PushUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushParseHelper {
    /**
     * Keyed by opeway key; filled only by initParseMap, so lookups return null until it has run.
     */
    private static final HashMap<String, PushParsePlanItem> opewayMap = new HashMap<>();
    private static final HashMap<String, PushParsePlanItem> keyMap = new HashMap<>();

    public static void initParseMap() {
        try {
            opewayMap.clear();
            keyMap.clear();
            // Each call builds new item objects, so running init again drops every value set
            // earlier by parseAllPlan. With a duplicate key, the later item wins in that map.
            for (PushParsePlanItem parseItem : PushParsePlanConfig.getPushABPlanList()) {
                opewayMap.put(parseItem.getOpewayKek(), parseItem);
                keyMap.put(parseItem.getKey(), parseItem);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entries with a missing, empty or unknown key are ignored. A field left out keeps its current
     * value, so partial updates are allowed.
     */
    private static void udpatePlanItem(JSONObject object) {
        if (object == null) {
            return;
        }
        String key = (!object.has("key")) ? null : object.optString("key");
        if (TextUtils.isEmpty(key)) {
            return;
        }
        PushParsePlanItem planItem = keyMap.get(key);
        if (planItem == null) {
            return;
        }
        if (object.has("enable")) {
            planItem.setEnable(object.optBoolean("enable", false));
        }
        if (object.has("score")) {
            // optInt truncates a fractional value, so 7.9 is stored as 7.
            planItem.setScore(object.optInt("score", 0));
        }
        if (object.has("units")) {
            parseUnits(object.optJSONArray("units"), planItem);
        }
    }

    /**
     * Unit keys that the plan does not list are skipped, as are all units of a plan built without
     * a unit map. An unreadable score is stored as -1, which the plan treats as unset.
     */
    public static void parseUnits(JSONArray array, PushParsePlanItem mPlanItem) {
        if (array == null) {
            return;
        }
        // A non-object element makes getJSONObject throw, and the exception is caught here. Units
        // after it are skipped, while the ones before it stay applied.
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject unitJson = array.getJSONObject(i);
                String unit = (!unitJson.has("key")) ? null : unitJson.optString("key", "");
                if (!TextUtils.isEmpty(unit)) {
                    PushParsePlanItem.PlanItemUnit planItemUnit = mPlanItem.getPlanItemUnit(unit);
                    if (planItemUnit == null) {
                        continue;
                    }
                    if (unitJson.has("score")) {
                        planItemUnit.setScore(unitJson.optInt("score", -1));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entries are applied in array order. If one fails, it is reported as "push_error2", and the
     * entries before it keep their updates.
     */
    public static void parseAllPlan(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            JSONArray array = object.optJSONArray("push_info");
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                udpatePlanItem(array.getJSONObject(i));
            }
        } catch (Exception e) {
            PushUtils.sendPushEvent("push_error2", e.getMessage());
        }
    }

    public static PushParsePlanItem getPlanItem(String opewayNum) {
        return opewayMap.get(opewayNum);
    }

    /**
     * Returns 0 for an unknown opeway number. It returns the stored score even when the item is
     * disabled.
     */
    public static float getPlanScore(String opewayNum) {
        PushParsePlanItem planItem = getPlanItem(opewayNum);
        if (planItem != null) {
            return planItem.getScore();
        }
        return 0f;
    }
}

/*
 * Knows the single supported rule name. It parses a JSON array string into a map of PushRuleItem
 * keyed by name and evaluates one item.
 */
package com.unity3d.player.push.rules;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushRuleParse {
    public static final String RULE_NAME_1 = "rule1";

    public static Set<String> getRuleNameAll() {
        Set<String> names = new HashSet<>();
        names.add(RULE_NAME_1);
        return names;
    }

    /**
     * Only rule1 is evaluated and any other name gives false. item must not be null.
     */
    public static boolean exeRules(PushRuleItem item) {
        if (TextUtils.equals(item.name, RULE_NAME_1)) {
            // lastLoginWl is 0 when param was empty and -1 when last_login_wl was missing. With -1
            // the check needs lastTime >= now + 1000 and lastTime <= now, so it is false.
            return PushRuleUtils.isRuleTime(item.lastLoginWl);
        }
        return false;
    }

    /**
     * Returns null for empty input or text that is not a JSON array. A bad element is skipped on
     * its own, a duplicate name keeps the later item, and an element without a name is stored
     * under "".
     */
    public static Map<String, PushRuleItem> parseRules(String localdata) {
        if (TextUtils.isEmpty(localdata)) {
            return null;
        }
        try {
            Map<String, PushRuleItem> rulesMap = new HashMap<>();
            JSONArray jsonArray = new JSONArray(localdata);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    PushRuleItem item = new PushRuleItem();
                    JSONObject ruleObject = jsonArray.getJSONObject(i);
                    item.name = ruleObject.optString("name");
                    String param = ruleObject.optString("param");
                    if (TextUtils.equals(PushRuleParse.RULE_NAME_1, item.name)) {
                        if (!TextUtils.isEmpty(param)) {
                            // Invalid param JSON throws before the put, so the whole element is
                            // dropped.
                            JSONObject paramJson = new JSONObject(param);
                            item.lastLoginWl = paramJson.optLong("last_login_wl", -1);
                        }
                    }
                    rulesMap.put(item.name, item);
                } catch (Exception e) {

                }
            }
            return rulesMap;
        } catch (Exception e) {
            return null;
        }
    }
}

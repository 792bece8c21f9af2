/*
 * Decides from a parsed rule map whether a push is intercepted, and joins the rule names into one
 * string.
 */
package com.unity3d.player.push.rules;

import java.util.Map;
import java.util.Set;

public class PushRuleHelper {
    /**
     * A null or empty map gives false and null entries are skipped. The first unknown rule gives
     * true, the first known rule that fails gives false, and any exception gives true. A map whose
     * values are all null or all pass gives true. HashMap order decides the result when both an
     * unknown and a failing rule are present.
     */
    public static boolean isIntercept(Map<String, PushRuleItem> rulesMap) {
        try {
            if (rulesMap == null || rulesMap.isEmpty()) {
                return false;
            }
            Set<String> ruleNames = PushRuleParse.getRuleNameAll();
            for (Map.Entry<String, PushRuleItem> item : rulesMap.entrySet()) {
                PushRuleItem ruleItem = item.getValue();
                if (ruleItem == null) {
                    continue;
                }
                // An unknown rule always intercepts
                if (!ruleNames.contains(ruleItem.name)) {
                    return true;
                }
                if (!PushRuleParse.exeRules(ruleItem)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {

            return true;
        }
    }

    public static String getRuleParams(Map<String, PushRuleItem> rulesMap) {
        try {
            if (rulesMap == null || rulesMap.isEmpty()) {
                return "";
            }
            // Names are joined in map iteration order, for example {"rule1"} becomes "rule1".
            Set<String> ruleNames = rulesMap.keySet();
            return String.join("|", ruleNames);
        } catch (Exception e) {
        }
        return "";
    }


}

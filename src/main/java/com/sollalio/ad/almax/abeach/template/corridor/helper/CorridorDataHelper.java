/*
 * Forwards one scope's CS logic JSON to ExtraMultiScopeHelper.parseItem and ignores calls with a
 * null scope.
 */
package com.sollalio.ad.almax.abeach.template.corridor.helper;

import com.sollalio.ad.almax.business.extra.ExtraMultiScopeHelper;

import org.json.JSONObject;

/**
 * Business Extra - Multi-Scope
 *
 */
public class CorridorDataHelper extends ExtraMultiScopeHelper {

    /**
     * Business Extra - Multi-Scope：CS Logic
     */
    public static void parseConfigData(String scope, JSONObject csLogicJson) {
        // Only the scope is checked; a null JSON object is still passed on.
        if (scope != null) {
            ExtraMultiScopeHelper.parseItem(scope, csLogicJson);
        }

    }

}

/*
 * Chooses a corridor policy for a unit from the name in its corridor policy config: the one
 * recognised name yields NasaCorridorPolicyByBasePriceWithDecay, and a null unit, missing config,
 * empty name or unknown name yields NasaDefaultCorridorPolicy. The returned policy is not
 * initialised, so callers still call init.
 */
package com.sollalio.ad.nasa.policy.corridor;

import com.sollalio.ad.nasa.model.UnitAdInfo;
import com.sollalio.ad.nasa.model.config.NasaCorridorPolicyConfig;

public class NasaCorridorPolicyFactory {
    public static NasaCorridorPolicy createPolicy(UnitAdInfo unitAdInfo) {
        if (unitAdInfo == null) {
            return new NasaDefaultCorridorPolicy();
        }
        
        NasaCorridorPolicyConfig corridorPolicyConfig = unitAdInfo.getCorridorPolicy();
        if (corridorPolicyConfig == null) {
            return new NasaDefaultCorridorPolicy();
        }

        if (corridorPolicyConfig.name == null || corridorPolicyConfig.name.isEmpty()) {
            return new NasaDefaultCorridorPolicy();
        }

        return createPolicyByName(corridorPolicyConfig.name);
    }
    
    private static NasaCorridorPolicy createPolicyByName(String policyName) {
        if (policyName == null || policyName.isEmpty()) {
            return new NasaDefaultCorridorPolicy();
        }
        
        // Names are matched exactly and case-sensitively.
        switch (policyName) {
            case "corridor_policy_by_base_price_with_decay":
                return new NasaCorridorPolicyByBasePriceWithDecay();
            default:
                return new NasaDefaultCorridorPolicy();
        }
    }
}

/*
 * Builds the show policy for a config. Every path returns a new NasaHighEcpmShowPolicy: a null
 * config, a blank name, "show_policy_by_high_ecpm", and any unknown name.
 */
package com.sollalio.ad.nasa.policy.show;

import com.sollalio.ad.nasa.model.config.NasaPolicyConfig;

public class NasaShowPolicyFactory {

    public static NasaShowPolicy createPolicy(NasaPolicyConfig config) {
        if (config != null && config.name != null && !config.name.isEmpty()) {
            return createPolicyByName(config.name);
        }
        return new NasaHighEcpmShowPolicy();
    }

    private static NasaShowPolicy createPolicyByName(String policyName) {
        // createPolicy already filters out null and empty names; this check covers callers inside
        // the class that skip it.
        if (policyName == null || policyName.isEmpty()) {
            return new NasaHighEcpmShowPolicy();
        }
        switch (policyName) {
            case "show_policy_by_high_ecpm":
                return new NasaHighEcpmShowPolicy();
            default:
                return new NasaHighEcpmShowPolicy();
        }
    }
}

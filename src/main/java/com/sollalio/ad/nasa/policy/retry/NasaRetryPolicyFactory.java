/*
 * Chooses a retry policy implementation from the name in the unit's client retry config. A null
 * unit, a missing config, or an empty or unrecognised name gives the no-retry default. The factory
 * only constructs the policy; the caller still has to call init with the unit before asking for
 * delays.
 */
package com.sollalio.ad.nasa.policy.retry;

import com.sollalio.ad.nasa.model.UnitAdInfo;
import com.sollalio.ad.nasa.model.config.NasaClientRetryPolicyConfig;

public class NasaRetryPolicyFactory {
    public static NasaRetryPolicy createPolicy(UnitAdInfo unitAdInfo) {
        if (unitAdInfo == null) {
            return new NasaDefaultRetryPolicy();
        }

        // 获取重试策略配置
        NasaClientRetryPolicyConfig retryPolicy = unitAdInfo.getClientRetryPolicy();
        if (retryPolicy == null || retryPolicy.name == null || retryPolicy.name.isEmpty()) {
            return new NasaDefaultRetryPolicy();
        }

        return createPolicyByName(retryPolicy.name);
    }

    /**
     * 根据策略名称创建对应的重试策略实例
     *
     * @param policyName 策略名称
     * @return 重试策略实例
     */
    private static NasaRetryPolicy createPolicyByName(String policyName) {
        if (policyName == null || policyName.isEmpty()) {
            return new NasaDefaultRetryPolicy();
        }

        // String switch matching is exact and case-sensitive, so for example
        // "Retry_Policy_By_Power" falls through to the default policy.
        switch (policyName) {
            case "retry_policy_by_interval":
                return new NasaRetryPolicyByInterval();
            case "retry_policy_by_power":
                return new NasaRetryPolicyByPower();
            default:
                return new NasaDefaultRetryPolicy();
        }
    }
}

/*
 * Maps a corridor policy config to a new, uninitialised banner corridor policy by its name field.
 * Callers must null-check the result and call init before calculatePrice.
 */
package com.sollalio.ad.nasa.policy.banner.corridor;

import android.text.TextUtils;

import com.sollalio.ad.nasa.model.config.NasaCorridorPolicyConfig;

/**
 * 배너 광고 단가 조정 정책 팩토리
 */
public class NasaBannerCorridorPolicyFactory {
    /**
     * 정책 객체 생성
     * @param policyConfig 정책 설정
     * @return 정책 객체, null 반환 가능
     */
    public static NasaBannerCorridorPolicy createPolicy(NasaCorridorPolicyConfig policyConfig) {
        if (policyConfig == null) {
            return null;
        }

        String policyName = policyConfig.name;
        if (TextUtils.isEmpty(policyName)) {
            return null;
        }

        return createPolicyByName(policyName);
    }

    private static NasaBannerCorridorPolicy createPolicyByName(String policyName) {
        if (policyName == null || policyName.isEmpty()) {
            return null;
        }

        // Only the last-session-ratio name is recognised; any other name, including a case
        // variant, returns null rather than throwing.
        switch (policyName) {
            case "corridor_policy_by_last_session_ratio":
                return new NasaBannerCorridorPolicyByLastSessionRatio();
            default:
                return null;
        }
    }
}

package com.sollalio.ad.nasa.policy.banner.corridor;

import com.sollalio.ad.nasa.model.NasaBannerType;
import com.sollalio.ad.nasa.model.config.NasaBannerAdUnitConfig;

/**
 * 배너 광고 단가 조정 정책 인터페이스
 */
public interface NasaBannerCorridorPolicy {
    /**
     * 초기화
     * @param adUnitConfig 광고 유닛 설정
     * @param bannerType 배너 타입
     */
    void init(NasaBannerAdUnitConfig adUnitConfig, NasaBannerType bannerType);

    /**
     * 광고 단가로 천정/바닥 가격을 계산
     * @param adRevenue 광고 단가
     * @param adUnitId 광고 유닛 ID
     * @return 천정/바닥 가격 (계산하지 않으면 둘 다 0)
     */
    PriceCorridor calculatePrice(double adRevenue, String adUnitId);
}

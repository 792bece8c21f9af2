/*
 * Turns a banner's current ad revenue into a ceiling and floor price by scaling it with two
 * factors chosen once in init. The factors come from config args and from the max and min revenue
 * that NasaMaxRevenueHelper holds for the banner type. init must run before calculatePrice: it
 * fixes bannerType and both factors, which calculatePrice only reads. Each calculatePrice call
 * that computes prices also passes the revenue to NasaMaxRevenueHelper.saveBannerMaxMinRevenue.
 */
package com.sollalio.ad.nasa.policy.banner.corridor;

import android.util.Log;

import com.sollalio.ad.nasa.model.NasaBannerType;
import com.sollalio.ad.nasa.model.config.NasaBannerAdUnitConfig;
import com.sollalio.ad.nasa.model.config.NasaCorridorPolicyConfig;
import com.sollalio.ad.nasa.util.NasaMaxRevenueDeleteHelper;
import com.sollalio.ad.nasa.util.NasaMaxRevenueHelper;
import com.sollalio.ad.nasa.util.NasaRevenueFormatHelper;
import com.sollalio.ad.nasa.util.NasaSetting;

public class NasaBannerCorridorPolicyByLastSessionRatio implements NasaBannerCorridorPolicy {

    private static final String TAG = "NasaBannerCorridorPolicyByLastSessionRatio";

    /**
     * Both factors stay 0 until init sets them; 0 means that bound is off, and with both at 0
     * calculatePrice returns (0, 0).
     */
    private double ceilingFactor = 0;
    private double floorFactor = 0;
    private NasaBannerType bannerType;

    @Override
    public void init(NasaBannerAdUnitConfig adUnitConfig, NasaBannerType bannerType) {
        // bannerType is stored before the null checks. So when init returns early on a new
        // instance, the factors stay 0 and calculatePrice yields (0, 0).
        this.bannerType = bannerType;

        if (adUnitConfig == null) {
            if (NasaSetting.enableLog()) {
                Log.w(TAG, "init: adUnitConfig is null");
            }
            return;
        }

        NasaCorridorPolicyConfig policyConfig = adUnitConfig.corridorPolicyConfig;
        if (policyConfig == null) {
            if (NasaSetting.enableLog()) {
                Log.w(TAG, "init: policyConfig is null");
            }
            return;
        }

        NasaMaxRevenueHelper helper = NasaMaxRevenueHelper.getInstance();

        double lastSessionMaxRevenue = helper.getBannerMaxRevenue(bannerType);
        double lastSessionMinRevenue = helper.getBannerMinRevenue(bannerType);
        // Revenues are scaled by 1000 to the eCPM scale; the max/min ratio is the same either way,
        // so the scale only shows in the logs.
        double lastSessionMaxEcpm = lastSessionMaxRevenue * 1000;
        double lastSessionMinEcpm = lastSessionMinRevenue * 1000;

        // ceiling_factor 초기화
        initCeilingFactor(policyConfig, lastSessionMaxEcpm, lastSessionMinEcpm);

        // floor_factor 초기화
        initFloorFactor(policyConfig, lastSessionMaxEcpm, lastSessionMinEcpm);

        // 마지막 세션 최대/최소 ECPM 사용 여부 업데이트
        if (ceilingFactor > 0 || floorFactor > 0) {
            // The stored values for this banner type are marked as used only when at least one
            // factor is active.
            NasaMaxRevenueDeleteHelper.markBannerMaxMinRevenueUsed(bannerType);
        }
    }

    /**
     * Picks ceilingFactor from three config args; any missing, zero, negative or NaN arg turns the
     * ceiling off with factor 0. Example: default 1.2, high 2.0 and threshold 3, with last max
     * eCPM 6 and min 1, give ratio 6 ≥ 3, so the factor is 2.0. A min of 2 gives ratio 3, still
     * high, since the test is inclusive.
     */
    private void initCeilingFactor(NasaCorridorPolicyConfig policyConfig, double lastSessionMaxEcpm, double lastSessionMinEcpm) {
        Double defaultFactor = policyConfig.getArgValueAsDouble("ceiling_factor_default");
        Double highFactor = policyConfig.getArgValueAsDouble("ceiling_factor_high");
        Double threshold = policyConfig.getArgValueAsDouble("ceiling_ratio_threshold");

        if (defaultFactor == null || !(defaultFactor > 0) || highFactor == null || !(highFactor > 0) || threshold == null || !(threshold > 0)) {
            ceilingFactor = 0;
            if (NasaSetting.enableLog()) {
                Log.w(TAG, "initCeilingFactor: invalid config values");
            }
            return;
        }

        // 첫 세션인 경우 (최소 ECPM이 0 이하)
        if (!(lastSessionMinEcpm > 0)) {
            ceilingFactor = defaultFactor;
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "initCeilingFactor: first session, factor=" + ceilingFactor);
            }
            return;
        }

        // 최대/최소 ECPM 비율로 계수 선택: max / min >= threshold
        double ratio = lastSessionMaxEcpm / lastSessionMinEcpm;

        if (ratio >= threshold) {
            ceilingFactor = highFactor;
        } else {
            ceilingFactor = defaultFactor;
        }

        if (NasaSetting.enableLog()) {
            Log.d(TAG, "initCeilingFactor: non-first session, lastSessionMaxEcpm=" + lastSessionMaxEcpm
                    + ", formattedLastSessionMaxEcpm=" + NasaRevenueFormatHelper.formatRevenueForLog(lastSessionMaxEcpm)
                    + ", lastSessionMinEcpm=" + lastSessionMinEcpm
                    + ", formattedLastSessionMinEcpm=" + NasaRevenueFormatHelper.formatRevenueForLog(lastSessionMinEcpm)
                    + ", ratio=" + ratio + ", threshold=" + threshold + ", factor=" + ceilingFactor);
        }
    }

    /**
     * Same selection as initCeilingFactor but from the floor_ args, so the floor can be active
     * while the ceiling is off, and the other way round.
     */
    private void initFloorFactor(NasaCorridorPolicyConfig policyConfig, double lastSessionMaxEcpm, double lastSessionMinEcpm) {
        Double defaultFactor = policyConfig.getArgValueAsDouble("floor_factor_default");
        Double highFactor = policyConfig.getArgValueAsDouble("floor_factor_high");
        Double threshold = policyConfig.getArgValueAsDouble("floor_ratio_threshold");

        if (defaultFactor == null || !(defaultFactor > 0) || highFactor == null || !(highFactor > 0) || threshold == null || !(threshold > 0)) {
            floorFactor = 0;
            if (NasaSetting.enableLog()) {
                Log.w(TAG, "initFloorFactor: invalid config values");
            }
            return;
        }

        // 첫 세션인 경우 (최소 ECPM이 0 이하)
        if (!(lastSessionMinEcpm > 0)) {
            floorFactor = defaultFactor;
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "initFloorFactor: first session, factor=" + floorFactor);
            }
            return;
        }

        // 최대/최소 ECPM 비율로 계수 선택: max / min >= threshold
        double ratio = lastSessionMaxEcpm / lastSessionMinEcpm;

        if (ratio >= threshold) {
            floorFactor = highFactor;
        } else {
            floorFactor = defaultFactor;
        }

        if (NasaSetting.enableLog()) {
            Log.d(TAG, "initFloorFactor: non-first session, lastSessionMaxEcpm=" + lastSessionMaxEcpm
                    + ", formattedLastSessionMaxEcpm=" + NasaRevenueFormatHelper.formatRevenueForLog(lastSessionMaxEcpm)
                    + ", lastSessionMinEcpm=" + lastSessionMinEcpm
                    + ", formattedLastSessionMinEcpm=" + NasaRevenueFormatHelper.formatRevenueForLog(lastSessionMinEcpm)
                    + ", ratio=" + ratio + ", threshold=" + threshold + ", factor=" + floorFactor);
        }
    }

    @Override
    public PriceCorridor calculatePrice(double adRevenue, String adUnitId) {
        // Non-positive or NaN revenue, or no earlier init call (bannerType null), gives the empty
        // corridor (0, 0).
        if (!(adRevenue > 0) || bannerType == null) {
            return new PriceCorridor(0, 0);
        }

        if (ceilingFactor <= 0 && floorFactor <= 0) {
            return new PriceCorridor(0, 0);
        }

        // 현재 단가로 최대/최소 수익 갱신
        NasaMaxRevenueHelper helper = NasaMaxRevenueHelper.getInstance();
        // The revenue is recorded only on calls that go on to compute prices; calls cut off above
        // leave the stored max and min untouched.
        helper.saveBannerMaxMinRevenue(bannerType, adRevenue);

        double ceilingPrice = 0;
        if (ceilingFactor > 0 && adRevenue > 0) {
            // Price = factor × revenue × 1000, on the eCPM scale: factor 1.5 and revenue 0.002
            // give 3.0, and a floor factor of 0.5 gives 1.0.
            ceilingPrice = ceilingFactor * adRevenue * 1000.0;
        }

        double floorPrice = 0;
        if (floorFactor > 0 && adRevenue > 0) {
            // A disabled factor leaves this price at 0, which the interface defines as not
            // calculated.
            floorPrice = floorFactor * adRevenue * 1000.0;
        }

        if (NasaSetting.enableLog()) {
            Log.d(TAG, "calculatePrice: adRevenue=" + adRevenue
                    + ", formattedAdRevenue=" + NasaRevenueFormatHelper.formatRevenueForLog(adRevenue)
                    + ", ceilingPrice=" + ceilingPrice
                    + ", formattedCeilingPrice=" + NasaRevenueFormatHelper.formatRevenueForLog(ceilingPrice)
                    + ", floorPrice=" + floorPrice
                    + ", formattedFloorPrice=" + NasaRevenueFormatHelper.formatRevenueForLog(floorPrice)
                    + ", ceilingFactor=" + ceilingFactor + ", floorFactor=" + floorFactor);
        }

        return new PriceCorridor(ceilingPrice, floorPrice);
    }
}

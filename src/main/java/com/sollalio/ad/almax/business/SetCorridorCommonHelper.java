/*
 * Keeps static, unsynchronized eCPM state for interstitial and reward ads and turns it into
 * price-floor calls on an ISetCorridorCallback. The setters shift the previous last-shown eCPM
 * into the second-last slot before storing the new one. The corridor methods take the stored
 * last-show eCPM for the current adwaynum. When that value is not positive, they fall back to the
 * AdUnit2 field for that ad type, then scale the result by a floor factor and a fail factor.
 */
package com.sollalio.ad.almax.business;

import com.sollalio.ad.almax.business.extra.ExtraMultiScopeHelper;
import com.sollalio.ad.almax.type.common.ISetCorridorCallback;
import com.sollalio.common.utils.VSPUtils;

public class SetCorridorCommonHelper {
    private static final String TAG = "SetCorridorCommonHelper";
    public static boolean isShowInterstitialAd = false;
    public static boolean isShowRewardAd = false;
    /**
     * Fallback used by setInsertPriceCorridorsBy13003 when the stored last-show eCPM is zero or
     * negative.
     */
    public static double insertAdUnit2Ecpm = 0;
    public static double rewardAdUnit2Ecpm = 0;
    public static double interLastShowedEcpm = 0;
    public static double inter2ndLastShowedEcpm = 0;
    public static double rewardLastShowedEcpm = 0;
    public static double reward2ndLastShowedEcpm = 0;

    /**
     * 设置插屏最后一次展示的Ecpm
     *
     * @param interLastShowedEcpm 插屏最后一次展示的Ecpm
     */
    public static void setInterLastShowedEcpm(double interLastShowedEcpm) {
        // The old value must be copied first or it would be lost. For example, calls with 3 and
        // then 5 leave last at 5 and second-last at 3.
        SetCorridorCommonHelper.inter2ndLastShowedEcpm = SetCorridorCommonHelper.interLastShowedEcpm;
        SetCorridorCommonHelper.interLastShowedEcpm = interLastShowedEcpm;
    }

    /**
     * 设置激励最后一次展示的Ecpm
     *
     * @param rewardLastShowedEcpm 激励最后一次展示的Ecpm
     */
    public static void setRewardLastShowedEcpm(double rewardLastShowedEcpm) {
        SetCorridorCommonHelper.reward2ndLastShowedEcpm = SetCorridorCommonHelper.rewardLastShowedEcpm;
        SetCorridorCommonHelper.rewardLastShowedEcpm = rewardLastShowedEcpm;
    }

    /**
     * Sets the interstitial floor to lastEcpm × floorFactor × failFactor, leaving failFactor out
     * while it is 0. For example, 10 × 0.5 × 0.64 = 3.2. The ceiling passed is always 0.
     */
    public static void setInsertPriceCorridorsBy13003(String abUnit, double abTestValue, int defaultStartCount, int showCount, ISetCorridorCallback iSetCorridorCallback) {
        // The lookup key is the current adwaynum as a string, so the value read follows that
        // number at call time.
        double lastShowParticipateECPM = VSPUtils.getInterLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()));
        if (lastShowParticipateECPM <= 0) {
            lastShowParticipateECPM = insertAdUnit2Ecpm;
        }
        if (iSetCorridorCallback != null) {
            double floorFactor = ExtraMultiScopeHelper.getFloorFactor(abUnit, abTestValue);
            if (lastShowParticipateECPM > 0 && floorFactor > 0) {
                // MaxSdkUtils returns 0 before the first full start-count step or on error, and
                // that 0 is ignored here so it cannot zero out the floor.
                double failedFactor = MaxSdkUtils.getFailFactor(abUnit, defaultStartCount, showCount);
                if (failedFactor > 0) {
                    iSetCorridorCallback.onSetCorridors(0, lastShowParticipateECPM * floorFactor * failedFactor);
                } else {
                    iSetCorridorCallback.onSetCorridors(0, lastShowParticipateECPM * floorFactor);
                }
            } else {
                //返回值为0， 或自有ab值为0时，清除底价
                if (lastShowParticipateECPM != 0 && floorFactor != 0) {
                    //不设置底价
                } else {
                    // Reached only when at least one of the two values is exactly 0. If a value is
                    // negative and neither is 0, no callback runs and any earlier floor stays in
                    // place.
                    iSetCorridorCallback.onClearFloorCorridor();
                }
            }
        }
    }

    /**
     * Reward version of the method above, with rewardAdUnit2Ecpm as the fallback. For example,
     * with no stored value, a fallback of 4, a floor factor of 0.5 and a fail factor of 0, it
     * calls onSetCorridors(0, 2.0).
     */
    public static void setRewardPriceCorridorsBy13003(String abUnit, double abTestValue, int defaultStartCount, int showCount, ISetCorridorCallback iSetCorridorCallback) {
        double rewardLastShowParticipateECPM = VSPUtils.getRewardLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()));
        if(rewardLastShowParticipateECPM <= 0){
            rewardLastShowParticipateECPM = rewardAdUnit2Ecpm;
        }
        if (iSetCorridorCallback != null) {
            double floorFactor = ExtraMultiScopeHelper.getFloorFactor(abUnit, abTestValue);
            if (rewardLastShowParticipateECPM > 0 && floorFactor > 0) {
                double failedFactor = MaxSdkUtils.getFailFactor(abUnit, defaultStartCount, showCount);
                if (failedFactor > 0) {
                    iSetCorridorCallback.onSetCorridors(0, rewardLastShowParticipateECPM * floorFactor * failedFactor);
                } else {
                    iSetCorridorCallback.onSetCorridors(0, rewardLastShowParticipateECPM * floorFactor);
                }
            } else {
                //返回值为0， 或自有ab值为0时，清除底价
                if (floorFactor == 0 || rewardLastShowParticipateECPM == 0) {
                    iSetCorridorCallback.onClearFloorCorridor();
                }
            }
        }
    }

}

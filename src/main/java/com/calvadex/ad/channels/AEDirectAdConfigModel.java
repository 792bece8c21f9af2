/*
 * Decides whether interstitial ("insert") and rewarded direct ads can be served through the Bigo
 * or Pangle SDK. Each channel check needs its platform switch and a non-empty ad unit from its
 * config helper singleton, then must pass the BlackSwanConfig filter. The direct-ad checks OR the
 * two channels together. BlackSwanConfig keeps one shared static string, and no channel is blocked
 * until setIsInitBlackSwanConfig sets it.
 */
package com.calvadex.ad.channels;

import com.calvadex.ad.channels.common.BigoConfigHelper;
import com.calvadex.ad.channels.common.PangleConfigHelper;
import com.calvadex.ad.channels.utils.DirectAdStringUtils;

public class AEDirectAdConfigModel {
    public static boolean isSupportDirectAdInsert() {
        return isSupportBigoInsert() || isSupportPangleInsert();
    }

    public static boolean isSupportDirectAdReward() {
        return isSupportBigoReward() || isSupportPangleReward();
    }

    public static boolean isSupportBigoInsert() {
        return BigoConfigHelper.getInstance().hasOpenBigoPlatform()
                && DirectAdStringUtils.isNotEmpty(BigoConfigHelper.getInstance().getBigoInsertAdUnits())
                && BlackSwanConfig.isBlackSwanSupportBigo();
    }

    public static boolean isSupportBigoReward() {
        return BigoConfigHelper.getInstance().hasOpenBigoPlatform()
                && DirectAdStringUtils.isNotEmpty(BigoConfigHelper.getInstance().getBigoRewardAdUnits())
                && BlackSwanConfig.isBlackSwanSupportBigo();
    }

    public static boolean isSupportPangleInsert() {
        // Pangle passes through either the single-platform inter ad unit or the multiple-unit
        // setup, and the parentheses make the black swan check apply to both paths.
        return (PangleConfigHelper.getInstance().isPanglePlatform() && DirectAdStringUtils.isNotEmpty(PangleConfigHelper.getInstance().getPangleInterAdunit()) ||
                isSupportPangleInterMultiple())
                && BlackSwanConfig.isBlackSwanSupportPangle();
    }

    public static boolean isSupportPangleReward() {
        return (PangleConfigHelper.getInstance().isPanglePlatform() && DirectAdStringUtils.isNotEmpty(PangleConfigHelper.getInstance().getPangleRewardAdunit()) ||
                isSupportPangleRewardMultiple())
                && BlackSwanConfig.isBlackSwanSupportPangle();
    }

    /**
     * The black swan filter is not applied here, so callers get it only through
     * isSupportPangleReward.
     */
    public static boolean isSupportPangleRewardMultiple() {
        return PangleConfigHelper.getInstance().isPanglePlatformMultiple()
                && DirectAdStringUtils.isNotEmpty(PangleConfigHelper.getInstance().getPangleRewardAdUnitMultiple());
    }

    public static boolean isSupportPangleInterMultiple() {
        return PangleConfigHelper.getInstance().isPanglePlatformMultiple()
                && DirectAdStringUtils.isNotEmpty(PangleConfigHelper.getInstance().getPangleInterAdUnitMultiple());
    }

    /**
     * This class is used to set and judge whether the application can not support the advertising sdk of a certain channel in the black swan configuration.
     */
    public static final class BlackSwanConfig {
        /**
         * While this is null or empty, both SDKs count as supported.
         */
        public static String sBlackSwanConfig = null;

        /**
         * Null or empty input is ignored, so an earlier config stays in place.
         */
        public static void setIsInitBlackSwanConfig(String config) {
            try {
                if (DirectAdStringUtils.isNotEmpty(config)) {
                    sBlackSwanConfig = config;
                }
            } catch (Exception e) {
            }
        }

        private static boolean isBlackSwanSupportBigo() {
            // This is a plain substring test, so "pangleSDK,bigoSDK" blocks Bigo and Pangle alike.
            return !(DirectAdStringUtils.isNotEmpty(sBlackSwanConfig) && sBlackSwanConfig.contains("bigoSDK"));
        }

        private static boolean isBlackSwanSupportPangle() {
            return !(DirectAdStringUtils.isNotEmpty(sBlackSwanConfig) && sBlackSwanConfig.contains("pangleSDK"));
        }
    }
}

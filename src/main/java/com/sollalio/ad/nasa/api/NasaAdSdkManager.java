package com.sollalio.ad.nasa.api;

import android.app.Activity;
import android.app.Application;

import com.sollalio.ad.nasa.constants.NasaKeys;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;

import org.json.JSONObject;

/**
 * Static front of the NASA ad flow, in the shape the app calls it: every call goes on to the one
 * NasaAdFlowService.
 */
public class NasaAdSdkManager {

    private NasaAdSdkManager() {
    }

    /**
     * @param adInfoData  the server's ad_info data, or null to use the cached or bundled config
     * @param apiVersion  the config version the app understands; a cached config must match it
     * @param trackSource recorded with the init report
     */
    public static void initSDK(Application application, JSONObject adInfoData, String apiVersion,
                               String trackSource, NasaInitListener listener) {
        NasaAdFlowService.getInstance().init(application, adInfoData, apiVersion, trackSource, listener);
    }

    /**
     * Forgets the config version that the last successful init used.
     */
    public static void clearHitNasa() {
        VSPUtils.getInstance().putString(NasaKeys.NASA_HIT_API_VERSION, "");
    }

    /**
     * Drops the A/B test result that init set as a super property.
     */
    public static void clearABTestProperties() {
        GlDataManager.unsetSuperProperty(NasaKeys.S_AD_ABTEST_RESULT_PG);
    }

    public static class insert {
        public static void load(NasaInsertLoadListener listener) {
            NasaAdFlowService.getInstance().loadInterstitial(listener);
        }

        public static void show(Activity activity, NasaInsertShowListener listener) {
            NasaAdFlowService.getInstance().showInterstitial(activity, listener);
        }

        public static void showWithSceneID(String sceneID, Activity activity, NasaInsertShowListener listener) {
            NasaAdFlowService.getInstance().showInterstitialWithSceneID(sceneID, activity, listener);
        }
    }

    public static class reward {
        public static void load(NasaRewardLoadListener listener) {
            NasaAdFlowService.getInstance().loadReward(listener);
        }

        public static void show(Activity activity, NasaRewardShowListener listener) {
            NasaAdFlowService.getInstance().showReward(activity, listener);
        }

        public static void showWithSceneID(String sceneID, Activity activity, NasaRewardShowListener listener) {
            NasaAdFlowService.getInstance().showRewardWithSceneID(sceneID, activity, listener);
        }
    }

    public static class banner {
        public static void show(Activity activity, BannerStyleConfig styleConfig, NasaBannerListener listener) {
            NasaAdFlowService.getInstance().showBanner(activity, styleConfig, listener);
        }

        public static void hide(Activity activity) {
            NasaAdFlowService.getInstance().hideBanner(activity);
        }

        public static void setVisibility(int visibility) {
            NasaAdFlowService.getInstance().setBannerVisibility(visibility);
        }

        public static int getVisibility() {
            return NasaAdFlowService.getInstance().getBannerVisibility();
        }

        public static void startAutoRefresh() {
            NasaAdFlowService.getInstance().startBannerAutoRefresh();
        }

        public static void stopAutoRefresh() {
            NasaAdFlowService.getInstance().stopBannerAutoRefresh();
        }

        public static void setRefreshSeconds(int seconds) {
            NasaAdFlowService.getInstance().setBannerRefreshSeconds(seconds);
        }
    }
}

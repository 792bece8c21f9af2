/*
 * Routes interstitial and rewarded ad loading and showing either to AbEachController or straight
 * to FiAdManager, based on a flag taken from server config. getConfigFromServer reads "adwaynum",
 * stores it, records it as an A/B exposure, reports it, and passes the config to AbEachController.
 * It then sets that flag from the "abtest" field. Until a config with abtest "each" arrives, every
 * load and show call goes to FiAdManager. exposureAbTest sends the plan id both as super
 * properties, merged through SuperPropertiesController, and as a tracking event.
 */
package com.unity3d.player.controller;

import android.app.Activity;
import android.util.Log;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.ad.business.AbEachController;
import com.sollalio.ad.business.logic.IAdLogicListener;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.unity3d.player.business.AppBusinessHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc   : 广告获取和层级指向控制
 */
public class AdController {
    private AdController() {
    }

    /**
     * Holder class for the single instance; the JVM creates the instance lazily and once, when
     * getInstance first touches this class.
     */
    public static final class InstanceHolder {
        private static final AdController instance = new AdController();

        private InstanceHolder() {
        }
    }

    public static AdController getInstance() {
        return AdController.InstanceHolder.instance;
    }


    /**
     * Starts false, so calls made before any config use FiAdManager; a config without an "abtest"
     * key leaves the previous value in place.
     */
    private boolean isAbEach = false;

    /**
     * 获取配置
     *
     * @param activity
     * @param data
     */
    public void getConfigFromServer(Activity activity, JSONObject data, IAdLogicListener listener) {
        // If the key is missing, nothing is stored, but the report below still sends whatever
        // adwaynum VSPUtils already holds.
        if (data.has("adwaynum")) {
            try {
                String adwaynum = data.getString("adwaynum");
                if (StringUtils.isNotEmpty(adwaynum)) {
                    // A non-numeric value such as "3a" throws NumberFormatException, caught below,
                    // so nothing is stored and no exposure is sent.
                    int adwaynumInt = Integer.parseInt(adwaynum);
                    VSPUtils.getInstance().putIntNoCommit("adwaynum", adwaynumInt);
                    VSPUtils.getInstance().setAdwaynum(adwaynumInt);
                    exposureAbTest(adwaynum);
                }
            } catch (Exception e) {
                // The exception is swallowed and execution continues to the report and the
                // forwarding below.
                Log.getStackTraceString(e);
            }
        }
        AppBusinessHelper.reportBusinessSAdPublicAdWayNumAndSAdInstallTimeHours(VSPUtils.getInstance().getAdwaynum());

        // Forwarded on every call, before isAbEach is updated, so AbEachController has the config
        // by the time routing can switch to it.
        AbEachController.getInstance().getConfigFromServer(activity, data, listener);

        if (data.has("abtest")) {
            try {
                String abtest = data.getString("abtest");
                // Only the exact value "each" turns routing on; any other string, including an
                // empty one, turns it off.
                if (StringUtils.equals("each", abtest)) {
                    isAbEach = true;
                } else {
                    isAbEach = false;
                }
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
    }

    /**
     * 广告营收
     *
     * @param activity 页面的activity
     * @param data     相关数据
     */
    public void adRevenue(Activity activity, WAdConfig data) {
        // Revenue always goes to AbEachController, whatever isAbEach is.
        AbEachController.getInstance().adRevenue(activity, data);
    }

    /**
     * 加载插屏广告
     *
     * @param activity
     * @param listener
     */
    public void loadInsert(Activity activity, PluInterstitialAdLoadListener listener) {
        if (isAbEach) {
            // The AbEach path does not take the activity.
            AbEachController.getInstance().loadInsert(listener);
        } else {
            FiAdManager.interstitial.load(activity, listener);
        }
    }

    /**
     * 展示插屏广告
     *
     * @param activity 页面的activity
     * @param sceneId  广告的sceneId
     * @param listener 广告展示监听
     */
    public void showInsert(Activity activity, String sceneId, RepInterstitialAdShowListener listener) {
        if (isAbEach) {
            AbEachController.getInstance().showInsert(sceneId, listener);
        } else {
            FiAdManager.interstitial.showWithSceneID(sceneId, activity, listener);
        }
    }

    /**
     * 加载激励广告
     *
     * @param activity
     * @param listener
     */
    public void loadReward(Activity activity, EpiRewardAdLoadListener listener) {
        if (isAbEach) {
            AbEachController.getInstance().loadReward(listener);
        } else {
            FiAdManager.reward.load(activity, listener);
        }
    }

    /**
     * 展示激励广告
     *
     * @param activity 页面的activity
     * @param sceneId  广告的sceneId
     * @param listener 广告展示监听
     */
    public void showReward(Activity activity, String sceneId, String rewardType, SteRewardAdShowListener listener) {
        if (isAbEach) {
            // rewardType is only passed on the AbEach path; FiAdManager does not receive it.
            AbEachController.getInstance().showReward(sceneId, rewardType, listener);
        } else {
            FiAdManager.reward.showWithSceneId(sceneId, activity, listener);
        }
    }

    /**
     * abtest
     *
     * @param adwaynumStr
     */
    public void exposureAbTest(String adwaynumStr) {
        // The first-seen time is kept under a key equal to the plan id, so repeat calls reuse it.
        // For example, plan "3" first seen at time T keeps T on every later call.
        String initValue = VSPUtils.getInstance().getMMKV().getString(adwaynumStr, "");
        if (StringUtils.isEmpty(initValue)) {
            initValue = String.valueOf(System.currentTimeMillis());
            VSPUtils.getInstance().getMMKV().putString(adwaynumStr, initValue);
        }
        // {adwaynum: timestamp}
        final JSONObject activeAbJsonObjects = new JsonBuilder().put(adwaynumStr, initValue).builder();
        // {"active_ab": {xxx:xxx,xxx:xxx,xxx:xxx}}
        final JSONObject activeAb = new JsonBuilder().put("active_ab", activeAbJsonObjects).builder();

        // 中间层json
        final JSONObject abTest = new JsonBuilder()
                .put("active_ab", adwaynumStr)
                .put("timestamp", initValue)
                .builder();

        // Array form holding one element, {"active_ab": id, "timestamp": time}, which the merge
        // below adds to any earlier entries.
        final JSONObject abTestArray = new JsonBuilder()
                .put("active_ab_array_json", new JSONArray().put(abTest)).builder();

        // Merges with the active_ab map cached from earlier calls, so several plan ids build up;
        // returns null if the merge throws.
        final JSONObject appendActiveAbJson = SuperPropertiesController.getInstance().appendSuperProperties(activeAb);
        GlDataManager.setHsSuperProperties(appendActiveAbJson);
        new StringBuilder().append("setHsSuperProperties json = ").append(appendActiveAbJson);

        final JSONObject appendActiveAbArrayJson = SuperPropertiesController.getInstance().appendSuperProperties(abTestArray);
        GlDataManager.setSuperProperties(appendActiveAbArrayJson);
        new StringBuilder().append("setSuperProperties json = ").append(appendActiveAbArrayJson);

        final JSONObject eventProperty = new JsonBuilder().put("way_id", adwaynumStr).builder();
        // The event carries only the plan id under "way_id".
        GlDataManager.thinking.eventTracking("s_user_data_AB", eventProperty);
        new StringBuilder().append("exposureAbTest plan id = ").append(adwaynumStr);
    }

}

/*
 * Contract for one ad platform's logic. getConfigFromServer parses the config first; after that
 * the id getters return what it found, and the load, show, revenue and attribution calls act on
 * that platform. The controller calls these only through a non-null reference.
 */
package com.sollalio.ad.business.logic;

import android.app.Activity;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;

import java.util.Map;

import org.json.JSONObject;

public interface IAdLogic {
    /**
     * 解析服务端下发的广告配置
     */
    void getConfigFromServer(Activity activity, JSONObject jsonObject);

    /**
     * 插屏广告id
     */
    String getInsertId();

    /**
     * 激励视频广告id
     */
    String getRewardId();

    /**
     * banner广告id
     */
    String getBannerId();

    /**
     * AdmobLogic implements this and the load and show methods below as empty bodies.
     */
    void adRevenue(final Activity activity, WAdConfig wAdConfig);

    void loadInsert(PluInterstitialAdLoadListener pluInterstitialAdLoadListener);

    void showInsert(String placement, RepInterstitialAdShowListener repInterstitialAdShowListener);

    void onAppAttribution(Map<String, Object> conversionData);

    void loadReward(EpiRewardAdLoadListener epiRewardAdLoadListener);

    void showReward(String sceneId, String rewardType, SteRewardAdShowListener steRewardAdShowListener);
}

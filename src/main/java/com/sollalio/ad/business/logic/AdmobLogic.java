/*
 * An AdMob variant of BaseAdLogic in which every hook is empty. Because the three id hooks return
 * null, the base parser always falls back to each section's "adunit" value. The load, show and
 * revenue calls forwarded by the controller do nothing, so a listener passed to them is never
 * called.
 */
package com.sollalio.ad.business.logic;

import android.app.Activity;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;

import org.json.JSONObject;

public class AdmobLogic extends BaseAdLogic {
    /**
     * Null makes BaseAdLogic take the banner section's "adunit" instead.
     */
    @Override
    public String bannerLogic(String bannerEvals, Activity activity, JSONObject adInfoJson) {
        return null;
    }

    @Override
    public String insertLogic(String insertEvals, Activity activity, JSONObject adInfoJson) {
        return null;
    }

    @Override
    public String rewardLogic(String rewardEvals, Activity activity, JSONObject adInfoJson) {
        return null;
    }

    /**
     * Empty, so the ab_each values the base parser stores are not reported from here.
     */
    @Override
    public void reportAbtest(String bannerEvals, String insertEvals, String rewardEvals) {

    }

    @Override
    public void adRevenue(Activity activity, WAdConfig wAdConfig) {

    }

    @Override
    public void loadInsert(PluInterstitialAdLoadListener pluInterstitialAdLoadListener) {

    }

    @Override
    public void showInsert(String placement, RepInterstitialAdShowListener repInterstitialAdShowListener) {

    }

    @Override
    public void loadReward(EpiRewardAdLoadListener epiRewardAdLoadListener) {

    }

    @Override
    public void showReward(String sceneId, String rewardType, SteRewardAdShowListener steRewardAdShowListener) {
    }
}

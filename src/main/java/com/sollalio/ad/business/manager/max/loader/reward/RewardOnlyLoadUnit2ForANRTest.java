/*
 * Loads rewarded ads with only FiAdManager.reward.load, passing an anonymous listener that
 * forwards success and failure to the caller's listener. Showing goes through showWithSceneIdall,
 * which receives the scene id but not inGameRewardValue.
 */
package com.sollalio.ad.business.manager.max.loader.reward;

import android.app.Activity;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.ad.business.manager.max.loader.base.BaseRewardLoader;

public class RewardOnlyLoadUnit2ForANRTest extends BaseRewardLoader {

    @Override
    public void loadReward(Activity mActivity, EpiRewardAdLoadListener rewardAdLoadListener) {
        // This load call has no try/catch, unlike the single-request interstitial loader, so an
        // exception thrown while starting the load reaches the caller.
        FiAdManager.reward.load(mActivity, new EpiRewardAdLoadListener() {
            @Override
            public void onRewardLoadSuccess(WAdConfig adInfo) {
                // Both forwards skip a null caller listener and drop the result. The failure
                // callback is named onRewardLoadFile and passes the ad unit id and error text
                // through unchanged.
                if (rewardAdLoadListener != null)
                    rewardAdLoadListener.onRewardLoadSuccess(adInfo);

            }

            @Override
            public void onRewardLoadFile(String adUnitId, String errMsg) {
                if (rewardAdLoadListener != null)
                    rewardAdLoadListener.onRewardLoadFile(adUnitId, errMsg);

            }
        });

    }

    @Override
    public void showReward(Activity mActivity, String sceneId, String inGameRewardValue, SteRewardAdShowListener rewardAdShowListener) {
        FiAdManager.reward.showWithSceneIdall(sceneId, mActivity,rewardAdShowListener);
    }
}

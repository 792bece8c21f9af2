/*
 * Loads rewarded ads with two requests on FiAdManager.reward, load and then loadone, with both
 * reporting to the caller's listener. Showing goes through showWithSceneIdall with the scene id.
 */
package com.sollalio.ad.business.manager.max.loader.reward;

import android.app.Activity;

import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.ad.business.manager.max.loader.base.BaseRewardLoader;

/**
 * 激励广告，请求2个广告单元
 */
public class RewardLoadTwoParallel extends BaseRewardLoader {

    @Override
    public void loadReward(Activity mActivity, EpiRewardAdLoadListener rewardAdLoadListener) {
        // With one listener for both requests, a single loadReward call can produce a callback
        // from each, so the caller should expect two outcomes.
        FiAdManager.reward.load(mActivity, rewardAdLoadListener);
        FiAdManager.reward.loadone(mActivity, rewardAdLoadListener);
    }

    @Override
    public void showReward(Activity mActivity, String sceneId, String inGameRewardValue, SteRewardAdShowListener rewardAdShowListener) {
        // inGameRewardValue is ignored; only sceneId reaches the show call.
        FiAdManager.reward.showWithSceneIdall(sceneId, mActivity,rewardAdShowListener);
    }
}

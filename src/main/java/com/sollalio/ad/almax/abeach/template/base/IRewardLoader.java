package com.sollalio.ad.almax.abeach.template.base;

import android.app.Activity;

import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;

/**
 * Loads and shows reward ads; each show carries a scene name and the in-game reward value.
 */
public interface IRewardLoader {

    void load(Activity activity, EpiRewardAdLoadListener listener);

    void showReward(Activity activity, String scene, String inGameRewardValue, SteRewardAdShowListener listener);

}

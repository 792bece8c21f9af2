/*
 * Loads interstitial ads by firing two requests on FiAdManager.interstitial, load and then
 * loadone, with both reporting to the same caller listener. Showing goes through
 * showWithSceneIDall with the scene id.
 */
package com.sollalio.ad.business.manager.max.loader.insert;

import android.app.Activity;

import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.ad.business.manager.max.loader.base.BaseInsertLoader;

/**
 * 插页广告，请求2个广告单元
 */
public class InsertLoadTwoParallel extends BaseInsertLoader {

    @Override
    public void loadInsert(Activity mActivity, PluInterstitialAdLoadListener interstitialAdLoadListener) {
        // Both requests share one listener, so a single loadInsert call can produce callbacks from
        // each request, and the caller must cope with two outcomes.
        FiAdManager.interstitial.load(mActivity, interstitialAdLoadListener);
        FiAdManager.interstitial.loadone(mActivity, interstitialAdLoadListener);
    }

    @Override
    public void showInsert(Activity mActivity, String scene, RepInterstitialAdShowListener interstitialAdShowListener) {
        FiAdManager.interstitial.showWithSceneIDall(scene, mActivity,interstitialAdShowListener);
    }
}

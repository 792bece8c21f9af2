/*
 * Loads interstitials with only the single FiAdManager.interstitial.load request. The caller's
 * listener is wrapped in an anonymous one that forwards success and failure to it. Showing goes
 * through showWithSceneIDall with the scene id, the same way the two-request loader does it.
 */
package com.sollalio.ad.business.manager.max.loader.insert;

import android.app.Activity;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.ad.business.manager.max.loader.base.BaseInsertLoader;

public class InsertOnlyLoadUnit2ForANRTest extends BaseInsertLoader {

    @Override
    public void loadInsert(Activity mActivity, PluInterstitialAdLoadListener interstitialAdLoadListener) {
        // Any exception thrown while starting the load is caught and discarded, so the caller gets
        // no failure callback for it.
        try {
            // The wrapper allows a null caller listener: each callback checks for null before
            // forwarding, so the result is dropped instead of throwing.
            FiAdManager.interstitial.load(mActivity, new PluInterstitialAdLoadListener() {
                @Override
                public void onInterstitialLoadSuccess(WAdConfig adInfo) {
                    if (interstitialAdLoadListener != null)
                        interstitialAdLoadListener.onInterstitialLoadSuccess(adInfo);

                }

                @Override
                public void onInterstitialLoadFail(String adUnitId, String errMsg) {
                    if (interstitialAdLoadListener != null)
                        interstitialAdLoadListener.onInterstitialLoadFail(adUnitId, errMsg);

                }
            });

        } catch (Exception e) {

        }
    }

    @Override
    public void showInsert(Activity mActivity, String scene, RepInterstitialAdShowListener interstitialAdShowListener) {
        FiAdManager.interstitial.showWithSceneIDall(scene, mActivity,interstitialAdShowListener);
    }
}

/*
 * Loads interstitial ads through a load listener and shows them for a named scene, reporting the
 * show through a separate listener.
 */
package com.sollalio.ad.almax.abeach.template.base;

import android.app.Activity;

import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;

public interface IInsertLoader {

    void load(Activity activity, PluInterstitialAdLoadListener listener);

    void showInsert(Activity activity, String scene, RepInterstitialAdShowListener listener);

}

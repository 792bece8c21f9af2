package com.sollalio.ad.almax.type.interstitial;

import com.sollalio.ad.almax.api.WAdConfig;

public interface PluInterstitialAdLoadListener {

	void onInterstitialLoadFail(String adUnitId, String errorMsg);
	void onInterstitialLoadSuccess(WAdConfig wAdConfig);
}

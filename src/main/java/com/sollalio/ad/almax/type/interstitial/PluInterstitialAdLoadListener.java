package com.sollalio.ad.almax.type.interstitial;

import com.sollalio.ad.almax.api.WAdConfig;

public interface PluInterstitialAdLoadListener {

	void onInterstitialLoadFail(String adType, String errorCode);
	void onInterstitialLoadSuccess(WAdConfig wAdConfig);
}

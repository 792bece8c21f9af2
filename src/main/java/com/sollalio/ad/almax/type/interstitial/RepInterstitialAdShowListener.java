package com.sollalio.ad.almax.type.interstitial;

import com.sollalio.ad.almax.api.WAdConfig;

public interface RepInterstitialAdShowListener {

	void onInterstitialAdShowError(WAdConfig wAdConfig, String errorMsg);

	void onInterstitialAdShowSuccess(WAdConfig wAdConfig);

	void onInterstitialAdClicked(WAdConfig wAdConfig);

	void onInterstitialAdClosed(WAdConfig wAdConfig);

}

/*
 * Singleton interstitial manager on AbstractInterstitialAdMaxManager for the slot with default
 * real order 4, manager type FOUR_ORN_INTER and index 3 into the shared interstitial adUnitId.
 * Every event hook it overrides is empty, so it adds no state of its own to the base class's flow.
 */
package com.sollalio.ad.almax.type.interstitial;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.common.ISetCorridorCallback;
import com.sollalio.common.utils.AdInsertSeriesIdManager;

public class ThreeOrnInterstitialAdMaxManager extends AbstractInterstitialAdMaxManager {
	@Override
	public String getTag() {
		return ThreeOrnInterstitialAdMaxManager.class.getSimpleName();
	}

	@Override
	public void notifyMaxAdShowSuccess() { }

	@Override
	public void onEachAdLoaded(MaxAd ad) { }

	/**
	 * Unlike the sibling managers, failures here change neither continueFailNum nor
	 * loadFromRetryAttempt.
	 */
	@Override
	public void onEachAdLoadFailed(String adUnitId, MaxError error) { }

	private ThreeOrnInterstitialAdMaxManager() { }

	public static class SingletonHolder {

		private static final ThreeOrnInterstitialAdMaxManager instance = new ThreeOrnInterstitialAdMaxManager();

		private SingletonHolder() { }
	}

	/**
	 * Returns the one instance that the holder builds lazily on first access, and the private
	 * constructor allows no other.
	 */
	public static ThreeOrnInterstitialAdMaxManager getInstance() {
		return ThreeOrnInterstitialAdMaxManager.SingletonHolder.instance;
	}

	@Override
	public int getDefaultRealOrder() {
		return 4;
	}

	@Override
	public void handleRetryAttemptByAbEach() { }

	@Override
	public void setPriceCorridorsByAbEach(ISetCorridorCallback callback) {

	}

	@Override
	public AdInsertSeriesIdManager.ManagerType getManagerType() {
		return AdInsertSeriesIdManager.ManagerType.FOUR_ORN_INTER;
	}

	@Override
	public String getAdUnitId(WAdConfig config) {
		return KatAdALMaxAdapter.getSubStringFormMulti(config.interstitial.max.adUnitId, ",", 3);
	}

	@Override
	public String getName() {
		return ThreeOrnInterstitialAdMaxManager.class.getSimpleName();
	}
}

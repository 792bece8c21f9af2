/*
 * Singleton interstitial manager on AbstractInterstitialAdMaxManager for the slot with default
 * real order 2, manager type ORN_INTER and index 0 into the shared interstitial adUnitId. Load
 * failures feed the inherited continueFailNum counter. The show-success, per-load success, retry
 * and corridor hooks do nothing here.
 */
package com.sollalio.ad.almax.type.interstitial;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.extra.ExtraSwitchRetryLoadCountEnableUnitIdsHelper;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.common.ISetCorridorCallback;
import com.sollalio.common.utils.AdInsertSeriesIdManager;

public class OrnInterstitialAdMaxManager extends AbstractInterstitialAdMaxManager {
	private static final String TAG = "OrnInterstitialAdMaxManager";

	@Override
	public String getTag() {
		return OrnInterstitialAdMaxManager.class.getSimpleName();
	}

	@Override
	public void notifyMaxAdShowSuccess() { }

	@Override
	public void onEachAdLoaded(MaxAd ad) { }

	@Override
	public void onEachAdLoadFailed(String adUnitId, MaxError error) {
		// Example with the switch on and loadFromRetryAttempt true: the failure leaves
		// continueFailNum unchanged and clears the flag, so the next failure is counted.
		if (ExtraSwitchRetryLoadCountEnableUnitIdsHelper.insertRetryLoadDisEnabled) {
			// A failed retry load only resets the retry flag and is not counted
			if (!loadFromRetryAttempt) {
				continueFailNum++;
			} else {
				loadFromRetryAttempt = false;
			}
		} else {
			continueFailNum++;
		}
	}

	private OrnInterstitialAdMaxManager() { }

	/**
	 * Holder idiom: the JVM creates the instance once, on the first getInstance call, when this
	 * class initializes.
	 */
	public static class SingletonHolder {

		private static final OrnInterstitialAdMaxManager instance = new OrnInterstitialAdMaxManager();

		private SingletonHolder() { }
	}

	public static OrnInterstitialAdMaxManager getInstance() {
		return OrnInterstitialAdMaxManager.SingletonHolder.instance;
	}

	@Override
	public int getDefaultRealOrder() {
		return 2;
	}

	@Override
	public void handleRetryAttemptByAbEach() { }

	@Override
	public void setPriceCorridorsByAbEach(ISetCorridorCallback callback) {

	}

	@Override
	public AdInsertSeriesIdManager.ManagerType getManagerType() {
		return AdInsertSeriesIdManager.ManagerType.ORN_INTER;
	}

	@Override
	public String getAdUnitId(WAdConfig config) {
		// Passes "," and index 0 to getSubStringFormMulti, while the sibling managers pass 1, 2
		// and 3 on the same field.
		return KatAdALMaxAdapter.getSubStringFormMulti(config.interstitial.max.adUnitId, ",", 0);
	}

	@Override
	public String getName() {
		return OrnInterstitialAdMaxManager.class.getSimpleName();
	}
}

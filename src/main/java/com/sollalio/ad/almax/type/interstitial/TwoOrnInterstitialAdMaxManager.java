/*
 * Singleton interstitial manager on AbstractInterstitialAdMaxManager for the slot with default
 * real order 1, manager type TWO_ORN_INTER and index 2 into the shared interstitial adUnitId. Load
 * failures update the inherited continueFailNum and loadFromRetryAttempt. Load success, revenue
 * and retry interception pass straight to the base class, and getCorridor exposes the inherited
 * corridorFloor to callers. This class never fills corridors through setPriceCorridorsByAbEach, so
 * any corridorFloor value comes from code outside this class.
 */
package com.sollalio.ad.almax.type.interstitial;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.extra.ExtraSwitchRetryLoadCountEnableUnitIdsHelper;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.common.ISetCorridorCallback;
import com.sollalio.common.utils.AdInsertSeriesIdManager;

public class TwoOrnInterstitialAdMaxManager extends AbstractInterstitialAdMaxManager {

	private static final String TAG = "TwoOrnInterstitialAdMaxManager";

	@Override
	public String getTag() {
		return TwoOrnInterstitialAdMaxManager.class.getSimpleName();
	}

	@Override
	public void notifyMaxAdLoadSuccess(String adUnitId) {
		super.notifyMaxAdLoadSuccess(adUnitId);
	}

	@Override
	public void notifyMaxAdShowSuccess() { }

	@Override
	public void onEachAdLoaded(MaxAd ad) { }

	@Override
	public void onEachAdLoadFailed(String adUnitId, MaxError error) {
		// When the static switch is off, retry failures count like any other, so continueFailNum
		// grows by one for each failure.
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

	@Override
	public void onAdRevenuePaid(@NonNull MaxAd ad) {
		super.onAdRevenuePaid(ad);
	}

	/**
	 * Private, so the holder's object is the only instance that getInstance hands out.
	 */
	private TwoOrnInterstitialAdMaxManager() { }

	@Override
	public int getDefaultRealOrder() {
		return 1;
	}

	@Override
	public boolean interceptRetryAttemptByAbEach() {
		return super.interceptRetryAttemptByAbEach();
	}

	@Override
	public void handleRetryAttemptByAbEach() { }

	@Override
	public void setPriceCorridorsByAbEach(ISetCorridorCallback callback) {

	}

	public static class SingletonHolder {

		private static final TwoOrnInterstitialAdMaxManager instance = new TwoOrnInterstitialAdMaxManager();

		private SingletonHolder() { }
	}

	public static TwoOrnInterstitialAdMaxManager getInstance() {
		return TwoOrnInterstitialAdMaxManager.SingletonHolder.instance;
	}

	@Override
	public AdInsertSeriesIdManager.ManagerType getManagerType() {
		return AdInsertSeriesIdManager.ManagerType.TWO_ORN_INTER;
	}

	@Override
	public String getAdUnitId(WAdConfig config) {
		// Passes index 2 here, while the other managers pass 0, 1 and 3 to getSubStringFormMulti
		// on the same field.
		return KatAdALMaxAdapter.getSubStringFormMulti(config.interstitial.max.adUnitId, ",", 2);
	}

	@Override
	public String getName() {
		return TwoOrnInterstitialAdMaxManager.class.getSimpleName();
	}

	public double getCorridor() {
		return corridorFloor;
	}
}

/*
 * Singleton interstitial manager built on AbstractInterstitialAdMaxManager that supplies the fixed
 * settings for one slot: default real order 3, manager type ONE_ORN_INTER and index 1 for reading
 * the shared interstitial adUnitId. Its only state changes come through onEachAdLoadFailed, which
 * updates the inherited continueFailNum and loadFromRetryAttempt. The show, per-load, retry and
 * corridor hooks are either empty or passed unchanged to the base class.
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

public class OneOrnInterstitialAdMaxManager extends AbstractInterstitialAdMaxManager {

	private static final String TAG = "OneOrnInterstitialAdMaxManager";

	@Override
	public String getTag() {
		return OneOrnInterstitialAdMaxManager.class.getSimpleName();
	}

	@Override
	public void notifyMaxAdShowSuccess() { }

	@Override
	public void onEachAdLoaded(MaxAd ad) { }

	@Override
	public void onEachAdLoadFailed(String adUnitId, MaxError error) {
		// With the switch off every failure counts. A first-load failure followed by a failed
		// retry adds 2 to continueFailNum, while with the switch on the same pair adds 1.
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
	 * Private, so the holder's INSTANCE is the only object and getInstance always returns it.
	 */
	private OneOrnInterstitialAdMaxManager() { }

	@Override
	public int getDefaultRealOrder() {
		return 3;
	}

	@Override
	public boolean interceptRetryAttemptByAbEach() {
		return super.interceptRetryAttemptByAbEach();
	}

	@Override
	public void handleRetryAttemptByAbEach() { }

	@Override
	public boolean isInterceptAdLoadByAbEach() {
		return super.isInterceptAdLoadByAbEach();
	}

	/**
	 * The callback is never invoked, so this manager neither sets nor clears any corridor.
	 */
	@Override
	public void setPriceCorridorsByAbEach(ISetCorridorCallback callback) {

	}

	public static class SingletonHolder {
		private static final OneOrnInterstitialAdMaxManager INSTANCE
				= new OneOrnInterstitialAdMaxManager();

		private SingletonHolder() { }

	}

	public static OneOrnInterstitialAdMaxManager getInstance() {

		return OneOrnInterstitialAdMaxManager.SingletonHolder.INSTANCE;

	}

	@Override
	public AdInsertSeriesIdManager.ManagerType getManagerType() {
		return AdInsertSeriesIdManager.ManagerType.ONE_ORN_INTER;
	}

	@Override
	public String getAdUnitId(WAdConfig config) {
		return KatAdALMaxAdapter.getSubStringFormMulti(
				config.interstitial.max.adUnitId, ",", 1);
	}

	@Override
	public String getName() {
		return OneOrnInterstitialAdMaxManager.class.getSimpleName();
	}
}

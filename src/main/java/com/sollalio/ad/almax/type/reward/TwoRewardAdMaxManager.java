/*
 * Drives the rewarded-ad slot at index 2 on top of an inherited manager. It takes that entry of
 * the comma-separated reward unit ids, reports the TWO_PA_REWARD type and the lowest default order
 * of the three, 1. It counts consecutive load failures and exposes the inherited corridor floor.
 * Revenue handling is left to the base class, and the corridor, show-success and retry hooks do
 * nothing. The single instance comes from getInstance.
 */
package com.sollalio.ad.almax.type.reward;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.extra.ExtraSwitchRetryLoadCountEnableUnitIdsHelper;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.common.ISetCorridorCallback;
import com.sollalio.common.utils.AdRewardSeriesIdManager;

public class TwoRewardAdMaxManager extends AbstractRewardAdMaxManager {

    private static final String TAG = TwoRewardAdMaxManager.class.getSimpleName();

    public static TwoRewardAdMaxManager getInstance() {
        return SingletonHolder.instance;
    }

    private TwoRewardAdMaxManager() {
        super();
    }

    @Override
    public String getAdUnitId(WAdConfig adConfig) {
        // Index 2 reads the third entry of reward.max.adUnitId; PaRewardAdMaxManager and
        // OneRewardAdMaxManager read indexes 0 and 1.
        return KatAdALMaxAdapter.getSubStringFormMulti(adConfig.reward.max.adUnitId, ",", 2);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * The holder creates the instance once, lazily, when getInstance first touches it.
     */
    public static class SingletonHolder {
        private static final TwoRewardAdMaxManager instance = new TwoRewardAdMaxManager();

        private SingletonHolder() {
        }
    }

    /**
     * Returns the inherited corridorFloor; this class never sets it, since
     * setPriceCorridorsByAbEach is empty here.
     */
    public double getCorridor() {
        return corridorFloor;
    }


    @Override
    public AdRewardSeriesIdManager.ManagerType getManagerType() {
        return AdRewardSeriesIdManager.ManagerType.TWO_PA_REWARD;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getDefaultRealOrder() {
        // 1 is below the 2 of PaRewardAdMaxManager and the 3 of OneRewardAdMaxManager.
        return 1;
    }

    @Override
    public void setPriceCorridorsByAbEach(ISetCorridorCallback callback) {
        //no extra business, so no extra settings
    }

    @Override
    public void notifyMaxAdShowSuccess() {
        //no extra business
    }

    @Override
    public void handleRetryAttemptByAbEach() {
        //no extra business
    }

    /**
     * With the retry switch on, a failure from a retry-flagged load only clears the flag and is
     * not counted; every other failure adds one to continueFailNum. With the switch off, every
     * failure counts, so three failures always add 3.
     */
    @Override
    public void onEachAdLoadFailed(String adUnitId, MaxError error) {
        //handle error
        if (ExtraSwitchRetryLoadCountEnableUnitIdsHelper.rewardRetryLoadDisEnabled) {
            if (!loadFromRetryAttempt) {
                continueFailNum++;
            } else {
                loadFromRetryAttempt = false; //reset to default
            }
        } else {
            continueFailNum++;
        }
    }


    /**
     * Success leaves continueFailNum untouched in this class.
     */
    @Override
    public void onEachAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdRevenuePaid(@NonNull MaxAd ad) {
        super.onAdRevenuePaid(ad);
    }
}

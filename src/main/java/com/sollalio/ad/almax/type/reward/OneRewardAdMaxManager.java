/*
 * Drives the rewarded-ad slot at index 1 on top of an inherited manager. It picks that entry of
 * the comma-separated reward unit ids, reports the ONE_PA_REWARD type and a default order of 3,
 * and counts consecutive load failures. The shared hooks for price corridors, show success and
 * retry handling do nothing here. One instance is reached through getInstance.
 */
package com.sollalio.ad.almax.type.reward;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.extra.ExtraSwitchRetryLoadCountEnableUnitIdsHelper;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.common.ISetCorridorCallback;
import com.sollalio.common.utils.AdRewardSeriesIdManager;

public class OneRewardAdMaxManager extends AbstractRewardAdMaxManager {

    private static final String TAG = OneRewardAdMaxManager.class.getSimpleName();

    public static OneRewardAdMaxManager getInstance() {
        return OneRewardAdMaxManager.SingletonHolder.instance;
    }

    private OneRewardAdMaxManager() {
        super();
    }

    @Override
    public String getAdUnitId(WAdConfig adConfig) {
        // The full reward.max.adUnitId string goes to KatAdALMaxAdapter.getSubStringFormMulti with
        // index 1. PaRewardAdMaxManager passes 0 and TwoRewardAdMaxManager 2, so the three
        // managers read different entries of one list.
        return KatAdALMaxAdapter.getSubStringFormMulti(adConfig.reward.max.adUnitId, ",", 1);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * The holder class gives lazy, one-time creation of the instance when getInstance first runs.
     */
    public static class SingletonHolder {
        private static final OneRewardAdMaxManager instance = new OneRewardAdMaxManager();

        private SingletonHolder() {
        }
    }


    @Override
    public AdRewardSeriesIdManager.ManagerType getManagerType() {
        return AdRewardSeriesIdManager.ManagerType.ONE_PA_REWARD;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getDefaultRealOrder() {
        // PaRewardAdMaxManager returns 2 and TwoRewardAdMaxManager 1, so each of the three has its
        // own default order.
        return 3;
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
     * With the retry switch on, a failure from a load flagged as a retry attempt is not counted
     * and clears the flag, so the next failure counts again. For example, three failures with only
     * the second flagged raise continueFailNum by 2. With the switch off, every failure counts.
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
     * A successful load changes no counter in this class.
     */
    @Override
    public void onEachAdLoaded(MaxAd ad) {

    }
}

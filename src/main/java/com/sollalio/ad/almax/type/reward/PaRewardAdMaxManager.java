/*
 * Drives the rewarded-ad slot at index 0 on top of an inherited manager. It takes that entry of
 * the comma-separated reward unit ids, reports the PA_REWARD type and a default order of 2, and
 * counts consecutive load failures. Its corridor, show-success and retry hooks add nothing. The
 * single instance comes from getInstance.
 */
package com.sollalio.ad.almax.type.reward;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.extra.ExtraSwitchRetryLoadCountEnableUnitIdsHelper;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.common.ISetCorridorCallback;
import com.sollalio.common.utils.AdRewardSeriesIdManager;

public class PaRewardAdMaxManager extends AbstractRewardAdMaxManager {

    private static final String TAG = PaRewardAdMaxManager.class.getSimpleName();

    public static PaRewardAdMaxManager getInstance() {
        return PaRewardAdMaxManager.SingletonHolder.instance;
    }

    private PaRewardAdMaxManager() {
        super();
    }

    @Override
    public String getAdUnitId(WAdConfig adConfig) {
        // Index 0 selects the first entry of reward.max.adUnitId, while OneRewardAdMaxManager and
        // TwoRewardAdMaxManager ask for indexes 1 and 2 of the same string.
        return KatAdALMaxAdapter.getSubStringFormMulti(adConfig.reward.max.adUnitId, ",", 0);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * The JVM initialises this holder, and so the instance, only once, on the first getInstance
     * call.
     */
    public static class SingletonHolder {
        private static final PaRewardAdMaxManager instance = new PaRewardAdMaxManager();

        private SingletonHolder() {
        }
    }


    @Override
    public AdRewardSeriesIdManager.ManagerType getManagerType() {
        return AdRewardSeriesIdManager.ManagerType.PA_REWARD;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getDefaultRealOrder() {
        // Middle value of the three defaults: TwoRewardAdMaxManager uses 1 and
        // OneRewardAdMaxManager 3.
        return 2;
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
     * A failed load raises continueFailNum unless the retry switch is on and the load was flagged
     * as a retry attempt. In that case the flag is reset instead, so one flagged failure is
     * skipped and later ones count. Example: switch on, failures unflagged, flagged, unflagged
     * gives +2.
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
     * Nothing is reset or counted on success here.
     */
    @Override
    public void onEachAdLoaded(MaxAd ad) {

    }
}

/*
 * Reward-ad manager for the "max" platform, supplying hooks to the base reward manager. SDK
 * readiness comes from the max init flag and revenue is always saved. Revenue is cleared on a
 * failed load only when the unit ad info asks for it.
 */
package com.sollalio.ad.nasa.reward.manager;

import com.sollalio.ad.nasa.constants.NasaSdkStates;
import com.sollalio.ad.nasa.model.UnitAdInfo;
import com.sollalio.ad.nasa.model.config.NasaAdLoadProperty;
import com.sollalio.ad.nasa.policy.corridor.NasaCorridorPolicy;
import com.sollalio.ad.nasa.policy.corridor.NasaCorridorPolicyFactory;
import com.sollalio.ad.nasa.util.NasaThreadContext;

@SuppressWarnings("ConstantConditions")
public class NasaMaxRewardAdManager extends NasaBaseRewardAdManager {

    public NasaMaxRewardAdManager(String placementId, String nodeId,
                                  NasaAdLoadProperty adLoadProperty,
                                  NasaThreadContext threadContext,
                                  boolean bNeedInit,
                                  String requestId) {
        super(placementId, nodeId, adLoadProperty, threadContext, bNeedInit, requestId);
    }

    @Override
    public NasaCorridorPolicy createCorridorPolicy(UnitAdInfo adInfo) {
        return NasaCorridorPolicyFactory.createPolicy(adInfo);
    }

    @Override
    public boolean getPlatformSdkInit() {
        return NasaSdkStates.isMaxInit();
    }

    @Override
    public boolean shouldClearRevenueOnLoadFail() {
        // Returns false when there is no ad info, so revenue is kept after a failed load.
        return mAdInfo != null && mAdInfo.getClearRevenueOnLoadFail();
    }

    @Override
    public boolean shouldSaveRevenue() {
        return true;
    }

    @Override
    public String getErrorMsgAlreadyReady() {
        // Uses the same 10011 and 10031 codes as the direct manager, with the platform name fixed
        // as "max".
        return "jsdk=10011 max reward ad is ready, not to reload";
    }

    @Override
    public String getErrorMsgAlreadyLoading() {
        return "jsdk=10031 max reward ad is loading, this call to load is invalid";
    }
}

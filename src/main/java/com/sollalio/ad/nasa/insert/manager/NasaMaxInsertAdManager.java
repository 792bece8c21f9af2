/*
 * Insert-ad manager for the max path: it takes its corridor policy from NasaCorridorPolicyFactory,
 * checks max SDK readiness, saves revenue, and reports fixed load error messages.
 */
package com.sollalio.ad.nasa.insert.manager;

import com.sollalio.ad.nasa.constants.NasaSdkStates;
import com.sollalio.ad.nasa.model.UnitAdInfo;
import com.sollalio.ad.nasa.model.config.NasaAdLoadProperty;
import com.sollalio.ad.nasa.policy.corridor.NasaCorridorPolicy;
import com.sollalio.ad.nasa.policy.corridor.NasaCorridorPolicyFactory;
import com.sollalio.ad.nasa.util.NasaThreadContext;

public class NasaMaxInsertAdManager extends NasaBaseInsertAdManager {

    public NasaMaxInsertAdManager(String location, String logTitle,
                                  NasaAdLoadProperty property,
                                  NasaThreadContext threadContext,
                                  boolean clearMediationInfoOnAdShow,
                                  String businessAdUnitId) {
        super(location, logTitle, property, threadContext, clearMediationInfoOnAdShow, businessAdUnitId);
    }

    @Override
    public NasaCorridorPolicy createCorridorPolicy(UnitAdInfo adInfo) {
        // The policy is whatever the factory builds for the given ad info.
        return NasaCorridorPolicyFactory.createPolicy(adInfo);
    }

    @Override
    public boolean getPlatformSdkInit() {
        // Readiness depends only on the max SDK state and ignores mAdInfo.
        return NasaSdkStates.isMaxInit();
    }

    @Override
    public boolean shouldSaveRevenue() {
        return true;
    }

    @Override
    public boolean shouldClearRevenueOnLoadFail() {
        // Revenue is cleared on a failed load only when ad info is set and its own flag asks for
        // it; a null mAdInfo gives false.
        return mAdInfo != null && mAdInfo.getClearRevenueOnLoadFail();
    }

    @Override
    public String getErrorMsgAlreadyReady() {
        // Unlike the direct manager, the message is fixed and always names max.
        return "jsdk=10011 max insert ad is ready, not to reload";
    }

    @Override
    public String getErrorMsgAlreadyLoading() {
        return "jsdk=10031 max insert ad is loading, this call to load is invalid";
    }
}

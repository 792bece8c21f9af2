/*
 * Reward-ad manager whose platform comes from the unit ad info and is not fixed. It plugs hooks
 * into the base reward manager's flow: the corridor policy from the shared factory, SDK readiness
 * for the "pangle" or "bigo" platform, no revenue saving, and error messages that name the
 * platform.
 */
package com.sollalio.ad.nasa.reward.manager;

import com.sollalio.ad.nasa.constants.NasaSdkStates;
import com.sollalio.ad.nasa.model.UnitAdInfo;
import com.sollalio.ad.nasa.model.config.NasaAdLoadProperty;
import com.sollalio.ad.nasa.policy.corridor.NasaCorridorPolicy;
import com.sollalio.ad.nasa.policy.corridor.NasaCorridorPolicyFactory;
import com.sollalio.ad.nasa.util.NasaThreadContext;

@SuppressWarnings("ConstantConditions")
public class NasaDirectRewardAdManager extends NasaBaseRewardAdManager {

    public NasaDirectRewardAdManager(String placementId, String nodeId,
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
        // A null ad info, or any platform other than "pangle" or "bigo", makes this report the SDK
        // as not initialized.
        if (mAdInfo != null) {
            if ("pangle".equals(mAdInfo.getPlatform())) {
                return NasaSdkStates.isPangleInit();
            }
            if ("bigo".equals(mAdInfo.getPlatform())) {
                return NasaSdkStates.isBigoInit();
            }
        }
        return false;
    }

    @Override
    public boolean shouldSaveRevenue() {
        // Unlike the max manager, this manager never saves load revenue.
        return false;
    }

    @Override
    public String getErrorMsgAlreadyReady() {
        // When there is no ad info, "direct" is put in the message in place of a platform name;
        // the 10011 code stays the same.
        String platform = mAdInfo != null ? mAdInfo.getPlatform() : "direct";
        return "jsdk=10011 " + platform + " reward ad is ready, not to reload";
    }

    @Override
    public String getErrorMsgAlreadyLoading() {
        String platform = mAdInfo != null ? mAdInfo.getPlatform() : "direct";
        return "jsdk=10031 " + platform + " reward ad is loading, this call to load is invalid";
    }
}

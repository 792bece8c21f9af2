/*
 * Insert-ad manager for directly connected platforms, without a corridor policy. The platform
 * string of the inherited mAdInfo decides which SDK readiness flag is checked and is named in the
 * load error messages.
 */
package com.sollalio.ad.nasa.insert.manager;

import com.sollalio.ad.nasa.constants.NasaSdkStates;
import com.sollalio.ad.nasa.model.UnitAdInfo;
import com.sollalio.ad.nasa.model.config.NasaAdLoadProperty;
import com.sollalio.ad.nasa.policy.corridor.NasaCorridorPolicy;
import com.sollalio.ad.nasa.util.NasaThreadContext;

/**
 * 中插管理器（直连平台 pangle / bigo 通用，不包含 max）
 */
public class NasaDirectInsertAdManager extends NasaBaseInsertAdManager {

    public NasaDirectInsertAdManager(String location, String logTitle,
                                     NasaAdLoadProperty property,
                                     NasaThreadContext threadContext,
                                     boolean clearMediationInfoOnAdShow,
                                     String businessAdUnitId) {
        super(location, logTitle, property, threadContext, clearMediationInfoOnAdShow, businessAdUnitId);
    }

    @Override
    public NasaCorridorPolicy createCorridorPolicy(UnitAdInfo adInfo) {
        // No corridor policy is built for direct platforms; callers receive null.
        return null;
    }

    @Override
    public boolean getPlatformSdkInit() {
        // Only the exact, case-sensitive names "pangle" and "bigo" are recognised; a null mAdInfo
        // or any other platform makes this return false.
        if (mAdInfo != null) {
            if ("pangle".equals(mAdInfo.getPlatform())) {
                return NasaSdkStates.isPangleInit();
            } else if ("bigo".equals(mAdInfo.getPlatform())) {
                return NasaSdkStates.isBigoInit();
            }
        }
        return false;
    }

    @Override
    public boolean shouldSaveRevenue() {
        // Revenue is not saved for direct platforms.
        return false;
    }

    @Override
    public String getErrorMsgAlreadyReady() {
        // The message names the platform, or "direct" when no ad info is set, for example
        // "jsdk=10011 bigo insert ad is ready, not to reload".
        return "jsdk=10011 " + (mAdInfo != null ? mAdInfo.getPlatform() : "direct")
                + " insert ad is ready, not to reload";
    }

    @Override
    public String getErrorMsgAlreadyLoading() {
        return "jsdk=10031 " + (mAdInfo != null ? mAdInfo.getPlatform() : "direct")
                + " insert ad is loading, this call to load is invalid";
    }
}

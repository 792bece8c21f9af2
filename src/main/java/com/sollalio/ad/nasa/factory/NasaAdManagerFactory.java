/*
 * Chooses a manager class for an insert or reward policy node from its ad network name. The choice
 * is a fixed string switch: "pangle" and "bigo" get the direct managers and "max" gets the Max
 * managers. Both methods return null for blank ids or an unknown name, so callers must check the
 * result before using it.
 */
package com.sollalio.ad.nasa.factory;

import android.text.TextUtils;

import com.sollalio.ad.nasa.insert.manager.NasaDirectInsertAdManager;
import com.sollalio.ad.nasa.insert.manager.NasaMaxInsertAdManager;
import com.sollalio.ad.nasa.manager.NasaAdManager;
import com.sollalio.ad.nasa.model.config.NasaAdLoadProperty;
import com.sollalio.ad.nasa.reward.manager.NasaDirectRewardAdManager;
import com.sollalio.ad.nasa.reward.manager.NasaMaxRewardAdManager;
import com.sollalio.ad.nasa.util.NasaThreadContext;

public class NasaAdManagerFactory {

    public static NasaAdManager createInsertManager(String policyId, String policyNodeId, NasaAdLoadProperty loadProperty, NasaThreadContext threadContext, boolean canDebug, String nodeAdnName) {
        // Only the three strings are checked. loadProperty and threadContext are passed on even
        // when null, unlike NasaAdUnitFactory, which rejects a null threadContext.
        if (TextUtils.isEmpty(policyId) || TextUtils.isEmpty(policyNodeId) || TextUtils.isEmpty(nodeAdnName)) {
            return null;
        }
        // Matching is exact and case-sensitive, so "Max" or " max" falls through to the null
        // return. "pangle" and "bigo" share one case and so build the same direct manager class.
        switch (nodeAdnName) {
            case "pangle":
            case "bigo":
                return new NasaDirectInsertAdManager(policyId, policyNodeId, loadProperty, threadContext, canDebug, nodeAdnName);
            case "max":
                return new NasaMaxInsertAdManager(policyId, policyNodeId, loadProperty, threadContext, canDebug, nodeAdnName);
        }

        // Reached for any name that has no case, such as "admob".
        return null;
    }

    public static NasaAdManager createRewardManager(String policyId, String policyNodeId, NasaAdLoadProperty loadProperty, NasaThreadContext threadContext, boolean canDebug, String nodeAdnName) {
        // The same guard as createInsertManager applies: any blank policyId, policyNodeId or
        // nodeAdnName returns null before a manager is built.
        if (TextUtils.isEmpty(policyId) || TextUtils.isEmpty(policyNodeId) || TextUtils.isEmpty(nodeAdnName)) {
            return null;
        }
        // The mapping matches the insert switch: the two direct networks share
        // NasaDirectRewardAdManager, and "max" gets its own class.
        switch (nodeAdnName) {
            case "pangle":
            case "bigo":
                return new NasaDirectRewardAdManager(policyId, policyNodeId, loadProperty, threadContext, canDebug, nodeAdnName);
            case "max":
                return new NasaMaxRewardAdManager(policyId, policyNodeId, loadProperty, threadContext, canDebug, nodeAdnName);
        }

        return null;
    }
}

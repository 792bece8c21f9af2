/*
 * Builds the per-network ad unit for an insert or reward policy node. Each of "pangle", "max" and
 * "bigo" maps to its own unit class, unlike NasaAdManagerFactory, where pangle and bigo share one
 * manager. Blank input, a null threadContext or an unknown name returns null, and callers must
 * check for it.
 */
package com.sollalio.ad.nasa.factory;

import android.text.TextUtils;

import com.sollalio.ad.nasa.insert.unit.NasaBigoInsertAdUnit;
import com.sollalio.ad.nasa.insert.unit.NasaMaxInsertAdUnit;
import com.sollalio.ad.nasa.insert.unit.NasaPangleInsertAdUnit;
import com.sollalio.ad.nasa.reward.unit.NasaBigoRewardAdUnit;
import com.sollalio.ad.nasa.reward.unit.NasaMaxRewardAdUnit;
import com.sollalio.ad.nasa.reward.unit.NasaPangleRewardAdUnit;
import com.sollalio.ad.nasa.unit.NasaIAdUnit;
import com.sollalio.ad.nasa.util.NasaThreadContext;

public class NasaAdUnitFactory {

    public static NasaIAdUnit createInsertUnit(String nodeAdnName, String policyNodeId, NasaThreadContext threadContext, boolean canDebug) {
        // Unlike the manager factory, this rejects a null threadContext. It takes no policyId, so
        // only the node id and the network name are checked.
        if (TextUtils.isEmpty(nodeAdnName) || TextUtils.isEmpty(policyNodeId) || threadContext == null) {
            return null;
        }
        // The match is exact and case-sensitive; "Pangle" builds nothing and ends in the null
        // return below.
        switch (nodeAdnName) {
            case "pangle":
                return new NasaPangleInsertAdUnit(policyNodeId, threadContext, canDebug);
            case "max":
                return new NasaMaxInsertAdUnit(policyNodeId, threadContext, canDebug);
            case "bigo":
                return new NasaBigoInsertAdUnit(policyNodeId, threadContext, canDebug);
        }

        // Reached for any network name that has no case in the switch.
        return null;
    }

    public static NasaIAdUnit createRewardUnit(String nodeAdnName, String policyNodeId, NasaThreadContext threadContext, boolean canDebug) {
        if (TextUtils.isEmpty(nodeAdnName) || TextUtils.isEmpty(policyNodeId) || threadContext == null) {
            return null;
        }
        // The same three names apply as for insert units, and each builds its reward-specific unit
        // class.
        switch (nodeAdnName) {
            case "pangle":
                return new NasaPangleRewardAdUnit(policyNodeId, threadContext, canDebug);
            case "max":
                return new NasaMaxRewardAdUnit(policyNodeId, threadContext, canDebug);
            case "bigo":
                return new NasaBigoRewardAdUnit(policyNodeId, threadContext, canDebug);
        }

        return null;
    }

}

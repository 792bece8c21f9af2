/*
 * Decides for each MAX mediation adapter whether its work is blocked. The test is whether the
 * adapter's simple class name occurs as a substring of a cached string of disabled network names.
 * That cache is filled lazily from the MMKV key "s_disable_networks". It can also be switched to
 * "s_disable_local_networks", forced to a given value, or have local names appended once. Each
 * stopX method returns the decision, and the matching callX method reports failure to the SDK
 * listener and returns true, so a caller runs stopX and, on true, callX in place of the real
 * adapter work.
 */
package com.unity3d.player.blackswan;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;

public class AdNetworkController {


    /**
     * Matching is by substring, so no separators are needed: a stored value containing "PubMatic"
     * blocks an adapter named "PubMaticMediationAdapter".
     */
    public static String netWorKNames = "";
    /**
     * getNetWorkNames appends this to netWorKNames only while isAddNeedLocalnetWorkNames is true.
     */
    public static String localnetWorkNames = "";
    public static boolean isAddNeedLocalnetWorkNames;


    /**
     * Guards the lazy load in getNetWorkNames, which clears it. An empty cache is then not
     * reloaded until BlackSwanController sets this back to true.
     */
    public static boolean isNeedCheckLocal = true;

    /**
     * The MMKV load runs only while the cache is empty and at most once per true setting of
     * isNeedCheckLocal. The append runs once per setting of isAddNeedLocalnetWorkNames and adds no
     * separator, so "A" plus "B" gives "AB". A second call without re-setting the flag does not
     * append again.
     */
    public static String getNetWorkNames() {
        if (isNeedCheckLocal && StringUtils.isEmpty(netWorKNames)) {
            netWorKNames = VSPUtils.getInstance().getMMKV()
                    .getString("s_disable_networks", "");
            isNeedCheckLocal = false;
        }

        if (isAddNeedLocalnetWorkNames) {
            netWorKNames = netWorKNames + localnetWorkNames;
            isAddNeedLocalnetWorkNames = false;
        }
        return netWorKNames;
    }

    // true: use the remotely configured list; false: use the local list
    public static void switchNetWorkNames(boolean truce) {
        // The remote branch leaves isNeedCheckLocal unchanged. The local branch clears it, so
        // getNetWorkNames will not replace an empty local list with the remote one.
        if (truce) {
            netWorKNames = VSPUtils.getInstance().getMMKV()
                    .getString("s_disable_networks", "");
        } else {
            netWorKNames = VSPUtils.getInstance().getMMKV()
                    .getString("s_disable_local_networks", "");
            isNeedCheckLocal = false;
        }
    }

    /**
     * Replaces the cache outright and cancels any pending local append, but leaves
     * isNeedCheckLocal alone. An empty value set here can therefore still be reloaded from the
     * remote key on the next getNetWorkNames call.
     */
    public static void forceSetNetWorkName(String newnetWorKNames) {
        netWorKNames = newnetWorKNames;
        isAddNeedLocalnetWorkNames = false;
    }

    /**
     * Returns false only when the cached names contain the quoted adapter name, so an empty list
     * allows init. Unlike getNetWorkNames, this leaves isNeedCheckLocal set after reloading.
     */
    public static boolean isInitAPS() {
        // This refills from the remote list when the cache is empty while isNeedCheckLocal is
        // set, and never appends the local names.
        if (isNeedCheckLocal && StringUtils.isEmpty(netWorKNames)) {
            netWorKNames = VSPUtils.getInstance().getMMKV()
                    .getString("s_disable_networks", "");
        }
        return !netWorKNames.contains("AmazonAdMarketplaceMediationAdapter");
    }

    /**
     * Same refill rule as isInitAPS; an empty cache returns true.
     */
    public static boolean isInitPubMatic() {
        if (isNeedCheckLocal && StringUtils.isEmpty(netWorKNames)) {
            netWorKNames = VSPUtils.getInstance().getMMKV()
                    .getString("s_disable_networks", "");
        }
        return !netWorKNames.contains("PubMatic");
    }

    /**
     * Uses the runtime class's simple name, so a subclass is matched by its own name and not its
     * parent's. A null argument throws NullPointerException.
     */
    public static boolean stopInitialize(Object classObject) {
        String adapterName = classObject.getClass().getSimpleName();
        boolean isStop = getNetWorkNames().contains(classObject.getClass().getSimpleName());
        showLog("Initialize", adapterName, isStop);
        return isStop;
    }

    public static boolean callInitialize(MaxAdapter.OnCompletionListener listener) {
        // Reports NOT_INITIALIZED with a null message, and returns true so the caller can return
        // right away.
        listener.onCompletion(MaxAdapter.InitializationStatus.NOT_INITIALIZED, null);
        return true;
    }


    public static boolean stopCollectSignal(Object classObject) {
        String adapterName = classObject.getClass().getSimpleName();
        boolean isStop = getNetWorkNames().contains(classObject.getClass().getSimpleName());
        showLog("CollectSignal", adapterName, isStop);
        return isStop;
    }

    public static boolean callCollectSignal(MaxSignalCollectionListener callback) {
        // Sends a fixed failure reason string to the signal callback instead of collecting a
        // signal.
        callback.onSignalCollectionFailed("block_apm");
        return true;
    }


    public static boolean stopLoadInterstitialAd(Object classObject) {
        String adapterName = classObject.getClass().getSimpleName();
        boolean isStop = getNetWorkNames().contains(classObject.getClass().getSimpleName());
        showLog("LoadInterstitialAd", adapterName, isStop);
        return isStop;
    }


    /**
     * Like the other load variants, this reports INTERNAL_ERROR to its listener synchronously on
     * the caller's thread.
     */
    public static boolean callLoadInterstitialAd(
            MaxInterstitialAdapterListener listener) {
        listener
                .onInterstitialAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
        return true;
    }

    public static boolean stopLoadRewardedInterstitialAd(Object classObject) {
        String adapterName = classObject.getClass().getSimpleName();
        boolean isStop = getNetWorkNames().contains(classObject.getClass().getSimpleName());
        showLog("LoadRewardedInterstitialAd", adapterName, isStop);
        return isStop;
    }


    public static boolean callLoadRewardedInterstitialAd(MaxRewardedInterstitialAdapterListener listener) {
        listener.onRewardedInterstitialAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
        return true;
    }

    public static boolean stopLoadRewardedAd(Object classObject) {
        String adapterName = classObject.getClass().getSimpleName();
        boolean isStop = getNetWorkNames().contains(classObject.getClass().getSimpleName());
        showLog("LoadRewardedAd", adapterName, isStop);
        return isStop;
    }

    public static boolean callLoadRewardedAd(MaxRewardedAdapterListener listener) {
        listener.onRewardedAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
        return true;
    }


    public static boolean stopLoadAdViewAd(Object classObject) {
        String adapterName = classObject.getClass().getSimpleName();
        boolean isStop = getNetWorkNames().contains(classObject.getClass().getSimpleName());
        showLog("LoadAdViewAd", adapterName, isStop);
        return isStop;
    }

    public static boolean callLoadAdViewAd(MaxAdViewAdapterListener listener) {
        listener.onAdViewAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
        return true;
    }


    public static void showLog(String method, String adapterName, boolean stop) {
    }

}

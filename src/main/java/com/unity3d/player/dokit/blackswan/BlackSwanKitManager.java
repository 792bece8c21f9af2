/*
 * Registers the black swan debug kits and holds the state they share. init fills the name maps and
 * builds one BlackSwanBaseKit per AD_NETWORK entry, plus the data, open-all and close-all kits. It
 * stores them under one heading in the caller's map, then hands the current data source to
 * AdNetworkController. The disabled list is a concatenation of AD_NETWORK entries. It is saved
 * under SP_KEY_NET when online data is in use and under SP_KEY_LOCAL otherwise, and setNewNetwork
 * is the path the kits use to write it.
 */
package com.unity3d.player.dokit.blackswan;

import android.content.Context;

import com.sollalio.common.utils.VSPUtils;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.belnofen.games.R;
import com.unity3d.player.blackswan.AdNetworkController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BlackSwanKitManager {

    /**
     * Key of the disabled list used while online data is selected, that is while the flag
     * "block_swan_data_local" is false or unset.
     */
    public static final String SP_KEY_NET = "s_disable_networks";
    /**
     * Key of the disabled list used while local data is selected.
     */
    public static final String SP_KEY_LOCAL = "s_disable_local_networks";

    /**
     * Eighteen entries, each ending in '#' so they can be concatenated and searched by substring.
     * Two entries hold two names each and are toggled as one unit. The keys of both name maps must
     * match these strings exactly, or the base kit falls back to its default label.
     */
    public static final List<String> AD_NETWORK = Arrays.asList(
            "InMobiMediationAdapter#",
            "GoogleMediationAdapter#",
            "GoogleAdManagerMediationAdapter#",
            "UnityAdsMediationAdapter#",
            "IronSourceMediationAdapter#",
            "MintegralMediationAdapter#",
            "VungleMediationAdapter#",
            "InneractiveMediationAdapter#FyberMediationAdapter#",
            "VerveMediationAdapter#",
            "FacebookMediationAdapter#",
            "ByteDanceMediationAdapter#PangleMediationAdapter#",
            "PubMaticMediationAdapter#",
            "AmazonAdMarketplaceMediationAdapter#",
            "MolocoMediationAdapter#",
            "BidMachineMediationAdapter#",
            "BigoAdsMediationAdapter#",
            "ChartboostMediationAdapter#",
            "AppLovinMediationAdapter#"
    );
    /**
     * Maps each entry to the name id shown while it is enabled; the map stays empty until
     * initNameIDMap runs.
     */
    public static final Map<String, Integer> AD_NETWORK_OPEN;
    /**
     * Maps each entry to the name id shown while it is disabled.
     */
    public static final Map<String, Integer> AD_NETWORK_CLOSE;

    static {
        // Insertion-ordered maps, filled in the same order as AD_NETWORK.
        AD_NETWORK_OPEN = new LinkedHashMap<>();
        AD_NETWORK_CLOSE = new LinkedHashMap<>();
    }

    public static void init(Context context, LinkedHashMap<String, List<AbstractKit>> ktKitMap) {
        // The maps are filled first so the kits created below find their labels; calling init
        // again just overwrites the same keys.
        initNameIDMap();
        // 初始化各个广告源
        List<AbstractKit> registerKitList = new ArrayList<>();
        for (String AD_NETWORK_NAME : AD_NETWORK) {
            // Kits are created in AD_NETWORK order, so registerKitList holds them in that order,
            // followed by the data, open-all and close-all kits: 21 in all.
            AbstractKit kit = new BlackSwanBaseKit(AD_NETWORK_NAME);
            registerKitList.add(kit);
        }

        // 初始化数据源
        AbstractKit kit = new BlackSwanDataKit();
        registerKitList.add(kit);

        registerKitList.add(new BlackSwanOpenAllKit());
        registerKitList.add(new BlackSwanCloseAllKit());

        // 按分组标题添加到 map
        ktKitMap.put(context.getResources().getString(R.string.heading_black_swan), registerKitList);

        // 按当前数据源切换广告源配置
        boolean isNetData = !VSPUtils.getInstance().getBoolean("block_swan_data_local", false);
        // Passes true when online data is selected, including when the flag was never written.
        // BlackSwanDataKit passes the same meaning after each switch.
        AdNetworkController.switchNetWorkNames(isNetData);

    }

    public static void initNameIDMap() {

        // There are two puts per entry, so every AD_NETWORK string gets both an open label and a
        // close label.
        AD_NETWORK_OPEN.put("InMobiMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_inmobi_open);
        AD_NETWORK_OPEN.put("GoogleMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_admob_open);
        AD_NETWORK_OPEN.put("GoogleAdManagerMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_google_ad_manager_open);
        AD_NETWORK_OPEN.put("UnityAdsMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_unity_open);
        AD_NETWORK_OPEN.put("IronSourceMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_iron_source_open);
        AD_NETWORK_OPEN.put("MintegralMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_mintrgral_open);
        AD_NETWORK_OPEN.put("VungleMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_vungle_open);
        AD_NETWORK_OPEN.put("InneractiveMediationAdapter#FyberMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_fyber_open);
        AD_NETWORK_OPEN.put("VerveMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_verve_open);
        AD_NETWORK_OPEN.put("FacebookMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_facebook_open);
        AD_NETWORK_OPEN.put("ByteDanceMediationAdapter#PangleMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_pangle_open);
        AD_NETWORK_OPEN.put("PubMaticMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_pubmatic_open);
        AD_NETWORK_OPEN.put("AmazonAdMarketplaceMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_amazon_open);
        AD_NETWORK_OPEN.put("MolocoMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_moloco_open);
        AD_NETWORK_OPEN.put("BidMachineMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_bidmachine_open);
        AD_NETWORK_OPEN.put("BigoAdsMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_bigo_open);
        AD_NETWORK_OPEN.put("ChartboostMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_chartboost_open);
        AD_NETWORK_OPEN.put("AppLovinMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_applovin_open);

        // 关闭
        AD_NETWORK_CLOSE.put("InMobiMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_inmobi_close);
        AD_NETWORK_CLOSE.put("GoogleMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_admob_close);
        AD_NETWORK_CLOSE.put("GoogleAdManagerMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_google_ad_manager_close);
        AD_NETWORK_CLOSE.put("UnityAdsMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_unity_close);
        AD_NETWORK_CLOSE.put("IronSourceMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_iron_source_close);
        AD_NETWORK_CLOSE.put("MintegralMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_mintrgral_close);
        AD_NETWORK_CLOSE.put("VungleMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_vungle_close);
        AD_NETWORK_CLOSE.put("InneractiveMediationAdapter#FyberMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_fyber_close);
        AD_NETWORK_CLOSE.put("VerveMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_verve_close);
        AD_NETWORK_CLOSE.put("FacebookMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_facebook_close);
        AD_NETWORK_CLOSE.put("ByteDanceMediationAdapter#PangleMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_pangle_close);
        AD_NETWORK_CLOSE.put("PubMaticMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_pubmatic_close);
        AD_NETWORK_CLOSE.put("AmazonAdMarketplaceMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_amazon_close);
        AD_NETWORK_CLOSE.put("MolocoMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_moloco_close);
        AD_NETWORK_CLOSE.put("BidMachineMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_bidmachine_close);
        AD_NETWORK_CLOSE.put("BigoAdsMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_bigo_close);
        AD_NETWORK_CLOSE.put("ChartboostMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_chartboost_close);
        AD_NETWORK_CLOSE.put("AppLovinMediationAdapter#", com.belnofen.games.R.string.crush_title_black_swan_applovin_close);

    }

    public static boolean isUseNetData() {
        // Reads the same flag with the same default as the kits, so an unset flag means online
        // data.
        return !VSPUtils.getInstance().getBoolean("block_swan_data_local", false);
    }

    /**
     * Saves the list exactly as given, for example "" to enable all entries, under the key for the
     * current data source.
     */
    public static void setNewNetwork(String newNetWorks) {
        if (isUseNetData()) {
            VSPUtils.getInstance().getMMKV().putString(BlackSwanKitManager.SP_KEY_NET, newNetWorks);
            // Online mode stores the list and sets AdNetworkController.isNeedCheckLocal. Local
            // mode instead passes the list straight to AdNetworkController.forceSetNetWorkName.
            AdNetworkController.isNeedCheckLocal = true;
        } else {
            VSPUtils.getInstance().getMMKV().putString(BlackSwanKitManager.SP_KEY_LOCAL, newNetWorks);
            AdNetworkController.forceSetNetWorkName(newNetWorks);
        }
    }

}

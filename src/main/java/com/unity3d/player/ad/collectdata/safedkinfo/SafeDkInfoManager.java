package com.unity3d.player.ad.collectdata.safedkinfo;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.utils.L;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;

import org.json.JSONObject;

/**
 * Joins the creative data that the ad-quality SDK collects from SafeDK with the ads the app shows:
 * a loaded ad starts a collection, and a shown ad is matched by its creative id and reported as
 * s_safedk_info. The init config's is_open_safedk_info ("1") turns it on.
 */
public class SafeDkInfoManager {
    private static final String KEY_REMOTE_SWITCH = "is_open_safedk_info";
    /**
     * The network's creative data reaches SafeDK shortly after the load, so collection waits.
     */
    private static final int COLLECT_DELAY_MS = 2000;

    private SafeDkInfoManager() {
    }

    private static class SingletonHolder {
        private static final SafeDkInfoManager INSTANCE = new SafeDkInfoManager();
    }

    public static SafeDkInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void isShowLogForSafeDk(boolean isShowLog) {
        L.isShowLogForSDk = isShowLog;
    }

    public void setSafeDkRemoteSwitch(JSONObject data) {
        if (data == null) {
            return;
        }
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_REMOTE_SWITCH, StringUtils.equals("1", data.optString(KEY_REMOTE_SWITCH)));
    }

    private boolean isOpen() {
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_REMOTE_SWITCH, false);
    }

    public void onAdLoadSuccess(WAdConfig wAdConfig) {
        if (wAdConfig != null && isOpen()) {
            TalneTixManager.getInstance().startSafeCodeCollectAdInfo(COLLECT_DELAY_MS);
        }
    }

    public void matchSafeDkInfo(WAdConfig wAdConfig) {
        if (wAdConfig == null || StringUtils.isEmpty(wAdConfig.adCreateId) || !isOpen()) {
            return;
        }
        JSONObject info = TalneTixManager.getInstance().getSafeConfigJSONObject(wAdConfig.adCreateId);
        GlDataManager.thinking.eventTracking("s_safedk_info", new JsonBuilder()
                .put("s_ad_create_id", wAdConfig.adCreateId)
                .put("s_ad_network", wAdConfig.networkName)
                .put("s_ad_unit", wAdConfig.adUnitId)
                .put("s_match", info != null)
                .putIfNeed(info != null, "s_safedk_info", info)
                .builder());
    }
}

/*
 * Stores the remote init config's "disable_networks" and "disable_sdks" strings in MMKV, writing
 * an empty string for an absent key so any older value is cleared. initDisableSDKS later turns the
 * stored SDK string into per-SDK boolean switches. When the remote path is in use (the local flag
 * "block_swan_data_local" is unset), a new network list re-arms AdNetworkController's lazy reload.
 * Parse errors are swallowed, and anything already written stays.
 */
package com.unity3d.player.blackswan;

import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.calvadex.ad.channels.AEDirectAdConfigModel;

import org.json.JSONObject;

public class BlackSwanController {

    public static void getInitConfigModel(JSONObject object) {
        if (object != null) {
            try {
                if (object.has("disable_networks")) {
                    VSPUtils.getInstance().getMMKV().putString("s_disable_networks", object.getString("disable_networks"));
                    //当使用本地方案时，不需要进行配置，当使用外网方案时，再进行数据处理
                    if (isUseNetData()) {
                        // This only re-arms the reload and does not clear the cached netWorKNames,
                        // so a non-empty old cache stays in use until it is replaced.
                        AdNetworkController.isNeedCheckLocal = true;
                    }
                } else {
                    VSPUtils.getInstance().getMMKV().putString("s_disable_networks", "");
                }
                if (object.has("disable_sdks")) {
                    VSPUtils.getInstance().getMMKV().putString("s_disable_sdks", object.getString("disable_sdks"));
                } else {
                    VSPUtils.getInstance().getMMKV().putString("s_disable_sdks", "");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true when the local flag has never been stored.
     */
    public static boolean isUseNetData() {
        return !VSPUtils.getInstance().getBoolean("block_swan_data_local", false);
    }

    // SDK init switches; each is turned off when named in "s_disable_sdks"
    public static boolean isInitFireBase = true;
    public static boolean isInitAppsFlyer = true;
    public static boolean isInitPrisaVan = true;
    public static boolean isInitThinking = true;
    public static boolean isInitBugSnag = true;
    public static boolean isInitMAX = true;


    /**
     * Uses case-sensitive substring checks: "firebase,bugsnag" turns off those two switches, and
     * "maxSDK" must appear with that casing. Switches are only cleared here, never set back to
     * true. An empty value leaves all of them and the config model untouched.
     */
    public static void initDisableSDKS() {
        String disableSDKs = VSPUtils.getInstance().getMMKV().getString("s_disable_sdks", "");
        if (StringUtils.isNotEmpty(disableSDKs)) {
            if (disableSDKs.contains("firebase")) {
                isInitFireBase = false;
            }
            if (disableSDKs.contains("appsflyer")) {
                isInitAppsFlyer = false;
            }
            if (disableSDKs.contains("prisavan")) {
                isInitPrisaVan = false;
            }
            if (disableSDKs.contains("thinking")) {
                isInitThinking = false;
            }
            if (disableSDKs.contains("bugsnag")) {
                isInitBugSnag = false;
            }
            if (disableSDKs.contains("maxSDK")) {
                isInitMAX = false;
            }
            AEDirectAdConfigModel.BlackSwanConfig.setIsInitBlackSwanConfig(disableSDKs);
        }
    }
}

/*
 * A singleton HsAbtestBaseABHelper for A/B key "ADQB2" that maps a layer type to two static flags
 * and one stored switch. initData enables the helper for layer types ADQB2_0201 through
 * ADQB2_0204, taking is_enable from the result, and clears both flags for any other layer. The AND
 * of the two flags is written to local storage under "is_mibefen_open_for_banner" for other code
 * to read. setEnable hands isEnable to the base class.
 */
package com.unity3d.player.abtest.talnetix;

import com.fenletra.sdk.hsabtest.v2base.HsAbtestBaseABHelper;
import com.sollalio.common.utils.VSPUtils;

import org.json.JSONObject;

public class TalneTix02MibeFenForBannerHelper extends HsAbtestBaseABHelper {
    private TalneTix02MibeFenForBannerHelper() {

    }

    public static class SingletonHolder {
        private static final TalneTix02MibeFenForBannerHelper INSTANCE = new TalneTix02MibeFenForBannerHelper();

        private SingletonHolder() {
        }
    }

    public static TalneTix02MibeFenForBannerHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The flags are static, so they can be read without the instance and keep their values between
     * initData calls.
     */
    public static boolean isEnable01MibeFenForBanner = false;

    public static boolean isEnable = false;

    @Override
    public String setAbTestKey() {
        return "ADQB2";
    }

    @Override
    public String setCurrentTypeName() {
        return "AdQuality02AppHarBrForBannerHelper";
    }

    @Override
    public boolean setEnable() {
        return isEnable;
    }

    @Override
    public void initData(String layerType, JSONObject result) {
        try {
            // A null layerType throws inside the try. The flags then keep their previous values,
            // but the storage write below still runs.
            switch (layerType) {
                case "ADQB2_0201":
                case "ADQB2_0202":
                case "ADQB2_0203":
                case "ADQB2_0204":
                    // optBoolean yields false when is_enable is missing or not a boolean.
                    isEnable01MibeFenForBanner = result.optBoolean("is_enable");
                    isEnable = true;
                    break;
                // The placeholder layer ADQB2_0205 also lands here and disables both flags.
                default:
                    isEnable01MibeFenForBanner = false;
                    isEnable = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 存储本地，促使其他地方能用到
        VSPUtils.getInstance().putBoolean("is_mibefen_open_for_banner", isEnable && isEnable01MibeFenForBanner);
        new StringBuilder("TalneTix02MibeFenForBannerHelper: isEnable01MibeFenForBanner=")
                .append(isEnable01MibeFenForBanner);
    }

    @Override
    public String setPlaceholderLayer() {
        return "ADQB2_0205";
    }
}

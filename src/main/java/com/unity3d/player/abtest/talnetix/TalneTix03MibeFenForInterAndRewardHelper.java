/*
 * A singleton HsAbtestBaseABHelper for A/B key "ADQC3" covering interstitial and reward ads.
 * initData treats layer types ADQC3_0301 through ADQC3_0304 as participating and reads is_enable
 * from the result. Any other layer, including the placeholder ADQC3_0305, clears both static
 * flags. Their AND is then persisted under "is_mibefen_open_for_inter_and_reward", and setEnable
 * reports isEnable to the base class.
 */
package com.unity3d.player.abtest.talnetix;

import com.fenletra.sdk.hsabtest.v2base.HsAbtestBaseABHelper;
import com.sollalio.common.utils.VSPUtils;

import org.json.JSONObject;

public class TalneTix03MibeFenForInterAndRewardHelper extends HsAbtestBaseABHelper {
    private TalneTix03MibeFenForInterAndRewardHelper() {

    }

    public static class SingletonHolder {
        private static final TalneTix03MibeFenForInterAndRewardHelper INSTANCE = new TalneTix03MibeFenForInterAndRewardHelper();

        private SingletonHolder() {
        }
    }

    public static TalneTix03MibeFenForInterAndRewardHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Both flags are static and are overwritten on each initData call.
     */
    public static boolean isEnable01MibeFenForInterAndReward = false;
    public static boolean isEnable = false;


    @Override
    public String setAbTestKey() {
        return "ADQC3";
    }

    @Override
    public String setCurrentTypeName() {
        return "AdQuality03AppHarBrForInterAndRewardHelper";
    }

    @Override
    public boolean setEnable() {
        return isEnable;
    }

    @Override
    public void initData(String layerType, JSONObject result) {
        try {
            // A null layerType throws here and is caught, leaving the flags as they were before
            // the storage write.
            switch (layerType) {
                case "ADQC3_0301":
                case "ADQC3_0302":
                case "ADQC3_0303":
                case "ADQC3_0304":
                    // A missing or non-boolean is_enable gives false through optBoolean, while
                    // isEnable still becomes true.
                    isEnable01MibeFenForInterAndReward = result.optBoolean("is_enable");
                    isEnable = true;
                    break;
                default:
                    isEnable01MibeFenForInterAndReward = false;
                    isEnable = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 存储本地，促使其他地方能用到
        VSPUtils.getInstance().putBoolean("is_mibefen_open_for_inter_and_reward", isEnable && isEnable01MibeFenForInterAndReward);
        new StringBuilder("TalneTix03MibeFenForInterAndRewardHelper: isEnable01MibeFenForBanner=")
                .append(isEnable01MibeFenForInterAndReward);
    }

    @Override
    public  String setPlaceholderLayer() {
        return "ADQC3_0305";
    }
}

/*
 * Records the first positive eCPM seen, once overall and once per ad type, in the MMKV store
 * behind VSPUtils, and reads those values back. Each value is written only while its stored value
 * is missing or not positive, so later calls do not replace it. The getters return -1 when nothing
 * was stored, when the type is null, or when storage throws.
 */
package com.sollalio.ad.almax.business.helper;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.common.utils.VSPUtils;

/**
 * 自定义逻辑 存储第一次加载的ecpm
 */
public class FirstLoadedEcpmHelper {

    private static final String TAG = "FirstLoadedEcpmHelper";
    private static final String KEY_FIRST_ECPM = "ad_first_ecpm";

    public static void putFirstEcpm(double ecpmPrice, WAdConfig.AdType adType) {
        if (ecpmPrice <= 0) return;
        try {
            String allKey = keyAll();
            // A missing key decodes as the -1 default, so the first positive price is written:
            // calling with 0.5 and then 0.8 keeps 0.5.
            if (VSPUtils.getInstance().getMMKV().decodeDouble(allKey, -1) <= 0.0D) {
                VSPUtils.getInstance().getMMKV().encode(allKey, ecpmPrice);
            }

            if (adType != null) {
                String keyType = keyType(adType);
                if (VSPUtils.getInstance().getMMKV().decodeDouble(keyType, -1) <= 0.0D) {
                    VSPUtils.getInstance().getMMKV().encode(keyType, ecpmPrice);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static double getFirstEcpm() {
        double ecpmPrice = -1.0;
        try {
            String allKey = keyAll();
            ecpmPrice = VSPUtils.getInstance().getMMKV().decodeDouble(allKey, -1);
        } catch (Exception ignored) {
        }
        return ecpmPrice;
    }

    public static double getFirstEcpm(WAdConfig.AdType adType) {
        double ecpmPrice = -1.0;
        if (adType == null) return ecpmPrice;
        try {
            String keyType = keyType(adType);
            ecpmPrice = VSPUtils.getInstance().getMMKV().decodeDouble(keyType, -1);
        }catch (Exception ignored){
        }
        return ecpmPrice;
    }

    private static String keyAll(){
        return KEY_FIRST_ECPM;
    }

    /**
     * The per-type key is the overall key plus an underscore and the enum constant's name.
     */
    private static String keyType(WAdConfig.AdType adType){
        return KEY_FIRST_ECPM+"_"+adType.name();
    }


}

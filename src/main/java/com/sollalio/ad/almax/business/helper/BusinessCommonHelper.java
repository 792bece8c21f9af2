/*
 * Looks up corridor floor prices for an ad unit through BusinessCorridorHelper. The dictionary key
 * is picked from the hours since install, and the caller's default is returned whenever the lookup
 * throws.
 */
package com.sollalio.ad.almax.business.helper;

import com.sollalio.ad.almax.business.BusinessCorridorHelper;
import com.sollalio.common.utils.VSPUtils;

public class BusinessCommonHelper {

    private static String TAG = "BusinessCommonHelper";
    //af_status 的详情记录
    public static String sAfStatus = null;

    //获取通道的地板价，按安装时长选择 key: in_24h 或者 out_24h
    public static double getAdUnitFloorPriceFromDict(String adUnit,double defRetain3Digits){
        // The key switches only above 24 hours, so exactly 24 still reads "in_24h". Both methods
        // share this rule and differ only in using the unit-1 or unit-2 lookup.
        try {
            return BusinessCorridorHelper.getCorridorFloorPriceByUnitId1WithDefault(adUnit,VSPUtils.getInstance().getCurrentHourSinceInstall()>24?"out_24h":"in_24h",defRetain3Digits);
        }catch (Exception ignored){
        }
        return defRetain3Digits;
    }

    //获取通道的地板价，按安装时长选择 key: in_24h 或者 out_24h
    public static double getAdUnit2FloorPriceFromDict(String adUnit,double defRetain3Digits){
        try {
            return BusinessCorridorHelper.getCorridorFloorPriceByUnitId2WithDefault(adUnit,VSPUtils.getInstance().getCurrentHourSinceInstall()>24?"out_24h":"in_24h",defRetain3Digits);
        }catch (Exception ignored){
        }
        return defRetain3Digits;
    }


}

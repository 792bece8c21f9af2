/*
 * Keeps ADX ad unit lists and an extra-platform switch in one lazily created instance. Setters
 * store raw strings. The index getters split a list by a caller-given separator and return one
 * entry or an empty string. The cross-unit checks match an id against whole comma-separated
 * entries. All fields are volatile, so a value set on one thread is visible to readers on others.
 */
package com.calvadex.ad.channels.common;

import com.calvadex.ad.channels.utils.DirectAdStringUtils;

/**
 * Adx配置帮助类
 */
 public class AdxConfigHelper {


    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * reference to a partly built instance.
     */
    private static volatile AdxConfigHelper mInstance = null;

    private AdxConfigHelper() {
    }

    public static AdxConfigHelper getInstance() {
        if (mInstance == null) {
            synchronized (AdxConfigHelper.class) {
                if (mInstance == null) {
                    mInstance = new AdxConfigHelper();
                }
            }
        }
        return mInstance;
    }


    //  adx 广告位
    private volatile String adxInsertAdUnits;
    /**
     * The main unit lists start null until set; the index getters check them with isNotEmpty
     * before use.
     */
    private volatile String adxRewardAdUnits;
    //  adx  交叉挂载的 广告位  默认为空
    private volatile String adxInsertCrossAdUnits = "";
    /**
     * The cross lists start as empty strings, so their getters return "" rather than null before
     * any setter runs.
     */
    private volatile String adxRewardCrossAdUnits = "";


    //  adx的额外的平台
    //  adx:开启adx 平台，其他任何字段都不开启
    private volatile String adxExtraPlatform;

    public void setAdxInsertAdUnits(String adxInsertAdUnits) {
        this.adxInsertAdUnits = adxInsertAdUnits;
    }


    public String getAdxInsertAdUnits() {
        return adxInsertAdUnits;
    }

    public void setAdxRewardAdUnits(String adxRewardAdUnits) {
        this.adxRewardAdUnits = adxRewardAdUnits;
    }


    public String getAdxRewardAdUnits() {
        return adxRewardAdUnits;
    }

    public void setAdxInsertCrossAdUnits(String adxInsertCrossAdUnits) {
        this.adxInsertCrossAdUnits = adxInsertCrossAdUnits;
    }

    public String getAdxInsertCrossAdUnits() {
        return adxInsertCrossAdUnits;
    }

    public void setAdxRewardCrossAdUnits(String adxRewardCrossAdUnits) {
        this.adxRewardCrossAdUnits = adxRewardCrossAdUnits;
    }

    public String getAdxRewardCrossAdUnits() {
        return adxRewardCrossAdUnits;
    }

    //  获取adx 的插屏广告的广告位
    public String getAdxIntersAdUnitIdByIndex(String split, int index) {
        // Example with split ",": "a,b,c" at index 1 gives "b", at index 5 gives "", and a list
        // "a" with no separator gives "a" for any index. split is passed to String.split as a
        // regular expression while contains checks it literally. A negative index throws inside
        // the try and yields "".
        try {
            if (DirectAdStringUtils.isNotEmpty(adxInsertAdUnits)) {
                if (adxInsertAdUnits.contains(split)) {
                    String[] units = adxInsertAdUnits.split(split);
                    if (units.length > index) {
                        return units[index];
                    }
                } else {
                    return adxInsertAdUnits;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
    //  获取adx 的插屏广告的广告位 的交叉挂载广告位
    public String getAdxIntersCrossAdUnitIdByIndex(String split, int index) {
        // Same lookup rules as getAdxIntersAdUnitIdByIndex, applied to the interstitial cross
        // list.
        try {
            if (DirectAdStringUtils.isNotEmpty(adxInsertCrossAdUnits)) {
                if (adxInsertCrossAdUnits.contains(split)) {
                    String[] units = adxInsertCrossAdUnits.split(split);
                    if (units.length > index) {
                        return units[index];
                    }
                } else {
                    return adxInsertCrossAdUnits;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
    //  获取adx 的激励广告的广告位
    public String getAdxRewardAdUnitIdByIndex(String split, int index) {
        // Same lookup rules as getAdxIntersAdUnitIdByIndex, applied to the rewarded list.
        try {
            if (DirectAdStringUtils.isNotEmpty(adxRewardAdUnits)) {
                if (adxRewardAdUnits.contains(split)) {
                    String[] units = adxRewardAdUnits.split(split);
                    if (units.length > index) {
                        return units[index];
                    }
                } else {
                    return adxRewardAdUnits;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    //  获取adx 的激励广告的广告位 的交叉挂载广告位
    private String getAdxRewardCrossAdUnitIdByIndex(String split, int index) {
        // Same rules over the rewarded cross list; being private, it is reached only through
        // getAdxRewardCrossAdUnitIdPa.
        try {
            if (DirectAdStringUtils.isNotEmpty(adxRewardCrossAdUnits)) {
                if (adxRewardCrossAdUnits.contains(split)) {
                    String[] units = adxRewardCrossAdUnits.split(split);
                    if (units.length > index) {
                        return units[index];
                    }
                } else {
                    return adxRewardCrossAdUnits;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    //获取Adx单广告位 ，用于方便使用
    public String getAdxRewardCrossAdUnitIdPa() {
        // Returns the first comma-separated entry, or the whole list when it has no comma, e.g.
        // "x,y" gives "x".
        return getAdxRewardCrossAdUnitIdByIndex(",",0);
    }

    //获取Adx单广告位 ，用于方便使用
    public String getAdxInsertCrossAdUnitIdOrn() {
        // Same as the rewarded version: "x,y" gives "x", "x" gives "x", and an unset or empty list
        // gives "".
        return getAdxIntersCrossAdUnitIdByIndex(",",0);
    }

    /**
     * This matches the id against each comma-separated entry of the list, so an id counts only
     * when it equals a whole entry, e.g. "u2" in "u1,u2". An empty id or empty list gives false.
     */
    public boolean isAdxRewardCrossAdUnitId(String adUnitId){
        //adunit id 不为空且包含在交叉挂载广告位中，即判定为交叉挂载的广告位
        if(DirectAdStringUtils.isNotEmpty(adUnitId)){
            // Reading the field once into a local keeps the emptiness check and the split working
            // on the same value even if another thread sets a new list in between.
            String adxRewardCrossAdUnits = getAdxRewardCrossAdUnits();
            if(DirectAdStringUtils.isNotEmpty(adxRewardCrossAdUnits)){
                return containsAdUnit(adxRewardCrossAdUnits, adUnitId);
            }
        }
        return false;
    }
    /**
     * Same whole-entry match as isAdxRewardCrossAdUnitId, against the interstitial cross list.
     */
    public boolean isAdxInsertCrossAdUnitId(String adUnitId){
        //adunit id 不为空且包含在交叉挂载广告位中，即判定为交叉挂载的广告位
        if(DirectAdStringUtils.isNotEmpty(adUnitId)){
            String adxInsertCrossAdUnits = getAdxInsertCrossAdUnits();
            if(DirectAdStringUtils.isNotEmpty(adxInsertCrossAdUnits)){
                return containsAdUnit(adxInsertCrossAdUnits, adUnitId);
            }
        }
        return false;
    }

    /**
     * Entries are trimmed before comparison, so "u1, u2" matches "u2", but the id itself is not
     * trimmed, so " u2" does not match; unlike the index getters, the separator here is always a
     * comma.
     */
    private static boolean containsAdUnit(String adUnits, String adUnitId) {
        for (String unit : adUnits.split(",")) {
            if (unit.trim().equals(adUnitId)) {
                return true;
            }
        }
        return false;
    }



    public void setExtraPlatForm(String extraPlatform) {
        this.adxExtraPlatform = extraPlatform;
    }


    public String getAdxExtraPlatform() {
        return adxExtraPlatform;
    }
    // 判断是否开启 adx 的额外平台 ，如果extraPlatform = adx 则判定开启 adx 平台
    public boolean hasOpenAdxPlatform() {
        // Only the value adx turns the platform on; any other value leaves it off.
        return DirectAdStringUtils.equals(adxExtraPlatform, "adx");
    }

}

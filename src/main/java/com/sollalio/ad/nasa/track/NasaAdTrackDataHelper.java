/*
 * Turns UnitAdInfo fields into the strings and counts that the ad tracking events write. Each
 * method returns an empty string, or 0 for the load count, when the info is null instead of
 * throwing. Types and platforms map to the s_ad_* value constants in NasaAdTrackKeys, and node ids
 * go through NasaAdTrackUtils.getAdUnitIndex. getAdFormat prefers the stored format and falls back
 * to a mapping of the type enum.
 */
package com.sollalio.ad.nasa.track;

import com.sollalio.ad.nasa.model.NasaAdType;
import com.sollalio.ad.nasa.model.UnitAdInfo;

/**
 * 广告埋点数据处理工具类
 */
public class NasaAdTrackDataHelper {

    /**
     * 将广告类型枚举转换为字符串
     * 
     * @param unitAdInfo 广告信息对象
     * @return 广告类型字符串：s_ad_type_rewarded/s_ad_type_insert/s_ad_type_banner/空
     */
    public static String getAdTypeString(UnitAdInfo unitAdInfo) {
        // Both checks are needed before the switch, since switching on a null enum throws; a type
        // outside the three cases also yields an empty string.
        if (unitAdInfo == null || unitAdInfo.getAdType() == null) {
            return "";
        }
        
        NasaAdType adType = unitAdInfo.getAdType();
        switch (adType) {
            case REWARD:
                return NasaAdTrackKeys.S_AD_VALUE_AD_TYPE_REWARDED;
            case INSERT:
                return NasaAdTrackKeys.S_AD_VALUE_AD_TYPE_INSERT;
            case BANNER:
                return NasaAdTrackKeys.S_AD_VALUE_AD_TYPE_BANNER;
            default:
                return "";
        }
    }

    /**
     * 获取系列ID
     * 
     * @param unitAdInfo 广告信息对象
     * @return 系列ID字符串，如果unitAdInfo为null则返回空字符串
     */
    public static String getSeriesId(UnitAdInfo unitAdInfo) {
        if (unitAdInfo == null) {
            return "";
        }
        return unitAdInfo.getSeriesId();
    }

    /**
     * 获取广告位标识
     * 
     * @param unitAdInfo 广告信息对象
     * @return 广告位标识字符串
     */
    public static String getUnitIndex(UnitAdInfo unitAdInfo) {
        if (unitAdInfo == null) {
            return "";
        }
        // For example, a node id of id_3 gives ID3, while an empty, null or unmatched id gives an
        // empty string.
        return NasaAdTrackUtils.getAdUnitIndex(unitAdInfo.getNodeId());
    }

    /**
     * 获取会话加载次数
     * 
     * @param unitAdInfo 广告信息对象
     * @return 会话加载次数
     */
    public static int getSessionLoadCnt(UnitAdInfo unitAdInfo) {
        if (unitAdInfo == null) {
            return 0;
        }
        return unitAdInfo.getSessionLoadCount();
    }

    /**
     * 获取广告变现平台数值（s_ad_plan字段）
     * 
     * @param unitAdInfo 广告信息对象
     * @return 广告变现平台数值：s_ad_plan_max/s_ad_plan_pangle/s_ad_plan_bigo/空
     */
    public static String getAdPlanValue(UnitAdInfo unitAdInfo) {
        if (unitAdInfo == null) {
            return "";
        }

        String platform = unitAdInfo.getPlatform();
        // platform取值：max、pangle、bigo
        if (platform == null || platform.isEmpty()) {
            return "";
        }

        // Matching is exact and case-sensitive, so MAX or Max yields an empty plan.
        if ("max".equals(platform)) {
            return NasaAdTrackKeys.S_AD_VALUE_AD_PLAN_MAX;
        } else if ("pangle".equals(platform)) {
            return NasaAdTrackKeys.S_AD_VALUE_AD_PLAN_PANGLE;
        } else if ("bigo".equals(platform)) {
            return NasaAdTrackKeys.S_AD_VALUE_AD_PLAN_BIGO;
        }

        return "";
    }

    /**
     * 获取广告格式字符串
     * 
     * @param unitAdInfo 广告信息对象
     * @return 广告格式字符串：REWARDED/INTER/BANNER/空
     */
    public static String getAdFormat(UnitAdInfo unitAdInfo) {
        if (unitAdInfo == null) {
            return "";
        }
        
        // 直接使用UnitAdInfo中的adFormat字段
        String adFormat = unitAdInfo.getAdFormat();
        // A non-empty stored format wins even if it disagrees with the type enum.
        if (adFormat != null && !adFormat.isEmpty()) {
            return adFormat;
        }
        
        // 如果adFormat为空，尝试从adType转换
        NasaAdType adType = unitAdInfo.getAdType();
        return getAdFormatFromNasaAdType(adType);
    }

    /**
     * 将NasaAdType转换为广告格式字符串
     *
     * @param adType 广告类型枚举
     * @return 广告格式字符串：REWARDED/INTER/BANNER/空
     */
    public static String getAdFormatFromNasaAdType(NasaAdType adType) {
        if (adType == null) {
            return "";
        }
        
        // These names differ from getAdTypeString: INSERT maps to INTER here but to
        // s_ad_type_insert there.
        switch (adType) {
            case REWARD:
                return "REWARDED";
            case INSERT:
                return "INTER";
            case BANNER:
                return "BANNER";
            default:
                return "";
        }
    }

}

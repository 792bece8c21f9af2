/*
 * Mutable record of one ad that adapters fill in and pass to load, show and revenue callbacks;
 * every field is public and written directly. String fields start empty and loadDuration starts at
 * -1. appId, adUnitId, adFormatType, adChannelType and loadInfo start null.
 */
package com.calvadex.ad.channels.base;

public class ChannelAdConfig {
    public LoadInfo loadInfo;//加载信息
    public String appId;
    public String adUnitId;
    /**
     * Revenue of one impression. The ADX adapters derive it as eCPM / 1000, so an eCPM of 2.5
     * becomes 0.0025.
     */
    public double adRevenue;
    public AdFormatType adFormatType;
    public AdChannelType adChannelType;
    public String adCreateReviewId = "";
    public String adCreateId = "";
    public String networkName = "";
    public String networkPlacement = "";
    public String iconUrl = "";
    public String imageUrl = "";
    public String videoUrl = "";
    public String deepLinkUrl = "";
    public String openPkg = "";
    public String landingUrl = "";
    public long loadDuration = -1;

    public static final double ADX_CROSS_DEFAULT_ECPM = 1 * 0.0001;//预估交叉比价最小成功值
    /**
     * Starts at ADX_CROSS_DEFAULT_ECPM, which is 1 * 0.0001 = 0.0001.
     */
    public double crossAdLossMaxEcpm = ADX_CROSS_DEFAULT_ECPM;
    public boolean isAdxCrossAd = false;//此广告是一条交叉比价广告

    /**
     * Prints only the ids, revenue, format, channel and network fields. appId, the URLs, load info
     * and the cross-bid fields are left out.
     */
    @Override
    public String toString() {
        return "ChannelAdConfig{" +
                "adUnitId='" + adUnitId + '\'' +
                ", adRevenue=" + adRevenue +
                ", adFormatType=" + adFormatType +
                ", adChannelType=" + adChannelType +
                ", networkName='" + networkName + '\'' +
                ", networkPlacement='" + networkPlacement + '\'' +
                ", adCreateReviewId='" + adCreateReviewId + '\'' +
                ", adCreateId='" + adCreateId + '\'' +
                '}';
    }

    public static class LoadInfo {

        public int retryAttempt;//重试次数
        public static LoadInfo build(int retryAttempt) {
            LoadInfo loadInfo = new LoadInfo();
            loadInfo.retryAttempt = retryAttempt;
            return loadInfo;
        }
    }

    public static class Pangle {

        public final static int init_icon_id = -1;//广告内部显示的app icon，默认不导入，显示Application icon
    }

    public static class Constant {

        /**
         * Static, so a single value is shared by all configs in the process.
         */
        public static String sDistinctId;//可用于重定向的时候传递相关的用户信息
    }
}

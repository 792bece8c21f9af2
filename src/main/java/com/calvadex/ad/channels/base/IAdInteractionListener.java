/*
 * Display callbacks shared by both formats. The show methods in DefaultAdTypeAdapter report
 * refused shows through onAdShowFailed with a config from createWAdConfig.
 */
package com.calvadex.ad.channels.base;

public interface IAdInteractionListener {

    /**
     * 广告收益
     */
    void onAdRevenue(ChannelAdConfig adConfig);

    /**
     * 广告展示
     */
    void onAdShowed(ChannelAdConfig adConfig);

    /**
     * 广告点击
     */
    void onAdClicked(ChannelAdConfig adConfig);

    /**
     * 广告展示失败
     */
    void onAdShowFailed(ChannelAdConfig adConfig, int errorCode, String errorMessage);

}

package com.calvadex.ad.channels.base;

/**
 * Load calls made while a load is already running get onError with isCanTry false. An isCanTry
 * true error lets DefaultAdTypeAdapter schedule a retry.
 */
public interface IAdLoadListener {

    /**
     * 广告加载成功
     *
     * @param adConfig         加载成功的广告信息
     */
    void onAdLoaded(ChannelAdConfig adConfig);

    /**
     * 广告加载失败
     *
     * @param ad               广告配置
     * @param adUnitId         加载失败的广告id
     * @param isCanTry         是否可以重试加载
     * @param errorCode        错误码
     * @param errorMessage     错误信息
     */

    void onError(ChannelAdConfig ad, String adUnitId, boolean isCanTry, int errorCode, String errorMessage);

}

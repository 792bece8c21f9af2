package com.calvadex.ad.channels.base;

/**
 * 广告加载/展示策略
 */
public interface IAdDispatchStrategy {

    /**
     * 是否支持广告加载失败时重试
     */
    boolean onAdLoadFailCanTry();

    /**
     * 广告关闭是否需要自动加载下一次广告
     */
    boolean isAdCloseAutoLoad();

}

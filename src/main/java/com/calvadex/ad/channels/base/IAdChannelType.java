/*
 * Contract for a per-channel manager. It initialises the SDK and sets video mute. It answers
 * queries about loaded ads by channel, format and unit id: ecpm values, readiness and loading
 * state. It loads and shows interstitial and rewarded ads, and reports bidding wins and losses
 * back to the channel.
 */
package com.calvadex.ad.channels.base;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Most queries take the channel and format explicitly. The overloads of isReady and isLoading ask
 * either about a format as a whole or about one unit id, and isValid adds a containLoading flag.
 * Load calls take a dispatch config alongside the unit id, unlike DefaultAdTypeAdapter's load
 * methods. notifyLoss carries a lowest-loss flag plus the winning config and a third config.
 */
public interface IAdChannelType {

    /**
     * 当前管理器广告平台类型
     */
    AdChannelType getChannelType();

    /**
     * 初始化广告平台相关配置
     */
    void init(Context context, ChannelAdConfig adConfig, IAdInitListener listener);

    /**
     * 设置广告视频是否需要静音
     */
    void setVideoMute(boolean mute);

    //---------------------------------------------------------插屏接口---------------------------------------------------------

    /**
     * 获取对应类型所有广告的ecpm信息
     *
     * @param adFormatType 广告类型
     */
    List<ChannelAdConfig> getAllEcpmInfo(AdChannelType adChannelType, AdFormatType adFormatType);

    /**
     * 获取最大ecpm
     */
    double getMaxEcpm(AdChannelType adChannelType, AdFormatType adFormatType);

    /**
     * 获取最大ecpm广告信息
     */
    ChannelAdConfig getMaxEcpmInfo(AdChannelType adChannelType, AdFormatType adFormatType);

    /**
     * 获取指定广告单元的ecpm信息
     */
    ChannelAdConfig getEcpmInfo(AdChannelType adChannelType, AdFormatType adFormatType, String tAdUnitId);

    /**
     * 当前广告是否可用
     */
    boolean isValid(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId, boolean containLoading);

    /**
     * 当前对应channel对应的type是否可用
     */
    boolean isReady(AdChannelType adChannelType, AdFormatType adFormatType);

    /**
     * 当前对应channel对应的type对应adUnitId是否可用
     */
    boolean isReady(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId);

    /**
     * 当前对应channel对应的type是否正在加载时
     */
    boolean isLoading(AdChannelType adChannelType, AdFormatType adFormatType);

    /**
     * 当前是否正在加载
     */
    boolean isLoading(AdChannelType adChannelType, AdFormatType adFormatType, String tAdUnitId);

    /**
     * 加载广告
     */
    void loadInters(String tAdUnitId, ChannelAdConfig wAdDispatchConfig, IAdLoadListener adLoadLister);

    /**
     * 展示广告
     */
    void showInters(final Activity activity, String scene, final ChannelAdConfig wAdDispatchConfig, final IIntersAdInteractionListener intersInteractionListener);

    //---------------------------------------------------------奖励接口---------------------------------------------------------

    /**
     * 加载广告
     */
    void loadReward(String tAdUnitId, ChannelAdConfig wAdDispatchConfig, IAdLoadListener adLoadLister);

    /**
     * 展示广告
     */
    void showReward(final Activity activity, String scene, final ChannelAdConfig wAdDispatchConfig, final IRewardedAdInteractionListener rewardedInteractionListener);

    //---------------------------------------------------------统一bidding接口---------------------------------------------------------

    /**
     * 通知广告bid胜利
     */
    void notifyWin(AdChannelType channelType, AdFormatType channelAdType, ChannelAdConfig wAdInfo, ChannelAdConfig wAdDispatchConfig, ChannelAdConfig winAdConfig);

    /**
     * 通知广告bid失败
     */
    void notifyLoss(AdChannelType channelType, AdFormatType channelAdType, ChannelAdConfig wAdInfo, boolean isLowestLoss, ChannelAdConfig winAdConfig, ChannelAdConfig thirdAdConfig);

}

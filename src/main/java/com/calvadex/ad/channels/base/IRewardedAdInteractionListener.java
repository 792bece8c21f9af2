/*
 * Rewarded display callbacks: reward granted or failed, and a dismiss event that also says whether
 * the reward was earned.
 */
package com.calvadex.ad.channels.base;

public interface IRewardedAdInteractionListener extends IAdInteractionListener {

    /**
     * 获得广告奖励
     */
    void onUserEarnedReward(ChannelAdConfig adConfig);

    /**
     * 获取广告奖励失败
     */
    void onUserEarnedRewardFail(int errorCode, String errorMessage);

    /**
     * 广告关闭
     *
     * @param isEarned 是否获取广告奖励
     */
    void onAdDismissed(ChannelAdConfig adConfig, boolean isEarned);

}

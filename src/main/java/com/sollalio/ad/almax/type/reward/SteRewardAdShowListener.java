package com.sollalio.ad.almax.type.reward;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * Reward ad show callbacks. The rewarded flag on close is a boxed Boolean, so it may be null.
 */
public interface SteRewardAdShowListener {

    /**
     * 激励視頻廣告顯示成功
     */
    void onRewardAdShowSuccess(WAdConfig mAdConfig);

    /**
     * 激励視頻廣告顯示失败
     */
    void onRewardAdShowError(WAdConfig mAdConfig, String error);


    /**
     * 激励視頻廣告点击
     */
    void onRewardAdClicked(WAdConfig mAdConfig);

    /**
     * 激励視頻廣告关闭
     */
    void onRewardAdClosed(WAdConfig mAdConfig, Boolean rewarded);
}

/*
 * Callback contract with three notifications. The init result carries a channel string, a boxed
 * Boolean outcome and a reason; the other two carry a ChannelAdConfig.
 */
package com.calvadex.ad.channels.api;

import com.calvadex.ad.channels.base.ChannelAdConfig;

public interface DirectAdInitStatusListener {

    //渠道广告sdk初始化结果
    public void directAdSDKInitResult(String sdkInitChannelType, Boolean isInitSuccess, String reason);

    //渠道广告加载成功回调通知
    public void directAdReadyNotify(ChannelAdConfig channelAdConfig);

    //渠道广告展示成功后数据回传通知
    public void directAdRevenue(ChannelAdConfig channelAdConfig);
}

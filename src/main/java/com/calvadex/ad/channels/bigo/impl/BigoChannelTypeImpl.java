/*
 * Builds the Bigo channel's ad adapters and relays bid outcomes to the Bigo adapters already
 * loaded. Interstitial and rewarded adapters are created new on each call, while the init adapter
 * is built once and then reused. notifyWin and notifyLoss act only when the given channel type is
 * BIGO. They scan the adapter maps sIntersAdaptersMap or sRewardAdaptersMap, which this class
 * reaches from its base, and pick ready Bigo adapters. Each gets a price equal to adRevenue times
 * 1000 and a network name. Callers reach the shared instance through getInstance.
 */
package com.calvadex.ad.channels.bigo.impl;

import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultAdChannelTypeImpl;
import com.calvadex.ad.channels.base.DefaultAdTypeAdapter;
import com.calvadex.ad.channels.base.DefaultInitAdapter;
import com.calvadex.ad.channels.bigo.adapter.BigoInitAdapter;
import com.calvadex.ad.channels.bigo.adapter.BigoIntersAdapter;
import com.calvadex.ad.channels.bigo.adapter.BigoRewardAdapter;
import com.calvadex.ad.channels.utils.DirectAdStringUtils;

/**
 * Bigo  AdChannelType 实现类。
 */
 public class BigoChannelTypeImpl extends DefaultAdChannelTypeImpl {

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call, and JVM class initialization makes that creation happen once
     * without explicit locking.
     */
    public static class SingletonHolder {
        private static final BigoChannelTypeImpl INSTANCE = new BigoChannelTypeImpl();

        private SingletonHolder() {
        }
    }

    public static BigoChannelTypeImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public DefaultAdTypeAdapter createIntersAdapter(ChannelAdConfig adConfig) {
        return new BigoIntersAdapter(adConfig);
    }

    @Override
    public DefaultAdTypeAdapter createRewardedAdapter(ChannelAdConfig adConfig) {
        return new BigoRewardAdapter(adConfig);
    }
    @Override
    public DefaultInitAdapter createInitAdapter(ChannelAdConfig adConfig) {
        // Double-checked creation locked on this instance: only the first call's adConfig builds
        // the BigoInitAdapter, and later calls return that same adapter whatever config they pass.
        if (mDefaultInitAdapter == null) {
            synchronized (this) {
                if (mDefaultInitAdapter == null) {
                    mDefaultInitAdapter = new BigoInitAdapter(adConfig);
                }
            }
        }
        return mDefaultInitAdapter;
    }


    @Override
    public AdChannelType getChannelType() {
        return AdChannelType.BIGO;
    }

    @Override
    public void notifyLoss(AdChannelType channelType, AdFormatType formatType, ChannelAdConfig adConfig, boolean isWinBid, ChannelAdConfig winAdConfig, ChannelAdConfig lossAdConfig) {
        // Events for any other channel, or for a format other than interstitial or rewarded, fall
        // through and do nothing.
        if (channelType == getChannelType()) {
            //竞价失败
            if (AdFormatType.interstitialAd == formatType) {
                //插屏类型
                if (isWinBid && winAdConfig != null) {
                    //按赢家价格通知所有就绪的 Bigo 插屏广告
                    double price = winAdConfig.adRevenue * 1000;
                    // Price is scaled by 1000, e.g. a winner adRevenue of 0.0025 gives 2.5; this
                    // branch runs only when isWinBid is true and the winner config exists.
                    String networkName = winAdConfig.networkName;
                    // Every ready Bigo interstitial adapter is told it lost at the winner's price,
                    // with 102 passed as the last argument; no adapter is skipped by ad unit here.
                    for (DefaultAdTypeAdapter interAdapter : sIntersAdaptersMap.values()) {
                        if (interAdapter != null && interAdapter.getAdChannelType() == channelType && interAdapter.isReady() && interAdapter instanceof BigoIntersAdapter) {
                            BigoIntersAdapter bigoIntersAdapter = (BigoIntersAdapter) interAdapter;
                            bigoIntersAdapter.notifyLoss(price, networkName, 102);
                        }
                    }
                } else if (adConfig != null) {
                    //按当前配置价格通知其他就绪的 Bigo 插屏广告
                    double price = adConfig.adRevenue * 1000;
                    // Reached when there is no winner to report (isWinBid false or winAdConfig
                    // null) but adConfig exists; the price comes from adConfig instead, e.g.
                    // adRevenue 0.001 gives 1.0, and if adConfig is also null nothing is sent.
                    String networkName = adConfig.networkName;
                    for (DefaultAdTypeAdapter interAdapter : sIntersAdaptersMap.values()) {
                        // The adapter whose adUnitId equals adConfig.adUnitId is excluded, so only
                        // the other ready Bigo interstitials hear of the loss.
                        if (interAdapter != null && interAdapter.getAdChannelType() == channelType && interAdapter.isReady()
                                && !DirectAdStringUtils.equals(adConfig.adUnitId, interAdapter.adUnitId) && interAdapter instanceof BigoIntersAdapter) {
                            BigoIntersAdapter bigoIntersAdapter = (BigoIntersAdapter) interAdapter;
                            bigoIntersAdapter.notifyLoss(price, networkName, 102);

                        }
                    }
                }
            } else if (AdFormatType.rewardAd == formatType) {
                //激励类型
                if (isWinBid && winAdConfig != null) {
                    //按赢家价格通知所有就绪的 Bigo 激励广告
                    double price = winAdConfig.adRevenue * 1000;
                    String networkName = winAdConfig.networkName;

                    // Same rule as the interstitial winner branch, applied to rewarded adapters:
                    // all ready Bigo rewarded adapters are told they lost at the winner's price.
                    for (DefaultAdTypeAdapter rewardAdapter : sRewardAdaptersMap.values()) {
                        if (rewardAdapter != null && rewardAdapter.getAdChannelType() == channelType && rewardAdapter.isReady() && rewardAdapter instanceof BigoRewardAdapter) {
                            BigoRewardAdapter bigoRewardAdapter = (BigoRewardAdapter) rewardAdapter;
                            bigoRewardAdapter.notifyLoss(price, networkName, 102);
                        }
                    }
                } else if (adConfig != null) {
                    //按当前配置价格通知其他就绪的 Bigo 激励广告
                    double price = adConfig.adRevenue * 1000;
                    String networkName = adConfig.networkName;
                    for (DefaultAdTypeAdapter rewardAdapter : sRewardAdaptersMap.values()) {
                        // As in the interstitial case, the rewarded adapter matching adConfig's ad
                        // unit is left out of the loss notice.
                        if (rewardAdapter != null && rewardAdapter.getAdChannelType() == channelType && rewardAdapter.isReady()
                                && !DirectAdStringUtils.equals(adConfig.adUnitId, rewardAdapter.adUnitId) && rewardAdapter instanceof BigoRewardAdapter) {
                            BigoRewardAdapter bigoRewardAdapter = (BigoRewardAdapter) rewardAdapter;
                            bigoRewardAdapter.notifyLoss(price, networkName, 102);
                        }
                    }
                }
            }

        }
    }

    /**
     * bigo 竞价成功通知方法。
     *
     * @param channelType 渠道类型，用于判断具体的渠道的广告通知
     * @param formatType  广告类型，用于选择插屏或激励广告
     * @param adConfig    正在竞价成功的 广告配置
     * @param winAdConfig 竞价最大的广告配置
     * @param lossAdConfig 未使用
     */
    @Override
    public void notifyWin(AdChannelType channelType, AdFormatType formatType, ChannelAdConfig adConfig, ChannelAdConfig winAdConfig
            , ChannelAdConfig lossAdConfig) {
        if (channelType == getChannelType()) {
            // Without a winner config the win is still reported, with price 0 and an empty network
            // name.
            double price = 0;
            String networkName = "";
            if (winAdConfig != null) {
                price = winAdConfig.adRevenue * 1000;
                networkName = winAdConfig.networkName;
            }

            if (AdFormatType.interstitialAd == formatType) {
                for (DefaultAdTypeAdapter interAdapter : sIntersAdaptersMap.values()) {
                    // Only ready Bigo interstitial adapters whose adUnitId equals
                    // adConfig.adUnitId are notified; a null adConfig fails this test for every
                    // adapter, so nothing is sent.
                    if (interAdapter != null && interAdapter.getAdChannelType() == channelType && interAdapter.isReady() && adConfig != null
                            && DirectAdStringUtils.equals(adConfig.adUnitId, interAdapter.adUnitId)
                            && interAdapter instanceof BigoIntersAdapter) {
                        BigoIntersAdapter bigoIntersAdapter = (BigoIntersAdapter) interAdapter;
                        bigoIntersAdapter.notifyWin(price, networkName);
                    }
                }
            } else if (AdFormatType.rewardAd == formatType) {
                for (DefaultAdTypeAdapter rewardAdapter : sRewardAdaptersMap.values()) {
                    // Same matching rule for rewarded adapters: only the ready Bigo adapter with
                    // adConfig's ad unit receives the win.
                    if (rewardAdapter != null && rewardAdapter.getAdChannelType() == channelType && rewardAdapter.isReady() && adConfig != null
                            && DirectAdStringUtils.equals(adConfig.adUnitId, rewardAdapter.adUnitId)
                            && rewardAdapter instanceof BigoRewardAdapter) {
                        BigoRewardAdapter bigoRewardAdapter = (BigoRewardAdapter) rewardAdapter;
                        bigoRewardAdapter.notifyWin(price, networkName);

                    }
                }
            }

        }
    }

}

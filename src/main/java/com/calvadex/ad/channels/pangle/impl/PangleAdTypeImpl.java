/*
 * Pangle's channel implementation, held as a singleton. It makes interstitial, rewarded and init
 * adapters and relays client-bidding results to them. win and loss scan the inherited adapter map
 * for the format and keep each adapter that is ready, implements PAGClientBidding and matches the
 * given unit. They then call the SDK's win or loss on each one kept. The init adapter is created
 * once and reused.
 */
package com.calvadex.ad.channels.pangle.impl;

import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultAdChannelTypeImpl;
import com.calvadex.ad.channels.base.DefaultAdTypeAdapter;
import com.calvadex.ad.channels.base.DefaultInitAdapter;
import com.calvadex.ad.channels.pangle.adapter.PangleInitAdapter;
import com.calvadex.ad.channels.pangle.adapter.PangleIntersAdapter;
import com.calvadex.ad.channels.pangle.adapter.PangleRewardedAdapter;
import com.calvadex.ad.channels.utils.DirectAdStringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pangle AdChannelType 实现类。
 */
public class PangleAdTypeImpl extends DefaultAdChannelTypeImpl {

    public static class SingletonHolder {
        /**
         * Built when the holder class is first used, which is on the first getInstance call.
         */
        private static final PangleAdTypeImpl INSTANCE = new PangleAdTypeImpl();

        private SingletonHolder() {
        }
    }

    public static PangleAdTypeImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public DefaultAdTypeAdapter createIntersAdapter(ChannelAdConfig adConfig) {
        // A new adapter on every call; only the init adapter is cached.
        return new PangleIntersAdapter(adConfig);
    }

    @Override
    public DefaultAdTypeAdapter createRewardedAdapter(ChannelAdConfig adConfig) {
        return new PangleRewardedAdapter(adConfig);
    }

    @Override
    public DefaultInitAdapter createInitAdapter(ChannelAdConfig adConfig) {
        // Only the first config creates the adapter, and later calls return it whatever config
        // they pass.
        if (mDefaultInitAdapter == null) {
            synchronized (this) {
                if (mDefaultInitAdapter == null) {
                    mDefaultInitAdapter = new PangleInitAdapter(adConfig);
                }
            }
        }
        return mDefaultInitAdapter;
    }

    @Override
    public AdChannelType getChannelType() {
        return AdChannelType.PANGLE;
    }

    /**
     * 通知所有就绪的 Pangle 广告竞价胜出
     */
    public void win(AdFormatType formatType, Double price) {
        win(null, formatType, price);
    }

    /**
     * 通知就绪的 Pangle 广告竞价胜出：adConfig 为空时通知全部，否则只通知其广告位
     */
    public void win(ChannelAdConfig adConfig, AdFormatType formatType, Double price) {
        for (PAGClientBidding bidding : readyBiddings(adConfig, formatType)) {
            // With no matching ready adapter the loop runs zero times and no win is sent.
            bidding.win(price);
        }
    }

    /**
     * 通知所有就绪的 Pangle 广告竞价失败
     */
    public void loss(AdFormatType formatType, Double price, String lossReason, String winBidder) {
        loss(null, formatType, price, lossReason, winBidder);
    }

    /**
     * 通知就绪的 Pangle 广告竞价失败：adConfig 为空时通知全部，否则只通知其广告位
     */
    public void loss(ChannelAdConfig adConfig, AdFormatType formatType, Double price, String lossReason, String winBidder) {
        for (PAGClientBidding bidding : readyBiddings(adConfig, formatType)) {
            bidding.loss(price, lossReason, winBidder);
        }
    }

    private List<PAGClientBidding> readyBiddings(ChannelAdConfig adConfig, AdFormatType formatType) {
        List<PAGClientBidding> biddings = new ArrayList<>();
        // Only the rewarded and interstitial maps are read, so any other format gives an empty
        // list and win or loss sends nothing.
        Map<String, DefaultAdTypeAdapter> adapters = AdFormatType.rewardAd == formatType ? sRewardAdaptersMap
                : AdFormatType.interstitialAd == formatType ? sIntersAdaptersMap : null;
        if (adapters == null) {
            return biddings;
        }
        for (DefaultAdTypeAdapter adapter : adapters.values()) {
            // The instanceof test guards the cast, so a ready adapter that does not take client
            // bids is skipped instead of failing.
            if (adapter != null && adapter.isReady() && adapter instanceof PAGClientBidding
                    && (adConfig == null || DirectAdStringUtils.equals(adConfig.adUnitId, adapter.adUnitId))) {
                biddings.add((PAGClientBidding) adapter);
            }
        }
        // A new list on every call, so the bids go out after the scan of the map and not during
        // it.
        return biddings;
    }
}

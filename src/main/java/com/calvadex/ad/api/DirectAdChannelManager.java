/*
 * Coordinates the Bigo and Pangle direct-ad channels through their static managers and keeps no
 * state of its own. The reporter is registered under every key, and init and load calls go to both
 * channels, or only to the named channel for preloads. getMaxPriceDirectAdAndNotifyBiddingResult
 * runs a client-side auction over each channel's ready ads. It picks the higher of the two
 * channels' best ads, with a tie going to Bigo. The winner is told the second price and the losers
 * are told the winner's price.
 */
package com.calvadex.ad.api;

import android.content.Context;

import com.calvadex.ad.channels.AdChannelManager;
import com.calvadex.ad.channels.api.DirectAdInitStatusListener;
import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.base.IDirectAdReport;
import com.calvadex.ad.channels.manager.BigoAdManager;
import com.calvadex.ad.channels.manager.PangleAdManager;
import com.calvadex.ad.channels.utils.DirectAdStringUtils;

import java.util.List;

/**
 * 直投广告渠道（Bigo、Pangle）的统一入口：初始化、加载、选出最高价广告并通知竞价结果
 */
public class DirectAdChannelManager {

    /**
     * Pangle 竞价失败原因：出价低于胜出方
     */
    private static final String PANGLE_LOSS_REASON = "2";

    /**
     * 上报实现登记在 ReportHelper 读取的各个键下："default" 及每个渠道的 adn
     */
    public static void setDirectAdReportImpl(IDirectAdReport report) {
        AdChannelManager.getInstance().setDirectAdReportImpl("default", report);
        // Registering the same reporter under every channel's adn means a lookup by any channel's
        // adn finds it.
        for (AdChannelType channelType : AdChannelType.values()) {
            AdChannelManager.getInstance().setDirectAdReportImpl(channelType.adn, report);
        }
    }

    /**
     * 初始化已开启的渠道，每个渠道结束时回调 directAdSDKInitResult(adn, ...)
     */
    public static void initDirectAdSdk(Context context, ChannelAdConfig adConfig, DirectAdInitStatusListener listener) {
        BigoAdManager.initBigoAdSdk(context, adConfig, listener);
        PangleAdManager.initPangleAdSdk(context, adConfig, listener);
    }

    /**
     * 渠道初始化完成后只预加载该渠道（networkName 为其 adn）的插屏
     */
    public static void initDirectAdPreLoadInsert(String networkName, ChannelAdConfig adConfig, IAdLoadListener listener) {
        // equals is called on the constant adn, so a null or unknown networkName matches neither
        // branch and loads nothing.
        if (AdChannelType.BIGO.adn.equals(networkName)) {
            BigoAdManager.loadBigoAdInsert(adConfig, listener);
        } else if (AdChannelType.PANGLE.adn.equals(networkName)) {
            PangleAdManager.loadPangleAdInsert(adConfig, listener);
        }
    }

    public static void initDirectAdPreLoadReward(String networkName, ChannelAdConfig adConfig, IAdLoadListener listener) {
        if (AdChannelType.BIGO.adn.equals(networkName)) {
            BigoAdManager.loadBigoAdReward(adConfig, listener);
        } else if (AdChannelType.PANGLE.adn.equals(networkName)) {
            PangleAdManager.loadPangleAdReward(adConfig, listener);
        }
    }

    public static void loadDirectAdInsert(ChannelAdConfig adConfig, IAdLoadListener listener) {
        BigoAdManager.loadBigoAdInsert(adConfig, listener);
        PangleAdManager.loadPangleAdInsert(adConfig, listener);
    }

    public static void loadDirectAdReward(ChannelAdConfig adConfig, IAdLoadListener listener) {
        BigoAdManager.loadBigoAdReward(adConfig, listener);
        PangleAdManager.loadPangleAdReward(adConfig, listener);
    }

    /**
     * 返回各渠道就绪广告中价格最高的一条（没有则为 null），并通知竞价结果：胜者按第二高价获胜，
     * 其余就绪广告按胜者价格竞价失败
     */
    public static ChannelAdConfig getMaxPriceDirectAdAndNotifyBiddingResult(AdFormatType adFormatType) {
        // Any format other than rewardAd takes the interstitial lists and calls.
        boolean isReward = adFormatType == AdFormatType.rewardAd;
        ChannelAdConfig bigoMax = isReward ? BigoAdManager.getBigoRewardReadyMaxAd() : BigoAdManager.getBigoInterReadyMaxAd();
        ChannelAdConfig pangleMax = isReward ? PangleAdManager.getPangleRewardReadyMaxAd() : PangleAdManager.getPangleInterReadyMaxAd();
        // With nothing ready on either side, no win or loss notice is sent.
        if (bigoMax == null && pangleMax == null) {
            return null;
        }
        // Bigo wins when Pangle has nothing ready or when Bigo's revenue is at least Pangle's. For
        // example, with both at 0.005, Bigo takes the tie.
        if (pangleMax == null || (bigoMax != null && bigoMax.adRevenue >= pangleMax.adRevenue)) {
            // Bigo 胜出：同渠道其他广告位与 Pangle 按其价格失败
            bigoNotifyWin(isReward, bigoMax, secondConfig(bigoMax, pangleMax,
                    isReward ? BigoAdManager.getBigoRewardReadyAdList() : BigoAdManager.getBigoInterReadyAdList()));
            bigoNotifyLoss(isReward, bigoMax, false, null);
            if (pangleMax != null) {
                // In this branch bigoMax is non-null, because both being null returned early.
                // Every ready Pangle ad loses at bigoMax's revenue times 1000.
                pangleLoss(isReward, null, bigoMax);
            }
            return bigoMax;
        }
        // Pangle 胜出：第二高价为两个渠道其余就绪广告中的最高价，没有则为 0
        List<ChannelAdConfig> pangleReady = isReward ? PangleAdManager.getPangleRewardReadyAdList() : PangleAdManager.getPangleInterReadyAdList();
        // The candidates are Bigo's best ad plus any other ready Pangle unit that is priced
        // higher.
        ChannelAdConfig second = secondConfig(pangleMax, bigoMax, pangleReady);
        // The second price is scaled by 1000 before Pangle sees it, so a second ad with revenue
        // 0.002 is sent as 2.0.
        pangleWin(isReward, pangleMax, second == null ? 0 : second.adRevenue * 1000);
        if (pangleReady != null) {
            for (ChannelAdConfig other : pangleReady) {
                // The winning unit is skipped by unit id, and each other ready Pangle unit gets
                // its own loss at pangleMax's price.
                if (other != null && !DirectAdStringUtils.equals(pangleMax.adUnitId, other.adUnitId)) {
                    pangleLoss(isReward, other, pangleMax);
                }
            }
        }
        if (bigoMax != null) {
            // This is only sent when Bigo had a ready ad, so an empty Bigo side gets no loss
            // notice.
            bigoNotifyLoss(isReward, null, true, pangleMax);
        }
        return pangleMax;
    }

    /**
     * 第二高价的广告：另一渠道的最高价广告与胜者同渠道其余就绪广告中价格最高的一条，没有则为 null
     */
    private static ChannelAdConfig secondConfig(ChannelAdConfig winConfig, ChannelAdConfig otherMax, List<ChannelAdConfig> sameReady) {
        // Starts from the other channel's best ad, which may be null, and replaces it only with a
        // strictly higher same-channel unit. For example, otherMax 0.003 with same-channel units
        // at 0.003 and 0.005 gives 0.005. With units at 0.003 and 0.002 it stays otherMax, because
        // a tie does not replace it.
        ChannelAdConfig second = otherMax;
        if (sameReady != null) {
            for (ChannelAdConfig other : sameReady) {
                // The winner is excluded by its unit id, so any unit sharing that id is excluded
                // as well.
                if (other != null && !DirectAdStringUtils.equals(winConfig.adUnitId, other.adUnitId)
                        && (second == null || other.adRevenue > second.adRevenue)) {
                    second = other;
                }
            }
        }
        return second;
    }

    private static void bigoNotifyWin(boolean isReward, ChannelAdConfig winConfig, ChannelAdConfig secondConfig) {
        if (isReward) {
            BigoAdManager.bigoRewardNotifyWin(winConfig, secondConfig, null);
        } else {
            BigoAdManager.bigoInsertNotifyWin(winConfig, secondConfig, null);
        }
    }

    private static void bigoNotifyLoss(boolean isReward, ChannelAdConfig lossConfig, boolean isAllLoss, ChannelAdConfig winConfig) {
        if (isReward) {
            BigoAdManager.bigoRewardNotifyLoss(lossConfig, isAllLoss, winConfig, null);
        } else {
            BigoAdManager.bigoInsertNotifyLoss(lossConfig, isAllLoss, winConfig, null);
        }
    }

    private static void pangleWin(boolean isReward, ChannelAdConfig winConfig, double secondPrice) {
        if (isReward) {
            PangleAdManager.pangleRewardWin(winConfig, secondPrice);
        } else {
            PangleAdManager.pangleInsertWin(winConfig, secondPrice);
        }
    }

    /**
     * lossConfig 为 null 时通知所有就绪的 Pangle 广告
     */
    private static void pangleLoss(boolean isReward, ChannelAdConfig lossConfig, ChannelAdConfig winConfig) {
        // winConfig is never null here, because both callers pass a ready max ad. Its revenue is
        // scaled by 1000, so 0.0035 is reported as 3.5, and its networkName is sent as the winning
        // bidder.
        double winPrice = winConfig.adRevenue * 1000;
        if (isReward) {
            PangleAdManager.pangleRewardLoss(lossConfig, winPrice, PANGLE_LOSS_REASON, winConfig.networkName);
        } else {
            PangleAdManager.pangleInsertLoss(lossConfig, winPrice, PANGLE_LOSS_REASON, winConfig.networkName);
        }
    }
}

/*
 * Base class for channel implementations. It keeps one init adapter, plus one ad adapter per ad
 * unit id in two concurrent maps, one for interstitial and one for rewarded ads, and routes every
 * load, show and query through them. Subclasses only supply the three factory methods. Loads are
 * dropped until the init adapter reports it is inited. A load creates and caches the unit's
 * adapter while a show only looks it up, so each unit must be loaded before it is shown.
 * Cross-unit price and readiness queries filter adapters by channel and compare their getEcpm
 * values.
 */
package com.calvadex.ad.channels.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calvadex.ad.channels.pangle.adapter.PangleErrorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各渠道默认渠道实现
 */
public abstract class DefaultAdChannelTypeImpl implements IAdChannelType{
    //各平台广告初始化的Adapter
    protected volatile DefaultInitAdapter mDefaultInitAdapter;

    //每个adUnitId所对应的interstitialAd
    public Map<String, DefaultAdTypeAdapter> sIntersAdaptersMap = new ConcurrentHashMap<>();
    //每个adUnitId所对应的rewardAd
    public Map<String, DefaultAdTypeAdapter> sRewardAdaptersMap = new ConcurrentHashMap<>();

    //初始化渠道
    public abstract DefaultInitAdapter createInitAdapter(ChannelAdConfig adConfig);
    //创建Inters
    public abstract DefaultAdTypeAdapter createIntersAdapter(ChannelAdConfig adConfig);
    //创建Rewarded
    public abstract DefaultAdTypeAdapter createRewardedAdapter(ChannelAdConfig adConfig);

    /**
     * Creates the init adapter on the first call and reuses it afterwards, so channelAdConfig only
     * matters for that first creation. If the SDK is already inited, the listener gets onSuccess
     * at once; otherwise initSDK runs with the listener and reports the outcome itself.
     */
    @Override
    public void init(Context context, ChannelAdConfig channelAdConfig, IAdInitListener initAdListener) {
        if (mDefaultInitAdapter == null) {
            mDefaultInitAdapter = createInitAdapter(channelAdConfig);
        }
        if (!mDefaultInitAdapter.isInited()) {
            mDefaultInitAdapter.initSDK(context, channelAdConfig, initAdListener);
        } else if (initAdListener != null) {
            initAdListener.onSuccess();
        }
    }

    /**
     * Returns with no callback at all while init has not been started or has not completed, so
     * callers must wait for init success before loading. The load listener is passed on only once
     * an adapter exists.
     */
    @Override
    public void loadInters(String adUnitId, ChannelAdConfig channelAdConfig, IAdLoadListener loadAdListener) {
        if (mDefaultInitAdapter == null || !mDefaultInitAdapter.isInited()) {
            return;
        }
        // Looks up or creates the unit's adapter. Later loads reuse it, so channelAdConfig only
        // shapes the first adapter for each unit. A null adUnitId makes ConcurrentHashMap throw
        // NullPointerException.
        DefaultAdTypeAdapter defaultAdTypeAdapter = sIntersAdaptersMap.get(adUnitId);
        if (defaultAdTypeAdapter == null) {
            defaultAdTypeAdapter = createIntersAdapter(channelAdConfig);
            sIntersAdaptersMap.put(adUnitId, defaultAdTypeAdapter);
        }

        defaultAdTypeAdapter.loadInters(adUnitId, loadAdListener);
    }

    /**
     * Never creates an adapter. An unknown unit gets onAdShowFailed with a bare config holding
     * only the format and unit id, plus the load-before-show error code. With a null listener the
     * call does nothing.
     */
    @Override
    public void showInters(Activity activity, String adUnitId, ChannelAdConfig channelAdConfig, IIntersAdInteractionListener intersAdInteractionListener) {
        DefaultAdTypeAdapter defaultAdTypeAdapter = sIntersAdaptersMap.get(adUnitId);
        if (defaultAdTypeAdapter != null) {
            defaultAdTypeAdapter.showInters(activity, adUnitId, channelAdConfig, intersAdInteractionListener);
        } else {
            if (intersAdInteractionListener != null) {
                ChannelAdConfig wAdConfig = createWadConfig(AdFormatType.interstitialAd, adUnitId);
                PangleErrorType pangleErrorType = PangleErrorType.AD_INTERS_FIRST_LOAD_BEFORE_SHOW;
                intersAdInteractionListener.onAdShowFailed(wAdConfig, pangleErrorType.getCode(), pangleErrorType.getMessage());
            }
        }
    }

    /**
     * Same init gate and per-unit caching as loadInters, but on the rewarded map. Each format has
     * its own adapter, even when both formats use the same unit id.
     */
    @Override
    public void loadReward(String adUnitId, ChannelAdConfig channelAdConfig, IAdLoadListener loadAdListener) {
        if (mDefaultInitAdapter == null || !mDefaultInitAdapter.isInited()) {
            return;
        }
        DefaultAdTypeAdapter defaultAdTypeAdapter = sRewardAdaptersMap.get(adUnitId);
        if (defaultAdTypeAdapter == null) {
            defaultAdTypeAdapter = createRewardedAdapter(channelAdConfig);
            sRewardAdaptersMap.put(adUnitId, defaultAdTypeAdapter);
        }

        defaultAdTypeAdapter.loadReward(adUnitId, loadAdListener);
    }

    /**
     * Mirrors showInters on the rewarded map. A unit that was never loaded fails with the rewarded
     * load-before-show error.
     */
    @Override
    public void showReward(Activity activity, String adUnitId, ChannelAdConfig channelAdConfig, IRewardedAdInteractionListener rewardedAdInteractionListener) {
        DefaultAdTypeAdapter defaultAdTypeAdapter = sRewardAdaptersMap.get(adUnitId);
        if (defaultAdTypeAdapter != null) {
            defaultAdTypeAdapter.showReward(activity, adUnitId, channelAdConfig, rewardedAdInteractionListener);
        } else {
            if (rewardedAdInteractionListener != null) {
                ChannelAdConfig wAdConfig = createWadConfig(AdFormatType.rewardAd, adUnitId);
                PangleErrorType pangleErrorType = PangleErrorType.AD_REWARD_FIRST_LOAD_BEFORE_SHOW;
                rewardedAdInteractionListener.onAdShowFailed(wAdConfig, pangleErrorType.getCode(), pangleErrorType.getMessage());
            }
        }
    }

    /**
     * The format chooses the map, and the two ifs are exclusive. Any other format, including null,
     * leaves the adapter null, so the answer is false; otherwise the adapter's own isReady
     * decides.
     */
    @Override
    public boolean isReady(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId) {
        DefaultAdTypeAdapter defaultAdTypeAdapter = null;
        if (AdFormatType.rewardAd == adFormatType) {
            defaultAdTypeAdapter = sRewardAdaptersMap.get(adUnitId);
        }
        if (AdFormatType.interstitialAd == adFormatType) {
            defaultAdTypeAdapter = sIntersAdaptersMap.get(adUnitId);
        }

        return defaultAdTypeAdapter != null && defaultAdTypeAdapter.isReady();
    }

    @Override
    public boolean isLoading(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId) {
        DefaultAdTypeAdapter defaultAdTypeAdapter = null;
        if (AdFormatType.rewardAd == adFormatType) {
            defaultAdTypeAdapter = sRewardAdaptersMap.get(adUnitId);
        }
        if (AdFormatType.interstitialAd == adFormatType) {
            defaultAdTypeAdapter = sIntersAdaptersMap.get(adUnitId);
        }

        // Reads the adapter's isLoading field directly, so the result reflects whatever the
        // adapter last set.
        return defaultAdTypeAdapter != null && defaultAdTypeAdapter.isLoading;
    }

    /**
     * Returns the highest eCPM among ready adapters of the channel in the format's map. It starts
     * from -1, so a null format or no ready adapter yields -1. Example: ready adapters at 1.2 and
     * 3.4 and a loading one at 5.0 give 3.4.
     */
    @Override
    public double getMaxEcpm(AdChannelType adChannelType, AdFormatType adFormatType) {
        double ecpm = -1;

        if (adFormatType == null) {
            return ecpm;
        }
        if (AdFormatType.rewardAd == adFormatType) {
            for (DefaultAdTypeAdapter defaultAdTypeAdapter : sRewardAdaptersMap.values()) {
                // The channel match uses ==, so a null channel argument matches exactly those
                // adapters whose getAdChannelType returns null.
                if (defaultAdTypeAdapter != null && defaultAdTypeAdapter.getAdChannelType() == adChannelType && defaultAdTypeAdapter.isReady()) {
                    if (defaultAdTypeAdapter.getEcpm() > ecpm) {
                        ecpm = defaultAdTypeAdapter.getEcpm();
                    }
                }
            }
        }

        if (AdFormatType.interstitialAd == adFormatType) {
            for (DefaultAdTypeAdapter defaultAdTypeAdapter : sIntersAdaptersMap.values()) {
                if (defaultAdTypeAdapter != null && defaultAdTypeAdapter.getAdChannelType() == adChannelType && defaultAdTypeAdapter.isReady()) {
                    if (defaultAdTypeAdapter.getEcpm() > ecpm) {
                        ecpm = defaultAdTypeAdapter.getEcpm();
                    }
                }
            }
        }

        return ecpm;
    }

    /**
     * True as soon as any adapter of the channel in the format's map is ready. The break ends the
     * scan at the first hit, and a null or other format gives false.
     */
    @Override
    public boolean isReady(AdChannelType adChannelType, AdFormatType adFormatType) {
        boolean isReady = false;
        if (AdFormatType.rewardAd == adFormatType) {
            for (DefaultAdTypeAdapter defaultAdTypeAdapter : sRewardAdaptersMap.values()) {
                if (defaultAdTypeAdapter != null && defaultAdTypeAdapter.getAdChannelType() == adChannelType && defaultAdTypeAdapter.isReady()) {
                    isReady = true;
                    break;
                }
            }
        }
        if (AdFormatType.interstitialAd == adFormatType) {
            for (DefaultAdTypeAdapter defaultAdTypeAdapter : sIntersAdaptersMap.values()) {
                if (defaultAdTypeAdapter != null && defaultAdTypeAdapter.getAdChannelType() == adChannelType && defaultAdTypeAdapter.isReady()) {
                    isReady = true;
                    break;
                }
            }

        }
        return isReady;
    }


    /**
     * Same scan as the channel-level isReady, but on each adapter's isLoading field.
     */
    @Override
    public boolean isLoading(AdChannelType adChannelType, AdFormatType adFormatType) {
        boolean isLoading = false;
        if (AdFormatType.rewardAd == adFormatType) {
            for (DefaultAdTypeAdapter defaultAdTypeAdapter : sRewardAdaptersMap.values()) {
                if (defaultAdTypeAdapter != null && defaultAdTypeAdapter.getAdChannelType() == adChannelType && defaultAdTypeAdapter.isLoading) {
                    isLoading = true;
                    break;
                }
            }
        }
        if (AdFormatType.interstitialAd == adFormatType) {
            for (DefaultAdTypeAdapter defaultAdTypeAdapter : sIntersAdaptersMap.values()) {
                if (defaultAdTypeAdapter != null && defaultAdTypeAdapter.getAdChannelType() == adChannelType && defaultAdTypeAdapter.isLoading) {
                    isLoading = true;
                    break;
                }
            }

        }
        return isLoading;
    }


    @Override
    public void notifyWin(AdChannelType adChannelType, AdFormatType adxAdFormatType, ChannelAdConfig adxAdConfig, ChannelAdConfig channelAdCurMaxEcpmConfig, ChannelAdConfig channelAdAllMaxEcpmConfig) {

    }

    @Override
    public void notifyLoss(AdChannelType adChannelType, AdFormatType adxAdFormatType, ChannelAdConfig adxAdConfig, boolean isSameChannelCrossLossWin, ChannelAdConfig channelAdCurMaxEcpmConfig, ChannelAdConfig channelAdAllMaxEcpmConfig) {

    }

    /**
     * Builds a config with only the format and unit id set, used for show failures where no
     * adapter exists. Revenue stays 0 and the strings keep their defaults.
     */
    public ChannelAdConfig createWadConfig(AdFormatType adFormatType, String adUnitId) {
        ChannelAdConfig adConfig = new ChannelAdConfig();
        adConfig.adFormatType = adFormatType;
        adConfig.adUnitId = adUnitId;
        return adConfig;
    }

    /**
     * Passes the isCache flag to the unit's adapter. Without an adapter it falls back to the
     * per-unit isReady, which repeats the same map lookup and so returns false unless the adapter
     * was cached in between.
     */
    @Override
    public boolean isValid(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId, boolean isCache) {

        DefaultAdTypeAdapter defaultAdTypeAdapter = null;
        if (AdFormatType.rewardAd == adFormatType) {
            defaultAdTypeAdapter = sRewardAdaptersMap.get(adUnitId);
        }
        if (AdFormatType.interstitialAd == adFormatType) {
            defaultAdTypeAdapter = sIntersAdaptersMap.get(adUnitId);
        }

        if (defaultAdTypeAdapter != null) {
            return defaultAdTypeAdapter.isValid(isCache);
        } else {
            return isReady(adChannelType, adFormatType, adUnitId);
        }
    }

    @Override
    public void setVideoMute(boolean mute) {

    }

    /**
     * Null until init or the subclass's createInitAdapter has run.
     */
    public DefaultInitAdapter getDefaultInitAdapter() {
        return mDefaultInitAdapter;
    }

    /**
     * Unlike getMaxEcpm, it filters by isValid(true), starts from 0 and returns the winner's
     * createWAdConfig instead of a number. Only a strictly higher eCPM replaces the current pick,
     * so ties keep whichever adapter ConcurrentHashMap iterates first, an order it does not fix.
     * Example: valid adapters at 0 and 2.0 return the 2.0 config; if every adapter is at 0, the
     * result is null.
     */
    @Override
    public ChannelAdConfig getMaxEcpmInfo(AdChannelType adChannelType, AdFormatType adFormatType) {

        ChannelAdConfig channelAdConfig = null;
        double ecpm = 0;

        if (AdFormatType.rewardAd == adFormatType) {
            for (DefaultAdTypeAdapter defaultAdTypeAdapter : sRewardAdaptersMap.values()) {
                if (defaultAdTypeAdapter != null && defaultAdTypeAdapter.getAdChannelType() == adChannelType && defaultAdTypeAdapter.isValid(true)) {
                    if (defaultAdTypeAdapter.getEcpm() > ecpm) {
                        ecpm = defaultAdTypeAdapter.getEcpm();
                        channelAdConfig = defaultAdTypeAdapter.createWAdConfig();
                    }
                }
            }
        }
        if (AdFormatType.interstitialAd == adFormatType) {
            for (DefaultAdTypeAdapter defaultAdTypeAdapter : sIntersAdaptersMap.values()) {
                if (defaultAdTypeAdapter != null && defaultAdTypeAdapter.getAdChannelType() == adChannelType && defaultAdTypeAdapter.isValid(true)) {
                    if (defaultAdTypeAdapter.getEcpm() > ecpm) {
                        ecpm = defaultAdTypeAdapter.getEcpm();
                        channelAdConfig = defaultAdTypeAdapter.createWAdConfig();
                    }
                }
            }
        }

        //ecpm小于等于0
        if (ecpm <= 0) {
            return null;
        }

        return channelAdConfig;
    }

    /**
     * Returns the unit's config only if the format's map contains the unit and its adapter is
     * valid with cache; otherwise it returns null. TextUtils.isEmpty catches null and empty ids
     * first, which also keeps a null key away from ConcurrentHashMap.containsKey, where it would
     * throw.
     */
    @Override
    public ChannelAdConfig getEcpmInfo(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId) {
        if (!TextUtils.isEmpty(adUnitId)) {
            if (AdFormatType.rewardAd == adFormatType && sRewardAdaptersMap.containsKey(adUnitId)) {
                DefaultAdTypeAdapter defaultAdTypeAdapter = sRewardAdaptersMap.get(adUnitId);
                if (defaultAdTypeAdapter != null && defaultAdTypeAdapter.isValid(true)) {
                    return defaultAdTypeAdapter.createWAdConfig();
                }
            }
            if (AdFormatType.interstitialAd == adFormatType && sIntersAdaptersMap.containsKey(adUnitId)) {
                DefaultAdTypeAdapter defaultAdTypeAdapter = sIntersAdaptersMap.get(adUnitId);
                if (defaultAdTypeAdapter != null && defaultAdTypeAdapter.isValid(true)) {
                    return defaultAdTypeAdapter.createWAdConfig();
                }
            }
        }
        return null;
    }


    /**
     * Gathers the configs of every adapter in the format's map that passes isValid(true), dropping
     * null configs. A null or other format gives an empty list rather than null, and the order
     * follows map iteration.
     */
    @Override
    public List<ChannelAdConfig> getAllEcpmInfo(AdChannelType adChannelType, AdFormatType adFormatType) {
        List<ChannelAdConfig> lists = new ArrayList<>();
        if (AdFormatType.rewardAd == adFormatType) {
            for (Map.Entry<String, DefaultAdTypeAdapter> entry : sRewardAdaptersMap.entrySet()) {
                DefaultAdTypeAdapter defaultAdTypeAdapter = entry.getValue();
                if (defaultAdTypeAdapter != null && defaultAdTypeAdapter.isValid(true)) {
                    ChannelAdConfig channelAdConfig = defaultAdTypeAdapter.createWAdConfig();
                    if (channelAdConfig != null) {
                        lists.add(channelAdConfig);
                    }
                }
            }
        }

        if (AdFormatType.interstitialAd == adFormatType) {
            for (Map.Entry<String, DefaultAdTypeAdapter> entry : sIntersAdaptersMap.entrySet()) {
                DefaultAdTypeAdapter defaultAdTypeAdapter = entry.getValue();
                if (defaultAdTypeAdapter != null && defaultAdTypeAdapter.isValid(true)) {
                    ChannelAdConfig channelAdConfig = defaultAdTypeAdapter.createWAdConfig();
                    if (channelAdConfig != null) {
                        lists.add(channelAdConfig);
                    }
                }
            }
        }
        return lists;
    }



}

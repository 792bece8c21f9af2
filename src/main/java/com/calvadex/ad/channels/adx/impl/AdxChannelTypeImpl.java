/*
 * Entry point for the adx channel. It is a lazily created singleton that gives the base class its
 * ADX init, interstitial and rewarded adapters, and it forwards the mute setting to the SDK. The
 * init adapter is built once and shared. Each interstitial or rewarded request builds a fresh
 * adapter, which the base class caches per unit id.
 */
package com.calvadex.ad.channels.adx.impl;

import com.calvadex.ad.channels.adx.adapter.AdxInitAdapter;
import com.calvadex.ad.channels.adx.adapter.AdxIntersAdapter;
import com.calvadex.ad.channels.adx.adapter.AdxRewardedAdapter;
import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultAdChannelTypeImpl;
import com.calvadex.ad.channels.base.DefaultAdTypeAdapter;
import com.calvadex.ad.channels.base.DefaultInitAdapter;
import com.hs.adx.api.HellaAdsSdk;

public class AdxChannelTypeImpl extends DefaultAdChannelTypeImpl {

    /**
     * The constructor is private, so getInstance is the only way to obtain the channel.
     */
    private AdxChannelTypeImpl() {
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE on the first getInstance call, and class
     * initialization is thread-safe, so no lock is needed.
     */
    public static class SingletonHolder {
        private final static AdxChannelTypeImpl INSTANCE = new AdxChannelTypeImpl();

        private SingletonHolder() {
        }
    }

    public static AdxChannelTypeImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final String SHOW_TYPE_DSP = "dsp";
    public static final String SHOW_TYPE_MAX = "max";
    public static final String SHOW_TYPE_CROSS = "cross";

    @Override
    public DefaultInitAdapter createInitAdapter(ChannelAdConfig adConfig) {
        // Double-checked creation on the volatile base field. Only the first caller's adConfig is
        // used; later calls get the existing adapter whatever config they pass.
        if (mDefaultInitAdapter == null) {
            synchronized (this) {
                if (mDefaultInitAdapter == null) {
                    mDefaultInitAdapter = new AdxInitAdapter(adConfig);
                }
            }
        }
        return mDefaultInitAdapter;
    }

    @Override
    public DefaultAdTypeAdapter createIntersAdapter(ChannelAdConfig adConfig) {
        // Returns a new adapter on every call. The base class stores it per unit id, so calling
        // this directly bypasses that cache.
        return new AdxIntersAdapter(adConfig);
    }

    @Override
    public DefaultAdTypeAdapter createRewardedAdapter(ChannelAdConfig adConfig) {
        return new AdxRewardedAdapter(adConfig);
    }

    @Override
    public void setVideoMute(boolean mute) {
        HellaAdsSdk.setIsVideoMute(mute);
    }


    @Override
    public AdChannelType getChannelType() {
        return null;
    }

    public  void adxNotifyBidResult(AdFormatType adxAdFormatType, ChannelAdConfig adxAdConfig, double ecpm) {

    }

    public ChannelAdConfig getAdxMaxEcpmInfo(AdFormatType adFormatType, boolean isCrossAd) {
        return null;
    }

    public void adxNotifyBidResultHasCrossAd(AdFormatType adxAdFormatType, String maxPosId, ChannelAdConfig curMaxConfig, ChannelAdConfig crossMaxConfig, double adxEcpm, double maxEcpm) {

    }

    public static final String NOTIFY_BID_RESULT_MAX = "max";
    public static final String NOTIFY_BID_RESULT_ADX = "adx";
}

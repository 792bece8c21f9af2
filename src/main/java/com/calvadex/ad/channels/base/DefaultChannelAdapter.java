/*
 * Root of the adapters: holds a main-looper Handler, which DefaultAdTypeAdapter posts retries to,
 * and the channel config passed in.
 */
package com.calvadex.ad.channels.base;

import android.os.Handler;
import android.os.Looper;

/**
 * 默认广告适配器基础类，包括内部的相关组件等
 */
public abstract class DefaultChannelAdapter {

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    protected ChannelAdConfig mAdConfig;

    public DefaultChannelAdapter() {

    }

    public DefaultChannelAdapter(ChannelAdConfig adConfig) {
        this.mAdConfig = adConfig;
    }

}

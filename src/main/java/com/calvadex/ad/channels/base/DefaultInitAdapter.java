/*
 * Initialises a channel SDK and passes the result on to listeners. initSDK stores the application
 * context and config, then calls initSDKImpl with a wrapper listener that the subclass reports
 * success or failure through. The wrapper tells the caller's listener first, then every listener
 * queued in the static list through addInitListener, and empties that list. Success also sets
 * isInited, after which initSDK does nothing.
 */
package com.calvadex.ad.channels.base;

import android.content.Context;

import com.calvadex.ad.channels.common.ReportHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 适配器初始化基类，用于控制子类继承，统一初始化逻辑，提供一些公用组件
 */
public abstract class DefaultInitAdapter extends DefaultChannelAdapter {

    private static final Object sLock = new Object();
    /**
     * Static, so one queue is shared by every subclass. A notify from any channel drains listeners
     * that were added for other channels.
     */
    private static final List<IAdInitListener> sInitListeners = Collections.synchronizedList(new ArrayList<IAdInitListener>());
    public Context mContext;
    private volatile boolean isInited;

    public DefaultInitAdapter(ChannelAdConfig adConfig) {
        super(adConfig);
    }

    public DefaultInitAdapter() {
        super();
    }

    public abstract AdChannelType getAdChannelType();

    /**
     * Only a successful init sets this flag.
     */
    public synchronized boolean isInited() {
        return isInited;
    }

    public static void addInitListener(IAdInitListener listener) {
        synchronized (sLock) {
            sInitListeners.add(listener);
        }
    }

    /**
     * Each queued listener is called, then the list is cleared. An exception from a listener stops
     * the loop before the clear, so the list is kept, and the exception goes to ReportHelper.
     */
    public static void notifyInitSuccess(AdChannelType adChannelType) {

        synchronized (sLock) {
            //初始化成功回调
            try {
                if (!sInitListeners.isEmpty()) {
                    for (IAdInitListener listener : sInitListeners) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                    sInitListeners.clear();
                }
            } catch (Exception e) {
                ReportHelper.reportException(adChannelType, "notifyInitSuccess", e);
            }
        }

    }

    public static void notifyInitFail(AdChannelType adChannelType, int errorCode, String errorMsg) {
        synchronized (sLock) {
            //初始化失败回调
            try {
                if (!sInitListeners.isEmpty()) {
                    for (IAdInitListener listener : sInitListeners) {
                        if (listener != null) {
                            listener.onError(errorCode, errorMsg);
                        }
                    }
                    sInitListeners.clear();
                }
            } catch (Exception e) {
                ReportHelper.reportException(adChannelType, "notifyInitFail", e);
            }
        }
    }

    /**
     * 初始化广告相关sdk
     */
    public void initSDK(Context context, ChannelAdConfig adConfig, final IAdInitListener listener) {
        // Only success sets isInited. After a failure, or while an init is still pending, a later
        // call runs initSDKImpl again.
        if (!isInited()) {
            if (context != null) {
                // A null context leaves mContext unchanged; initSDKImpl still receives the context
                // as passed.
                this.mContext = context.getApplicationContext();
            }
            mAdConfig = adConfig;

            initSDKImpl(context, adConfig, new IAdInitListener() {
                @Override
                public void onError(int errorCode, String errorMessage) {

                    if (listener != null) {
                        listener.onError(errorCode, errorMessage);
                    }
                    notifyInitFail(getAdChannelType(), errorCode, errorMessage);
                }

                @Override
                public void onSuccess() {
                    isInited = true;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    notifyInitSuccess(getAdChannelType());
                }
            });
        }
    }

    /**
     * Empty here, so without an override no callback fires and isInited stays false.
     */
    public void initSDKImpl(Context context, ChannelAdConfig adConfig, IAdInitListener listener) {

    }

}

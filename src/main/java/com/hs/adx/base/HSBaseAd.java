/*
 * Base for an ad-network adapter. `load` records the request on the `AdInfo`, arms a timeout on a
 * main-looper `Handler`, then calls the `innerLoad` hook that a subclass overrides. Whichever
 * arrives first, `onAdLoaded`, `onAdLoadError` or the timeout message, clears pending messages and
 * updates the `AdInfo` load status before passing the result to the load listener. Later display
 * events enter through `notifyAdAction`, which forwards them to the action listener and tracks
 * whether a reward was granted so the close callback can report it. `load` must run before the
 * load callbacks, since they read the `AdInfo` it stores.
 */
package com.hs.adx.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.base.AdSize;
import com.hs.adx.ad.base.AdWrapper;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;

import java.util.Map;

public abstract class HSBaseAd {
    private final Context mContext;
    private IAdListener.AdLoadInnerListener mAdLoadInnerListener;
    private IAdListener.AdActionListener mAdActionListener;
    private AdInfo mAdInfo;
    private static final String TAG = "HSBaseAd";
    private static final int MSG_TIMEOUT = 7;
    private final Handler mHandler;
    /**
     * Set by `AD_ACTION_REWARDED` and passed to `onAdClosed`. It is cleared only by
     * `resetFullAdHasComplete`, and only for rewarded-format ads.
     */
    private boolean mRewardedAdHasComplete;

    public HSBaseAd(Context context) {
        mContext = context;
        // Bound to the main looper, so the timeout error is delivered on the main thread whichever
        // thread called `load`.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (null != msg) {
                    if (msg.what == MSG_TIMEOUT) {
                        // Fires only when no load result arrived within the configured timeout,
                        // because both result paths remove this message first.
                        HSBaseAd.this.onAdLoadError(AdError.TIMEOUT_ERROR);
                    }
                }
            }
        };
    }

    public Context getContext() {
        return mContext;
    }

    public AdInfo getAdInfo() {
        return mAdInfo;
    }

    /**
     * Reads `mAdInfo` without a null check, so it relies on `load` having run. For other formats
     * the flag is left as it is.
     */
    public void resetFullAdHasComplete() {
        if (AdFormat.REWARDED_AD == mAdInfo.getAdFormat()) {
            mRewardedAdHasComplete = false;
        }
    }

    /**
     * Returns an empty string rather than null before the first load.
     */
    public String getAdUnitId() {
        if (mAdInfo == null) {
            return "";
        }
        return mAdInfo.getUnitId();
    }

    public abstract String getNetworkName();

    public abstract boolean isAdReady();

    public void setAdLoadListener(IAdListener.AdLoadInnerListener listener) {
        mAdLoadInnerListener = listener;
    }

    public void setAdActionListener(IAdListener.AdActionListener actionListener) {
        mAdActionListener = actionListener;
    }

    public void load(AdInfo adInfo) {
        // Passes 1 here at request start; `onAdLoaded` later passes 2 and `onAdLoadError` passes
        // 3.
        adInfo.updateLoadStatus(1);
        mAdInfo = adInfo;
        mAdInfo.putExtra("load_time", System.currentTimeMillis());

        Logger.d(TAG, "cache is null");
        // Drops any timeout left from an earlier load, so only the newest request is timed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, AdConfigHelper.getAdRequestTimeout());

        try {
            // Subclasses override this hook. The default does nothing, so with no override only
            // the timeout ends the load.
            innerLoad();
        } catch (Throwable throwable) {
            // Any exception from `innerLoad` becomes an `UNKNOWN_ERROR` code carrying the
            // exception message. It goes through the same error path as a network failure.
            onAdLoadError(new AdError(AdError.UNKNOWN_ERROR.getErrorCode(), throwable.getMessage()));
        }
    }

    public void innerLoad() {
    }

    // 广告对象创建成功
    public void onAdLoaded(AdWrapper adWrapper) {
        onAdLoaded(adWrapper, false);
    }

    public void onAdLoaded(AdWrapper adWrapper, boolean fromCache) {
        // A null wrapper is treated as no fill rather than success.
        if (null == adWrapper) {
            onAdLoadError(AdError.NO_FILL);
            return;
        }
        // Cancels the pending timeout before reporting success.
        mHandler.removeCallbacksAndMessages(null);
        mAdInfo.updateLoadStatus(2, fromCache);

        if (null != mAdLoadInnerListener) {
            mAdLoadInnerListener.onAdLoaded(adWrapper);
        }
    }

    public void onAdLoadError(AdError error) {
        // Also cancels the timeout. When the timeout itself triggered this call, that message is
        // already consumed.
        mHandler.removeCallbacksAndMessages(null);
        mAdInfo.updateLoadStatus(3, error);
        if (null != mAdLoadInnerListener) {
            mAdLoadInnerListener.onAdLoadError(error);
        }
    }

    public void destroy() {
    }

    /**
     * Shorthand with no extra parameters, so `AdData` is null and an impression error falls back
     * to `UNKNOWN_ERROR`.
     */
    public void notifyAdAction(IAdListener.AdAction action) {
        notifyAdAction(action, null);
    }

    public void notifyAdAction(IAdListener.AdAction action, Map<String, Object> extraParams) {
        Logger.d(TAG, "notifyAdAction mAdActionListener =" + mAdActionListener + ", action =" + action.getActionName());
        AdData adData = null;
        try {
            // Pulls an optional `AdData` from the `adData` key. A missing map, a missing key or a
            // value of another type all give null.
            adData = (null != extraParams && extraParams.get("adData") instanceof AdData) ? (AdData) extraParams.get("adData") : null;
        } catch (Exception ignored) {
        }
        // Actions without a case are ignored.
        switch (action) {
            case AD_ACTION_IMPRESSION:
                if (null != mAdActionListener) {
                    mAdActionListener.onAdImpression(adData);
                }
                break;
            case AD_ACTION_REVENUE:
                if (null != mAdActionListener) {
                    mAdActionListener.onAdRevenue(adData);
                }
                break;
            case AD_ACTION_REWARDED:
                // Set even when no listener is registered, so the later close still reports the
                // reward.
                mRewardedAdHasComplete = true;
                if (null != mAdActionListener) {
                    mAdActionListener.onAdRewarded(adData);
                }
                break;
            case AD_ACTION_CLOSED:
                if (null != mAdActionListener) {
                    mAdActionListener.onAdClosed(mRewardedAdHasComplete, adData);
                }
                // The listener is told about the close first, then the subclass `destroy` hook
                // runs.
                destroy();
                break;
            case AD_ACTION_CLICKED:
                if (null != mAdActionListener) {
                    mAdActionListener.onAdClicked(adData);
                }
                break;
            case AD_ACTION_IMPRESSION_ERROR:
                // Falls back to `UNKNOWN_ERROR` when `extraParams` has no `AdError` under
                // `adError`.
                AdError error = (null != extraParams && extraParams.get("adError") instanceof AdError) ? (AdError) extraParams.get("adError") : AdError.UNKNOWN_ERROR;
                if (null != mAdActionListener) {
                    mAdActionListener.onAdImpressionError(error);
                }
                break;
        }
    }

    public AdSize getAdSize() {
        if (mAdInfo != null) {
            if (mAdInfo.getAdSize() != null) {
                return mAdInfo.getAdSize();
            }
        }
        // `BANNER` is the default when no `AdInfo` or no size is set.
        return AdSize.BANNER;
    }
}

/*
 * Loads and shows one Pangle interstitial at a time for the stored ad unit, with its own retry
 * loop after failed loads and a reload after each dismissal. loadInters answers at once when a
 * fresh ad is held or a load is running. Otherwise it starts a request whose callbacks record load
 * time, eCPM and retry count into a ChannelAdConfig. After a failure in the foreground, a Runnable
 * posted to mHandler calls loadInters again. showInters gives the held ad a
 * PAGInterstitialAdListenerImpl, whose dismiss callback clears the ad and reloads with the stored
 * unit id and listener.
 */
package com.calvadex.ad.channels.pangle.adapter;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.VSPUtils;
import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.calvadex.ad.channels.ChannelAdUtils;
import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultIntersAdTypeAdapter;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.base.IIntersAdInteractionListener;
import com.calvadex.ad.channels.common.PangleConfigHelper;
import com.calvadex.ad.channels.common.ReportHelper;
import com.calvadex.ad.channels.utils.DirectAdStringUtils;

import java.util.concurrent.TimeUnit;

public class PangleIntersAdapter extends DefaultIntersAdTypeAdapter implements PAGClientBidding {

    //重试次数
    private volatile int mRetryAttempt = 0;
    /**
     * The single pending retry, kept so clearRetryTask can remove it from mHandler before a new
     * one is posted or when a show fails.
     */
    private Runnable mRetryTask;
    //是否是重试请求
    private volatile boolean mIsLoadFromRetryAttempt;

    /**
     * Ad from the last successful load. It is set in onAdLoaded, nulled by resetAfterClose, and
     * used by show, win and loss.
     */
    PAGInterstitialAd mInterstitialAd;

    public PangleIntersAdapter(@NonNull ChannelAdConfig wAdConfig) {
        super(wAdConfig);
    }

    @NonNull
    @Override
    public AdChannelType getAdChannelType() {
        return AdChannelType.PANGLE;
    }

    @Override
    public void loadInters(@NonNull final String adUnitId, @Nullable final IAdLoadListener listener) {
        // A call that does not come from the retry Runnable resets the count to 0. The flag is
        // cleared on every call, so only the Runnable's own call keeps the count running.
        if (isPangeSupportRetryAttempt()) {
            if (!mIsLoadFromRetryAttempt) {
                mRetryAttempt = 0;
            }
            mIsLoadFromRetryAttempt = false;
        }
        // isValid(true) drops an ad older than an hour before answering, so a stale ad falls
        // through to a new load instead of being reported as loaded.
        if (isValid(true)) {
            if (null != listener) {
                listener.onAdLoaded(createWAdConfig());
            }
            return;
        }

        // A second request while one is running is not queued. This listener gets
        // AD_INTERS_IS_LOADING instead.
        if (isLoading) {
            if (null != listener) {
                PangleErrorType type = PangleErrorType.AD_INTERS_IS_LOADING;
                listener.onError(createWAdConfig(), adUnitId, false, type.getCode(), type.getMessage());
            }
            return;
        }

        if (isPangeSupportRetryAttempt()) {
            // Removes any pending retry so it cannot fire while this request is running.
            clearRetryTask();
        }
        this.isLoading = true;
        this.adUnitId = adUnitId;
        // Stored so the dismiss callback can reload with the same listener.
        this.mAdLoadLister = listener;
        // elapsedRealtime is monotonic, so loadDuration in both callbacks does not change when the
        // wall clock is changed.
        final long startTime = SystemClock.elapsedRealtime();
        PAGInterstitialAd.loadAd(adUnitId, new PAGInterstitialRequest(), new PAGInterstitialAdLoadListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                isLoading = false;
                mOnAdLoadedTime = -1;
                ChannelAdConfig adConfig = createWAdConfig();
                adConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                try {
                    // Records how many retries came before this failure.
                    adConfig.loadInfo = ChannelAdConfig.LoadInfo.build(mRetryAttempt);
                } catch (Exception ignore) {
                }
                if (listener != null) {
                    listener.onError(adConfig, adUnitId, true, errorCode, errorMessage);
                }

                if (isPangeSupportRetryAttempt()) {
                    // No retry while the app is in the background. The pending task is cleared and
                    // the chain stops until loadInters is called again from outside.
                    if (!VSPUtils.getInstance().isForeground) {
                        // App in background, do not retry loading ads
                        clearRetryTask();
                        if (AptLog.debug) {
                        }
                    } else if (mRetryAttempt < getRetryAttemptCount()) {
                        final long delayMillis;
                        // Type 0 waits the same interval every time. Any other type raises the
                        // interval in seconds to the power attempt+1 and truncates to whole
                        // seconds: 2000 ms gives 2 s, 4 s, 8 s; 1500 ms gives 1 s, then 2 s (from
                        // 2.25); an interval under 1000 ms gives 0.
                        if (getRetryAttemptType() == 0) {
                            delayMillis = getRetryAttemptInterval();
                        } else {
                            delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(getRetryAttemptInterval() / 1000.0, mRetryAttempt + 1));
                        }
                        clearRetryTask();
                        mRetryTask = new Runnable() {
                            @Override
                            public void run() {
                                // Marks the next loadInters as a retry so it keeps the count. The
                                // count goes up before the call, so LoadInfo reports this
                                // attempt's number.
                                mIsLoadFromRetryAttempt = true;
                                mRetryAttempt++;
                                if (AptLog.debug) {
                                    String retryLog = "pangle inters adUnitId: " + adUnitId + " 正在重试第" + mRetryAttempt + "次，较上次失败回调延迟时间为：" + (delayMillis / 1000.0) + "s";
                                }
                                loadInters(adUnitId, listener);
                            }
                        };
                        mHandler.postDelayed(mRetryTask, delayMillis);
                    } else {
                        if (AptLog.debug) {
                            String retryLog = "pangle inters adUnitId: " + adUnitId + " 已经重试了" + getRetryAttemptCount() + "次，不再重试";
                        }
                    }
                }
            }

            @Override
            public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
                isLoading = false;
                mInterstitialAd = pagInterstitialAd;
                isReady = true;
                mOnAdLoadedTime = System.currentTimeMillis();
                try {
                    if (mInterstitialAd != null) {
                        // The price is read from the ad's extra info as a Double or an Integer.
                        // Any other type, or an exception, leaves ecpm unchanged.
                        Object price = mInterstitialAd.getMediaExtraInfo().get("price");
                        if (price instanceof Double) {
                            ecpm = (double) price;
                        } else if (price instanceof Integer) {
                            ecpm = (int) price;
                        }
                    }
                } catch (Exception ignore) {
                }
                ChannelAdConfig adConfig = createWAdConfig();
                adConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                try {
                    adConfig.loadInfo = ChannelAdConfig.LoadInfo.build(mRetryAttempt);
                } catch (Exception ignore) {
                }
                // Reset only after LoadInfo has captured the count, so the report shows how many
                // retries the load took.
                mRetryAttempt = 0;
                if (listener != null) {
                    listener.onAdLoaded(adConfig);
                }
            }
        });
    }

    @Override
    public void showInters(@NonNull final Activity activity, @NonNull final String adUnitId, @NonNull ChannelAdConfig adConfig, @Nullable final IIntersAdInteractionListener listener) {
        // A finishing or invalid activity ends the attempt. Any pending retry is cleared before
        // the failure is reported.
        if (!ChannelAdUtils.isActivityValid(activity)) {
            if (isPangeSupportRetryAttempt()) {
                clearRetryTask();
            }
            if (listener != null) {
                PangleErrorType type = PangleErrorType.AD_SHOW_INTERS_ACTIVITY_NUll;
                listener.onAdShowFailed(createWAdConfig(), type.getCode(), type.getMessage());
            }
            return;
        }
        if (isReady()) {
            // Built with the config as it is now, so every callback of this show reports the same
            // ad's data.
            final PAGInterstitialAdListenerImpl mListener = new PAGInterstitialAdListenerImpl(this, listener, createWAdConfig());

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the Runnable because resetAfterClose may clear the ad
                    // before a posted run executes.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setAdInteractionCallback(mListener);
                        mInterstitialAd.show(activity);
                    } else {
                        if (listener != null) {
                            PangleErrorType type = PangleErrorType.AD_INTERS_IS_NOT_READY;
                            listener.onAdShowFailed(createWAdConfig(), type.getCode(), type.getMessage());
                        }
                    }
                }
            });
        } else {
            if (isPangeSupportRetryAttempt()) {
                clearRetryTask();
            }
            if (listener != null) {
                PangleErrorType type = PangleErrorType.AD_INTERS_IS_NOT_READY;
                listener.onAdShowFailed(createWAdConfig(), type.getCode(), type.getMessage());
            }
        }
    }

    /**
     * These three getters read PangleConfigHelper on every call, so changed settings apply at the
     * next failure.
     */
    public int getRetryAttemptType(){
        return PangleConfigHelper.getInstance().getPangleInterRetryAttemptType();
    }

    public int getRetryAttemptCount() {
        return PangleConfigHelper.getInstance().getPangleInterRetryAttemptCount();
    }

    public long getRetryAttemptInterval() {
        return PangleConfigHelper.getInstance().getPangleInterRetryAttemptInterval();
    }

    @Override
    public void win(Double winPrice) {
        try {
            if (null != mInterstitialAd) {
                mInterstitialAd.win(winPrice);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void loss(@Nullable Double winPrice, @Nullable String lossReason, @Nullable String winBidder) {
        try {
            if (null != mInterstitialAd) {
                mInterstitialAd.loss(winPrice, lossReason, winBidder);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isReady() {
        return mInterstitialAd != null && isReady;
    }

    @Override
    public boolean hasChannelAd() {
        return mInterstitialAd != null;
    }

    @Override
    public void resetAfterClose() {
        super.resetAfterClose();
        this.mInterstitialAd = null;
    }

    @NonNull
    @Override
    public ChannelAdConfig createWAdConfig() {
        // With an ad held, the network name is set, and a non-empty request_id fills both creative
        // ids. Without an ad, the base config is returned unchanged.
        ChannelAdConfig channelAdConfig = super.createWAdConfig();
        PangleAd pangleAd = mInterstitialAd;
        if (null != pangleAd) {
            try {
                channelAdConfig.networkName = "pangle";
                String requestId = (String) pangleAd.getMediaExtraInfo().get("request_id");
                if (DirectAdStringUtils.isNotEmpty(requestId)) {
                    channelAdConfig.adCreateId = requestId;
                    channelAdConfig.adCreateReviewId = requestId;
                }
            } catch (Exception ignore) {
                // ignore
            }
        }
        return channelAdConfig;
    }

    @Override
    public boolean isValid(boolean resetAdIfInvalid) {
        if (!isReady()) {
            return false;
        }
        //加载超过一小时的广告视为失效
        if (mOnAdLoadedTime > 0 && (System.currentTimeMillis() - mOnAdLoadedTime) > 3600000L) {
            if (resetAdIfInvalid) {
                resetAfterClose();
            }
            return false;
        }
        return true;
    }

    @Override
    public void clearRetryTask() {
        try {
            if (mRetryTask != null) {
                mHandler.removeCallbacks(mRetryTask);
                mRetryTask = null;
            }
        } catch (Throwable ignore) {

        }
    }

    @Override
    public boolean isSupportRetryAttempt() {
        return false;
    }

    public boolean isPangeSupportRetryAttempt() {
        return getRetryAttemptCount() > 0;
    }

    @Override
    public boolean isAdCloseAutoLoad() {
        return true;
    }

    /**
     * Forwards one show's SDK callbacks to the caller's listener, always passing the config
     * captured when the show began.
     */
    public static class PAGInterstitialAdListenerImpl extends PAGInterstitialAdInteractionCallback {

        private final IIntersAdInteractionListener mListener;
        private final ChannelAdConfig mChannelAdConfig;
        PangleIntersAdapter mAdapter;

        public PAGInterstitialAdListenerImpl(PangleIntersAdapter adapter, @Nullable IIntersAdInteractionListener listener, @NonNull ChannelAdConfig wAdConfig) {
            this.mListener = listener;
            this.mChannelAdConfig = wAdConfig;
            this.mAdapter = adapter;
        }

        @Override
        public void onAdShowed() {
            if (null != mListener) {
                mListener.onAdShowed(mChannelAdConfig);
            }
        }

        @Override
        public void onAdClicked() {
            if (null != mListener) {
                mListener.onAdClicked(mChannelAdConfig);
            }
        }

        @Override
        public void onAdDismissed() {
            if (null != mListener) {
                mListener.onAdDismissed(mChannelAdConfig);
            }
            if (mAdapter != null) {
                mAdapter.resetAfterClose();
                if (mAdapter.isAdCloseAutoLoad()) {
                    try {
                        ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.PANGLE,  AdFormatType.interstitialAd, mAdapter.adUnitId);
                    } catch (Exception e) {
                    }
                    mAdapter.loadInters(mAdapter.adUnitId, mAdapter.mAdLoadLister);
                }
            }
        }

        @Override
        public void onAdShowFailed(@NonNull PAGErrorModel model) {
            int errorCode = PangleErrorType.AD_INTERS_SHOW_FAIL.getCode();
            String errorMessage = PangleErrorType.AD_INTERS_SHOW_FAIL.getMessage();
            try {
                errorCode = model.getErrorCode();
                errorMessage = model.getErrorMessage();
            } catch (Exception ignore) {
                //ignore
            }

            if (null != mListener) {
                mListener.onAdShowFailed(mChannelAdConfig, errorCode, errorMessage);
            }
        }
    }
}

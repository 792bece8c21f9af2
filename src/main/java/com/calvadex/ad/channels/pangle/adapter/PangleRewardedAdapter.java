/*
 * Adapts the Pangle rewarded-ad SDK to the channel's load, show, bidding and expiry contract.
 * loadReward asks PAGRewardedAd.loadAd for an ad, keeps it in mPAGRewardedAd on success and passes
 * load duration and retry count to the listener. On failure while the app is in the foreground, it
 * posts a delayed retry on mHandler that calls loadReward again. showReward attaches a
 * PAGRewardedAdInteractionCallbackImpl and shows the ad on the UI thread. When the ad is
 * dismissed, that callback clears the stored ad and starts a new load with the last listener, so
 * the adapter cycles through load, show, close and load again.
 */
package com.calvadex.ad.channels.pangle.adapter;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.VSPUtils;
import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.calvadex.ad.channels.ChannelAdUtils;
import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultRewardedAdTypeAdapter;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.base.IRewardedAdInteractionListener;
import com.calvadex.ad.channels.common.PangleConfigHelper;
import com.calvadex.ad.channels.common.ReportHelper;
import com.calvadex.ad.channels.utils.DirectAdStringUtils;

import java.util.concurrent.TimeUnit;

public class PangleRewardedAdapter extends DefaultRewardedAdTypeAdapter implements PAGClientBidding {
    // pangle
    private PAGRewardedAd mPAGRewardedAd;

    /**
     * pangle 重试次数
     */
    private volatile int mRetryAttempt = 0;
    /**
     * 是否是重试调用的加载广告
     */
    private volatile boolean mIsLoadFromRetryAttempt;

    /**
     * 重试任务
     */
    private Runnable mRetryTask;

    public PangleRewardedAdapter(ChannelAdConfig wAdConfig) {
        super(wAdConfig);
    }

    @Override
    public AdChannelType getAdChannelType() {
        return AdChannelType.PANGLE;
    }

    @Override
    public void loadReward(String adUnitId, IAdLoadListener listener) {
        // mRetryAttempt is zeroed only for outside calls; a call made by the retry task has set
        // mIsLoadFromRetryAttempt, so the count it just raised is kept. The flag is then cleared
        // so that the next outside call starts again from zero.
        if (isPangeSupportRetryAttempt()) {
            if (!mIsLoadFromRetryAttempt) {
                mRetryAttempt = 0;
            }

            mIsLoadFromRetryAttempt = false;
        }

        // isValid(true) also drops an ad loaded more than an hour ago, so a stale ad falls through
        // to a new request instead of being reported as loaded.
        if (isValid(true)) {
            if (listener != null) {
                listener.onAdLoaded(createWAdConfig());
            }
            return;
        }

       // A second request while one is in flight is rejected with AD_REWARD_IS_LOADING and the
       // retryable flag set to false; the pending request's listener is left untouched.
       if (isLoading) {
            if (listener != null) {
                ChannelAdConfig wAdConfig = createWAdConfig();
                PangleErrorType errorType = PangleErrorType.AD_REWARD_IS_LOADING;
                listener.onError(wAdConfig, adUnitId, false, errorType.getCode(), errorType.getMessage());
            }
            return;
        }

        // 只要有请求发送，就清除掉重试任务
        if (isPangeSupportRetryAttempt()) {
            // Any real request cancels a pending retry, so at most one retry is ever queued,
            // whether it came from a manual call or from a retry.
            clearRetryTask();
        }

        this.adUnitId = adUnitId;
        isLoading = true;

        mAdLoadLister = listener;

        PAGRewardedRequest request = new PAGRewardedRequest();

        // elapsedRealtime is monotonic, so loadDuration in both callbacks is unaffected by
        // wall-clock changes.
        final long startTime = SystemClock.elapsedRealtime();
        PAGRewardedAd.loadAd(adUnitId, request, new PAGRewardedAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                isLoading = false;
                // Setting -1 makes isValid skip the age check, because it only tests loaded times
                // greater than zero.
                mOnAdLoadedTime = -1;

                ChannelAdConfig wAdConfig = createWAdConfig();
                wAdConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                try {
                    // LoadInfo carries how many retries preceded this result; a failure to build
                    // it leaves loadInfo unset and does not stop the listener call.
                    wAdConfig.loadInfo = ChannelAdConfig.LoadInfo.build(mRetryAttempt);
                } catch (Exception e) {
                    //加载耗时相关信息获取失败报错
                }

                if (listener != null) {
                    // The retryable flag is true here, unlike the already-loading rejection,
                    // because this is a real SDK failure.
                    listener.onError(wAdConfig, adUnitId, true, code, message);
                }

                if (isPangeSupportRetryAttempt()) {
                    if (VSPUtils.getInstance().isForeground) {//程序在前台，那么就进行重试
                        // With a count of 3, failures at attempts 0, 1 and 2 each schedule a
                        // retry; the failure at attempt 3 stops retrying.
                        if (mRetryAttempt < getRetryAttemptCount()) {
                            long duration;
                            // Type 0 waits the configured interval every time; any other type
                            // grows the delay by powers of the interval in seconds.
                            if (getRetryAttemptType() == 0) {//固定加载重试
                                duration = getRetryAttemptInterval();
                            } else {
                                //指数加载重试：间隔秒数的 (重试次数+1) 次方
                                double retryAttemptTime = getRetryAttemptInterval() / 1000.0;
                                // An interval of 2000 ms gives 2 to the power 1, 2 and 3, that is
                                // 2 s, 4 s and 8 s, for attempts 0, 1 and 2. The long cast
                                // truncates, so 1500 ms gives 1.5 for the first retry, which
                                // becomes 1 s.
                                duration = TimeUnit.SECONDS.toMillis((long) Math.pow(retryAttemptTime, mRetryAttempt + 1));
                            }

                            // Removes any earlier queued task before it is replaced, so the
                            // handler never holds two retry tasks.
                            clearRetryTask();
                            mRetryTask = new Runnable() {

                                @Override
                                public void run() {
                                    mIsLoadFromRetryAttempt = true;
                                    // The flag is set before the count is raised so that
                                    // loadReward keeps the new count instead of resetting it.
                                    mRetryAttempt++;

                                    if (AptLog.debug) {
                                        String msg = "pangle RewardedAd adUnitId: " + adUnitId + " 正在重试第" + (mRetryAttempt) + "次，较上次失败回调延迟时间为：" + ((duration) / 1000.0) + "s";
                                    }

                                    // Reuses the original unit id and listener, so retries report
                                    // to the same caller as the first request.
                                    loadReward(adUnitId, listener);
                                }
                            };
                            mHandler.postDelayed(mRetryTask, duration);

                        } else {
                            if (AptLog.debug) {
                                String msg = "pangle RewardedAd adUnitId: " + adUnitId + " 已经重试了" + getRetryAttemptCount() + "次，不再重试";
                            }
                        }
                    } else {//否则，停止重试
                        // When the app is in the background, no retry is queued and any pending
                        // one is dropped; the next outside loadReward starts over.
                        clearRetryTask();
                    }
                }
            }

            @Override
            public void onAdLoaded(PAGRewardedAd pagRewardedAd) {
                isLoading = false;
                mPAGRewardedAd = pagRewardedAd;
                isReady = true;

                mOnAdLoadedTime = System.currentTimeMillis();

                try {
                    if (mPAGRewardedAd != null) {
                        // The price comes from the SDK's media extra info. Only Double or Integer
                        // values update ecpm; any other type, or an exception, leaves the previous
                        // ecpm in place.
                        Object ecpmObject = mPAGRewardedAd.getMediaExtraInfo().get("price");
                        if (ecpmObject instanceof Double) {
                            ecpm = (double) ecpmObject;
                        } else if (ecpmObject instanceof Integer) {
                            ecpm = (int) ecpmObject;
                        }
                    }
                } catch (Exception e) {
                    //报错
                }

                ChannelAdConfig wAdConfig = createWAdConfig();
                wAdConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                try {
                    wAdConfig.loadInfo = ChannelAdConfig.LoadInfo.build(mRetryAttempt);
                } catch (Exception e) {
                    //加载耗时相关信息获取失败报错
                }

                // Success resets the count after it has been recorded in loadInfo, so the listener
                // still sees how many retries this load took.
                mRetryAttempt = 0;
                if (listener != null) {
                    listener.onAdLoaded(wAdConfig);
                }
            }
        });
    }

    @Override
    public void showReward(Activity activity, String adUnitId, ChannelAdConfig wAdConfig, final IRewardedAdInteractionListener listener) {
        // An invalid activity also cancels a pending retry, then reports
        // AD_SHOW_REWARD_ACTIVITY_NUll without touching the loaded ad.
        if (!ChannelAdUtils.isActivityValid(activity)) {
            if (isPangeSupportRetryAttempt()) {
                clearRetryTask();
            }

            if (listener != null) {
                ChannelAdConfig adConfig = createWAdConfig();
                PangleErrorType errorType = PangleErrorType.AD_SHOW_REWARD_ACTIVITY_NUll;
                listener.onAdShowFailed(adConfig, errorType.getCode(), errorType.getMessage());
            }
            return;
        }

        if (isReady()) {
            // The callback gets its config now, so every event from this showing carries the same
            // request id and network name.
            PAGRewardedAdInteractionCallbackImpl mListener = new PAGRewardedAdInteractionCallbackImpl(this, listener, createWAdConfig());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is checked again on the UI thread because resetAfterClose can clear
                    // mPAGRewardedAd between the isReady check and this run.
                    if (mPAGRewardedAd != null) {
                        mPAGRewardedAd.setAdInteractionCallback(mListener);
                        mPAGRewardedAd.show(activity);
                    } else {
                        if (listener != null) {
                            ChannelAdConfig adConfig = createWAdConfig();
                            PangleErrorType errorType = PangleErrorType.AD_REWARD_IS_NOT_READY;
                            listener.onAdShowFailed(adConfig, errorType.getCode(), errorType.getMessage());
                        }
                    }
                }
            });
        } else {
            // Showing before an ad is ready cancels any scheduled retry and reports
            // AD_REWARD_IS_NOT_READY.
            if (isPangeSupportRetryAttempt()) {
                clearRetryTask();
            }

            if (listener != null) {
                ChannelAdConfig adConfig = createWAdConfig();
                PangleErrorType errorType = PangleErrorType.AD_REWARD_IS_NOT_READY;
                listener.onAdShowFailed(adConfig, errorType.getCode(), errorType.getMessage());
            }
        }
    }

    @Override
    public void win(Double price) {
        try {
            // Win and loss notices go to the currently held ad only, and are skipped when none is
            // loaded; SDK exceptions are swallowed.
            if (mPAGRewardedAd != null) {
                mPAGRewardedAd.win(price);
            }
        } catch (Exception e) {
            //pangle 竞价，调用方法报错
        }
    }

    @Override
    public void loss(Double price, String lossChannelID, String callerChannelID) {
        try {
            if (mPAGRewardedAd != null) {
                mPAGRewardedAd.loss(price, lossChannelID, callerChannelID);
            }
        } catch (Exception e) {
            //pangle 竞价，调用方法报错
        }
    }

    @Override
    public boolean isReady() {
        // Both the loaded object and the base isReady flag must hold; hasChannelAd below checks
        // only the object.
        return mPAGRewardedAd != null && isReady;
    }

    @Override
    public boolean hasChannelAd() {
        return mPAGRewardedAd != null;
    }

    @Override
    public void resetAfterClose() {
        // The base reset runs first, then the SDK ad is dropped, so isReady and hasChannelAd
        // become false afterwards.
        super.resetAfterClose();
        // clear AD
        mPAGRewardedAd = null;
    }

    @Override
    public ChannelAdConfig createWAdConfig() {
        ChannelAdConfig wAdConfig = super.createWAdConfig();

        // pangle write adcreate_review_id
        if (mPAGRewardedAd != null) {
            try {
                wAdConfig.networkName = "pangle";
                // The SDK's request_id is copied into both creative ids only when it is non-empty;
                // networkName is set whenever an ad is held, even if that lookup throws.
                String requestId = (String) mPAGRewardedAd.getMediaExtraInfo().get("request_id");
                if (DirectAdStringUtils.isNotEmpty(requestId)) {
                    wAdConfig.adCreateId = requestId;
                    wAdConfig.adCreateReviewId = requestId;
                }
            } catch (Exception e) {
            }
        }

        return wAdConfig;
    }

    /**
     * 查询是否有效（广告数据没过期）
     *
     * @param resetOnExpire 过期了是否重置原来关联的广告数据
     * @return true即可以直接播放，无需再重新拉数据了
     */
    @Override
    public boolean isValid(boolean resetOnExpire) {
        boolean result = isReady();
        if (result) {
            // 60 * 60 * 1000 is one hour in milliseconds; an older ad counts as invalid, and it is
            // cleared only when resetOnExpire is true.
            if (mOnAdLoadedTime > 0 && System.currentTimeMillis() - mOnAdLoadedTime > 60 * 60 * 1000) {
                if (resetOnExpire) {
                    resetAfterClose();
                }
                return false;
            }
        }
        return result;
    }

    /**
     * 清除重试任务
     */
    @Override
    public void clearRetryTask() {
        try {
            if (mRetryTask != null) {
                // Removing the callback cancels the delay only if the task has not started yet;
                // the field is nulled so that a later clear does nothing.
                mHandler.removeCallbacks(mRetryTask);
                mRetryTask = null;
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * 是否支持pangle重试机制
     */
    public boolean isPangeSupportRetryAttempt() {
        // A configured count of zero or less turns off every retry path in this adapter.
        return getRetryAttemptCount() > 0;
    }
    /**
     * 重试尝试类型（0：固定间隔重试，其他：指数间隔重试）
     */
    @Override
    public int getRetryAttemptType() {
        return PangleConfigHelper.getInstance().getPangleRewardRetryAttemptType();
    }

    /**
     * 重试次数
     */
    @Override
    public int getRetryAttemptCount() {
        return PangleConfigHelper.getInstance().getPangleRewardRetryAttemptCount();
    }

    /**
     * 固定类型的间隔时间，以及指数类型重试的间隔基数（毫秒）
     */
    @Override
    public long getRetryAttemptInterval() {
        return PangleConfigHelper.getInstance().getPangleRewardRetryAttemptInterval();
    }

    /**
     * 关闭广告时，是否需要自动重新加载广告
     *
     * @return true：重新加载广告，false：不重新加载广告
     */
    @Override
    public boolean isAdCloseAutoLoad() {
        // Returning true makes the dismiss callback reload at once, using the stored unit id and
        // listener.
        return true;
    }

    /**
     * Bridges the SDK's events for one showing to the channel listener, keeping whether a reward
     * was earned so that dismissal can report it.
     */
    public static class PAGRewardedAdInteractionCallbackImpl extends PAGRewardedAdInteractionCallback {
        private final IRewardedAdInteractionListener mListener;
        private final ChannelAdConfig mWAdConfig;
        private final PangleRewardedAdapter mAdapter;
        /**
         * true：用户完成了激励操作
         */
        private boolean isEarned = false;
        public PAGRewardedAdInteractionCallbackImpl(PangleRewardedAdapter adapter, IRewardedAdInteractionListener listener, ChannelAdConfig wAdConfig) {
            this.mListener = listener;
            this.mWAdConfig = wAdConfig;
            this.mAdapter = adapter;
        }

        /**
         * 广告展示回调
         */
        @Override
        public void onAdShowed() {
            if (mListener != null) {
                mListener.onAdShowed(mWAdConfig);
            }
        }

        /**
         * 广告点击回调
         */
        @Override
        public void onAdClicked() {
            if (mListener != null) {
                mListener.onAdClicked(mWAdConfig);
            }
        }

        /**
         * 广告关闭回调
         */
        @Override
        public void onAdDismissed() {
            if (mListener != null) {
                // isEarned is true only if onUserEarnedReward ran before the close and no failure
                // came after it.
                mListener.onAdDismissed(mWAdConfig, isEarned);
            }

            if (mAdapter != null) {
                // The ad is cleared before reloading, because loadReward would otherwise find it
                // still valid and report it as loaded instead of requesting a new one.
                mAdapter.resetAfterClose();

                if (mAdapter.isAdCloseAutoLoad()) {
                    //以下代码表示关闭时立刻加载
                    try {
                        // 统计广告加载行为
                        ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.PANGLE, AdFormatType.rewardAd, mAdapter.adUnitId);
                    } catch (Exception e) {

                    }
                    // This counts as an outside call, so the retry count starts from zero for the
                    // new load.
                    mAdapter.loadReward(mAdapter.adUnitId, mAdapter.mAdLoadLister);
                }
            }
        }

        /**
         * 广告奖励回调
         */
        @Override
        public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
            if (pagRewardItem != null) {
                //奖励的数量
                pagRewardItem.getRewardAmount();
                //奖励的类型
                pagRewardItem.getRewardName();
            }
            // The flag is set whether or not the SDK supplied a reward item.
            isEarned = true;

            if (mListener != null) {
                mListener.onUserEarnedReward(mWAdConfig);
            }
        }

        @Override
        public void onUserEarnedRewardFail(@NonNull PAGErrorModel pagErrorModel) {
            // A failure clears any earlier success flag, so dismissal reports that no reward was
            // earned.
            isEarned = false;

            PangleErrorType errorType = PangleErrorType.AD_REWARD_EARNED_FAIL;
            int errorCode = errorType.getCode();
            String errorMessage = errorType.getMessage();
            try {
                // The SDK's code and message replace the AD_REWARD_EARNED_FAIL defaults; if
                // reading them throws, the defaults are reported.
                errorCode = pagErrorModel.getErrorCode();
                errorMessage = pagErrorModel.getErrorMessage();

                pagErrorModel.getErrorCode();
                pagErrorModel.getErrorMessage();
            } catch (Exception e) {

            }

            if (mListener != null) {
                mListener.onUserEarnedRewardFail(errorCode, errorMessage);
            }
        }

        /**
         * 广告播放失败回调
         */
        @Override
        public void onAdShowFailed(@NonNull PAGErrorModel pagErrorModel) {
            PangleErrorType errorType = PangleErrorType.AD_REWARD_SHOW_FAIL;
            int errorCode = errorType.getCode();
            String errorMessage = errorType.getMessage();
            try {
                // The defaults are AD_REWARD_SHOW_FAIL and are kept only if the SDK error model's
                // getters throw.
                errorCode = pagErrorModel.getErrorCode();
                errorMessage = pagErrorModel.getErrorMessage();
            } catch (Exception e) {

            }

            if (mListener != null) {
                mListener.onAdShowFailed(mWAdConfig, errorCode, errorMessage);
            }
        }
    }
}

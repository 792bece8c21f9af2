/*
 * Base for one channel's interstitial or rewarded ad slot. It gates load and show requests, tracks
 * load state, and retries failed loads on the main-looper handler. loadInters and loadReward
 * either keep or reset the retry counter, skip the request if an ad is already valid or a load is
 * running, store the unit id and listener, then hand off to the subclass's _loadAd. The subclass
 * reports back through onAdLoaded or onError, which this class implements itself; they update the
 * shared flags and forward to the stored listener. onError may post a delayed retryTask that
 * repeats the same kind of load. showInters and showReward check the activity and the ad before
 * delegating to _showInter or _showReward.
 */
package com.calvadex.ad.channels.base;

import android.app.Activity;

import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.VSPUtils;
import com.calvadex.ad.channels.ChannelAdUtils;

import java.util.concurrent.TimeUnit;

/**
 * 默认的广告类型适配器
 * 1.加载插屏/奖励广告
 * 2.展示插屏/奖励广告
 */
public abstract class DefaultAdTypeAdapter extends DefaultChannelAdapter implements IAdDispatchStrategy, IAdLoadListener {

    protected final Object mLock = new Object();
    /**
     * 广告配置
     */
    public ChannelAdConfig adConfig;
    /**
     * 广告单元ID
     */
    public volatile String adUnitId = "";
    /**
     * 广告加载成功时间
     */
    public volatile long mOnAdLoadedTime;
    /**
     * Set true just before _loadAd and cleared by onAdLoaded or onError. While it is true, new
     * load calls are refused with an "is loading" error.
     */
    public volatile boolean isLoading;
    /**
     * 广告加载成功
     */
    protected volatile boolean isReady;
    /**
     * 广告ecpm，默认-1
     */
    protected volatile double ecpm = -1;
    /**
     * 广告内部回调监听
     */
    public volatile IAdLoadListener mAdLoadLister;
    /**
     * 标记当前是否是重试广告加载
     */
    private volatile boolean isLoadFromRetryAttempt;
    /**
     * 广告请求重试次数
     */
    private volatile int retryAttempt = 0;

    /**
     * 重试任务
     */
    private Runnable retryTask;

    /**
     * 标记当前加载是否为奖励广告加载
     */
    private volatile boolean isRewardLoad;

    /**
     * The config goes to DefaultChannelAdapter, which keeps it in mAdConfig.
     */
    public DefaultAdTypeAdapter(ChannelAdConfig adConfig) {
        super(adConfig);
    }

    /**
     * 广告类型
     */
    public abstract AdFormatType getFormatType();

    /**
     * 广告平台类型
     */
    public abstract AdChannelType getAdChannelType();

    /**
     * 当前广告平台广告是否存在
     *
     * @return true-存在，false-不存在或者非法
     */
    public abstract boolean hasChannelAd();

    /**
     * Both the flag set by onAdLoaded and the subclass's hasChannelAd must hold. If the channel's
     * ad object is gone, this returns false even while the flag is still set.
     */
    public boolean isReady() {
        boolean hasAd = hasChannelAd();
        return isReady && hasAd;
    }

    /**
     * Returns -1 unless a subclass sets ecpm; resetAfterClose puts it back to -1.
     */
    public double getEcpm() {
        return ecpm;
    }

    /**
     * 是否支持广告失败重试
     * 当getRetryAttemptCount返回大于0的结果，默认支持广告重试功能
     */
    public boolean isSupportRetryAttempt() {
        // All retry bookkeeping in the load, show and error paths is skipped unless a subclass
        // returns a positive count.
        return getRetryAttemptCount() > 0;
    }

    /**
     * 重试次数
     * 默认为0，不重试
     */
    public int getRetryAttemptCount() {
        // With 0, onError never schedules a retry.
        return 0;
    }

    /**
     * 重试方式
     * 0-默认的固定时间重试，其他-重试间隔时间逐渐递增
     */
    public int getRetryAttemptType() {
        // Type 0 waits a fixed getRetryAttemptInterval before each retry. Any other value makes
        // the delay grow as a power, computed in onError.
        return 0;
    }

    /**
     * 获取重试间隔时间,单位毫秒
     */
    public long getRetryAttemptInterval() {
        // Milliseconds. With 0 and fixed mode, a retry is posted to run on the next handler turn.
        return 0;
    }

    /**
     * 当前广告是否有效可用
     */
    public boolean isValid(boolean isLoadCheck) {
        // isLoadCheck is ignored here. checkAdValidBeforeLoad passes true, so an override can
        // treat the pre-load check differently.
        return isReady();
    }

    public boolean checkAdValidBeforeLoad() {
        // A true result makes the load methods return through loadCallbackAdValid, without
        // reaching _loadAd or calling the listener.
        return isValid(true);
    }

    public boolean checkLoadingBeforeLoad() {
        // A true result makes the load methods report an error instead of starting a second
        // request.
        return isLoading;
    }

    /**
     * 在加载前，检查是否在播放中
     */
    public boolean checkShowingBeforeLoad() {
        // False here, so an ad that is showing never blocks a load unless a subclass overrides
        // this.
        return false;
    }

    public boolean checkAdValidBeforeShow() {
        // A false result makes the show methods report an invalid-ad error.
        return isReady();
    }

    public boolean checkActivityValidBeforeShow(Activity activity) {
        // A false result makes the show methods report AD_CHANNEL_ACTIVITY_INVALID.
        return ChannelAdUtils.isActivityValid(activity);
    }

    /**
     * 是否可以自动加载广告
     * 广告关闭后，部分广告类型需要自动加载广告用于下次展示
     */
    @Override
    public boolean isAdCloseAutoLoad() {
        // False here, so OnAdClose in the interstitial and rewarded subclasses does not reload
        // unless this is overridden.
        return false;
    }

    /**
     * bid失败时是否进行销毁重新load广告，默认为false,不销毁
     */
    public boolean isDestroyAndLoadWhenBidFail() {
        return false;
    }

    /**
     * 广告加载失败时，是否进行重试，默认为false-不重试
     */
    @Override
    public boolean onAdLoadFailCanTry() {
        return false;
    }

    /**
     * {@link DefaultAdTypeAdapter#checkAdValidBeforeLoad()}校验可用时回调
     */
    public void loadCallbackAdValid() {

    }

    /**
     * 创建用于上报的广告对象
     */
    public ChannelAdConfig createWAdConfig() {
        // Builds a fresh config for listener callbacks. Revenue is filled only while an ad is
        // ready, as ecpm / 1000: an ecpm of 2.5 gives an adRevenue of 0.0025.
        final ChannelAdConfig wAdShowTime = new ChannelAdConfig();
        wAdShowTime.adUnitId = adUnitId;
        if (isReady()) {
            wAdShowTime.adRevenue = getEcpm() / 1000;
        }
        wAdShowTime.adFormatType = getFormatType();
        wAdShowTime.adChannelType = getAdChannelType();
        return wAdShowTime;
    }

    /**
     * 加载插屏广告
     */
    public void loadInters(String adUnitId, final IAdLoadListener adLoadLister) {
        // A call from retryTask arrives with isLoadFromRetryAttempt true, so the counter keeps its
        // value. Any other call starts again from 0. The flag is cleared either way, so the next
        // outside call resets the count.
        if (isSupportRetryAttempt()) {
            if (!isLoadFromRetryAttempt) {
                retryAttempt = 0;
            }
            isLoadFromRetryAttempt = false;
        }
        // A still-valid ad ends the request here; only the loadCallbackAdValid hook runs.
        if (checkAdValidBeforeLoad()) {
            loadCallbackAdValid();
            return;
        }

        // The error goes straight to the caller's listener rather than through this.onError. That
        // leaves isLoading, the readiness flags and any retry untouched.
        if (checkLoadingBeforeLoad() || checkShowingBeforeLoad()) {
            if (adLoadLister != null) {
                ChannelAdConfig config = createWAdConfig();
                ChannelErrorType errorType = ChannelErrorType.AD_LOAD_INTERS_AD_IS_LOADING;
                adLoadLister.onError(config, adUnitId, false, errorType.code, ChannelErrorType.getErrorMsg(getAdChannelType(), errorType));
            }
            return;
        }
        // Cancelling a pending retry here keeps it from firing during this load, where it would
        // only be refused with an "is loading" error.
        if (isSupportRetryAttempt()) {
            clearRetryTask();
        }

        // These fields are set before _loadAd because onError and retryTask read them.
        // isRewardLoad picks loadReward or loadInters for the retry, and mAdLoadLister receives
        // forwarded results.
        isLoading = true;
        isRewardLoad = false;
        this.adUnitId = adUnitId;
        this.mAdLoadLister = adLoadLister;
        //请求广告
        _loadAd(adUnitId, adLoadLister);
    }

    /**
     * 展示插屏广告
     */
    public void showInters(final Activity activity, String scene, final ChannelAdConfig wAdDispatchConfig, final IIntersAdInteractionListener intersInteractionListener) {
        // The activity is checked before the ad. On either failure a pending retry is cancelled;
        // with a null listener the failure produces no callback.
        if (!checkActivityValidBeforeShow(activity)) {
            if (isSupportRetryAttempt()) {
                clearRetryTask();
            }
            if (intersInteractionListener != null) {
                ChannelAdConfig config = createWAdConfig();
                ChannelErrorType errorType = ChannelErrorType.AD_CHANNEL_ACTIVITY_INVALID;
                intersInteractionListener.onAdShowFailed(config, errorType.code, ChannelErrorType.getErrorMsg(getAdChannelType(), errorType));
                return;
            }
            return;
        }
        // AD_SHOW_INTERS_AD_INVALID is reported when no usable ad is loaded.
        if (!checkAdValidBeforeShow()) {
            if (isSupportRetryAttempt()) {
                clearRetryTask();
            }
            if (intersInteractionListener != null) {
                ChannelAdConfig config = createWAdConfig();
                ChannelErrorType errorType = ChannelErrorType.AD_SHOW_INTERS_AD_INVALID;
                intersInteractionListener.onAdShowFailed(config, errorType.code, ChannelErrorType.getErrorMsg(getAdChannelType(), errorType));
                return;
            }
            return;
        }
        // Reached only with a valid activity and a ready ad.
        _showInter(activity, scene, wAdDispatchConfig, intersInteractionListener);
    }

    /**
     * 处理插屏广告展示
     */
    public abstract void _showInter(final Activity activity, String scene, final ChannelAdConfig wAdDispatchConfig, final IIntersAdInteractionListener wAdInteractionListener);

    /**
     * 加载奖励广告
     */
    public void loadReward(String adUnitId, final IAdLoadListener adLoadLister) {
        // Same steps as loadInters, except for the rewarded "is loading" error code and
        // isRewardLoad being set true.
        if (isSupportRetryAttempt()) {
            if (!isLoadFromRetryAttempt) {
                retryAttempt = 0;
            }
            isLoadFromRetryAttempt = false;
        }
        if (checkAdValidBeforeLoad()) {
            loadCallbackAdValid();
            return;
        }

        if (checkLoadingBeforeLoad() || checkShowingBeforeLoad()) {
            if (adLoadLister != null) {
                ChannelAdConfig config = createWAdConfig();
                ChannelErrorType errorType = ChannelErrorType.AD_LOAD_REWARD_AD_IS_LOADING;
                adLoadLister.onError(config, adUnitId, false, errorType.code, ChannelErrorType.getErrorMsg(getAdChannelType(), errorType));
            }
            return;
        }

        if (isSupportRetryAttempt()) {
            clearRetryTask();
        }

        isLoading = true;
        isRewardLoad = true;
        this.adUnitId = adUnitId;
        this.mAdLoadLister = adLoadLister;
        //请求广告
        _loadAd(adUnitId, adLoadLister);

    }

    /**
     * 展示奖励广告
     */
    public void showReward(final Activity activity, String scene, final ChannelAdConfig wAdDispatchConfig, final IRewardedAdInteractionListener rewardedInteractionListener) {
        // Same checks as showInters, reporting AD_SHOW_REWARD_AD_INVALID when the ad is not
        // usable.
        if (!checkActivityValidBeforeShow(activity)) {
            if (isSupportRetryAttempt()) {
                clearRetryTask();
            }
            if (rewardedInteractionListener != null) {
                ChannelAdConfig config = createWAdConfig();
                ChannelErrorType errorType = ChannelErrorType.AD_CHANNEL_ACTIVITY_INVALID;
                rewardedInteractionListener.onAdShowFailed(config, errorType.code, ChannelErrorType.getErrorMsg(getAdChannelType(), errorType));
                return;
            }
            return;
        }
        if (!checkAdValidBeforeShow()) {
            if (isSupportRetryAttempt()) {
                clearRetryTask();
            }
            if (rewardedInteractionListener != null) {
                ChannelAdConfig config = createWAdConfig();
                ChannelErrorType errorType = ChannelErrorType.AD_SHOW_REWARD_AD_INVALID;
                rewardedInteractionListener.onAdShowFailed(config, errorType.code, ChannelErrorType.getErrorMsg(getAdChannelType(), errorType));
                return;
            }
            return;
        }
        _showReward(activity, scene, wAdDispatchConfig, rewardedInteractionListener);
    }

    /**
     * 处理奖励广告展示
     */
    public abstract void _showReward(final Activity activity, String scene, final ChannelAdConfig wAdDispatchConfig, final IRewardedAdInteractionListener wAdInteractionListener);

    /**
     * 加载广告
     */
    public abstract void _loadAd(String adUnitId, final IAdLoadListener localRewardedAdLoadLister);

    /**
     * 插屏/奖励广告关闭后重置广告状态
     */
    public void resetAfterClose() {
        // Returns to the not-loaded state so isReady and createWAdConfig stop reporting the ad
        // that was shown. isLoading and the retry counter are not changed.
        this.ecpm = -1;
        this.isReady = false;
        this.mOnAdLoadedTime = -1;
    }

    public void OnAdClose() {
    }

    /**
     * Order matters: local state is reset, load info is attached, the stored listener is told, and
     * only then is a retry considered.
     */
    @Override
    public void onError(ChannelAdConfig adConfig, String adUnitId, boolean isCanTry, int code, String msg) {

        //本地状态重置
        this.isLoading = false;
        this.isReady = false;
        this.mOnAdLoadedTime = -1;

        //传递加载信息
        try {
            if (adConfig != null) {
                // loadInfo records the current retry count. An exception while building it is
                // swallowed so the listener is still called.
                adConfig.loadInfo = ChannelAdConfig.LoadInfo.build(retryAttempt);
            }
        } catch (Exception e) {
            //ignore
        }
        if (mAdLoadLister != null) {
            mAdLoadLister.onError(adConfig, adUnitId, isCanTry, code, msg);
        }

        //内部加载器实现类，实现错误重试功能
        if (isCanTry && isSupportRetryAttempt()) {
            // Retries happen only in the foreground. In the background any pending retry is
            // dropped and no new one is posted, ending the chain until an outside load.
            if (!VSPUtils.getInstance().isForeground) {
                clearRetryTask();
                if (AptLog.debug) {
                }
                return;
            }
            // retryAttempt counts retries already started. With a count of 3, failures at attempts
            // 0, 1 and 2 schedule a retry; the failure at attempt 3 stops.
            if (retryAttempt < getRetryAttemptCount()) {
                long delayMillis;
                if (getRetryAttemptType() == 0) {
                    delayMillis = getRetryAttemptInterval();
                } else {
                    // Example: an interval of 2000 gives a base of 2.0, so retries wait 2 s, 4 s
                    // and 8 s. The power is truncated to whole seconds, so 1500 gives 1 s, 2 s and
                    // 3 s. Any base below 1 gives 0.
                    delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(getRetryAttemptInterval() / 1000.0, retryAttempt + 1));
                }

                // Cancel previous task just for code safe
                clearRetryTask();
                // Retries the same format using the failing unit id from this onError call and the
                // stored listener.
                retryTask = new Runnable() {
                    @Override
                    public void run() {
                        // Set before the load call so the load keeps the incremented counter
                        // instead of resetting it.
                        DefaultAdTypeAdapter.this.isLoadFromRetryAttempt = true;
                        DefaultAdTypeAdapter.this.retryAttempt++;

                        if (AptLog.debug) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(getAdChannelType()).append("_");
                            sb.append(getFormatType()).append("，");
                            sb.append("adUnitId: ").append(adUnitId).append(" ");
                            sb.append("正在重试第").append(retryAttempt).append("次，");
                            sb.append("较上次失败回调延迟时间为：").append(delayMillis / 1000.0).append("s");
                        }

                        if (DefaultAdTypeAdapter.this.isRewardLoad) {
                            DefaultAdTypeAdapter.this.loadReward(adUnitId, DefaultAdTypeAdapter.this.mAdLoadLister);
                        } else {
                            DefaultAdTypeAdapter.this.loadInters(adUnitId, DefaultAdTypeAdapter.this.mAdLoadLister);
                        }
                    }
                };
                // Runs on the main looper after the delay; clearRetryTask removes it.
                mHandler.postDelayed(retryTask, delayMillis);
            } else {
                if (AptLog.debug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getAdChannelType()).append("_");
                    sb.append(getFormatType()).append("，");
                    sb.append("adUnitId: ").append(adUnitId).append(" ");
                    sb.append("已经重试了").append(getRetryAttemptCount()).append("次，不再重试");
                }
            }
        }
    }

    /**
     * Load info is captured before the counter resets, so the listener sees how many retries this
     * success took.
     */
    @Override
    public void onAdLoaded(ChannelAdConfig adConfig) {
        //传递加载信息
        try {
            if (adConfig != null) {
                adConfig.loadInfo = ChannelAdConfig.LoadInfo.build(retryAttempt);
            }
        } catch (Exception e) {
            //ignore
        }
        //重置重试广告标志位
        this.retryAttempt = 0;

        this.isLoading = false;
        this.isReady = true;
        // Wall-clock milliseconds; set to -1 after an error or a close.
        this.mOnAdLoadedTime = System.currentTimeMillis();

        if (mAdLoadLister != null) {
            mAdLoadLister.onAdLoaded(adConfig);
        }
    }

    /**
     * Does nothing when no task is pending. Any Throwable from removal is swallowed.
     */
    public void clearRetryTask() {
        try {
            if (retryTask != null) {
                mHandler.removeCallbacks(retryTask);
                retryTask = null;
            }
        } catch (Throwable th) {

        }
    }

}

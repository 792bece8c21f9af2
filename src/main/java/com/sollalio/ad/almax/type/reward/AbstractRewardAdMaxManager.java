/*
 * Drives one AppLovin MAX rewarded ad unit through load, retry, show and close, and reports each
 * stage to the data-tracking services. load decides whether a configured algorithm gates the
 * request, realLoad resets per-load state, applies price corridors and calls loadAd, and the
 * MaxRewardedAdListener callbacks implemented on this same object record the result. After a
 * failure, a retry Runnable is posted on a main-looper Handler with a delay taken from the reward
 * config, the ab-each hooks or an exponential backoff. A separate 65-second task reports a timeout
 * if no load callback arrives first. Subclasses supply the ad unit id, tag, order and per-slot
 * load hooks, and RewardAdTrackImpl exposes the shared fields to AdMaxReportUtils.
 */
package com.sollalio.ad.almax.type.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.sollalio.ad.almax.abeach.monitor.ConfigMonitor;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.AESdkConfig;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.AESdkRewardConfig;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorSet;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorUpdate;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AEReload;
import com.sollalio.ad.almax.abeach.template.algorithm.ILoaderExecutor;
import com.sollalio.ad.almax.abeach.template.base.AESdkMaxManager;
import com.sollalio.ad.almax.abeach.template.base.IAESdkLifecycle;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.IBaseAdManager;
import com.sollalio.ad.almax.base.StrAdInitStatusListener;
import com.sollalio.ad.almax.business.MaxCompatibilityHelper;
import com.sollalio.ad.almax.business.extra.ExtraAdUnitAutoRetryLogicHelper;
import com.sollalio.ad.almax.business.extra.ExtraBusinessHelperByBase;
import com.sollalio.ad.almax.business.extra.ExtraSwitchAutoRetryAdUnitIdsHelper;
import com.sollalio.ad.almax.business.helper.FirstLoadedEcpmHelper;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.IBaseAdTrackWrapper;
import com.sollalio.ad.almax.type.common.ISetCorridorCallback;
import com.sollalio.ad.almax.type.common.ISetLocalTimeRangeCallback;
import com.sollalio.ad.almax.utils.AdMaxReportUtils;
import com.sollalio.ad.almax.utils.MibeFenManager;
import com.sollalio.common.utils.AdRewardSeriesIdManager;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.sollalio.datareport.core.api.PeDataSDKEvent;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The manager passes itself as the MAX revenue and review listener, so every SDK event for this
 * unit lands on the instance fields below. Load, retry and close-reload all return through load(),
 * so whatever gating load applies also covers automatic reloads.
 */
public abstract class AbstractRewardAdMaxManager implements MaxRewardedAdListener, IBaseAdManager, MaxAdRevenueListener, MaxAdReviewListener {

    /**
     * Recomputed from the config by getAdUnitId on every realLoad. Timeout messages, series-id
     * lookups and show-end reports read it.
     */
    public String mAdUnitId;
    /**
     * These listeners are replaced on each load or show call, so only the most recent caller
     * receives later callbacks.
     */
    private StrAdInitStatusListener mInitStatusListener;
    protected EpiRewardAdLoadListener mRewardAdLoadListener;
    private SteRewardAdShowListener mRewardAdShowListener;
    /**
     * Created lazily in realLoad and reused across loads. clearReloadRewardVideoAd sets it to null
     * to force a fresh getInstance, and isReady reports false while it is null.
     */
    private MaxRewardedAd mRewardedAd;
    private WAdConfig mAdConfig;
    public Activity mActivity;


    /**
     * Initialised while the object is being constructed, before any subclass field initialisers
     * run, so getTag must not depend on subclass instance state.
     */
    private final String TAG = getTag();

    /**
     * Set by onUserRewarded, passed to the close listener and close report in onAdHidden, then
     * reset to false for the next show.
     */
    private Boolean isRewarded = false;

    /**
     * Counts consecutive failures whose message contains "ms.applovin.com". Any other failure or a
     * successful load resets it to 0, and loadFail sends it as a string.
     */
    private int notMaxConnectNum = 0;

    /**
     * Bound to the main looper, so the timeout and retry Runnables run on the UI thread in the
     * order they were posted.
     */
    private final Handler rHandler = new Handler(Looper.getMainLooper());
    /**
     * At most one of each task is pending. Each is removed and nulled before it is replaced or
     * when a load ends.
     */
    private Runnable rCallBackTask = null;
    private Runnable rRetryTask = null;
    /**
     * Set by the retry task just before it reloads, so the new_load_reset action in realLoad keeps
     * the retry count. realLoad clears it after reading it, so it affects one load only.
     */
    protected volatile boolean isLoadByRetryAttempt;
    /**
     * True from the loadAd call until onAdLoaded, onAdLoadFailed or the 65-second timeout. A
     * realLoad made while it is true is rejected with error jsdk=20031.
     */
    public Boolean isLoading = false;
    /**
     * Zeroed when a load ends, so show reports can tell an in-flight load from an idle one.
     */
    long loadingTime = 0;
    long lastLoadTime = 0;
    protected volatile boolean isMaxAdShowed;
    long showingTime;
    /**
     * Holds the load start timestamp until onAdLoadedCallback turns it into an elapsed duration.
     * Example: a start at 1000 and a success at 4000 give 3000 ms, which the ready report then
     * uses.
     */
    long readyLoadTime = 0;
    long startLoadTime = 0;
    /**
     * The last MAX error message. A success clears it, and cache-state reports show it as
     * "failMsg:...".
     */
    String loadFailMsg = "";
    /**
     * The creative id from onCreativeIdGenerated, attached to display, click, close and revenue
     * reports.
     */
    private String adReviewID = "";
    /**
     * Static and shared by every subclass instance, so it holds the value from whichever manager
     * loaded most recently.
     */
    public static String sAdReviewCreativeId = "";
    /**
     * 已经展示过全屏广告了，在该app启动过程中
     */
    public static volatile boolean isSessionShowedRewardAd;
    protected volatile double medianEcpm = -1;
    protected int continueFailNum = 0;
    /**
     * Together with corridorFloor and corridorCeil, stays at -1 until a corridor is set.
     * setPriceCorridors writes positive values and clearFloorPriceCorridors writes 0 to the floor
     * fields.
     */
    protected volatile double reportFloorPrice = -1;
    protected volatile double corridorFloor = -1;
    protected volatile double corridorCeil = -1;
    /**
     * Incremented on each failure and zeroed on each success, so it counts consecutive failures.
     */
    protected volatile double reportContinueFailNum = 0;
    /**
     * A fresh UUID per realLoad, passed to the ad as a local extra parameter keyed by ad unit id.
     */
    protected volatile String loadId = "";
    /**
     * "client" for ordinary loads, "retry" when the retry task reloads and "backup" when a close
     * triggers a reload. Each load result resets it to "client".
     */
    protected volatile String loadType = "client";
    protected volatile boolean mIsAutoLoadFromAdHidden = false;
    public volatile boolean canSetCorridor = true;
    protected volatile double adjacentShowEcpmRatio = -1;
    protected String mLoadLoginNum;
    /**
     * Set only on the retry path that runs without the reward config. Both success and failure
     * clear it.
     */
    public volatile boolean loadFromRetryAttempt;//是否是onAdLoadFailed已经在重试中的标志


    /**
     * Also read by the SDK lifecycle, by the request report and by the variable-delay retry logic.
     * A success resets it to 0.
     */
    protected int retryAttempt = 0; //记录load失败的重试次数
    private AESdkMaxManager iaeSdkMaxManager;
    private AESdkRewardConfig aeSdkConfig;
    private AEReload aeReload;
    /**
     * Stays -1 until setAESdkConfigFromJson runs. It prefixes the ConfigMonitor tags ("gb", "hb",
     * "fa", "ea").
     */
    private int adRealOrder = -1;
    /**
     * Counts loads not started by the retry task. A value above 1 marks a load that is not the
     * first of the session for TYPE_RELOAD_REPLACE_NOT_SESSION_FIRST.
     */
    public volatile int aeActiveLoadCount = 0;

    /**
     * Created once by getCorridorCallback and reused for every later ab-each corridor call.
     */
    private ISetCorridorCallback corridorCallback;


    /**
     * A null config leaves every field unchanged. An order of 0 is treated as unset and replaced
     * by getDefaultRealOrder. The lifecycle is registered only when the manager asks for it.
     */
    public void setAESdkConfigFromJson(final AESdkRewardConfig aeSdkConfig) {
        if (aeSdkConfig != null) {
            iaeSdkMaxManager = aeSdkConfig.getIaeSdkMaxManager();
            aeReload = aeSdkConfig.reload();
            if (aeSdkConfig.getAdRealOrder() != 0) {
                adRealOrder = aeSdkConfig.getAdRealOrder();
            } else {
                adRealOrder = getDefaultRealOrder();
            }
            this.aeSdkConfig = aeSdkConfig;
            if (iaeSdkMaxManager != null && iaeSdkMaxManager.isRegisterSdkLifecycle()) {
                // The anonymous lifecycle reads isLoading, isReady, corridorFloor and retryAttempt
                // when it is queried, so the SDK manager sees live values rather than a snapshot.
                IAESdkLifecycle lifecycle = new IAESdkLifecycle() {
                    @Override
                    public boolean isAdLoading() {
                        return isLoading;
                    }

                    @Override
                    public boolean isAdReady() {
                        return AbstractRewardAdMaxManager.this.isReady();
                    }

                    @Override
                    public double getCorridorFloor() {
                        return AbstractRewardAdMaxManager.this.corridorFloor;
                    }

                    @Override
                    public int getRetryCount() {
                        return retryAttempt;
                    }
                };
                iaeSdkMaxManager.setAeSdkLifecycle(lifecycle);
            }

        }
    }

    public abstract String getAdUnitId(WAdConfig config);

    public abstract String getTag();

    /**
     * Used by realLoad only when the reward-config path is off. The callback forwards to
     * setPriceCorridors or clearFloorPriceCorridors on this instance.
     */
    public abstract void setPriceCorridorsByAbEach(final ISetCorridorCallback callback);

    /**
     * Called from realLoad on the non-config path, before the ready and loading checks, so it runs
     * even for a load that is then rejected.
     */
    public abstract void handleRetryAttemptByAbEach();

    /**
     * Consulted only when the supplied config reports an order of 0.
     */
    public abstract int getDefaultRealOrder();

    /**
     * 各个广告位需要各自实现加载成功的逻辑，
     */
    public abstract void onEachAdLoaded(@NonNull final MaxAd ad);

    /**
     * 各个广告位实现各自加载失败的逻辑，
     */
    public abstract void onEachAdLoadFailed(@NonNull final String adUnitId, @NonNull final MaxError error);

    /**
     * ab 拦截本次加载
     * @return 限制加载 true
     */
    public boolean isInterceptAdLoadByAbEach() {
        // Returning true makes realLoad exit before it stores the listeners or config, so the
        // caller gets no success or failure callback for that call.
        return false;
    }

    /**
     * ab 拦截重试
     * @return 限制重试 true
     */
    public boolean interceptRetryAttemptByAbEach() {
        // Checked only in onAdLoadFailed on the non-reward-config retry path. Returning true stops
        // scheduling of the next retry.
        return false;
    }

    /**
     * Scales the configured prices by the update rates, which default to 1.0 when no update is
     * given. Example: floor 2.0, ceiling 10.0, updateFloorRate 1.5, updateCeilingRate 1.0 give
     * setPriceCorridors(10.0, 3.0). A null corridorSet does nothing, even when an update is
     * present.
     */
    private void setPriceCorridorsByConfig(@Nullable AECorridorUpdate corridorUpdate, @Nullable AECorridorSet corridorSet) {
        if (corridorSet != null) {
            ConfigMonitor.monitorReward(adRealOrder + "gb");
            double floorPrice = corridorSet.floorPrice;
            double ceilingPrice = corridorSet.ceilingPrice;
            double floorRate = 1.0;
            double ceilRate = 1.0;
            if (corridorUpdate != null) {
                floorRate = corridorUpdate.updateFloorRate;
                ceilRate = corridorUpdate.updateCeilingRate;
                ConfigMonitor.monitorReward(adRealOrder + "hb");
            }
            floorPrice = floorPrice * floorRate;
            ceilingPrice = ceilingPrice * ceilRate;
            // setPriceCorridors applies each side only when it is positive, so floor 0 with
            // ceiling 5 sets the ceiling alone. The floor is cleared only when neither side is
            // positive and the floor is exactly 0; a negative floor with a non-positive ceiling
            // changes nothing.
            if (floorPrice > 0 || ceilingPrice > 0) {
                setPriceCorridors(ceilingPrice, floorPrice);
            } else if (floorPrice == 0) {
                clearFloorPriceCorridors();
            }
        }
    }

    /**
     * One tracker per manager, passed to every AdMaxReportUtils call. Its getters read this
     * manager's fields when they are called.
     */
    protected RewardAdTrackImpl rewardAdTrack = new RewardAdTrackImpl();

    /**
     * Entry point for callers, retries, close reloads and block reloads. With the reward config on
     * and the algorithm action "interrupt_load", realLoad is handed to beforeLoad as an executor,
     * and that manager decides whether and when it runs.
     */
    public void load(Activity activity, final WAdConfig config, EpiRewardAdLoadListener epiRewardAdLoadListener, StrAdInitStatusListener strAdInitStatusListener) {
        if (KatAdALMaxAdapter.isUseRewardConfig && iaeSdkMaxManager != null) {
            if (iaeSdkMaxManager.getAlgorithm() != null && "interrupt_load".equals(iaeSdkMaxManager.getAlgorithm().getAlAction())) {
                ILoaderExecutor executor = () -> realLoad(activity, config, epiRewardAdLoadListener, strAdInitStatusListener);
                iaeSdkMaxManager.beforeLoad(getAdUnitId(config), executor);
            } else {
                realLoad(activity, config, epiRewardAdLoadListener, strAdInitStatusListener);
            }
        } else {
            realLoad(activity, config, epiRewardAdLoadListener, strAdInitStatusListener);
        }
    }

    /**
     * The order matters: listeners are stored before the ready and loading checks so those checks
     * can report, and the ad instance must exist before corridors are set, because
     * setPriceCorridors returns early on a null instance.
     */
    private void realLoad(Activity activity, final WAdConfig config, EpiRewardAdLoadListener epiRewardAdLoadListener, StrAdInitStatusListener strAdInitStatusListener) {
        if (isInterceptAdLoadByAbEach()) {
            return;
        }
        mAdConfig = config;
        mActivity = activity;
        mAdUnitId = getAdUnitId(mAdConfig);
        mRewardAdLoadListener = epiRewardAdLoadListener;
        mInitStatusListener = strAdInitStatusListener;
        // The retry task sets this flag, so only loads that are not retries raise
        // aeActiveLoadCount. Both branches clear the flag, so it affects a single call.
        if (!isLoadFromRetryAttemptUseMeasureCount) {
            isLoadFromRetryAttemptUseMeasureCount = false;
            aeActiveLoadCount++;
        } else {
            isLoadFromRetryAttemptUseMeasureCount = false;
        }
        if (KatAdALMaxAdapter.isUseRewardConfig && iaeSdkMaxManager != null) {
            iaeSdkMaxManager.loadStart(mAdUnitId);
        }

        // 启用激励配置时按配置处理重试
        if (KatAdALMaxAdapter.isUseRewardConfig && aeReload != null) {
            // replaceReloadConfig receives whether its trigger holds: this is not the first active
            // load, or a reward ad has already been shown this session.
            if (aeReload.getReplaceReloadType() == AEReload.TYPE_RELOAD_REPLACE_NOT_SESSION_FIRST) {
                aeReload.replaceReloadConfig(aeActiveLoadCount > 1);
            } else if (aeReload.getReplaceReloadType() == AEReload.TYPE_RELOAD_REPLACE_INNER_SESSION_AFTER_SHOW) {
                aeReload.replaceReloadConfig(isSessionShowedRewardAd);
            }
            // With new_load_reset, a fresh load restarts the retry budget at 0, while a load
            // started by the retry task keeps counting toward the reload limit.
            if (StringUtils.equals("new_load_reset", aeReload.getReloadAction())) {
                if (!isLoadByRetryAttempt) {
                    retryAttempt = 0;
                }
            }
            isLoadByRetryAttempt = false; // 不走重试逻辑 仅本次生效
        } else {
            handleRetryAttemptByAbEach();
        }

        // A cached ad is reported as a success using the config passed in, not a fresh ad info,
        // and no new request is made.
        if (isReady()) {
            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onRewardLoadSuccess(config);
            }
            loadFail();
            return;
        }
        // Only one request may be in flight; a second call gets a failure callback and the running
        // load continues.
        if (isLoading) {
            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onRewardLoadFile(mAdUnitId, "jsdk=20031 max reward ad is loading, this call to load is invalid");
            }
            loadFail();
            return;
        }

        if (mRewardedAd == null) {
            mRewardedAd = MaxRewardedAd.getInstance(mAdUnitId);
        } else if (mAdConfig.reward.max.isRewardReset) {
            mRewardedAd = MaxRewardedAd.getInstance(mAdUnitId);
            mAdConfig.reward.max.isRewardReset = false;
        }
        // Listeners are reattached on every load because show also rewires them. The review
        // listener is set here only.
        mRewardedAd.setListener(getMaxAdListener());
        mRewardedAd.setRevenueListener(this);
        mRewardedAd.setAdReviewListener(this);
        // All four timestamps share the same start. loadingTime and readyLoadTime are later zeroed
        // or turned into durations, while lastLoadTime and startLoadTime keep the start.
        isLoading = true;
        loadingTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        readyLoadTime = System.currentTimeMillis();
        startLoadTime = System.currentTimeMillis();
        loadId = UUID.randomUUID().toString();
        // Reports the request with the current retryAttempt and registers the load start with the
        // series-id manager.
        rRequestActionTrack();
        // The timeout is armed before loadAd, so it also covers an exception thrown from the load
        // call.
        rStartCallBackListenerTask();
        // Cancels any pending retry, so a manual load does not race a scheduled one.
        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }
        // Cleared on each load. A time range is kept only if getTimeLocalRangeCallback sets it
        // again.
        mLocalTimeRange = null;
        // 启用激励配置时按配置设置价格区间
        if (KatAdALMaxAdapter.isUseRewardConfig && iaeSdkMaxManager != null) {
            setPriceCorridorsByConfig(iaeSdkMaxManager.rewardCorridorUpdate(), iaeSdkMaxManager.rewardCorridorSet());
        } else {
            setPriceCorridorsByAbEach(getCorridorCallback());
        }

        try {
            // The per-unit id list takes precedence: when that helper is enabled, the aeSdkConfig
            // disable flag is not consulted at all.
            if (ExtraSwitchAutoRetryAdUnitIdsHelper.isUseRewardExtraAutoRetryAdUnitIds()) {
                if (ExtraSwitchAutoRetryAdUnitIdsHelper.rewardContains(mAdUnitId)) {
                    mRewardedAd.setExtraParameter("disable_auto_retries", "true");
                }
            } else {
                if (useAESdkConfig() && aeSdkConfig.isDisableAutoRetry()) {
                    mRewardedAd.setExtraParameter("disable_auto_retries", "true");
                }
            }
            // Kept in its own try so that a failure to set the loadId does not skip loadAd.
            try {
                //根据广告id 来设置loadId
                mRewardedAd.setLocalExtraParameter("params_adx_need_adunit_id_" + mAdUnitId, loadId);
            } catch (Exception e) {
            }
            // If loadAd throws, the exception is swallowed and no MAX callback follows, so the
            // 65-second task is what clears isLoading.
            mRewardedAd.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * When the ad is ready, it shows through the MibeFenManager path if isOpenAppBar is on, or
     * directly otherwise, then sends ready and start reports. When it is not ready, it cancels the
     * timeout and any pending retry, reports the error to the listener and sends the
     * "load_default" reports. sceneIDStr keeps whatever value it last had.
     */
    public void show(Activity activity, WAdConfig config, SteRewardAdShowListener listener, StrAdInitStatusListener strAdInitStatusListener) {
        mAdConfig = config;
        mActivity = activity;
        mRewardAdShowListener = listener;
        mInitStatusListener = strAdInitStatusListener;
        if (isReady()) {
            mRewardedAd.setListener(getMaxAdListener());
            mRewardedAd.setRevenueListener(this);
            if (MibeFenManager.isOpenAppBar()) {
                showAHRewardAd();
            } else {
                mRewardedAd.showAd();
            }
            try {
                // Reports run after the show call, and any exception is dropped so reporting
                // cannot affect display.
                AdMaxReportUtils.reportAdShowActionReady(rewardAdTrack, activity, this.currentNetWork, readyLoadTime);
                reportAdShowReady("ready");
                reportAdShowStart();
            } catch (Exception e) {

            }
        } else {
            // Cancelling the timeout here means a load still in flight no longer has the 65-second
            // fallback to clear isLoading.
            rStopCallBackListenerTask();
            if (rRetryTask != null) {
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
            }
            if (listener != null) {
                listener.onRewardAdShowError(config, "max reward ad not ready!");
            }
            try {
                AdMaxReportUtils.reportAdShowActionDefault(rewardAdTrack, activity, this.currentNetWork, loadingTime, lastLoadTime, isLoading, loadFailMsg, "");
                reportAdShowReady("load_default");
                reportAdShowStart();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Holds "unknow" until showWithSceneID sets it, then persists. Later plain show calls and the
     * display, click, close and revenue reports reuse it.
     */
    public String sceneIDStr = "unknow";

    /**
     * Same flow as show, but it first stores the scene id so the reports from this show and its
     * later events carry it.
     */
    public void showWithSceneID(String sceneID, Activity activity, WAdConfig config, SteRewardAdShowListener listener, StrAdInitStatusListener strAdInitStatusListener) {
        mAdConfig = config;
        mActivity = activity;
        mRewardAdShowListener = listener;
        mInitStatusListener = strAdInitStatusListener;
        sceneIDStr = sceneID;
        if (isReady()) {
            mRewardedAd.setListener(getMaxAdListener());
            mRewardedAd.setRevenueListener(this);
            if (MibeFenManager.isOpenAppBar()) {
                showAHRewardAd();
            } else {
                mRewardedAd.showAd();
            }
            try {
                AdMaxReportUtils.reportAdShowActionReadyWithSceneID(rewardAdTrack, activity, this.currentNetWork, readyLoadTime, sceneIDStr);
                reportAdShowReady("ready");
                reportAdShowStart();
            } catch (Exception e) {

            }
        } else {
            rStopCallBackListenerTask();
            if (rRetryTask != null) {
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
            }
            if (listener != null) {
                listener.onRewardAdShowError(config, "max reward ad not ready!");
            }
            try {
                AdMaxReportUtils.reportAdShowActionDefault(rewardAdTrack, activity, this.currentNetWork, loadingTime, lastLoadTime, isLoading, loadFailMsg, sceneIDStr);
                reportAdShowReady("load_default");
                reportAdShowStart();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 是否使用配置管理类中的配置。
     */
    private boolean useAESdkConfig() {
        return aeSdkConfig != null;
    }

    /**
     * Replaces only the config object. The manager, reload rules and order set by
     * setAESdkConfigFromJson stay as they were.
     */
    public void setAESdkConfig(AESdkRewardConfig aeSdkConfig) {
        this.aeSdkConfig = aeSdkConfig;
    }

    /**
     * Set through getTimeLocalRangeCallback and reset to null at the start of each realLoad.
     */
    protected ExtraBusinessHelperByBase.LocalTimeRange mLocalTimeRange;

    /**
     * Cached so ab-each code receives the same instance on every load.
     */
    public ISetCorridorCallback getCorridorCallback() {
        if (corridorCallback == null) {
            corridorCallback = new ISetCorridorCallback() {
                @Override
                public void onSetCorridors(double ceil, double floor) {
                    setPriceCorridors(ceil, floor);
                }

                @Override
                public void onClearFloorCorridor() {
                    clearFloorPriceCorridors();
                }
            };
        }
        return corridorCallback;
    }

    /**
     * Returns a new lambda on each call. Every lambda writes the same field, so the last range set
     * wins.
     */
    public ISetLocalTimeRangeCallback getTimeLocalRangeCallback() {
        return localTimeRange -> mLocalTimeRange = localTimeRange;
    }

    /**
     * False until realLoad has created the ad instance.
     */
    public Boolean isReady() {
        if (mRewardedAd != null) {
            return mRewardedAd.isReady();
        }
        return false;
    }

    /**
     * Converts the per-impression revenue of the last ad info into eCPM. Example: adRevenue 0.0025
     * gives 2.5. It returns 0 before any ad callback has built rewardAdConfig.
     */
    public double getADeCPM() {
        if (rewardAdConfig == null) {
            return 0;
        }
        return rewardAdConfig.adRevenue * 1000;
    }

    /**
     * Rebuilt by rewardAdInfo on every load, display, click, close and revenue callback, so it
     * describes the most recent ad event.
     */
    WAdConfig rewardAdConfig;

    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
        adReviewID = creativeId;
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        // Revenue is per impression, so it is multiplied by 1000 to store an eCPM.
        FirstLoadedEcpmHelper.putFirstEcpm(ad.getRevenue() * 1000, WAdConfig.AdType.rewardAd);
        reportContinueFailNum = 0;
        if (KatAdALMaxAdapter.isUseRewardConfig && iaeSdkMaxManager != null) {
            iaeSdkMaxManager.onAdLoaded(ad);
        } else {
            onEachAdLoaded(ad);
        }
        continueFailNum = 0;
        isLoading = false;
        loadingTime = 0;
        retryAttempt = 0;
        loadFailMsg = "";
        // A success cancels any retry still pending from an earlier failure.
        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }
        notMaxConnectNum = 0;
        loadFromRetryAttempt = false;
        rStopCallBackListenerTask();
        sAdReviewCreativeId = MaxCompatibilityHelper.getAdReviewCreativeId(ad, adReviewID);
        // Also updates currentNetWork and rewardAdConfig, which the show reports read later.
        WAdConfig loadConfig = rewardAdInfo(ad);
        onAdLoadedCallback(loadConfig);
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(loadConfig);
        }
        // Closes the series entry that rRequestActionTrack opened at load start.
        AdRewardSeriesIdManager.getInstance().onLoadSuccess(mAdUnitId, getManagerType());

        mIsAutoLoadFromAdHidden = false;
        JSONObject reportJsonObject = new JSONObject();
        try {
            reportJsonObject.put("s_moudle_version", "13.5.1.1");
            reportJsonObject.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            reportJsonObject.put(PeDataSDKEvent.S_AD_Key_AdSource, ad.getNetworkName());
            reportJsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, ad.getAdUnitId());
            reportJsonObject.put(PeDataSDKEvent.S_AD_Key_CreateId, ad.getCreativeId());
            // Falls back to the plain creative id when the review creative id is empty.
            if (!TextUtils.isEmpty(ad.getAdReviewCreativeId())) {
                reportJsonObject.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, ad.getAdReviewCreativeId());
            } else {
                reportJsonObject.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, ad.getCreativeId());
            }
            reportJsonObject.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_load_success", reportJsonObject);
            reportAdLoadEndSuccess(ad);
            loadType = "client";
        } catch (JSONException ignored) {
        }
    }

    @CallSuper
    public void onAdLoadedCallback(final WAdConfig loadConfig) {
        if (mRewardAdLoadListener != null) {
            readyLoadTime = System.currentTimeMillis() - readyLoadTime;
            mRewardAdLoadListener.onRewardLoadSuccess(loadConfig);
        }
    }


    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, MaxError maxError) {
        reportContinueFailNum = reportContinueFailNum + 1;
        if (KatAdALMaxAdapter.isUseRewardConfig && iaeSdkMaxManager != null) {
            iaeSdkMaxManager.onAdLoadFailed(adUnitId, maxError, retryAttempt);
        } else {
            onEachAdLoadFailed(adUnitId, maxError);
        }
        isLoading = false;
        loadingTime = 0;
        // Counts failures that mention "ms.applovin.com" in a row, and any other message breaks
        // the streak.
        if (maxError.getMessage().contains("ms.applovin.com")) {
            notMaxConnectNum++;
        } else {
            notMaxConnectNum = 0;
        }
        rStopCallBackListenerTask();
        loadFailMsg = maxError.getMessage();
        loadFail();
        reportAdLoadEndFail(maxError);
        onAdLoadFailedCallback(adUnitId, maxError);
        mIsAutoLoadFromAdHidden = false;
        loadFromRetryAttempt = false;
        loadType = "client";
        if (useAESdkConfig() && aeSdkConfig.reloadCount() > 0 ||
                ExtraAdUnitAutoRetryLogicHelper.hasRetryConfig(adUnitId)) {
            long retryDelayMillis;
            // The reward-config path stops when the reload type is NOT_RELOAD or the budget is
            // used up. retryAttempt is raised before the delay is computed, so the first retry
            // uses attempt 1.
            if (KatAdALMaxAdapter.isUseRewardConfig && aeReload != null) {
                if (aeReload.getReloadType() == AEReload.TYPE_RELOAD_NOT_RELOAD) { // 不重试
                    return;
                } else if (retryAttempt >= aeReload.getReloadCount()) {
                    return;
                }
                retryAttempt++;
                if (aeReload.getReloadType() == AEReload.TYPE_RELOAD_FIXED_TIME) {
                    retryDelayMillis = aeReload.getReloadTime();
                } else if (aeReload.getReloadType() == AEReload.TYPE_RELOAD_VARIABLE_TIME) { // 自定义
                    AEReload.AEReloadLogic reloadLogic = aeReload.getReloadLogic();
                    // A missing logic object or a negative interval falls back to the same backoff
                    // as the default branch.
                    retryDelayMillis = reloadLogic != null ? reloadLogic.getRetryIntervalMillis(retryAttempt) : -1;
                    if (retryDelayMillis < 0) {
                        retryDelayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));
                    }
                } else {
                    // The backoff is 2^min(7, attempt) seconds: attempt 1 waits 2 s, attempt 3
                    // waits 8 s, and attempt 7 or later is capped at 128 s.
                    retryDelayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));
                }
            } else {
                if (interceptRetryAttemptByAbEach()) {
                    return;
                }
                // Helper retry: the unit must have custom logic, and an interval of -1 for the
                // current attempt ends the retries. The interval is in seconds.
                if (ExtraAdUnitAutoRetryLogicHelper.hasRetryConfig(adUnitId)) {//自定义的时间间隔重试机制
                    if (!ExtraAdUnitAutoRetryLogicHelper.hasCustomRetryLogic(adUnitId)) {
                        return;
                    }
                    int interval = ExtraAdUnitAutoRetryLogicHelper.getRetryInterval(adUnitId, retryAttempt);
                    if (interval == -1) {
                        return;
                    }
                    retryAttempt++;
                    retryDelayMillis = TimeUnit.SECONDS.toMillis(interval);
                } else {//原多次重试机制
                    // Legacy backoff, capped by the config's reloadCount. Example: with
                    // reloadCount 3, failures 1 to 3 schedule retries after 2, 4 and 8 s, and the
                    // fourth failure stops.
                    if (useAESdkConfig()) {
                        if (retryAttempt >= aeSdkConfig.reloadCount()) {
                            return;
                        }
                    }
                    retryAttempt++;
                    retryDelayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));
                }
            }
            // The retry removes itself, then marks the next load as a retry so realLoad neither
            // counts it as an active load nor resets retryAttempt, and tags its reports as
            // "retry".
            rRetryTask = () -> {
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
                isLoadFromRetryAttemptUseMeasureCount = true;
                loadType = "retry";
                if (KatAdALMaxAdapter.isUseRewardConfig && iaeSdkMaxManager != null) {
                    iaeSdkMaxManager.onReload(retryAttempt);
                }
                if (KatAdALMaxAdapter.isUseRewardConfig && aeReload != null) {
                    isLoadByRetryAttempt = true;
                    reloadRewardAd();
                    ConfigMonitor.monitorReward(adRealOrder + "fa");
                } else {
                    isLoadByRetryAttempt = true;
                    loadFromRetryAttempt = true;
                    reloadRewardAd();
                }
            };
            // The delay comes from whichever branch above ran. A later manual load, a success,
            // show on a non-ready ad or destroy cancels the task.
            rHandler.postDelayed(rRetryTask, retryDelayMillis);
        }
    }

    @CallSuper
    public void onAdLoadFailedCallback(@NonNull final String unitId, @NonNull MaxError maxError) {
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadFile(unitId, maxError.getMessage());
        }
    }

    /**
     * Does nothing until a load or show call has stored both the config and the activity.
     */
    public void reloadRewardAd() {
        if (mAdConfig != null) {
            if (mActivity != null) {
                load(mActivity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
            }
        }
    }

    @Override
    public void onUserRewarded(@NonNull MaxAd ad, @NonNull MaxReward maxReward) {
        isRewarded = true;
        JSONObject object = new JSONObject();
        try {
            object.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            object.put("s_moudle_version", "13.5.1.1");
            object.put("s_ad_rewarded", isRewarded);
            object.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_rewarded", object);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
        if (mRewardAdShowListener != null) {
            WAdConfig config = rewardAdInfo(ad);
            mRewardAdShowListener.onRewardAdShowSuccess(config);
        }
        AdMaxReportUtils.reportAdShowSuccess(rewardAdTrack, ad, adReviewID, sceneIDStr);
    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
        WAdConfig config = rewardAdInfo(ad);

        String userID = null;
        try {
            userID = VSPUtils.getInstance().getsAdId();
        } catch (Exception e) {

        }
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClosed(config, isRewarded);
        }
        AdMaxReportUtils.reportAdClose(rewardAdTrack, ad, config, adReviewID, sceneIDStr, userID, isRewarded);
        isRewarded = false;
        reportAdShowEnd();
        // An auto-reload needs the config and activity stored by an earlier load or show.
        if (mAdConfig == null || mActivity == null) {
            return;
        }
        if (KatAdALMaxAdapter.isUseRewardConfig && aeSdkConfig != null) {
            if (aeSdkConfig.onCloseAutoLoadType() == AESdkConfig.TYPE_CLOSE_AUTO_LOAD_DEFAULT) {
                loadType = "backup";
                load(mActivity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
                ConfigMonitor.monitorReward(adRealOrder + "ea");
            }
        } else if (useAESdkConfig() && aeSdkConfig.isAutoLoadOnClose()) {
            loadType = "backup";
            mIsAutoLoadFromAdHidden = true;
            load(mActivity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
        }
    }

    public abstract void notifyMaxAdShowSuccess();

    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
        if (mRewardAdShowListener != null) {
            WAdConfig config = rewardAdInfo(ad);
            mRewardAdShowListener.onRewardAdClicked(config);
        }
        try {
            AdMaxReportUtils.reportAdClick(rewardAdTrack, ad, adReviewID, sceneIDStr);
            reportAdClick(ad);
        } catch (Exception e) {

        }
        // 适配admob ID换量
        if (ad.getNetworkName().contains("AdMob")) {
            if (mAdConfig.reward.max.adUnitId2 != null) {
                mAdConfig.reward.max.adUnitId = mAdConfig.reward.max.adUnitId2;
            }
        }

    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError maxError) {
        if (mRewardAdShowListener != null) {
            WAdConfig config = rewardAdInfo(ad);
            mRewardAdShowListener.onRewardAdShowError(config, maxError.getMessage());
        }
        AdMaxReportUtils.reportAdShowFail(rewardAdTrack, ad, maxError, adReviewID, sceneIDStr);
    }

    @Override
    public String getNetworkName() {
        if (rewardAdConfig == null) {
            return "";
        }
        return rewardAdConfig.networkName;
    }

    @Override
    public WAdConfig getAdInfoConfig() {
        return rewardAdConfig;
    }

    /**
     * Dropping the instance makes the next realLoad call getInstance again, and isReady returns
     * false in between.
     */
    public void clearReloadRewardVideoAd() {
        if (mAdConfig != null) {
            if (mActivity != null) {
                mRewardedAd = null;
                load(mActivity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
            }
        }
    }

    @Override
    public void onAdRevenuePaid(@NonNull MaxAd ad) {
        if (KatAdALMaxAdapter.isUseRewardConfig && iaeSdkMaxManager != null) {
            iaeSdkMaxManager.onAdRevenuePaid(ad);
        }
        WAdConfig config = rewardAdInfo(ad);
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(config);
        }
        try {
            VSPUtils.getInstance().putShowAdUnitIdWaterFallName(ad.getAdUnitId(), ad.getWaterfall().getName());
        } catch (Exception e) {

        }
        try {
            // The country falls back to "EN" when no activity has been stored.
            String country = mActivity != null ? AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode() : "EN";

            if (ad.getRevenue() == -1) {
                return;
            }
            GlDataManager.thinking.adRevenue(PeDataSDKEvent.s_AD_App_Lovin_SDK_REVENUE,
                    ad.getRevenue(),
                    country,
                    ad.getNetworkName(),
                    ad.getAdUnitId(),
                    ad.getFormat().getLabel(),
                    ad.getNetworkPlacement(),
                    ad.getCreativeId(),
                    adReviewID,
                    sceneIDStr
            );

            reportAdImpressionRevenue(ad);
        } catch (Exception e) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", "inter_af_error");
            jsonBuilder.put("s_catch_msg", e.toString());
            jsonBuilder.put("s_catch_code", "121213");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }
    }

    /**
     * Builds a new config on each call and overwrites both rewardAdConfig and currentNetWork. A
     * revenue of -1 leaves adRevenue at the WAdConfig default.
     */
    public WAdConfig rewardAdInfo(MaxAd ad) {
        rewardAdConfig = new WAdConfig();
        rewardAdConfig.adType = WAdConfig.AdType.rewardAd;
        rewardAdConfig.adUnitId = ad.getAdUnitId();
        rewardAdConfig.networkName = ad.getNetworkName();
        currentNetWork = ad.getNetworkName();
        rewardAdConfig.networkPlacement = ad.getNetworkPlacement();
        KatAdALMaxAdapter.getCreativeIdAndDspName(ad, rewardAdConfig);
        rewardAdConfig.adCreateId = ad.getCreativeId();
        rewardAdConfig.adCreateReviewId = adReviewID;
        if (ad.getRevenue() != -1) {
            rewardAdConfig.adRevenue = ad.getRevenue();
        }
        return rewardAdConfig;
    }


    /**
     * Registers the load start with the series-id manager before the reports, so the reports can
     * carry the new series id.
     */
    public void rRequestActionTrack() {
        AdRewardSeriesIdManager.getInstance().onLoadStart(mAdUnitId, getManagerType());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "13.5.1.1");
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_retry_num", retryAttempt);
            GlDataManager.thinking.eventTracking("s_ad_request_test", jsonObject);
            reportAdLoadStart();
        } catch (JSONException ignored) {
        }
    }

    public abstract AdRewardSeriesIdManager.ManagerType getManagerType();

    /**
     * Replaces any earlier timeout. When it fires after 65 s, it reports failure to the load
     * listener and clears isLoading but does not schedule a retry.
     */
    public void rStartCallBackListenerTask() {
        rStopCallBackListenerTask();
        long rCallTime = TimeUnit.SECONDS.toMillis(65);
        rCallBackTask = () -> {
            rHandler.removeCallbacks(rCallBackTask);
            rCallBackTask = null;
            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onRewardLoadFile(mAdUnitId, "jsdk=20041 max request timeout!!! time is 65s");
            }
            isLoading = false;
            loadingTime = 0;
            loadFail();
        };
        rHandler.postDelayed(rCallBackTask, rCallTime);
    }

    /**
     * Safe to call when no timeout is pending.
     */
    public void rStopCallBackListenerTask() {
        if (rCallBackTask != null) {
            rHandler.removeCallbacks(rCallBackTask);
            rCallBackTask = null;
        }
    }


    /**
     * Reports the current loadFailMsg and notMaxConnectNum, so callers must set the message first
     * to report the right failure.
     */
    private void loadFail() {
        AdMaxReportUtils.reportAdLoadFail(rewardAdTrack, loadFailMsg, String.valueOf(notMaxConnectNum));
    }

    /**
     * Cancels both pending tasks before destroying the ad. The field keeps its reference
     * afterwards.
     */
    public void destroy() {
        rStopCallBackListenerTask();
        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }
        if (mRewardedAd != null) {
            mRewardedAd.destroy();
        }
    }

    /**
     * Reads mAdConfig, so it must run after realLoad has stored the config.
     */
    public void reportAdLoadStart() {
        AdMaxReportUtils.reportAdLoadStart(rewardAdTrack, mAdConfig, sceneIDStr, VSPUtils.getInstance().rewardAdunitRprm);
    }

    private void reportAdLoadEndSuccess(@NonNull final MaxAd ad) {
        AdMaxReportUtils.reportAdLoadEndSuccess(rewardAdTrack, ad);
    }

    private void reportAdLoadEndFail(@NonNull final MaxError maxError) {
        AdMaxReportUtils.reportAdLoadEndFail(rewardAdTrack, maxError);
    }

    /**
     * Updated by rewardAdInfo and sent with show and close reports.
     */
    String currentNetWork = "";

    /**
     * The creative id comes from the last ad info or is "". An exception, such as a null
     * mAdConfig, is dropped.
     */
    private void reportAdShowReady(String showActionType) {
        try {
            WAdConfig config = getRewardAdConfig();
            String adCreate = "";
            if (config != null) {
                if (!TextUtils.isEmpty(config.adCreateId)) {
                    adCreate = config.adCreateId;
                } else {
                    adCreate = "";
                }
            } else {
                adCreate = "";
            }
            AdMaxReportUtils.reportAdShowReady(rewardAdTrack, currentNetWork, sceneIDStr, mAdConfig.networkPlacement, showActionType, adCreate);
        } catch (Exception e) {

        }
    }

    private WAdConfig getRewardAdConfig() {
        return rewardAdConfig;
    }

    /**
     * Incremented through addShowActionDefaultTimes. Nothing in this class resets it.
     */
    int defaultTimes = 0;

    /**
     * Records the show start so reportAdShowEnd can compute the on-screen time.
     */
    private void reportAdShowStart() {
        showingTime = System.currentTimeMillis();
        try {
            WAdConfig config = getRewardAdConfig();
            String adCreate = "";
            if (config != null) {
                if (!TextUtils.isEmpty(config.adCreateId)) {
                    adCreate = config.adCreateId;
                } else {
                    adCreate = "";
                }
            } else {
                adCreate = "";
            }
            AdMaxReportUtils.reportAdShowStart(rewardAdTrack, currentNetWork, sceneIDStr, mAdConfig.networkPlacement, adCreate);
        } catch (Exception e) {

        }
    }

    /**
     * Duration is now minus showingTime. Example: a start at 10000 and a close at 25000 give 15000
     * ms. showingTime is then reset to 0, and any exception skips the whole report.
     */
    private void reportAdShowEnd() {
        JSONObject extendsJsonObject = new JSONObject();
        try {
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_SHOW_TIME, System.currentTimeMillis() - showingTime);
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_TYPE, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_NETWORK, mAdConfig.networkName);
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_PLACEMENT, mAdConfig.networkPlacement);
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_UNIT_ID, mAdUnitId);
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_SCENE_ID, sceneIDStr);
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_END_TYPE, "close");
            AdRewardSeriesIdManager.getInstance().addSeriesIdToReport(extendsJsonObject, mAdUnitId, getManagerType());
            GlDataManager.PrisaVan.hseventTracking(PeDataSDKEvent.HS_AD_SHOW_END, extendsJsonObject);
            showingTime = 0;
        } catch (Exception ignored) {
        }
    }

    /**
     * The value is MAX's per-impression revenue, reported in USD.
     */
    private void reportAdImpressionRevenue(MaxAd ad) {
        JSONObject extendsJsonObject = new JSONObject();
        try {
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_TYPE, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_NETWORK, ad.getNetworkName());
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_PLACEMENT, ad.getNetworkPlacement());
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_UNIT_ID, ad.getAdUnitId());
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_SCENE_ID, sceneIDStr);
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_VALUE, ad.getRevenue());
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_CURRENCY_CODE, "USD");
            GlDataManager.PrisaVan.hseventTracking(PeDataSDKEvent.HS_AD_IMPRESSION_REVENUE, extendsJsonObject);
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds the series id so the click can be matched to its load series.
     */
    private void reportAdClick(MaxAd ad) {
        JSONObject extendsJsonObject = new JSONObject();
        try {
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_NETWORK, ad.getNetworkName());
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_TYPE, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_PLACEMENT, ad.getNetworkPlacement());
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_UNIT_ID, ad.getAdUnitId());
            extendsJsonObject.put(PeDataSDKEvent.HS_AD_SCENE_ID, sceneIDStr);
            AdRewardSeriesIdManager.getInstance().addSeriesIdToReport(extendsJsonObject, ad.getAdUnitId(), getManagerType());
            GlDataManager.PrisaVan.hseventTracking(PeDataSDKEvent.HS_AD_CLICK, extendsJsonObject);
        } catch (Exception ignored) {

        }
    }

    /**
     * Does nothing before the ad instance exists. Each side is applied only when positive, and
     * only the floor updates reportFloorPrice.
     */
    public void setPriceCorridors(double ceilingPrice, double floorPrice) {
        if (mRewardedAd == null) return;
        if (ceilingPrice > 0) {
            corridorCeil = ceilingPrice;
            mRewardedAd.setExtraParameter("mCv4b", String.valueOf(ceilingPrice));
        }

        if (floorPrice > 0) {
            mRewardedAd.setExtraParameter("jC7Fp", String.valueOf(floorPrice));
            reportFloorPrice = floorPrice;
            corridorFloor = floorPrice;
        }
    }

    /**
     * Writes "0" as the floor parameter and sets both floor fields to 0. Without an instance
     * nothing changes.
     */
    public void clearFloorPriceCorridors() {
        if (mRewardedAd != null) {
            mRewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
            reportFloorPrice = 0;
            corridorFloor = 0;
        }
    }

    /**
     * 获取缓存的广告数量
     */
    @Deprecated
    private int getCacheNum() {
        int count = 1;
        if (TwoRewardAdMaxManager.getInstance().isReady()) {
            count = 2;
        }
        if (PaRewardAdMaxManager.getInstance().isReady()) {
            count = count + 1;
        }
        if (OneRewardAdMaxManager.getInstance().isReady()) {
            count = count + 1;
        }
        return count;
    }

    public MaxRewardedAdListener getMaxAdListener() {
        // Every event passes through the MibeFenManager wrapper. A blocked ad is reported with
        // its eCPM and reloads only when isReload is true.
        return MibeFenManager.getAHMaxRewardAdListener(mRewardedAd, this, new MibeFenManager.AhAdListener(new MibeFenManager.OnAHAdShowCallback() {
            @Override
            public void onBlocked(boolean isReload, JSONObject object) {
                try {
                    if (object == null) {
                        object = new JSONObject();
                    }
                    // The field gets eCPM divided by 100. Example: revenue 0.005 gives eCPM 5,
                    // which is reported as 0.05.
                    object.put("s_ad_highprice", getADeCPM() / 100);
                    MibeFenManager.reportMibeFenEvent("s_ad_ah_block", object);
                } catch (Exception e) {
                }
                if (isReload) reloadRewardAd();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onAdAnalyzed(JSONObject object) {
                try {
                    if (object == null) {
                        object = new JSONObject();
                    }
                    object.put("s_ad_highprice", getADeCPM() / 100);
                    MibeFenManager.reportMibeFenEvent("s_ad_ah_report", object);
                } catch (Exception e) {
                }
            }
        }));
    }

    /**
     * A block can trigger a reload and reports a show error in either case. onError forwards its
     * message as a show error.
     */
    public void showAHRewardAd() {
        MibeFenManager.showAHRewardAd(TAG, mRewardedAd, rewardAdConfig, new MibeFenManager.OnAHAdShowCallback() {
            @Override
            public void onBlocked(boolean isReload, JSONObject object) {
                if (isReload) reloadRewardAd();
                if (mRewardAdShowListener != null)
                    mRewardAdShowListener.onRewardAdShowError(rewardAdConfig, "AH onBlocked");
            }

            @Override
            public void onError(String msg) {
                if (mRewardAdShowListener != null) mRewardAdShowListener.onRewardAdShowError(rewardAdConfig, msg);
            }

            @Override
            public void onAdAnalyzed(JSONObject object) {

            }
        });
    }

    private void addLoadEndReportByAbConfig(JSONObject object, AESdkRewardConfig config) {
        try {
            AECorridorUpdate corridorUpdate = config.corridorUpdate();
            if (corridorUpdate != null) {
                if (StringUtils.isNotEmpty(corridorUpdate.getCuAction())
                        && "report_ad_adjacent_ratio".equals(corridorUpdate.getCuAction())) {
                    object.put("ad_adjacent_ratio", corridorUpdate.cuExtraDouble);
                }
                object.put("s_ad_corridor_ratio_update", corridorUpdate.updateFloorRate);
            }
            AECorridorSet corridorSet = config.corridorSet();
            if (corridorSet != null) {
                object.put("s_ad_corridor_ratio_set", corridorSet.floorPriceFactor);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * An inner class, so every getter reads the owning manager's current fields. Series-id lookups
     * fall back to "" or 0 when they throw.
     */
    public class RewardAdTrackImpl implements IBaseAdTrackWrapper {


        @Override
        public String getSeriedId() {
            try {
                return AdRewardSeriesIdManager.getInstance().getSeriesId(mAdUnitId, getManagerType());
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public String getAdPlan() {
            return PeDataSDKEvent.s_AD_Value_AdPlan_Max;
        }

        @Override
        public String getAdType() {
            return PeDataSDKEvent.S_AD_Value_AdType_Rewarded;
        }

        @Override
        public String getAdUnitId() {
            return TextUtils.isEmpty(mAdUnitId) ? "" : mAdUnitId;
        }

        @Override
        public JSONObject getCorridorFloorBase() {
            return null;
        }

        @Override
        public String getUnitIndex() {
            try {
                return AdRewardSeriesIdManager.getInstance().getAdUnitIndex(getManagerType());
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public String getWinUnitStr() {
            return "";
        }

        @Override
        public int getSessionLoadCnt() {
            try {
                return AdRewardSeriesIdManager.getInstance().getSessionLoadCount(mAdUnitId, getManagerType());
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getSeriesIdManagerType() {
            return getManagerType();
        }

        @Override
        public double getReportFloorPrice() {
            return reportFloorPrice;
        }

        @Override
        public String getLoadType() {
            return loadType;
        }

        @Override
        public WAdConfig getAdConfig() {
            return rewardAdConfig;
        }

        @Override
        public long getStartLoadTimeMills() {
            return startLoadTime;
        }

        @Override
        public Object getManager() {
            return AbstractRewardAdMaxManager.this;
        }

        /**
         * Collects the state of the three singleton managers in the order Pa, One, Two. An
         * exception partway returns the entries gathered so far.
         */
        @Override
        public JSONArray getCacheState(boolean needChecked) {
            JSONArray jsonArray = new JSONArray();
            try {
                appendCacheState(needChecked, jsonArray, PaRewardAdMaxManager.getInstance());
                appendCacheState(needChecked, jsonArray, OneRewardAdMaxManager.getInstance());
                appendCacheState(needChecked, jsonArray, TwoRewardAdMaxManager.getInstance());
            } catch (Exception e) {

            }
            return jsonArray;
        }

        /**
         * Skipped when no config is stored or when the other unit id is empty or contains a comma.
         * The state priority is ready (or this manager when needCheck is set), then loading, then
         * the failure message, then "no_load".
         */
        private void appendCacheState(boolean needCheck, JSONArray jsonArray, AbstractRewardAdMaxManager manager) throws JSONException {
            if (jsonArray == null || manager == null || mAdConfig == null) {
                return;
            }
            String otherAdUnit = manager.getAdUnitId(mAdConfig);
            if (TextUtils.isEmpty(otherAdUnit) || (otherAdUnit.contains(","))) {
                return;
            }
            String otherState = "";
            if ((manager == AbstractRewardAdMaxManager.this && needCheck) || manager.isReady()) {
                otherState = "ready";
            } else {
                if (Boolean.TRUE.equals(manager.isLoading)) {
                    otherState = "loading";
                } else if (!TextUtils.isEmpty(manager.loadFailMsg)) {
                    otherState = "failMsg:" + manager.loadFailMsg;
                } else {
                    otherState = "no_load";
                }
            }
            JSONObject object = new JSONObject();
            object.put("state", otherState);
            object.put("adunit", otherAdUnit);
            jsonArray.put(object);
        }

        @Override
        public String getFailMsg() {
            return loadFailMsg;
        }

        @Override
        public int addShowActionDefaultTimes() {
            // Pre-increment, so the first call returns 1.
            return ++defaultTimes;
        }

        @Override
        public AESdkRewardConfig getAeSdkConfig() {
            return aeSdkConfig;
        }


    }

    /**
     * Set by the retry task and read and cleared by realLoad, so a retry does not raise
     * aeActiveLoadCount.
     */
    private volatile boolean isLoadFromRetryAttemptUseMeasureCount = false;
}

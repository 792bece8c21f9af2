/*
 * Loads, shows and reports one AppLovin MAX interstitial ad unit. Subclasses supply the ad unit
 * id, tag, series type and the AbEach hooks. A load goes through load, which may hand the work to
 * iaeSdkMaxManager.beforeLoad when the "interrupt_load" algorithm is configured, and then into
 * realLoad. realLoad arms a 65-second timeout, applies price corridors and calls loadAd. The SDK
 * then calls onAdLoaded or onAdLoadFailed on this object, and the failure path may post a retry on
 * the main-thread handler that loads again. Fields such as isLoading, iRetryAttempt, the corridor
 * values and the timestamps are shared by these paths and read live by InsertAdTrackImpl for
 * reports.
 */
package com.sollalio.ad.almax.type.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.sollalio.ad.almax.abeach.monitor.ConfigMonitor;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.AESdkConfig;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.AESdkInsertConfig;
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
import com.sollalio.common.utils.AdInsertSeriesIdManager;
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
 * 插屏广告管理器
 */
public abstract class AbstractInterstitialAdMaxManager implements MaxAdListener, IBaseAdManager, MaxAdRevenueListener, MaxAdReviewListener {
    /**
     * Runs getTag() from a field initializer, which executes before any subclass constructor body,
     * so a subclass getTag must not rely on its own instance fields; they still hold defaults at
     * that point.
     */
    private final String        TAG = getTag();
    /**
     * Set to true only by the close-triggered auto-load in onAdHidden, and cleared again by both
     * onAdLoaded and onAdLoadFailed.
     */
    protected volatile boolean mIsAutoLoadFromAdHidden = false;
    protected MaxInterstitialAd mInterstitialAd;
    protected volatile boolean  isMaxAdShowed;
    /**
     * True only while a retry started by the retry task on the non-config path is in flight; both
     * load callbacks reset it.
     */
    public  volatile boolean    loadFromRetryAttempt;
    /**
     * Passed to every AdMaxReportUtils call; its getters read this manager's fields at report time
     * rather than a snapshot.
     */
    protected InsertAdTrackImpl mInsertAdTrack = new InsertAdTrackImpl();
    /**
     * Replaced by a new object on every intersAdInfo(...) call, including the null calls on error
     * paths; getADeCPM, getNetworkName and getAdInfoConfig all read whichever object was built
     * last.
     */
    WAdConfig                 intersAdInfo;
    /*Load时所用的adunit*/
    public  String                   mAdUnitId;
    protected PluInterstitialAdLoadListener mInterstitialAdLoadListener;
    protected RepInterstitialAdShowListener mInterstitialAdShowListener;
    protected StrAdInitStatusListener       mInitStatusListener;
    public WAdConfig mAdConfig;
    /**
     * Counts retries in the current failure streak and is the exponent of the default backoff. Set
     * to 0 on load success, and on a fresh non-retry load when the reload action is
     * "new_load_reset".
     */
    protected int                      iRetryAttempt    = 0;
    public  Activity                   mActivity        = null;
    /**
     * realLoad clears this at the start of every load, so a range set through
     * getTimeLocalRangeCallback only survives if it arrives after that load has started.
     */
    protected       ExtraBusinessHelperByBase.LocalTimeRange mLocalTimeRange;
    /**
     * Stays -1 until a positive floor is written by setPriceCorridors; becomes 0 after
     * clearFloorPriceCorridors. Exposed to reports through getReportFloorPrice.
     */
    private volatile double reportFloorPrice      = -1;
    protected volatile boolean isLoadByRetryAttempt;
    /**
     * Bound to the main looper, so the retry and timeout runnables always run on the main thread.
     */
    protected final Handler  handler          = new Handler(Looper.getMainLooper());
    /**
     * At most one runnable of each kind is pending; the references are kept so realLoad, show,
     * destroy and the load callbacks can remove them.
     */
    protected       Runnable retryTask        = null;
    protected       Runnable callBackTask     = null;
    /**
     * Boxed Boolean, so `else if (isLoading)` auto-unboxes it, while appendCacheState compares it
     * with Boolean.TRUE.equals.
     */
    public          Boolean  isLoading        = false;
    /**
     * loadingTime is zeroed when a load ends or times out; lastLoadTime keeps the last start time
     * for the not-ready show report.
     */
    protected long     loadingTime   = 0L;
    protected long     lastLoadTime  = 0L;
    protected long     showingTime   = 0L;
    //加载ad时间
    protected long     readyLoadTime = 0L;
    protected long     startLoadTime = 0L;
    protected String   loadFailMsg   = "";
    protected int      loadFailCode;
    /*评估者广告rtbID*/
    protected String   adReviewID      = "";
    /**
     * Number of consecutive failures whose message contains "ms.applovin.com". Any other failure
     * sets it back to 0; loadFail reports it as text.
     */
    protected         int     notConnectNum = 0;
    protected         Boolean isReadyState  = Boolean.FALSE;
    /**
     * Both values stay -1 until a corridor is set; corridorFloor is also exposed through the
     * lifecycle callback registered in setAESdkConfigFromJson.
     */
    protected volatile double  corridorFloor = -1;
    protected volatile double  corridorCeil = -1;
    /**
     * Incremented once per onAdLoadFailed and zeroed at the start of onAdLoaded.
     */
    protected volatile double  reportContinueFailNum = 0;
    @SuppressWarnings("AlibabaStringCreateEmpty")
    protected volatile String  loadId   = "";
    /**
     * The value is "client" by default, "retry" when set by the retry task, and "backup" for a
     * close-triggered load. It returns to "client" after each load result and is reported through
     * getLoadType.
     */
    protected volatile String  loadType = "client";
    protected volatile double  medianEcpm = -1;
    private AESdkInsertConfig      aeSdkConfig;
    protected       int                     continueFailNum     = 0;
    protected       int                     continueSuccessNum  = 0;
    public volatile boolean                 canSetCorridor      = true;
    protected       double                  adjacentShowEcpmRatio = -1;
    private         ISetCorridorCallback    corridorCallback;
    /**
     * Stays -1 until setAESdkConfigFromJson runs; it prefixes every ConfigMonitor key this class
     * emits.
     */
    private         int                     adRealOrder         = -1;
    private         AESdkMaxManager         iaeSdkMaxManager;
    private         AEReload                aeReload;
    /**
     * Counts loads that were not started by the retry task. A value above 1 means a later load,
     * which TYPE_RELOAD_REPLACE_NOT_SESSION_FIRST uses to pick the reload config.
     */
    public volatile int                     aeActiveLoadCount     = 0;
    /**
     * Defaults to "default" and is overwritten only by showWithSceneID; later load, show, click
     * and revenue reports all carry the last value.
     */
    public          String                  sceneIDStr          = "default";
    /**
     * Set by the retry task so the following realLoad skips incrementing aeActiveLoadCount;
     * realLoad consumes it by setting it back to false.
     */
    private volatile boolean                isLoadFromRetryAttemptUseMeasureCount   = false;

    /**
     * appendCacheState also calls this on the other managers, passing this manager's mAdConfig,
     * and skips results that are empty or contain a comma.
     */
    abstract public String getAdUnitId(WAdConfig adInfoConfig);

    abstract public void notifyMaxAdShowSuccess();

    abstract public int getDefaultRealOrder();

    /**
     * True only after the 65-second timeout task has fired; starting or stopping the timeout task
     * clears it.
     */
    private boolean isLoadTimeout;

    /**
     * A null config is ignored. An adRealOrder of 0 in the config falls back to
     * getDefaultRealOrder. When the SDK manager asks for lifecycle registration, the anonymous
     * IAESdkLifecycle reads this manager's fields at each call, so it always reports the current
     * loading, ready, floor and retry state.
     */
    public void setAESdkConfigFromJson(AESdkInsertConfig aeSdkConfig) {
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
                IAESdkLifecycle lifecycle = new IAESdkLifecycle() {
                    @Override
                    public boolean isAdLoading() {
                        return isLoading;
                    }

                    @Override
                    public boolean isAdReady() {
                        return isReady();
                    }

                    @Override
                    public double getCorridorFloor() {
                        return corridorFloor;
                    }

                    @Override
                    public int getRetryCount() {
                        return iRetryAttempt;
                    }
                };
                iaeSdkMaxManager.setAeSdkLifecycle(lifecycle);
            }
        }
    }

    /**
     * load interstitial ad
     */
    public void load(final Activity activity, final WAdConfig interstitialInfo,
                     final PluInterstitialAdLoadListener interstitialAdLoadListener,
                     final StrAdInitStatusListener adInitStatusListener) {
        // The load is wrapped as a loader and passed to beforeLoad, which decides when realLoad
        // runs, only when the insert config flag is on, the SDK manager exists and its algorithm
        // action is "interrupt_load". Every other case runs realLoad immediately.
        if (KatAdALMaxAdapter.isUseInsertConfig) {
            if (iaeSdkMaxManager != null) {
                if (iaeSdkMaxManager.getAlgorithm() != null
                        && "interrupt_load".equals(iaeSdkMaxManager.getAlgorithm().getAlAction())) {
                    ILoaderExecutor loader = () -> realLoad(activity, interstitialInfo, interstitialAdLoadListener, adInitStatusListener);
                    iaeSdkMaxManager.beforeLoad(getAdUnitId(interstitialInfo), loader);
                } else {
                    realLoad(activity, interstitialInfo, interstitialAdLoadListener, adInitStatusListener);
                }
            } else {
                realLoad(activity, interstitialInfo, interstitialAdLoadListener, adInitStatusListener);
            }
        } else {
            realLoad(activity, interstitialInfo, interstitialAdLoadListener, adInitStatusListener);
        }
    }

    private void realLoad(final Activity activity, final WAdConfig interstitialInfo,
                          final PluInterstitialAdLoadListener interstitialAdLoadListener,
                          final StrAdInitStatusListener adInitStatusListener) {
        // The intercept hook returns before any argument is stored, so an intercepted call leaves
        // the previous config, activity and listeners in place.
        if(isInterceptAdLoadByAbEach()){
            return;
        }
        // These stored arguments are what the SDK callbacks, the retry task, reloadInterstitialAd
        // and clearReloadInterstitialAd reuse later.
        this.mAdConfig = interstitialInfo;
        this.mAdUnitId = getAdUnitId(interstitialInfo);
        this.mActivity = activity;
        this.mInterstitialAdLoadListener = interstitialAdLoadListener;
        this.mInitStatusListener = adInitStatusListener;
        // Only loads that were not started by the retry task increase aeActiveLoadCount; the flag
        // set by the retry task is consumed here either way.
        if(!isLoadFromRetryAttemptUseMeasureCount){
            isLoadFromRetryAttemptUseMeasureCount = false;
            aeActiveLoadCount ++;
        }else {
            isLoadFromRetryAttemptUseMeasureCount = false;
        }
        if(KatAdALMaxAdapter.isUseInsertConfig && iaeSdkMaxManager != null){
            iaeSdkMaxManager.loadStart(mAdUnitId);
        }
        //判断 重试
        if (KatAdALMaxAdapter.isUseInsertConfig && aeReload != null) {
            // NOT_SESSION_FIRST passes true once this manager has started more than one non-retry
            // load. INNER_SESSION_AFTER_SHOW passes the static isSessionShowedInterstitialAd flag
            // shared by all managers.
            if(aeReload.getReplaceReloadType() == AEReload.TYPE_RELOAD_REPLACE_NOT_SESSION_FIRST){
                aeReload.replaceReloadConfig(aeActiveLoadCount > 1);
            }else if(aeReload.getReplaceReloadType() == AEReload.TYPE_RELOAD_REPLACE_INNER_SESSION_AFTER_SHOW){
                aeReload.replaceReloadConfig(isSessionShowedInterstitialAd);
            }
            // Only fresh loads reset the retry counter, so a chain of retries keeps growing its
            // backoff; isLoadByRetryAttempt is consumed right after.
            if(StringUtils.equals("new_load_reset",aeReload.getReloadAction())
            && !isLoadByRetryAttempt){
                iRetryAttempt = 0;
            }
            isLoadByRetryAttempt = false;
        }else {
            // Without an AEReload the subclass decides how the retry counter is handled for this
            // load.
            handleRetryAttemptByAbEach();
        }
        // An already-ready ad is reported as a success with the stored config and no SDK request
        // is made. A load already in flight is answered with the 10031 message, so at most one SDK
        // load per manager runs at a time.
        if (isReady()) {
            if (interstitialAdLoadListener != null) {
                isReadyState = Boolean.TRUE;
                interstitialAdLoadListener.onInterstitialLoadSuccess(mAdConfig);
            }
            loadFail();
            return;
        } else if (isLoading) {
            if (interstitialAdLoadListener != null) {
                interstitialAdLoadListener.onInterstitialLoadFail(mAdUnitId,
                        "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            }
            loadFail();
            return;
        }
        // The ad object is created lazily. It is rebuilt when the config's isInterReset flag is
        // set, which drops earlier extra parameters; the flag is then cleared so the reset happens
        // once.
        if (null == mInterstitialAd) {
            mInterstitialAd = new MaxInterstitialAd(mAdUnitId);
        } else if (interstitialInfo.interstitial.max.isInterReset) {
            mInterstitialAd.destroy();
            mInterstitialAd = new MaxInterstitialAd(mAdUnitId);
            //reset earlier setExtraParameter
            interstitialInfo.interstitial.max.isInterReset = false;
        }
        // Listeners are reattached on every load because the ad object may have just been
        // recreated; getMaxAdListener wraps this manager through MibeFenManager.
        mInterstitialAd.setListener(getMaxAdListener());
        mInterstitialAd.setRevenueListener(this);
        mInterstitialAd.setAdReviewListener(this);
        // isLoading is raised before loadAd, so a second call that arrives meanwhile is rejected.
        // The four timestamps share the same start moment.
        isLoading = Boolean.TRUE;
        loadingTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        readyLoadTime = System.currentTimeMillis();
        startLoadTime = System.currentTimeMillis();
        loadId = UUID.randomUUID().toString();
        requestActionTrack();
        // The timeout is armed before the request, and any pending retry is removed so a manual
        // load cannot run alongside a scheduled one.
        startCallBackListenerTask();
        if (null != retryTask) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
        mLocalTimeRange = null;
        // Corridors are applied only after the ad object exists, because setPriceCorridors writes
        // extra parameters onto mInterstitialAd and does nothing without it.
        if (KatAdALMaxAdapter.isUseInsertConfig && iaeSdkMaxManager != null) {
            setPriceCorridorsByConfig(iaeSdkMaxManager.insertCorridorUpdate(), iaeSdkMaxManager.insertCorridorSet());
        } else {
            setPriceCorridorsByAbEach(getCorridorCallback());
        }
        try {
            // When the extra helper is enabled, its unit list alone decides
            // "disable_auto_retries"; otherwise aeSdkConfig decides. With SDK retries off,
            // retrying is left to onAdLoadFailed.
            if (ExtraSwitchAutoRetryAdUnitIdsHelper.isUseInsertExtraAutoRetryAdUnit()) {
                //从扩展AB数组中看是否有
                if (ExtraSwitchAutoRetryAdUnitIdsHelper.interstitialContains(mAdUnitId)) {
                    mInterstitialAd.setExtraParameter("disable_auto_retries", "true");
                }
            } else {
                if (useAESdkConfig() && aeSdkConfig.isDisableAutoRetry()) {
                    mInterstitialAd.setExtraParameter("disable_auto_retries", "true");
                }
            }
            try {
                // A failure to set this local parameter is swallowed and does not stop the load.
                mInterstitialAd.setLocalExtraParameter("params_adx_need_adunit_id_" + mAdUnitId, loadId);
            } catch (Exception e) {
            }
            // If loadAd throws, the exception is swallowed and isLoading stays TRUE until the
            // 65-second timeout task clears it.
            mInterstitialAd.loadAd();
        } catch (Exception ignored) {
        }
    }

    /**
     * Default hook that never intercepts; subclasses override it to block loads before any state
     * changes.
     */
    public boolean isInterceptAdLoadByAbEach() {
        return false;
    }

    /**
     * Default hook that never blocks a retry; it is consulted only on the non-config retry path of
     * onAdLoadFailed.
     */
    public boolean interceptRetryAttemptByAbEach(){
        return false;
    }

    public abstract String getTag();

    public abstract AdInsertSeriesIdManager.ManagerType getManagerType();

    public abstract void handleRetryAttemptByAbEach();

    /**
     * The floor and ceiling come from the set values times the update rates, or times 1 without an
     * update. For example, floor 2.0 × rate 1.5 = 3.0 and ceiling 10 × 1 = 10 give
     * setPriceCorridors(10, 3.0). When both results are non-positive and the floor is exactly 0,
     * the floor corridor is cleared; a null set does nothing.
     */
    private void setPriceCorridorsByConfig(AECorridorUpdate aeCorridorUpdate, AECorridorSet aeCorridorSet) {
        if (aeCorridorSet != null) {
            // Records "gb" when a corridor set exists and "hb" when an update is applied, each
            // prefixed with adRealOrder.
            ConfigMonitor.monitorInsert(adRealOrder + "gb");
            double floorPriceBase = aeCorridorSet.floorPrice;
            double ceilingPriceBase = aeCorridorSet.ceilingPrice;
            double updateFloorRate = 1;
            double updateCeilingRate = 1;
            if (aeCorridorUpdate != null) {
                updateFloorRate = aeCorridorUpdate.updateFloorRate;
                updateCeilingRate = aeCorridorUpdate.updateCeilingRate;
                ConfigMonitor.monitorInsert(adRealOrder + "hb");
            }
            double setFloor = floorPriceBase * updateFloorRate;
            double setCeil = ceilingPriceBase * updateCeilingRate;
            // setPriceCorridors writes only positive values, so a zero floor with a positive
            // ceiling sets just the ceiling and leaves any earlier floor parameter in place.
            if (setFloor > 0 || setCeil > 0) {
                setPriceCorridors(setCeil, setFloor);
            } else if(setFloor == 0){
                clearFloorPriceCorridors();
            }
        }
    }

    public abstract void setPriceCorridorsByAbEach(ISetCorridorCallback corridorCallback);

    /**
     * is ready or not
     */
    public Boolean isReady() {
        // Reports false until realLoad has created the ad object.
        return (mInterstitialAd != null) ? mInterstitialAd.isReady() : false;
    }

    public double getADeCPM(){
        // Converts per-impression revenue to a per-thousand figure; for example, 0.0025 gives 2.5.
        // Returns 0 before any ad info has been built.
        return (intersAdInfo == null) ? 0 : intersAdInfo.adRevenue*1000;
    }

    private boolean useAESdkConfig(){
        return aeSdkConfig != null;
    }

    public void setAESdkConfig(AESdkInsertConfig aeSdkConfig) {
        this.aeSdkConfig = aeSdkConfig;
    }

    /**
     * Built lazily once and reused afterwards; it forwards to setPriceCorridors and
     * clearFloorPriceCorridors on this manager.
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
     * Returns a new lambda on each call; realLoad clears the field it writes when each load
     * begins.
     */
    public ISetLocalTimeRangeCallback getTimeLocalRangeCallback() {
        return localTimeRange -> mLocalTimeRange = localTimeRange;
    }

    /**
     * show Interstitial Ad
     */
    public void show(Activity activity, final WAdConfig interstitialInfo,
                     final RepInterstitialAdShowListener interstitialAdShowListener,
                     final StrAdInitStatusListener adInitStatusListener) {
        this.mActivity = activity;
        this.mAdConfig = interstitialInfo;
        this.mInterstitialAdShowListener = interstitialAdShowListener;
        this.mInitStatusListener = adInitStatusListener;
        // A ready ad gets its listener and revenue listener reattached and is shown either through
        // the MibeFen path when the app bar is open or directly by the SDK. Ready and start
        // reports follow, and any exception they throw is swallowed.
        if (null != mInterstitialAd && mInterstitialAd.isReady()) {
            mInterstitialAd.setListener(getMaxAdListener());
            mInterstitialAd.setRevenueListener(this);
            if(MibeFenManager.isOpenAppBar()){
                showAHInterstitial();
            }else {
                mInterstitialAd.showAd(activity);
            }
            try {
                AdMaxReportUtils.reportAdShowActionReady(mInsertAdTrack, activity, currentNetWork, readyLoadTime);
                reportAdShowReady("ready");
                reportAdShowStart();
            } catch (Exception e) {
            }
        } else {
            // A show while not ready also stops the current load's timeout and any scheduled
            // retry. It calls the error listener with intersAdInfo(null), which replaces the
            // stored ad info, and reports "load_default".
            stopCallBackListenerTask();
            if (null != retryTask) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            if (null != interstitialAdShowListener) {
                interstitialAdShowListener.onInterstitialAdShowError(intersAdInfo(null), "max interstitial ad not ready!");
            }
            try {
                AdMaxReportUtils.reportAdShowActionDefault(mInsertAdTrack, activity, currentNetWork,
                        loadingTime, lastLoadTime, isLoading, loadFailMsg, "");
                reportAdShowReady("load_default");
                reportAdShowStart();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Works like show but also stores the scene id used by every later report and records
     * isReadyState for both outcomes.
     */
    public void showWithSceneID(String sceneID, Activity activity, final WAdConfig interstitialInfo,
                                final RepInterstitialAdShowListener interstitialAdShowListener,
                                final StrAdInitStatusListener adInitStatusListener) {
        this.mActivity = activity;
        this.mAdConfig = interstitialInfo;
        this.mInterstitialAdShowListener = interstitialAdShowListener;
        this.mInitStatusListener = adInitStatusListener;
        this.sceneIDStr = sceneID;
        if (null != mInterstitialAd && mInterstitialAd.isReady()) {
            isReadyState = Boolean.TRUE;
            mInterstitialAd.setListener(getMaxAdListener());
            mInterstitialAd.setRevenueListener(this);
            if(MibeFenManager.isOpenAppBar()){
                showAHInterstitial();
            }else {
                mInterstitialAd.showAd(activity);
            }
            try {
                AdMaxReportUtils.reportAdShowActionReadyWithSceneID(mInsertAdTrack, activity, currentNetWork, readyLoadTime, sceneIDStr);
                reportAdShowReady("ready");
                reportAdShowStart();
            } catch (Exception e) {
            }
        } else {
            isReadyState = Boolean.FALSE;
            stopCallBackListenerTask();
            if (null != retryTask) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            if (null != interstitialAdShowListener) {
                interstitialAdShowListener.onInterstitialAdShowError(intersAdInfo(null), "max interstitial ad not ready!");
            }
            try {
                AdMaxReportUtils.reportAdShowActionDefault(mInsertAdTrack, activity, currentNetWork,
                        loadingTime, lastLoadTime, isLoading, loadFailMsg, sceneIDStr);
                reportAdShowReady("load_default");
                reportAdShowStart();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String getNetworkName() {
        // Returns an empty string until some callback or show path has built ad info.
        return intersAdInfo == null ? "" : intersAdInfo.networkName;
    }

    @Override
    public WAdConfig getAdInfoConfig() {
        return intersAdInfo;
    }

    //重新加载广告
    public void clearReloadInterstitialAd() {
        // Drops the current ad object so realLoad creates a new one. Nothing happens until a load
        // or show has stored both a config and an activity.
        if (mAdConfig != null && mActivity != null) {
            mInterstitialAd = null;
            load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
        }
    }

    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
        // Kept for reports and for resolving sAdReviewCreativeId on the next successful load.
        this.adReviewID = creativeId;
    }

    /*===============================================================================================*/

    public static volatile boolean isSessionShowedInterstitialAd = false;
    /**
     * Static, so each successful load in any manager overwrites it.
     */
    public static String sAdReviewCreativeId = "";

    /**
     * max 广告加载成功 callback
     */
    @Override
    public void onAdLoaded(@NonNull MaxAd maxAd) {
        // Success first records the eCPM and hands the ad to the config manager or the subclass.
        // It then resets the failure counters and cancels both the retry and the timeout, so no
        // late retry or timeout fires after a success. The ad info is built next, and listeners
        // are notified in order: the load listener, then the init listener.
        FirstLoadedEcpmHelper.putFirstEcpm(maxAd.getRevenue() * 1000, WAdConfig.AdType.interAd);
        reportContinueFailNum = 0;
        if (KatAdALMaxAdapter.isUseInsertConfig && iaeSdkMaxManager != null) {
            iaeSdkMaxManager.onAdLoaded(maxAd);
        } else {
            onEachAdLoaded(maxAd);
        }
        continueFailNum = 0;
        isLoading = Boolean.FALSE;
        loadingTime = 0L;
        iRetryAttempt = 0;
        notConnectNum = 0;
        loadFailMsg = "";
        loadFailCode = 0;
        loadFromRetryAttempt = false;
        if (null != retryTask) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
        stopCallBackListenerTask();
        // Resolved from the ad and the creative id captured by onCreativeIdGenerated.
        sAdReviewCreativeId = MaxCompatibilityHelper.getAdReviewCreativeId(maxAd, adReviewID);
        WAdConfig adInfoConfig = intersAdInfo(maxAd);
        onAdLoadedCallback(adInfoConfig);
        if (null != mInitStatusListener) {
            mInitStatusListener.adReadyNotify(adInfoConfig);
        }
        mIsAutoLoadFromAdHidden = false;
        AdInsertSeriesIdManager.getInstance().onLoadSuccess(mAdUnitId, getManagerType());
        JSONObject j = new JSONObject();
        try {
            j.put("s_moudle_version", "13.5.1.1");
            j.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            j.put(PeDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
            j.put(PeDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
            j.put(PeDataSDKEvent.S_AD_Key_CreateId, maxAd.getCreativeId());
            // Falls back to the plain creative id when the ad carries no review creative id.
            if (!TextUtils.isEmpty(maxAd.getAdReviewCreativeId())) {
                j.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, maxAd.getAdReviewCreativeId());
            } else {
                j.put(PeDataSDKEvent.S_AD_Key_AdReiw_CreateId, maxAd.getCreativeId());
            }
            j.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_load_success", j);
            reportAdLoadEndSuccess(maxAd);
            // Only reached when the event JSON is built without error; a JSONException leaves
            // loadType unchanged.
            loadType = "client";
        } catch (JSONException ignored) {
        }
    }

    /**
     * Subclasses may override this. readyLoadTime becomes a duration only when a load listener
     * exists; otherwise it keeps the raw start timestamp.
     */
    public void onAdLoadedCallback(WAdConfig adInfoConfig) {
        if (null != mInterstitialAdLoadListener) {
            readyLoadTime = System.currentTimeMillis() - readyLoadTime;
            mInterstitialAdLoadListener.onInterstitialLoadSuccess(adInfoConfig);
        }
    }

    public void notifyMaxAdLoadSuccess(String adUnitId) {
    }

    public abstract void onEachAdLoaded(MaxAd maxAd);

    /**
     * max 广告加载失败 callback
     */
    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
        // Failure delegates to the config manager or subclass, ends the loading state, cancels the
        // timeout and notifies the listener. It then updates counters and reports before deciding
        // whether to retry.
        reportContinueFailNum += 1;
        if (KatAdALMaxAdapter.isUseInsertConfig && iaeSdkMaxManager != null) {
            iaeSdkMaxManager.onAdLoadFailed(adUnitId, error, iRetryAttempt);
        } else {
            onEachAdLoadFailed(adUnitId, error);
        }
        isLoading = false;
        loadingTime = 0L;
        stopCallBackListenerTask();
        onAdLoadFailedCallback(adUnitId, error);
        // Counts consecutive failures that mention that host. For example, three such failures in
        // a row give 3, and any other failure resets the count to 0.
        if (error.getMessage().contains("ms.applovin.com")) {
            notConnectNum++;
        } else {
            notConnectNum = 0;
        }
        mIsAutoLoadFromAdHidden = false;
        try {
            AdInsertSeriesIdManager.getInstance().onLoadFailed(mAdUnitId, getManagerType());
            loadFailMsg = error.getMessage();
            loadFailCode = error.getCode();
            loadFail();
            reportAdLoadEndFail(error);
        } catch (Exception ignored) {
        }
        loadFromRetryAttempt = false;
        loadType = "client";
        // A retry is considered only when aeSdkConfig has a positive reloadCount or the extra
        // helper holds retry settings for this unit.
        if ((useAESdkConfig() && aeSdkConfig.reloadCount() > 0) || ExtraAdUnitAutoRetryLogicHelper.hasRetryConfig(adUnitId)) {
            long retryDelay;
            // Config path: NOT_RELOAD never retries, and retries stop once iRetryAttempt reaches
            // getReloadCount. The counter is incremented before the delay is chosen, so the first
            // retry uses attempt 1. FIXED uses getReloadTime. VARIABLE asks the logic and falls
            // back to exponential backoff when the logic is null or returns a negative delay.
            if(KatAdALMaxAdapter.isUseInsertConfig && aeReload != null){
                if(aeReload.getReloadType() == AEReload.TYPE_RELOAD_NOT_RELOAD){
                    return;
                }
                if (iRetryAttempt >= aeReload.getReloadCount()) {
                    return;
                }
                iRetryAttempt ++;
                if(aeReload.getReloadType() == AEReload.TYPE_RELOAD_FIXED_TIME){
                    retryDelay = aeReload.getReloadTime();
                }else if(aeReload.getReloadType() == AEReload.TYPE_RELOAD_VARIABLE_TIME){
                    AEReload.AEReloadLogic algorithm = aeReload.getReloadLogic();
                    if(algorithm != null){
                        retryDelay = algorithm.getRetryIntervalMillis(iRetryAttempt);
                    }else{
                        retryDelay = -1;
                    }
                    if(retryDelay < 0){
                        // The default backoff is 2^min(7, attempt) seconds: attempt 1 waits 2 s,
                        // attempt 3 waits 8 s, and attempt 7 or higher is capped at 128 s.
                        retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, iRetryAttempt)));
                    }
                }else{
                    retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, iRetryAttempt)));
                }
            }else{
                // Non-config path: the intercept hook can stop the retry. The extra helper's
                // custom interval is in seconds and -1 stops retrying; helper settings without
                // custom logic never retry.
                if(interceptRetryAttemptByAbEach()){
                    return;
                }
                if (ExtraAdUnitAutoRetryLogicHelper.hasRetryConfig(adUnitId)) {
                    if (ExtraAdUnitAutoRetryLogicHelper.hasCustomRetryLogic(adUnitId)) {
                        int localDelay = ExtraAdUnitAutoRetryLogicHelper.getRetryInterval(adUnitId, iRetryAttempt);
                        if (localDelay != -1) {
                            iRetryAttempt++;
                            retryDelay = TimeUnit.SECONDS.toMillis(localDelay);
                        } else {
                            return;
                        }
                    } else return;
                } else {
                    // Reaching here means reloadCount is positive. With reloadCount 3, retries
                    // wait 2, 4 and 8 s, and the fourth failure in a row stops.
                    if (useAESdkConfig() && iRetryAttempt >= aeSdkConfig.reloadCount()) {
                        return;
                    }
                    iRetryAttempt++;
                    retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, iRetryAttempt)));

                }
            }
            // The task clears its own reference and marks the next load as a retry. The measure
            // flag keeps aeActiveLoadCount unchanged, and isLoadByRetryAttempt stops
            // "new_load_reset" from zeroing the counter. reloadInterstitialAd does nothing if no
            // config or activity is stored.
            retryTask = () -> {
                handler.removeCallbacks(retryTask);
                retryTask = null;
                loadType = "retry";
                isLoadFromRetryAttemptUseMeasureCount = true;
                if(KatAdALMaxAdapter.isUseInsertConfig && iaeSdkMaxManager != null){
                    iaeSdkMaxManager.onReload(iRetryAttempt);
                }
                if (KatAdALMaxAdapter.isUseInsertConfig && aeReload != null) {
                    isLoadByRetryAttempt = true;
                    reloadInterstitialAd();
                    ConfigMonitor.monitorInsert(adRealOrder + "fa");
                } else {
                    isLoadByRetryAttempt = true;
                    loadFromRetryAttempt = true;
                    reloadInterstitialAd();
                }
            };
            handler.postDelayed(retryTask, retryDelay);
        }
    }

    public abstract void onEachAdLoadFailed(String adUnitId, MaxError error);

    /**
     * Passes the SDK error message to the load listener; subclasses may override this.
     */
    public void onAdLoadFailedCallback(@NonNull String adUnitId, @NonNull MaxError error) {
        if (null != mInterstitialAdLoadListener) {
            mInterstitialAdLoadListener.onInterstitialLoadFail(adUnitId, error.getMessage());
        }
    }

    public void reloadInterstitialAd() {
        // Reuses the arguments of the last load or show and goes through load, so the
        // interrupt_load gate still applies.
        if (null != mAdConfig && null != mActivity) {
            load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
        }
    }

    /**
     * max 广告show success callback
     */
    @Override
    public void onAdDisplayed(@NonNull final MaxAd maxAd) {
        // Rebuilds the ad info from the displayed ad before notifying, so the listener and reports
        // see this ad's network and revenue.
        WAdConfig unionAdInfo = intersAdInfo(maxAd);
        if (null != mInterstitialAdShowListener) {
            mInterstitialAdShowListener.onInterstitialAdShowSuccess(unionAdInfo);
        }
        try {
            AdMaxReportUtils.reportAdShowSuccess(mInsertAdTrack, maxAd, adReviewID, sceneIDStr);
        } catch (Exception e) {

        }
    }

    /**
     * max 广告 hidden（删除） callback
     */
    @Override
    public void onAdHidden(@NonNull final MaxAd maxAd) {
        // Closing rebuilds the ad info, notifies the listener and sends the close and show-end
        // reports before any auto-load.
        WAdConfig unionAdInfo = intersAdInfo(maxAd);
        String uuid = null;
        try {
            // A failure here leaves uuid null, and the close report receives that null.
            uuid = VSPUtils.getInstance().getsAdId();
        } catch (Exception e) {

        }
        if (null != mInterstitialAdShowListener) {
            mInterstitialAdShowListener.onInterstitialAdClosed(unionAdInfo);
        }
        AdMaxReportUtils.reportAdClose(mInsertAdTrack, maxAd, unionAdInfo, adReviewID, sceneIDStr, uuid, false);
        reportAdShowEnd();
        if (mAdConfig != null && mActivity != null) {
            // With the insert config flag on and a config present, auto-load depends only on
            // onCloseAutoLoadType and the else-if branch is never reached. Otherwise
            // isAutoLoadOnClose decides. Both paths tag the load "backup".
            if (KatAdALMaxAdapter.isUseInsertConfig && aeSdkConfig != null) {
                if (aeSdkConfig.onCloseAutoLoadType() == AESdkConfig.TYPE_CLOSE_AUTO_LOAD_DEFAULT) {
                    loadType = "backup";
                    load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
                    ConfigMonitor.monitorInsert(adRealOrder + "ea");
                }
            } else if (useAESdkConfig() && aeSdkConfig.isAutoLoadOnClose()) {
                loadType = "backup";
                mIsAutoLoadFromAdHidden = true;
                load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
            }
        }
    }

    /**
     * max 广告 clicked callback
     */
    @Override
    public void onAdClicked(@NonNull final MaxAd maxAd) {
        // Reports to the show listener first, then the tracked click report and the separate click
        // event; exceptions from either report are swallowed.
        WAdConfig unionAdInfo = intersAdInfo(maxAd);
        if (null != mInterstitialAdShowListener) {
            mInterstitialAdShowListener.onInterstitialAdClicked(unionAdInfo);
        }
        try {
            AdMaxReportUtils.reportAdClick(mInsertAdTrack, maxAd, adReviewID, sceneIDStr);
            reportAdClick(maxAd);
        } catch (Exception e) {
        }
    }

    /**
     * max 广告 show fail callback
     */
    @Override
    public void onAdDisplayFailed(@NonNull final MaxAd maxAd, @NonNull final MaxError maxError) {
        // The display-failure report runs outside any try block, unlike the other show callbacks.
        WAdConfig unionAdInfo = intersAdInfo(maxAd);
        if (null != mInterstitialAdShowListener) {
            mInterstitialAdShowListener.onInterstitialAdShowError(unionAdInfo, maxError.getMessage());
        }
        AdMaxReportUtils.reportAdShowFail(mInsertAdTrack, maxAd, maxError, adReviewID, sceneIDStr);
    }

    @Override
    public void onAdRevenuePaid(@NonNull MaxAd maxAd) {
        // The config manager is told of revenue before the init listener. The waterfall name is
        // stored per ad unit, and failures there are swallowed.
        if (KatAdALMaxAdapter.isUseInsertConfig && iaeSdkMaxManager != null) {
            iaeSdkMaxManager.onAdRevenuePaid(maxAd);
        }
        WAdConfig unionAdInfo = intersAdInfo(maxAd);
        if (null != mInitStatusListener) {
            mInitStatusListener.adRevenue(unionAdInfo);
        }
        try {
            VSPUtils.getInstance().putShowAdUnitIdWaterFallName(maxAd.getAdUnitId(), maxAd.getWaterfall().getName());
        } catch (Exception e) {

        }
        try {
            // The SDK country code is passed as the currency argument, with "EN" kept when no
            // activity is stored. A revenue of -1 skips both revenue reports.
            String currency = "EN";
            if (null != mActivity) {
                currency = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
            }
            if (maxAd.getRevenue() == -1) {
                return;
            }
            GlDataManager.thinking.adRevenue(
                    "appLovin_sdk_ad_revenue",
                    maxAd.getRevenue(),
                    currency,
                    maxAd.getNetworkName(),
                    maxAd.getAdUnitId(),
                    maxAd.getFormat().getLabel(),
                    maxAd.getNetworkPlacement(),
                    maxAd.getCreativeId(),
                    adReviewID,
                    sceneIDStr);
            reportAdImpressionRevenue(maxAd);
        } catch (Exception e) {
            // Any exception in the revenue reporting is itself reported as an
            // "s_app_listener_catch" event instead of being rethrown.
            JsonBuilder j = new JsonBuilder();
            j.put("s_stage", "reward_af_error");
            j.put("s_catch_msg", e.toString());
            j.put("s_catch_code", "121214");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", j.builder());
        }
    }

    /**
     * max 广告 request track
     */
    public void requestActionTrack() {
        // Called once per real SDK load. The series manager is told of the load start before the
        // reports, so they carry the new series state; the current retry count goes into the
        // event.
        AdInsertSeriesIdManager.getInstance().onLoadStart(mAdUnitId, getManagerType());
        JSONObject j = new JSONObject();
        try {
            j.put("s_moudle_version", "13.5.1.1");
            j.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            // Submit Ad Plan
            j.put("s_ad_plan", "s_ad_plan_max");
            j.put("s_ad_retry_num", iRetryAttempt);
            GlDataManager.thinking.eventTracking("s_ad_request_test", j);
            reportAdLoadStart();
        } catch (JSONException e) {
        }
    }

    /**
     * Incremented through addShowActionDefaultTimes; no shown code resets it.
     */
    int defaultTimes = 0;

    /**
     * Every call stores a fresh object in intersAdInfo. With null, only the type and mAdUnitId are
     * filled. With an ad, its fields are copied, revenue only when it is not -1, and
     * currentNetWork is updated for later show reports.
     */
    public WAdConfig intersAdInfo(MaxAd maxAd) {
        intersAdInfo = new WAdConfig();
        intersAdInfo.adType = WAdConfig.AdType.interAd;
        if (null != maxAd) {
            intersAdInfo.adUnitId = maxAd.getAdUnitId();
            intersAdInfo.networkName = maxAd.getNetworkName();
            currentNetWork = maxAd.getNetworkName();
            intersAdInfo.networkPlacement = maxAd.getNetworkPlacement();
            if(maxAd.getRevenue() != -1){
                intersAdInfo.adRevenue = maxAd.getRevenue();
            }
            intersAdInfo.adCreateReviewId = adReviewID;
            KatAdALMaxAdapter.getCreativeIdAndDspName(maxAd, intersAdInfo);
            intersAdInfo.adCreateId = maxAd.getCreativeId();
        } else {
            intersAdInfo.adUnitId = mAdUnitId;
        }
        return intersAdInfo;
    }

    public void startCallBackListenerTask() {
        // Any earlier timeout is cancelled first, so only one is pending. After 65 s it flags the
        // timeout, reports failure 10041 and clears isLoading so a new load can start; it does not
        // touch the SDK request, so a late SDK callback still runs its normal handler.
        stopCallBackListenerTask();
        long delayMillis = TimeUnit.SECONDS.toMillis(65);
        isLoadTimeout = false;
        callBackTask = () -> {
            handler.removeCallbacks(callBackTask);
            callBackTask = null;
            isLoadTimeout = true;
            if (null != mInterstitialAdLoadListener) {
                mInterstitialAdLoadListener.onInterstitialLoadFail(mAdUnitId,
                        "jsdk=10041 max request timeout!!! time is 65s");
            }
            isLoading = Boolean.FALSE;
            loadingTime = 0L;
            loadFail();
        };
        handler.postDelayed(callBackTask, delayMillis);
    }

    public void stopCallBackListenerTask() {
        // isLoadTimeout is cleared only when a timeout task was still pending.
        if (null != callBackTask) {
            isLoadTimeout = false;
            handler.removeCallbacks(callBackTask);
            callBackTask = null;
        }
    }

    public void loadFail() {
        // Reports the last failure message and the connection-failure count, the count as a
        // string.
        AdMaxReportUtils.reportAdLoadFail(mInsertAdTrack, loadFailMsg, String.valueOf(notConnectNum));
    }

    /**
     * max Ad destroy
     */
    public void destroy() {
        // Cancels both runnables before destroying the ad object; the field still references the
        // destroyed object afterwards.
        stopCallBackListenerTask();
        if (null != retryTask) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    /**
     * report max ad track
     */
    public void reportAdLoadStart() {
        try {
            // Exceptions, including one from the VSPUtils lookup, are swallowed so reporting never
            // interrupts a load.
            AdMaxReportUtils.reportAdLoadStart(mInsertAdTrack, mAdConfig, sceneIDStr, VSPUtils.getInstance().insertAdunitRprm);
        } catch (Exception e) {
        }
    }

    public void reportAdLoadEndSuccess(MaxAd maxAd) {
        AdMaxReportUtils.reportAdLoadEndSuccess(mInsertAdTrack, maxAd);
    }

    public void reportAdLoadEndFail(MaxError maxError) {
        AdMaxReportUtils.reportAdLoadEndFail(mInsertAdTrack, maxError);
    }

    public void reportAdShowReady(String showActionType) {
        try {
            String adCreate = "";
            // Uses the creative id from the ad info built last, or an empty string. A null
            // mAdConfig makes the call throw, and the exception is swallowed.
            if (getIntersAdInfo() != null && !TextUtils.isEmpty(getIntersAdInfo().adCreateId)) {
                adCreate = getIntersAdInfo().adCreateId;
            }
            AdMaxReportUtils.reportAdShowReady(mInsertAdTrack, currentNetWork, sceneIDStr, mAdConfig.networkPlacement, showActionType, adCreate);
        } catch (Exception e) {
        }
    }

    private WAdConfig getIntersAdInfo() {
        return this.intersAdInfo;
    }

    public void reportAdShowStart() {
        // The timestamp is taken before the report so reportAdShowEnd can compute the visible
        // time. For example, a start at 10,000 and a close at 25,000 give 15,000 ms.
        showingTime = System.currentTimeMillis();
        try {
            String adCreate = "";
            if (getIntersAdInfo() != null && !TextUtils.isEmpty(getIntersAdInfo().adCreateId)) {
                adCreate = getIntersAdInfo().adCreateId;
            }
            AdMaxReportUtils.reportAdShowStart(mInsertAdTrack, currentNetWork, sceneIDStr, mAdConfig.networkPlacement, adCreate);
        } catch (Exception e) {
        }
    }

    public void reportAdShowEnd() {
        JSONObject map = new JSONObject();
        try {
            // Network and placement come from the config passed to show, not from the displayed
            // ad. showingTime is zeroed only when the whole report succeeds.
            map.put(PeDataSDKEvent.HS_AD_SHOW_TIME, System.currentTimeMillis() - showingTime);
            map.put(PeDataSDKEvent.HS_AD_TYPE, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            map.put(PeDataSDKEvent.HS_AD_NETWORK, mAdConfig.networkName);
            map.put(PeDataSDKEvent.HS_AD_PLACEMENT, mAdConfig.networkPlacement);
            map.put(PeDataSDKEvent.HS_AD_UNIT_ID, mAdUnitId);
            map.put(PeDataSDKEvent.HS_AD_SCENE_ID, sceneIDStr);
            map.put(PeDataSDKEvent.HS_AD_END_TYPE, "close");
            AdInsertSeriesIdManager.getInstance().addSeriesIdToReport(map, mAdUnitId, getManagerType());
            GlDataManager.PrisaVan.hseventTracking(PeDataSDKEvent.HS_AD_SHOW_END, map);
            showingTime = 0;
        } catch (Exception e) {

        }
    }

    public void reportAdImpressionRevenue(MaxAd maxAd) {
        JSONObject map = new JSONObject();
        try {
            map.put(PeDataSDKEvent.HS_AD_TYPE, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            map.put(PeDataSDKEvent.HS_AD_NETWORK, maxAd.getNetworkName());
            map.put(PeDataSDKEvent.HS_AD_PLACEMENT, maxAd.getNetworkPlacement());
            map.put(PeDataSDKEvent.HS_AD_UNIT_ID, maxAd.getAdUnitId());
            map.put(PeDataSDKEvent.HS_AD_SCENE_ID, sceneIDStr);
            map.put(PeDataSDKEvent.HS_AD_VALUE, maxAd.getRevenue());
            // The currency code is always "USD" here, unlike the country code passed to the other
            // revenue report.
            map.put(PeDataSDKEvent.HS_AD_CURRENCY_CODE, "USD");
            GlDataManager.PrisaVan.hseventTracking(PeDataSDKEvent.HS_AD_IMPRESSION_REVENUE, map);
        } catch (Exception e) {
        }
    }

    public void reportAdClick(MaxAd maxAd) {
        JSONObject map = new JSONObject();
        try {
            map.put(PeDataSDKEvent.HS_AD_NETWORK, maxAd.getNetworkName());
            map.put(PeDataSDKEvent.HS_AD_TYPE, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            map.put(PeDataSDKEvent.HS_AD_PLACEMENT, maxAd.getNetworkPlacement());
            map.put(PeDataSDKEvent.HS_AD_UNIT_ID, maxAd.getAdUnitId());
            map.put(PeDataSDKEvent.HS_AD_SCENE_ID, sceneIDStr);
            // The series id is looked up with the clicked ad's unit id rather than mAdUnitId.
            AdInsertSeriesIdManager.getInstance().addSeriesIdToReport(map, maxAd.getAdUnitId(), getManagerType());
            GlDataManager.PrisaVan.hseventTracking(PeDataSDKEvent.HS_AD_CLICK, map);
        } catch (Exception e) {
        }
    }

    public void setPriceCorridors(double ceil, double floor) {
        // Only positive values are written, and nothing happens before realLoad creates the ad
        // object. For example, (10, 0) sets just the ceiling. A written floor is also recorded for
        // reports and the lifecycle callback.
        if (mInterstitialAd != null) {
            if (ceil > 0) {
                this.corridorCeil = ceil;
                mInterstitialAd.setExtraParameter("mCv4b", String.valueOf(ceil));
            }
            if (floor > 0) {
                mInterstitialAd.setExtraParameter("jC7Fp", String.valueOf(floor));
                this.reportFloorPrice = floor;
                this.corridorFloor = floor;
            }
        }
    }

    public void clearFloorPriceCorridors() {
        // Writes "0" as the floor parameter and records 0 in both floor fields; it does nothing
        // before the ad object exists.
        if (mInterstitialAd != null) {
            mInterstitialAd.setExtraParameter("jC7Fp", String.valueOf(0));
            this.reportFloorPrice = 0;
            this.corridorFloor = 0;
        }
    }

    @Deprecated
    public int getCacheNum() {
        // Starts at 1 and adds one for each of the four singletons that is ready; for example, two
        // ready managers give 3.
        int count = 1;
        if (OneOrnInterstitialAdMaxManager.getInstance().isReady()) {
            count++;
        }
        if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
            count++;
        }
        if (OrnInterstitialAdMaxManager.getInstance().isReady()) {
            count++;
        }
        if (ThreeOrnInterstitialAdMaxManager.getInstance().isReady()){
            count++;
        }
        return count;
    }

    public MaxAdListener getMaxAdListener() {
        // Each call builds a new wrapper. On a block it adds s_ad_highprice = getADeCPM()/100, so
        // an eCPM of 2.5 gives 0.025, and reloads when asked. Errors are ignored.
        return MibeFenManager.getAHMaxInterstitialAdListener(mInterstitialAd, this, new MibeFenManager.AhAdListener(new MibeFenManager.OnAHAdShowCallback() {
            @Override
            public void onBlocked(boolean reLoad, JSONObject jsonObject) {
                try {
                    if(jsonObject==null){
                        jsonObject = new JSONObject();
                    }
                    jsonObject.put("s_ad_highprice", getADeCPM()/100);
                    MibeFenManager.reportMibeFenEvent("s_ad_ah_block",jsonObject);
                }catch (Exception ignored){

                }

                if(reLoad){
                    reloadInterstitialAd();
                }
            }

            @Override
            public void onAdAnalyzed(JSONObject jsonObject) {
                try {
                    if(jsonObject==null){
                        jsonObject = new JSONObject();
                    }
                    jsonObject.put("s_ad_highprice", getADeCPM()/100);
                    MibeFenManager.reportMibeFenEvent("s_ad_ah_report",jsonObject);
                }catch (Exception ignored){
                }
            }

            @Override
            public void onError(String msg) {

            }
        }));
    }

    public void showAHInterstitial() {
        // A block reloads when asked and then reports a show error. An error reports its message.
        // Analysis results are ignored. Both error paths replace intersAdInfo through
        // intersAdInfo(null).
        MibeFenManager.showAHInterstitial(TAG, mInterstitialAd, intersAdInfo, new MibeFenManager.OnAHAdShowCallback() {
            @Override
            public void onAdAnalyzed(JSONObject jsonObject) {

            }

            @Override
            public void onBlocked(boolean reLoad, JSONObject jsonObject) {
                if(reLoad){
                    reloadInterstitialAd();
                }
                if(mInterstitialAdShowListener!=null){
                    mInterstitialAdShowListener.onInterstitialAdShowError(intersAdInfo(null),"AH onBlocked");
                }
            }

            @Override
            public void onError(String msg) {
                if(mInterstitialAdShowListener!=null){
                    mInterstitialAdShowListener.onInterstitialAdShowError(intersAdInfo(null),msg);
                }
            }
        });
    }

    /*##################################################################################*/


    private void addLoadEndReportByAbConfig(JSONObject builder, AESdkInsertConfig adConfigBean) {
        // Adds the update and set ratios from the given config. ad_adjacent_ratio is added only
        // when the update action is "report_ad_adjacent_ratio"; JSON errors are swallowed.
        try {
            AECorridorUpdate ecpmCorridorUpdate = adConfigBean.corridorUpdate();
            if (ecpmCorridorUpdate != null) {
                if (StringUtils.isNotEmpty(ecpmCorridorUpdate.getCuAction()) && "report_ad_adjacent_ratio".equals(ecpmCorridorUpdate.getCuAction())) {
                    builder.put("ad_adjacent_ratio", ecpmCorridorUpdate.cuExtraDouble);
                }
                builder.put("s_ad_corridor_ratio_update", ecpmCorridorUpdate.updateFloorRate);
            }
            AECorridorSet ecpmCorridorSet = adConfigBean.corridorSet();
            if (ecpmCorridorSet != null) {
                builder.put("s_ad_corridor_ratio_set", ecpmCorridorSet.floorPriceFactor);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Empty until intersAdInfo receives an ad, then holds that ad's network for the show reports.
     */
    String              currentNetWork = "";

    /**
     * An inner class, so each getter reads this manager's fields at call time. Series-manager
     * lookups that throw yield "" or 0 instead of failing the report.
     */
    public class InsertAdTrackImpl implements IBaseAdTrackWrapper {
        @Override
        public String getSeriedId() {
            String seriesId;
            try {
                seriesId = AdInsertSeriesIdManager.getInstance().getSeriesId(mAdUnitId, getManagerType());
            } catch (Exception e) {
                seriesId = "";
            }
            return seriesId;
        }

        @Override
        public String getUnitIndex() {
            String unitIndex;
            try {
                unitIndex = AdInsertSeriesIdManager.getInstance().getAdUnitIndex(getManagerType());
            } catch (Exception e) {
                unitIndex = "";
            }
            return unitIndex;
        }

        @Override
        public String getWinUnitStr() {
            return "";
        }

        @Override
        public int addShowActionDefaultTimes() {
            // Shares the outer counter, so each call returns the next number: 1, 2, 3, and so on.
            return ++defaultTimes;
        }

        @Override
        public Object getManager() {
            return AbstractInterstitialAdMaxManager.this;
        }

        @Override
        public String getAdUnitId() {
            // Maps a null or empty unit id to an empty string.
            return TextUtils.isEmpty(mAdUnitId) ? "" : mAdUnitId;
        }

        @Override
        public String getAdPlan() {
            return PeDataSDKEvent.s_AD_Value_AdPlan_Max;
        }

        @Override
        public String getAdType() {
            return PeDataSDKEvent.S_AD_Value_AdType_Insert;
        }

        @Override
        public double getReportFloorPrice() {
            return reportFloorPrice;
        }

        @Override
        public WAdConfig getAdConfig() {
            return intersAdInfo;
        }

        @Override
        public String getLoadType() {
            return loadType;
        }

        @Override
        public long getStartLoadTimeMills() {
            return startLoadTime;
        }

        @Override
        public String getFailMsg() {
            return loadFailMsg;
        }

        @Override
        public AESdkInsertConfig getAeSdkConfig() {
            return aeSdkConfig;
        }

        @Override
        public Object getSeriesIdManagerType() {
            return getManagerType();
        }

        @Override
        public int getSessionLoadCnt() {
            int count;
            try {
                count = AdInsertSeriesIdManager.getInstance().getSessionLoadCount(mAdUnitId, getManagerType());
            } catch (Exception e) {
                count = 0;
            }
            return count;
        }

        @Override
        public JSONArray getCacheState(boolean isShowCallScene) {
            // Checks the four singletons in a fixed order; an exception stops the walk and returns
            // the entries gathered so far.
            JSONArray cacheStates = new JSONArray();
            try {
                appendCacheState(isShowCallScene, cacheStates, OrnInterstitialAdMaxManager.getInstance());
                appendCacheState(isShowCallScene, cacheStates, OneOrnInterstitialAdMaxManager.getInstance());
                appendCacheState(isShowCallScene, cacheStates, TwoOrnInterstitialAdMaxManager.getInstance());
                appendCacheState(isShowCallScene, cacheStates, ThreeOrnInterstitialAdMaxManager.getInstance());
            }catch (Exception ignored) {

            }
            return cacheStates;
        }

        private void appendCacheState(boolean isShowCallScene, JSONArray cacheStates, AbstractInterstitialAdMaxManager manager) throws JSONException {
            // Each manager's unit id is derived from this manager's mAdConfig, and entries whose
            // id is empty or contains a comma are skipped.
            if (cacheStates == null||manager==null) {
                return;
            }
            if(mAdConfig==null){
                return;
            }
            String unitId = manager.getAdUnitId(mAdConfig);
            if(TextUtils.isEmpty(unitId)||unitId.contains(",")){
                return;
            }
            String cacheState = "";
            // This manager counts as "ready" in a show-call scene even when it is not ready.
            // Otherwise the first match wins: loading, then 65s_timeout, then the last failure
            // code, then no_load. For example, a manager that is idle with a last code of 204
            // reports "failCode:204".
            if(!((manager == AbstractInterstitialAdMaxManager.this && isShowCallScene)||manager.isReady())){
                if (Boolean.TRUE.equals(manager.isLoading)) {
                    cacheState = "loading";
                }  else if (manager.isLoadTimeout) {
                    cacheState = "65s_timeout";
                } else if (manager.loadFailCode != 0) {
                    cacheState = "failCode:" + manager.loadFailCode;
                } else {
                    cacheState = "no_load";
                }
            }else{
                cacheState = "ready";
            }
            JSONObject jsonAbout = new JSONObject();
            jsonAbout.put("state", cacheState);
            jsonAbout.put("adunit", unitId);
            cacheStates.put(jsonAbout);
        }

        @Override
        public JSONObject getCorridorFloorBase() {
            // Always returns null, so reports get no corridor floor base from this manager.
            return null;
        }

    }
}

/*
 * Runs one ad load for a unit id. startLoad fetches the placement strategy and fills its request
 * AdInfo with way number, parameters and size. It then picks a loader for the format through
 * ClassLoaderManager and runs the loader's load on a background task. The loader reports back
 * through an inner listener, which caches a loaded ad and sends both outcomes into
 * triggerOnSpotCallback. That method keeps the valid ad, tells the outside observer, then drops
 * the strategy and destroys. Atomic flags track loading, finish, notification, cancel and destroy
 * state, and resetFlags clears them for the next load.
 */
package com.hs.adx.base;

import android.content.Context;

import androidx.annotation.Nullable;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.base.AdSize;
import com.hs.adx.ad.base.AdWrapper;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.commons.PlacementStrategy;
import com.hs.adx.ad.commons.PlacementStrategyManager;
import com.hs.adx.ad.core.AdCacheManager;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.ad.core.AdLoadStrategy;
import com.hs.adx.utils.Reflector;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdMediationModeLoaderManager {

    private static final String TAG = "AdMediationModeLoaderManager";

    protected String mUnitId;

    protected final Context mContext;

    protected AdSize mAdSize;
    /**
     * Volatile, and passed to the strategy lookup in startLoad.
     */
    private volatile boolean isMock = false;

    /**
     * Holds the AdInfo of the latest loadAdFromServer call, so getRequestId can report its id.
     */
    private  AdInfo adInfo;

    private Map<String, String> loadParamMap;

    private Object mCrWayNum;

    public AdMediationModeLoaderManager(Context context, String unitId) {
        mContext = context;
        mUnitId = unitId;
    }


    /** -------------------- 开启广告加载 ---------------------*/

    public void startLoad(String adWayNum, int loadType) {
        //1. 初始化监听
        initListeners();
        //2. 获取瀑布流
        if (mPlacementStrategy == null) {
            // A strategy is fetched only when none is held. triggerOnSpotCallback nulls it after
            // each finished load, so the next startLoad fetches a fresh one and also clears the
            // destroyed flag and the state flags.
            mPlacementStrategy = PlacementStrategyManager.getInstance().getPlacementStrategyById(mUnitId, mAdFormat, isMock);
            hasDestroyed.set(false);
            resetFlags();
        }
        //3. 开启广告加载
        if (mPlacementStrategy == null || mPlacementStrategy.isEmpty()) {
            // An empty strategy gets load status 3, the same value triggerOnSpotCallback sets when
            // a load ends without an ad.
            if (mPlacementStrategy != null) {
                mPlacementStrategy.setLoadStatus(3);
            }

            if (Logger.isDebugging()) {
                Logger.out(String.format("Please check if the mUnitId[%s] is correct, or contact us", mUnitId));
            }
            // Goes through the inner listener, so the error still reaches triggerOnSpotCallback
            // and the observer.
            onAdLoadError(AdError.PARAMETER_ERROR);

            return;
        }

        // Copies the timing and format set earlier through the setters onto the fresh strategy.
        mPlacementStrategy.setLoadTiming(mLoadTiming);
        mPlacementStrategy.setAdFormat(mAdFormat);

        mIsLoading.set(true);
        try {
            // An AdError thrown while preparing the request is reported the same way as a load
            // failure.
            loadAdFromServer(adWayNum, loadType);
        } catch (AdError e) {
            onAdLoadError(e);
        }
    }

    /**
     * Clears the per-load result on every call but creates the inner listener only once, so later
     * loads reuse the same instance.
     */
    private void initListeners() {
        hasFinishedLoad.set(false);
        hasNotifiedObserver.set(false);
        mLoadedBidAd = null;

        if ((mAdLoadInnerListener != null)) {
            return;
        }

        mAdLoadInnerListener = new IAdListener.AdLoadInnerListener() {

            @Override
            public void onAdLoaded(AdWrapper ad) {
                // The ad is put into the AdCacheManager under the unit id first, so getLoadedAd
                // can pick it up later when the held ad is no longer valid.
                AdCacheManager.getInstance().setCachedAd(mUnitId, ad);
                triggerOnSpotCallback(ad, null);
            }

            @Override
            public void onAdLoadError(AdError error) {
                triggerOnSpotCallback(null, error);
            }

        };
    }

    protected AdFormat mAdFormat;

    public AdMediationModeLoaderManager setAdFormat(AdFormat format) {
        mAdFormat = format;
        return this;
    }

    public AdMediationModeLoaderManager setAdSize(AdSize adSize) {
        mAdSize = adSize;
        return this;
    }

    /**
     * Given to the loader, and the only path by which load results come back into this class.
     */
    protected IAdListener.AdLoadInnerListener mAdLoadInnerListener;

    /**
     * The outside caller's listener. notifyObserver calls it at most once until the flags are
     * reset.
     */
    private IAdListener.AdLoadInnerListener mObserverAdLoadInnerListener;

    public AdMediationModeLoaderManager setAdListener(IAdListener.AdLoadInnerListener listener) {
        mObserverAdLoadInnerListener = listener;
        return this;
    }

    public AdMediationModeLoaderManager setMock(boolean isMock) {
        this.isMock = isMock;
        return this;
    }

    public AdMediationModeLoaderManager setCrWayNum(Object crWayNum) {
        this.mCrWayNum = crWayNum;
        return this;
    }

    protected PlacementStrategy mPlacementStrategy;
    /**
     * Set when a load ends, so cancelAdLoad knows it can destroy right away.
     */
    protected boolean hasFinishedAllItems;
    protected AdLoadStrategy.AdLoadTiming mLoadTiming = AdLoadStrategy.AdLoadTiming.DEFAULT;

    protected AtomicBoolean mIsLoading = new AtomicBoolean(false);
    protected final AtomicBoolean hasFinishedLoad = new AtomicBoolean(false);
    private final AtomicBoolean hasNotifiedObserver = new AtomicBoolean(false);
    private final AtomicBoolean isWaitingToDestroy = new AtomicBoolean(false);
    private final AtomicBoolean isFirstCheckFastReturn = new AtomicBoolean(true);
    private final AtomicBoolean hasCanceled = new AtomicBoolean(false);

    private final AtomicBoolean hasDestroyed = new AtomicBoolean(false);

    /**
     * Updates both the held strategy and the local copy, so getLoadTiming returns the same value
     * whether or not a strategy is held.
     */
    public AdMediationModeLoaderManager setLoadTiming(AdLoadStrategy.AdLoadTiming loadTiming) {
        if (mPlacementStrategy != null) {
            mPlacementStrategy.setLoadTiming(loadTiming);
        }

        mLoadTiming = loadTiming;
        return this;
    }

    public AdLoadStrategy.AdLoadTiming getLoadTiming() {
        return mPlacementStrategy != null ? mPlacementStrategy.getLoadTiming() : mLoadTiming;
    }

    public AdMediationModeLoaderManager setLoadMap(Map<String, String> params) {
        loadParamMap = params;
        return this;
    }

    public synchronized void _startLoad() throws AdError {

    }

    /**
     * Synchronized, so overlapping success and error callbacks run one at a time. A new ad
     * replaces the held one only when none is held or the held one is no longer valid. The
     * observer receives the held ad whenever one exists, so an error is passed on only when no ad
     * is held.
     */
    private  synchronized void triggerOnSpotCallback(@Nullable AdWrapper adWrapper, AdError error) {
        if (mLoadedBidAd == null || !mLoadedBidAd.isValid()) {
            if (adWrapper != null) {
                mLoadedBidAd = adWrapper;
            }
        }

        // Example: an error arrives with no ad held, so the status becomes 3 and the observer
        // receives onAdLoadError. With an ad held, the status is 2.
        if (hasFinishedLoad.compareAndSet(false, true)) {
            if (mPlacementStrategy != null) {
                mPlacementStrategy.setLoadStatus(mLoadedBidAd == null ? 3 : 2);
            }
            notifyObserver(mLoadedBidAd, error);
        }

        // Nulling the strategy makes this cleanup run only once per strategy. It also makes
        // loadAdFromServer and startLoad treat the load as over.
        if (mPlacementStrategy != null) {
            mLoadTiming = AdLoadStrategy.AdLoadTiming.DEFAULT;
            mIsLoading.set(false);
            mPlacementStrategy = null;
            hasFinishedAllItems = true;//设置瀑布流完成
            onDestroy();
        }
    }

    /**
     * The exceptions the observer throws are swallowed, so the finally block still runs. If
     * onDestroy came before the notification, the flag reset it put off is done here, after the
     * callback.
     */
    private void notifyObserver(AdWrapper adWrapper, AdError error) {
        if (mObserverAdLoadInnerListener != null) {
            if (hasNotifiedObserver.compareAndSet(false, true)) {
                try {
                    if (adWrapper != null) {
                        mObserverAdLoadInnerListener.onAdLoaded(adWrapper);
                    } else {
                        mObserverAdLoadInnerListener.onAdLoadError(error);
                    }
                } catch (Exception e) {
                    // 忽略观察者回调中的异常
                } finally {
                    if (isWaitingToDestroy.get()) {
                        resetFlags();
                    }
                }
            }
        }
    }

    public void onAdLoaded() {
        // Moves delivery onto the UI thread through TaskHelper.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                callBackAdLoaded();
            }
        });

    }

    /**
     * Uses the held ad or the cached ad for the unit. With neither, it reports NO_FILL through the
     * error path instead.
     */
    public void callBackAdLoaded() {
        AdWrapper ad = getLoadedAd();
        if (ad == null) {
            onAdLoadError(AdError.NO_FILL);
            return;
        }


        IAdListener.AdLoadInnerListener listener = mAdLoadInnerListener;
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    public void onAdLoadError(AdError adError) {
        IAdListener.AdLoadInnerListener listener = mAdLoadInnerListener;
        if (listener != null) {
            listener.onAdLoadError(adError);
        }
    }

    /**
     * Returns without doing anything when the load was cancelled, no strategy is held, or this
     * load already finished. Otherwise it fills the strategy's request AdInfo and runs the
     * format's loader on a TaskHelper task.
     */
    public synchronized void loadAdFromServer(String adWayNum, int loadType) throws AdError {
        if (hasCanceled.get() || mPlacementStrategy == null || hasFinishedLoad.get()) {
            return;
        }

        //loadAd 并开始下载
        final AdInfo adInfo = mPlacementStrategy.getRequestAdInfo();
        this.adInfo = adInfo;
        adInfo.setAdFormat(mAdFormat);
        adInfo.setGameWayNum(adWayNum);
        // The CR way number and the parameter map are applied only when set, leaving the AdInfo's
        // own values otherwise.
        if (mCrWayNum != null) {
            adInfo.setGameCRWayNum(mCrWayNum);
        }

        if (loadParamMap != null) {
            adInfo.setLoadParamMap(loadParamMap);
        }

        adInfo.setLoadType(loadType);

        final HSBaseAd adLoader = ClassLoaderManager.getLoadByAdFormat(mContext, mAdFormat);
        // Only interstitial, rewarded and banner formats have a loader. Any other format marks the
        // AdInfo with status 3 and reports UN_SUPPORT_TYPE_ERROR through the inner listener.
        if (adLoader == null) {
            adInfo.updateLoadStatus(3);
            //不支持的广告格式
            if (mAdLoadInnerListener != null) {
                mAdLoadInnerListener.onAdLoadError(AdError.UN_SUPPORT_TYPE_ERROR);
            }

            if (Logger.isDebugging()) {
                Logger.d(TAG, "#fireWaterfall  canStartRequest= false and break ad request");
            }
            return;
        }
        // The listener is attached before loading so the results reach triggerOnSpotCallback.
        adLoader.setAdLoadListener(mAdLoadInnerListener);
        adInfo.setAdSize(mAdSize);
        adInfo.updateLoadStatus(1);
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() {
                // Reads the local, so it loads the AdInfo of the request that queued this task.
                adLoader.load(adInfo);
            }
        }, 4);
    }

    /**
     * Returns an empty string before the first request.
     */
    public String getRequestId(){
        if(adInfo!=null){
            return adInfo.getRequestId();
        }else{
            return "";
        }
    }

    /**
     * Lets callers flag a load as in progress before startLoad runs.
     */
    public AdMediationModeLoaderManager markLoading() {
        mIsLoading.set(true);
        return this;
    }

    public boolean isLoading() {
        return mIsLoading.get();
    }


    /**
     * The cancel flag makes a later loadAdFromServer return. Destroy happens right away only when
     * the last load already finished; otherwise triggerOnSpotCallback calls onDestroy when the
     * load ends.
     */
    public void cancelAdLoad(final String idForLogger) {
        hasCanceled.set(true);
        if (hasFinishedAllItems) {
            onDestroy();
        }
    }

    /**
     * Runs once until startLoad clears hasDestroyed. If the observer has not been told yet, the
     * reset is left for notifyObserver, so the flags are not cleared while a result is still on
     * its way.
     */
    public void onDestroy() {
        if (!hasDestroyed.compareAndSet(false, true)) {
            return;
        }

        if (hasNotifiedObserver.get() == false) {
            isWaitingToDestroy.set(true);
            return;
        }

        resetFlags();
    }

    /**
     * True when there is no strategy, or it is empty or finished. Otherwise true only if the
     * request AdInfo has left idle and finished.
     */
    public boolean checkHasFinished() {
        if (mPlacementStrategy == null || mPlacementStrategy.isEmpty() || mPlacementStrategy.isFinished()) {
            return true;
        }


        AdInfo info = mPlacementStrategy.getRequestAdInfo();

        boolean hasFinishedCurrentAdInfo = !info.isIdle() && info.hasFinished();
        return  hasFinishedCurrentAdInfo;
    }

    /**
     * Returns true with no strategy. Otherwise it returns whether the request AdInfo succeeded,
     * and a null AdInfo counts as not filled.
     */
    public synchronized boolean checkHasFilled() {
        if (mPlacementStrategy == null) {
            return true;
        }

        AdInfo info = mPlacementStrategy.getRequestAdInfo();

        return (info == null || !info.hasSucceed()) ? false : true;
    }

    private volatile AdWrapper mLoadedBidAd;
        /**
         * Falls back to the cache when the held ad is missing or invalid, and keeps the cached ad
         * as the new held one.
         */
        private AdWrapper getLoadedAd() {
        if (mLoadedBidAd == null || !mLoadedBidAd.isValid()) {
            mLoadedBidAd = AdCacheManager.getInstance().getCachedAdByUnitId(mUnitId);
        }

        return mLoadedBidAd;
    }


    /**
     * Builds the class through its (Context, String) constructor. Any failure is logged and gives
     * null.
     */
    public HSBaseAd createMediationLoader(Context context, String clazzName, String unitId) {

        try {
            return (HSBaseAd) Reflector.createInstanceOfClassByClazzName(clazzName, new Object[]{context, unitId}, Context.class, String.class);
        } catch (Exception e) {
            Logger.w(TAG, "createMediationLoader " + e);
        }

        return null;
    }

    private boolean isOnStartLoadTiming(AdLoadStrategy.AdLoadTiming timing) {
        return timing == AdLoadStrategy.AdLoadTiming.START_LOAD;
    }

    /**
     * Example: unit "u1" with no strategy gives "u1#NilStrategy".
     */
    public String getIdForLogger() {
        return mUnitId + "#" + (mPlacementStrategy != null ? mPlacementStrategy.getSId() : "NilStrategy");
    }

    /**
     * Clears every state flag except hasDestroyed. The held strategy and the loaded ad are left as
     * they are.
     */
    public void resetFlags() {
        hasNotifiedObserver.set(false);
        isWaitingToDestroy.set(false);
        mIsLoading.set(false);
        hasFinishedLoad.set(false);
        isFirstCheckFastReturn.set(true);
        hasCanceled.set(false);
        hasFinishedAllItems = false;
    }



}

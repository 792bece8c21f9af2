/*
 * Manages one ad unit: it loads an ad through a mediation loader manager, keeps the loaded ad
 * wrapper, reports readiness and bid results, and relays ad events to the caller's listeners. A
 * load first passes several gates, each of which ends the call early through onFastFailed or an
 * immediate onAdLoaded: the config block for non-banner formats, SDK init, network, and an
 * already-ready ad. After the gates, triggerInnerLoad validates the unit id and format and rejects
 * an overlapping start load, and doStartLoad hands the current settings to the manager. Results
 * come back through one cached inner listener, which stores mLoadedAd and forwards to
 * mAdLoadListener. getLoadedAd falls back to AdCacheManager when the held wrapper is not valid, so
 * readiness checks and later calls can adopt a cached ad. The show methods with empty bodies here
 * do nothing unless a subclass overrides them.
 */
package com.hs.adx.ad.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.base.AdSize;
import com.hs.adx.ad.base.AdWrapper;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.base.LoadType;
import com.hs.adx.ad.core.AdCacheManager;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.ad.core.AdLoadStrategy;
import com.hs.adx.api.HellaAd;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.base.AdMediationModeLoaderManager;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.core.InitProxy;
import com.hs.adx.hella.base.BaseHellaAd;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.helper.EmbeddedOfflineSaveHelper;
import com.hs.adx.helper.NotifyAdResultHelper;
import com.hs.adx.helper.OfflineSaveHelper;
import com.hs.adx.mraid.MraidWebViewPreloadHelper;
import com.hs.adx.network.NetworkChecker;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public abstract class HSAdxAd {

    private static final String TAG = "HSAdxAd";
    /**
     * This ad don`t request ad data from ADX server
     */
    private volatile boolean isMock = false;

    protected String mUnitId;
    /**
     * Passed to the manager's startLoad and to cross revenue events; the four-argument constructor
     * also pushes it into InitProxy.
     */
    protected String mGameWayNum;

    /**
     * Opaque value handed to InitProxy and the loader manager; this class never reads into it.
     */
    protected Object mCrWayNum;
    /**
     * Only forwarded to the loader manager at each load, so it may stay null.
     */
    protected AdSize mAdSize;
    /**
     * Filled lazily from getAdFormat in triggerInnerLoad or onFastFailed; doStartLoad relies on it
     * being non-null.
     */
    protected AdFormat mAdFormat;

    /**
     * Set to START_LOAD by load and loadCrossAd; triggerInnerLoad compares it with the manager's
     * timing to detect overlapping loads.
     */
    protected AdLoadStrategy.AdLoadTiming mLoadTiming = AdLoadStrategy.AdLoadTiming.DEFAULT;
    /**
     * Last wrapper received from the inner listener or adopted from AdCacheManager; it may be
     * expired or invalid, so readiness goes through getLoadedAd.
     */
    protected AdWrapper mLoadedAd;
    /**
     * Created on the first triggerInnerLoad and reused afterwards, so its loading flag and request
     * id carry across loads.
     */
    protected AdMediationModeLoaderManager mAdLoaderManager;

    /**
     * Receives fast failures, already-ready callbacks and manager results alike.
     */
    protected IAdListener.AdLoadListener mAdLoadListener;
    /**
     * Built lazily by getAdActionListener and cleared by destroy; it forwards events to
     * mObserverAdActionListener.
     */
    private IAdListener.AdActionListener mAdActionListener;

    /**
     * Taken from ContextUtils at construction and cleared by destroy.
     */
    protected Context mContext;

    //广告加载中间层监听
    protected IAdListener.AdLoadInnerListener mAdLoadInnerListener;

    //广告行为监听
    protected IAdListener.AdActionListener mObserverAdActionListener;

    /**
     * Stored by reference and passed unchanged to the loader manager at each doStartLoad; may be
     * null.
     */
    private Map<String, String> loadParamMap;

    /**
     * Unlike the four-argument constructor, this does not touch InitProxy or embedded data.
     */
    public HSAdxAd(String unitId) {
        mContext = ContextUtils.getContext();
        mUnitId = unitId;
    }

    /**
     * Records the game and cr values both on this instance and globally in InitProxy; with
     * isEmbeddedLoad it parses embedded ad data for the unit at once. getAdFormat is a subclass
     * method called while this super constructor runs, so a subclass implementation cannot rely on
     * its own fields.
     */
    public HSAdxAd(String unitId, String gameWayNum, boolean isEmbeddedLoad, Object crWayNum) {
        mContext = ContextUtils.getContext();
        mUnitId = unitId;
        mGameWayNum = gameWayNum;
        mCrWayNum = crWayNum;
        InitProxy.setGameWayNum(gameWayNum);
        InitProxy.setCrWayNum(mCrWayNum);
        //如果是内置动态离线加载，提前走加载流程
        if (isEmbeddedLoad) {
            EmbeddedOfflineSaveHelper.parseEmbeddedAdData(mContext, unitId, getAdFormat(), mGameWayNum, mCrWayNum);
        }
    }

    public void setGameWayNum(String gameWayNum) {
        this.mGameWayNum = gameWayNum;
    }

    /**
     * Unlike the constructor, these setters leave InitProxy unchanged.
     */
    public void setGameWayNum(String gameWayNum, Object crWayNum) {
        this.mGameWayNum = gameWayNum;
        this.mCrWayNum = crWayNum;
    }

    public void setLoadMapParam(Map<String, String> loadParamMap) {
        this.loadParamMap = loadParamMap;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public String getGameWayNum() {
        return mGameWayNum;
    }

    public void setAdLoadListener(IAdListener.AdLoadListener adLoadListener) {
        this.mAdLoadListener = adLoadListener;
    }

    /**
     * 设置该广告的行为监听事件
     *
     * @param adActionListener
     */
    public void setAdActionListener(IAdListener.AdActionListener adActionListener) {
        // Sets the observer that the internal action listener forwards to; the wrapper returned by
        // getAdActionListener stays the same.
        mObserverAdActionListener = adActionListener;
    }

    /**
     * 请求mock数据
     *
     * @param isMock
     */
    public void setMock(boolean isMock) {
        this.isMock = isMock;
    }

    /**
     * 若测试ID后，点击Show如果没有出现创意，检查Ad Rady接口的返回值，若不是true，请先调Load接口
     *
     * @return
     */
    public boolean isAdReady() {
        // Checks only the online ad and records a readiness stat for non-banner formats.
        return isAdReady(true);
    }

    /**
     * @param isNeedCollect true表示需要进行统计（默认），false表示不需要进行统计
     * @return
     */
    private boolean isAdReady(boolean isNeedCollect) {
        return isAdReadyByType(LoadType.ONLINE.getType(), isNeedCollect);
    }

    /**
     * Collects the readiness stat for non-banner formats, whatever the load type.
     */
    public boolean isAdReadyByType(int loadType) {
        return isAdReadyByType(loadType, true);
    }

    /**
     * @param loadType
     * @param isNeedCollect true表示需要进行统计（默认），false表示不需要进行统计
     * @return
     */
    private boolean isAdReadyByType(int loadType, boolean isNeedCollect) {
        boolean result = false;
        // 1：未就绪，2：广告已过期，-1：已就绪
        int errorCode = 1;
        // Online readiness goes through getLoadedAd, so either a valid held wrapper or a cached
        // one counts; if neither exists but the held wrapper is expired, the code becomes 2
        // instead of 1. Offline readiness only checks for saved data, and any other loadType is
        // reported as not ready.
        if (LoadType.ONLINE.getType() == loadType) {
            result = getLoadedAd() != null;
            if (!result) {
                if (mLoadedAd != null && !mLoadedAd.isNotExpired()) {
                    errorCode = 2;
                }
            }
        } else if (LoadType.OFFLINE.getType() == loadType) {
            AdData savedAdData = OfflineSaveHelper.getSavedAdData(mUnitId);
            result = (savedAdData != null);
        }
        // Ready is recorded as (1, -1) and not ready as (0, 1) or (0, 2); for example, an expired
        // online wrapper with no cached replacement records (0, 2). getAdData may be null here
        // when nothing is loaded.
        if (isNeedCollect && getAdFormat() != AdFormat.BANNER) {
            AdFunnelStats.collectAdIsReady(getAdData(), result ? 1 : 0, result ? -1 : errorCode);
        }
        return result;
    }

    /**
     * true:表明成功load并且广告素材已经ready
     *
     * @return
     */
    public boolean isPreBidAdReady() {
        // Has a side effect: with nothing loaded it calls load() and returns false, so polling
        // this method retries loading, and a repeat while a load is running can reach the load
        // listener as LOAD_TOO_FREQUENTLY.
        if (getLoadedAd() == null) {
            load();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The flag is cleared by the internal action listener on close and on impression error.
     */
    public boolean isAdShowing() {
        if (mLoadedAd == null) {
            return false;
        } else {
            return mLoadedAd.isShowing();
        }
    }

    /**
     * cr标准链路load 广告：
     * 1 cr:在线广告已经ready，不会重新load
     * 2 cr:其他情况按传入的loadType请求广告
     *
     * @param loadType
     */
    public void loadCrossAd(int loadType) {
        // Same gates as load except that the config block is not checked, and the already-ready
        // shortcut applies only to ONLINE; offline and other types always go on to
        // triggerInnerLoad.
        mLoadTiming = AdLoadStrategy.AdLoadTiming.START_LOAD;

        //init 或者 没网络检测，这2条如果失败进行快速失败返回.用在loadAd开头处
        if (!HellaAdsSdk.hasInitialized()) {
            Logger.w(TAG, "The HS-ADX SDK is not initialized!");
            AdError errorResult = new AdError(2003, "The HS-ADX SDK is not initialized!");
            onFastFailed(-2, "The HS-ADX SDK is not initialized!", errorResult);
            return;
        }

        if (!NetworkChecker.isAvailable(mContext)) {
            onFastFailed(-2, "no network connected", AdError.NETWORK_ERROR);
            return;
        }

        //如果是在线cr广告直接回调 adLoaded
        if (LoadType.ONLINE.getType() == loadType && isAdReady(false)) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onAdLoaded(getAdData());
            }
            return;
        }

        //不是在线Ready或者其他情况，走正常请求链路
        triggerInnerLoad(loadType);
    }

    /**
     * Passes a null revenue listener, so no revenue event is emitted.
     */
    public void showCrossAd(double winPrice, int loadType) {
        showCrossAd(winPrice, loadType, null);
    }

    /**
     * @param winPrice 仅记录
     */
    public void showCrossAd(double winPrice, int loadType, boolean isNeedReleaseWebview) {
        showCrossAd(winPrice, loadType, null);
    }

    /**
     * Online ads are shown through showCrossAd(double) and their data read afterwards from the
     * loaded wrapper; other types use the saved offline data. If a listener is given, a cross
     * revenue event built from that data and winPrice follows, and any exception while building or
     * delivering it is caught so the show call still returns normally.
     */
    public void showCrossAd(double winPrice, int loadType, IRevenueEventListener adRevenueEventListener) {
        AdData adData;
        if (LoadType.ONLINE.getType() == loadType) {
            showCrossAd(winPrice);
            adData = getAdData();
        } else {
            adData = OfflineSaveHelper.getSavedAdData(getUnitId());
            showOfflineCrossAd(winPrice, adData);
        }
        if (adRevenueEventListener != null) {
            try {
                JSONObject adRevenue = AdFunnelStats.getCrossAdRevenueEvent(getUnitId(), getAdFormat(), mGameWayNum, adData, winPrice);
                adRevenueEventListener.onRevenueEvent("adx_sdk_ad_revenue_cross", adRevenue);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Empty here, as is showOfflineCrossAd below, so the cross show paths do nothing unless a
     * subclass overrides them.
     */
    public void showCrossAd(double winPrice) {
    }

    public void showOfflineCrossAd(double winPrice, AdData adData) {
    }

    /**
     * Each call gives the embedded data a new random rid before showing it. Missing data, or any
     * exception while showing or building the revenue event, is reported to the observer as
     * EMBEDDED_CROSS_AD_SHOW_ERROR.
     */
    public void showEmbeddedCrossAd(double winPrice, IRevenueEventListener adRevenueEventListener) {
        try {
            AdData adData = EmbeddedOfflineSaveHelper.getSavedAdData(getUnitId());
            if (adData == null) {
                if (mObserverAdActionListener != null) {
                    mObserverAdActionListener.onAdImpressionError(AdError.EMBEDDED_CROSS_AD_SHOW_ERROR);
                }
                return;
            }
            adData.setRid(UUID.randomUUID().toString());
            showOfflineCrossAd(winPrice, adData);
            if (adRevenueEventListener != null) {
                JSONObject adRevenue = AdFunnelStats.getCrossAdRevenueEvent(getUnitId(), getAdFormat(), mGameWayNum, adData, winPrice);
                adRevenueEventListener.onRevenueEvent("adx_sdk_ad_revenue_cross", adRevenue);
            }
        } catch (Exception e) {
            if (mObserverAdActionListener != null) {
                mObserverAdActionListener.onAdImpressionError(AdError.EMBEDDED_CROSS_AD_SHOW_ERROR);
            }
        }


    }

    /**
     * Empty string until the first triggerInnerLoad creates the loader manager.
     */
    public String getRid() {
        return mAdLoaderManager != null ? mAdLoaderManager.getRequestId() : "";
    }

    public void load() {
        // Banners skip the config block; for other formats a block reports error 2004 and records
        // the forbidden-request stat. An exception from this check is ignored, and loading
        // continues.
        try {
            // check ad frequency
            if (AdFormat.BANNER != getAdFormat() && AdConfigHelper.isForbiddenRequestAd()) {
                Logger.w(TAG, "Forbidden request ad by adConfig!");
                AdError errorResult = new AdError(2004, "Forbidden request ad by adConfig!");
                onFastFailed(-2, "Forbidden request ad by adConfig!", errorResult);
                //统计不允许请求广告的信息
                AdFunnelStats.collectForbiddenAdxRequest(AdConfigHelper.getIsCloseAdxRequest(), AdConfigHelper.getTempRequestAdxSwitch());
                return;
            }
        } catch (Exception e) {
        }

        // Marks this call as a start load so triggerInnerLoad can reject a second start load while
        // one is running.
        mLoadTiming = AdLoadStrategy.AdLoadTiming.START_LOAD;

        //init 或者 没网络检测，这2条如果失败进行快速失败返回.用在loadAd开头处
        if (!HellaAdsSdk.hasInitialized()) {
            Logger.w(TAG, "The HS-ADX SDK is not initialized!");
            AdError errorResult = new AdError(2003, "The HS-ADX SDK is not initialized!");
            onFastFailed(-2, "The HS-ADX SDK is not initialized!", errorResult);
            return;
        }

        if (!NetworkChecker.isAvailable(mContext)) {
            onFastFailed(-2, "no network connected", AdError.NETWORK_ERROR);
            return;
        }

        // Checks without recording a readiness stat; if an ad is already usable, the listener gets
        // onAdLoaded with its data and no request is sent.
        if (isAdReady(false)) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onAdLoaded(getAdData());
            }
            return;
        }

        // A plain load always requests online ads.
        triggerInnerLoad(LoadType.ONLINE.getType());
    }

    /**
     * Returns null when nothing is loaded or the wrapped ad is not a BaseHellaAd, because the null
     * dereference or failed cast is caught.
     */
    public AdData getAdData() {
        AdData adData = null;
        try {
            adData = ((BaseHellaAd) mLoadedAd.getHsAd()).getAdData();
        } catch (Exception e) {
        }
        return adData;
    }

    @Nullable
    public String getNetworkName() {
        // Null whenever getAdData finds no data.
        if (getAdData() != null) {
            return getAdData().getNetworkName();
        } else {
            return null;
        }
    }

    /**
     * Delegates to showWithFrom with an empty source, which also does nothing here unless
     * overridden.
     */
    public void show() {
        showWithFrom("");
    }

    public void showWithFrom(String from) {
    }

    /**
     * Checks run in a fixed order: unit id, manager creation, format, then the overlap guard. Each
     * failure goes to onFastFailed, and no request is sent.
     */
    public void triggerInnerLoad(int loadType) {
        Logger.d(TAG, "#triggerInnerLoad");

        //没有传入unitId时快速失败
        if (TextUtils.isEmpty(mUnitId)) {
            if (Logger.isDebugging()) {
                Logger.out(String.format("%s failed with unitId = null, pls check your request unitId", mUnitId));
            }
            AdError errorResult = AdError.PARAMETER_ERROR;
            onFastFailed(-2, "no ad unitId", errorResult);
            return;
        }

        // One manager per instance, built with the unit id held at that moment.
        if (mAdLoaderManager == null) {
            mAdLoaderManager = new AdMediationModeLoaderManager(mContext, mUnitId);
        }

        // Cached so later loads skip the call; a null result fails fast just below.
        if (mAdFormat == null) {
            mAdFormat = getAdFormat();
        }

        if (mAdFormat == null) {
            if (Logger.isDebugging()) {
                Logger.out(String.format("%s failed with mAdFormat = null, pls check your request api", mUnitId));
            }
            AdError errorResult = AdError.PARAMETER_ERROR;
            onFastFailed(-2, "no ad format", errorResult);
            return;
        }

        //拦截同时请求广告，正在加载中情况下，直接回调 “正在加载中”
        if (mAdLoaderManager.isLoading() && isStartLoadTiming(mAdLoaderManager.getLoadTiming()) && isStartLoadTiming(mLoadTiming)) {

            //已经在加载中，记录本次事件timing
            if (Logger.isDebugging()) {
                Logger.d(TAG, String.format("%s failed with multi load on same time, it's loading , pls wait for callback", mUnitId));
            }
            // Records this call's timing on the manager even though the call itself is rejected.
            mAdLoaderManager.setLoadTiming(mLoadTiming);

            // The guard only fires when both the running load and this call are START_LOAD, so
            // loads started under other timings still go through.
            AdError errorResult = AdError.LOAD_TOO_FREQUENTLY;
            onFastFailed(-1, "is loading", errorResult);
            return;
        }
        //正常请求流程
        mAdLoaderManager.markLoading();
        // markLoading runs before the request starts so an overlapping call already sees the
        // manager as loading.
        doStartLoad(loadType);
    }

    /**
     * Pushes the current per-instance settings to the manager on every load, so setters called
     * between loads take effect at the next one; it expects mAdLoaderManager and mAdFormat already
     * set by triggerInnerLoad.
     */
    public void doStartLoad(int loadType) {
        mAdLoaderManager.setAdFormat(mAdFormat)
                .setLoadTiming(mLoadTiming)
                .setAdListener(createAdLoadInnerListener())
                .setAdSize(mAdSize)
                .setMock(isMock)
                .setCrWayNum(mCrWayNum)
                .setLoadMap(loadParamMap)
                .startLoad(mGameWayNum, loadType);
    }

    /**
     * Also called from the constructor, before subclass fields are initialised.
     */
    public abstract AdFormat getAdFormat();

    /**
     * Built once and reused for every load, so results from any load update the same mLoadedAd.
     */
    public IAdListener.AdLoadInnerListener createAdLoadInnerListener() {
        if (mAdLoadInnerListener == null) {
            mAdLoadInnerListener = new IAdListener.AdLoadInnerListener() {
                @Override
                public void onAdLoaded(AdWrapper adWrapper) {
                    mLoadedAd = adWrapper;
                    // 能走到这一步无论是否过期都给外抛出；统一在isAdReady()方法中进行过期判断
                    if (mAdLoadListener != null) {
                        // getAdData reads the wrapper stored just above, so the assignment must
                        // come first.
                        mAdLoadListener.onAdLoaded(getAdData());
                    }
                }

                @Override
                public void onAdLoadError(AdError error) {
                    if (mAdLoadListener != null) {
                        mAdLoadListener.onAdLoadError(error);
                    }
                }
            };
        }
        return mAdLoadInnerListener;
    }

    /**
     * Cached after the first call and shared by all callers until destroy clears it.
     */
    public IAdListener.AdActionListener getAdActionListener() {
        if (mAdActionListener == null) {
            mAdActionListener = getInternalAdActionListener();
        }
        return mAdActionListener;
    }

    /**
     * Returns a new forwarding listener on each call; every event reads mObserverAdActionListener
     * at event time, so a later setAdActionListener still takes effect.
     */
    public IAdListener.AdActionListener getInternalAdActionListener() {
        return new IAdListener.AdActionListener() {
            @Override
            public void onAdImpressionError(AdError error) {
                // Clearing the showing flag here and on close lets isAdShowing report false
                // afterwards.
                resetIsShowingStatus();
                if (mObserverAdActionListener != null) {
                    mObserverAdActionListener.onAdImpressionError(error);
                }
            }

            @Override
            public void onAdImpression(HellaAd hellaAd) {
                Logger.d(TAG, "HsAd#onAdImpression " + "mUnitId=" + mUnitId);
                if (mObserverAdActionListener != null) {
                    mObserverAdActionListener.onAdImpression(hellaAd);
                }
            }

            @Override
            public void onAdClicked(HellaAd hellaAd) {
                if (mObserverAdActionListener != null) {
                    mObserverAdActionListener.onAdClicked(hellaAd);
                }
            }

            @Override
            public void onAdRevenue(HellaAd hellaAd) {
                if (mObserverAdActionListener != null) {
                    mObserverAdActionListener.onAdRevenue(hellaAd);
                }
            }

            @Override
            public void onAdRewarded(HellaAd hellaAd) {
                if (mObserverAdActionListener != null) {
                    mObserverAdActionListener.onAdRewarded(hellaAd);
                }
            }

            @Override
            public void onAdClosed(boolean reward, HellaAd hellaAd) {
                resetIsShowingStatus();
                if (mObserverAdActionListener != null) {
                    mObserverAdActionListener.onAdClosed(reward, hellaAd);
                }
            }
        };
    }

    private void resetIsShowingStatus() {
        if (mLoadedAd != null) {
            mLoadedAd.setIsShowing(false);
        }
    }

    /**
     * get cache first
     *
     * @return
     */
    @Nullable
    public AdWrapper getLoadedAd() {
        // A held wrapper that is no longer valid is not cleared; it is replaced only when the
        // cache has an ad for this unit.
        if (null != mLoadedAd && mLoadedAd.isValid()) {
            return mLoadedAd;
        }

        // Adopting the cached wrapper makes later calls such as getEcpm and
        // notifyComparePriceResult act on it.
        AdWrapper adWrapper = AdCacheManager.getInstance().getCachedAdByUnitId(mUnitId);
        if (adWrapper != null) {
            mLoadedAd = adWrapper;
            Logger.d(TAG, "#getLoadedAd " + "mLoadedAd getFromCached adinfo=" + adWrapper.getAdInfo());
            return mLoadedAd;
        }

        return null;
    }

    /**
     * 如果load的前置没有任何请求
     *
     * @param extraCode
     * @param msg
     * @param errorResult
     */
    private void onFastFailed(final int extraCode, String msg, AdError errorResult) {
        // The listener is told first; mAdFormat is then filled if still null, and any exception
        // from getAdFormat is ignored.
        if (mAdLoadListener != null) {
            mAdLoadListener.onAdLoadError(errorResult);
        }

        Logger.w(TAG, "#onFastFailed for:" + msg + ", error msg =" + errorResult.getErrorMessage());
        try {
            if (mAdFormat == null) {
                mAdFormat = getAdFormat();
            }
        } catch (Exception e) {
        }

    }

    private boolean isStartLoadTiming(AdLoadStrategy.AdLoadTiming adLoadTiming) {
        return adLoadTiming == AdLoadStrategy.AdLoadTiming.START_LOAD;
    }

    /**
     * Depends on getAdFormat returning a non-null format.
     */
    public String getAdFormatString() {
        return getAdFormat().getName();
    }

    /**
     * Returns an empty string rather than null when nothing is loaded, and reads the wrapped ad
     * directly without the BaseHellaAd cast that getNetworkName needs.
     */
    public String getLoadedAdNetworkName() {
        if (mLoadedAd == null) {
            return "";
        }
        if (mLoadedAd.getHsAd() == null) {
            return "";
        }
        return mLoadedAd.getHsAd().getNetworkName();
    }

    //返回当前加载的广告资源唯一标识
    @Nullable
    public AdInfo getLoadedAdInfo() {
        if (mLoadedAd == null) {
            return null;
        }
        return mLoadedAd.getAdInfo();
    }

    /**
     * Reads the held wrapper, not the cache. Zero when nothing is held; an expired ad also gives
     * zero and calls load() for a replacement, so this getter can start a request.
     */
    public double getEcpm() {
        double ecpm;
        if (mLoadedAd == null) {
            ecpm = 0;
        } else {
            if (mLoadedAd.isNotExpired()) {
                ecpm = mLoadedAd.getEcpm();
            } else {
                ecpm = 0;
                reloadAd("ad is expired");
            }
        }
        return ecpm;
    }

    /**
     * 为多家竞比功能提供-回调竞比胜出状态
     * 若isWin为true，则表明胜出，对应的flag一般填 底价； false则反之；
     * <p>
     * 由于针对胜出广告会有一系列行为，所以请在ad isReady 后调用
     *
     * @param isWin
     * @param flag
     */
    @Deprecated
    public void notifyComparePriceResult(boolean isWin, double flag) {
        // Forwards with an empty reason.
        notifyComparePriceResult(isWin, flag, "");
    }

    /**
     * isWin的含义：是否当前内部为胜出广告
     * flag的含义；对应ADX底价
     * <p>
     * reason：暂时默认传空
     */
    public void notifyComparePriceResult(boolean isWin, double flag, @NonNull String reason) {
        Logger.d(TAG, "#notifyComparePriceResult: isAdxWin =%s, winPrice = %s", isWin, flag);

        // Acts on the held wrapper; if none is held or it is not a BaseHellaAd, the exception is
        // logged and nothing is reported.
        try {
            AdData adData = ((BaseHellaAd) mLoadedAd.getHsAd()).getAdData();
            // A win reports the win URLs and records a bid stat that uses flag as both prices.
            if (isWin) {
                //ADX saas胜出 通知该广告上报winUrls
                NotifyAdResultHelper.notifyWinUrlList(flag, adData.getWinUrls());
                // 更新对应数据
                AdFunnelStats.collectSDKBid(adData, 1, flag, flag, reason);
            } else {
                // check bidNum if need to remove cache
                int maxBidCnt = adData.getMaxBidCnt();
                int adLossBidCount = adData.getLossBidCount() + 1;
                Logger.d(TAG, "#notifyLossUrlList: maxBidCnt =%s, adBidCount = %s", maxBidCnt, adLossBidCount);
                // Losses are counted per ad: with maxBidCnt 3, the first two losses only store 1
                // and 2, and the third reaches 3 >= 3 and triggers the loss report and reload.
                // maxBidCnt 0 treats the first loss as final.
                if (maxBidCnt == 0 || adLossBidCount >= maxBidCnt) {
                    // ADX失败直接上报loseUrls
                    NotifyAdResultHelper.notifyLossUrlList(flag, adData.getLoseUrls(), adData.getEnableReplaceLossMacro());

                    // The counter is reset before the ad is removed from the cache.
                    adData.setLossBidCount(0);
                    // 竞价失败次数达到上限后，移除资源
                    AdCacheManager.getInstance().removeAdOnBiddingFail(mLoadedAd);

                    MraidWebViewPreloadHelper.releasePreloadWebView(adData);
                    // 释放当前广告，并重新请求广告进行填充
                    mLoadedAd = null;
                    // With mLoadedAd cleared and the ad removed from the cache, load() cannot find
                    // this ad as ready, so it requests a fresh one.
                    reloadAd("bid failed for enough times, remove current ad and reload a new ad");
                } else {
                    // Below the limit the ad stays loaded and only the new count is stored.
                    adData.setLossBidCount(adLossBidCount);
                }

                // A loss records the ad's own eCPM as the second price, while a win uses flag for
                // both.
                AdFunnelStats.collectSDKBid(adData, 0, flag, adData.getEcpm(), reason);
            }
        } catch (Exception e) {
            Logger.d(TAG, "#notifyComparePriceResult: exception =%s", e.getMessage());
        }
    }

    /**
     * 重新请求广告，做到预加载下一个广告
     */
    private void reloadAd(String msg) {
        // Goes through all load() gates, so a config block, a missing network or a busy loader is
        // reported through the load listener.
        Logger.d(TAG, "#reloadAd: scene =%s", msg);
        load();
    }

    /**
     * Cancels any running load and drops the context and listeners; mObserverAdActionListener and
     * mLoadedAd are left as they are.
     */
    public void destroy() {
        mContext = null;
        mAdLoadListener = null;
        mAdActionListener = null;
        if (mAdLoaderManager != null) {
            mAdLoaderManager.cancelAdLoad("onDestroy");
        }
    }

    /**
     * Receives cross revenue events from the show methods under the name adx_sdk_ad_revenue_cross.
     */
    public interface IRevenueEventListener {
        void onRevenueEvent(String eventName, JSONObject extralMap);
    }
}

/*
 * Singleton entry point for an ad SDK. It keeps the application Context, an EscapeAdTracker that
 * follows one ad at a time, an AdCloseTimer for ad-page timeouts, a lazily made CacheManager, a
 * reused LastAdInfo snapshot, a merged safe-config map and an AdQEventReport for uploads. init
 * with a non-null Context must run first, because only init creates the tracker. Until then
 * startEscapeAdShow, the listener setters and the click counter do nothing, and the escape getters
 * return 0, -1 or an empty string. Tracking runs from startEscapeAdShow to stopEscapeAdShow. Most
 * upload methods pass their arguments to TaskExecutor.execute instead of reporting inline.
 */
package com.fenletra.sdk;

import talnetix.cache.CacheManager;
import talnetix.collect.AdConfigCollector;
import talnetix.escape.EscapeAdTracker;
import talnetix.monitor.AdCloseTimer;
import talnetix.storage.AdsCacheStorage;
import talnetix.util.TaskExecutor;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fenletra.sdk.analysis.AdCloseVoiceType;
import com.fenletra.sdk.analysis.AdQEventReport;
import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.fenletra.sdk.analysis.AdqKeyCommonType;
import com.fenletra.sdk.analysis.UploadEvent;
import com.fenletra.sdk.common.cache.LastAdInfo;
import com.fenletra.sdk.common.sdk.AdQVSPUtils;
import com.fenletra.sdk.common.sdk.AdqContextUtils;
import com.fenletra.sdk.common.sdk.JsonBuilder;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.fenletra.sdk.intervention.adtime.AdTimeManager;
import com.fenletra.sdk.intervention.interrupttime.OnCallback5sListener;
import com.fenletra.sdk.intervention.interrupttime.OnCloseAdClickAndTimeoutListener;
import com.fenletra.sdk.intervention.interrupttime.OnCloseAdTimeoutListener;
import com.fenletra.sdk.manager.MusicMonitorManager;
import com.fenletra.sdk.monitor.ICloseAdPageListener;
import com.fenletra.sdk.utils.FileUtils;
import com.fenletra.sdk.utils.L;
import com.fenletra.sdk.view.TestLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@Keep
public class TalneTixManager {
    /**
     * Only init sets this, and always to the application context. It stays null until init gets a
     * non-null Context, and while null, closeAdVoice does nothing.
     */
    private Context mContext;
    /**
     * Created once by init and never replaced, so a second init keeps the counts already
     * collected. Every escape method below checks it for null.
     */
    private EscapeAdTracker userEscapeRate;
    //广告是否逃脱
    private boolean isEscapeStatus = false;
    //广告逃脱率信息
    private LastAdInfo lastAdInfo;
    /**
     * Stored by setEscapeAdCreateTime and returned unchanged by getEscapeAdCreateTimeForLastAd.
     * Nothing in this class derives or resets it.
     */
    private long escapeAdCreateTimeForLastAd = 0;
    //是否已关闭广告声音
    private boolean isCloseAdVoiceStatus = false;
    //是否开启了超过关闭广告的超时时间
    private boolean isEnabledOverlongTimePage = false;
    //关闭广告倒计时
    private AdCloseTimer mCloseAdCountDownMonitor;
    //清理广告缓存
    private CacheManager cacheManager;
    //广告配置安全字段
    private Map<String, JSONObject> safeConfigMap;
    /**
     * Created on the first upload through getAdQEventReport and reused afterwards.
     */
    private AdQEventReport mAdQEventReport;
    /**
     * Holder idiom: the JVM initializes this nested class, and so the single instance, on the
     * first getInstance call. Class-initialization rules make that happen once, even with
     * concurrent callers.
     */
    public abstract static class InstanceHolder {
        private static final TalneTixManager instance = new TalneTixManager();

        public static TalneTixManager getInstance() {
            return instance;
        }
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private TalneTixManager() {

    }

    public static TalneTixManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 初始化(外部自行保证只初始化一次)
     * @param context Context
     * @param listener  IGlDataManagerThinkingListener
     */
    public void init(Context context, IGlDataManagerThinkingListener listener) {
        // Delegates with music monitoring turned off.
        init(context, false,listener);
    }
    /**
     * 初始化(外部自行保证只初始化一次)
     * @param context Context
     * @param listener  IGlDataManagerThinkingListener
     */
    public void init(Context context, boolean isInitMusicMonitor, IGlDataManagerThinkingListener listener) {
        // A null context skips all setup, yet the listener is still stored below.
        if (null != context) {
            // Keeping the application context means an Activity passed in is not held by the
            // long-lived singleton.
            mContext = context.getApplicationContext();
            //判断是否静音及使用前提所需的初始化
            if(isInitMusicMonitor){
                MusicMonitorManager.getInstance().init(mContext);
            }
            // The guard keeps an existing tracker on a repeated init instead of starting a fresh
            // one.
            if (null == userEscapeRate) {
                userEscapeRate = new EscapeAdTracker();
            }
            //传递上下文
            AdqContextUtils.setApplicationContext(mContext);
            //初始化缓存
            AdQVSPUtils.getInstance().getMMKV();
        }
        // Runs even when context is null, so a listener can be registered before a working init.
        setGlDataManagerThinkingListener(listener);
    }
    public Context getContext() {
        return this.mContext;
    }

    /**
     * Pure delegation; it does not need init.
     */
    public String getAppId(Context context, String key) {
        return AdConfigCollector.getAppId(context, key);
    }

    /**
     * 清理广告缓存文件
     * @param context
     */
    public void clearAdCache(@NonNull Context context){
        // Makes the CacheManager with this context on the first cache call. Later calls reuse it,
        // even if they pass a different context.
        checkCleanAdCache(context);
        cacheManager.onRelease();
    }

    /**
     * 获取广告缓存大小
     * @param context
     */
    public void getAdCacheInfo(@NonNull Context context){
        // Returns nothing itself; any size result comes from the CacheManager call.
        checkCleanAdCache(context);
        cacheManager.getAdCacheInfo();
    }

    /**
     * 清理无效缓存
     */
    public void cleanOldFilesForAdsCache(){
        // A static storage call that needs neither init nor a CacheManager.
        AdsCacheStorage.cleanOldFiles();
    }

    /**
     * 是否在关闭声音白名单里
     *
     * @return true or false
     */
    public boolean isCloseVoiceInWhiteList(String applicationId) {
        return MusicMonitorManager.getInstance().isCloseVoiceInWhiteList(applicationId);
    }
    /**
     * 是否在白名单里
     *
     * @return true or false
     */
    public boolean isInWhiteList(String placementId) {
        // Makes the timer on demand, so a whitelist query works before
        // registerCloseAdForOverlongTime. That method then reuses the same timer.
        if (null == mCloseAdCountDownMonitor) {
            mCloseAdCountDownMonitor = new AdCloseTimer();
        }
        return mCloseAdCountDownMonitor.isWhiteListed(placementId);
    }
    /**
     * 开始展示广告，在加载广告时调用
     * 此方法调用后务必需要调用{@link #stopEscapeAdShow()}方法来停止逃费率监测
     *
     * @param adqWAdConfig 广告对象，建议在加载广告时传入并存储好对象
     */
    public void startEscapeAdShow(AdqWAdConfig adqWAdConfig) {
        // Uses empty strings for the scene and the extra message.
        startEscapeAdShow("", "", adqWAdConfig);
    }

    /**
     * 开始展示广告，在加载广告时调用
     * 此方法调用后务必需要调用{@link #stopEscapeAdShow()}方法来停止逃费率监测
     *
     * @param sceneId      场景ID，如果场景ID定义的有
     * @param otherMsg     其它扩展自定义信息，如果有
     * @param adqWAdConfig 广告对象，建议在加载广告时传入并存储好对象
     */
    public void startEscapeAdShow(String sceneId, String otherMsg, AdqWAdConfig adqWAdConfig) {
        // Without init or with a null config nothing happens, so the scene and message are stored
        // only when tracking really starts.
        if (null != userEscapeRate && null != adqWAdConfig) {
            //场景ID
            userEscapeRate.setSceneId(sceneId);
            //其它扩充信息
            userEscapeRate.setOtherMsg(otherMsg);
            //开始监测
            userEscapeRate.startTracking(adqWAdConfig);
        }
    }

    /**
     * 停止逃脱率监测
     */
    public void stopEscapeAdShow() {
        if (null != userEscapeRate) {
            // Safe to call without a matching start; with no tracker it does nothing.
            userEscapeRate.finishTracking();
        }
    }

    /**
     * 收集广告信息
     */
    public void startSafeCodeCollectAdInfo(int milliSeconds) {
        // The log is written only when L.isShowLogForSDk is on.
        if (L.isShowLogForSDk) {
            L.d("TalneTixManager startSafeCodeCollectAdInfo delayTime=" + milliSeconds);
        }
        // A negative delay is clamped, so -500 becomes 0 and collection is scheduled with no
        // delay.
        if (milliSeconds < 0) {
            milliSeconds = 0;
        }
        // 延时收集信息
        TaskExecutor.getInstance().schedule(() -> {
            // Each scheduled run builds a fresh collector, and nothing from it is kept on this
            // manager.
            AdConfigCollector adqCollectAdInfo = new AdConfigCollector();
            adqCollectAdInfo.collectAdNetworkData();
        }, milliSeconds, TimeUnit.MILLISECONDS);


    }
    /**
     * 广告调用点击方法时广告点击次数增加
     */
    public void setAdClicks() {
        // Clicks made before init are not counted anywhere.
        if (null != userEscapeRate) {
            userEscapeRate.incrementClickCount();
        }
    }

    /**
     * 设置逃脱率回调监听
     *
     * @param thinkingListener 逃脱率回调监听
     */
    public void setGlDataManagerThinkingListener(IGlDataManagerThinkingListener thinkingListener) {
        // A plain assignment, so passing null clears the listener.
        iGlDataManagerThinkingListener = thinkingListener;
    }


    /**
     * 记录上一条广告信息
     */
    public void setLastAdInfo() {
        // Pulls the current config, click count and real show duration from AdTimeManager. The
        // total is now minus its start time: a start of 10,000 ms and a now of 25,000 ms gives
        // 15,000 ms. The result is meaningful only if getStartTime also comes from
        // elapsedRealtime.
        setLastAdInfo(AdTimeManager.getInstance().getCurrentAdConfig(),
                AdTimeManager.getInstance().getClickAdCount(), AdTimeManager.getInstance().getAdRealShowDuration(),
                SystemClock.elapsedRealtime() - AdTimeManager.getInstance().getStartTime());
    }

    /**
     * 记录上一条广告信息
     *
     * @param adqWAdConfig                 广告配置
     * @param clickAdCount                 点击次数
     * @param adRealShowDuration           真实播放时间时长
     * @param capityTotalAdShowDuration    捕获的广告总播放时间时长
     */
    public void setLastAdInfo(AdqWAdConfig adqWAdConfig, int clickAdCount, long adRealShowDuration, long capityTotalAdShowDuration) {
        // One LastAdInfo object is reused and overwritten field by field. Anyone holding the
        // result of getLastAdInfo sees the new values.
        if (lastAdInfo == null) {
            lastAdInfo = new LastAdInfo();
        }
        // The escape status comes from this manager's own flag, set through setEscapeStatus, not
        // from the arguments.
        lastAdInfo.setEscapeStatus(isEscapeStatus);
        lastAdInfo.setLastAdClickCount(clickAdCount);
        lastAdInfo.setLastAdRealShowDuration(adRealShowDuration);
        lastAdInfo.setLastAdTotalDuration(capityTotalAdShowDuration);
        lastAdInfo.setLastAdqWAdConfig(adqWAdConfig);
    }

    /**
     * 重置上一条广告信息
     */
    public void resetLastAdInfo() {
        if (lastAdInfo == null) {
            lastAdInfo = new LastAdInfo();
        }
        // Clears the fields but keeps the same object, so earlier references stay valid.
        lastAdInfo.reset();

    }

    /**
     * Never returns null, because it creates the object if needed.
     */
    public LastAdInfo getLastAdInfo() {
        if (lastAdInfo == null) {
            lastAdInfo = new LastAdInfo();
        }
        return lastAdInfo;
    }

    /**
     * 开启广告页面超时关闭监测
     *
     * @param closeAdPageListener 关闭广告页面回调
     */
    public void registerCloseAdForOverlongTime(ICloseAdPageListener closeAdPageListener) {
        // Shares the timer that isInWhiteList may already have made, so the whitelist state and
        // the listener live on one object.
        if (null == mCloseAdCountDownMonitor) {
            mCloseAdCountDownMonitor = new AdCloseTimer();
        }
        mCloseAdCountDownMonitor.setCloseAdPageListener(closeAdPageListener);
        // Only after this call do showAdPage and closeAdPage reach the timer. Nothing in this
        // class sets the flag back to false.
        isEnabledOverlongTimePage = true;
    }

    /**
     * 取消关闭弹窗（广告关闭判断）
     */
    public void closeAdPage() {
        L.d("TalneTixManager closeAdPage isEnabledOverlongTimePage=" + isEnabledOverlongTimePage);
        // Does nothing unless registerCloseAdForOverlongTime has run earlier.
        if (null != mCloseAdCountDownMonitor && isEnabledOverlongTimePage) {
            mCloseAdCountDownMonitor.closeAdPage();
        }
    }

    /**
     * 显示延时弹窗（广告播放前调用）
     *
     * @param thirdPlatform 当前广告平台
     * @param delayTime     延时多久再弹
     */
    public void showAdPage(String thirdPlatform, long delayTime) {
        L.d("TalneTixManager showAdPage network=" + thirdPlatform + ", delayTime=" + delayTime + ", isEnabledOverlongTimePage=" + isEnabledOverlongTimePage);
        if (null != mCloseAdCountDownMonitor && isEnabledOverlongTimePage) {
            // The delay is set first, so it is in place when showAdPage runs for this platform.
            mCloseAdCountDownMonitor.setCountDownDelayTime(delayTime);
            mCloseAdCountDownMonitor.showAdPage(thirdPlatform);
        }
    }

    /**
     * 释放声音监测
     */
    public void release() {
        // Releases only the music monitor. The tracker, timer, cache manager and stored state
        // remain.
        MusicMonitorManager.getInstance().release();
    }

    /**
     * 关闭广告声音
     *
     * @param closeAdVoiceListener
     */
    public void closeAdVoice(ICloseAdVoiceListener closeAdVoiceListener) {
        // Needs both init and a listener. The listener does the actual muting, and the flag turns
        // true only if onCloseAdVoice returns without throwing. Nothing here resets the flag to
        // false.
        if (null != mContext && null != closeAdVoiceListener) {
            closeAdVoiceListener.onCloseAdVoice();
            isCloseAdVoiceStatus = true;
        }
    }

    public boolean isCloseAdVoiceStatus() {
        return isCloseAdVoiceStatus;
    }

    public boolean isEscapeStatus() {
        return isEscapeStatus;
    }

    /**
     * A plain flag that setLastAdInfo copies into the LastAdInfo snapshot.
     */
    public void setEscapeStatus(boolean escapeStatus) {
        isEscapeStatus = escapeStatus;
    }

    public long getEscapeAdCreateTimeForLastAd() {
        return escapeAdCreateTimeForLastAd;
    }

    /**
     * Overwrites any earlier value without checking it.
     */
    public void setEscapeAdCreateTime(long escapeAdCreateTime) {
        escapeAdCreateTimeForLastAd = escapeAdCreateTime;
    }

    public IGlDataManagerThinkingListener getGlDataManagerThinkingListener() {
        return iGlDataManagerThinkingListener;
    }


    /**
     * Set by init or by setGlDataManagerThinkingListener, and may stay null.
     */
    private IGlDataManagerThinkingListener iGlDataManagerThinkingListener;


    public void setOnCloseAdClickAndTimeoutListener(OnCloseAdClickAndTimeoutListener onCloseAdClickAndTimeoutListener) {
        // These three listener setters do nothing before init, so a listener set too early is
        // lost.
        if (null != userEscapeRate) {
            userEscapeRate.setAdClickAndTimeoutListener(onCloseAdClickAndTimeoutListener);
        }
    }

    public void setOnCloseAdTimeoutListener(OnCloseAdTimeoutListener onCloseAdTimeoutListener) {
        if (null != userEscapeRate) {
            userEscapeRate.setAdTimeoutListener(onCloseAdTimeoutListener);
        }
    }

    public void setOnCallback5sListener(OnCallback5sListener callback5sListener) {
        if (null != userEscapeRate) {
            userEscapeRate.setCallback5sListener(callback5sListener);
        }
    }

    //当前点击次数
    public int getAdCurrentClicks() {
        if (null != userEscapeRate) {
            return userEscapeRate.getClickCount();
        }
        // Before init every count getter returns 0.
        return 0;
    }

    //从打开广告到关闭广告所用的时间
    public long getAdEscapeTotalTime() {
        if (null != userEscapeRate) {
            return userEscapeRate.getTotalTime();
        }
        // Returns -1 here, unlike the 0 the other getters use when there is no tracker.
        return -1;
    }
    //真实播放的时间
    public long getEscapeAdRealTotalTime() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdRealTotalTime();
        }
        return 0;
    }

    //广告播放的时候从前台到后台跳转的次数
    public int getEscapeAdGoBackgroundCount() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdGoBackgroundCount();
        }
        return 0;
    }
    //关闭广告后调用了几次广告的点击次数
    public int getEscapeAdClicks() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdClicks();
        }
        return 0;
    }

    public void setEscapeAdSceneId(String sceneId) {
        if (null != userEscapeRate) {
            // Overwrites whatever startEscapeAdShow stored for the current ad.
            userEscapeRate.setSceneId(sceneId);
        }
    }

    public void setEscapeAdOtherMsg(String otherMsg) {
        if (null != userEscapeRate) {
            userEscapeRate.setOtherMsg(otherMsg);
        }
    }

    public String getEscapeAdSceneId() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdSceneId();
        }
        // The string getters return an empty string before init, never null from this branch.
        return "";
    }


    public String getEscapeAdOtherMsg() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdOtherMsg();
        }
        return "";
    }

    public long getEscapeAdDiffTime() {
        if (null != userEscapeRate) {
            // Passed through from the tracker; this class computes nothing here.
            return userEscapeRate.getAdDiffTotalTime();
        }
        return 0;
    }

    public long getEscapeAdCreateTime() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdCreateTime();
        }
        return 0;
    }

    public String getEscapesAdSeriesId() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdSeriesId();
        }
        return "";
    }

    public String getEscapeAdId() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdId();
        }
        return "";
    }
    public String getEscapeAdUnitId() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdUnitId();
        }
        return "";
    }

    public String getEscapeAdCreateId() {

        if (null != userEscapeRate) {
            return userEscapeRate.getAdCreateId();
        }
        return "";
    }


    public String getEscapeAdAdxDspName() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdxDspName();
        }
        return "";
    }

    public String getEscapeAdType() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdType();
        }
        return "";
    }

    public String getEscapeAdCreateReviewId() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdReviewId();
        }
        return "";
    }

    public String getEscapeAdNetwork() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdNetworkName();
        }
        return "";
    }

    public String getEscapeAdExtraPlatform() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdExtraPlatform();
        }
        return "";
    }

    public String getEscapeAdRevenue() {
        if (null != userEscapeRate) {
            return userEscapeRate.getAdRevenue();
        }
        return "";
    }

    /**
     * A static storage lookup that does not depend on init.
     */
    public long getEscapeDataFileSizeForBase64() {
        return AdsCacheStorage.getEscapeDataFileSize();
    }

    public String getEscapeDataFileByte2FitMemorySizeForBase64() {
        long size = AdsCacheStorage.getEscapeDataFileSize();
        // Turns the raw byte count into a readable size string through
        // FileUtils.byte2FitMemorySize.
        return FileUtils.byte2FitMemorySize(size);
    }

    public String getEscapeDataFileStringForBase64() {
        return AdsCacheStorage.getEscapeDataFileString();
    }

    /**
     * 获取当前SDK 存储广告预加载数据文件夹
     */
    public File getExternalFilesDirForAdsCache() {
        return AdsCacheStorage.getExternalFilesDir();
    }

    /**
     * Returns null both for a missing key and for a key mapped to null. The map is created on
     * demand.
     */
    public JSONObject getSafeConfigJSONObject(String key) {
        Map<String, JSONObject> configMap = getSafeConfigMap();
        if (configMap.containsKey(key)) {
            return configMap.get(key);
        }
        return null;
    }

    public Map<String, JSONObject> getSafeConfigMap() {
        if (safeConfigMap == null) {
            safeConfigMap = new HashMap<>();
        }
        return safeConfigMap;
    }

    /**
     * Merges into the existing map: matching keys are overwritten and other keys stay. A null
     * argument makes putAll throw a NullPointerException, which is caught and printed, and the map
     * is left unchanged.
     */
    public void setSafeConfigMap(Map<String, JSONObject> configMap) {
        if (safeConfigMap == null) {
            safeConfigMap = new HashMap<>();
        }
        try {
            safeConfigMap.putAll(configMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only creates the manager; the context from the first call is the one kept.
     */
    private void checkCleanAdCache(@NonNull Context context) {
        if (null == cacheManager) {
            cacheManager = new CacheManager(context);
        }
    }

    /**
     * 上报自定义埋点
     *
     * @param allConfig
     * @param value
     */
    public void setAdqCommonCustomEvent(String eventName, String scene, String msg, AdqWAdConfig allConfig, Map<String, Object> value) {
        JsonBuilder jsonBuilder;
        // With a config, the builder starts from AdqJsonBuilder's fields for that config. It then
        // adds the ad format, the network name under two keys, the unit, the placement, the plan
        // and the creative ids.
        if (allConfig != null) {
            jsonBuilder = AdqJsonBuilder.getJsonBuilder(allConfig);
            jsonBuilder.put("adFormat", allConfig.adType);
            jsonBuilder.put("networkName", allConfig.networkName);
            jsonBuilder.put("s_ad_source", allConfig.networkName);
            jsonBuilder.put("adUnitId", allConfig.adUnitId);
            jsonBuilder.put("placement", allConfig.networkPlacement);
            jsonBuilder.put("s_ad_plan", allConfig.platformType);
            jsonBuilder.put("s_ad_create_id", allConfig.adCreateId);
            jsonBuilder.put("s_ad_review_id", allConfig.adCreateReviewId);
        } else {
            jsonBuilder = AdqJsonBuilder.getJsonBuilder();
        }
        // Scene and message are always added, even as null. Entries from value are put last, after
        // the fixed keys, and a null map adds nothing.
        jsonBuilder.put("s_ad_sceneid", scene);
        jsonBuilder.put("s_ad_msg", msg);
        if (value != null) {
            for (String key : value.keySet()) {
                Object obj = value.get(key);
                jsonBuilder.put(key, obj);
            }
        }
        // 事件上报
        UploadEvent.report(eventName, jsonBuilder.builder());
    }


    /**
     * 上报自定义广告对应的事件
     *
     * @param key            事件对应的key
     * @param scene          场景名称。支持自定义参数
     * @param adCloseMessage 广告name
     * @param msg            描述
     * @param from           渠道ID
     */
    public void uploadAdqCommonEvent(AdqKeyCommonType key, String scene, String adCloseMessage, String msg, String from) {
        // The lambda captures the arguments at call time, and the report object is fetched when
        // the task runs.
        TaskExecutor.getInstance().execute(() -> {
            getAdQEventReport().uploadAdqCommonEvent(key, scene, adCloseMessage, msg, from);
        });
    }

    /**
     * <p>上报广告关闭声音事件</p>
     */
    public void uploadAdCloseVoice(AdCloseVoiceType adCloseVoiceType, boolean isCloseVoice, String msg) {
        // Hands the close-voice report to the executor; nothing is reported inline.
        TaskExecutor.getInstance().execute(() -> getAdQEventReport().uploadAdCloseVoice(adCloseVoiceType, isCloseVoice, msg));
    }


    /**
     * <p>上报视频广告声音状态</p>
     */
    public void uploadAudioStateData() {
        // Takes no arguments; whatever audio state the report gathers is read when the task runs.
        TaskExecutor.getInstance().execute(() -> getAdQEventReport().uploadAudioStateData());
    }

    /**
     * <p>上报清理广告缓存事件</p>
     */
    public void uploadCleanAdCacheEvent() {
        // Reports only if clearAdCache or getAdCacheInfo has already made the CacheManager;
        // otherwise nothing is sent.
        if (null != cacheManager) {
            cacheManager.reportCleanAdCache();
        }
    }

    /**
     * <p>游戏复活类游戏分析，主要是上报游戏是否进行了复活操作</p>
     *
     * @param isReviver  是否复活
     * @param scene      场景
     * @param adPosId    广告位id
     * @param methodName 方法名称
     * @param revivalNum 复活次数
     */
    public void uploadGameReviveState(boolean isReviver, String scene, String adPosId, String methodName, long revivalNum) {
        // The revival count is passed through unchanged as a long.
        TaskExecutor.getInstance().execute(() -> getAdQEventReport().uploadGameReviveState(isReviver, scene, adPosId, methodName, revivalNum));
    }

    /**
     * <p>上报广告关闭声音后的事件</p>
     */
    public void uploadShowAdCloseVoiceAfter(AdCloseVoiceType adCloseVoiceType, String otherReason, String msg, String platformPlaceId) {
        // Forwards the four arguments unchanged to the report on the executor.
        TaskExecutor.getInstance().execute(() -> getAdQEventReport().uploadShowAdCloseVoiceAfter(adCloseVoiceType, otherReason, msg, platformPlaceId));
    }


    @NonNull
    private AdQEventReport getAdQEventReport() {
        // Created lazily on first use and then shared by every upload method.
        if (null == mAdQEventReport) {
            mAdQEventReport = new AdQEventReport();
        }
        return mAdQEventReport;
    }

    /**
     * 添加测试工具界面（外部自行注册监听展开界面）
     *
     * @param activity Activity
     */
    public LinearLayout addTestLayoutData(Activity activity, View.OnClickListener onClickListener) {
        // Places the layout at 0,0.
        return addTestLayoutData(activity, 0, 0, onClickListener);

    }

    /**
     * 添加测试工具界面（外部自行注册监听展开界面）
     *
     * @param activity Activity
     * @param leftPx   进入时的位置
     * @param topPx    进入时的位置
     */
    public LinearLayout addTestLayoutData(Activity activity, int leftPx, int topPx, View.OnClickListener onClickListener) {
        // Each call builds a new TestLayout, and this class keeps no reference to it or to the
        // returned layout.
        TestLayout createTestLayout = new TestLayout();
        LinearLayout linearLayout = createTestLayout.getTestLayoutData(activity, leftPx, topPx, onClickListener);
        return linearLayout;
    }
}

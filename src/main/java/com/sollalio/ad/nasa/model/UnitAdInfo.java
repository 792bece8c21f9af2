/*
 * Holds the mutable state of one ad unit's load and show cycle, alongside the fixed identity and
 * policy configuration given at construction. Scalars are volatile and counters and flags are
 * atomics, so threads can read and write single fields, though no method updates several fields as
 * one step. Each load attempt is expected to call onLoadStart, then onLoadSuccess or onLoadFailed;
 * the recorded outcome decides the series count at the next start, and getSeriesId joins it to a
 * fresh UUID. reset clears load-result fields but leaves counters, series tracking and show data,
 * and the config-version getters choose values by ad type.
 */
package com.sollalio.ad.nasa.model;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.model.config.NasaClientRetryPolicyConfig;
import com.sollalio.ad.nasa.model.config.NasaCorridorPolicyConfig;
import com.sollalio.ad.nasa.platform.NasaConfigVersion;
import com.sollalio.ad.nasa.policy.corridor.NasaCorridorPolicy;
import com.sollalio.ad.nasa.policy.retry.NasaRetryPolicy;
import com.sollalio.ad.nasa.policy.show.NasaShowSelectionResult;
import com.sollalio.ad.nasa.util.NasaThreadContext;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class UnitAdInfo {

    // 广告模块类型 (insert/reward/banner)
    private final NasaAdType adType;

    // 构造函数参数（不可变）
    private final String nodeId;

    private final String adUnitId;

    /**
     * Starts as IDLE and returns to IDLE in reset; setStatus stores any value, null included,
     * without checking the transition.
     */
    private volatile NasaAdLoadStatus status = NasaAdLoadStatus.IDLE;

    /**
     * Epoch milliseconds of the current load start; 0 means not started, which makes
     * getCurrentLoadTime return 0.
     */
    private volatile long loadStartTime = 0L;

    /**
     * Cleared by both resetRetryCount and reset; incrementRetryCount returns the new value, so the
     * first retry reads 1.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * The three flags are independent of status; nothing here keeps them consistent with it, and
     * reset sets all three to false.
     */
    private final AtomicBoolean isLoading = new AtomicBoolean(false);

    private final AtomicBoolean isRetrying = new AtomicBoolean(false);

    private final AtomicBoolean isLoaded = new AtomicBoolean(false);

    /**
     * Cleared by reset, so a reward from an earlier show does not carry into the next load.
     */
    private final AtomicBoolean hasUserReward = new AtomicBoolean(false);

    /**
     * Overwritten by both WAdConfig update methods and zeroed by reset; this class never clears it
     * on a failed load itself.
     */
    private volatile double adRevenue = 0.0;

    /**
     * networkName, creativeId, adCreateReviewId, networkPlacement and adFormat never take null
     * through their setters or the WAdConfig updates, because null becomes an empty string.
     */
    private volatile String networkName = "";

    private volatile String creativeId = "";

    private volatile String adCreateReviewId = "";

    private volatile String networkPlacement = "";

    /**
     * Written only through setAdFormat; neither WAdConfig update nor reset touches it.
     */
    private volatile String adFormat = "";

    /**
     * Unlike the neighbouring strings, setLastError stores null unchanged, so readers may see null
     * here once it has been set so.
     */
    private volatile String lastError = "";

    /**
     * Stored as given by setLoadDuration; it is not computed from loadStartTime as
     * getCurrentLoadTime is.
     */
    private volatile long loadDuration = 0L;

    /**
     * Starts as CLIENT and setLoadType maps null back to CLIENT, so getLoadType never returns
     * null.
     */
    private volatile NasaAdLoadType loadType = NasaAdLoadType.CLIENT;

    /**
     * 上报底价
     */
    private volatile double reportFloorPrice = 0.0;

    /**
     * 场景id
     */
    private volatile String sceneIDStr = "default";

    /**
     * 请求延迟（毫秒，-1 表示未设置）
     */
    private volatile long requestLatencyMillis = -1L;

    /**
     * 瀑布流延迟（毫秒，-1 表示未设置）
     */
    private volatile long waterfallLatencyMillis = -1L;

    /**
     * 开始播放广告的时间
     */
    private volatile long showStartTime = 0L;

    /**
     * Stored as given by setReadyLoadTime; reset does not clear it.
     */
    private volatile long readyLoadTime = 0L;

    /**
     * 结束类型
     */
    private volatile String endType = "";

    /**
     * 是否准备好
     */
    private volatile String isReady = "";

    /**
     * applovin 失败次数
     */
    private volatile String applovinFailNum = "";

    /**
     * 加载次数
     */
    private final AtomicInteger loadStartCount = new AtomicInteger(0);

    /**
     * 加载失败次数
     */
    private final AtomicInteger loadFailedCount = new AtomicInteger(0);

    /**
     * 超时次数
     */
    private final AtomicInteger timeoutCount = new AtomicInteger(0);

    /**
     * 补充次数
     */
    private final AtomicInteger refillCount = new AtomicInteger(0);

    /**
     * 重试策略执行次数
     */
    private final AtomicInteger retryExecuteCount = new AtomicInteger(0);

    /**
     * 系列ID：每次 onLoadStart 时生成新的 UUID
     */
    private volatile String seriesUuid = "";

    /**
     * 系列内加载次数：上一次成功时重置为 1，上一次失败时 +1
     */
    private final AtomicInteger seriesLoadCount = new AtomicInteger(1);

    /**
     * 会话层广告加载次数：每次 onLoadStart +1
     */
    private final AtomicInteger sessionLoadCount = new AtomicInteger(0);

    /**
     * 上一次广告加载是否成功的状态标记
     * TRUE=加载成功, FALSE=加载失败, null=初始状态
     */
    private volatile Boolean lastLoadSuccess = null;

    /**
     * Fixed at construction together with the two policy configs and clearRevenueOnLoadFail; this
     * class only exposes them through getters and does not act on them.
     */
    private final boolean autoRefill;

    private final NasaClientRetryPolicyConfig clientRetryPolicy;

    private final NasaCorridorPolicyConfig corridorPolicy;

    private final boolean clearRevenueOnLoadFail;

    // 平台 (MAX/TG/IS)
    private final String platform;

    // 线程上下文
    private final NasaThreadContext threadContext;

    // 任务实例
    private NasaCorridorPolicy corridorPolicyInstance;

    /**
     * The policy instances start as null until a setter attaches them, and reset leaves them in
     * place.
     */
    private NasaRetryPolicy retryPolicyInstance;

    /**
     * Latest show selection result; it stays until replaced, since reset does not clear it.
     */
    private volatile NasaShowSelectionResult showPriceInfo;

    /**
     * 构造函数
     *
     */
    public UnitAdInfo(NasaAdType adType,
                      String nodeId,
                      String adUnitId,
                      boolean autoRefill,
                      final NasaClientRetryPolicyConfig clientRetryPolicy,
                      final NasaCorridorPolicyConfig corridorPolicy,
                      boolean clearRevenueOnLoadFail,
                      String platform,
                      final NasaThreadContext threadContext) {
        // Arguments are stored as given apart from platform; adType is what the three
        // config-version getters switch on.
        this.adType = adType;
        this.nodeId = nodeId;
        this.adUnitId = adUnitId;
        this.autoRefill = autoRefill;
        this.clientRetryPolicy = clientRetryPolicy;
        this.corridorPolicy = corridorPolicy;
        this.clearRevenueOnLoadFail = clearRevenueOnLoadFail;
        // A null platform is kept as an empty string, so getPlatform never returns null.
        this.platform = platform != null ? platform : "";
        this.threadContext = threadContext;
    }

    public NasaAdType getAdType() {
        return adType;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public NasaAdLoadStatus getStatus() {
        return status;
    }

    public void setStatus(NasaAdLoadStatus status) {
        this.status = status;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public void setLoadStartTime(long loadStartTime) {
        this.loadStartTime = loadStartTime;
    }

    public int getRetryCount() {
        return retryCount.get();
    }

    /**
     * Returns the count after the increment: from 0 it returns 1.
     */
    public int incrementRetryCount() {
        return retryCount.incrementAndGet();
    }

    public void resetRetryCount() {
        retryCount.set(0);
    }

    public boolean isLoading() {
        return isLoading.get();
    }

    public void setLoading(boolean loading) {
        isLoading.set(loading);
    }

    public boolean isRetrying() {
        return isRetrying.get();
    }

    public void setRetrying(boolean retrying) {
        isRetrying.set(retrying);
    }

    public boolean isLoaded() {
        return isLoaded.get();
    }

    public void setLoaded(boolean loaded) {
        isLoaded.set(loaded);
    }

    public boolean getHasUserReward() {
        return hasUserReward.get();
    }

    public void setHasUserReward(boolean hasUserReward) {
        this.hasUserReward.set(hasUserReward);
    }

    public double getAdRevenue() {
        return adRevenue;
    }

    public void setAdRevenue(double revenue) {
        this.adRevenue = revenue;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName != null ? networkName : "";
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId != null ? creativeId : "";
    }

    public String getAdCreateReviewId() {
        return adCreateReviewId;
    }

    public void setAdCreateReviewId(String adCreateReviewId) {
        this.adCreateReviewId = adCreateReviewId != null ? adCreateReviewId : "";
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }

    public void setNetworkPlacement(String networkPlacement) {
        this.networkPlacement = networkPlacement != null ? networkPlacement : "";
    }

    public String getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat != null ? adFormat : "";
    }

    /**
     * Copies revenue, network name, creative id and placement from a loaded ad, turning null
     * strings into empty ones; a null config changes nothing, and adCreateReviewId and adFormat
     * keep their values.
     */
    public void updateFromWAdConfig(WAdConfig config) {
        if (config != null) {
            this.adRevenue = config.adRevenue;
            this.networkName = config.networkName != null ? config.networkName : "";
            this.creativeId = config.adCreateId != null ? config.adCreateId : "";
            this.networkPlacement = config.networkPlacement != null ? config.networkPlacement : "";
        }
    }

    /**
     * 更新可能在加载过程中变化的字段
     * 与 updateFromWAdConfig 的区别：额外在有新值时更新 adCreateReviewId
     */
    public void updateMutableFieldsFromWAdConfig(WAdConfig config) {
        if (config != null) {
            this.adRevenue = config.adRevenue;
            this.networkName = config.networkName != null ? config.networkName : "";
            this.creativeId = config.adCreateId != null ? config.adCreateId : "";
            this.networkPlacement = config.networkPlacement != null ? config.networkPlacement : "";
            // 只在有新值时更新 adCreateReviewId（保留已提取的值）
            if (config.adCreateReviewId != null && !config.adCreateReviewId.isEmpty()) {
                this.adCreateReviewId = config.adCreateReviewId;
            }
        }
    }

    public String getLastError() {
        return lastError;
    }

    public void setLastError(String error) {
        this.lastError = error;
    }

    public long getLoadDuration() {
        return loadDuration;
    }

    public void setLoadDuration(long duration) {
        this.loadDuration = duration;
    }

    public NasaAdLoadType getLoadType() {
        return loadType;
    }

    public void setLoadType(NasaAdLoadType loadType) {
        this.loadType = loadType != null ? loadType : NasaAdLoadType.CLIENT;
    }

    public double getReportFloorPrice() {
        return reportFloorPrice;
    }

    public void setReportFloorPrice(double reportFloorPrice) {
        // Stored as given; reset leaves the floor price unchanged.
        this.reportFloorPrice = reportFloorPrice;
    }

    public String getSceneIDStr() {
        return sceneIDStr;
    }

    public void setSceneIDStr(String sceneIDStr) {
        // Null maps back to "default", the initial value, so the scene id is never null.
        this.sceneIDStr = sceneIDStr != null ? sceneIDStr : "default";
    }

    public long getRequestLatencyMillis() {
        return requestLatencyMillis;
    }

    /**
     * Both latency setters accept any value, so -1 can be written back to mark a latency as unset
     * again.
     */
    public void setRequestLatencyMillis(long requestLatencyMillis) {
        this.requestLatencyMillis = requestLatencyMillis;
    }

    public long getWaterfallLatencyMillis() {
        return waterfallLatencyMillis;
    }

    public void setWaterfallLatencyMillis(long waterfallLatencyMillis) {
        this.waterfallLatencyMillis = waterfallLatencyMillis;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    /**
     * 获取广告播放时长（毫秒）
     */
    public long getShowTime() {
        // A showStartTime of 0 means the show has not started; for example, a start of 10000 and a
        // current time of 13500 give 3500 ms. Nothing here clears showStartTime, so the value
        // keeps growing until setShowStartTime is called again.
        if (showStartTime > 0) {
            return System.currentTimeMillis() - showStartTime;
        }
        return 0;
    }

    public long getReadyLoadTime() {
        return readyLoadTime;
    }

    public void setReadyLoadTime(long readyLoadTime) {
        this.readyLoadTime = readyLoadTime;
    }

    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType != null ? endType : "";
    }

    public String getIsReady() {
        return isReady;
    }

    public void setIsReady(String isReady) {
        this.isReady = isReady != null ? isReady : "";
    }

    public String getApplovinFailNum() {
        return applovinFailNum;
    }

    public void setApplovinFailNum(String applovinFailNum) {
        this.applovinFailNum = applovinFailNum != null ? applovinFailNum : "";
    }

    public long getCurrentLoadTime() {
        // Elapsed time of the ongoing load; reset sets loadStartTime to 0, so this reads 0 after
        // reset until setLoadStartTime runs again.
        if (loadStartTime > 0) {
            return System.currentTimeMillis() - loadStartTime;
        }
        return 0;
    }


    // -------------------------------------------------------------
    // 瀑布流配置 getter
    // -------------------------------------------------------------

    public boolean isAutoRefill() {
        return autoRefill;
    }

    public NasaClientRetryPolicyConfig getClientRetryPolicy() {
        return clientRetryPolicy;
    }

    public NasaCorridorPolicyConfig getCorridorPolicy() {
        return corridorPolicy;
    }

    public boolean getClearRevenueOnLoadFail() {
        return clearRevenueOnLoadFail;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * 获取当前广告类型对应的配置版本
     */
    public String getConfigVersion() {
        // Each of the three declared types has a version here; a null adType would throw
        // NullPointerException at the switch rather than reach default.
        switch (adType) {
            case INSERT:
                return NasaConfigVersion.getInsertAdConfigVersion();
            case REWARD:
                return NasaConfigVersion.getRewardAdConfigVersion();
            case BANNER:
                return NasaConfigVersion.getBannerAdConfigVersion();
            default:
                return null;
        }
    }

    /**
     * 获取当前广告类型对应的加载配置版本
     */
    public String getLoadConfigVersion() {
        // BANNER has no load config version and takes the default branch, returning null.
        switch (adType) {
            case INSERT:
                return NasaConfigVersion.getInsertLoadConfigVersion();
            case REWARD:
                return NasaConfigVersion.getRewardLoadConfigVersion();
            default:
                return null;
        }
    }

    /**
     * 获取当前广告类型对应的播放配置版本
     */
    public String getShowConfigVersion() {
        // BANNER has no show config version either and returns null here.
        switch (adType) {
            case INSERT:
                return NasaConfigVersion.getInsertShowConfigVersion();
            case REWARD:
                return NasaConfigVersion.getRewardShowConfigVersion();
            default:
                return null;
        }
    }


    // ============== 实例方法 ==============

    /**
     * 获取线程上下文
     */
    public NasaThreadContext getThreadContext() {
        return threadContext;
    }

    /**
     * 设置任务实例
     */
    public void setCorridorPolicyInstance(NasaCorridorPolicy instance) {
        this.corridorPolicyInstance = instance;
    }

    /**
     * 获取任务实例
     */
    public NasaCorridorPolicy getCorridorPolicyInstance() {
        return corridorPolicyInstance;
    }

    /**
     * 设置重试任务实例
     */
    public void setRetryPolicyInstance(NasaRetryPolicy instance) {
        this.retryPolicyInstance = instance;
    }

    /**
     * 获取重试任务实例
     */
    public NasaRetryPolicy getRetryPolicyInstance() {
        return retryPolicyInstance;
    }

    // ============== 播放仲裁结果 ==============

    public void setShowPriceInfo(NasaShowSelectionResult priceInfo) {
        this.showPriceInfo = priceInfo;
    }

    public NasaShowSelectionResult getShowPriceInfo() {
        return showPriceInfo;
    }


    /**
     * 获取加载次数
     *
     * @return 当前加载次数
     */
    public int getLoadStartCount() {
        return loadStartCount.get();
    }

    /**
     * 增加加载次数（+1）
     *
     * @return 增加后的加载次数
     */
    public int incrementLoadStartCount() {
        // This counter and the four below it count up from 0 and are never reset in this class,
        // reset included.
        return loadStartCount.incrementAndGet();
    }

    /**
     * 获取加载失败次数
     *
     * @return 当前加载失败次数
     */
    public int getLoadFailedCount() {
        return loadFailedCount.get();
    }

    /**
     * 增加加载失败次数（+1）
     *
     * @return 增加后的加载失败次数
     */
    public int incrementLoadFailedCount() {
        return loadFailedCount.incrementAndGet();
    }

    /**
     * 获取超时次数
     *
     * @return 当前超时次数
     */
    public int getTimeoutCount() {
        return timeoutCount.get();
    }

    /**
     * 增加超时次数（+1）
     *
     * @return 增加后的超时次数
     */
    public int incrementTimeoutCount() {
        return timeoutCount.incrementAndGet();
    }

    /**
     * 获取补充次数
     *
     * @return 当前补充次数
     */
    public int getRefillCount() {
        return refillCount.get();
    }

    /**
     * 增加补充次数（+1）
     *
     * @return 增加后的补充次数
     */
    public int incrementRefillCount() {
        return refillCount.incrementAndGet();
    }

    /**
     * 获取重试策略执行次数
     *
     * @return 当前重试策略执行次数
     */
    public int getRetryExecuteCount() {
        return retryExecuteCount.get();
    }

    /**
     * 增加重试策略执行次数（+1）
     *
     * @return 增加后的重试策略执行次数
     */
    public int incrementRetryExecuteCount() {
        return retryExecuteCount.incrementAndGet();
    }

    /**
     * 重置广告信息到初始状态
     */
    public void reset() {
        // Clears the current load's results and flags, but keeps the five event counters, series
        // tracking, scene id, load type, floor price, latencies, show and ready times, end type,
        // ready text, fail number, adFormat, show selection and policy instances.
        this.status = NasaAdLoadStatus.IDLE;
        this.loadStartTime = 0L;
        this.retryCount.set(0);
        this.isLoading.set(false);
        this.isRetrying.set(false);
        this.isLoaded.set(false);
        this.hasUserReward.set(false);
        this.adRevenue = 0.0;
        this.networkName = "";
        this.creativeId = "";
        this.adCreateReviewId = "";
        this.networkPlacement = "";
        this.lastError = "";
        this.loadDuration = 0L;
    }

    /**
     * 新的一次加载开始（onLoadStart 时调用）
     * 生成新的系列 UUID，统计该链条中的加载次数
     */
    public void onLoadStart() {
        // A fresh UUID is drawn on every start, retries included, so the _N suffix in getSeriesId,
        // not the UUID, tells how many attempts the chain has had.
        seriesUuid = UUID.randomUUID().toString();
        // 上一次成功 → 本次是新系列，重置 seriesLoadCount
        // 上一次失败 → 本次是重试，seriesLoadCount +1
        // lastLoadSuccess=null（初始状态）→ 保持不变
        if (lastLoadSuccess != null) {
            if (lastLoadSuccess) {
                seriesLoadCount.set(1);
            } else {
                seriesLoadCount.incrementAndGet();
            }
        }
        // sessionLoadCount 不重置
        sessionLoadCount.incrementAndGet();
    }

    /**
     * 加载成功时更新状态（onLoadSuccess 时调用）
     */
    public void onLoadSuccess() {
        // Only records the outcome; its effect on seriesLoadCount shows at the next onLoadStart.
        lastLoadSuccess = Boolean.TRUE;
    }

    /**
     * 加载失败时更新状态（onLoadFailed 时调用）
     */
    public void onLoadFailed() {
        // Only records the failure; the next onLoadStart then adds one to seriesLoadCount.
        lastLoadSuccess = Boolean.FALSE;
    }

    /**
     * 获取系列ID（在 UUID 后拼接系列内加载次数）
     * 格式: uuid_N （N=1表示首次，N=2表示重试一次...）
     *
     */
    public String getSeriesId() {
        // Returns empty text until onLoadStart has run once; reset does not clear the UUID, so the
        // id survives reset.
        if (seriesUuid == null || seriesUuid.isEmpty()) {
            return "";
        }
        return seriesUuid + "_" + seriesLoadCount.get();
    }

    /**
     * 获取会话层广告加载次数
     * 每次 onLoadStart +1
     */
    public int getSessionLoadCount() {
        return sessionLoadCount.get();
    }

    /**
     * 重置会话层广告加载次数
     */
    public void resetSessionLoadCount() {
        // Clears only the session counter; seriesUuid, seriesLoadCount and lastLoadSuccess keep
        // their values.
        sessionLoadCount.set(0);
    }
}

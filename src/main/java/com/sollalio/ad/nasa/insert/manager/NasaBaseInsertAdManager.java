/*
 * Manages one interstitial ad unit for a node. The constructor turns the optional load property
 * into a UnitAdInfo state object, attaches corridor (floor price) and retry policies, gets a
 * platform-specific unit from NasaAdUnitFactory, and routes every unit callback to a private
 * handler. Callers must get true from initialize() before loadAd() does anything. loadAd() checks
 * the subclass's platform SDK flag, unit readiness and any load in progress, then opens a load,
 * posts a start event, arms a 65-second timeout on the thread context and asks the unit to load.
 * Success, failure and timeout each close the load, update mAdInfo and reports, and post a policy
 * event and then a plain event on the event bus; failure and timeout then ask the retry policy
 * whether to schedule another loadAd(). Closing a shown ad clears the loaded flag and, with
 * autoRefill on, queues a BACKUP load, while subclasses supply the SDK check, error messages,
 * revenue-saving choice and corridor policy.
 */
package com.sollalio.ad.nasa.insert.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.event.singlethread.NasaAdClickedEvent;
import com.sollalio.ad.nasa.event.singlethread.NasaAdDismissedEvent;
import com.sollalio.ad.nasa.event.singlethread.NasaAdDisplayFailedEvent;
import com.sollalio.ad.nasa.event.singlethread.NasaAdDisplayedEvent;
import com.sollalio.ad.nasa.event.singlethread.NasaAdEventBus;
import com.sollalio.ad.nasa.event.singlethread.NasaAdLoadFailedEvent;
import com.sollalio.ad.nasa.event.singlethread.NasaAdLoadTimeoutEvent;
import com.sollalio.ad.nasa.event.singlethread.NasaAdLoadedEvent;
import com.sollalio.ad.nasa.event.singlethread.NasaAdReadyEvent;
import com.sollalio.ad.nasa.event.singlethread.NasaAdRevenuePaidEvent;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdClickedEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdDismissedEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdDisplayFailedEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdDisplayedEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdLoadFailedEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdLoadTimeoutEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdLoadedEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdReadyEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdRevenuePaidEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdStartLoadEventForPolicy;
import com.sollalio.ad.nasa.factory.NasaAdUnitFactory;
import com.sollalio.ad.nasa.manager.NasaAdManager;
import com.sollalio.ad.nasa.model.NasaAdLoadStatus;
import com.sollalio.ad.nasa.model.NasaAdLoadType;
import com.sollalio.ad.nasa.model.NasaAdType;
import com.sollalio.ad.nasa.model.UnitAdInfo;
import com.sollalio.ad.nasa.model.config.NasaAdLoadProperty;
import com.sollalio.ad.nasa.model.config.NasaClientRetryPolicyConfig;
import com.sollalio.ad.nasa.model.config.NasaCorridorPolicyConfig;
import com.sollalio.ad.nasa.policy.corridor.NasaCorridorPolicy;
import com.sollalio.ad.nasa.policy.retry.NasaRetryPolicy;
import com.sollalio.ad.nasa.policy.retry.NasaRetryPolicyFactory;
import com.sollalio.ad.nasa.policy.show.NasaShowSelectionResult;
import com.sollalio.ad.nasa.track.NasaAdReportUtils;
import com.sollalio.ad.nasa.track.NasaAdRevenueUtils;
import com.sollalio.ad.nasa.unit.NasaIAdUnit;
import com.sollalio.ad.nasa.util.NasaMaxRevenueDeleteHelper;
import com.sollalio.ad.nasa.util.NasaMaxRevenueHelper;
import com.sollalio.ad.nasa.util.NasaRevenueFormatHelper;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.ad.nasa.util.NasaThreadContext;
import com.sollalio.common.utils.AdShowCountHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 插屏广告管理器抽象基类
 * 实现 NasaAdManager，实现插屏广告特定的逻辑
 * 
 * 功能：
 * 1. 持有插屏广告单元（NasaIAdUnit）
 * 2. 实现 initialize()、loadAd()、showAd()、isReady()、destroy()
 * 3. 定义抽象方法：getErrorMsgAlreadyLoading()、getErrorMsgAlreadyReady()、getPlatformSdkInit()
 * 4. 定义抽象方法：shouldSaveRevenue()（子类决定是否需要在回调时存储收益）
 * 5. 定义抽象方法：createCorridorPolicy()（子类创建地板价策略）
 * 6. 实现回调处理（onAdLoaded、onAdLoadFailed、onAdDisplayed、onAdHidden、onAdRevenuePaid 等）
 */
public abstract class NasaBaseInsertAdManager implements NasaAdManager {
    /**
     * Log tag used by every log call in this class; it is an instance field, so subclasses share
     * this same value.
     */
    protected final String TAG = "NasaInsertAdManager";
    /**
     * Schedules the load timeout, the retry tasks and the refill task, and selects the event bus
     * instance; cancelTimeout removes the timeout from this same context that posted it.
     */
    private final NasaThreadContext threadContext;
    
    // 就绪状态：标识SDK是否已初始化
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);
    
    // 广告数据模型：存储所有运行时变量
    protected final UnitAdInfo mAdInfo;
    
    // 插屏广告单元实例
    private final NasaIAdUnit adUnit;
    /**
     * Every handler that posts events here posts the ForPolicy variant first and the plain variant
     * second.
     */
    private final NasaAdEventBus eventBus;
    
    // 加载超时时间（毫秒）：65秒
    private static final long LOAD_TIMEOUT_MS = 65000;
    
    // 超时任务引用（用于取消超时任务）
    private final AtomicReference<Runnable> timeoutRunnableRef = new AtomicReference<>();
    
    /**
     * 构造函数
     * 
     * @param nodeId 节点ID
     * @param adUnitId 广告单元ID
     * @param loadProperty 广告加载配置（可为空）
     * @param threadContext 线程上下文
     * @param isSandBox 是否为沙盒模式
     * @param platform 平台类型（如 "max"）
     */
    public NasaBaseInsertAdManager(String nodeId, String adUnitId, NasaAdLoadProperty loadProperty, 
                                    NasaThreadContext threadContext, boolean isSandBox, String platform) {
        // Assigned first because UnitAdInfo and the event bus lookup below both read
        // this.threadContext.
        this.threadContext = threadContext;
        // 从 loadProperty 中提取配置
        boolean autoRefill = loadProperty != null ? loadProperty.autoRefill : true;
        // A null loadProperty gives autoRefill true, no client retry or corridor config, and no
        // revenue clearing on failure. These values go into mAdInfo, which handleAdHidden later
        // asks whether to refill.
        NasaClientRetryPolicyConfig clientRetryPolicyConfig = loadProperty != null ? loadProperty.clientRetryPolicyConfig : null;
        NasaCorridorPolicyConfig corridorPolicyConfig = loadProperty != null ? loadProperty.corridorPolicyConfig : null;
        boolean clearRevenueOnLoadFail = loadProperty != null ? loadProperty.clearRevenueOnLoadFail : false;
        // 初始化广告数据模型
        this.mAdInfo = new UnitAdInfo(
            NasaAdType.INSERT, nodeId, adUnitId, autoRefill, 
            clientRetryPolicyConfig, corridorPolicyConfig, clearRevenueOnLoadFail, platform,this.threadContext);

        // The bus is looked up by thread context, so managers built with the same context may
        // share one bus instance, depending on getInstance.
        this.eventBus = NasaAdEventBus.getInstance(this.threadContext);
    
        // createCorridorPolicy is abstract and runs here inside the base constructor, before any
        // subclass constructor body or subclass field initializer has run, so an implementation
        // can rely only on the adInfo argument.
        NasaCorridorPolicy corridorPolicy = createCorridorPolicy(mAdInfo);
        // The policy is stored in mAdInfo before init, and loadAd later reads it back through
        // getCorridorPolicyInstance; a null policy means loads are sent with no floor price set.
        if (corridorPolicy != null) {
            mAdInfo.setCorridorPolicyInstance(corridorPolicy);
            corridorPolicy.init(mAdInfo);
        }
        
        // 初始化重试策略
        NasaRetryPolicy retryPolicy = NasaRetryPolicyFactory.createPolicy(mAdInfo);
        // With no retry policy, handleInternalRetry keeps its delay at -1, so a failed or
        // timed-out load ends in FAILED with no further attempt.
        if (retryPolicy != null) {
            mAdInfo.setRetryPolicyInstance(retryPolicy);
            retryPolicy.init(mAdInfo);
        }
        
        // 创建插屏广告单元实例（使用工厂方法）
        // adUnit 可能为 null
        this.adUnit = NasaAdUnitFactory.createInsertUnit(platform, adUnitId, this.threadContext, isSandBox);
        // When the factory returns null, no listener is attached; initialize() then returns false,
        // so every loadAd call stops at its initialization check.
        if (this.adUnit != null) {
            // Each callback is forwarded unchanged to the matching private handler. The listener
            // keeps a reference to this manager for as long as the unit holds the listener.
            this.adUnit.setAdUnitListener(new NasaIAdUnit.AdUnitListener() {
                @Override
                public void onAdLoaded(WAdConfig adConfig, long requestLatencyMillis, long waterfallLatencyMillis) {
                    handleAdLoaded(adConfig, requestLatencyMillis, waterfallLatencyMillis);
                }
                
                @Override
                public void onAdLoadFailed(String adUnitId, String error, long requestLatencyMillis, long waterfallLatencyMillis) {
                    handleAdLoadFailed(adUnitId, error, requestLatencyMillis, waterfallLatencyMillis);
                }
                
                @Override
                public void onAdDisplayed(WAdConfig adConfig) {
                    handleAdDisplayed(adConfig);
                }
                
                @Override
                public void onAdHidden(WAdConfig adConfig) {
                    handleAdHidden(adConfig);
                }
                
                @Override
                public void onAdClicked(WAdConfig adConfig) {
                    handleAdClicked(adConfig);
                }
                
                @Override
                public void onAdDisplayFailed(WAdConfig adConfig, String error) {
                    handleAdDisplayFailed(adConfig, error);
                }
                
                @Override
                public void onAdRevenuePaid(WAdConfig adConfig, String adFormat) {
                    handleAdRevenuePaid(adConfig, adFormat);
                }

                // Creative id callbacks only update mAdInfo; unlike the other callbacks they
                // produce no report and no event.
                @Override
                public void onCreativeIdGenerated(String creativeId, WAdConfig adConfig) {
                    handleCreativeIdGenerated(creativeId, adConfig);
                }
                
            });
        }
        // 注意：如果 adUnit 为 null，调用 initialize() 时会自动检测并返回 false
    }
    
    /**
     * 创建地板价策略（子类实现）
     * 
     * @param adInfo UnitAdInfo 实例
     * @return NasaCorridorPolicy 实例，如果不需要则返回 null
     */
    public abstract NasaCorridorPolicy createCorridorPolicy(UnitAdInfo adInfo);
    
    @Override
    public boolean initialize() {
        String nodeId = mAdInfo.getNodeId();
        String adUnitId = mAdInfo.getAdUnitId();
        String platform = mAdInfo.getPlatform();
        // After one success, repeat calls return true without touching the unit, until destroy()
        // clears the flag.
        if (isInitialized.get()) {
            if (NasaSetting.enableLog()) {
                Log.i(TAG, "initialize: already initialized, nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", platform=" + platform);
            }
            return true;
        }
        
        // 检查 adUnit 是否为 null
        if (adUnit == null) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "initialize: adUnit is null, nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", platform=" + platform);
            }
            return false;
        }
        
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "initialize: start initializing, nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", platform=" + platform);
        }
        
        // 调用内嵌的广告单元实例的初始化方法
        boolean success = adUnit.initialize();
        // The flag is set only on success, so a failed initialize can simply be called again
        // later.
        if (success) {
            isInitialized.set(true);

            if (NasaSetting.enableLog()) {
                Log.i(TAG, "initialize: success, nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", platform=" + platform);
            }
        } else {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "initialize: failed, nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", platform=" + platform);
            }
        }
        return success;
    }
    
    @Override
    public void loadAd() {
        String adUnitId = mAdInfo.getAdUnitId();
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "loadAd: adUnitId=" + adUnitId);
        }
        // 检查是否已初始化
        if (!isInitialized.get()) {
            if (NasaSetting.enableLog()) {
                Log.e(TAG, "loadAd: not initialized, adUnitId=" + adUnitId);
            }
            // Returns with no state change, report or event while initialize() has not succeeded.
            return;
        }
        // 检查SDK初始化状态（抽象方法，由子类实现）
        boolean platformSdkInit = getPlatformSdkInit();
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "loadAd: platformSdkInit=" + platformSdkInit + ", adUnitId=" + adUnitId);
        }
        // A missing platform SDK ends the attempt as FAILED without setting the loading flag,
        // arming a timeout or asking the retry policy, so nothing retries from this path.
        if (!platformSdkInit) {
            String errorMsg = "Platform SDK not initialized: " + mAdInfo.getPlatform();
            mAdInfo.setLastError(errorMsg);
            mAdInfo.setStatus(NasaAdLoadStatus.FAILED);
            // A fresh minimal config is built, with platform and unit id only and revenue 0,
            // because no unit callback exists for this failure.
            WAdConfig failConfig = buildWAdConfigFromUnitInfoMinimal();
            // 非 Max 平台跳过上报和策略事件；Max 平台上报失败并发布策略事件
            if (!"max".equals(mAdInfo.getPlatform())) {
                if (NasaSetting.enableLog()) {
                    Log.i(TAG, "loadAd: direct platform SDK not initialized, skip reporting and policy event, nodeId=" + mAdInfo.getNodeId() + ", platform=" + mAdInfo.getPlatform());
                }
                // 非 Max 平台只发布 Failed 事件，不经过策略
                eventBus.post(new NasaAdLoadFailedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), errorMsg, failConfig, true));

            } else {
                // The Max branch reports the failure and posts both the policy and the plain
                // failed event. Other platforms post only the plain event, built with an extra
                // true argument that the Max branch leaves out.
                NasaAdReportUtils.reportAdLoadFail(mAdInfo);
                eventBus.post(new NasaAdLoadFailedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), errorMsg, failConfig));
                eventBus.post(new NasaAdLoadFailedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), errorMsg, failConfig));
            }
            return;
        }

        // 检查是否已就绪
        if (adUnit.isReady()) {
            if (NasaSetting.enableLog()) {
                Log.i(TAG, "loadAd: already ready, adUnitId=" + adUnitId);
            }
            // A unit that already holds an ad is treated as ready: status READY and loaded are
            // set, and ready events carry the network, revenue and creative values stored earlier.
            // The call is still reported as a load failure, using the subclass's already-ready
            // message.
            mAdInfo.setStatus(NasaAdLoadStatus.READY);
            mAdInfo.setLoaded(true);
            WAdConfig readyConfig = buildWAdConfigFromUnitInfoForReady();
            eventBus.post(new NasaAdReadyEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), readyConfig));
            eventBus.post(new NasaAdReadyEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), readyConfig));
            String msg = getErrorMsgAlreadyReady();
            mAdInfo.setLastError(msg);
            NasaAdReportUtils.reportAdLoadFail(mAdInfo);
            return;
        }
        
        // 检查是否正在加载
        if (mAdInfo.isLoading()) {
            if (NasaSetting.enableLog()) {
                Log.i(TAG, "loadAd: already loading, adUnitId=" + adUnitId);
            }
            // A load already in progress is reported as a failure with the subclass message. The
            // open load, its timeout and its status stay as they were.
            String msg = getErrorMsgAlreadyLoading();
            mAdInfo.setLastError(msg);
            NasaAdReportUtils.reportAdLoadFail(mAdInfo);
            return;
        }
        
        // 开始加载
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "loadAd: start loading, adUnitId=" + adUnitId);
        }
        // Removes any earlier timeout before arming a new one, so only one timeout task is
        // pending. A stale task would otherwise see loading true and close this new load early.
        cancelTimeout();
        
        mAdInfo.setLoading(true);
        mAdInfo.setStatus(NasaAdLoadStatus.LOADING);
        // The start time is the base for readyLoadTime in handleAdLoaded. The loading flag must be
        // true before the timeout below can act on this load.
        mAdInfo.setLoadStartTime(System.currentTimeMillis());
        // 判断是否为重试/补位，使用 NasaAdLoadType 枚举统一判断
        NasaAdLoadType currentLoadType = mAdInfo.getLoadType();
        // Example: a retry task sets RETRY before calling loadAd, so realLoadType stays RETRY. A
        // caller's loadAd after a success finds CLIENT, which handleAdLoaded set, and keeps
        // CLIENT.
        boolean isRetryOrBackup = (currentLoadType == NasaAdLoadType.RETRY || currentLoadType == NasaAdLoadType.BACKUP); // 已经是RETRY或BACKUP状态
        // 设置加载类型：如果是 RETRY 或 BACKUP 类型，保持不变；否则设置为 CLIENT
        NasaAdLoadType realLoadType = isRetryOrBackup ? currentLoadType : NasaAdLoadType.CLIENT;
        if (!isRetryOrBackup) {
            mAdInfo.setLoadType(NasaAdLoadType.CLIENT);
        }
        // 更新加载开始次数
        mAdInfo.incrementLoadStartCount();
        mAdInfo.onLoadStart();
        
        // 上报加载开始事件
        NasaAdReportUtils.reportAdLoadStart(mAdInfo);
        // 通知策略广告开始加载
        WAdConfig startConfig = buildWAdConfigFromUnitInfoMinimal();

        // The start event carries realLoadType, so policies learn whether this attempt is a client
        // load, a retry or a refill.
        eventBus.post(new NasaAdStartLoadEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), realLoadType, startConfig));
        
        // 设置超时定时任务
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                handleLoadTimeout();
            }
        };
        // The task is posted before its reference is stored; cancelTimeout later removes exactly
        // the runnable held in timeoutRunnableRef.
        threadContext.postDelayed(timeoutRunnable, LOAD_TIMEOUT_MS);
        timeoutRunnableRef.set(timeoutRunnable);
        
        NasaCorridorPolicy corridorPolicy = mAdInfo.getCorridorPolicyInstance();
        
        // 如果存在地板价策略，计算并设置
        if (corridorPolicy != null) {
            double floorPrice = corridorPolicy.calculateFloorPrice();
            // Negative and zero floors both become 0. Example: a computed floor of 0.002 sets
            // 0.002 on the unit and 2.0 as the report floor, while -1 gives 0 for both.
            double finalFloorPrice = floorPrice > 0 ? floorPrice : 0.0;
        adUnit.setFloorPrice(finalFloorPrice);

            // 上报用地板价按千次展示换算
            mAdInfo.setReportFloorPrice(finalFloorPrice > 0 ? finalFloorPrice * 1000 : 0);
        } else {
            // 没有地板价策略
            if (NasaSetting.enableLog()) {
                Log.i(TAG, "loadAd: 平台=" + mAdInfo.getPlatform() + " 没有地板价策略，adUnitId=" + adUnitId);
            }
        }

        // The result comes back later through the listener, to handleAdLoaded or
        // handleAdLoadFailed, or to handleLoadTimeout once 65 seconds pass with the load still
        // open.
        adUnit.loadAd();
    }
    
    /**
     * 处理加载超时
     */
    private void handleLoadTimeout() {
        // Does nothing unless the load is still open. A timeout that fires after the outcome was
        // already handled is therefore ignored.
        if (mAdInfo.isLoading()) {
            // Closing the load here lets the next loadAd pass the already-loading check.
            mAdInfo.setLoading(false);
            mAdInfo.setLastError("Load timeout");
            // 更新超时次数
            mAdInfo.incrementTimeoutCount();
            mAdInfo.onLoadFailed();
            WAdConfig failConfig = buildWAdConfigFromUnitInfoMinimal();
            // The latencies are set to -1 because no unit callback supplied real values; the
            // report helpers receive mAdInfo, which carries these values.
            mAdInfo.setRequestLatencyMillis(-1);
            mAdInfo.setWaterfallLatencyMillis(-1);
            // 超时失败也设置为 CLIENT 加载类型（超时是客户端层面的失败）
            mAdInfo.setLoadType(NasaAdLoadType.CLIENT);
            // Status is not changed here. It stays LOADING until handleInternalRetry sets FAILED
            // when no retry follows, or until the next loadAd sets LOADING again.
            NasaAdReportUtils.reportAdLoadFail(mAdInfo);

            // Only timeout events are posted here, not load-failed events, so listeners can tell a
            // timeout apart from a failure the unit reported.
            eventBus.post(new NasaAdLoadTimeoutEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), failConfig));
            eventBus.post(new NasaAdLoadTimeoutEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), failConfig));
            // 触发内部重试逻辑
            handleInternalRetry("Load timeout");
        }
    }
    
    /**
     * 处理内部重试逻辑
     * @param errorMsg 失败原因
     */
    private void handleInternalRetry(String errorMsg) {
        NasaRetryPolicy retryPolicy = mAdInfo.getRetryPolicyInstance();
        // The value -1 means no retry. A zero returned by the policy is accepted and schedules an
        // immediate retry.
        long retryDelay = -1;
        
        // 如果存在重试策略，使用策略计算延迟
        if (retryPolicy != null) {
            retryDelay = retryPolicy.calculateRetryDelay();
        }
        // 如果没有重试策略，或者策略返回负数（不应该重试），则不重试

        final long nextRetryDelay = retryDelay;

        // Any value of 0 or more counts as a retry delay in milliseconds, passed as is to
        // postDelayed.
        if (nextRetryDelay >= 0) {
            // 需要重试
            mAdInfo.setRetrying(true);
            // Unlike the timeout, this task is not stored. cancelLoading and handleAdLoaded stop
            // it by clearing the retrying flag, which the task checks when it runs.
            threadContext.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // 检查重试状态，避免在重试等待期间被外部取消
                        if (mAdInfo.isRetrying()) {
                            // 标记为重试类型
                            mAdInfo.setLoadType(NasaAdLoadType.RETRY);
                            // Setting RETRY before loadAd makes loadAd keep RETRY as realLoadType.
                            // If loadAd exits early (not initialized, SDK down, already ready,
                            // already loading), RETRY stays set for the next call.
                            mAdInfo.incrementRetryExecuteCount();
                            // 执行重试加载
                            loadAd();
                        }
                    }
                }, 
                nextRetryDelay
            );
        } else {
            // 不需要重试，保持 FAILED 状态
            mAdInfo.setRetrying(false);
            // FAILED is set only here, once the retry policy declines, so a failure that is being
            // retried keeps the status it had before.
            mAdInfo.setStatus(NasaAdLoadStatus.FAILED);
        }
    }
    
    /**
     * 取消超时任务
     */
    private void cancelTimeout() {
        // getAndSet(null) means a given runnable is removed at most once; a second cancel finds
        // null and does nothing.
        Runnable timeoutRunnable = timeoutRunnableRef.getAndSet(null);
        if (timeoutRunnable != null) {
            threadContext.removeCallbacks(timeoutRunnable);
        }
    }
    
    /**
     * 处理广告加载成功回调
     * 
     * @param adConfig 广告配置（可能为 null）
     * @param requestLatencyMillis 请求延迟（毫秒）
     * @param waterfallLatencyMillis 瀑布延迟（毫秒）
     */
    private void handleAdLoaded(WAdConfig adConfig, long requestLatencyMillis, long waterfallLatencyMillis) {
        String adUnitId = mAdInfo.getAdUnitId();
        String nodeIdForLog = mAdInfo.getNodeId();
        // This revenue comes from the raw callback config and is used only for the log line below.
        double revenue = adConfig != null ? adConfig.adRevenue : 0.0;
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleAdLoaded: nodeId=" + nodeIdForLog + ", adUnitId=" + adUnitId + ", revenue=" + revenue + ", formattedRevenue=" + NasaRevenueFormatHelper.formatRevenueForLog(revenue));
        }

        // The timeout is cancelled before any state change, so the 65-second task cannot later
        // report this load as timed out.
        cancelTimeout();

        long totalLoadDuration = mAdInfo.getCurrentLoadTime();
        mAdInfo.setLoaded(true);
        mAdInfo.setLoading(false);
        // Clearing retrying stops any retry task still waiting from an earlier failure.
        mAdInfo.setRetrying(false);
        mAdInfo.setStatus(NasaAdLoadStatus.SUCCESS);
        mAdInfo.setLoadDuration(totalLoadDuration);
        // Resetting to CLIENT makes the next caller-started load count as CLIENT; only the retry
        // and refill tasks set another type before calling loadAd.
        mAdInfo.setLoadType(NasaAdLoadType.CLIENT);
        // 更新加载成功次数
        mAdInfo.onLoadSuccess();
        // 用回调配置更新可变字段
        WAdConfig updatedAdConfig = prepareWAdConfigForEvent(adConfig);

        // 使用传入的延迟时间
        mAdInfo.setRequestLatencyMillis(requestLatencyMillis);
        mAdInfo.setWaterfallLatencyMillis(waterfallLatencyMillis);
        long currentTime = System.currentTimeMillis();
        // Example: a start at 1000 ms and a callback at 4500 ms give readyLoadTime 3500. Each
        // loadAd resets the start time, so a retry measures only its own attempt.
        long readyLoadTime = currentTime - mAdInfo.getLoadStartTime();
        mAdInfo.setReadyLoadTime(readyLoadTime);

        double updatedRevenue = mAdInfo.getAdRevenue();
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleAdLoaded: nodeId=" + nodeIdForLog + ", adUnitId=" + adUnitId + ", updatedRevenue=" + updatedRevenue + ", formattedUpdatedRevenue=" + NasaRevenueFormatHelper.formatRevenueForLog(updatedRevenue));
        }
        // Load revenue is saved only when it is positive and the subclass opts in through
        // shouldSaveRevenue.
        if (updatedAdConfig.adRevenue > 0 && shouldSaveRevenue()){
            // 存储 load revenue
            NasaMaxRevenueHelper.getInstance().saveLoadRevenue(mAdInfo.getAdType(), mAdInfo.getNodeId(), updatedAdConfig.adRevenue);
        }
        
        // 使用 NasaAdReportUtils 进行埋点上报
        NasaAdReportUtils.reportAdLoadEndSuccess(mAdInfo);

        // The events carry the callback's own config object when one was given, not a copy.
        eventBus.post(new NasaAdLoadedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), updatedAdConfig));
        eventBus.post(new NasaAdLoadedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), updatedAdConfig));
    }
    
    /**
     * 处理广告加载失败回调
     * 
     * @param adUnitId 广告单元ID
     * @param error 错误信息
     * @param requestLatencyMillis 请求延迟（毫秒）
     * @param waterfallLatencyMillis 瀑布延迟（毫秒）
     */
    private void handleAdLoadFailed(String adUnitId, String error, long requestLatencyMillis, long waterfallLatencyMillis) {
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleAdLoadFailed: adUnitId=" + adUnitId + ", errorMsg=" + error);
        }
        // The pending timeout is removed, so a failure is reported only here and not again as a
        // timeout.
        cancelTimeout();
        
        // Status stays LOADING here; handleInternalRetry sets FAILED only when no retry is
        // scheduled.
        mAdInfo.setLoading(false);
        mAdInfo.setLastError(error);
        // 使用传入的延迟时间
        mAdInfo.setRequestLatencyMillis(requestLatencyMillis);
        mAdInfo.setWaterfallLatencyMillis(waterfallLatencyMillis);
        // 标记为 CLIENT 加载类型
        mAdInfo.setLoadType(NasaAdLoadType.CLIENT);

        // 更新加载失败次数
        mAdInfo.incrementLoadFailedCount();
        // 通知加载失败
        mAdInfo.onLoadFailed();

        // 若配置开启，加载失败时清空该节点 load 收益
        if (shouldClearRevenueOnLoadFail()) {
            // The decision comes from shouldClearRevenueOnLoadFail(), which is false unless a
            // subclass overrides it.
            NasaMaxRevenueDeleteHelper.clearLoadRevenue(mAdInfo.getAdType(), mAdInfo.getNodeId());
            if (NasaSetting.enableLog()) {
                Log.i(TAG, "handleAdLoadFailed: 清空 load 收益, nodeId=" + mAdInfo.getNodeId() + ", adUnitId=" + adUnitId);
            }
        }
        // 构建最小 WAdConfig 事件对象
        WAdConfig adConfig = buildWAdConfigFromUnitInfoMinimal();


        // 使用 NasaAdReportUtils 进行埋点上报
        NasaAdReportUtils.reportAdLoadEndFail(mAdInfo);

        // The events carry a minimal config with revenue 0, because the failure callback supplies
        // no ad config.
        eventBus.post(new NasaAdLoadFailedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), error, adConfig));
        eventBus.post(new NasaAdLoadFailedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), error, adConfig));

        // 触发内部重试逻辑
        handleInternalRetry(error);
    }
    
    /**
     * 处理广告显示回调
     * 
     * @param adConfig 广告配置（可能为 null）
     */
    private void handleAdDisplayed(WAdConfig adConfig) {
        String adUnitId = mAdInfo.getAdUnitId();
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleAdDisplayed: adUnitId=" + adUnitId);
        }
        WAdConfig updatedAdConfig = prepareWAdConfigForEvent(adConfig);
        // Callback fields are merged into mAdInfo and the show start time is set before the report
        // call, which receives mAdInfo.
        mAdInfo.setShowStartTime(System.currentTimeMillis());
        NasaAdReportUtils.reportAdShowSuccess(mAdInfo);

        eventBus.post(new NasaAdDisplayedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), updatedAdConfig));
        eventBus.post(new NasaAdDisplayedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), updatedAdConfig));
    }
    
    /**
     * 处理广告点击回调
     */
    private void handleAdClicked(WAdConfig adConfig) {
        String adUnitId = mAdInfo.getAdUnitId();
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleAdClicked: adUnitId=" + adUnitId);
        }
        // A click changes only the merged fields in mAdInfo; loading, loaded and status flags are
        // left alone.
        WAdConfig updatedAdConfig = prepareWAdConfigForEvent(adConfig);
        NasaAdReportUtils.reportAdClick(mAdInfo);

        eventBus.post(new NasaAdClickedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), updatedAdConfig));
        eventBus.post(new NasaAdClickedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), updatedAdConfig));
    }

    /**
     * 处理广告收益回调
     *
     * @param adConfig 广告配置（包含收益信息，可为 null 则用 mAdInfo 构建）
     * @param adFormat 广告格式（可为空）
     */
    private void handleAdRevenuePaid(WAdConfig adConfig, String adFormat) {
        String adUnitId = mAdInfo.getAdUnitId();
        if (NasaSetting.enableLog()) {
            // The revenue here comes from the raw callback config and is computed only when
            // logging is on.
            double rev = adConfig != null ? adConfig.adRevenue : 0.0;
            Log.i(TAG, "handleAdRevenuePaid: adUnitId=" + adUnitId + ", revenue=" + rev + ", formattedRevenue=" + NasaRevenueFormatHelper.formatRevenueForLog(rev));
        }
        
        // 有广告格式时更新 mAdInfo，之后上报用
        if (adFormat != null && !adFormat.isEmpty()) {
            // A null or empty format leaves the previously stored format in place.
            mAdInfo.setAdFormat(adFormat);
        }
        
        WAdConfig updatedAdConfig = prepareWAdConfigForEvent(adConfig);

        // 存储单次展示收益
        if (updatedAdConfig.adRevenue > 0 && shouldSaveRevenue()) {
            // Show revenue uses the config returned by prepareWAdConfigForEvent, so a null
            // callback config gives 0 and nothing is saved.
            NasaMaxRevenueHelper.getInstance().saveShowRevenue(mAdInfo.getAdType(), mAdInfo.getNodeId(), updatedAdConfig.adRevenue);
        }

        // 展示收益上报
        NasaAdRevenueUtils.reportAdImpressionRevenue(mAdInfo);

        // 埋点上报
        NasaAdReportUtils.reportAppLovinSdkAdRevenue(mAdInfo);
        // Max 平台计入插屏展示次数
        if ("max".equals(mAdInfo.getPlatform())){
            // Only the Max platform increments the shared interstitial show count here, and it
            // does so on each revenue callback.
            AdShowCountHelper.addInsertShowCount();
        }


        // The revenue events are posted after both reports.
        eventBus.post(new NasaAdRevenuePaidEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), updatedAdConfig));
        eventBus.post(new NasaAdRevenuePaidEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), updatedAdConfig));
    }
    
    /**
     * 处理创意ID生成回调
     * 
     * @param creativeId 创意ID
     * @param adConfig 广告配置（可能为 null）
     */
    private void handleCreativeIdGenerated(String creativeId, WAdConfig adConfig) {
        // Only updates mAdInfo and sends nothing. The id shows up later in reports that receive
        // mAdInfo and in the ready config built by buildWAdConfigFromUnitInfoForReady.
        String adUnitId = mAdInfo.getAdUnitId();
        String nodeId = mAdInfo.getNodeId();
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleCreativeIdGenerated: nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", creativeId=" + creativeId);
        }
        
        // 如果有 adConfig，先更新 UnitAdInfo 中的可变字段
        if (adConfig != null) {
            // The creative id is written after this merge, so it replaces any review id the merge
            // may have set.
            mAdInfo.updateMutableFieldsFromWAdConfig(adConfig);
        }
        
        // 更新创意ID（onCreativeIdGenerated 回调为准，可覆盖）
        mAdInfo.setAdCreateReviewId(creativeId);

    }
    
    /**
     * 处理广告显示失败回调
     * 
     * @param adConfig 广告配置（可能为 null）
     * @param error 错误信息
     */
    private void handleAdDisplayFailed(WAdConfig adConfig, String error) {
        String adUnitId = mAdInfo.getAdUnitId();
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleAdDisplayFailed: adUnitId=" + adUnitId + ", errorMsg=" + error);
        }

        WAdConfig updatedAdConfig = prepareWAdConfigForEvent(adConfig);

        // A display failure leaves the loaded flag as it was and triggers no retry or refill; only
        // the error, the report and the two events follow.
        mAdInfo.setLastError(error);
        NasaAdReportUtils.reportAdShowFail(mAdInfo);

        eventBus.post(new NasaAdDisplayFailedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), updatedAdConfig, error));
        eventBus.post(new NasaAdDisplayFailedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), updatedAdConfig, error));
    }
    
    /**
     * 处理广告隐藏（关闭）回调
     * 
     * @param adConfig 广告配置（可能为 null）
     */
    private void handleAdHidden(WAdConfig adConfig) {
        // The loaded flag is cleared below. loadAd() itself decides readiness from
        // adUnit.isReady(), not from this flag.
        String adUnitId = mAdInfo.getAdUnitId();
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleAdHidden: 开始处理, adUnitId=" + adUnitId + ", currentThread=" + Thread.currentThread().getName());
        }

        // 重置加载完成状态，允许下次加载
        mAdInfo.setLoaded(false);
        
        WAdConfig updatedAdConfig = prepareWAdConfigForEvent(adConfig);
        // The end type is stored before the close and show-end reports, and both of those reports
        // receive mAdInfo.
        mAdInfo.setEndType("close");
        
        // 上报关闭事件
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleAdHidden: 开始埋点上报, adUnitId=" + adUnitId);
        }
        // The close report also gets the event config, so it can read callback values that are not
        // merged into mAdInfo.
        NasaAdReportUtils.reportAdClose(mAdInfo, updatedAdConfig);
        // 上报广告显示结束事件
        NasaAdReportUtils.reportAdShowEnd(mAdInfo);

        
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleAdHidden: 埋点上报完成, adUnitId=" + adUnitId);
        }
        
        // 发布关闭事件
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleAdHidden: 发布策略事件, adUnitId=" + adUnitId);
        }
        // Both dismissed events are posted with the same config and the same false argument.
        eventBus.post(new NasaAdDismissedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), updatedAdConfig, false));

        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleAdHidden: 发布Controller事件, adUnitId=" + adUnitId);
        }
        eventBus.post(new NasaAdDismissedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), updatedAdConfig, false));
        
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleAdHidden: 事件发布完成, adUnitId=" + adUnitId);
        }
        
        // 触发自动补位逻辑（如果启用）
        if (mAdInfo.isAutoRefill()) {
            if (NasaSetting.enableLog()) {
                Log.i(TAG, "handleAdHidden: 异步执行自动补位, adUnitId=" + mAdInfo.getAdUnitId() + ", nodeId=" + mAdInfo.getNodeId());
            }
            // 使用异步方式执行补位操作，避免阻塞回调调用
            threadContext.postAsync(() -> {
                // 再次检查 autoRefill，期间可能已关闭
                if (mAdInfo.isAutoRefill()) {
                    if (NasaSetting.enableLog()) {
                        Log.i(TAG, "handleAdHidden: 开始自动补位, adUnitId=" + mAdInfo.getAdUnitId() + ", nodeId=" + mAdInfo.getNodeId() + ", refillCount=" + (mAdInfo.getRefillCount() + 1));
                    }
                    // The refill count is incremented before loadAd, so it counts refill attempts
                    // even when loadAd exits early, for example while the unit still reports
                    // ready.
                    mAdInfo.incrementRefillCount();
                    // 标记为补位类型，以便在 loadAd() 中正确设置 realLoadType
                    mAdInfo.setLoadType(NasaAdLoadType.BACKUP);
                    // loadAd keeps BACKUP as realLoadType; if loadAd exits early, BACKUP stays set
                    // for the next call.
                    loadAd();
                    if (NasaSetting.enableLog()) {
                        Log.i(TAG, "handleAdHidden: 自动补位调用完成, adUnitId=" + mAdInfo.getAdUnitId());
                    }
                } else {
                    if (NasaSetting.enableLog()) {
                        Log.i(TAG, "handleAdHidden: 自动补位已取消（autoRefill已关闭）, adUnitId=" + mAdInfo.getAdUnitId());
                    }
                }
            });
        } else {
            if (NasaSetting.enableLog()) {
                Log.i(TAG, "handleAdHidden: autoRefill disabled, skip refill"
                + ", adUnitId=" + mAdInfo.getAdUnitId() + ", nodeId=" + mAdInfo.getNodeId());
            }
        }
        
        if (NasaSetting.enableLog()) {
            Log.i(TAG, "handleAdHidden: 处理完成, adUnitId=" + adUnitId);
        }
    }
    
    
    /**
     * 从 WAdConfig 或 UnitAdInfo 准备用于事件的 WAdConfig 对象
     * 如果 adConfig 存在，先更新可变字段，然后返回原 adConfig
     * 如果 adConfig 不存在，通过 buildWAdConfigFromUnitInfoMinimal() 构建最小完整的事件对象
     * 
     * @param adConfig 广告配置（可能为 null）
     * @return 用于事件的 WAdConfig 对象（不为 null）
     */
    private WAdConfig prepareWAdConfigForEvent(WAdConfig adConfig) {
        // The result is never null, because one branch returns the given config and the other
        // builds a new one.
        if (adConfig != null) {
            // 更新可变字段并返回原 adConfig
            mAdInfo.updateMutableFieldsFromWAdConfig(adConfig);
            // Returns the same object it was given, so the events carry the unit's config, not a
            // copy.
            return adConfig;
        } else {
            // adConfig 为 null，通过 buildWAdConfigFromUnitInfoMinimal() 构建最小完整的事件对象
            return buildWAdConfigFromUnitInfoMinimal();
        }
    }
    
    /**
     * 从 UnitAdInfo 构建 WAdConfig 对象
     * 用于策略事件（Policy Event），包含最小完整信息
     * 包含信息：platformType, adType, adUnitId，其余为空值，adRevenue=0
     * 
     * @return WAdConfig 对象
     */
    private WAdConfig buildWAdConfigFromUnitInfoMinimal() {
        // Builds a new object on each call. Null platform or unit id become empty strings, and
        // revenue is fixed at 0, which keeps the revenue-save checks from firing when a callback
        // had no config.
        WAdConfig adConfig = new WAdConfig();
        // 包含平台信息
        adConfig.platformType = mAdInfo.getPlatform() != null ? mAdInfo.getPlatform() : "";
        // The ad type is always interstitial here, whatever the platform.
        adConfig.adType = WAdConfig.AdType.interAd; // 插屏广告类型
        adConfig.adUnitId = mAdInfo.getAdUnitId() != null ? mAdInfo.getAdUnitId() : "";
        adConfig.networkName = "";
        adConfig.networkPlacement = "";
        // 设置 adRevenue 为 0（策略事件不关注收益信息）
        adConfig.adRevenue = 0.0;
        adConfig.adCreateId = "";
        adConfig.adCreateReviewId = "";
        return adConfig;
    }
    

    /**
     * Unlike the minimal config, this one copies network, placement, revenue and creative ids from
     * values merged into mAdInfo earlier, so the ready event describes the last ad whose data was
     * merged.
     */
    private WAdConfig buildWAdConfigFromUnitInfoForReady() {
        WAdConfig adConfig = new WAdConfig();
        adConfig.platformType = mAdInfo.getPlatform() != null ? mAdInfo.getPlatform() : "";
        adConfig.adType = WAdConfig.AdType.interAd;
        adConfig.adUnitId = mAdInfo.getAdUnitId() != null ? mAdInfo.getAdUnitId() : "";
        adConfig.networkName = mAdInfo.getNetworkName() != null ? mAdInfo.getNetworkName() : "";
        adConfig.networkPlacement = mAdInfo.getNetworkPlacement() != null ? mAdInfo.getNetworkPlacement() : "";
        adConfig.adRevenue = mAdInfo.getAdRevenue();
        adConfig.adCreateId = mAdInfo.getCreativeId() != null ? mAdInfo.getCreativeId() : "";
        adConfig.adCreateReviewId = mAdInfo.getAdCreateReviewId() != null ? mAdInfo.getAdCreateReviewId() : "";
        return adConfig;
    }


/**
     * 已废弃：请使用 {@link #showAd(Activity, NasaShowSelectionResult)} 或 {@link #showAdWithSceneID(String, Activity, NasaShowSelectionResult)} 传入价格结果。
     *
     * @param priceResult 展示前价格选择结果
     */
    @Deprecated
    public void setShowPriceInfo(NasaShowSelectionResult priceResult){
        // Stores the price result in the same way the showAd overloads do, but shows nothing.
        mAdInfo.setShowPriceInfo(priceResult);
        if (NasaSetting.enableLog() && priceResult != null) {
            Log.i(TAG, "setShowPriceInfo: nodeId=" + priceResult.getNodeId()
                    + ", winPrice=" + priceResult.getWinPrice()
                    + ", hasMultiplePrices=" + priceResult.hasMultiplePrices());
        }
    }


    /**
     * Passes null, and showAd stores its argument unconditionally, so any price result stored
     * earlier through setShowPriceInfo is overwritten with null.
     */
    public void showAd(Activity activity) {
        showAd(activity, null);
    }

    @Override
    public void showAd(Activity activity, NasaShowSelectionResult selectionResult) {
        // The price result is stored before showAdInternal, so the show reports sent there, which
        // receive mAdInfo, can read it.
        mAdInfo.setShowPriceInfo(selectionResult);
        if (NasaSetting.enableLog() && selectionResult != null) {
            Log.i(TAG, "showAd: nodeId=" + selectionResult.getNodeId()
                    + ", winPrice=" + selectionResult.getWinPrice()
                    + ", hasMultiplePrices=" + selectionResult.hasMultiplePrices());
        }
        // The empty scene id becomes "default" inside showAdInternal.
        showAdInternal("", activity);
    }

    public void showAdWithSceneID(String sceneID, Activity activity) {
        // As with showAd(Activity), null overwrites any price result stored earlier.
        showAdWithSceneID(sceneID, activity, null);
    }

    @Override
    public void showAdWithSceneID(String sceneID, Activity activity, NasaShowSelectionResult selectionResult) {
        // Stored before showAdInternal, for the same reason as in showAd.
        mAdInfo.setShowPriceInfo(selectionResult);
        if (NasaSetting.enableLog() && selectionResult != null) {
            Log.i(TAG, "showAdWithSceneID: sceneID=" + sceneID
                    + ", nodeId=" + selectionResult.getNodeId()
                    + ", winPrice=" + selectionResult.getWinPrice()
                    + ", hasMultiplePrices=" + selectionResult.hasMultiplePrices());
        }
        showAdInternal(sceneID, activity);
    }

    private void showAdInternal(String sceneID, Activity activity) {
        // sceneID 为空时兜底为 "default"
        mAdInfo.setSceneIDStr(TextUtils.isEmpty(sceneID) ? "default" : sceneID);

        // Readiness is checked on the unit itself, not on mAdInfo's loaded flag, and a null unit
        // takes the not-ready branch.
        if (adUnit != null && adUnit.isReady()) {
            // Both branches send the ready and start reports. They differ in the isReady value
            // ("ready" or "load_default") and the action report, and only this branch calls the
            // unit.
            mAdInfo.setIsReady("ready");
            NasaAdReportUtils.reportAdShowActionReady(mAdInfo);
            NasaAdReportUtils.reportAdShowReady(mAdInfo);
            NasaAdReportUtils.reportAdShowStart(mAdInfo);
            adUnit.showAd(activity);
        } else {
            // 未就绪：只上报，不展示
            mAdInfo.setIsReady("load_default");
            // No load is started here, so a show attempt on a unit that is not ready produces
            // reports only.
            NasaAdReportUtils.reportAdShowActionDefault(mAdInfo);
            NasaAdReportUtils.reportAdShowReady(mAdInfo);
            NasaAdReportUtils.reportAdShowStart(mAdInfo);
            // 不调用 adUnit.showAd() 避免真实展示
        }
    }
    
    @Override
    public boolean isReady() {
        // False when the factory returned no unit.
        return adUnit != null && adUnit.isReady();
    }
    
    /**
     * 获取基于加载的收益（USD）
     * 
     * @return 基于加载的收益（USD）
     */
    @Override
    public double getRevenueByLoad() {
        // Returns the revenue last merged into mAdInfo; callbacks with a null config merge
        // nothing, so they leave it unchanged.
        return mAdInfo.getAdRevenue();
    }
    
    /**
     * 获取广告平台类型（从 UnitAdInfo 获取）
     * 
     * @return 平台类型（如 "max"、"pangle"），如果 mAdInfo 为空则返回空字符串
     */
    @Override
    public String getPlatform() {
        return mAdInfo != null ? mAdInfo.getPlatform() : "";
    }
    
    /**
     * 获取广告源名称
     * 不同平台的网络名称获取方式不同：
     * - Pangle：固定返回 "pangle"
     * - Bigo：固定返回 "bigo"
     * - Max：返回 networkName
     * 
     * @return 广告源名称，如果无法获取则返回空字符串
     */
    @Override
    public String getNetworkName() {
        if (mAdInfo == null) {
            return "";
        }
        
        // Pangle and Bigo report their platform name as the network. Max reports the stored
        // network name, and any other platform, or a Max unit with no name yet, gives an empty
        // string.
        String platform = mAdInfo.getPlatform();
        if ("pangle".equals(platform)) {
            return "pangle";
        } else if ("bigo".equals(platform)) {
            return "bigo";
        } else if ("max".equals(platform)) {
            // max 平台的 networkName 存储在 UnitAdInfo 中
            String networkName = mAdInfo.getNetworkName();
            return networkName != null && !networkName.isEmpty() ? networkName : "";
        }
        
        return "";
    }
    
    /**
     * 判断是否为直投平台
     * 直投平台：Pangle 和 Bigo
     * 
     * @return true 如果当前平台是直投平台（Pangle 或 Bigo），否则 false
     */
    @Override
    public boolean isDirectPlatform() {
        String platform = getPlatform();
        // The comparison is exact and case-sensitive.
        return "pangle".equals(platform) || "bigo".equals(platform);
    }
    
    /**
     * 通知广告源竞价成功（直投平台需要调用）
     * 如果是 Max 平台，直接返回，不需要回传
     * 
     * @param secondPrice 第二高价格（USD）
     * @param secondNetworkName 第二高价广告源名称
     */
    @Override
    public void notifyWin(double secondPrice, String secondNetworkName) {
        // Max 平台不需要回传，直接返回
        if ("max".equals(getPlatform())) {
            if (NasaSetting.enableLog()) {
                Log.i(TAG, "notifyWin: Max 平台不需要回传, nodeId=" + mAdInfo.getNodeId());
            }
            return;
        }
        
        // 直投平台需要调用 adUnit.notifyWin()
        if (adUnit != null) {
            if (NasaSetting.enableLog()) {
                Log.i(TAG, "notifyWin: nodeId=" + mAdInfo.getNodeId() 
                        + ", secondPrice=" + secondPrice 
                        + ", secondNetworkName=" + secondNetworkName);
            }
            // Max is the only platform skipped above; every other platform that has a unit
            // forwards the win here.
            adUnit.notifyWin(secondPrice, secondNetworkName);
        } else {
            if (NasaSetting.enableLog()) {
                Log.w(TAG, "notifyWin: adUnit is null, nodeId=" + mAdInfo.getNodeId());
            }
        }
    }
    
    /**
     * 通知广告源竞价失败（直投平台需要调用）
     * 如果是 Max 平台，直接返回，不需要回传
     * 
     * @param firstPrice 最高价格（USD）
     * @param firstNetworkName 最高价广告源名称
     */
    @Override
    public void notifyLoss(double firstPrice, String firstNetworkName) {
        // Max 平台不需要回传，直接返回
        if ("max".equals(getPlatform())) {
            if (NasaSetting.enableLog()) {
                Log.i(TAG, "notifyLoss: Max 平台不需要回传, nodeId=" + mAdInfo.getNodeId());
            }
            return;
        }
        
        // 直投平台需要调用 adUnit.notifyLoss()
        if (adUnit != null) {
            if (NasaSetting.enableLog()) {
                Log.i(TAG, "notifyLoss: nodeId=" + mAdInfo.getNodeId() 
                        + ", firstPrice=" + firstPrice 
                        + ", firstNetworkName=" + firstNetworkName);
            }
            // Works like notifyWin: skipped for Max, and forwarded for any other platform that has
            // a unit.
            adUnit.notifyLoss(firstPrice, firstNetworkName);
        } else {
            if (NasaSetting.enableLog()) {
                Log.w(TAG, "notifyLoss: adUnit is null, nodeId=" + mAdInfo.getNodeId());
            }
        }
    }
    
    @Override
    public void cancelLoading() {
        // 取消加载状态标记
        cancelTimeout();
        // Only the timeout, the loading flag and the retry flag are reset here; status is left as it was.
        mAdInfo.setLoading(false);
        // Clearing retrying makes a retry task that is already posted skip its loadAd when it
        // runs.
        mAdInfo.setRetrying(false);
        if (adUnit != null) {
            // The unit's own cancel runs after the local flags are cleared.
            adUnit.cancelLoading();
        }
    }

    /**
     * 检查是否已初始化
     */
    public boolean isInitialized() {
        return isInitialized.get();
    }
    
    @Override
    public void destroy() {
        // 取消超时任务
        cancelTimeout();
        // 销毁广告单元
        if (adUnit != null) {
            // The unit is destroyed before mAdInfo is reset.
            adUnit.destroy();
        }
        // 重置广告数据模型
        mAdInfo.reset();
        // Clearing the flag makes loadAd return early until initialize() succeeds again.
        isInitialized.set(false);
    }
    
    /**
     * 检查SDK是否已初始化
     * 由子类实现，判断具体平台的SDK初始化状态
     * 
     * @return true: SDK已初始化, false: SDK未初始化
     */
    public abstract boolean getPlatformSdkInit();
    
    /**
     * 获取"已经在加载中"的错误消息
     * 由子类实现，返回具体平台的错误消息内容
     * 
     * @return 错误消息内容
     */
    public abstract String getErrorMsgAlreadyLoading();
    
    /**
     * 获取"已经 ready 了"的错误消息
     * 由子类实现，返回具体平台的错误消息内容
     * 
     * @return 错误消息内容
     */
    public abstract String getErrorMsgAlreadyReady();

    /**
     * 是否需要在回调时存储收益
     * 由子类实现
     *
     * @return true 则在 handleAdLoaded 中调用 saveLoadRevenue、在 handleAdRevenuePaid 中调用 saveShowRevenue，false 则不存
     */
    public abstract boolean shouldSaveRevenue();

    /**
     * 加载失败时是否清空该节点 load 收益
     * 默认 false
     *
     * @return true 则 handleAdLoadFailed 中调用 clearLoadRevenue
     */
    public boolean shouldClearRevenueOnLoadFail() {
        // Returning false keeps handleAdLoadFailed from clearing stored load revenue unless a
        // subclass overrides this method.
        return false;
    }

}

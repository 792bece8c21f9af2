/*
 * Drives one rewarded ad unit through initialize, load, show and dismiss. It turns the adapter's
 * callbacks into shared state on a UnitAdInfo, Admon reports and paired policy and general events
 * on an event bus. The constructor wires the adapter listener to private handlers, and initialize
 * must succeed before loadAd gets past its first check. loadAd then fails fast, reuses a ready ad,
 * rejects an overlapping load, or starts a new load with a 65 second timeout task and an optional
 * floor price. Adapter load failure and timeout both go through one retry routine that posts a
 * later loadAd while a retrying flag stays set, and dismissal can post a refill load. Subclasses
 * supply the platform SDK check, the corridor policy, the revenue switches and the two rejection
 * messages.
 */
package com.sollalio.ad.nasa.reward.manager;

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
 * Reward 广告管理器
 * 管理 Reward 广告的加载、展示、重试、回传逻辑
 * 超时与重试任务通过 NasaThreadContext 调度
 */
public abstract class NasaBaseRewardAdManager implements NasaAdManager {

    // ==================== 核心属性 ====================
    protected final String TAG = "NasaRewardAdManager";
    /**
     * 65 * 1000L is 65,000 ms, and the L keeps the product a long. loadAd posts handleLoadTimeout
     * this far after each real load start.
     */
    private static final long LOAD_TIMEOUT_MS = 65 * 1000L; // 65 秒加载超时
    /**
     * The timeout, retry and refill tasks are all posted to this context. The same instance is
     * handed to UnitAdInfo, to the event bus lookup and to the adapter factory.
     */
    private final NasaThreadContext threadContext; // 单线程上下文（统一使用同一个线程）
    /**
     * The bus is looked up per thread context through getInstance. Wherever a handler posts both
     * kinds of event, the ForPolicy event always goes out before the matching general one.
     */
    private final NasaAdEventBus eventBus; // 事件总线

    // ==================== 从 UnitAdInfo 获取基础信息 ====================
    // mAdInfo 中已包含 nodeId、adUnitId、platform、status、loadStartTime、retryExecuteCount 等
    protected final UnitAdInfo mAdInfo;

    // ==================== 广告单元适配器 ====================
    private final NasaIAdUnit adUnit;

    // ==================== 标志位 ====================
    private final AtomicBoolean isInitialized = new AtomicBoolean(false); // 初始化标志位（原子操作，确保线程安全）

    // ==================== 加载超时管理 ====================
    // timeoutRunnableRef：超时任务的 Runnable 引用
    // 使用原因：
    //   1. Runnable 是动态创建的，需要引用取消超时任务
    //   2. 加载成功/失败时需要取消对应的超时 Runnable
    //   3. AtomicReference 提供原子操作，确保线程安全
    private final AtomicReference<Runnable> timeoutRunnableRef = new AtomicReference<>();


    // ==================== 构造函数 ====================
    public NasaBaseRewardAdManager(String nodeId, String adUnitId, NasaAdLoadProperty nasaAdLoadProperty, NasaThreadContext threadContext, boolean isDebugMode, String platform) {
        // 保存线程上下文
        this.threadContext = threadContext;

        // 从 nasaAdLoadProperty 中获取配置值
        boolean autoRefill = nasaAdLoadProperty != null ? nasaAdLoadProperty.autoRefill : true;
        // A null property object gives autoRefill true, no retry or corridor config, and
        // clearRevenueOnLoadFail false. A non-null property is read field by field as it is, so
        // its own null configs also stay null.
        NasaClientRetryPolicyConfig clientRetryPolicyConfig = nasaAdLoadProperty != null ? nasaAdLoadProperty.clientRetryPolicyConfig : null;
        NasaCorridorPolicyConfig corridorPolicyConfig = nasaAdLoadProperty != null ? nasaAdLoadProperty.corridorPolicyConfig : null;
        boolean clearRevenueOnLoadFail = nasaAdLoadProperty != null ? nasaAdLoadProperty.clearRevenueOnLoadFail : false;

        // 创建 UnitAdInfo，各字段获取方式：
        //   nodeId, adUnitId, platform：构造函数参数传入
        //   autoRefill：从 NasaAdLoadProperty 中获取，如果为空则默认为 true
        //   clientRetryPolicyConfig：从 NasaAdLoadProperty 中获取，如果为空则保持为 null
        //   corridorPolicyConfig：从 NasaAdLoadProperty 中获取，如果为空则保持为 null
        //   clearRevenueOnLoadFail：从 NasaAdLoadProperty 中获取，如果为空则默认为 false
        mAdInfo = new UnitAdInfo(NasaAdType.REWARD, nodeId, adUnitId, autoRefill, clientRetryPolicyConfig,
                corridorPolicyConfig, clearRevenueOnLoadFail, platform, threadContext);

        // 获取事件总线
        this.eventBus = NasaAdEventBus.getInstance(threadContext);

        // 创建并配置地板价策略（如果有的话）
        NasaCorridorPolicy corridorPolicy = createCorridorPolicy(mAdInfo);
        // The policy is attached to mAdInfo before init runs on it. With no policy, loadAd skips
        // the floor step entirely, leaving the adapter's floor and the report floor price
        // untouched.
        if (corridorPolicy != null) {
            mAdInfo.setCorridorPolicyInstance(corridorPolicy);
            corridorPolicy.init(mAdInfo);
        }
        // 创建并配置重试策略（如果有的话）
        NasaRetryPolicy retryPolicy = NasaRetryPolicyFactory.createPolicy(mAdInfo);
        // The retry policy uses the same attach-then-init order. When the factory returns null,
        // handleInternalRetry gets a delay of -1 and never retries, so every failure ends in
        // FAILED status.
        if (retryPolicy != null) {
            mAdInfo.setRetryPolicyInstance(retryPolicy);
            retryPolicy.init(mAdInfo);
        }

        // 创建广告单元适配器
        this.adUnit = NasaAdUnitFactory.createRewardUnit(platform, adUnitId, threadContext, isDebugMode);

        // 设置广告单元监听器
        if (adUnit != null) {
            // The listener is registered only when the factory produced an adapter. Without one,
            // initialize returns false, so loadAd always stops at its first gate.
            adUnit.setAdUnitListener(new NasaIAdUnit.AdUnitListener() {
                @Override
                public void onAdLoaded(WAdConfig adConfig, long loadRequestDuration, long loadWaterFallDuration) {
                    handleAdLoaded(adConfig, loadRequestDuration, loadWaterFallDuration);
                }
                @Override
                public void onAdLoadFailed(String adUnitId, String errorMsg, long loadRequestDuration, long loadWaterFallDuration) {
                    handleAdLoadFailed(adUnitId, errorMsg, loadRequestDuration, loadWaterFallDuration);
                }
                @Override
                public void onAdDisplayed(WAdConfig adConfig) {
                    handleAdDisplayed(adConfig);
                }
                @Override
                public void onAdClicked(WAdConfig adConfig) {
                    handleAdClicked(adConfig);
                }
                @Override
                public void onAdHidden(WAdConfig adConfig) {
                    handleAdHidden(adConfig);
                }
                // This is the only callback that sets state directly instead of calling a handler.
                // The flag stays true until the next handleAdHidden reads it for the dismissed
                // events and then clears it.
                @Override
                public void onUserRewarded() {
                    // 更新 hasUserReward 标记
                    mAdInfo.setHasUserReward(true);
                }
                @Override
                public void onAdDisplayFailed(WAdConfig adConfig, String errorMsg) {
                    handleAdDisplayFailed(adConfig, errorMsg);
                }
                @Override
                public void onAdRevenuePaid(WAdConfig adConfig, String adFormat) {
                    handleAdRevenuePaid(adConfig, adFormat);
                }
                @Override
                public void onCreativeIdGenerated(String creativeId, WAdConfig adConfig) {
                    handleCreativeIdGenerated(creativeId, adConfig);
                }
            });
        }
    }

    // ==================== 初始化 ====================
    @Override
    public boolean initialize() {
        // A second call after success returns true without touching the adapter. A failed attempt
        // leaves the flag false, so a later call runs adUnit.initialize again. destroy also clears
        // the flag.
        String nodeId = mAdInfo.getNodeId();
        String adUnitId = mAdInfo.getAdUnitId();
        String platform = mAdInfo.getPlatform();

        // 如果已经初始化，直接返回成功（避免重复初始化）
        if (isInitialized.get()) {
            if (NasaSetting.enableLog()) {
                Log.e("NasaAdManager", "initialize: already initialized, nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", platform=" + platform);
            }
            return true;
        }

        // Without an adapter this returns false on every call, and no listener was ever
        // registered.
        if (adUnit == null) {
            if (NasaSetting.enableLog()) {
                Log.e("NasaAdManager", "initialize: adUnit is null, nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", platform=" + platform);
            }
            return false;
        }

        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "initialize: start initializing, nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", platform=" + platform);
        }

        // The manager's result is exactly the adapter's result, and the flag is set only on true.
        boolean ret = adUnit.initialize();
        if (ret) {
            isInitialized.set(true);
            if (NasaSetting.enableLog()) {
                Log.i("NasaAdManager", "initialize: success, nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", platform=" + platform);
            }
        } else {
            if (NasaSetting.enableLog()) {
                Log.e("NasaAdManager", "initialize: failed, nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", platform=" + platform);
            }
        }
        return ret;
    }

    // ==================== 加载广告 ====================
    @Override
    public void loadAd() {
        // Four gates run in order before a real load: not initialized, platform SDK not ready, ad
        // already ready, and load already in flight. Only the final path sets loading, posts a
        // timeout and calls the adapter.
        String adUnitId = mAdInfo.getAdUnitId();
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "loadAd: adUnitId=" + adUnitId);
        }

        // 检查是否已初始化
        if (!isInitialized.get()) {
            if (NasaSetting.enableLog()) {
                Log.e("NasaAdManager", "loadAd: not initialized, adUnitId=" + adUnitId);
            }
            return;
        }

        // ==================== 检查广告平台 SDK 是否已初始化 ====================
        boolean platformSdkInit = getPlatformSdkInit();
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "loadAd: platformSdkInit=" + platformSdkInit + ", adUnitId=" + adUnitId);
        }
        // When the SDK is not ready, nothing is scheduled: there is no timeout and no retry.
        // Status stays FAILED until some later loadAd call.
        if (!platformSdkInit) {
            String errorMsg = "Platform SDK not initialized: " + mAdInfo.getPlatform();
            // 保存失败原因（不保存 load 收入）
            mAdInfo.setLastError(errorMsg);
            // 重置状态为失败（平台 SDK 未初始化视为失败）
            mAdInfo.setStatus(NasaAdLoadStatus.FAILED);
            // 构建最小化的 WAdConfig，使用 UnitAdInfo 中的字段
            WAdConfig minimalConfig = buildWAdConfigFromUnitInfoMinimal();

            // Max 平台：上报并发布策略事件和通用事件；direct 平台（pangle/bigo 等）只发布通用事件
            if ("max".equals(mAdInfo.getPlatform())) {
                // 1. 上报 Admon 加载失败事件
                NasaAdReportUtils.reportAdLoadFail(mAdInfo);

                // 2. 发布策略事件
                eventBus.post(new NasaAdLoadFailedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), errorMsg, minimalConfig));

                // 3. 发布通用事件
                eventBus.post(new NasaAdLoadFailedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), errorMsg, minimalConfig));
            } else {
                if (NasaSetting.enableLog()) {
                    Log.w("NasaAdManager", "loadAd: direct platform SDK not initialized, skip reporting and policy event, nodeId=" + mAdInfo.getNodeId() + ", platform=" + mAdInfo.getPlatform());
                }
                // direct 平台：不上报，发布带 true 标记的通用事件
                eventBus.post(new NasaAdLoadFailedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), errorMsg, minimalConfig, true));
            }
            return;
        }

        // 如果已经加载成功，直接复用已有加载成功数据：发布广告可展示事件
        if (adUnit.isReady()) {
            // adUnit is used here without a null check because the initialization gate can only
            // pass after adUnit.initialize succeeded on a non-null adapter.
            if (NasaSetting.enableLog()) {
                Log.i("NasaAdManager", "loadAd: already ready, adUnitId=" + adUnitId);
            }
            
            // 设置状态为 READY（复用已有数据，状态为 READY）
            mAdInfo.setStatus(NasaAdLoadStatus.READY);
            // The ready ad is announced again with ready events built from data already on
            // mAdInfo. The call is still reported as a load failure, with the subclass's
            // already-ready message, because no request goes to the adapter.
            mAdInfo.setLoaded(true);
            // 复用已有广告配置：从 UnitAdInfo 构建 WAdConfig
            WAdConfig adInfo = buildWAdConfigFromUnitInfoForReady();
            
            // 发布事件：广告可展示
            eventBus.post(new NasaAdReadyEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), adInfo));
            eventBus.post(new NasaAdReadyEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), adInfo));
            
            // 设置错误信息为"已准备好，无需再次加载"
            String errorMsg = getErrorMsgAlreadyReady();
            mAdInfo.setLastError(errorMsg);
            
            // 上报 Admon 加载失败事件
            NasaAdReportUtils.reportAdLoadFail(mAdInfo);
            return;
        }
        
        // 如果正在加载中，不重复加载，上报加载失败
        if(mAdInfo.isLoading() ){
            // An overlapping call sends nothing to the adapter and leaves the running timeout in
            // place. It only sets the error text and sends a fail report.
            if (NasaSetting.enableLog()) {
                Log.i("NasaAdManager", "loadAd: already loading, adUnitId=" + adUnitId);
            }
            // 设置错误信息为"正在加载中"
            String errorMsg = getErrorMsgAlreadyLoading();
            mAdInfo.setLastError(errorMsg);
            // 上报 Admon 加载失败事件
            NasaAdReportUtils.reportAdLoadFail(mAdInfo);
            return;
        }


        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "loadAd: start loading, adUnitId=" + adUnitId);
        }

        // 2. 取消旧的超时检测（确保只有一个超时检测在运行）
        cancelTimeout();

        // 3. 设置加载状态
        mAdInfo.setLoading(true);
        // loading becomes true before the timeout is posted, and handleLoadTimeout acts only while
        // this flag is still true.
        mAdInfo.setStatus(NasaAdLoadStatus.LOADING);
        mAdInfo.setLoadStartTime(System.currentTimeMillis());

        // 当前 load 类型：客户端第一次为 CLIENT，重试为 RETRY，后续补位为 BACKUP。
        NasaAdLoadType baseLoadType = mAdInfo.getLoadType();
        // RETRY and BACKUP are set by the retry and refill tasks just before they call loadAd. Any
        // other stored type becomes CLIENT. Example: a retry stores RETRY, so currentLoadType is
        // RETRY here, and the success or failure handler later resets it to CLIENT for the next
        // plain call.
        boolean isCallbackLoadType = baseLoadType == NasaAdLoadType.RETRY || baseLoadType == NasaAdLoadType.BACKUP;
        NasaAdLoadType currentLoadType = isCallbackLoadType ? baseLoadType : NasaAdLoadType.CLIENT;
        if (!isCallbackLoadType) {
            mAdInfo.setLoadType(NasaAdLoadType.CLIENT);
        }

        // 记录本次有效请求开始：累加 loadStartCount（包含 CLIENT / RETRY / BACKUP）
        mAdInfo.incrementLoadStartCount();
        mAdInfo.onLoadStart();
        
        // 上报 Admon 加载开始事件
        NasaAdReportUtils.reportAdLoadStart(mAdInfo);

        // 5. 发布策略事件：开始加载（使用最小化 WAdConfig）
        WAdConfig minimalConfig = buildWAdConfigFromUnitInfoMinimal();
        // The start event is the only event here that carries a load type. No general start event
        // is posted.
        eventBus.post(new NasaAdStartLoadEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), currentLoadType, minimalConfig));
        
        // 6. 启动加载超时检测（超时时间为 LOAD_TIMEOUT_MS）
        // 注意：超时需要处理"分流失败场景"，否则会出现 loading=true 永久不变
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                handleLoadTimeout();
            }
        };
        // cancelTimeout ran above, so after this set the reference holds at most this one task. It
        // fires 65,000 ms after this point unless removed.
        threadContext.postDelayed(timeoutRunnable, LOAD_TIMEOUT_MS);
        timeoutRunnableRef.set(timeoutRunnable);
        // bidFloor stays 0.0 without a corridor policy and is only read inside the branch below.
        double bidFloor = 0.0;
        
        // ✅ 获取当前策略实例（由 createCorridorPolicy() 创建并初始化）
        NasaCorridorPolicy corridorPolicy = mAdInfo.getCorridorPolicyInstance();
        // Example: a policy value of 0.0025 gives the adapter a floor of 0.0025 and a report floor
        // price of 2.5. A zero or negative value gives 0 for both, so the adapter never receives a
        // negative floor.
        if (corridorPolicy != null) {
            // 计算本次有效请求地板价（client/retry/backup 均计算）
            bidFloor = corridorPolicy.calculateFloorPrice();
            // 有地板价(>0)才回传非零值，否则回传 0
            double floor = bidFloor > 0 ? bidFloor : 0;
            adUnit.setFloorPrice(floor);
            // 上报用请求地板价：floorPrice * 1000，无地板价时为 0
            double newMaxReportFloorPrice = floor > 0 ? floor * 1000 : 0;
            mAdInfo.setReportFloorPrice(newMaxReportFloorPrice);
        }else{
            if (NasaSetting.enableLog()) {
                Log.i("NasaAdManager", "loadAd: 平台=" + mAdInfo.getPlatform() + " 没有地板价策略，adUnitId=" + adUnitId);
            }
        }
        
        // 调用适配器发起加载
        adUnit.loadAd();
    }

    /**
     * 处理加载超时
     */
    private void handleLoadTimeout() {
        // Runs only while a load is still open. Success, failure and cancelLoading all remove this
        // task through cancelTimeout, but if it has already fired, this guard stops a second
        // failure from being recorded after loading was closed.
        if (mAdInfo.isLoading()) {
            // 1. 停止加载
            mAdInfo.setLoading(false);
            // loading is cleared before the retry below, so the loadAd that the retry task later
            // calls is not rejected as already loading.
            mAdInfo.setLastError("Load timeout");

            // 2. 记录超时次数
            mAdInfo.incrementTimeoutCount();
            mAdInfo.onLoadFailed();
            // 3. 构建 WAdConfig（使用 UnitAdInfo 中的字段）
            WAdConfig adInfo = buildWAdConfigFromUnitInfoMinimal();

            // 4. 设置耗时（超时情况，设置为 -1）
            // 超时接口不区分 waterfall 与竞价请求，因此统一设置为 -1
            mAdInfo.setRequestLatencyMillis(-1);
            mAdInfo.setWaterfallLatencyMillis(-1);
            // The type is reset to CLIENT, as the success and failure handlers do, so the next
            // load is CLIENT unless the retry task sets RETRY again.
            mAdInfo.setLoadType(NasaAdLoadType.CLIENT);
            
            // 5. 上报 Admon 加载失败事件（超时也算失败）
            NasaAdReportUtils.reportAdLoadFail(mAdInfo);

            // 6. 发布策略事件和通用事件：加载超时（使用最小化配置）
            eventBus.post(new NasaAdLoadTimeoutEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), adInfo));
            eventBus.post(new NasaAdLoadTimeoutEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), adInfo));
            // 超时也算加载失败，需要触发重试（使用通用方法）
            handleInternalRetry("Load timeout");
        }
    }

    /**
     * 处理内部重试逻辑（使用策略接口）
     * 统一处理加载失败和超时时的重试逻辑
     *
     * @param errorMsg 错误消息
     */
    private void handleInternalRetry(String errorMsg) {

        // 使用策略计算重试延迟（策略内部会判断是否需要重试）
        NasaRetryPolicy retryPolicy = mAdInfo.getRetryPolicyInstance();
        // A missing policy gives -1. Any negative delay stops retrying and marks the load FAILED,
        // while zero or more posts one task. Example: a delay of 3000 posts a task that, if
        // retrying is still set 3 s later, stores RETRY, counts the retry and calls loadAd.
        long delayMs = retryPolicy != null ? retryPolicy.calculateRetryDelay() : -1;

        if (delayMs >= 0) {
            // 延迟 delayMs 后重试
            mAdInfo.setRetrying(true);
            threadContext.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The pending retry task is never removed from the thread context, so this
                    // flag is the only thing that can stop it. A load success (handleAdLoaded),
                    // cancelLoading or a later decision not to retry (the else branch below)
                    // clears the flag, and the task then does nothing when it fires.
                    if (mAdInfo.isRetrying()) {
                        // 重试加载：
                        mAdInfo.setLoadType(NasaAdLoadType.RETRY);
                        // 记录重试执行次数
                        mAdInfo.incrementRetryExecuteCount();
                        // 触发新一轮加载
                        loadAd();
                    }
                }
            }, delayMs);
        } else {
            // 无重试策略或策略不再重试，停止重试
            mAdInfo.setRetrying(false);
            // In this class FAILED is set only here and in the SDK-not-ready path. A failure that
            // will be retried keeps the LOADING status that loadAd set.
            mAdInfo.setStatus(NasaAdLoadStatus.FAILED);
        }
    }

    /**
     * 取消超时检测
     * 使用原因：
     *   1. 加载成功/失败时需要取消对应的超时 Runnable
     *   2. 加载成功/失败时使用 getAndSet(null) 取消超时 Runnable
     *   3. 重新加载广告时，使用 set() 保存新的超时 Runnable
     *   4. 确保只有一个超时检测在运行
     *   5. AtomicReference 提供原子操作，确保线程安全
     */
    private void cancelTimeout() {
        // 取消旧的超时任务（如果存在）
        Runnable oldTimeout = timeoutRunnableRef.getAndSet(null);
        // getAndSet(null) gives the task to only one caller. A second cancel in a row finds null
        // and removes nothing.
        if (oldTimeout != null) {
            threadContext.removeCallbacks(oldTimeout);
        }
    }

    // ==================== 适配器回调处理 ====================

    /**
     * 处理广告加载成功
     * @param adConfig 广告配置
     */
    private void handleAdLoaded(WAdConfig adConfig, long loadRequestDuration, long loadWaterFallDuration) {
        // Nothing here checks isLoading, so a success that arrives after a timeout or
        // cancelLoading is still recorded as SUCCESS with loaded set to true.
        String adUnitId = mAdInfo.getAdUnitId();
        String nodeId = mAdInfo.getNodeId();
        
        // 打印传递的参数（包括 adRevenue）
        double adRevenue = adConfig != null ? adConfig.adRevenue : 0.0;
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleAdLoaded: nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", revenue=" + adRevenue + ", formattedRevenue=" + NasaRevenueFormatHelper.formatRevenueForLog(adRevenue));
        }

        // 1. 取消超时检测
        cancelTimeout();

        // 2. 计算加载耗时（使用 mAdInfo.getCurrentLoadTime()）
        long loadDuration = mAdInfo.getCurrentLoadTime();

        // 3. 先更新 mAdInfo 中的加载状态
        mAdInfo.setLoaded(true);
        // Clearing retrying makes any retry task already posted do nothing when it fires.
        mAdInfo.setLoading(false);
        mAdInfo.setRetrying(false);
        mAdInfo.setStatus(NasaAdLoadStatus.SUCCESS);
        mAdInfo.setLoadDuration(loadDuration);
        mAdInfo.setLoadType(NasaAdLoadType.CLIENT);
        mAdInfo.onLoadSuccess();

        // 4. 更新 mAdInfo 中的广告数据
        // adConfig 为 null 时使用最小化配置（收入为 0）
        WAdConfig recordAddConfig = prepareWAdConfigForEvent(adConfig);

        // 5. 处理耗时相关字段
        mAdInfo.setRequestLatencyMillis(loadRequestDuration);
        mAdInfo.setWaterfallLatencyMillis(loadWaterFallDuration);
        
        // 6. 广告可展示时的耗时（时间戳相减方式）
        // 计算：ready 时时间戳 - load 开始时的时间戳 = 可展示时的耗时
        long currentTime = System.currentTimeMillis();
        long loadStartTime = mAdInfo.getLoadStartTime();
        // Example: a load that started at 1,000,000 ms with this callback at 1,004,200 ms gives a
        // readyLoadTime of 4,200 ms. It is measured from the loadStartTime of the latest loadAd.
        long readyLoadTime = currentTime - loadStartTime;
        mAdInfo.setReadyLoadTime(readyLoadTime);

        // This is read after prepareWAdConfigForEvent synced the callback's fields into mAdInfo,
        // so it can differ from the revenue logged at entry.
        double adRevenueLog = mAdInfo.getAdRevenue();
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleAdLoaded: nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", updatedRevenue=" + adRevenueLog+", formattedUpdatedRevenue=" + NasaRevenueFormatHelper.formatRevenueForLog(adRevenueLog));
        }

        // 6. 保存 load 收入到 Max 收入管理器
        if (recordAddConfig.adRevenue > 0 && shouldSaveRevenue()) {
            // Load revenue is saved only when it is positive and the subclass allows it. A null
            // adConfig falls back to the minimal config with revenue 0, so nothing is saved.
            NasaMaxRevenueHelper.getInstance().saveLoadRevenue(mAdInfo.getAdType(), mAdInfo.getNodeId(), recordAddConfig.adRevenue);
        }
        
        // 7. 上报 Admon 加载成功事件
        NasaAdReportUtils.reportAdLoadEndSuccess(mAdInfo);
        
        // 8. 发布策略事件：广告加载成功
        eventBus.post(new NasaAdLoadedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), recordAddConfig));

        // 9. 发布通用事件：广告可展示
        eventBus.post(new NasaAdLoadedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), recordAddConfig));
    }

    /**
     * 处理广告加载失败
     */
    private void handleAdLoadFailed(String adUnitId, String errorMsg, long loadRequestDuration, long loadWaterFallDuration) {
        // The adUnitId argument comes from the adapter and is used only in this log. Reports and
        // events use mAdInfo's own ids.
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleAdLoadFailed: adUnitId=" + adUnitId + ", errorMsg=" + errorMsg);
        }

        // 1. 取消超时检测
        cancelTimeout();

        // 2. 更新 mAdInfo 中的状态
        mAdInfo.setLoading(false);
        // 保存失败原因到 mAdInfo
        mAdInfo.setLastError(errorMsg);

        // The adapter's durations are stored as given, unlike the -1 values a timeout writes.
        mAdInfo.setRequestLatencyMillis(loadRequestDuration);
        mAdInfo.setWaterfallLatencyMillis(loadWaterFallDuration);
        mAdInfo.setLoadType(NasaAdLoadType.CLIENT);

        // 记录加载失败次数
        mAdInfo.incrementLoadFailedCount();
        // The clear step below is gated by the overridable shouldClearRevenueOnLoadFail, which is
        // false in this class. It does not read the clearRevenueOnLoadFail value passed into
        // UnitAdInfo.
        mAdInfo.onLoadFailed();

        // 移除 Maxload 收入

        if (shouldClearRevenueOnLoadFail()) {
            // maxload 加载失败的时候可以移除 maxload 的收入
            NasaMaxRevenueDeleteHelper.clearLoadRevenue(mAdInfo.getAdType(), mAdInfo.getNodeId());
            if (NasaSetting.enableLog()) {
                Log.i("NasaAdManager", "handleAdLoadFailed: 清空 load 收入, nodeId=" + mAdInfo.getNodeId() + ", adUnitId=" + adUnitId);
            }
        }

        // 3. 构建 WAdConfig（失败时使用最小化配置）
        WAdConfig adInfo = buildWAdConfigFromUnitInfoMinimal();

        // 8. 上报 Admon 加载失败事件
        NasaAdReportUtils.reportAdLoadEndFail(mAdInfo);
        
        // 9. 发布策略事件：广告加载失败
        eventBus.post(new NasaAdLoadFailedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), errorMsg, adInfo));

        // 10. 发布通用事件：广告加载失败
        eventBus.post(new NasaAdLoadFailedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), errorMsg, adInfo));
        
        // 11. 根据重试策略决定是否重试（使用通用方法）
        handleInternalRetry(errorMsg);
    }

    /**
     * 处理广告展示
     */
    private void handleAdDisplayed(WAdConfig adConfig) {
        // showStartTime is set before the show report and the two displayed events fire. Load
        // state is not changed here.
        String adUnitId = mAdInfo.getAdUnitId();
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleAdDisplayed: adUnitId=" + adUnitId);
        }

        // 更新 mAdInfo 中的广告数据
        WAdConfig displayedSafeConfig = prepareWAdConfigForEvent(adConfig);

        // 设置展示开始时间
        mAdInfo.setShowStartTime(System.currentTimeMillis());
        
        // 1. 上报 Admon 展示成功事件
        NasaAdReportUtils.reportAdShowSuccess(mAdInfo);
        
        // 2. 发布策略事件：广告播放开始
        eventBus.post(new NasaAdDisplayedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), displayedSafeConfig));

        // 3. 发布通用事件：广告已展示
        eventBus.post(new NasaAdDisplayedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), displayedSafeConfig));
    }

    /**
     * 处理广告点击
     */
    private void handleAdClicked(WAdConfig adConfig) {
        // The click handler syncs the callback's fields, reports the click and posts both click
        // events. It changes no load or show state.
        String adUnitId = mAdInfo.getAdUnitId();
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleAdClicked: adUnitId=" + adUnitId);
        }

        // 更新 mAdInfo 中的广告数据
        WAdConfig clickedSafeConfig = prepareWAdConfigForEvent(adConfig);
        
        // 1. 上报 Admon 点击事件
        NasaAdReportUtils.reportAdClick(mAdInfo);
        
        // 2. 发布策略事件：广告点击
        eventBus.post(new NasaAdClickedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), clickedSafeConfig));

        // 3. 发布通用事件：广告点击
        eventBus.post(new NasaAdClickedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), clickedSafeConfig));
    }

    /**
     * 处理广告展示失败
     */
    private void handleAdDisplayFailed(WAdConfig adConfig, String errorMsg) {
        // A display failure only records the error, reports it and posts events. loaded keeps its
        // value, and no reload or retry starts from here.
        String adUnitId = mAdInfo.getAdUnitId();
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleAdDisplayFailed: adUnitId=" + adUnitId + ", errorMsg=" + errorMsg);
        }

        // 更新 mAdInfo 中的广告数据（adConfig 为 null 时使用 buildWAdConfigFromUnitInfoMinimal 构建）
        WAdConfig failedSafeConfig = prepareWAdConfigForEvent(adConfig);
        
        // 保存失败原因到 mAdInfo
        mAdInfo.setLastError(errorMsg);
        
        // 1. 上报 Admon 展示失败事件
        NasaAdReportUtils.reportAdShowFail(mAdInfo);
        
        // 2. 发布策略事件：广告播放失败
        eventBus.post(new NasaAdDisplayFailedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), failedSafeConfig, errorMsg));

        // 3. 发布通用事件：广告播放失败
        eventBus.post(new NasaAdDisplayFailedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), failedSafeConfig, errorMsg));
    }

    /**
     * 处理广告关闭（流程：重置状态 → 上报埋点 → 发布事件 → 触发补位）
     */
    private void handleAdHidden(WAdConfig adConfig) {
        // The order is: clear loaded, read the reward flag, report close and show end, post both
        // dismissed events with that flag, then reset the flag and optionally refill.
        String adUnitId = mAdInfo.getAdUnitId();
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleAdHidden: 开始处理, adUnitId=" + adUnitId + ", currentThread=" + Thread.currentThread().getName());
        }

        // 重置已加载状态（广告已关闭，需要重新加载）
        mAdInfo.setLoaded(false);

        // 1. 获取 hasUserReward 状态（在重置之前获取）
        boolean hasUserReward = mAdInfo.getHasUserReward();

        // 2. 更新 mAdInfo 中的广告数据
        WAdConfig dismissedSafeConfig = prepareWAdConfigForEvent(adConfig);

        // 3. 设置结束类型并立即上报 Admon 关闭事件
        mAdInfo.setEndType("close");
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleAdHidden: 开始埋点上报, adUnitId=" + adUnitId);
        }
        // reportAdClose receives the dismissed config as well as mAdInfo and runs before
        // reportAdShowEnd.
        NasaAdReportUtils.reportAdClose(mAdInfo,dismissedSafeConfig);
        
        // 4. 上报广告展示流程结束事件（ad_show_end）
        NasaAdReportUtils.reportAdShowEnd(mAdInfo);
        
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleAdHidden: 埋点上报完成, adUnitId=" + adUnitId);
        }
        
        // 4. 发布策略事件和通用事件（在同一个调用栈中，确保顺序）
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleAdHidden: 发布策略事件, adUnitId=" + adUnitId);
        }
        eventBus.post(new NasaAdDismissedEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), dismissedSafeConfig, hasUserReward));
        
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleAdHidden: 发布Controller事件, adUnitId=" + adUnitId);
        }
        eventBus.post(new NasaAdDismissedEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), dismissedSafeConfig, hasUserReward));
        
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleAdHidden: 事件发布完成, adUnitId=" + adUnitId);
        }

        // 5. 重置 hasUserReward 标记（避免影响下次广告，在事件发布之后重置）
        mAdInfo.setHasUserReward(false);

        // 6. 自动补位：只有在 autoRefill 开启时才触发
        if (mAdInfo.isAutoRefill()) {
            // 6.1 异步执行自动补位逻辑
            if (NasaSetting.enableLog()) {
                Log.i("NasaAdManager", "handleAdHidden: 异步执行自动补位, adUnitId=" + adUnitId + ", nodeId=" + mAdInfo.getNodeId());
            }
            // The refill runs as a separate posted task and checks autoRefill again when it runs.
            // It stores BACKUP just before loadAd, which can still stop at the SDK, ready or
            // loading gates.
            threadContext.postAsync(() -> {
                // 再次检查 autoRefill 是否仍然开启（防止在异步执行期间被关闭）
                if (mAdInfo.isAutoRefill()) {
                    // The logged refillCount adds 1 because the increment comes after the log.
                    // Example: after 2 earlier refills, the log shows 3.
                    if (NasaSetting.enableLog()) {
                        Log.i("NasaAdManager", "handleAdHidden: 开始自动补位, adUnitId=" + adUnitId + ", nodeId=" + mAdInfo.getNodeId() + ", refillCount=" + (mAdInfo.getRefillCount() + 1));
                    }
                    // 记录自动补位次数
                    mAdInfo.incrementRefillCount();
                    mAdInfo.setLoadType(NasaAdLoadType.BACKUP);
                    loadAd();
                    if (NasaSetting.enableLog()) {
                        Log.i("NasaAdManager", "handleAdHidden: 自动补位调用完成, adUnitId=" + adUnitId);
                    }
                } else {
                    if (NasaSetting.enableLog()) {
                        Log.i("NasaAdManager", "handleAdHidden: 自动补位已取消（autoRefill已关闭）, adUnitId=" + adUnitId);
                    }
                }
            });
        } else {
            if (NasaSetting.enableLog()) {
                Log.i("NasaAdManager", "handleAdHidden: autoRefill disabled, skip refill, adUnitId=" + adUnitId + ", nodeId=" + mAdInfo.getNodeId());
            }
        }
        
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleAdHidden: 处理完成, adUnitId=" + adUnitId);
        }
    }

    /**
     * 处理广告收入回调
     */
    private void handleAdRevenuePaid(WAdConfig adConfig, String adFormat) {
        String adUnitId = mAdInfo.getAdUnitId();
        if (NasaSetting.enableLog()) {
            double adRevenue = adConfig != null ? adConfig.adRevenue : 0.0;
            Log.i("NasaAdManager", "handleAdRevenuePaid: adUnitId=" + adUnitId + ", revenue=" + adRevenue + ", formattedRevenue=" + NasaRevenueFormatHelper.formatRevenueForLog(adRevenue));
        }
        // 保存广告格式
        if (adFormat != null && !adFormat.isEmpty()) {
            // A null or empty format is ignored, so a format stored earlier survives.
            mAdInfo.setAdFormat(adFormat);
        }
        // 预处理 WAdConfig
        WAdConfig revenueSafeConfig = prepareWAdConfigForEvent(adConfig);

        // 保存展示收入
        if (revenueSafeConfig.adRevenue > 0 && shouldSaveRevenue()) {
            // Display revenue is saved through its own call, separate from load revenue, with the
            // same positive-value and shouldSaveRevenue checks.
            NasaMaxRevenueHelper.getInstance().saveShowRevenue(mAdInfo.getAdType(), mAdInfo.getNodeId(), revenueSafeConfig.adRevenue);
        }
        
        // 1. 上报 Admon 展示收入辅助统计日志
        NasaAdRevenueUtils.reportAdImpressionRevenue(mAdInfo);
        
        // 2. 上报 AppLovin SDK 广告收入（用于广告收入统计）
        NasaAdReportUtils.reportAppLovinSdkAdRevenue(mAdInfo);
        
        // 打点：仅 Max 平台，广告展示时累加 Reward 展示次数
        if ("max".equals(mAdInfo.getPlatform())) {
            // The count rises once per revenue callback on max, not once per displayed callback.
            AdShowCountHelper.addRewardShowCount();
        }
        
        // 3. 发布策略事件：广告展示收入成功
        eventBus.post(new NasaAdRevenuePaidEventForPolicy(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), revenueSafeConfig));

        // 4. 发布通用事件：广告展示收入成功
        eventBus.post(new NasaAdRevenuePaidEvent(mAdInfo.getNodeId(), mAdInfo.getAdUnitId(), revenueSafeConfig));
    }

    /**
     * 处理Creative ID生成
     */
    private void handleCreativeIdGenerated(String creativeId, WAdConfig adConfig) {
        // Only mAdInfo is updated here; nothing is reported or posted. The id is read later, for
        // example by buildWAdConfigFromUnitInfoForReady.
        String adUnitId = mAdInfo.getAdUnitId();
        String nodeId = mAdInfo.getNodeId();
        
        if (NasaSetting.enableLog()) {
            Log.i("NasaAdManager", "handleCreativeIdGenerated: nodeId=" + nodeId + ", adUnitId=" + adUnitId + ", creativeId=" + creativeId);
        }

        // 1. 优先通过可变字段更新中间层，为后续事件构建做准备
        if (adConfig != null) {
            mAdInfo.updateMutableFieldsFromWAdConfig(adConfig);
        }
        // 2. 更新creativeId到mAdInfo（创意审核ID）
        mAdInfo.setAdCreateReviewId(creativeId);

    }

    // ==================== 广告展示前置方法 ====================


    /**
     * @deprecated 已弃用，请通过 showAd(Activity, NasaShowSelectionResult) 传入价格信息
     */
    @Deprecated
    public void setShowPriceInfo(NasaShowSelectionResult showInfo) {
        // 保存竞价信息到 UnitAdInfo
        mAdInfo.setShowPriceInfo(showInfo);
        // 打印日志
        if (NasaSetting.enableLog() && showInfo != null) {
            Log.i("NasaAdManager", "setShowPriceInfo: nodeId=" + showInfo.getNodeId() + ", winPrice=" + showInfo.getWinPrice() + ", hasMultiplePrices=" + showInfo.hasMultiplePrices());
        }
    }

    // ==================== 广告展示 ====================
    /**
     * 展示广告（不带价格信息）
     *
     * @param activity 当前Activity
     */
    public void showAd(Activity activity) {
        // This passes null as the price info, so setShowPriceInfo is called with null even if the
        // deprecated setter stored a value earlier.
        showAd(activity, null);
    }

    /**
     * 展示广告（设置价格信息并展示）
     *
     * @param activity 当前Activity
     * @param showInfo 已选择的展示配置信息（包含价格信息），会覆盖已保存的价格信息
     */
    @Override
    public void showAd(Activity activity, NasaShowSelectionResult showInfo) {

        // 保存竞价信息到 UnitAdInfo
        mAdInfo.setShowPriceInfo(showInfo);
        // 打印日志
        if (NasaSetting.enableLog() && showInfo != null) {
            Log.i("NasaAdManager", "showAd: nodeId=" + showInfo.getNodeId() + ", winPrice=" + showInfo.getWinPrice() + ", hasMultiplePrices=" + showInfo.hasMultiplePrices());
        }
        // The empty scene id is turned into "default" inside showAdInternal.
        showAdInternal("", activity);
    }

    /**
     * 展示广告（带场景ID）
     *
     * @param sceneID 场景ID（业务埋点需要，例如："end_pop"、"rebirth"、"themes_gift"、"skill_reborn"、"click_piggy"、"food_stall"、"experience"、"ad_aggregation"）
     * @param activity 当前Activity
     */
    public void showAdWithSceneID(String sceneID, Activity activity) {
        showAdWithSceneID(sceneID,activity,null);
    }

    /**
     * 展示广告（带场景ID和价格信息）
     *
     * @param sceneID 场景ID（业务埋点需要，例如："end_pop"、"rebirth"、"themes_gift"、"skill_reborn"、"click_piggy"、"food_stall"、"experience"、"ad_aggregation"）
     * @param activity 当前Activity
     * @param showInfo 已选择的展示配置信息（包含价格信息）
     */
    @Override
    public void showAdWithSceneID(String sceneID, Activity activity, NasaShowSelectionResult showInfo) {

        // 保存竞价信息到 UnitAdInfo
        mAdInfo.setShowPriceInfo(showInfo);
        // 打印日志
        if (NasaSetting.enableLog() && showInfo != null) {
            Log.i("NasaAdManager", "showAdWithSceneID: sceneID=" + sceneID + ", nodeId=" + showInfo.getNodeId() + ", winPrice=" + showInfo.getWinPrice() + ", hasMultiplePrices=" + showInfo.hasMultiplePrices());
        }
        showAdInternal(sceneID, activity);
    }

    /**
     * This method never starts a load. When the adapter is not ready, it records "load_default"
     * and sends the action-default, ready and start reports, and adUnit.showAd is not called.
     */
    private void showAdInternal(String sceneID, Activity activity) {
        // TextUtils.isEmpty treats null and "" alike, so both become "default".
        mAdInfo.setSceneIDStr(TextUtils.isEmpty(sceneID) ? "default" : sceneID);
        // 播放广告
        boolean isReady = adUnit != null && adUnit.isReady();
        if (isReady) {
            // The ready path sends three reports in a fixed order (action ready, show ready, show
            // start) before handing the activity to the adapter.
            mAdInfo.setIsReady("ready");
            // 上报 Admon 广告单元已准备好展示
            NasaAdReportUtils.reportAdShowActionReady(mAdInfo);
            NasaAdReportUtils.reportAdShowReady(mAdInfo);
            // 上报 Admon 广告开始展示
            NasaAdReportUtils.reportAdShowStart(mAdInfo);
            adUnit.showAd(activity);

        } else {
            mAdInfo.setIsReady("load_default");
            NasaAdReportUtils.reportAdShowActionDefault(mAdInfo);
            NasaAdReportUtils.reportAdShowReady(mAdInfo);
            NasaAdReportUtils.reportAdShowStart(mAdInfo);
        }
    }
    // ==================== 状态查询 ====================

    /**
     * 是否可以展示广告
     * 
     * 状态一致性保护：使用 adUnit.isReady() 作为唯一真实来源，
     * 防止 mAdInfo.isLoaded 与 adUnit 状态不一致（例如没收到 SHOWN 回调）
     */
    @Override
    public boolean isReady() {
        // 直接使用 adUnit.isReady() 作为唯一真实来源
        // 这样可以避免 mAdInfo.isLoaded 与 adUnit 状态不一致的问题
        return adUnit != null && adUnit.isReady();
    }

    /**
     * 获取广告收入（loadAd时）
     * @return 广告收入（USD）
     */
    @Override
    public double getRevenueByLoad() {
        return mAdInfo.getAdRevenue();
    }

    /**
     * 获取广告平台标识
     * @return 平台标识：max、bigo、pangle等
     */
    @Override
    public String getPlatform() {
        return mAdInfo != null ? mAdInfo.getPlatform() : "";
    }

    /**
     * 获取广告平台名称（类似 MaxAd.getNetworkName 的返回格式）
     * @return pangle、bigo 返回平台标识；max 返回实际的广告网络名称；其他情况返回空字符串
     */
    @Override
    public String getNetworkName() {
        if (mAdInfo == null) {
            return "";
        }
        // Example: "bigo" returns "bigo". "max" returns the stored network name, or "" when that
        // name is null or empty. Any other platform returns "".
        String platform = mAdInfo.getPlatform();
        // 对于直接接入的平台，返回平台标识本身
        if ("pangle".equals(platform)) {
            return "pangle";
        }
        if ("bigo".equals(platform)) {
            return "bigo";
        }
        // 对于 Max 平台，从 mAdInfo.getNetworkName() 获取
        if ("max".equals(platform)) {
            String networkName = mAdInfo.getNetworkName();
            return (networkName != null && !networkName.isEmpty()) ? networkName : "";
        }
        return "";
    }

    /**
     * 判断是否为直接接入的（非max）广告
     * @return true如果是直接接入的（pangle、bigo），否则 false
     */
    @Override
    public boolean isDirectPlatform() {
        // Only these two names count as direct here, so any other non-max platform string returns
        // false.
        String platform = getPlatform();
        return "pangle".equals(platform) || "bigo".equals(platform);
    }

    // ==================== Bidding 相关 ====================
    
    /**
     * 广播竞价成功消息
     * @param price 第二高价格
     * @param adNetworkName 第二高价格的广告网络名称
     */
    @Override
    public void notifyWin(double price, String adNetworkName) {
        // 如果是 Max 平台，不需要回传
        String platform = getPlatform();
        // Max units return before the adapter is touched. Every other platform string, not only
        // pangle and bigo, is forwarded when an adapter exists.
        if ("max".equals(platform)) {
            if (NasaSetting.enableLog()) {
                Log.i("NasaAdManager", "notifyWin: Max 平台不需要回传, nodeId=" + mAdInfo.getNodeId());
            }
            return;
        }
        
        // 对于直接接入的（pangle、bigo等）平台，需要通过 adUnit 回传
        if (adUnit != null) {
            if (NasaSetting.enableLog()) {
                Log.i("NasaAdManager", "notifyWin: nodeId=" + mAdInfo.getNodeId() + ", secondPrice=" + price + ", secondNetworkName=" + adNetworkName);
            }
            adUnit.notifyWin(price, adNetworkName);
        } else {
            if (NasaSetting.enableLog()) {
                Log.i("NasaAdManager", "notifyWin: adUnit is null, nodeId=" + mAdInfo.getNodeId());
            }
        }
    }

    /**
     * 广播竞价失败消息
     * @param winPrice 竞价成功的价格
     * @param adNetworkName 广告网络名称
     */
    @Override
    public void notifyLoss(double winPrice, String adNetworkName) {
        // 如果是 Max 平台，不需要回传
        String platform = getPlatform();
        // Routing matches notifyWin: max returns early, and any other platform passes the winning
        // price and network to adUnit.notifyLoss.
        if ("max".equals(platform)) {
            if (NasaSetting.enableLog()) {
                Log.i("NasaAdManager", "notifyLoss: Max 平台不需要回传, nodeId=" + mAdInfo.getNodeId());
            }
            return;
        }
        
        // 对于直接接入的（pangle、bigo等）平台，需要通过 adUnit 回传
        if (adUnit != null) {
            if (NasaSetting.enableLog()) {
                Log.i("NasaAdManager", "notifyLoss: nodeId=" + mAdInfo.getNodeId() + ", firstPrice=" + winPrice + ", firstNetworkName=" + adNetworkName);
            }
            adUnit.notifyLoss(winPrice, adNetworkName);
        } else {
            if (NasaSetting.enableLog()) {
                Log.i("NasaAdManager", "notifyLoss: adUnit is null, nodeId=" + mAdInfo.getNodeId());
            }
        }
    }

    /**
     * 取消加载标记
     */
    @Override
    public void cancelLoading() {
        // 取消加载超时检测
        cancelTimeout();
        // 重置加载中标记（但不改变 isLoaded 状态，因为广告可能还在后台加载）
        mAdInfo.setLoading(false);
        // Clearing retrying turns any posted retry task into a no-op. Status is not changed, so a
        // cancelled load can still read LOADING.
        mAdInfo.setRetrying(false);
        if (adUnit != null) {
            adUnit.cancelLoading();
        }
    }

    /**
     * 是否已初始化
     */
    public boolean isInitialized() {
        return isInitialized.get();
    }

    // ==================== 生命周期 ====================

    /**
     * 销毁管理器（清理资源）
     */
    @Override
    public void destroy() {
        // 取消加载超时检测
        cancelTimeout();
        // 销毁适配器
        if (adUnit != null) {
            // The timeout task is removed and the adapter destroyed before mAdInfo is reset.
            // Because the flag below is cleared, any loadAd reached afterwards stops at the
            // initialization gate until initialize succeeds again.
            adUnit.destroy();
        }
        // 重置 UnitAdInfo 状态
        mAdInfo.reset();
        // 重置标志位（允许重新初始化）
        isInitialized.set(false);
    }

    /**
     * 准备发布事件使用的 WAdConfig：
     * - 优先使用回调中的 adConfig（如果存在）
     * - 通过 updateMutableFieldsFromWAdConfig 将可变字段同步到中间层 mAdInfo
     * - 始终返回一份非 null 的 WAdConfig 实例
     */
    private WAdConfig prepareWAdConfigForEvent(WAdConfig upstreamConfig) {
        // When an upstream config is given, that same object is returned, so events carry the
        // adapter's instance rather than a copy.
        if (upstreamConfig != null) {
            // 1. 同步可变字段到底层状态，保持中间层一致
            mAdInfo.updateMutableFieldsFromWAdConfig(upstreamConfig);

            // 2. 直接使用回调 WAdConfig
            return upstreamConfig;

        } else {
            // 兜底构建一份最小化 WAdConfig，避免事件构造阶段发生 NPE
            return buildWAdConfigFromUnitInfoMinimal();
        }
    }

    // ==================== 获取 WAdConfig（复用已有广告配置） ====================
    /**
     * 从 UnitAdInfo 构建 WAdConfig，用于复用已有广告数据时的事件
     */
    private WAdConfig buildWAdConfigFromUnitInfoForReady() {
        // Unlike the minimal builder, this one fills network, revenue and creative fields from
        // mAdInfo, turning null strings into "". It is used only by the ready-reuse path in
        // loadAd.
        WAdConfig adInfo = new WAdConfig();

        // 固定字段：从 UnitAdInfo 获取
        adInfo.platformType = mAdInfo.getPlatform() != null ? mAdInfo.getPlatform() : "";
        adInfo.adType = WAdConfig.AdType.rewardAd;
        adInfo.adUnitId = mAdInfo.getAdUnitId() != null ? mAdInfo.getAdUnitId() : "";

        adInfo.networkName = mAdInfo.getNetworkName() != null ? mAdInfo.getNetworkName() : "";
        adInfo.networkPlacement = mAdInfo.getNetworkPlacement() != null ? mAdInfo.getNetworkPlacement() : "";

        // 可变字段：收入与创意信息
        adInfo.adRevenue = mAdInfo.getAdRevenue();
        adInfo.adCreateId = mAdInfo.getCreativeId() != null ? mAdInfo.getCreativeId() : "";
        adInfo.adCreateReviewId = mAdInfo.getAdCreateReviewId() != null ? mAdInfo.getAdCreateReviewId() : "";

        return adInfo;
    }

    /**
     * 从 UnitAdInfo 构建一个最小化的 WAdConfig
     */
    private WAdConfig buildWAdConfigFromUnitInfoMinimal() {
        // This builder keeps only the platform, reward type and unit id, with revenue 0 and empty
        // strings elsewhere. It serves the start, fail, timeout and SDK events and is the fallback
        // for a null callback config.
        WAdConfig adInfo = new WAdConfig();
        adInfo.platformType = mAdInfo.getPlatform() != null ? mAdInfo.getPlatform() : "";
        adInfo.adType = WAdConfig.AdType.rewardAd;
        adInfo.adUnitId = mAdInfo.getAdUnitId() != null ? mAdInfo.getAdUnitId() : "";
        adInfo.networkName = "";
        adInfo.networkPlacement = "";
        adInfo.adRevenue = 0;
        adInfo.adCreateId = "";
        adInfo.adCreateReviewId = "";
        return adInfo;
    }


    /**
     * The SDK check runs on every loadAd after the initialization gate. A false result fails the
     * call at once, with no timeout and no retry.
     */
    public abstract boolean getPlatformSdkInit();
    /**
     * This hook is called from the constructor after mAdInfo exists but before adUnit is assigned,
     * so an override sees adUnit as null and subclass fields not yet initialized.
     */
    public abstract NasaCorridorPolicy createCorridorPolicy(UnitAdInfo mAdInfo);
    /**
     * This switch gates both the load revenue save in handleAdLoaded and the show revenue save in
     * handleAdRevenuePaid.
     */
    public abstract boolean shouldSaveRevenue();
    /**
     * Returning true makes every adapter load failure clear the stored load revenue for this node.
     * Timeouts never clear it.
     */
    public boolean shouldClearRevenueOnLoadFail() {
        return false;
    }
    /**
     * This message is stored as lastError when loadAd finds the adapter already ready, just before
     * the fail report.
     */
    public abstract String getErrorMsgAlreadyReady();
    /**
     * This message is stored as lastError when loadAd is called while a load is still in flight.
     */
    public abstract String getErrorMsgAlreadyLoading();

}

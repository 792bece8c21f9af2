/*
 * Runs a reward-video ad loading graph. initConfigSync turns a NasaAdConfig into one NasaAdManager
 * per usable node plus a map of edges grouped by source node, and startLoad or loadNodesByPlatform
 * then load the targets of the root's "always" edges. Each load result event (ready, loaded,
 * failed, timeout) and each waiting timeout updates nodeStatusMap and follows the edges whose
 * trigger matches, which loads further nodes. showAd and showAdWithSceneID post work through
 * threadContext, which wraps the fixedThread started in the constructor: the show policy picks a
 * manager, direct-platform managers get win or loss notices, then the ad is shown. App listeners
 * are called from tasks posted through MainThreadUtil, and startLoad only reports "Not
 * initialized" until an initConfigSync call has succeeded.
 */
package com.sollalio.ad.nasa.reward.controller;

import android.app.Activity;
import android.os.HandlerThread;
import android.text.TextUtils;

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
import com.sollalio.ad.nasa.factory.NasaAdManagerFactory;
import com.sollalio.ad.nasa.handler.EdgeFlowHandler;
import com.sollalio.ad.nasa.listener.NasaMaxLoadListener;
import com.sollalio.ad.nasa.listener.NasaMaxRevenueListener;
import com.sollalio.ad.nasa.listener.NasaMaxShowListener;
import com.sollalio.ad.nasa.manager.NasaAdManager;
import com.sollalio.ad.nasa.model.NasaAdLoadStatus;
import com.sollalio.ad.nasa.model.config.NasaAdConfig;
import com.sollalio.ad.nasa.model.config.NasaAdEdge;
import com.sollalio.ad.nasa.model.config.NasaAdLoadProperty;
import com.sollalio.ad.nasa.model.config.NasaPolicyConfig;
import com.sollalio.ad.nasa.model.config.NasaRewardAdInfo;
import com.sollalio.ad.nasa.model.config.NasaRewardShowConfig;
import com.sollalio.ad.nasa.model.config.NasaTriggerType;
import com.sollalio.ad.nasa.policy.show.NasaShowPolicy;
import com.sollalio.ad.nasa.policy.show.NasaShowPolicyFactory;
import com.sollalio.ad.nasa.policy.show.NasaShowSelectionResult;
import com.sollalio.ad.nasa.util.MainThreadUtil;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.ad.nasa.util.NasaThreadContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * NASA 激励视频广告流程控制器
 * 
 * 核心设计原则：
 * 1. 单线程模型：所有操作都在固定子线程中串行执行
 * 2. 状态一致性：所有状态更新都在子线程中完成，避免并发问题
 * 
 */
public class NasaRewardAdFlowController {
    private static final String TAG = "NasaRewardAdFlowController";

    // 单线程模型：一个固定子线程
    private final HandlerThread fixedThread;

    /**
     * Stored as soon as a call gets past the init guards and before validation, so it can hold a
     * config that was then rejected.
     */
    private NasaAdConfig nasaAdConfig;

    // 每个广告节点的 NasaAdManager
    private final Map<String, NasaAdManager> adManagers;

    // 节点ID到广告平台的映射
    private final Map<String, String> nodeIdToPlatformMap;

    // 边映射：从哪个节点出发 -> 边列表（用于触发下一个节点）
    private final Map<String, List<NasaAdEdge>> edgesFromMap;

    // 每个节点的加载状态
    private final Map<String, NasaAdLoadStatus> nodeStatusMap;

    // 每个节点的加载开始时间（用于计算等待超时）
    private final Map<String, Long> nodeLoadStartTimeMap;

    // 每个加载中节点的等待超时检查任务
    private final Map<String, Runnable> nodeWaitingTimeoutRunnableMap;

    // 展示策略实例
    private NasaShowPolicy showPolicyInstance;
    // 展示策略配置，选择节点时传给策略
    private NasaPolicyConfig showPolicyConfig;

    // 边流转处理器
    private EdgeFlowHandler edgeFlowHandler;

    // 回调接口
    private volatile NasaMaxLoadListener loadListener;
    /**
     * The listener fields are volatile because setters may run on any thread while notify tasks
     * read them on the thread MainThreadUtil posts to; each task reads the field when it runs, so
     * it calls whichever listener is set at that moment, or none if the field was cleared.
     */
    private volatile NasaMaxShowListener showListener;
    private volatile NasaMaxRevenueListener revenueListener;

    // 初始化状态标志
    private final AtomicBoolean isInitialized;
    // 是否正在初始化标志（防止并发初始化）
    private final AtomicBoolean isInitializing;
    // 是否已订阅事件总线
    private final AtomicBoolean isEventsSubscribed;

    // 线程上下文（单线程）
    private final NasaThreadContext threadContext;
    // 事件总线（单线程）
    private final NasaAdEventBus eventBus;

    /**
     * 构造函数
     */
    public NasaRewardAdFlowController() {

        // 初始化固定子线程
        fixedThread = new HandlerThread("NasaRewardAdFlowController-" + hashCode()) {
            @Override
            public void onLooperPrepared() {
                super.onLooperPrepared();
            }
        };
        // Started in the constructor, so the thread exists before threadContext wraps it and
        // before the first post from startLoad, showAd or a waiting check.
        fixedThread.start();

        // 初始化字段
        adManagers = new ConcurrentHashMap<>();
        // ConcurrentHashMap lets public methods such as initConfigSync and getFirstReadyNode touch
        // these maps from the caller's thread while posted tasks use them; it rejects null keys
        // and values, so a null node id passed to get or put throws NullPointerException.
        nodeIdToPlatformMap = new ConcurrentHashMap<>();
        edgesFromMap = new ConcurrentHashMap<>();
        nodeStatusMap = new ConcurrentHashMap<>();
        nodeLoadStartTimeMap = new ConcurrentHashMap<>();
        nodeWaitingTimeoutRunnableMap = new ConcurrentHashMap<>();
        // isInitialized becomes true only when every manager's initialize() returned true,
        // isInitializing guards initConfigSync against overlapping calls, and isEventsSubscribed
        // makes subscribeToEvents run at most once per controller.
        isInitialized = new AtomicBoolean(false);
        isInitializing = new AtomicBoolean(false);
        isEventsSubscribed = new AtomicBoolean(false);

        // 创建单线程 ThreadContext
        threadContext = new NasaThreadContext(fixedThread);

        // 获取事件总线
        eventBus = NasaAdEventBus.getInstance(threadContext);
    }

    /**
     * 订阅事件总线
     */
    private void subscribeToEvents() {
        // 订阅广告就绪事件
        eventBus.subscribe(NasaAdReadyEvent.class, new NasaAdEventBus.EventHandler<NasaAdReadyEvent>() {
            @Override
            public void handle(NasaAdReadyEvent event) {
                if (NasaSetting.enableLog()) {
                    StringBuilder message = new StringBuilder()
                            .append("handle NasaAdReadyEvent: ")
                            .append("nodeId=").append(event.nodeId).append(", ")
                            .append("adUnitId=").append(event.adUnitId);
                }
                // Each handler only forwards the event's fields to a handle or notify method;
                // ready, loaded, failed and timeout events drive node status and edge flow, while
                // display, click, dismiss, display-failure and revenue events only reach the app
                // listeners.
                handleAdReady(event.nodeId, event.adUnitId, event.wAdConfig);
            }
        });

        // 订阅广告加载成功事件
        eventBus.subscribe(NasaAdLoadedEvent.class, new NasaAdEventBus.EventHandler<NasaAdLoadedEvent>() {
            @Override
            public void handle(NasaAdLoadedEvent event) {
                if (NasaSetting.enableLog()) {
                    StringBuilder message = new StringBuilder()
                            .append("handle NasaAdLoadedEvent: ")
                            .append("nodeId=").append(event.nodeId).append(", ")
                            .append("adUnitId=").append(event.adUnitId);
                }
                // Loaded and ready events both end in onLoadSuccess for the app, but they set
                // different statuses (SUCCESS versus READY) and follow different edge triggers.
                handleAdLoaded(event.nodeId, event.adUnitId, event.wAdConfig);
            }
        });

        // 订阅广告加载失败事件
        eventBus.subscribe(NasaAdLoadFailedEvent.class, new NasaAdEventBus.EventHandler<NasaAdLoadFailedEvent>() {
            @Override
            public void handle(NasaAdLoadFailedEvent event) {
                if (NasaSetting.enableLog()) {
                    StringBuilder message = new StringBuilder()
                            .append("handle NasaAdLoadFailedEvent: ")
                            .append("nodeId=").append(event.nodeId).append(", ")
                            .append("adUnitId=").append(event.adUnitId).append(", ")
                            .append("error=").append(event.error).append(", ")
                            .append("isSdkNotInitialized=").append(event.isSdkNotInitialized);
                }
                // isSdkNotInitialized is passed through so handleAdLoadFailed can hold back the
                // app's failure callback when no further node is loaded.
                handleAdLoadFailed(event.nodeId, event.adUnitId, event.error, event.isSdkNotInitialized);
            }
        });

        // 订阅广告加载超时事件
        eventBus.subscribe(NasaAdLoadTimeoutEvent.class, new NasaAdEventBus.EventHandler<NasaAdLoadTimeoutEvent>() {
            @Override
            public void handle(NasaAdLoadTimeoutEvent event) {
                if (NasaSetting.enableLog()) {
                    StringBuilder message = new StringBuilder()
                            .append("handle NasaAdLoadTimeoutEvent: ")
                            .append("nodeId=").append(event.nodeId).append(", ")
                            .append("adUnitId=").append(event.adUnitId);
                }
                // A timeout is handled like a failure: the node becomes FAILED and its onFailure
                // and onResponse edges are followed.
                handleAdLoadTimeout(event.nodeId, event.adUnitId);
            }
        });

        // 订阅广告展示事件
        eventBus.subscribe(NasaAdDisplayedEvent.class, new NasaAdEventBus.EventHandler<NasaAdDisplayedEvent>() {
            @Override
            public void handle(NasaAdDisplayedEvent event) {
                if (NasaSetting.enableLog()) {
                    StringBuilder message = new StringBuilder()
                            .append("handle NasaAdDisplayedEvent: ")
                            .append("nodeId=").append(event.nodeId).append(", ")
                            .append("adUnitId=").append(event.adUnitId);
                }
                notifyAdDisplayed(event.nodeId, event.adUnitId, event.wAdConfig);
            }
        });

        // 订阅广告点击事件
        eventBus.subscribe(NasaAdClickedEvent.class, new NasaAdEventBus.EventHandler<NasaAdClickedEvent>() {
            @Override
            public void handle(NasaAdClickedEvent event) {
                if (NasaSetting.enableLog()) {
                    StringBuilder message = new StringBuilder()
                            .append("handle NasaAdClickedEvent: ")
                            .append("nodeId=").append(event.nodeId).append(", ")
                            .append("adUnitId=").append(event.adUnitId);
                }
                notifyAdClicked(event.nodeId, event.adUnitId, event.wAdConfig);
            }
        });

        // 订阅广告关闭事件
        eventBus.subscribe(NasaAdDismissedEvent.class, new NasaAdEventBus.EventHandler<NasaAdDismissedEvent>() {
            @Override
            public void handle(NasaAdDismissedEvent event) {
                if (NasaSetting.enableLog()) {
                    StringBuilder message = new StringBuilder()
                            .append("handle NasaAdDismissedEvent: ")
                            .append("开始处理, nodeId=").append(event.nodeId).append(", ")
                            .append("adUnitId=").append(event.adUnitId).append(", ")
                            .append("hasUserReward=").append(event.hasUserReward).append(", ")
                            .append("currentThread=").append(Thread.currentThread().getName());
                }
                // hasUserReward reaches onAdClose unchanged; the dismiss path posts the callback
                // and does not touch nodeStatusMap or trigger any edge.
                notifyAdDismissed(event.nodeId, event.adUnitId, event.wAdConfig, event.hasUserReward);
                if (NasaSetting.enableLog()) {
                    StringBuilder message = new StringBuilder()
                            .append("handle NasaAdDismissedEvent: ")
                            .append("处理完成, nodeId=").append(event.nodeId).append(", ")
                            .append("adUnitId=").append(event.adUnitId);
                }
            }
        });

        // 订阅广告展示失败事件
        eventBus.subscribe(NasaAdDisplayFailedEvent.class, new NasaAdEventBus.EventHandler<NasaAdDisplayFailedEvent>() {
            @Override
            public void handle(NasaAdDisplayFailedEvent event) {
                if (NasaSetting.enableLog()) {
                    StringBuilder message = new StringBuilder()
                            .append("handle NasaAdDisplayFailedEvent: ")
                            .append("errorMsg=").append(event.errorMsg);
                }
                // This event carries the ad's own WAdConfig, unlike notifyShowFailed, which sends
                // a newly created one.
                notifyAdDisplayFailed(event.wAdConfig, event.errorMsg);
            }
        });

        // 订阅广告收益付费事件
        eventBus.subscribe(NasaAdRevenuePaidEvent.class, new NasaAdEventBus.EventHandler<NasaAdRevenuePaidEvent>() {
            @Override
            public void handle(NasaAdRevenuePaidEvent event) {
                if (NasaSetting.enableLog()) {
                    StringBuilder message = new StringBuilder()
                            .append("handle NasaAdRevenuePaidEvent: ")
                            .append("nodeId=").append(event.nodeId).append(", ")
                            .append("adUnitId=").append(event.adUnitId);
                }
                // Only the WAdConfig is forwarded; nodeId and adUnitId are not passed on to
                // revenueListener.
                notifyAdRevenuePaid(event.wAdConfig);
            }
        });
    }

    /**
     * 同步初始化方法
     * 
     * @param nasaAdConfig NASA广告配置
     * @return 初始化是否成功，true表示成功，false表示失败
     */
    public boolean initConfigSync(NasaAdConfig nasaAdConfig) {
        NasaSetting.enableLog();

        // 检查是否已经初始化完成
        if (isInitialized.get()) {
            NasaSetting.enableLog();
            // Once a call has succeeded, later calls return true at once and their config is
            // ignored, so the node graph cannot be swapped through this method on an initialized
            // controller.
            return true; // 已经初始化完成，返回 true
        }

        // 如果正在初始化（可能是其他线程，也可能是当前线程重复调用），返回 false
        if (!isInitializing.compareAndSet(false, true)) {
            NasaSetting.enableLog();
            // compareAndSet claims the init; a call that arrives while another is running, on any
            // thread, gets false at once instead of waiting for the other call's result.
            return false;
        }

        // 设置正在初始化标志
        isInitializing.set(true);
        NasaSetting.enableLog();

        try {
            // 订阅事件总线（如果尚未订阅）
            if (!isEventsSubscribed.getAndSet(true)) {
                // getAndSet keeps a single set of handlers even when initConfigSync is retried
                // after a failure, so each event is not handled twice.
                subscribeToEvents();
            }

            // 保存配置
            this.nasaAdConfig = nasaAdConfig;

            // 验证配置
            if (nasaAdConfig == null || nasaAdConfig.rewardAdConfig == null ||
                    nasaAdConfig.rewardAdConfig.rewardAdIds == null ||
                    nasaAdConfig.rewardAdConfig.rewardAdIds.isEmpty()) {

                // Every early return clears isInitializing; otherwise the compareAndSet above
                // would reject all later calls and init could never be retried.
                isInitializing.set(false);
                isInitialized.set(false);
                return false;
            }

            // 验证边配置
            if (nasaAdConfig.rewardLoadConfig == null || nasaAdConfig.rewardLoadConfig.edges == null ||
                    nasaAdConfig.rewardLoadConfig.edges.isEmpty()) {
                // A config with ad ids but no edges is rejected, since nodes are only loaded by
                // following edges that start at "root".
                isInitializing.set(false);
                isInitialized.set(false);
                return false;
            }

            // 构建属性映射
            Map<String, NasaAdLoadProperty> propertyMap = new HashMap<>();
            if (nasaAdConfig.rewardLoadConfig.properties != null) {
                for (NasaAdLoadProperty prop : nasaAdConfig.rewardLoadConfig.properties) {
                    // Properties are keyed by id; if two share an id the later one wins, and a
                    // node with no matching property gets null passed to the factory.
                    propertyMap.put(prop.id, prop);
                }
            }

            // 第一阶段：验证并过滤广告节点，只保留符合条件的节点
            List<NasaRewardAdInfo> validNodes = new ArrayList<>();
            // Phase one drops null entries and entries with an empty id, adUnitId or platform; the
            // remaining entries keep their rewardAdIds order.
            for (NasaRewardAdInfo adInfo : nasaAdConfig.rewardAdConfig.rewardAdIds) {
                if (adInfo == null) {
                    NasaSetting.enableLog();
                    continue;
                }

                if (TextUtils.isEmpty(adInfo.id) || TextUtils.isEmpty(adInfo.adUnitId)) {
                    NasaSetting.enableLog();
                    continue;
                }

                // platform 为空的节点直接跳过
                if (TextUtils.isEmpty(adInfo.platform)) {

                    if (NasaSetting.enableLog()) {
                        new StringBuilder().append("initConfigSync: skipping reward node '")
                                .append(adInfo.id)
                                .append("' - platform is empty");
                    }
                    continue;
                }

                // 符合条件的节点，添加到有效节点列表
                validNodes.add(adInfo);
            }

            // 验证是否有有效节点
            if (validNodes.isEmpty()) {

                // Returning here leaves the managers and edges from any earlier failed attempt in
                // place, because they are only replaced in the phases below.
                isInitializing.set(false);
                isInitialized.set(false);
                NasaSetting.enableLog();
                return false;
            }

            // 第二阶段：为有效节点创建 NasaAdManager
            for (NasaAdManager oldManager : adManagers.values()) {
                // Managers from an earlier, failed attempt are cancelled and destroyed before new
                // ones are built, so a retried init does not leave old loads running.
                oldManager.cancelLoading();
                oldManager.destroy();
            }
            adManagers.clear();
            nodeIdToPlatformMap.clear();
            for (NasaRewardAdInfo adInfo : validNodes) {
                // If two valid entries share an id, the later entry's manager, status and platform
                // replace the earlier one's in the maps.
                NasaAdLoadProperty property = propertyMap.get(adInfo.id);

                // 初始化状态为 IDLE
                nodeStatusMap.put(adInfo.id, NasaAdLoadStatus.IDLE);

                boolean autoRetry = adInfo.autoRetry;
                String platform = adInfo.platform != null ? adInfo.platform : "";

                NasaAdManager manager = NasaAdManagerFactory.createRewardManager(
                        adInfo.id, adInfo.adUnitId, property, threadContext, autoRetry, platform);

                // A null manager drops the node: it keeps an IDLE entry in nodeStatusMap but has
                // no manager, so phase three discards edges that point to it and loadNode ignores
                // it.
                if (manager != null) {
                    adManagers.put(adInfo.id, manager);

                    // 保存节点ID到平台名的映射
                    nodeIdToPlatformMap.put(adInfo.id, platform);
                }
            }

            // 第三阶段：构建边列表（只包含两个端点都有效的边）
            List<NasaAdEdge> edges = nasaAdConfig.rewardLoadConfig.edges;
            // Phase three regroups edges by their from id, keeping an edge only if its to id has a
            // manager and its from id is "root" or has a manager; every kept edge therefore
            // targets a node with a manager.
            edgesFromMap.clear();
            if (edges != null) {
                for (NasaAdEdge edge : edges) {
                    if (edge == null) {
                        continue;
                    }

                    String from = edge.getFrom();
                    String to = edge.getTo();

                    // 验证边的两个端点都有对应的 manager
                    // "to" 端点必须有效（对应实际的广告节点）
                    if (!adManagers.containsKey(to)) {
                        NasaSetting.enableLog();
                        continue;
                    }

                    // "from" 端点可以是：
                    // 1. 或者是 "root"（结构根节点，不对应实际节点）
                    // 2. 有效的节点ID（对应实际的广告节点）
                    if (!"root".equals(from) && !adManagers.containsKey(from)) {
                        NasaSetting.enableLog();
                        continue;
                    }

                    // 按起始节点分组
                    if (!edgesFromMap.containsKey(from)) {
                        // Each source gets its own CopyOnWriteArrayList and edges keep config
                        // order; for example root->A, A->B, root->C give root: [A, C] and A: [B].
                        edgesFromMap.put(from, new CopyOnWriteArrayList<>());
                    }
                    edgesFromMap.get(from).add(edge);
                }
            }

            // 第四阶段：验证是否有从 "root" 开始的 always 边，并且 to 节点有效
            List<NasaAdEdge> rootEdges = edgesFromMap.get("root");
            boolean hasRootAlways = false;
            if (rootEdges != null) {
                for (NasaAdEdge edge : rootEdges) {
                    // Phase four needs at least one edge from "root" whose trigger name is exactly
                    // "always" and whose target has a manager; without it nothing would start
                    // loading, so init fails. Root edges with any other trigger do not count.
                    if (edge.trigger != null && "always".equals(edge.trigger.name)) {
                        String to = edge.getTo();
                        // 验证 to 节点有效
                        if (adManagers.containsKey(to)) {
                            hasRootAlways = true;
                            break;
                        }
                    }
                }
            }
            if (!hasRootAlways) {

                isInitializing.set(false);
                isInitialized.set(false);
                NasaSetting.enableLog();
                return false;
            }

            // 初始化展示策略
            NasaRewardShowConfig rewardShowConfig = nasaAdConfig.rewardShowConfig;
            showPolicyConfig = rewardShowConfig != null ? rewardShowConfig.showPolicy : null;
            // showPolicyConfig is null when the config has no rewardShowConfig, and that null is
            // handed to NasaShowPolicyFactory as is; the same config object is passed to the
            // policy on every selection.
            showPolicyInstance = NasaShowPolicyFactory.createPolicy(showPolicyConfig);

            // 初始化边流转处理器
            edgeFlowHandler = new EdgeFlowHandler(edgesFromMap, nodeStatusMap, nodeLoadStartTimeMap);

            // 初始化所有 manager（同步初始化）
            boolean allInitialized = true;

            // Every manager's initialize() is called even after one fails; a single false makes
            // the whole init return false, yet those managers stay in adManagers until the next
            // attempt replaces them.
            for (NasaAdManager manager : adManagers.values()) {
                boolean initSuccess = manager.initialize();
                if (!initSuccess) {

                    allInitialized = false;
                }
            }

            // 清除正在初始化标志
            isInitializing.set(false);

            // isInitializing is already clear, so either outcome allows another call; only this
            // branch sets the flag that startLoad, loadNodesByPlatform and isInitialized() check.
            if (allInitialized) {
                isInitialized.set(true);
                NasaSetting.enableLog();
                return true;
            } else {
                isInitialized.set(false);
                NasaSetting.enableLog();
                return false;
            }

        } catch (Exception e) {
            // An exception from config access, the factory or a manager's initialize lands here;
            // the flags are reset as for a validation failure, so init can be retried.
            e.printStackTrace();
            isInitializing.set(false);
            isInitialized.set(false);
            NasaSetting.enableLog();
            return false;
        }
    }

    /**
     * 设置加载监听器
     * 
     */
    public void setLoadListener(NasaMaxLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 开始广告加载流程
     * 使用单线程模型，只执行 root always 边指定的节点
     * 如果配置了多个节点通过 root always 边开始，会依次触发这些节点的加载
     * 
     */
    public void startLoad() {
        NasaSetting.enableLog();

        // startLoad returns at once; the init check and the loads run later in a task posted
        // through threadContext.
        threadContext.post(() -> {
            NasaSetting.enableLog();

            if (!isInitialized.get()) {

                if (loadListener != null) {
                    // Failures reported before any node is chosen use empty strings for nodeId and
                    // adUnitId.
                    notifyLoadFailed("", "", "Not initialized");
                }
                return;
            }

            // 单线程模型：直接从 root 开始加载
            // 获取 root always 边指定的所有节点（可能有多个）
            List<String> rootNodeIds = edgeFlowHandler.getRootAlwaysTargets();
            if (rootNodeIds == null || rootNodeIds.isEmpty()) {
                NasaSetting.enableLog();

                notifyLoadFailed("", "", "No root always targets found in edges configuration");
                return;
            }

            // 加载所有 root always 节点
            for (String rootNodeId : rootNodeIds) {
                // Root "always" targets load in the order EdgeFlowHandler returns them; startLoad
                // does not check status, so calling it again calls loadAd() again on nodes that
                // are already loading or ready.
                loadNode(rootNodeId);
            }
        });
    }

    /**
     * 加载节点（单线程模型）
     * 
     */
    private void loadNode(String nodeId) {
        if (NasaSetting.enableLog()) {
            new StringBuilder().append("loadNode: nodeId=").append(nodeId);
        }

        // For a known node loadNode always cancels the old waiting check, records a new start
        // time, sets up a new check and then calls loadAd(), whatever the status, so at most one
        // waiting check per node is pending. An unknown id returns here without changing any state
        // or calling a listener.
        NasaAdManager manager = adManagers.get(nodeId);
        if (manager == null) {
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("loadNode: manager not found for nodeId=")
                        .append(nodeId);
            }

            return;
        }

        // 检查节点状态：如果状态为 IDLE，则标记为 LOADING，
        // 等待加载结果事件（SUCCESS/FAILED）来更新
        cancelWaitingTimeoutCheck(nodeId);

        NasaAdLoadStatus currentStatus = nodeStatusMap.get(nodeId);
        // Only a node with no status, IDLE or FAILED moves to LOADING. A node loaded again from
        // WAITING, READY or SUCCESS keeps that status until its next result event, so the
        // waiting timeout set below returns early for it and its onWaiting edges do not fire.
        if (currentStatus == null || currentStatus == NasaAdLoadStatus.IDLE
                || currentStatus == NasaAdLoadStatus.FAILED) {

            nodeStatusMap.put(nodeId, NasaAdLoadStatus.LOADING);
        }
        // 记录加载开始时间
        nodeLoadStartTimeMap.put(nodeId, System.currentTimeMillis());

        // 设置等待超时检测
        setupWaitingTimeoutCheck(nodeId);

        // 调用 loadAd() 触发加载
        manager.loadAd();

    }

    /**
     * 设置等待超时检测
     * 
     */
    private void setupWaitingTimeoutCheck(String nodeId) {
        // A null timeout from EdgeFlowHandler means no waiting check for this node; otherwise the
        // check is posted with that delay, counted from this loadNode call.
        Long waitingTimeout = edgeFlowHandler.getWaitingTimeout(nodeId);
        if (waitingTimeout == null) {
            // 该节点没有配置等待超时，不需要进行超时检测
            return;
        }
        // 创建超时检查任务
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable is stored under the node id so cancelWaitingTimeoutCheck can remove
                // this exact instance; a later setup for the same node would replace the map
                // entry, which is why loadNode cancels the old one first.
                checkAndTriggerWaiting(nodeId);
            }
        };

        // 保存 Runnable 以便后续取消
        nodeWaitingTimeoutRunnableMap.put(nodeId, timeoutRunnable);

        // 提交延迟任务
        threadContext.postDelayed(timeoutRunnable, waitingTimeout);
    }

    /**
     * 取消等待超时检测
     * 
     */
    private void cancelWaitingTimeoutCheck(String nodeId) {
        // Removing the entry before removeCallbacks makes the cancel idempotent: a second call
        // finds nothing in the map and does nothing.
        Runnable timeoutRunnable = nodeWaitingTimeoutRunnableMap.remove(nodeId);
        if (timeoutRunnable != null) {
            threadContext.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * 检查并触发 onWaiting 边
     * 
     */
    private void checkAndTriggerWaiting(String nodeId) {

        // The check acts only while the node is still LOADING; a ready, loaded, failed or timeout
        // event has already cancelled this task and changed the status.
        NasaAdLoadStatus status = nodeStatusMap.get(nodeId);
        if (status != NasaAdLoadStatus.LOADING) {
            // 状态不是 LOADING，可能已经收到广告结果，不需要触发 onWaiting
            return;
        }

        Long startTime = nodeLoadStartTimeMap.get(nodeId);
        // With no recorded start time the node keeps its status and no onWaiting edges fire.
        if (startTime == null) {
            return;
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        status = nodeStatusMap.get(nodeId);
        // The entry is dropped because this task has now run, so a later cancel has nothing to
        // remove.
        nodeWaitingTimeoutRunnableMap.remove(nodeId);

        // 更新状态为 WAITING，表示该节点超时，并触发后续节点加载
        nodeStatusMap.put(nodeId, NasaAdLoadStatus.WAITING);

        // WAITING is stored before the edges are followed; a later ready, loaded, failed or
        // timeout event for this node still updates its status and follows its own edges.
        triggerNextNodes(nodeId, NasaTriggerType.ON_WAITING);
    }

    /**
     * 处理广告准备就绪事件
     * 
     */
    private void handleAdReady(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        // 取消等待超时检测
        cancelWaitingTimeoutCheck(nodeId);

        // 通知外部广告加载成功
        if (loadListener != null) {
            // The app hears of success before READY is stored and before edges fire; isReady edges
            // are followed before onResponse edges, so with A isReady->B and A onResponse->C, B's
            // loadNode runs first.
            notifyLoadSuccess(nodeId, adUnitId, wAdConfig);
        }

        // 更新节点状态为 READY
        nodeStatusMap.put(nodeId, NasaAdLoadStatus.READY);

        // 触发 is_ready 边的下一个节点
        triggerNextNodes(nodeId, NasaTriggerType.IS_READY);

        // 触发 on_response 边的下一个节点
        triggerNextNodes(nodeId, NasaTriggerType.ON_RESPONSE);
    }

    /**
     * 处理广告加载成功事件
     * 
     */
    private void handleAdLoaded(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        if (NasaSetting.enableLog()) {
            new StringBuilder().append("handleAdLoaded: nodeId=").append(nodeId).append(", ")
                    .append("adUnitId=").append(adUnitId);
        }

        // 取消等待超时检测
        cancelWaitingTimeoutCheck(nodeId);

        // 通知外部广告加载成功
        if (loadListener != null) {
            // Same order as handleAdReady, but the node becomes SUCCESS and its onSuccess edges
            // are followed instead of isReady ones.
            notifyLoadSuccess(nodeId, adUnitId, wAdConfig);
        }

        // 更新节点状态为 SUCCESS
        nodeStatusMap.put(nodeId, NasaAdLoadStatus.SUCCESS);

        // 触发 on_success 边的下一个节点
        triggerNextNodes(nodeId, NasaTriggerType.ON_SUCCESS);

        // 触发 on_response 边的下一个节点
        triggerNextNodes(nodeId, NasaTriggerType.ON_RESPONSE);
    }

    /**
     * 处理广告加载失败事件
     * 
     */
    private void handleAdLoadFailed(String nodeId, String adUnitId, String error, boolean isSdkNotInitialized) {
        if (NasaSetting.enableLog()) {
            new StringBuilder().append("handleAdLoadFailed: nodeId=").append(nodeId)
                    .append(", adUnitId=").append(adUnitId)
                    .append(", error=").append(error)
                    .append(", isSdkNotInitialized=").append(isSdkNotInitialized);
        }

        // 取消等待超时检测
        cancelWaitingTimeoutCheck(nodeId);

        // 更新节点状态为 FAILED
        nodeStatusMap.put(nodeId, NasaAdLoadStatus.FAILED);

        // 检查是否有下一个节点需要加载
        // 触发 on_failure 边的下一个节点
        List<String> failureTargetNodeIds = edgeFlowHandler.triggerNextNodes(nodeId, NasaTriggerType.ON_FAILURE);

        // 触发 on_response 边的下一个节点
        List<String> requestTargetNodeIds = edgeFlowHandler.triggerNextNodes(nodeId, NasaTriggerType.ON_RESPONSE);

        // 合并下一节点
        if (requestTargetNodeIds != null && !requestTargetNodeIds.isEmpty()) {
            // Targets are merged without duplicates, failure targets first: onFailure [B] and
            // onResponse [B, C] give [B, C], so B is loaded once.
            for (String requestTargetNodeId : requestTargetNodeIds) {
                if (failureTargetNodeIds == null) {
                    failureTargetNodeIds = new ArrayList<>();
                }
                if (!failureTargetNodeIds.contains(requestTargetNodeId)) {
                    failureTargetNodeIds.add(requestTargetNodeId);
                }
            }
        }

        if (failureTargetNodeIds == null || failureTargetNodeIds.isEmpty()) {
            // With nothing left to load the app gets onLoadFailed, unless the SDK was not
            // initialized, in which case nothing is sent to the app.
            if (isSdkNotInitialized) {
                // SDK未初始化，不向外部回调
                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("handleAdLoadFailed: ")
                            .append("SDK not initialized, skip external callback, nodeId=")
                            .append(nodeId);
                }
            } else {
                // 没有下一个节点，通知外部加载失败
                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("handleAdLoadFailed: ")
                            .append("no next nodes, callback external failure, nodeId=")
                            .append(nodeId);
                }

                // The listener is checked here and read again inside the posted task; only that
                // later read decides whether onLoadFailed is called.
                if (loadListener != null) {
                    notifyLoadFailed(nodeId, adUnitId, error);
                }
            }
        } else {
            // 有下一个节点，继续加载
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("handleAdLoadFailed: ")
                        .append("has next nodes, continue loading, nodeId=")
                        .append(nodeId)
                        .append(", targetNodeIds=")
                        .append(failureTargetNodeIds);
            }

            // While another node is loaded, this failure is not reported to the app; the app hears
            // only the later outcomes of those nodes.
            for (String failureTargetNodeId : failureTargetNodeIds) {
                loadNode(failureTargetNodeId);
            }
        }
    }

    /**
     * 处理广告加载超时事件
     * 
     */
    private void handleAdLoadTimeout(String nodeId, String adUnitId) {

        // 取消等待超时检测
        cancelWaitingTimeoutCheck(nodeId);

        // 更新节点状态为 FAILED
        nodeStatusMap.put(nodeId, NasaAdLoadStatus.FAILED);

        // 触发 on_failure 边的下一个节点
        List<String> failureTargetNodeIds = edgeFlowHandler.triggerNextNodes(nodeId, NasaTriggerType.ON_FAILURE);

        // 触发 on_response 边的下一个节点
        List<String> requestTargetNodeIds = edgeFlowHandler.triggerNextNodes(nodeId, NasaTriggerType.ON_RESPONSE);

        // Merged as in handleAdLoadFailed: failure targets first, onResponse targets added only if
        // not already present.
        if (requestTargetNodeIds != null && !requestTargetNodeIds.isEmpty()) {
            for (String requestTargetNodeId : requestTargetNodeIds) {
                if (failureTargetNodeIds == null) {
                    failureTargetNodeIds = new ArrayList<>();
                }
                if (!failureTargetNodeIds.contains(requestTargetNodeId)) {
                    failureTargetNodeIds.add(requestTargetNodeId);
                }
            }
        }

        // Unlike a load failure, a timeout with no further nodes is reported whenever a load
        // listener is set, with the fixed error "Load timeout" and no SDK-state exception.
        if (failureTargetNodeIds == null || failureTargetNodeIds.isEmpty()) {
            // 没有下一个节点，通知外部加载失败
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("handleAdLoadTimeout: ")
                        .append("no next nodes, callback external failure, nodeId=")
                        .append(nodeId);
            }

            if (loadListener != null) {
                notifyLoadFailed(nodeId, adUnitId, "Load timeout");
            }
        } else {
            // 有下一个节点，继续加载
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("handleAdLoadTimeout: ")
                        .append("has next nodes, continue loading, nodeId=")
                        .append(nodeId)
                        .append(", targetNodeIds=")
                        .append(failureTargetNodeIds);
            }

            // Each merged target is loaded in turn, and each restarts its own waiting check inside
            // loadNode.
            for (String failureTargetNodeId : failureTargetNodeIds) {
                loadNode(failureTargetNodeId);
            }
        }
    }

    /**
     * Used by the ready, loaded and waiting paths; each target id EdgeFlowHandler returns for this
     * trigger is passed to loadNode in the returned order.
     */
    private void triggerNextNodes(String currentNodeId, NasaTriggerType triggerType) {
        // 触发下一个节点（使用 EdgeFlowHandler 决定下一个节点）
        NasaAdLoadStatus status = nodeStatusMap.get(currentNodeId);
        Long loadStartTime = nodeLoadStartTimeMap.get(currentNodeId);
        long elapsedTime = loadStartTime != null ? (System.currentTimeMillis() - loadStartTime) : -1;
        List<String> targetNodeIds = edgeFlowHandler.triggerNextNodes(currentNodeId, triggerType);
        for (String nextNodeId : targetNodeIds) {
            loadNode(nextNodeId);
        }
    }

    /**
     * 设置展示监听器
     * 
     */
    public void setShowListener(NasaMaxShowListener showListener) {
        // Setters may be called from any thread and take effect for every callback whose posted
        // task has not yet run.
        this.showListener = showListener;
    }

    /**
     * 设置收益监听器
     * 
     */
    public void setRevenueListener(NasaMaxRevenueListener revenueListener) {
        // Only notifyAdRevenuePaid reads revenueListener.
        this.revenueListener = revenueListener;
    }

    /**
     * 展示广告
     * 通过单线程执行展示逻辑，使用缓存的展示策略和广告节点信息
     * 
     */
    public void showAd(Activity activity) {
        NasaSetting.enableLog();

        // showAd returns before any selection happens; the policy choice, bidding notices and show
        // call all run later in one task posted through threadContext.
        threadContext.post(() -> {
            // 使用缓存的展示策略实例进行选择
            NasaShowSelectionResult selectionResult;
            if (showPolicyInstance != null) {
                // The policy chooses among all managers using showPolicyConfig; with no policy
                // instance, as before initConfigSync reaches the policy step, the result counts as
                // no ad available.
                selectionResult = showPolicyInstance.selectNode(showPolicyConfig, adManagers);
            } else {
                selectionResult = NasaShowSelectionResult.noAvailableAd();
            }

            // No available ad ends here with onShowFailed("No ready ad available") and no win or
            // loss notices.
            if (!selectionResult.hasAvailableAd()) {

                NasaSetting.enableLog();
                if (showListener != null) {
                    notifyShowFailed("No ready ad available");
                }
                return;
            }

            String targetNodeId = selectionResult.getNodeId();
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("showAd: ")
                        .append("targetNodeId=")
                        .append(targetNodeId)
                        .append(", winPrice=")
                        .append(selectionResult.getWinPrice())
                        .append(", hasMultiplePrices=")
                        .append(selectionResult.hasMultiplePrices());
            }

            // 通知竞价结果
            notifyBiddingResult(selectionResult);

            NasaAdManager selectedManager = adManagers.get(targetNodeId);
            // notifyBiddingResult has already run, so win and loss notices go out even when the
            // chosen manager is not ready and the show then fails with "Ad is not ready".
            if (selectedManager != null && selectedManager.isReady()) {
                selectedManager.showAd(activity, selectionResult);
            } else {
                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("showAd: ad not ready for nodeId=")
                            .append(targetNodeId);
                }
                if (showListener != null) {
                    notifyShowFailed("Ad is not ready");
                }
            }
        });
    }

    /**
     * 点位需求的展示广告
     * 
     * @param sceneID  场景ID
     * @param activity 活动上下文
     */
    public void showAdWithSceneID(String sceneID, Activity activity) {
        if (NasaSetting.enableLog()) {
            new StringBuilder().append("showAdWithSceneID: start, sceneID=")
                    .append(sceneID);
        }

        // Same flow as showAd; the only difference is that sceneID is handed to the chosen
        // manager's showAdWithSceneID.
        threadContext.post(() -> {
            // 使用缓存的展示策略实例进行选择
            NasaShowSelectionResult selectionResult;
            if (showPolicyInstance != null) {
                selectionResult = showPolicyInstance.selectNode(showPolicyConfig, adManagers);
            } else {
                selectionResult = NasaShowSelectionResult.noAvailableAd();
            }

            if (!selectionResult.hasAvailableAd()) {
                NasaSetting.enableLog();
                if (showListener != null) {
                    notifyShowFailed("No ready ad available");
                }
                return;
            }

            String targetNodeId = selectionResult.getNodeId();
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("showAdWithSceneID: ")
                        .append("targetNodeId=")
                        .append(targetNodeId)
                        .append(", sceneID=")
                        .append(sceneID)
                        .append(", winPrice=")
                        .append(selectionResult.getWinPrice())
                        .append(", hasMultiplePrices=")
                        .append(selectionResult.hasMultiplePrices());
            }

            // 通知竞价结果
            notifyBiddingResult(selectionResult);

            NasaAdManager selectedManager = adManagers.get(targetNodeId);
            if (selectedManager != null && selectedManager.isReady()) {
                selectedManager.showAdWithSceneID(sceneID, activity, selectionResult);
            } else {

                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("showAdWithSceneID: ad not ready for nodeId=")
                            .append(targetNodeId);
                }
                if (showListener != null) {
                    notifyShowFailed("Ad is not ready");
                }
            }
        });
    }

    private void notifyShowFailed(String error) {
        MainThreadUtil.post(() -> {
            NasaMaxShowListener listener = this.showListener;
            if (listener != null) {
                // No ad was shown, so the listener receives a newly created WAdConfig rather than
                // one tied to a node.
                listener.onShowFailed(error, new WAdConfig());
            }
        });
    }

    private void notifyAdDisplayFailed(WAdConfig wAdConfig, String error) {
        MainThreadUtil.post(() -> {
            NasaMaxShowListener listener = this.showListener;
            if (listener != null) {
                // Both show-failure paths call onShowFailed; this one carries the WAdConfig from
                // the display-failure event.
                listener.onShowFailed(error, wAdConfig);
            }
        });
    }

    /*
     * 以下方法用于外部查询状态（可选）
     * 注意：这些方法返回的是快照，可能不是最新的
     */

    /**
     * 获取第一个准备就绪的节点ID
     */
    public String getFirstReadyNode() {
        // Reads manager state on the caller's thread, not through threadContext; the first ready
        // manager in ConcurrentHashMap iteration order wins, which need not match config order,
        // and null means none is ready.
        for (Map.Entry<String, NasaAdManager> entry : adManagers.entrySet()) {
            NasaAdManager manager = entry.getValue();
            if (manager.isReady()) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * 获取已就绪节点中加载收益最高的节点ID
     */
    public String getHighestRevenueReadyNode() {
        String highestRevenueNodeId = null;
        // The threshold starts at 0 and the test is strict, so a ready node whose
        // getRevenueByLoad() is 0 or negative is never returned; if every ready node reports 0 the
        // result is null.
        double highestRevenue = 0;

        for (Map.Entry<String, NasaAdManager> entry : adManagers.entrySet()) {
            String nodeId = entry.getKey();
            NasaAdManager manager = entry.getValue();
            if (manager.isReady()) {

                double estimatedRevenue = manager.getRevenueByLoad();

                // On a tie the node met first in iteration order stays: revenues 0.8 then 0.8 keep
                // the first, 0.8 then 1.2 switch to the second.
                if (estimatedRevenue > highestRevenue) {
                    highestRevenue = estimatedRevenue;
                    highestRevenueNodeId = nodeId;
                }
            }
        }
        return highestRevenueNodeId;
    }

    /**
     * 线程安全的回调方法（切换到主线程）
     */
    private void notifyLoadSuccess(String nodeId, String adUnitId, WAdConfig wAdConfig) {

        MainThreadUtil.post(() -> {
            // The listener is read inside the posted task, so calling setLoadListener(null) before
            // the task runs suppresses this callback.
            NasaMaxLoadListener listener = this.loadListener;
            if (listener != null) {
                listener.onLoadSuccess(nodeId, adUnitId, wAdConfig);
            }
        });
    }

    private void notifyLoadFailed(String nodeId, String adUnitId, String error) {
        MainThreadUtil.post(() -> {
            NasaMaxLoadListener listener = this.loadListener;
            if (listener != null) {
                listener.onLoadFailed(nodeId, adUnitId, error);
            }
        });
    }

    private void notifyAdDisplayed(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        MainThreadUtil.post(() -> {
            NasaMaxShowListener listener = this.showListener;
            if (listener != null) {
                // onShowSuccess is driven by the display event from the manager, not by the showAd
                // call itself.
                listener.onShowSuccess(nodeId, adUnitId, wAdConfig);
            }
        });
    }

    private void notifyAdClicked(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        MainThreadUtil.post(() -> {
            NasaMaxShowListener listener = this.showListener;
            if (listener != null) {
                listener.onAdClicked(nodeId, adUnitId, wAdConfig);
            }
        });
    }

    private void notifyAdDismissed(String nodeId, String adUnitId, WAdConfig wAdConfig, boolean hasUserReward) {
        if (NasaSetting.enableLog()) {
            new StringBuilder().append("notifyAdDismissed: ")
                    .append("准备切换到主线程回调, nodeId=")
                    .append(nodeId)
                    .append(", adUnitId=")
                    .append(adUnitId)
                    .append(", currentThread=")
                    .append(Thread.currentThread().getName());
        }

        MainThreadUtil.post(() -> {
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("notifyAdDismissed: ")
                        .append("已在主线程, 开始回调app层, nodeId=")
                        .append(nodeId)
                        .append(", adUnitId=")
                        .append(adUnitId)
                        .append(", currentThread=")
                        .append(Thread.currentThread().getName());
            }

            // The listener is read on the posted thread after the log above, and onAdClose
            // receives hasUserReward exactly as the dismiss event carried it.
            NasaMaxShowListener listener = this.showListener;
            if (listener != null) {
                listener.onAdClose(nodeId, adUnitId, wAdConfig, hasUserReward);
            }

            if (NasaSetting.enableLog()) {
                new StringBuilder().append("notifyAdDismissed: ")
                        .append("app层回调完成, nodeId=")
                        .append(nodeId)
                        .append(", adUnitId=")
                        .append(adUnitId);
            }
        });
    }

    private void notifyAdRevenuePaid(WAdConfig wAdConfig) {
        MainThreadUtil.post(() -> {
            NasaMaxRevenueListener listener = this.revenueListener;
            if (listener != null) {
                listener.onAdRevenuePaid(wAdConfig);
            }
        });
    }

    /**
     * 通知竞价结果
     * 实现规则：
     * 1. Max 赢了：给所有直客发 loss 回调
     * 2. 直客赢了：给赢的直客发 win 回调，给其他直客发 loss 回调
     * 
     * @param selectionResult 展示选择结果
     */
    private void notifyBiddingResult(NasaShowSelectionResult selectionResult) {
        if (NasaSetting.enableLog()) {
            new StringBuilder().append("notifyBiddingResult: start, ")
                    .append("isMaxVictory=").append(selectionResult.isMaxVictory()).append(", ")
                    .append("firstNodeId=").append(selectionResult.getNodeId()).append(", ")
                    .append("firstNetworkName=").append(selectionResult.getFirstNetworkName()).append(", ")
                    .append("secondNodeId=").append(selectionResult.getSecondNodeId()).append(", ")
                    .append("secondNetworkName=").append(selectionResult.getSecondNetworkName());
        }

        // winNodeId, winPrice and the first network name describe the selected ad; isMaxVictory
        // decides which set of notices below is sent.
        String winNodeId = selectionResult.getNodeId();
        double winPrice = selectionResult.getWinPrice();
        String adNetworkName = selectionResult.getFirstNetworkName();
        boolean isMaxVictory = selectionResult.isMaxVictory();

        // 统一转换为 ECPM
        double winPriceEcpm = winPrice * 1000;
        // Both prices are multiplied by 1000 before any notice: winPrice 0.015 becomes 15.0 and
        // secondPrice 0.009 becomes 9.0.
        double secondPriceEcpm = selectionResult.getSecondPrice() * 1000;

        if (isMaxVictory) {
            // Max 赢了，给所有直客发 loss 回调
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("notifyBiddingResult: Max wins, notify all direct platforms loss, ")
                        .append("firstPriceEcpm=").append(winPriceEcpm);
            }
            // When Max wins, each manager that is both a direct platform and ready gets notifyLoss
            // with the winning eCPM and network name; managers that are not ready get nothing.
            for (Map.Entry<String, NasaAdManager> entry : adManagers.entrySet()) {
                NasaAdManager manager = entry.getValue();
                if (manager.isDirectPlatform() && manager.isReady()) {
                    manager.notifyLoss(winPriceEcpm, adNetworkName); // firstPriceEcpm 是赢家价格
                }
            }
        } else {
            // 直客赢了，给赢的直客发 win 回调，给其他直客发 loss 回调
            // 先给赢家发 win 回调
            NasaAdManager winManager = adManagers.get(winNodeId);
            // The winning manager is told of its win only if it is still ready, with the
            // second-price eCPM (9.0 in the example above) and the runner-up's network name.
            if (winManager != null && winManager.isReady()) {
                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("notifyBiddingResult: direct platform wins, notify win, ")
                            .append("nodeId=").append(winNodeId).append(", ")
                            .append("secondPriceEcpm=").append(secondPriceEcpm).append(", ")
                            .append("secondNetworkName=").append(selectionResult.getSecondNetworkName());
                }
                winManager.notifyWin(secondPriceEcpm, selectionResult.getSecondNetworkName()); // secondPriceEcpm 是第二价格
            }

            // 再给其他直客发 loss 回调
            for (Map.Entry<String, NasaAdManager> entry : adManagers.entrySet()) {
                String nodeId = entry.getKey();
                NasaAdManager manager = entry.getValue();
                // Every other ready direct platform loses at the winning eCPM, 15.0 in the
                // example; the winner is excluded by node id, so it never gets both a win and a
                // loss here.
                if (!winNodeId.equals(nodeId) && manager.isDirectPlatform() && manager.isReady()) {
                    if (NasaSetting.enableLog()) {
                        new StringBuilder().append("notifyBiddingResult: notify other direct platform loss, ")
                                .append("nodeId=").append(nodeId).append(", ")
                                .append("firstPriceEcpm=").append(winPriceEcpm).append(", ")
                                .append("firstNetworkName=").append(adNetworkName);
                    }
                    manager.notifyLoss(winPriceEcpm, adNetworkName); // firstPriceEcpm 是赢家价格
                }
            }
        }
    }

    /**
     * 销毁管理器，清理资源
     * 
     */
    public void destroy() {
        // 停止子线程
        fixedThread.quit();

        // 清理资源
        for (NasaAdManager manager : adManagers.values()) {
            // quit() is called first, so messages still queued on fixedThread's looper are
            // discarded and do not run after the managers below are destroyed; each manager is
            // cancelled before it is destroyed.
            manager.cancelLoading();
            manager.destroy();
        }
        // After this the query methods return null, and work posted to the quit looper no longer
        // runs.
        adManagers.clear();
        edgesFromMap.clear();
        nodeStatusMap.clear();
        nodeLoadStartTimeMap.clear();
    }

    /**
     * 检查是否已初始化完成
     * 注意：此方法仅检查初始化是否完成（所有 manager 的 initialize 已执行），
     * 不保证已有广告就绪。
     * 
     * @return true 表示已初始化完成，false 表示未初始化
     */
    public boolean isInitialized() {
        // Reads the flag directly on the caller's thread, without going through threadContext.
        return isInitialized.get();
    }

    /**
     * 按平台加载适合的节点
     * 根据平台名找到该平台下的所有实例节点，并从 root 结点的 always 边指向的节点开始触发加载
     * 
     * @param platform 广告平台名
     */
    public void loadNodesByPlatform(String platform) {
        if (NasaSetting.enableLog()) {
            new StringBuilder().append("loadNodesByPlatform: start, platform=").append(platform);
        }

        // Runs as a task posted through threadContext; an uninitialized controller or an empty
        // platform returns silently, with no load-failure callback, unlike startLoad.
        threadContext.post(() -> {
            if (!isInitialized.get()) {
                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("loadNodesByPlatform: not initialized, platform=")
                            .append(platform);
                }
                return;
            }

            if (TextUtils.isEmpty(platform)) {
                NasaSetting.enableLog();
                return;
            }

            // 根据平台名找到该平台下的所有节点
            List<String> platformNodeIds = new ArrayList<>();
            // Platform names must match exactly the names stored at init; nodes A:"p1" and B:"p2"
            // with platform "p1" give [A].
            for (Map.Entry<String, String> entry : nodeIdToPlatformMap.entrySet()) {
                if (platform.equals(entry.getValue())) {
                    platformNodeIds.add(entry.getKey());
                }
            }

            if (platformNodeIds.isEmpty()) {

                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("loadNodesByPlatform: no nodes found for platform=")
                            .append(platform);
                }
                return;
            }

            if (NasaSetting.enableLog()) {
                new StringBuilder().append("loadNodesByPlatform: found ")
                        .append(platformNodeIds.size()).append(" nodes for platform=").append(platform)
                        .append(", nodeIds=").append(platformNodeIds);
            }

            // 根据 root 结点的 always 边找到要触发加载的节点
            // 只从 root 的 "always" 边开始加载，其他节点通过事件触发（WAITING、IS_READY 等）
            List<NasaAdEdge> rootEdges = edgesFromMap.get("root");
            List<String> rootAlwaysNodeIds = new ArrayList<>();

            // Only root edges with trigger "always" pointing at this platform's nodes are used:
            // with root always->A and root always->B, platform "p1" loads only A.
            if (rootEdges != null) {
                for (NasaAdEdge edge : rootEdges) {
                    if (edge == null) {
                        continue;
                    }
                    // 只处理 "always" 触发类型的边
                    if (edge.trigger != null && "always".equals(edge.trigger.name)) {
                        String targetNodeId = edge.getTo();
                        // 验证目标节点是否在我们找到的平台节点列表中
                        if (platformNodeIds.contains(targetNodeId)) {
                            // A node that two root "always" edges target is added twice; the first
                            // loadNode moves it to LOADING, so the status check below skips the
                            // second entry.
                            rootAlwaysNodeIds.add(targetNodeId);
                        }
                    }
                }
            }

            // If none of the platform's nodes is the target of a root "always" edge, the method
            // returns here without loading anything.
            if (rootAlwaysNodeIds.isEmpty()) {
                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("loadNodesByPlatform: no root always edges found for platform=")
                            .append(platform);
                }
                return;
            }

            if (NasaSetting.enableLog()) {
                new StringBuilder().append("loadNodesByPlatform: found ")
                        .append(rootAlwaysNodeIds.size())
                        .append(" root always edges for platform=")
                        .append(platform)
                        .append(", targetNodeIds=")
                        .append(rootAlwaysNodeIds);
            }

            // 加载所有指定的节点
            for (String targetNodeId : rootAlwaysNodeIds) {
                // 检查节点状态，如果已经在加载或已就绪，则跳过
                NasaAdLoadStatus status = nodeStatusMap.get(targetNodeId);
                // Unlike startLoad, this skips any target whose status is neither missing, IDLE
                // nor FAILED, such as LOADING, WAITING, READY or SUCCESS, so repeated calls do not
                // reload nodes already in progress or ready.
                if (status != null && status != NasaAdLoadStatus.IDLE && status != NasaAdLoadStatus.FAILED) {

                    if (NasaSetting.enableLog()) {
                        new StringBuilder().append("loadNodesByPlatform: skip nodeId=")
                                .append(targetNodeId).append(", status=").append(status)
                                .append(" (already loading/ready/success)");
                    }
                    continue;
                }

                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("loadNodesByPlatform: loading nodeId=")
                            .append(targetNodeId).append(", currentStatus=").append(status);
                }
                loadNode(targetNodeId);
            }
        });
    }
}

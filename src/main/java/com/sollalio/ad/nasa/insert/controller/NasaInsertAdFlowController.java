/*
 * Runs the load and show flow for interstitial ads laid out as a graph of ad nodes joined by
 * triggered edges. initConfigSync validates the config, creates one manager per valid node, groups
 * edges by source id ("root" or a node id), and builds the show policy and the EdgeFlowHandler;
 * startLoad and loadNodesByPlatform do nothing useful until it has succeeded. Loading begins at
 * the root "always" targets on a dedicated HandlerThread. Load outcome events then update
 * nodeStatusMap and ask EdgeFlowHandler which nodes to load next for each trigger type, with
 * on_waiting fired by a delayed check instead of an event. showAd lets the policy pick a node,
 * reports win or loss to direct-platform managers, and hands the show to that node's manager.
 * Every outward callback is posted to the main thread and reads the volatile listener only when it
 * runs.
 */
package com.sollalio.ad.nasa.insert.controller;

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
import com.sollalio.ad.nasa.model.config.NasaInsertAdInfo;
import com.sollalio.ad.nasa.model.config.NasaInsertLoadConfig;
import com.sollalio.ad.nasa.model.config.NasaPolicyConfig;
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
 * NASA 插屏广告流程控制器
 * 
 * 单一线程模型：
 * - 使用 HandlerThread 作为专用线程
 * - 加载流程和内部事件处理都在此线程执行，外部回调切换到主线程
 * 
 * 负责：
 * - 管理 AdManager 实例
 * - 解析 edges 配置
 * - 控制加载流程
 * - 控制展示流程
 */
public class NasaInsertAdFlowController {
    
    private static final String TAG = "NasaInsertAdFlowController";
    
    // Handler线程
    private final HandlerThread fixedThread;
    
    // 线程上下文
    private final NasaThreadContext threadContext;
    
    // 事件总线
    private final NasaAdEventBus eventBus;
    
    // 组件
    private final Map<String, NasaAdManager> adManagers;
    /**
     * Filled only for nodes whose manager was created. The value is always the node's own
     * non-empty platform, because validation drops nodes without one. loadNodesByPlatform matches
     * against it by exact string equality.
     */
    private final Map<String, String> nodeIdToPlatformMap; // 插屏专用：nodeId -> platform 映射
    /**
     * Keyed by source id, either "root" or a node id, with the edges leaving that source in config
     * order. Only edges whose endpoints have managers are stored, so every target reached through
     * this map has a manager.
     */
    private final Map<String, List<NasaAdEdge>> edgesFromMap;
    /**
     * Per-node load state. It is IDLE after init, LOADING when a load starts from IDLE or FAILED,
     * and WAITING after the waiting timeout fires. READY, SUCCESS or FAILED come from outcome
     * events. The waiting check and loadNodesByPlatform read it to decide whether to act.
     */
    private final Map<String, NasaAdLoadStatus> nodeStatusMap;
    /**
     * Wall-clock milliseconds of the latest loadNode call for each node. It is overwritten on
     * every reload, including reloads that keep the status.
     */
    private final Map<String, Long> nodeLoadStartTimeMap; // 记录每个节点的加载开始时间
    /**
     * Holds the pending delayed check so it can be removed from the handler queue. loadNode
     * cancels before it schedules, so each node has at most one entry.
     */
    private final Map<String, Runnable> nodeWaitingTimeoutRunnableMap; // 记录每个节点的等待超时检查任务
    /**
     * Null until step 6 of initConfigSync. startLoad reaches it only after checking isInitialized.
     */
    private EdgeFlowHandler edgeFlowHandler; // EdgeFlowHandler 引用
    /**
     * May be null. Both show methods then treat it as having no ad available.
     */
    private NasaShowPolicy showPolicyInstance; // 插屏显示策略
    private NasaPolicyConfig showPolicyConfig; // 插屏显示策略配置，选择节点时传给策略
    
    // 状态标记
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);
    /**
     * Set only while an initConfigSync call is running, so an overlapping call is turned away
     * instead of rebuilding the maps at the same time.
     */
    private final AtomicBoolean isInitializing = new AtomicBoolean(false);
    /**
     * Keeps event subscription to once per controller, even when init runs again after a failed
     * attempt.
     */
    private final AtomicBoolean isEventsSubscribed = new AtomicBoolean(false);
    
    // 配置保存
    private NasaAdConfig nasaAdConfig;
    
    // 外部监听器
    private volatile NasaMaxLoadListener loadListener;
    /**
     * The listeners are volatile because the setters run on the caller's thread, while the notify
     * runnables read them later on the main thread.
     */
    private volatile NasaMaxShowListener showListener;
    private volatile NasaMaxRevenueListener revenueListener;
    
    /**
     * Each controller starts and owns its own live thread from construction until destroy quits
     * it. hashCode in the name tells instances apart.
     */
    public NasaInsertAdFlowController() {
        // 创建并启动固定线程
        this.fixedThread = new HandlerThread("NasaInsertAdFlowController-" + hashCode()) {
            @Override
            public void onLooperPrepared() {
                super.onLooperPrepared();
            }
        };
        // The thread is started before the thread context is built from it, so its looper already
        // exists for anything that obtains it.
        this.fixedThread.start();
        
        // 创建线程上下文
        this.threadContext = new NasaThreadContext(fixedThread);
        
        // 初始化事件总线
        this.eventBus = NasaAdEventBus.getInstance(threadContext);
        
        // 初始化数据结构
        this.adManagers = new ConcurrentHashMap<>();
        // These are concurrent maps because they are written on the handler thread and during
        // initConfigSync on the caller's thread, and read by public getters on any thread.
        this.nodeIdToPlatformMap = new ConcurrentHashMap<>();
        this.edgesFromMap = new ConcurrentHashMap<>();
        this.nodeStatusMap = new ConcurrentHashMap<>();
        this.nodeLoadStartTimeMap = new ConcurrentHashMap<>();
        this.nodeWaitingTimeoutRunnableMap = new ConcurrentHashMap<>();
    }
    
    /**
     * 订阅事件
     */
    private void subscribeToEvents() {
        // 订阅负载组件事件
        eventBus.subscribe(NasaAdReadyEvent.class, new NasaAdEventBus.EventHandler<NasaAdReadyEvent>() {
            @Override
            public void handle(NasaAdReadyEvent event) {
                if (NasaSetting.enableLog()) {

                }
                // The four load-outcome events (ready, loaded, failed, timeout) go to handlers
                // that change node status and advance the edge graph.
                handleAdReady(event.nodeId, event.adUnitId, event.wAdConfig);
            }
        });
        
        eventBus.subscribe(NasaAdLoadedEvent.class, new NasaAdEventBus.EventHandler<NasaAdLoadedEvent>() {
            @Override
            public void handle(NasaAdLoadedEvent event) {
                if (NasaSetting.enableLog()) {

                }
                handleAdLoaded(event.nodeId, event.adUnitId, event.wAdConfig);
            }
        });
        
        eventBus.subscribe(NasaAdLoadFailedEvent.class, new NasaAdEventBus.EventHandler<NasaAdLoadFailedEvent>() {
            @Override
            public void handle(NasaAdLoadFailedEvent event) {
                if (NasaSetting.enableLog()) {

                }
                handleAdLoadFailed(event.nodeId, event.adUnitId, event.error, event.isSdkNotInitialized);
            }
        });
        
        eventBus.subscribe(NasaAdLoadTimeoutEvent.class, new NasaAdEventBus.EventHandler<NasaAdLoadTimeoutEvent>() {
            @Override
            public void handle(NasaAdLoadTimeoutEvent event) {
                if (NasaSetting.enableLog()) {

                }
                handleAdLoadTimeout(event.nodeId, event.adUnitId);
            }
        });
        
        // 订阅展示组件事件
        eventBus.subscribe(NasaAdDisplayedEvent.class, new NasaAdEventBus.EventHandler<NasaAdDisplayedEvent>() {
            @Override
            public void handle(NasaAdDisplayedEvent event) {
                if (NasaSetting.enableLog()) {

                }
                // Display, click, dismiss, display-failure and revenue events only forward to
                // listeners. They never touch node status or trigger loads.
                notifyAdDisplayed(event.nodeId, event.adUnitId, event.wAdConfig);
            }
        });
        
        eventBus.subscribe(NasaAdClickedEvent.class, new NasaAdEventBus.EventHandler<NasaAdClickedEvent>() {
            @Override
            public void handle(NasaAdClickedEvent event) {
                if (NasaSetting.enableLog()) {

                }
                notifyAdClicked(event.nodeId, event.adUnitId, event.wAdConfig);
            }
        });
        
        eventBus.subscribe(NasaAdDismissedEvent.class, new NasaAdEventBus.EventHandler<NasaAdDismissedEvent>() {
            @Override
            public void handle(NasaAdDismissedEvent event) {
                if (NasaSetting.enableLog()) {

                }
                // hasUserReward is passed to onAdClose unchanged.
                notifyAdDismissed(event.nodeId, event.adUnitId, event.wAdConfig, event.hasUserReward);
                if (NasaSetting.enableLog()) {

                }
            }
        });
        
        eventBus.subscribe(NasaAdDisplayFailedEvent.class, new NasaAdEventBus.EventHandler<NasaAdDisplayFailedEvent>() {
            @Override
            public void handle(NasaAdDisplayFailedEvent event) {
                if (NasaSetting.enableLog()) {

                }
                // The node id is not forwarded for display failures. Only the event's config and
                // message reach onShowFailed.
                notifyAdDisplayFailed(event.wAdConfig, event.errorMsg);
            }
        });
        
        eventBus.subscribe(NasaAdRevenuePaidEvent.class, new NasaAdEventBus.EventHandler<NasaAdRevenuePaidEvent>() {
            @Override
            public void handle(NasaAdRevenuePaidEvent event) {
                if (NasaSetting.enableLog()) {

                }
                notifyAdRevenuePaid(event.wAdConfig);
            }
        });
    }
    
    /**
     * 同步初始化配置
     * 在调用线程中按节点顺序逐个初始化所有广告
     * 不检查上一个初始化是否完成，也不使用tasks仲裁
     * 
     * @param nasaAdConfig 配置对象
     * @return true表示构建成功，false表示构建失败
     */
    public boolean initConfigSync(NasaAdConfig nasaAdConfig) {
        if (NasaSetting.enableLog()) {

        }
        
        // 防止重复初始化
        if (isInitialized.get()) {
            if (NasaSetting.enableLog()) {

            }
            // The config passed in is ignored here. Once an init has succeeded, the stored graph
            // and managers stay as they are and the call reports success.
            return true;
        }
        // compareAndSet lets exactly one caller in. A call that overlaps one in progress gets
        // false at once rather than waiting for it.
        if (!isInitializing.compareAndSet(false, true)) {
            if (NasaSetting.enableLog()) {

            }
            return false;
        }
        
        if (NasaSetting.enableLog()) {

        }
        
        try {
            // 订阅事件（确保创建时订阅）
            if (!isEventsSubscribed.getAndSet(true)) {
                // getAndSet flips the flag before subscribing, so even a failed init never
                // subscribes a second time.
                subscribeToEvents();
            }
            
            // 清理上一次未完成初始化留下的管理器和 edges
            for (NasaAdManager oldManager : adManagers.values()) {
                // Managers left by an earlier failed attempt are cancelled and destroyed before
                // the maps are cleared. This keeps stale nodes from being loaded or picked for
                // showing.
                oldManager.cancelLoading();
                oldManager.destroy();
            }
            adManagers.clear();
            nodeIdToPlatformMap.clear();
            edgesFromMap.clear();
            
            // 保存配置
            this.nasaAdConfig = nasaAdConfig;
            
            // Every early return resets both flags so that a later initConfigSync call can try
            // again.
            if (nasaAdConfig == null || 
                nasaAdConfig.insertAdConfig == null || 
                nasaAdConfig.insertAdConfig.insertAdIds == null || 
                nasaAdConfig.insertAdConfig.insertAdIds.isEmpty()) {
                isInitializing.set(false);
                isInitialized.set(false);
                return false;
            }
            
            // 提取加载配置
            NasaInsertLoadConfig insertLoadConfig = nasaAdConfig.insertLoadConfig;
            // At least one edge is required. Without edges nothing can be reached from root.
            if (insertLoadConfig == null || 
                insertLoadConfig.edges == null || 
                insertLoadConfig.edges.isEmpty()) {
                isInitializing.set(false);
                isInitialized.set(false);
                return false;
            }
            
        // 构建 properties Map（id -> property）
        Map<String, NasaAdLoadProperty> propertyMap = new HashMap<>();
        // Properties are looked up by node id. If two properties share an id, the later one in the
        // list wins.
        if (nasaAdConfig.insertLoadConfig.properties != null) {
            for (NasaAdLoadProperty property : nasaAdConfig.insertLoadConfig.properties) {
                propertyMap.put(property.id, property);
            }
        }
        
        // 1. 验证并收集所有有效的插屏节点
        List<NasaInsertAdInfo> validNodes = new ArrayList<>();
        
        // A node is kept only if it is non-null and has a non-empty id, adUnitId and platform.
        // Config order is preserved in validNodes.
        for (NasaInsertAdInfo insertAdInfo : nasaAdConfig.insertAdConfig.insertAdIds) {
            // 跳过无效节点
            if (insertAdInfo == null) {
                if (NasaSetting.enableLog()) {

                }
                continue;
            }
            if (TextUtils.isEmpty(insertAdInfo.id) || TextUtils.isEmpty(insertAdInfo.adUnitId)) {
                if (NasaSetting.enableLog()) {

                }
                continue;
            }
            
            // 插屏广告没有 direction 字段，如果有 platform 字段直接使用
            String nodePlatform = insertAdInfo.platform;
            if (TextUtils.isEmpty(nodePlatform)) {
                if (NasaSetting.enableLog()) {

                }
                continue;
            }
            
            validNodes.add(insertAdInfo);
        }
        
        if (validNodes.isEmpty()) {
            if (NasaSetting.enableLog()) {

            }
            isInitializing.set(false);
            isInitialized.set(false);
            return false;
        }
        
        // 2. 初始化节点状态为 IDLE 并创建 adManager
        for (NasaInsertAdInfo insertAdInfo : validNodes) {
            // property is null when no property carries this node's id, and is passed to the
            // factory as is.
            NasaAdLoadProperty property = propertyMap.get(insertAdInfo.id);
            
            // 设置节点状态为 IDLE（初始状态，未开始加载）
            nodeStatusMap.put(insertAdInfo.id, NasaAdLoadStatus.IDLE);
            
            // 创建 adManager（初始化在第 7 步统一进行）
            boolean autoRetry = insertAdInfo.autoRetry;
            // Validation already dropped nodes with an empty platform, so platform is always the
            // node's own value here.
            String platform = insertAdInfo.platform != null ? insertAdInfo.platform : "";
            NasaAdManager adManager = NasaAdManagerFactory.createInsertManager(
                    insertAdInfo.id,
                    insertAdInfo.adUnitId,
                    property,
                    threadContext,
                    autoRetry,
                    platform
            );
            // If the factory returns null, the node keeps an IDLE status but gets no manager or
            // platform entry. Edges touching it are dropped in step 3, and loadNode ignores it.
            if (adManager != null) {
                adManagers.put(insertAdInfo.id, adManager);
                // 缓存 nodeId -> platform 映射（插屏专用）
                nodeIdToPlatformMap.put(insertAdInfo.id, platform);
            }
        }
        
        // 3. 构建 edges 映射
        if (nasaAdConfig.insertLoadConfig.edges != null) {
            // An edge is kept when its target has a manager and its source is "root" or has a
            // manager. For example, root to A is kept if A was created, while B to A is dropped
            // when B's manager was not created.
            for (NasaAdEdge edge : nasaAdConfig.insertLoadConfig.edges) {
                if (edge == null) {
                    continue; // 跳过无效的 edge
                }
                String fromId = edge.getFrom();
                String toId = edge.getTo();
                
                if (!adManagers.containsKey(toId)) {
                    if (NasaSetting.enableLog()) {

                    }
                    continue;
                }
                
                if (!"root".equals(fromId) && !adManagers.containsKey(fromId)) {
                    if (NasaSetting.enableLog()) {

                    }
                    continue;
                }
                
                // 使用线程安全的列表
                if (!edgesFromMap.containsKey(fromId)) {
                    // Edges are appended in config order to a list per source, which is the order
                    // they are handed on to EdgeFlowHandler.
                    edgesFromMap.put(fromId, new CopyOnWriteArrayList<>());
                }
                edgesFromMap.get(fromId).add(edge);
            }
        }
        
        // 4. 验证是否有从root出发的节点
        List<NasaAdEdge> rootEdges = edgesFromMap.get("root");
        // With no edge leaving root, startLoad would have nothing to begin with, so init fails.
        if (rootEdges == null || rootEdges.isEmpty()) {
            isInitializing.set(false);
            isInitialized.set(false);
            return false;
        }
        
        boolean hasValidRootEdge = false;
        // Only root edges whose trigger name is "always" and whose target has a manager count
        // here. Root edges with other triggers stay in the map but cannot satisfy this check on
        // their own.
        for (NasaAdEdge rootEdge : rootEdges) {
            // 检查trigger
            if (rootEdge.trigger == null || !"always".equals(rootEdge.trigger.name)) {
                continue;
            }
            String targetNodeId = rootEdge.getTo();
            if (adManagers.containsKey(targetNodeId)) {
                hasValidRootEdge = true;
                break;
            }
        }
        
        if (!hasValidRootEdge) {
            if (NasaSetting.enableLog()) {

            }
            isInitializing.set(false);
            isInitialized.set(false);
            return false;
        }
        
        // 5. 初始化展示策略（插屏专用）
        NasaPolicyConfig showPolicy = null;
        if (nasaAdConfig.insertShowConfig != null) {
            showPolicy = nasaAdConfig.insertShowConfig.showPolicy;
        }
        showPolicyConfig = showPolicy;
        // The config may be null and is passed to the factory unchanged. The same config object is
        // kept in showPolicyConfig and given to selectNode on every show.
        showPolicyInstance = NasaShowPolicyFactory.createPolicy(showPolicy);
        
        // 6. 初始化流程处理器
        edgeFlowHandler = new EdgeFlowHandler(edgesFromMap, nodeStatusMap, nodeLoadStartTimeMap);
        
        // 7. 顺序初始化所有广告（直接逐个调用initialize，不检查完成状态）
        boolean allInitialized = true;
        // initialize is called on every manager even after one fails. A single false makes the
        // whole init return false, and the managers stay in adManagers until the next attempt's
        // cleanup or destroy.
        for (NasaAdManager adManager : adManagers.values()) {
            boolean initResult = adManager.initialize();
            if (!initResult) {
                allInitialized = false;
            }
        }
        
        isInitializing.set(false);
        
        // isInitialized becomes true only here, after all validation steps passed and every
        // manager initialized.
        if (allInitialized) {
            isInitialized.set(true);
            if (NasaSetting.enableLog()) {

            }
            return true;
        } else {
            isInitialized.set(false);
            if (NasaSetting.enableLog()) {

            }
            return false;
        }
        
        } catch (Exception e) {
            // Any exception leaves isInitialized false. Managers already created are torn down by
            // the next call's cleanup.
            e.printStackTrace();
            isInitializing.set(false);
            isInitialized.set(false);
            if (NasaSetting.enableLog()) {

            }
            return false;
        }
    }
    
    /**
     * 设置Load监听器
     */
    public void setLoadListener(NasaMaxLoadListener listener) {
        this.loadListener = listener;
    }
    
    /**
     * 加载广告（从 root 节点开始）
     * 流程：
     * 1. 从 edges 中 from_ 为 "root" 且 trigger.name 为 "always" 的 to_ 开始加载
     * 2. 根据 trigger 配置，成功/失败时自动触发下一个节点加载
     * 
     * 注意：同一 platform 下可能有多个节点从 root 开始，需要全部加载
     */
    public void startLoad() {
        if (NasaSetting.enableLog()) {

        }
        // The work is posted to the handler thread, so this returns at once. Results arrive only
        // through the load listener.
        threadContext.post(() -> {
            if (NasaSetting.enableLog()) {

            }
            // Without a successful init, a failure with empty node and ad unit ids is reported,
            // but only if a listener is set when this check runs.
            if (!isInitialized.get()) {
                if (loadListener != null) {
                    notifyLoadFailed("", "", "Not initialized");
                }
                return;
            }
            
            // 在线程中执行加载逻辑
            List<String> targetNodeIds = edgeFlowHandler.getRootAlwaysTargets();
            if (targetNodeIds != null && !targetNodeIds.isEmpty()) {
                for (String targetNodeId : targetNodeIds) {
                    loadNode(targetNodeId);
                }
            } else {
                if (NasaSetting.enableLog()) {

                }
                // This branch reports a failure with empty node and ad unit ids.
                notifyLoadFailed("", "", "No root always targets found in edges configuration");
            }
        });
    }
    
    
    /**
     * 加载指定节点
     */
    private void loadNode(String nodeId) {
        if (NasaSetting.enableLog()) {

        }
        // Unknown ids, and nodes whose manager was never created, are silently ignored.
        NasaAdManager adManager = adManagers.get(nodeId);
        if (adManager == null) {
            if (NasaSetting.enableLog()) {

            }
            return;
        }
        
        // 取消之前的等待超时检查（如果有）
        cancelWaitingTimeoutCheck(nodeId);
        
        // 节点尚未开始加载时，更新状态为 LOADING
        NasaAdLoadStatus currentStatus = nodeStatusMap.get(nodeId);
        // Only a node that has not started or has failed moves to LOADING. A reload of a node in
        // SUCCESS, READY or WAITING keeps that status. Because the waiting check fires only for
        // LOADING, such a reload never triggers on_waiting.
        if (currentStatus == null || currentStatus == NasaAdLoadStatus.IDLE
                || currentStatus == NasaAdLoadStatus.FAILED) {
            // For example, a FAILED node reloaded by an on_failure chain goes back to LOADING and
            // gets a new waiting check, while a READY node keeps READY.
            nodeStatusMap.put(nodeId, NasaAdLoadStatus.LOADING);
        }
        
        // 记录加载开始时间
        nodeLoadStartTimeMap.put(nodeId, System.currentTimeMillis());
        
        // 设置等待超时检查（如果配置了 timeout）
        setupWaitingTimeoutCheck(nodeId);
        
        // The start time and the waiting check are recorded before loadAd is called. Any outcome
        // handler that runs afterward therefore finds and cancels a check that already exists.
        adManager.loadAd();
    }
    
    /**
     * 设置等待超时检查
     */
    private void setupWaitingTimeoutCheck(String nodeId) {
        // A null timeout means this node gets no delayed waiting check at all.
        Long waitingTimeout = edgeFlowHandler.getWaitingTimeout(nodeId);
        if (waitingTimeout == null) {
            return;
        }
        
        // 使用 Runnable 实现延迟任务（在 fixedThread 中执行）
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                checkAndTriggerWaiting(nodeId);
            }
        };
        
        // The runnable is stored before it is posted, so cancelWaitingTimeoutCheck can remove it
        // from the queue when an outcome arrives first.
        nodeWaitingTimeoutRunnableMap.put(nodeId, timeoutRunnable);
        // Example: with a waiting timeout of 3000, a node still LOADING 3000 later moves to
        // WAITING and its on_waiting targets start loading.
        threadContext.postDelayed(timeoutRunnable, waitingTimeout);
    }
    
    /**
     * 取消等待超时检查
     */
    private void cancelWaitingTimeoutCheck(String nodeId) {
        // remove and removeCallbacks together make sure the check neither runs nor stays
        // referenced. Nothing happens when no check is pending.
        Runnable runnable = nodeWaitingTimeoutRunnableMap.remove(nodeId);
        if (runnable != null) {
            threadContext.removeCallbacks(runnable);
        }
    }
    
    /**
     * 检查并触发等待，进入下一级
     */
    private void checkAndTriggerWaiting(String nodeId) {
        // 检查节点是否还在 LOADING 状态（未加载完成）
        NasaAdLoadStatus status = nodeStatusMap.get(nodeId);
        // Any outcome moves the node away from LOADING, so a check that fires after a result is a
        // no-op. A node in WAITING stays there until a ready, loaded, failed or timeout event
        // moves it on.
        if (status != NasaAdLoadStatus.LOADING) {
            // 节点已经加载完成或失败，不需要触发 waiting
            return;
        }
        
        // 检查是否记录了加载开始时间
        Long loadStartTime = nodeLoadStartTimeMap.get(nodeId);
        // A missing start time also stops the check, so on_waiting fires only for a node whose
        // load start was recorded.
        if (loadStartTime == null) {
            return;
        }
        
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - loadStartTime;
        NasaAdLoadStatus loadStatus = nodeStatusMap.get(nodeId);
        
        // 移除超时任务引用
        nodeWaitingTimeoutRunnableMap.remove(nodeId);
        
        // 更新节点状态为 WAITING（等待状态，继续保持等待）
        nodeStatusMap.put(nodeId, NasaAdLoadStatus.WAITING);
        
        // 触发 waiting 类型的 trigger
        triggerNextNodes(nodeId, NasaTriggerType.ON_WAITING);
    }
    
    // ==================== 事件处理方法 ====================
    
    /**
     * 处理广告就绪事件
     * 当收到 NasaAdReadyEvent 时调用此方法
     * 从 edges 中找到对应的 is_ready trigger，并触发下一级加载
     * onWaiting 节点也可以触发 isReady：当节点从 waiting 变为 ready 时，会触发下一级
     * 
     * @param nodeId 就绪的广告节点 id
     * @param adUnitId 就绪的广告单元 id
     */
    private void handleAdReady(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        // 取消等待超时检查
        cancelWaitingTimeoutCheck(nodeId);
        
        // 通知外部监听器
        if (loadListener != null) {
            // notifyLoadSuccess is sent from both the ready and the loaded handlers, each time
            // with the node, unit and config carried by the event.
            notifyLoadSuccess(nodeId, adUnitId, wAdConfig);
        }
        
        // 更新节点状态为 READY
        nodeStatusMap.put(nodeId, NasaAdLoadStatus.READY);
        
        // 触发下一级加载：根据 is_ready 和 on_response 类型的 trigger
        // onWaiting 节点也可以触发 isReady，因为节点从 waiting 变为 ready 时应该触发下一级
        triggerNextNodes(nodeId, NasaTriggerType.IS_READY);
        // The status is set to READY before the triggers run, so EdgeFlowHandler sees the new
        // state when it evaluates is_ready and on_response edges.
        triggerNextNodes(nodeId, NasaTriggerType.ON_RESPONSE);
        
        // 注意：on_waiting 类型的 trigger 不在广告从 LOADING 变为 READY 时触发
        // on_waiting 在等待超时时触发（通过 checkAndTriggerWaiting 方法）
    }
    
    /**
     * 处理广告加载成功事件
     * 当收到 NasaAdLoadedEvent 时调用此方法
     * 
     * @param nodeId 加载成功的广告节点 id
     * @param adUnitId 广告单元 id
     */
    private void handleAdLoaded(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        if (NasaSetting.enableLog()) {

        }
        
        // 取消等待超时检查
        cancelWaitingTimeoutCheck(nodeId);
        
        // 通知外部监听器
        if (loadListener != null) {
            // The waiting check is cancelled before the status changes to SUCCESS. A delayed check
            // that has already been taken off the queue would still find a non-LOADING status and
            // stop.
            notifyLoadSuccess(nodeId, adUnitId, wAdConfig);
        }
        
        // 更新节点状态为 SUCCESS
        nodeStatusMap.put(nodeId, NasaAdLoadStatus.SUCCESS);
        
        // 触发下一级加载：根据 on_success 和 on_response 类型的 trigger
        triggerNextNodes(nodeId, NasaTriggerType.ON_SUCCESS);
        // on_success fires first, then on_response, and each target list goes through loadNode
        // separately.
        triggerNextNodes(nodeId, NasaTriggerType.ON_RESPONSE);
    }
    
    /**
     * 处理广告加载失败事件
     * 当收到 NasaAdLoadFailedEvent 时调用此方法
     * 流程：
     * 1. 先触发下一级加载（on_failure 和 on_response）
     * 2. 如果有下一级，继续加载
     * 3. 如果没有下一级，才调用外部监听器的 onLoadFailed（如果不是 SDK 未初始化）
     * 
     * @param nodeId 加载失败的广告节点 id
     * @param adUnitId 广告单元 id
     * @param error 失败原因
     * @param isSdkNotInitialized 是否是 SDK 未初始化错误
     */
    private void handleAdLoadFailed(String nodeId, String adUnitId, String error, boolean isSdkNotInitialized) {
        if (NasaSetting.enableLog()) {

        }
        
        // 取消等待超时检查
        cancelWaitingTimeoutCheck(nodeId);
        
        // 更新节点状态为 FAILED
        nodeStatusMap.put(nodeId, NasaAdLoadStatus.FAILED);
        
        // 先查找下一级节点（on_failure 和 on_response）
        List<String> failureTargetNodeIds = edgeFlowHandler.triggerNextNodes(nodeId, NasaTriggerType.ON_FAILURE);
        // on_failure and on_response targets are gathered before any of them is loaded, so the
        // listener can be skipped when a fallback exists.
        List<String> responseTargetNodeIds = edgeFlowHandler.triggerNextNodes(nodeId, NasaTriggerType.ON_RESPONSE);
        
        // 合并下一级节点（去重）
        List<String> allNextNodeIds = failureTargetNodeIds;
        // The merge keeps failure targets first and adds unseen response targets. For example,
        // failure [B] and response [B, C] give [B, C], so B is loaded only once.
        if (responseTargetNodeIds != null && !responseTargetNodeIds.isEmpty()) {
            for (String responseNodeId : responseTargetNodeIds) {
                if (allNextNodeIds == null) {
                    allNextNodeIds = new ArrayList<>();
                }
                if (!allNextNodeIds.contains(responseNodeId)) {
                    allNextNodeIds.add(responseNodeId);
                }
            }
        }
        
        // 如果有下一级节点，继续加载，不调用外部监听器
        if (allNextNodeIds != null && !allNextNodeIds.isEmpty()) {
            if (NasaSetting.enableLog()) {

            }
            // 逐个加载下一级节点（不等待下一级的结果，只要开始加载就认为已处理）
            for (String targetNodeId : allNextNodeIds) {
                // Once any next node exists, the failure is treated as handled. The listener hears
                // nothing, even if those next nodes fail later and have no fallback of their own.
                loadNode(targetNodeId);
            }
        } else {
            // 如果没有下一级节点，才调用外部监听器的 onLoadFailed
            // 如果是 SDK 未初始化错误，即使没有下一级，也不调用外部监听器
            if (isSdkNotInitialized) {
                if (NasaSetting.enableLog()) {

                }
                // An SDK-not-initialized error at the end of a chain is dropped without any
                // listener callback.
                return;
            }
            
            if (NasaSetting.enableLog()) {

            }
            if (loadListener != null) {
                // Only a failure with no next node reaches the listener, carrying the error from
                // the event.
                notifyLoadFailed(nodeId, adUnitId, error);
            }
        }
    }
    
    /**
     * 处理广告加载超时事件
     * 当收到 NasaAdLoadTimeoutEvent 时调用此方法
     * 
     * 流程：
     * 1. 更新节点状态为 FAILED
     * 2. 触发下一级节点（on_failure 和 on_response）
     * 3. 如果还有下一级，继续加载
     * 4. 如果没有下一级，才调用外部监听器的 onLoadFailed
     * 
     * @param nodeId 超时的广告节点 id
     * @param adUnitId 广告单元 id
     */
    private void handleAdLoadTimeout(String nodeId, String adUnitId) {
        // 取消等待超时检查
        cancelWaitingTimeoutCheck(nodeId);
        
        // 更新节点状态为 FAILED
        nodeStatusMap.put(nodeId, NasaAdLoadStatus.FAILED);
        
        // 先查找下一级节点（on_failure 和 on_response）
        List<String> failureTargetNodeIds = edgeFlowHandler.triggerNextNodes(nodeId, NasaTriggerType.ON_FAILURE);
        // The flow matches the load-failure path, including the merge without duplicates, except
        // that there is no SDK-not-initialized suppression.
        List<String> responseTargetNodeIds = edgeFlowHandler.triggerNextNodes(nodeId, NasaTriggerType.ON_RESPONSE);
        
        // 合并下一级节点（去重）
        List<String> allNextNodeIds = failureTargetNodeIds;
        if (responseTargetNodeIds != null && !responseTargetNodeIds.isEmpty()) {
            for (String responseNodeId : responseTargetNodeIds) {
                if (allNextNodeIds == null) {
                    allNextNodeIds = new ArrayList<>();
                }
                if (!allNextNodeIds.contains(responseNodeId)) {
                    allNextNodeIds.add(responseNodeId);
                }
            }
        }
        
        // 如果有下一级节点，继续加载，不调用外部监听器
        if (allNextNodeIds != null && !allNextNodeIds.isEmpty()) {
            if (NasaSetting.enableLog()) {

            }
            // 逐个加载下一级节点（不等待下一级的结果，只要开始加载就认为已处理）
            for (String targetNodeId : allNextNodeIds) {
                loadNode(targetNodeId);
            }
        } else {
            // 如果没有下一级节点，才调用外部监听器的 onLoadFailed
            if (NasaSetting.enableLog()) {

            }
            if (loadListener != null) {
                // A timeout with no next node always reports the fixed message "Load timeout".
                notifyLoadFailed(nodeId, adUnitId, "Load timeout");
            }
        }
    }
    
    /**
     * 触发下一级节点加载
     * 
     * @param fromNodeId 当前节点 id
     * @param triggerType trigger 类型
     */
    private void triggerNextNodes(String fromNodeId, NasaTriggerType triggerType) {
        // 获取当前节点的状态和加载信息
        NasaAdLoadStatus currentStatus = nodeStatusMap.get(fromNodeId);
        Long loadStartTime = nodeLoadStartTimeMap.get(fromNodeId);
        long currentTime = System.currentTimeMillis();
        long elapsedTime = loadStartTime != null ? (currentTime - loadStartTime) : 0;
        
        // EdgeFlowHandler decides which edges from this node fire for the given trigger type. Each
        // target then goes through loadNode, which applies its own status rule and waiting check.
        List<String> targetNodeIds = edgeFlowHandler.triggerNextNodes(fromNodeId, triggerType);
        
        for (String targetNodeId : targetNodeIds) {
            loadNode(targetNodeId);
        }
    }
    
    /**
     * 设置Show监听器
     */
    public void setShowListener(NasaMaxShowListener listener) {
        this.showListener = listener;
    }
    
    /**
     * 设置Revenue监听器
     */
    public void setRevenueListener(NasaMaxRevenueListener listener) {
        this.revenueListener = listener;
    }
    
    /**
     * 展示插屏广告
     * 在线程中执行选择和竞价逻辑，然后交给目标节点的广告管理器展示
     * 
     * 流程：
     * 1. 在线程中：使用展示策略选择目标节点
     * 2. 在线程中：通知竞价结果（notifyWin/notifyLoss）
     * 3. 调用目标节点的广告管理器展示广告
     * 
     * @param activity Activity
     */
    public void showAd(Activity activity) {
        if (NasaSetting.enableLog()) {

        }
        // 第一步：在线程中执行所有涉及竞价逻辑的任务
        threadContext.post(() -> {
            // 使用展示策略选择节点
            NasaShowSelectionResult selectionResult;
            // The policy sees the whole manager map, not only the nodes this controller marked
            // READY, so readiness is judged through the managers and the policy.
            if (showPolicyInstance != null) {
                selectionResult = showPolicyInstance.selectNode(showPolicyConfig, adManagers);
            } else {
                selectionResult = NasaShowSelectionResult.noAvailableAd();
            }
            
            // Selection, bidding notices and the show request all run on the handler thread, in
            // the order they were posted with other work.
            if (!selectionResult.hasAvailableAd()) {
                if (NasaSetting.enableLog()) {

                }
                if (showListener != null) {
                    notifyShowFailed("No ready ad available");
                }
                return;
            }
            
            // Win and loss are reported before the chosen manager is looked up and checked for
            // readiness.
            String targetNodeId = selectionResult.getNodeId();
            if (NasaSetting.enableLog()) {

            }
            
            // 通知竞价结果（在线程中执行，不在主线程执行）
            notifyBiddingResult(selectionResult);
            
            // 获取目标节点的广告管理器
            NasaAdManager targetAdManager = adManagers.get(targetNodeId);
            // This check rejects a node id the map does not contain and a manager that reports not
            // ready.
            if (targetAdManager == null || !targetAdManager.isReady()) {
                if (NasaSetting.enableLog()) {

                }
                if (showListener != null) {
                    notifyShowFailed("Ad is not ready");
                }
                return;
            }
            
            // 第二步：执行展示广告任务
            targetAdManager.showAd(activity, selectionResult);
        });
    }
    
    /**
     * 使用指定的sceneID展示插屏广告
     * 在线程中执行选择和竞价逻辑，然后交给目标节点的广告管理器展示
     * 
     * 流程：
     * 1. 在线程中：使用展示策略选择目标节点
     * 2. 在线程中：通知竞价结果（notifyWin/notifyLoss）
     * 3. 使用指定的sceneID展示广告
     * 
     * @param sceneID 场景ID
     * @param activity Activity
     */
    public void showAdWithSceneID(String sceneID, Activity activity) {
        if (NasaSetting.enableLog()) {

        }
        
        // 第一步：在线程中执行所有涉及竞价逻辑的任务
        threadContext.post(() -> {
            // 使用展示策略选择节点
            NasaShowSelectionResult selectionResult;
            // Selection and bidding work exactly as in showAd. Only the final call differs,
            // passing sceneID through to the manager.
            if (showPolicyInstance != null) {
                selectionResult = showPolicyInstance.selectNode(showPolicyConfig, adManagers);
            } else {
                selectionResult = NasaShowSelectionResult.noAvailableAd();
            }
            
            if (!selectionResult.hasAvailableAd()) {
                if (NasaSetting.enableLog()) {

                }
                if (showListener != null) {
                    notifyShowFailed("No ready ad available");
                }
                return;
            }
            
            String targetNodeId = selectionResult.getNodeId();
            if (NasaSetting.enableLog()) {

            }
            
            // 通知竞价结果（在线程中执行，不在主线程执行）
            notifyBiddingResult(selectionResult);
            
            // 获取目标节点的广告管理器
            NasaAdManager targetAdManager = adManagers.get(targetNodeId);
            if (targetAdManager == null || !targetAdManager.isReady()) {
                if (NasaSetting.enableLog()) {

                }
                if (showListener != null) {
                    notifyShowFailed("Ad is not ready");
                }
                return;
            }
            
            // 第二步：使用指定的sceneID展示广告
            targetAdManager.showAdWithSceneID(sceneID, activity, selectionResult);
        });
    }
    
    /**
     * 通知展示失败
     */
    private void notifyShowFailed(String error) {
        // No node was chosen, so the callback carries a freshly constructed WAdConfig instead of
        // an ad's config.
        MainThreadUtil.post(() -> {
            NasaMaxShowListener listener = showListener;
            if (listener != null) {
                listener.onShowFailed(error, new WAdConfig());
            }
        });
    }
    
    /**
     * 通知广告展示失败（专门用于展示失败事件）
     */
    private void notifyAdDisplayFailed(WAdConfig wAdConfig, String errorMsg) {
        // The listener is read inside the posted runnable, so whichever listener is set when the
        // main thread runs it gets the callback.
        MainThreadUtil.post(() -> {
            NasaMaxShowListener listener = showListener;
            if (listener != null) {
                listener.onShowFailed(errorMsg, wAdConfig);
            }
        });
    }
    
    /**
     * 获取第一个准备好的广告节点
     */
    public String getFirstReadyNode() {
        // This runs on the caller's thread. "First" means first in ConcurrentHashMap iteration,
        // which does not follow config order.
        for (Map.Entry<String, NasaAdManager> entry : adManagers.entrySet()) {
            if (entry.getValue().isReady()) {
                return entry.getKey();
            }
        }
        return null;
    }
    
    /**
     * 获取收益最高的准备好的广告节点
     * 根据Load时的收益选择
     */
    public String getHighestRevenueReadyNode() {
        // The search starts from 0.0 and uses a strict greater-than, so only revenue above zero
        // can win. It returns null when no ready node qualifies.
        String bestNodeId = null;
        double highestRevenue = 0.0;
        
        for (Map.Entry<String, NasaAdManager> entry : adManagers.entrySet()) {
            String nodeId = entry.getKey();
            NasaAdManager adManager = entry.getValue();
            
            if (adManager.isReady()) {
                // 获取Load时的收益
                double revenue = adManager.getRevenueByLoad();
                // Example: A is ready at 0.8, B is ready at 1.2, and C is not ready at 5.0, so B
                // is returned. On a tie the node seen first is kept.
                if (revenue > highestRevenue) {
                    highestRevenue = revenue;
                    bestNodeId = nodeId;
                }
            }
        }
        
        return bestNodeId;
    }
    
    /**
     * 通知Load成功
     */
    private void notifyLoadSuccess(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        // Load success is always delivered on the main thread, whichever thread produced the
        // event.
        MainThreadUtil.post(() -> {
            // 通知外部
            NasaMaxLoadListener listener = loadListener;
            if (listener != null) {
                listener.onLoadSuccess(nodeId, adUnitId, wAdConfig);
            }
        });
    }
    
    /**
     * 通知Load失败
     */
    private void notifyLoadFailed(String nodeId, String adUnitId, String error) {
        // Load failure is delivered on the main thread. The ids are empty strings when the failure
        // is not tied to a node.
        MainThreadUtil.post(() -> {
            // 通知外部
            NasaMaxLoadListener listener = loadListener;
            if (listener != null) {
                listener.onLoadFailed(nodeId, adUnitId, error);
            }
        });
    }
    
    /**
     * 通知广告展示成功
     */
    private void notifyAdDisplayed(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        // onShowSuccess receives the node id, ad unit id and config taken from the displayed
        // event.
        MainThreadUtil.post(() -> {
            // 通知外部
            NasaMaxShowListener listener = showListener;
            if (listener != null) {
                listener.onShowSuccess(nodeId, adUnitId, wAdConfig);
            }
        });
    }
    
    /**
     * 通知广告被点击
     */
    private void notifyAdClicked(String nodeId, String adUnitId, WAdConfig wAdConfig) {
        MainThreadUtil.post(() -> {
            // 通知外部
            NasaMaxShowListener listener = showListener;
            if (listener != null) {
                listener.onAdClicked(nodeId, adUnitId, wAdConfig);
            }
        });
    }
    
    /**
     * 通知广告关闭
     */
    private void notifyAdDismissed(String nodeId, String adUnitId, WAdConfig wAdConfig, boolean hasUserReward) {
        if (NasaSetting.enableLog()) {

        }
        // The listener lookup happens on the main thread when the runnable runs, not when the
        // dismiss event arrives.
        MainThreadUtil.post(() -> {
            if (NasaSetting.enableLog()) {

            }
            // 通知外部
            NasaMaxShowListener listener = showListener;
            if (listener != null) {
                listener.onAdClose(nodeId, adUnitId, wAdConfig, hasUserReward);
            }
            if (NasaSetting.enableLog()) {

            }
        });
    }
    
    /**
     * 通知广告收益付费
     */
    private void notifyAdRevenuePaid(WAdConfig wAdConfig) {
        // Revenue is forwarded to the revenue listener with only the event's config.
        MainThreadUtil.post(() -> {
            // 通知外部
            NasaMaxRevenueListener listener = revenueListener;
            if (listener != null) {
                listener.onAdRevenuePaid(wAdConfig);
            }
        });
    }
    
    /**
     * 通知竞价结果（插屏专用，无延迟）
     * 在展示前，根据选择结果通知直接平台是否赢得竞价
     * 
     * 1. 如果 MAX 获胜（isMaxVictory = true）：
     *    - 所有已就绪的直接平台 notifyLoss(firstPriceEcpm, firstNetworkName)
     * 2. 如果直接平台获胜（isMaxVictory = false）：
     *    - 获胜者 notifyWin(secondPriceEcpm, secondNetworkName)
     *    - 其他已就绪的直接平台 notifyLoss(firstPriceEcpm, firstNetworkName)
     * 
     * @param selectionResult 选择结果
     */
    private void notifyBiddingResult(NasaShowSelectionResult selectionResult) {
        if (NasaSetting.enableLog()) {

        }
        
        String firstNodeId = selectionResult.getNodeId();
        double firstPrice = selectionResult.getWinPrice();
        String firstNetworkName = selectionResult.getFirstNetworkName();
        boolean isMaxVictory = selectionResult.isMaxVictory();
        
        // 计算传给SDK的ECPM（bidPrice * 1000）
        double firstPriceEcpm = firstPrice * 1000;
        double secondPriceEcpm = selectionResult.getSecondPrice() * 1000;
        
        // When MAX wins, every direct-platform manager that reports ready is sent a loss with the
        // winner's eCPM and network name.
        if (isMaxVictory) {
            // MAX赢得竞价，通知所有直接平台loss
            if (NasaSetting.enableLog()) {

            }
            // 遍历所有直接平台的节点，如果他们准备好了，通知loss
            for (Map.Entry<String, NasaAdManager> entry : adManagers.entrySet()) {
                NasaAdManager adManager = entry.getValue();
                
                if (adManager.isDirectPlatform() && adManager.isReady()) {
                    // 通知loss（使用firstPrice的ECPM，networkName是第一名的平台名）
                    adManager.notifyLoss(firstPriceEcpm, firstNetworkName);
                }
            }
        } else {
            // 直接平台赢得竞价
            NasaAdManager winnerManager = adManagers.get(firstNodeId);
            
            // The winning direct platform is told the second price and the second network name,
            // and only if its manager still reports ready.
            if (winnerManager != null && winnerManager.isReady()) {
                // 通知胜利（使用第二名的ECPM，networkName是第二名的平台名）
                if (NasaSetting.enableLog()) {

                }
                winnerManager.notifyWin(secondPriceEcpm, selectionResult.getSecondNetworkName());
            }
            
            // 通知所有其他直接平台loss
            for (Map.Entry<String, NasaAdManager> entry : adManagers.entrySet()) {
                String nodeId = entry.getKey();
                NasaAdManager adManager = entry.getValue();
                
                // The winner is skipped here so that it never receives both a win and a loss in
                // the same call.
                if (firstNodeId.equals(nodeId)) {
                    continue;  // 跳过获胜者
                }
                
                // Managers that are not direct platforms, or not ready, are left out of loss
                // notices.
                if (adManager.isDirectPlatform() && adManager.isReady()) {
                    if (NasaSetting.enableLog()) {

                    }
                    // 通知loss（使用firstPrice的ECPM，networkName是第一名的平台名）
                    adManager.notifyLoss(firstPriceEcpm, firstNetworkName);
                }
            }
        }
    }
    
    
    /**
     * 销毁资源
     */
    public void destroy() {
        // quit drops messages still queued on the looper, so pending loads, shows and waiting
        // checks never run. The thread field is final and cannot be restarted, so the controller
        // is not reused afterwards.
        fixedThread.quit();
        
        for (NasaAdManager adManager : adManagers.values()) {
            // Each manager is cancelled before it is destroyed, the same order the init cleanup
            // uses.
            adManager.cancelLoading();
            adManager.destroy();
        }
        
        adManagers.clear();
        edgesFromMap.clear();
        nodeStatusMap.clear();
        nodeLoadStartTimeMap.clear();
    }
    
    
    /**
     * 检查是否已初始化
     */
    public boolean isInitialized() {
        // This turns true on the first successful initConfigSync call. Later init calls return
        // early without changing it.
        return isInitialized.get();
    }
    
    /**
     * 根据平台名称加载该平台的所有 root 节点
     * 流程：
     * 1. 根据 platform 找到所有对应的 nodeId
     * 2. 从 edges 中找到所有从 root 出发的 to 节点（trigger: always）
     * 3. 这些 to 节点中，筛选出同一个 platform 的，加载
     * 4. 如果该 platform 的 root 节点已经加载或占用，则跳过
     * 
     * @param platform 平台名称
     */
    public void loadNodesByPlatform(String platform) {
        if (NasaSetting.enableLog()) {

        }
        
        // The work is posted to the handler thread, so the node maps are read there, alongside
        // event handling.
        threadContext.post(() -> {
            if (!isInitialized.get()) {
                if (NasaSetting.enableLog()) {

                }
                return;
            }
            
            if (TextUtils.isEmpty(platform)) {
                if (NasaSetting.enableLog()) {

                }
                return;
            }
            
            // 1. 根据 platform 找到所有对应的 nodeId
            List<String> platformNodeIds = new ArrayList<>();
            // Nodes are matched to the requested platform by exact string comparison against the
            // cached platform.
            for (Map.Entry<String, String> entry : nodeIdToPlatformMap.entrySet()) {
                if (platform.equals(entry.getValue())) {
                    platformNodeIds.add(entry.getKey());
                }
            }
            
            if (platformNodeIds.isEmpty()) {
                if (NasaSetting.enableLog()) {

                }
                return;
            }
            
            if (NasaSetting.enableLog()) {

            }
            
            // 2. 从 edges 中找到所有从 root 出发的 to 节点（trigger: always）
            List<String> rootAlwaysTargets = new ArrayList<>();
            List<NasaAdEdge> rootEdges = edgesFromMap.get("root");
            if (rootEdges != null) {
                // Only root edges with an "always" trigger are used, the same rule init uses. The
                // result follows the order of the root edge list.
                for (NasaAdEdge edge : rootEdges) {
                    if (edge == null) {
                        continue;
                    }
                    // 检查是否是 always 类型
                    if (edge.trigger != null && "always".equals(edge.trigger.name)) {
                        String targetNodeId = edge.getTo();
                        // 筛选出属于该 platform 的节点
                        if (platformNodeIds.contains(targetNodeId)) {
                            rootAlwaysTargets.add(targetNodeId);
                        }
                    }
                }
            }
            
            if (rootAlwaysTargets.isEmpty()) {
                if (NasaSetting.enableLog()) {

                }
                return;
            }
            
            if (NasaSetting.enableLog()) {

            }
            
            // 3. 加载这些节点（如果已经加载或占用，则跳过）
            for (String targetNodeId : rootAlwaysTargets) {
                // 只有已经加载或占用的才跳过，目前不允许重复加载
                // 检查节点状态，如果不是 IDLE 或 FAILED，则跳过
                NasaAdLoadStatus status = nodeStatusMap.get(targetNodeId);
                // Unlike startLoad, this skips any node that already has a status other than IDLE
                // or FAILED. For example, A in LOADING is skipped and B in FAILED is loaded again.
                // A node listed twice is loaded once, because its first loadNode call switches it
                // to LOADING.
                if (status != null && status != NasaAdLoadStatus.IDLE && status != NasaAdLoadStatus.FAILED) {
                    if (NasaSetting.enableLog()) {

                    }
                    continue;
                }
                
                if (NasaSetting.enableLog()) {

                }
                loadNode(targetNodeId);
            }
        });
    }
}

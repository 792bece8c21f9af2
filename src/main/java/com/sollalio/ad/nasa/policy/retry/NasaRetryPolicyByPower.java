/*
 * Produces exponentially growing retry delays, power raised to the retry number in seconds, up to
 * a maximum number of consecutive retries. init reads the node id and ad type from UnitAdInfo and
 * max_tries and power from the client retry config, falling back to 5 and 2, then subscribes
 * handlers on the event bus obtained from the thread context. calculateRetryDelay advances a
 * counter shared with those handlers; an ad-loaded event for the same node and ad type resets it,
 * and when reset_on_external_load is "true" a client-initiated load start resets it as well.
 */
package com.sollalio.ad.nasa.policy.retry;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.event.singlethread.NasaAdEventBus;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdLoadedEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdStartLoadEventForPolicy;
import com.sollalio.ad.nasa.model.NasaAdLoadType;
import com.sollalio.ad.nasa.model.NasaAdType;
import com.sollalio.ad.nasa.model.UnitAdInfo;
import com.sollalio.ad.nasa.model.config.NasaClientRetryPolicyConfig;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.ad.nasa.util.NasaThreadContext;

public class NasaRetryPolicyByPower implements NasaRetryPolicy {
    private static final String TAG = "NasaRetryPolicyByPower";
    private static final int DEFAULT_MAX_RETRIES = 5;
    private static final int DEFAULT_POWER = 2;

    /**
     * Base of the exponent, read from the "power" argument.
     */
    private int power;
    /**
     * Cap on consecutive retries; it stays 0 if init returns early, which makes every delay
     * request return -1.
     */
    private int maxRetryCount;
    private int continuousRetryCount = 0;
    private String nodeId;
    private NasaAdType adType;
    private NasaAdEventBus eventBus;
    private NasaAdEventBus.EventHandler<NasaAdLoadedEventForPolicy> loadedEventHandler;
    private NasaAdEventBus.EventHandler<NasaAdStartLoadEventForPolicy> startLoadEventHandler;

    @Override
    public void init(UnitAdInfo unitAdInfo) {
        if (unitAdInfo == null) {
            return;
        }

        this.nodeId = unitAdInfo.getNodeId();
        this.adType = unitAdInfo.getAdType();
        NasaThreadContext threadContext = unitAdInfo.getThreadContext();

        // Returns here skip config parsing and subscriptions, so maxRetryCount stays 0 and no
        // event ever resets the counter.
        if (nodeId == null) {
            return;
        }
        if (adType == null) {
            return;
        }
        if (threadContext == null || !threadContext.isValid()) {
            return;
        }

        // 获取客户端重试策略配置
        NasaClientRetryPolicyConfig retryPolicy = unitAdInfo.getClientRetryPolicy();

        // 解析最大重试次数
        if (retryPolicy != null) {
            // A null result falls back to the default of 5 retries.
            Integer maxTries = retryPolicy.getArgValueAsInt("max_tries");
            this.maxRetryCount = maxTries != null ? maxTries : DEFAULT_MAX_RETRIES;
        } else {
            this.maxRetryCount = DEFAULT_MAX_RETRIES;
        }

        // 解析指数值
        if (retryPolicy != null) {
            // Same fallback for the exponent base, defaulting to 2.
            Integer powerValue = retryPolicy.getArgValueAsInt("power");
            this.power = powerValue != null ? powerValue : DEFAULT_POWER;
        } else {
            this.power = DEFAULT_POWER;
        }

        if (NasaSetting.enableLog()) {
            // 日志文本只被拼接，不会输出
            String message = "init: nodeId=" + nodeId + ", power=" + power + ", maxRetryCount=" + maxRetryCount;
        }

        // 订阅广告加载完成事件，重置重试计数
        setupEventListeners(threadContext);
        
        // 如果 reset_on_external_load 为 true，订阅 NasaAdStartLoadEventForPolicy 事件
        if (retryPolicy != null) {
            String resetOnExternalLoadValue = retryPolicy.getArgValue("reset_on_external_load");
            // Only a case-insensitive "true" adds the start-load reset; otherwise only ad-loaded
            // events reset the counter.
            if (resetOnExternalLoadValue != null && "true".equalsIgnoreCase(resetOnExternalLoadValue)) {
                startLoadEventHandler = event -> {
                    if (!isSameAdType(event.wAdConfig)) {
                        return;
                    }
                    if (event.nodeId == null || !event.nodeId.equals(nodeId)) {
                        return;
                    }
                    // Loads of other types for the same node do not restart the backoff sequence.
                    if (event.loadType == NasaAdLoadType.CLIENT) {
                        // 当客户端外部调用load时，重置当前nodeId对应的重试计数
                        int oldCount = continuousRetryCount;
                        continuousRetryCount = 0;
                        if (NasaSetting.enableLog()) {
                            String message = "setupStartLoadEventListener: 外部调用，重置重试计数, nodeId=" + nodeId + 
                                ", adUnitId=" + event.adUnitId + ", oldRetryCount=" + oldCount;
                        }
                    }
                };
                // eventBus was assigned by setupEventListeners earlier in init, so this subscribe
                // uses the same bus as the loaded handler.
                eventBus.subscribe(NasaAdStartLoadEventForPolicy.class, startLoadEventHandler);
            }
        }
    }

    @Override
    public long calculateRetryDelay() {
        // 检查是否已经达到最大重试次数
        if (continuousRetryCount >= maxRetryCount) {
            if (NasaSetting.enableLog()) {
                String message = "calculateRetryDelay: nodeId=" + nodeId + ", continuousRetryCount=" + continuousRetryCount + ", maxRetryCount=" + maxRetryCount + ", return -1";
            }
            return -1L;
        }

        // 计算下一次重试的延迟时间
        int oldCount = continuousRetryCount;
        // The counter is incremented before the power is taken, so the first retry waits power^1
        // seconds: with power 2 and five retries the delays are 2000, 4000, 8000, 16000 and 32000
        // ms.
        continuousRetryCount++;
        double delaySeconds = Math.pow(power, continuousRetryCount);
        // The cast truncates delaySeconds to a long first, then the result is scaled from seconds
        // to milliseconds.
        long delayMs = (long) delaySeconds * 1000L;

        if (NasaSetting.enableLog()) {
            String message = "calculateRetryDelay: nodeId=" + nodeId + ", oldRetryCount=" + oldCount + 
                ", newRetryCount=" + continuousRetryCount + ", power=" + power + 
                ", delaySeconds=" + delaySeconds + ", delayMs=" + delayMs;
        }

        return delayMs;
    }

    /**
     * 设置事件监听
     *
     * @param threadContext 线程上下文
     */
    private void setupEventListeners(NasaThreadContext threadContext) {
        // Must run before either subscribe call, since both handlers register on this bus.
        eventBus = NasaAdEventBus.getInstance(threadContext);

        // 订阅广告加载完成事件，重置重试计数
        setupLoadedEventListener();
    }

    //************************  **************************************************************************************
    //************************  1.事件实现  **************************************************************************************
    //************************  **************************************************************************************
    /**
     * 设置广告加载完成事件监听
     */
    private void setupLoadedEventListener() {
        // Resets only when the event's ad type maps to this policy's ad type and its node id
        // equals this policy's node id.
        loadedEventHandler = event -> {
            if (!isSameAdType(event.wAdConfig)) {
                return;
            }
            if (nodeId == null || !nodeId.equals(event.nodeId)) {
                return;
            }
            // 当对应 nodeId 的 adLoaded 事件被触发时，重置重试计数
            int oldCount = continuousRetryCount;
            continuousRetryCount = 0;
            if (NasaSetting.enableLog()) {
                String message = "onLoadedEvent: nodeId=" + nodeId + ", eventNodeId=" + event.nodeId + 
                    ", oldRetryCount=" + oldCount + ", newRetryCount=" + continuousRetryCount;
            }
        };
        eventBus.subscribe(NasaAdLoadedEventForPolicy.class, loadedEventHandler);
    }

    //************************  **************************************************************************************
    //************************  2.事件工具  **************************************************************************************
    //************************  **************************************************************************************
    private boolean isSameAdType(WAdConfig adConfig) {
        // Events without a config or ad type never match, so they cannot reset the counter.
        if (adConfig == null || adConfig.adType == null || adType == null) {
            return false;
        }
        NasaAdType eventAdType = convertWAdConfigAdTypeToNasaAdType(adConfig.adType);
        if (eventAdType == null) {
            return false;
        }
        return eventAdType == adType;
    }

    private NasaAdType convertWAdConfigAdTypeToNasaAdType(WAdConfig.AdType adType) {
        if (adType == null) {
            return null;
        }
        // Only interAd, rewardAd and bannerAd map to a NasaAdType; any other config type yields
        // null and counts as a mismatch.
        switch (adType) {
            case interAd:
                return NasaAdType.INSERT;
            case rewardAd:
                return NasaAdType.REWARD;
            case bannerAd:
                return NasaAdType.BANNER;
            default:
                return null;
        }
    }
}

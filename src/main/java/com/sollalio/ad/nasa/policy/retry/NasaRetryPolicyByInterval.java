/*
 * Hands out retry delays from a configured list of seconds, one entry per consecutive retry, and
 * stops once the list is used up. init reads the node id, ad type and client retry config from
 * UnitAdInfo, parses the interval list and subscribes handlers on the event bus obtained from the
 * thread context. Each calculateRetryDelay call uses the next entry and advances a counter. An
 * ad-loaded event for the same node and ad type resets that counter to zero, and when
 * reset_on_external_load is "true" a client-initiated load start resets it too, so the counter is
 * shared between delay requests and event handlers.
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

import java.util.ArrayList;
import java.util.List;

public class NasaRetryPolicyByInterval implements NasaRetryPolicy {
    private static final String TAG = "NasaRetryPolicyByInterval";
    /**
     * Delays in seconds, indexed by retry number; null or empty makes calculateRetryDelay always
     * return -1.
     */
    private List<Integer> intervals;
    /**
     * Number of delays handed out since the last reset, and also the index of the next interval to
     * use.
     */
    private int continuousRetryCount = 0;
    private String nodeId;
    private NasaAdType adType;
    private NasaAdEventBus eventBus;
    private NasaAdEventBus.EventHandler<NasaAdLoadedEventForPolicy> loadedEventHandler;
    private NasaAdEventBus.EventHandler<NasaAdStartLoadEventForPolicy> startLoadEventHandler;

    @Override
    public void init(UnitAdInfo unitAdInfo) {
        // Any early return in init leaves intervals null and subscribes no handler, so this
        // instance then only returns -1 and is never reset.
        if (unitAdInfo == null) {
            return;
        }

        this.nodeId = unitAdInfo.getNodeId();
        this.adType = unitAdInfo.getAdType();
        NasaThreadContext threadContext = unitAdInfo.getThreadContext();

        if (nodeId == null) {
            return;
        }
        if (adType == null) {
            return;
        }
        // The thread context is checked here because setupEventListeners below obtains the event
        // bus from it.
        if (threadContext == null || !threadContext.isValid()) {
            return;
        }

        // 获取客户端重试策略配置
        NasaClientRetryPolicyConfig retryPolicy = unitAdInfo.getClientRetryPolicy();
        
        // 解析间隔时间数组
        if (retryPolicy != null) {
            this.intervals = parseIntervalSecond(retryPolicy);
        } else {
            this.intervals = null;
        }

        if (NasaSetting.enableLog()) {
            // 日志文本只被拼接，不会输出
            String message = "init: nodeId=" + nodeId + ", intervals=" + intervals + ", maxRetries=" + (intervals != null ? intervals.size() : 0);
        }

        // 订阅广告加载完成事件，重置重试计数
        setupEventListeners(threadContext);
        
        // 如果 reset_on_external_load 为 true，订阅 NasaAdStartLoadEventForPolicy 事件
        if (retryPolicy != null) {
            // Only a case-insensitive "true" enables this extra reset; a missing key or any other
            // value keeps just the ad-loaded reset.
            String resetOnExternalLoadValue = retryPolicy.getArgValue("reset_on_external_load");
            if (resetOnExternalLoadValue != null && "true".equalsIgnoreCase(resetOnExternalLoadValue)) {
                startLoadEventHandler = event -> {
                    if (!isSameAdType(event.wAdConfig)) {
                        return;
                    }
                    if (event.nodeId == null || !event.nodeId.equals(nodeId)) {
                        return;
                    }
                    // Only loads of type CLIENT reset the counter; other load types for the same
                    // node leave the retry sequence running.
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
                // eventBus is already assigned at this point because setupEventListeners ran
                // earlier in init.
                eventBus.subscribe(NasaAdStartLoadEventForPolicy.class, startLoadEventHandler);
            }
        }
    }

    @Override
    public long calculateRetryDelay() {
        // 检查间隔时间数组是否为空或未初始化
        if (intervals == null || intervals.isEmpty()) {
            if (NasaSetting.enableLog()) {
                String message = "calculateRetryDelay: nodeId=" + nodeId + ", intervals is empty, return -1";
            }
            return -1L;
        }
            // 检查是否已经达到最大重试次数
        if (continuousRetryCount >= intervals.size()) {
            if (NasaSetting.enableLog()) {
                String message = "calculateRetryDelay: nodeId=" + nodeId + ", continuousRetryCount=" + continuousRetryCount + ", maxRetries=" + intervals.size() + ", return -1";
            }
            return -1L;
        }
        int oldCount = continuousRetryCount;
        // 计算下一次重试的延迟时间
        int intervalIndex = continuousRetryCount++;
        // 将秒转换为毫秒
        long delayMs = intervals.get(intervalIndex) * 1000L;
        if (NasaSetting.enableLog()) {
            String message = "calculateRetryDelay: nodeId=" + nodeId + ", oldRetryCount=" + oldCount + 
                ", newRetryCount=" + continuousRetryCount + ", index=" + intervalIndex + 
                ", intervalSeconds=" + intervals.get(intervalIndex) + ", delayMs=" + delayMs;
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
        // Resets only when the event's ad type maps to this policy's ad type and the event's node
        // id equals this policy's node id.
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
        // Events with no config or no ad type never match, so they cannot reset the counter.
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
        // null and is treated as a different ad type.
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

    private List<Integer> parseIntervalSecond(NasaClientRetryPolicyConfig retryPolicy) {
        if (retryPolicy == null) {
            return null;
        }

        // The raw string is checked first, so an absent or blank interval_second gives null
        // without trying either parser.
        String intervalSecondStr = retryPolicy.getArgValue("interval_second");
        if (intervalSecondStr == null || intervalSecondStr.trim().isEmpty()) {
            return null;
        }

        // 尝试直接使用 getArgValueAsIntArray 方法
        List<Integer> intArray = retryPolicy.getArgValueAsIntArray("interval_second");
        if (intArray != null && !intArray.isEmpty()) {
            return intArray;
        }

        // 如果直接解析失败，尝试手动解析
        try {
            // Comma-separated fallback: "5, ,10" gives [5, 10] because blank pieces are skipped.
            String[] parts = intervalSecondStr.split(",");
            List<Integer> result = new ArrayList<>();
            for (String part : parts) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty()) {
                    result.add(Integer.parseInt(trimmed));
                }
            }
            return result.isEmpty() ? null : result;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

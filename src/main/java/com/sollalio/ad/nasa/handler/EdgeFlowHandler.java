/*
 * Decides which nodes of a policy graph follow a given node by matching that node's outgoing edges
 * against a trigger type, the node's load status and how long it has been loading. Edges, statuses
 * and load start times come from three maps supplied by the caller. The handler keeps those
 * references rather than copies and only reads them, so updates made elsewhere show up on the next
 * call. triggerNextNodes runs each edge through isTriggerMatch, which checks the trigger name,
 * then a status gate, then optional time arguments. getWaitingTimeout and getRootAlwaysTargets
 * read the same edge map.
 */
package com.sollalio.ad.nasa.handler;

import com.sollalio.ad.nasa.model.NasaAdLoadStatus;
import com.sollalio.ad.nasa.model.config.NasaAdEdge;
import com.sollalio.ad.nasa.model.config.NasaPolicyArg;
import com.sollalio.ad.nasa.model.config.NasaTrigger;
import com.sollalio.ad.nasa.model.config.NasaTriggerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 边流转处理器（整个节点树的边流转处理器）
 * 负责根据节点加载状态和触发条件，管理节点的边流转
 */
public class EdgeFlowHandler {
    // 节点状态管理
    private final Map<String, NasaAdLoadStatus> nodeStatusMap;
    /**
     * Holds load start times in milliseconds from System.currentTimeMillis, since durations are
     * found by subtracting them from the current time.
     */
    private final Map<String, Long> nodeLoadStartTimeMap;

    // 边流转映射
    private final Map<String, List<NasaAdEdge>> edgesFromMap;

    public EdgeFlowHandler(Map<String, List<NasaAdEdge>> edgesFromMap,
                           Map<String, NasaAdLoadStatus> nodeStatusMap, Map<String, Long> nodeLoadStartTimeMap) {
        this.edgesFromMap = edgesFromMap;
        this.nodeStatusMap = nodeStatusMap;
        this.nodeLoadStartTimeMap = nodeLoadStartTimeMap;
    }

    /**
     * 根据节点状态和触发条件，获取需要触发的下一个节点
     * @param fromNodeId 起始节点ID
     * @param triggerEvent 触发事件
     * @return 下一个节点ID列表
     */
    public List<String> triggerNextNodes(String fromNodeId, NasaTriggerType triggerEvent) {
        // An unknown node gets a new empty list, not null, so callers can iterate the result
        // directly.
        List<NasaAdEdge> edges = edgesFromMap.get(fromNodeId);
        if (edges == null) {
            return new ArrayList<>();
        }

        // The status may be null when the node has no entry; then only "always" edges can match.
        NasaAdLoadStatus nodeStatus = nodeStatusMap.get(fromNodeId);
        Long loadStartTime = nodeLoadStartTimeMap.get(fromNodeId);

        long loadDuration;
        // Example: a start of 1000 and a current time of 4500 give a duration of 3500. With no
        // start time the duration is 0, so "<" conditions pass and ">" conditions fail.
        if (loadStartTime != null) {
            // 只要有开始时间记录，就计算到当前时间的时长
            // 不依赖nodeStatus的状态
            loadDuration = System.currentTimeMillis() - loadStartTime;
        } else {
            loadDuration = 0;
        }

        List<String> nextNodeIds = new ArrayList<>();

        // Edges are checked in map order, and every match is added, so duplicate targets appear
        // more than once.
        for (NasaAdEdge edge : edges) {
            if (isTriggerMatch(edge, triggerEvent, nodeStatus, loadDuration)) {
                nextNodeIds.add(edge.getTo());
            }
        }

        return nextNodeIds;
    }

    /**
     * Returns the value of the first arg whose key matches; later args with the same key are
     * ignored. argKey must be non-null.
     */
    private String getTriggerArgValue(NasaTrigger trigger, String argKey) {
        if (trigger != null && trigger.arg != null) {
            for (NasaPolicyArg arg : trigger.arg) {
                if (arg != null && argKey.equals(arg.argKey)) {
                    return arg.argValue;
                }
            }
        }
        return null;
    }

    /**
     * 判断触发条件是否匹配
     * @param edge 边
     * @param triggerEvent 触发事件
     * @param nodeStatus 节点状态
     * @param loadDuration 加载时长
     * @return 是否匹配
     */
    public boolean isTriggerMatch(NasaAdEdge edge, NasaTriggerType triggerEvent, NasaAdLoadStatus nodeStatus, long loadDuration) {
        // null检查，避免NPE
        if (edge.trigger == null || edge.trigger.name == null) {
            // An edge without a trigger or trigger name never fires.
            return false;
        }

        // 先判断triggerEvent和trigger.name是否匹配
        if (!triggerEvent.getValue().equals(edge.trigger.name)) {
            return false;
        }

        // 然后根据trigger.name的不同进行不同的验证
        switch (edge.trigger.name) {
            case "on_success":
                // 只有当节点状态为SUCCESS时才触发
                if (nodeStatus != NasaAdLoadStatus.SUCCESS) {
                    return false;
                }
                break;

            case "on_failure":
                // 只有当节点状态为FAILED时才触发
                if (nodeStatus != NasaAdLoadStatus.FAILED) {
                    return false;
                }
                break;

            case "on_response":
                // 当节点回复（状态为SUCCESS、FAILED或READY）时触发
                if (nodeStatus != NasaAdLoadStatus.SUCCESS && nodeStatus != NasaAdLoadStatus.FAILED && nodeStatus != NasaAdLoadStatus.READY) {
                    return false;
                }
                break;

            case "on_waiting":
                // 当节点在等待（状态为LOADING或WAITING）时触发
                if (nodeStatus != NasaAdLoadStatus.LOADING && nodeStatus != NasaAdLoadStatus.WAITING) {
                    return false;
                }
                break;

            // Returns before any time arguments are read, so "always" edges ignore the node status
            // and the load duration.
            case "always":
                // 总是触发，不论状态如何
                return true;

            case "is_ready":
                if (nodeStatus != NasaAdLoadStatus.READY) {
                    return false;
                }
                break;

            default:
                // 不支持的trigger名称，返回false
                return false;
        }

        if ("always".equals(edge.trigger.name)) {
            return true;
        }

        // Both args are optional. An empty string counts as absent, the same as a missing key.
        String triggerCondition = getTriggerArgValue(edge.trigger, "arg_key_condition");
        String triggerTime = getTriggerArgValue(edge.trigger, "arg_key_time");

        // 检查triggerCondition
        boolean hasValidConditionField = triggerCondition != null && !triggerCondition.isEmpty();

        // 检查triggerTime
        boolean hasValidTimeField = triggerTime != null && !triggerTime.isEmpty();

        // 对于ON_WAITING类型，必须要有triggerTime字段
        if ("on_waiting".equals(edge.trigger.name)) {
            // For on_waiting the condition arg is ignored and the test is always >=. With a time
            // of "3000", a duration of 3500 matches and 2999 does not; a non-numeric time never
            // matches.
            if (!hasValidTimeField) {
                // ON_WAITING类型没有triggerTime字段，跳过
                return false;
            }
            try {
                long timeThreshold = Long.parseLong(triggerTime);
                // 对于ON_WAITING，使用>=判断是否超时
                return loadDuration >= timeThreshold;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }

        // 其他类型，只有当两个字段都存在时才需要判断
        if (hasValidConditionField && hasValidTimeField) {
            try {
                long timeThreshold = Long.parseLong(triggerTime);
                switch (triggerCondition) {
                    case ">=":
                        return loadDuration >= timeThreshold;
                    case "<=":
                        return loadDuration <= timeThreshold;
                    case "=":
                        return loadDuration == timeThreshold;
                    case ">":
                        return loadDuration > timeThreshold;
                    case "<":
                        return loadDuration < timeThreshold;
                    default:
                        // 不支持的condition，跳过
                        return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }

        // triggerCondition或triggerTime缺失时，直接视为匹配
        return true;
    }

    /**
     * 获取等待超时时间
     * @param nodeId 节点ID
     * @return 超时时间（毫秒），如果没有等待策略返回null
     */
    public Long getWaitingTimeout(String nodeId) {
        // Returns the time of the first on_waiting edge whose value parses. Unparseable values,
        // including empty ones, are skipped and the next edge is tried.
        List<NasaAdEdge> edges = edgesFromMap.get(nodeId);
        if (edges == null) {
            return null;
        }

        for (NasaAdEdge edge : edges) {
            if (edge.trigger != null && "on_waiting".equals(edge.trigger.name)) {
                String triggerTime = getTriggerArgValue(edge.trigger, "arg_key_time");
                if (triggerTime != null) {
                    try {
                        return Long.parseLong(triggerTime);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * 获取root节点到其他节点的边中，triggerName为always的边的to target集合
     * @return 满足条件的to target集合
     */
    public List<String> getRootAlwaysTargets() {
        // Reads the literal key "root" and checks only the trigger name. Status and time args are
        // not consulted.
        List<NasaAdEdge> edges = edgesFromMap.get("root");
        if (edges == null) {
            return new ArrayList<>();
        }

        List<String> targets = new ArrayList<>();
        for (NasaAdEdge edge : edges) {
            if (edge.trigger != null && "always".equals(edge.trigger.name)) {
                targets.add(edge.getTo());
            }
        }

        return targets;
    }
}

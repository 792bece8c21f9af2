/*
 * Counts keyed load events for insert and reward separately. Each monitor call raises a per-key
 * atomic counter and appends the key to an order deque. Each getter later turns one kind into a
 * string of first-seen keys, each followed by its count and joined by "_". Nothing here removes
 * keys or resets counts, so every getter result covers all calls made so far in the process.
 */
package com.sollalio.ad.almax.abeach.monitor;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicInteger;

public class ConfigMonitor {

    // 监控统计数量
    private static final ConcurrentHashMap<String, AtomicInteger> mInsertCounterMap = new ConcurrentHashMap<>();
    // 监控统计数据添加顺序
    private static final ConcurrentLinkedDeque<String> mInsertOrder = new ConcurrentLinkedDeque<>();
    // 监控统计数量
    private static final ConcurrentHashMap<String, AtomicInteger> mRewardCounterMap = new ConcurrentHashMap<>();
    // 监控统计数据添加顺序
    private static final ConcurrentLinkedDeque<String> mRewardOrder = new ConcurrentLinkedDeque<>();

    /**
     * 虚盟插屏网络加载监控
     */
    public static void monitorInsert(String key) {
        // 线程安全的监控器
        ConcurrentHashMap<String, AtomicInteger> counterMap = mInsertCounterMap;

        // 获取或初始化计数器
        AtomicInteger counter = counterMap.get(key);
        // Two threads can both see null here; putIfAbsent keeps only the first counter stored, and
        // the loser switches to it, so no increment is lost. A null key makes the map lookup
        // throw.
        if (counter == null) {
            counter = new AtomicInteger(0);
            final AtomicInteger previous = counterMap.putIfAbsent(key, counter);
            counter = previous != null ? previous : counter;
        }

        // 递增计数
        counter.incrementAndGet();

        // 记录顺序（保留所有顺序，包括重复）
        mInsertOrder.addLast(key);

    }

    /**
     * 虚盟激励网络加载监控
     */
    public static void monitorReward(String key) {
        // 线程安全的监控器
        ConcurrentHashMap<String, AtomicInteger> counterMap = mRewardCounterMap;

        // 获取或初始化计数器
        AtomicInteger counter = counterMap.get(key);
        // Same counter setup as monitorInsert, applied to the reward map and reward order deque.
        if (counter == null) {
            counter = new AtomicInteger(0);
            final AtomicInteger previous = counterMap.putIfAbsent(key, counter);
            counter = previous != null ? previous : counter;
        }

        // 递增计数
        counter.incrementAndGet();

        // 记录顺序（保留所有顺序，包括重复）
        mRewardOrder.addLast(key);

    }

    /**
     * 虚盟插屏网络加载监控
     */
    public static String getMonitorInsertData() {
        // 保持顺序且去重
        final Set<String> uniqueOrder = new LinkedHashSet<>(mInsertOrder);

        // Example: monitorInsert calls with "a", "b", "a" leave the deque as a, b, a; the set
        // keeps a, b; the result is "a2_b1".
        StringBuilder result = new StringBuilder();

        // The deque is copied before this loop, so keys added during the loop are skipped, while
        // their counts may already show in counters read here.
        for (String key : uniqueOrder) {
            final AtomicInteger counter = mInsertCounterMap.get(key);

            if (result.length() > 0) {
                result.append("_");
            }

            // 写入格式：key次数，条目之间以_分隔
            result.append(key);
            // When a key has no counter, only the key itself is written.
            if (counter != null) {
                result.append(counter.get());
            }
        }

        // Returns an empty string when no insert call has been recorded.
        return result.toString();
    }

    /**
     * 虚盟激励网络加载监控
     */
    public static String getMonitorRewardData() {
        // Builds the reward string the same way as getMonitorInsertData, e.g. calls "x", "x" give
        // "x2".
        final Set<String> uniqueOrder = new LinkedHashSet<>(mRewardOrder);

        StringBuilder result = new StringBuilder();

        for (String key : uniqueOrder) {
            final AtomicInteger counter = mRewardCounterMap.get(key);

            if (result.length() > 0) {
                result.append("_");
            }

            result.append(key);
            if (counter != null) {
                result.append(counter.get());
            }
        }

        return result.toString();
    }


}

/*
 * Tracks a "series id" for each ad unit id under one of seven reward placement types and writes it
 * into report JSON. Before each load, callers run onLoadStart, and after it onLoadSuccess or
 * onLoadFailed. Each start draws a new UUID; it resets the load counter to 1 after a recorded
 * success and increments it after a recorded failure. All state lives in seven static
 * ConcurrentHashMaps chosen by getMapByType, and each entry is guarded by its own lock object.
 * Lookups by ad unit id alone scan the maps in enum order. A per-session counter counts every
 * start and can be zeroed for all entries at once.
 */
package com.sollalio.common.utils;

import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class AdRewardSeriesIdManager {
    private static final String TAG = "AdRewardSeriesIdManager";
    /**
     * volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built instance.
     */
    private volatile static AdRewardSeriesIdManager instance;

    // 7个独立的 Map 存储，每个类型一个
    private static final ConcurrentHashMap<String, SeriesIdData> onePaRewardDataMap = new ConcurrentHashMap<>();    // OnePA激励
    /**
     * The maps are static and shared by every caller; no method here removes an entry, so an ad
     * unit keeps its data for the life of the process once onLoadStart has created it.
     */
    private static final ConcurrentHashMap<String, SeriesIdData> paRewardDataMap = new ConcurrentHashMap<>();     // PA激励
    private static final ConcurrentHashMap<String, SeriesIdData> twoPaRewardDataMap = new ConcurrentHashMap<>();     // 2PA激励
    private static final ConcurrentHashMap<String, SeriesIdData> fourPaRewardDataMap = new ConcurrentHashMap<>();   // 4PA激励
    private static final ConcurrentHashMap<String, SeriesIdData> bigoRewardDataMap = new ConcurrentHashMap<>();      // Bigo资源位激励
    private static final ConcurrentHashMap<String, SeriesIdData> pangleRewardDataMap = new ConcurrentHashMap<>();    // Pangle资源位激励
    private static final ConcurrentHashMap<String, SeriesIdData> molocoRewardDataMap = new ConcurrentHashMap<>();    // Moloco资源位激励

    /**
     * Manager类型枚举
     */
    public enum ManagerType {
        ONE_PA_REWARD,     // OnePA激励
        PA_REWARD,         // PA激励
        TWO_PA_REWARD,     // 2PA激励
        FOUR_PA_REWARD,    // 4PA激励
        BIGO_REWARD,       // Bigo资源位激励
        PANGLE_REWARD,     // Pangle资源位激励
        MOLOCO_REWARD      // Moloco资源位激励
    }

    /**
     * SeriesId数据存储结构
     */
    public static class SeriesIdData {
        /**
         * An empty uuid means there is no series yet; getSeriesId and getSeriesIdByAdUnitId return
         * "" for it instead of a "_count" string.
         */
        volatile String uuid = "";
        /**
         * Starts at 1 so the first series id ends in "_1"; onLoadStart leaves it unchanged while
         * lastLoadSuccess is still null.
         */
        final AtomicInteger loadCount = new AtomicInteger(1);
        final AtomicInteger sessionLoadCount = new AtomicInteger(0);  // 启动后累计 load 计数器，每次创建 SeriesIdData 初始化为 0
        final Object lock = new Object();
        /**
         * Tri-state: null until the first success or failure callback, then read by the next
         * onLoadStart to choose between resetting and incrementing loadCount.
         */
        volatile Boolean lastLoadSuccess = null; // 记录上一次加载状态
    }

    private AdRewardSeriesIdManager()
    {

    }
    /**
     * 获取单例实例
     */
    public static AdRewardSeriesIdManager getInstance() {
        // The first null check skips locking once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AdRewardSeriesIdManager.class) {
                if (instance == null) {
                    instance = new AdRewardSeriesIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据 ManagerType 获取 adUnitIndex 前缀。
     * TWO_PA_REWARD 使用 "ID1"，PA_REWARD 使用 "ID2"，
     * ONE_PA_REWARD 使用 "ID3"，FOUR_PA_REWARD 使用 "ID4"。
     * Bigo/Pangle/Moloco 返回空字符串。
     *
     * @param type Manager类型
     * @return 对应的 adUnitIndex 前缀字符串
     */
    public String getAdUnitIndex(ManagerType type) {
        if (type == null) {
            return "";
        }
        // Only the four PA types have an index; for example TWO_PA_REWARD gives "ID1", while
        // BIGO_REWARD, PANGLE_REWARD and MOLOCO_REWARD give "".
        switch (type) {
            case TWO_PA_REWARD:
                return "ID1";
            case PA_REWARD:
                return "ID2";
            case ONE_PA_REWARD:
                return "ID3";
            case FOUR_PA_REWARD:
                return "ID4";
            case BIGO_REWARD:
            case PANGLE_REWARD:
            case MOLOCO_REWARD:
            default:
                return "";
        }
    }

    /**
     * 获取指定 AdUnitId 在当前启动会话中的 load 调用次数。
     * 通过 adUnitId 查找所在 Map 获取对应计数器。
     *
     * @param adUnitId 广告单元ID
     * @param type     Manager类型
     * @return 当前启动会话中的 load 调用次数，找不到时返回 0
     */
    public int getSessionLoadCount(String adUnitId, ManagerType type) {
        try {
            // Returns 0 for an empty id, a null type, an ad unit never started, or any exception,
            // so callers cannot tell these cases from a real count of zero.
            if (TextUtils.isEmpty(adUnitId) || type == null) {
                return 0;
            }
            ConcurrentHashMap<String, SeriesIdData> targetMap = getMapByType(type);
            SeriesIdData data = targetMap.get(adUnitId);
            if (data == null) {
                return 0;
            }
            synchronized (data.lock) {
                return data.sessionLoadCount.get();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 根据 adUnitId 查找所在 Map 后，将对应的 adUnitIndex（ID1~ID4）
     * 追加到上报 JSONObject 中的字段 x_ad_unit_index。
     * 查找逻辑与 addSeriesIdToReportByAdUnitId 一致，直接复用 findManagerTypeByAdUnitId。
     *
     * @param params  上报用的 JSONObject
     * @param adUnitId 广告单元ID
     */
    public void addAdUnitIndexToReportByAdUnitId(JSONObject params, String adUnitId) {
        try {
            if (params == null || TextUtils.isEmpty(adUnitId)) {
                return;
            }
            // Resolves the type from the first map, in enum order, that holds the id; an id stored
            // under several types always resolves to the earliest of them, starting with
            // ONE_PA_REWARD.
            ManagerType type = findManagerTypeByAdUnitId(adUnitId);
            if (type != null) {
                addAdUnitIndexToReport(params, type);
            }
        } catch (Exception e) {
            // 静默处理异常，主流程不受影响
        }
    }

    /**
     * 将 adUnitIndex（ID1~ID4）追加到上报 JSONObject 中。
     * Bigo/Pangle/Moloco 无对应 adUnitIndex，不做追加。
     */
    public void addAdUnitIndexToReport(JSONObject params, ManagerType type) {
        if (params == null || type == null) {
            return;
        }
        try {
            String adUnitIndex = getAdUnitIndex(type);
            if (!TextUtils.isEmpty(adUnitIndex)) {
                params.put("x_ad_unit_index", adUnitIndex);
            }
        } catch (Exception e) {
            // 静默处理异常，主流程不受影响
        }
    }

    /**
     * 重置所有 Map 中所有 SeriesIdData 的 sessionLoadCount 为 0。
     */
    public void resetAllSessionLoadCount() {
        try {
            // ConcurrentHashMap iteration is weakly consistent, so an entry added while this loop
            // runs may or may not be reset.
            for (ManagerType type : ManagerType.values()) {
                ConcurrentHashMap<String, SeriesIdData> map = getMapByType(type);
                for (SeriesIdData data : map.values()) {
                    synchronized (data.lock) {
                        data.sessionLoadCount.set(0);
                    }
                }
            }
        } catch (Exception e) {
            // 静默处理，不影响主流程
        }
    }

    /**
     * 根据Manager类型获取对应的Map
     */
    private static ConcurrentHashMap<String, SeriesIdData> getMapByType(ManagerType type) {
        // The type must be non-null: a switch on a null enum throws NullPointerException, which is
        // why every public caller checks for null first.
        switch (type) {
            case TWO_PA_REWARD:
                return twoPaRewardDataMap;
            case PA_REWARD:
                return paRewardDataMap;
            case ONE_PA_REWARD:
                return onePaRewardDataMap;

            case FOUR_PA_REWARD:
                return fourPaRewardDataMap;
            case BIGO_REWARD:
                return bigoRewardDataMap;
            case PANGLE_REWARD:
                return pangleRewardDataMap;
            case MOLOCO_REWARD:
                return molocoRewardDataMap;
            default:
                return onePaRewardDataMap;
        }
    }

    /**
     * 在每次广告位加载前调用此方法
     *
     * @param adUnitId 广告单元ID
     * @param type     Manager类型
     */
    public void onLoadStart(String adUnitId, ManagerType type) {
        if (TextUtils.isEmpty(adUnitId) || type == null) {
            return;
        }
        ConcurrentHashMap<String, SeriesIdData> targetMap = getMapByType(type);
        // Double-checked creation under the map's monitor ensures two concurrent first loads share
        // one SeriesIdData; without the recheck the second put would replace the first entry and
        // lose its counters.
        SeriesIdData data = targetMap.get(adUnitId);
        if (data == null) {
            synchronized (targetMap) {
                data = targetMap.get(adUnitId);
                if (data == null) {
                    data = new SeriesIdData();
                    targetMap.put(adUnitId, data);
                }
            }
        }
        synchronized (data.lock) {
            // A fresh UUID per start gives each load attempt its own series id, while loadCount
            // shows its position in a run of failures.
            String newUuid = UUID.randomUUID().toString();
            data.uuid = newUuid;

            // 每次调用都根据上次结果决定
            if (data.lastLoadSuccess != null) {
                if (data.lastLoadSuccess) {
                    data.loadCount.set(1); // 上次成功才归1
                } else {
                    data.loadCount.incrementAndGet(); // 失败才自增
                }

            }
        }
        // 累加 AtomicInteger（无锁原子操作，锁外执行）：每次调用 onLoadStart 即递增，不受 success/failed 影响
        data.sessionLoadCount.incrementAndGet();
    }

    /**
     * 在广告加载成功时调用
     */
    public void onLoadSuccess(String adUnitId, ManagerType type) {
        if (TextUtils.isEmpty(adUnitId) || type == null) {
            return;
        }
        ConcurrentHashMap<String, SeriesIdData> targetMap = getMapByType(type);
        SeriesIdData data = targetMap.get(adUnitId);
        // If onLoadStart never created an entry for this id and type, the outcome is dropped and
        // nothing is stored.
        if (data != null) {
            synchronized (data.lock) {
                data.lastLoadSuccess = true; // 下次从1开始
            }
        }
    }

    /**
     * 在广告加载失败时调用
     */
    public void onLoadFailed(String adUnitId, ManagerType type) {
        if (TextUtils.isEmpty(adUnitId) || type == null) {
            return;
        }
        ConcurrentHashMap<String, SeriesIdData> targetMap = getMapByType(type);
        SeriesIdData data = targetMap.get(adUnitId);
        if (data != null) {
            synchronized (data.lock) {
                data.lastLoadSuccess = false; // 下次继续自增
            }
        }
    }

    /**
     * 获取指定类型和AdUnitId的seriesId
     */
    public String getSeriesId(String adUnitId, ManagerType type) {
        if (TextUtils.isEmpty(adUnitId) || type == null) {
            return "";
        }

        ConcurrentHashMap<String, SeriesIdData> targetMap = getMapByType(type);
        SeriesIdData data = targetMap.get(adUnitId);
        if (data == null) {
            return "";
        }

        // Reading under the lock keeps uuid and loadCount from the same onLoadStart, so the result
        // "uuid_count" never mixes two starts.
        synchronized (data.lock) {
            if (TextUtils.isEmpty(data.uuid)) {
                return "";
            }
            return data.uuid + "_" + data.loadCount.get();
        }
    }

    /**
     * 获取指定AdUnitId的seriesId（自动搜索对应类型）
     */
    public String getSeriesIdByAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return "";
        }

        // 尝试从每个Map中查找
        for (ManagerType type : ManagerType.values()) {
            ConcurrentHashMap<String, SeriesIdData> targetMap = getMapByType(type);
            SeriesIdData data = targetMap.get(adUnitId);
            if (data != null) {
                synchronized (data.lock) {
                    if (!TextUtils.isEmpty(data.uuid)) {
                        return data.uuid + "_" + data.loadCount.get();
                    }
                }
            }
        }
        return "";
    }

    /**
     * 通过 adUnitId 查找所在的 ManagerType
     * @param adUnitId 广告单元ID
     * @return 对应的ManagerType，如果未找到则返回null
     */
    private ManagerType findManagerTypeByAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }

        // 尝试从每个Map中查找
        for (ManagerType type : ManagerType.values()) {
            ConcurrentHashMap<String, SeriesIdData> targetMap = getMapByType(type);
            if (targetMap.containsKey(adUnitId)) {
                return type;
            }
        }
        return null;
    }

    /**
     * 将 seriesId 添加到上报参数JSONObject中
     * @param params 上报用的JSONObject
     * @param adUnitId 广告单元ID
     * @param type Manager类型
     */
    public void addSeriesIdToReport(JSONObject params, String adUnitId, ManagerType type) {
        if (params == null) {
            return;
        }
        try {
            // getSeriesId already handles an empty id or null type by returning "", so nothing is
            // written then; JSONException from put is swallowed.
            String seriesId = getSeriesId(adUnitId, type);
            if (!TextUtils.isEmpty(seriesId)) {
                params.put("s_ad_series_id", seriesId);
            }
        } catch (Exception e) {
            // 静默处理异常，不影响主流程
        }
    }

    /**
     * 根据 adUnitId 自动查找对应的 ManagerType 并添加 seriesId 到上报参数中
     * @param params 上报用的JSONObject
     * @param adUnitId 广告单元ID
     */
    public void addSeriesIdToReportByAdUnitId(JSONObject params, String adUnitId) {
        try {
            if (params == null || TextUtils.isEmpty(adUnitId)) {
                return;
            }
            // A null type means no map holds the id, and the params are left untouched.
            ManagerType type = findManagerTypeByAdUnitId(adUnitId);
            if (type != null) {
                addSeriesIdToReport(params, adUnitId, type);
            }
        } catch (Exception e) {
            // 静默处理异常，不影响主流程
        }
    }

    /**
     * 将 seriesId 添加到异常日志的JsonBuilder中
     * @param jsonBuilder JsonBuilder
     * @param adUnitId 广告单元ID
     * @param type Manager类型
     */
    public void addSeriesIdToReportByException(com.sollalio.common.utils.JsonBuilder jsonBuilder, String adUnitId, ManagerType type) {
        if (jsonBuilder == null) {
            return;
        }
        try {
            String seriesId = getSeriesId(adUnitId, type);
            if (!TextUtils.isEmpty(seriesId)) {
                // Same key and rule as addSeriesIdToReport, written through JsonBuilder instead of
                // JSONObject.
                jsonBuilder.put("s_ad_series_id", seriesId);
            }
        } catch (Exception e) {
            // 静默处理异常，不影响主流程
        }
    }

    /**
     * 获取指定类型和AdUnitId的完整信息（用于debug）
     */
    public String getDebugInfo(String adUnitId, ManagerType type) {
        // An empty id and a null type each give a short marker string instead of reaching
        // getMapByType, which would throw on null.
        if (TextUtils.isEmpty(adUnitId)) {
            return "AdRewardSeriesIdManager{adUnitId=null, type=" + type + "}";
        }
        if (type == null) {
            return "AdRewardSeriesIdManager{adUnitId='" + adUnitId + "', type=null}";
        }

        ConcurrentHashMap<String, SeriesIdData> targetMap = getMapByType(type);
        SeriesIdData data = targetMap.get(adUnitId);
        if (data == null) {
            return "AdRewardSeriesIdManager{adUnitId='" + adUnitId + "', type=" + type + ", data=null}";
        }

        // Read under the lock so uuid and loadCount in the string come from one onLoadStart; when
        // uuid is empty the seriesId part shows only "_" and the count.
        synchronized (data.lock) {
            return "AdRewardSeriesIdManager{" +
                    "type=" + type +
                    ", adUnitId='" + adUnitId + '\'' +
                    ", seriesId='" + data.uuid + "_" + data.loadCount.get() + '\'' +
                    ", uuid='" + data.uuid + '\'' +
                    ", loadCount=" + data.loadCount.get() +
                    '}';
        }
    }
}

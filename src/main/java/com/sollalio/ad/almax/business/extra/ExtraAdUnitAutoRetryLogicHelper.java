/*
 * Keeps, per ad unit ID, an array of retry intervals parsed from a JSON object keyed by unit ID.
 * Each parse replaces the whole table. Readers then ask for the interval at a given retry count,
 * or whether a unit has a config at all. An empty array is stored as its own case, distinct from
 * an absent unit: the unit counts as configured but has no retries.
 */
package com.sollalio.ad.almax.business.extra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extra广告单元自动重试逻辑配置解析辅助类
 * 负责解析和管理广告单元的重试逻辑配置
 */
public class ExtraAdUnitAutoRetryLogicHelper {
    private static final String TAG = "ExtraAdUnitAutoRetryLogicHelper";

    // 存储广告单元ID到重试间隔时间的映射
    private static final Map<String, int[]> adUnitRetryIntervals = new HashMap<>();

    /**
     * 解析广告单元自动重试逻辑配置
     * @param jsonObject 包含广告单元配置的JSONObject
     */
    public static void parseAdUnitAutoRetryLogic(JSONObject jsonObject) {
        // A null argument returns early and keeps the earlier table; any other call starts by
        // clearing it.
        if (jsonObject == null) {
            return;
        }
        try {
            // 清空之前的配置
            adUnitRetryIntervals.clear();

            // 遍历所有广告单元配置
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String adUnitId = keys.next();
                JSONObject adUnitConfig = jsonObject.optJSONObject(adUnitId);

                // Units whose value is not an object, lacks "retry_interval", or whose
                // "retry_interval" is not an array are left out of the table.
                if (adUnitConfig != null && adUnitConfig.has("retry_interval")) {
                    JSONArray retryArray = adUnitConfig.optJSONArray("retry_interval");
                    if (retryArray != null) {
                        if(retryArray.length() > 0){
                            // 无法解析的项默认取5
                            int[] retryIntervals = new int[retryArray.length()];
                            for (int i = 0; i < retryArray.length(); i++) {
                                // Array items that cannot be read as an int become 5.
                                retryIntervals[i] = retryArray.optInt(i, 5);
                            }
                            adUnitRetryIntervals.put(adUnitId, retryIntervals);
                        }else{
                            // An empty array is stored so that hasRetryConfig reports true while
                            // hasCustomRetryLogic reports false.
                            adUnitRetryIntervals.put(adUnitId, new int[0]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 发生异常时清空配置，确保不会使用错误的数据
            adUnitRetryIntervals.clear();
        }
    }

    /**
     * 获取指定广告单元的重试间隔时间数组
     * @param adUnitId 广告单元ID
     * @return 重试间隔时间数组，如果未找到则返回null
     */
    public static int[] getRetryIntervals(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return null;
        }
        // The stored array itself is returned, so callers see, and can change, the table's
        // contents.
        return adUnitRetryIntervals.get(adUnitId);
    }

    /**
     * 获取指定广告单元的重试间隔时间
     * @param adUnitId 广告单元ID
     * @param retryCount 当前重试次数（从0开始）
     * @return 重试间隔时间，如果未找到则返回-1
     */
    public static int getRetryInterval(String adUnitId, int retryCount) {
        int[] intervals = getRetryIntervals(adUnitId);
        if (intervals == null) {
            return -1; // 没有自定义重试逻辑
        }
        // 如果配置存在但为空数组，则明确表示不重试
        if (intervals.length == 0) {
            return -1;
        }
        // Negative counts are treated as the first retry. With intervals [2, 4, 8]: count -2 gives
        // 2, count 1 gives 4, and count 3 gives -1 because the retries are used up.
        if (retryCount < 0) {
            retryCount = 0;
        }
        if (retryCount >= intervals.length) {
            return -1; // 已超过配置的重试次数
        }
        return intervals[retryCount];
    }

    /**
     * 检查是否存在自定义重试逻辑
     * @param adUnitId 广告单元ID
     * @return true表示存在自定义重试逻辑，false表示不存在
     */
    public static boolean hasCustomRetryLogic(String adUnitId) {
        // True only for a unit with at least one interval.
        return adUnitId != null && adUnitRetryIntervals.containsKey(adUnitId)
                && adUnitRetryIntervals.get(adUnitId) != null
                && adUnitRetryIntervals.get(adUnitId).length > 0;
    }

    /**
     * 检查是否存在重试配置（包括空数组配置）
     * @param adUnitId 广告单元ID
     * @return true表示存在重试配置，false表示不存在
     */
    public static boolean hasRetryConfig(String adUnitId) {
        // Also true for units configured with an empty array.
        return adUnitId != null && adUnitRetryIntervals.containsKey(adUnitId);
    }

    /**
     * 获取所有已配置的广告单元ID
     * @return 广告单元ID数组
     */
    public static String[] getConfiguredAdUnitIds() {
        return adUnitRetryIntervals.keySet().toArray(new String[0]);
    }

    /**
     * 清空所有配置
     */
    public static void clearConfigurations() {
        adUnitRetryIntervals.clear();
    }

    /**
     * 获取配置的广告单元数量
     * @return 已配置的广告单元数量
     */
    public static int getConfiguredAdUnitCount() {
        return adUnitRetryIntervals.size();
    }
}

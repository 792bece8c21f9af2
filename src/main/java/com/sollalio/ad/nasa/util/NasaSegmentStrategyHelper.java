/*
 * Turns the last recorded ad revenue for an ad type into a segment value. calculateSegmentValue
 * accepts only the by_last_revenue strategy. It reads the stored revenue through
 * NasaMaxRevenueHelper, marks that revenue as used through NasaMaxRevenueDeleteHelper, multiplies
 * it by 1000 and matches the result against a fixed range table for that ad type. Each table maps
 * half-open ranges, written as strings, to integer values, and the strings are parsed again on
 * every lookup. A missing argument, an unknown strategy or type, a non-positive revenue or an
 * unmatched price all yield null rather than an empty list.
 */
package com.sollalio.ad.nasa.util;

import com.sollalio.ad.nasa.model.NasaAdType;
import com.sollalio.ad.nasa.model.NasaBannerType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Segment策略计算工具类
 * 根据不同的策略计算 segment value
 */
public class NasaSegmentStrategyHelper {

    private static final String TAG = "NasaSegmentStrategyHelper";

    /**
     * 策略：根据 revenue
     */
    public static final String STRATEGY_BY_LAST_REVENUE = "by_last_revenue";

    /**
     * Insert 类型的 min-max 区间和 value 的映射表
     * key: 收益金额区间（单位：美分），格式为 "min-max"，最后一个区间为 "100+"
     * value: 对应的 value 值
     */
    private static final Map<String, Integer> INSERT_VALUE_MAP;
    static {
        // isPriceInRange parses these keys as min-max or min+, and each range starts where the
        // previous one ends, so with half-open matching a price falls into at most one range; for
        // example, exactly 5 matches 5-10 and not 0-5.
        Map<String, Integer> map = new HashMap<>();
        map.put("0-5", 1);
        map.put("5-10", 2);
        map.put("10-20", 3);
        map.put("20-40", 4);
        map.put("40-60", 5);
        map.put("60-100", 6);
        map.put("100+", 7); // 最后一个区间，表示大于100
        INSERT_VALUE_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * Reward 类型的 min-max 区间和 value 的映射表
     * key: 收益金额区间（单位：美分），格式为 "min-max"，最后一个区间为 "100+"
     * value: 对应的 value 值
     */
    private static final Map<String, Integer> REWARD_VALUE_MAP;
    static {
        // Same key format as the insert table but with a wider first range, so a price of 15 maps
        // to 2 here while the insert table gives 3.
        Map<String, Integer> map = new HashMap<>();
        map.put("0-10", 1);
        map.put("10-20", 2);
        map.put("20-40", 3);
        map.put("40-60", 4);
        map.put("60-100", 5);
        map.put("100+", 6); // 最后一个区间，表示大于100
        REWARD_VALUE_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * Banner 类型的 min-max 区间和 value 的映射表
     * key: 收益金额区间（单位：美分），格式为 "min-max"，最后一个区间为 "5+"
     * value: 对应的 value 值
     */
    private static final Map<String, Integer> BANNER_VALUE_MAP;
    static {
        // Bounds are split on '-', so they must stay non-negative; an extra minus sign would give
        // more than two parts and the key would never match.
        Map<String, Integer> map = new HashMap<>();
        map.put("0-0.05", 1);
        map.put("0.05-0.1", 2);
        map.put("0.1-0.2", 3);
        map.put("0.2-0.3", 4);
        map.put("0.3-0.4", 5);
        map.put("0.4-0.5", 6);
        map.put("0.5-0.6", 7);
        map.put("0.6-0.8", 8);
        map.put("0.8-1", 9);
        map.put("1-2", 10);
        map.put("2-5", 11);
        map.put("5+", 12); // 最后一个区间，表示大于5
        BANNER_VALUE_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * 计算 segment value
     *
     * @param strategy 策略标识
     * @param adType 广告类型
     * @return 计算得到的 value，如果计算失败返回 null
     */
    public static List<Integer> calculateSegmentValue(String strategy, NasaAdType adType) {
        // Both arguments are checked here because getHistoryRevenue and getValueMap switch on the
        // enum, and a switch on a null enum throws NullPointerException.
        if (strategy == null || adType == null) {
            if (NasaSetting.enableLog()) {
            }
            return null;
        }

        // Only this strategy is handled; any other string falls through to null.
        if (STRATEGY_BY_LAST_REVENUE.equals(strategy)) {
            return calculateByLastRevenue(adType);
        }
        
        if (NasaSetting.enableLog()) {
        }
        return null;
    }

    /**
     * 根据 lastRevenue 计算 value
     *
     * @param adType 广告类型
     * @return 计算得到的 value，如果计算失败返回 null
     */
    private static List<Integer> calculateByLastRevenue(NasaAdType adType) {
        // 获取历史收益
        double revenue = getHistoryRevenue(adType);

        // Runs after the read and before the zero check, so the stored revenue is marked used even
        // when it produces no value.
        markRevenueForDeletion(adType);
        
        // Zero covers both a missing revenue and the default branch of getHistoryRevenue.
        if (revenue <= 0) {
            if (NasaSetting.enableLog()) {
            }
            return null;
        }

        // 收益乘以 1000 后用于区间匹配
        double convertedRevenue = 1000.0 * revenue;
        
        // 在映射表中查找对应的 value（可能返回多个 value）
        List<Integer> values = findValuesByPrice(convertedRevenue, adType);
        
        // Example: a stored insert revenue of 0.015 becomes 15, which lies in 10-20 and returns
        // [3]; the same revenue for a reward ad returns [2].
        if (values != null && !values.isEmpty()) {
            if (NasaSetting.enableLog()) {
            }
            return values;
        } else {
            if (NasaSetting.enableLog()) {
            }
            return null;
        }
    }

    /**
     * 标记收益已使用，以便后续可以进行删除
     * @param adType 广告类型
     */
    private static void markRevenueForDeletion(NasaAdType adType) {
        if (adType == null) {
            return;
        }
        // Insert and reward share the last-show record for their type, while banner always marks
        // the DE_BANNER record under "last", matching what getHistoryRevenue reads.
        switch (adType) {
            case INSERT:
            case REWARD:
                NasaMaxRevenueDeleteHelper.markLastShowRevenueUsed(adType);
                break;
            case BANNER:
                NasaMaxRevenueDeleteHelper.markBannerRevenueUsed(NasaBannerType.DE_BANNER, "last");
                break;
            default:
                break;
        }
    }

    /**
     * 获取历史收益
     *
     * @param adType 广告类型
     * @return 历史收益，如果获取失败返回 0
     */
    private static double getHistoryRevenue(NasaAdType adType) {
        NasaMaxRevenueHelper helper = NasaMaxRevenueHelper.getInstance();
        // Must stay in step with markRevenueForDeletion: banner revenue is read only for
        // DE_BANNER.
        switch (adType) {
            case INSERT:
            case REWARD:
                return helper.getHistoryShowRevenue(adType);
            case BANNER:
                return helper.getBannerLastRevenue(NasaBannerType.DE_BANNER);
            default:
                if (NasaSetting.enableLog()) {
                }
                // Unsupported types report 0, which makes calculateByLastRevenue return null.
                return 0;
        }
    }

    /**
     * 根据收益金额在对应的映射表中查找 value
     * 查找所有 min <= price < max 的 value
     *
     * @param price 收益金额（单位：美分）
     * @param adType 广告类型
     * @return 对应的 value 列表，如果找不到返回 null
     */
    private static List<Integer> findValuesByPrice(double price, NasaAdType adType) {
        // A null table means the type has no range mapping.
        Map<String, Integer> valueMap = getValueMap(adType);
        if (valueMap == null) {
            return null;
        }

        try {
            List<Integer> matchedValues = new ArrayList<>();
            
            // 遍历映射表，收集所有符合条件的 value
            for (Map.Entry<String, Integer> entry : valueMap.entrySet()) {
                String rangeKey = entry.getKey();
                Integer value = entry.getValue();
                
                // Every entry is tested rather than stopping at the first hit; HashMap order is
                // unspecified, so if ranges ever overlapped, the order of the returned list would
                // not be stable.
                if (isPriceInRange(price, rangeKey)) {
                    matchedValues.add(value);
                }
            }
            
            // An empty match list is reported as null, so callers check only one case.
            return matchedValues.isEmpty() ? null : matchedValues;
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
            return null;
        }
    }

    /**
     * 判断价格是否在指定的区间内
     *
     * @param price     价格（美分）
     * @param rangeKey  区间字符串，格式为 "min-max" 或 "min+"
     * @return true表示在区间内，false表示不在
     */
    private static boolean isPriceInRange(double price, String rangeKey) {
        if (rangeKey == null) {
            return false;
        }

        // 处理最后一个区间（格式为 "min+"，如 "100+"）
        if (rangeKey.endsWith("+")) {
            // Keys ending in '+' are handled first because splitting "100+" on '-' gives a single
            // part; the prefix is an inclusive lower bound, so 100 itself matches 100+.
            String minStr = rangeKey.substring(0, rangeKey.length() - 1);
            try {
                double minValue = Double.parseDouble(minStr);
                return price >= minValue;
            } catch (NumberFormatException e) {
                if (NasaSetting.enableLog()) {
                }
                return false;
            }
        }

        // 处理普通区间（格式为 "min-max"）
        String[] parts = rangeKey.split("-");
        // Any key without exactly one '-' counts as no match.
        if (parts.length != 2) {
            if (NasaSetting.enableLog()) {
            }
            return false;
        }

        try {
            // The lower bound is inclusive and the upper bound exclusive, so a price of exactly
            // 0.05 lands in 0.05-0.1 (value 2), not 0-0.05.
            double minValue = Double.parseDouble(parts[0]);
            double maxValue = Double.parseDouble(parts[1]);
            // price 落在 minValue 和 maxValue 之间（左闭右开）
            return price >= minValue && price < maxValue;
        } catch (NumberFormatException e) {
            if (NasaSetting.enableLog()) {
            }
            return false;
        }
    }

    /**
     * 根据广告类型获取对应的 value 映射表
     *
     * @param adType 广告类型
     * @return 对应的 value 映射表，如果找不到返回 null
     */
    private static Map<String, Integer> getValueMap(NasaAdType adType) {
        // Reached only after the null check in calculateSegmentValue.
        switch (adType) {
            case INSERT:
                return INSERT_VALUE_MAP;
            case REWARD:
                return REWARD_VALUE_MAP;
            case BANNER:
                return BANNER_VALUE_MAP;
            default:
                return null;
        }
    }
}

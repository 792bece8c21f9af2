/*
 * Records, in a static in-memory set, which stored MAX revenue prices have been used, then deletes
 * those prices from MMKV storage in one batch. The mark methods add pipe-separated keys for the
 * last shown price of an ad type, a load price per node, or a banner price type, and the
 * non-banner markers refuse banner ads. clearUsedRevenues parses each key, builds the matching
 * storage key through NasaMaxRevenueKeyUtils, removes it, and then empties the set. A mark
 * therefore only takes effect if it is made before that call. clearLoadRevenue deletes one node's
 * load price directly, without marking.
 */
package com.sollalio.ad.nasa.util;

import android.text.TextUtils;

import com.sollalio.ad.nasa.model.NasaAdType;
import com.sollalio.ad.nasa.model.NasaBannerType;
import com.sollalio.common.utils.VSPUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.Set;

public class NasaMaxRevenueDeleteHelper {

    private static final String TAG = "NasaMaxRevenueDeleteHelper";

    // 已使用价格的key集合，格式：adType|nodeId|dataType 或 banner|bannerType|priceType
    private static final Set<String> usedRevenueKeys = new HashSet<>();

    /**
     * 标记上次展示价格已使用
     */
    public static synchronized void markLastShowRevenueUsed(NasaAdType adType) {
        // The key uses the literal identifier last with data type show; clearUsedRevenues resolves
        // it later to whichever node id is then recorded as last for this ad type.
        if (adType == null) {
            return;
        }

        // Banner prices are keyed by banner type, not by node, so banners must go through
        // markBannerRevenueUsed.
        if (adType == NasaAdType.BANNER) {
            if (NasaSetting.enableLog()) {
                Nlog.w(TAG + ": markLastShowRevenueUsed for banner is not supported, use markBannerRevenueUsed instead");
            }
            return;
        }

        String key = buildRevenueKey(adType, "last", "show");
        // The set is a HashSet, so marking the same price twice stores one key, and every method
        // touching it is synchronized on the class; nothing is deleted until clearUsedRevenues
        // runs.
        usedRevenueKeys.add(key);

        if (NasaSetting.enableLog()) {
            Nlog.d("markLastShowRevenueUsed: adType=" + adType + ", key=" + key);
        }
    }

    /**
     * 标记特定组件Load时的价格已使用
     */
    public static synchronized void markLoadRevenueUsed(NasaAdType adType, String nodeId) {
        // A null type or an empty node id returns early rather than producing an empty key that
        // clearUsedRevenues could not parse.
        if (adType == null || TextUtils.isEmpty(nodeId)) {
            return;
        }

        if (adType == NasaAdType.BANNER) {
            // Banner要单独实现，这里暂时不支持
            if (NasaSetting.enableLog()) {
                Nlog.w(TAG + ": markLoadRevenueUsed for banner is not supported, use markBannerRevenueUsed instead");
            }
            return;
        }

        // For example, node id n1 gives typeValue|n1|load; a node id that contains a pipe would
        // split into more than three parts and be skipped at clear time.
        String key = buildRevenueKey(adType, nodeId, "load");
        usedRevenueKeys.add(key);

        if (NasaSetting.enableLog()) {
            Nlog.d("markLoadRevenueUsed: adType=" + adType + ", nodeId=" + nodeId + ", key=" + key);
        }
    }

    /**
     * 标记Banner价格已使用
     *
     * @param bannerType Banner类型
     * @param priceType  价格类型：max 或 min
     */
    public static synchronized void markBannerRevenueUsed(NasaBannerType bannerType, String priceType) {
        // priceType is not limited to max and min; other values are also stored and are later
        // cleared one by one through clearBannerRevenue.
        if (bannerType == null || TextUtils.isEmpty(priceType)) {
            return;
        }

        String key = buildBannerRevenueKey(bannerType, priceType);
        usedRevenueKeys.add(key);

        if (NasaSetting.enableLog()) {
            Nlog.d("markBannerRevenueUsed: bannerType=" + bannerType.getValue() + ", priceType=" + priceType + ", key=" + key);
        }
    }

    /**
     * 标记Banner最大最小价格已使用
     *
     * @param bannerType Banner类型
     */
    public static synchronized void markBannerMaxMinRevenueUsed(NasaBannerType bannerType) {
        if (bannerType == null) {
            return;
        }

        // Marking both is what lets clearUsedRevenues remove the pair together through
        // clearBannerMaxMinRevenue; these nested synchronized calls re-enter the same class lock.
        markBannerRevenueUsed(bannerType, "max");
        markBannerRevenueUsed(bannerType, "min");

        if (NasaSetting.enableLog()) {
            Nlog.d("markBannerMaxMinRevenueUsed: bannerType=" + bannerType.getValue() + " (marked both max and min)");
        }
    }

    /**
     * 删除指定组件的Load价格
     *
     * @param adType 广告类型
     * @param nodeId 组件ID
     */
    public static void clearLoadRevenue(NasaAdType adType, String nodeId) {
        // Unlike the mark methods, this deletes from storage at once, leaves usedRevenueKeys
        // untouched, and is not synchronized.
        if (adType == null || TextUtils.isEmpty(nodeId)) {
            return;
        }

        if (adType == NasaAdType.BANNER) {
            // Banner 不支持使用组件 ID 的加载价格
            return;
        }

        // Without an MMKV instance there is nothing to delete from, so the call does nothing.
        MMKV kv = VSPUtils.getInstance().getMMKV();
        if (kv == null) {
            return;
        }

        try {
            // 构建价格 key
            String priceKey = NasaMaxRevenueKeyUtils.buildPriceKey(adType, nodeId, "load");

            // An empty storage key from NasaMaxRevenueKeyUtils skips both the removal and the
            // success log.
            if (!TextUtils.isEmpty(priceKey)) {
                kv.removeValueForKey(priceKey);

                if (NasaSetting.enableLog()) {
                    Nlog.d("clearLoadRevenue: success, adType=" + adType
                            + ", nodeId=" + nodeId);
                }
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Nlog.e("clearLoadRevenue failed: " + e.getMessage());
            }
        }
    }

    /**
     * 删除 usedRevenueKeys 中已标记的价格，完成后清空该集合
     */
    public static synchronized void clearUsedRevenues() {
        // An empty set returns early, so no storage lookup happens.
        if (usedRevenueKeys.isEmpty()) {
            if (NasaSetting.enableLog()) {
                Nlog.d(TAG + ": clearUsedRevenues: no revenues to clear");
            }
            return;
        }

        NasaMaxRevenueHelper helper = NasaMaxRevenueHelper.getInstance();

        // clearedCount counts deletion attempts, not confirmed removals; clearedBannerTypes holds
        // banner types whose max and min pair has already been removed, so the second key of that
        // pair is not handled again.
        int clearedCount = 0;
        // 用于跟踪已删除的banner类型，避免重复删除
        Set<String> clearedBannerTypes = new HashSet<>();

        // 遍历所有已使用的key，删除对应的价格
        for (String key : usedRevenueKeys) {
            try {
                // 解析key格式：类型|标识|数据类型
                String[] parts = key.split("\\|");
                // A key that does not have exactly three pipe-separated parts, such as an empty
                // key, is skipped here and still dropped by the final clear.
                if (parts.length != 3) {
                    if (NasaSetting.enableLog()) {
                        Nlog.w("clearUsedRevenues: invalid key format, key=" + key);
                    }
                    continue;
                }

                String type = parts[0];
                String identifier = parts[1];
                String dataType = parts[2];

                if ("banner".equals(type)) {
                    NasaBannerType bannerType = NasaBannerType.fromValue(identifier);
                    if (bannerType == null) {
                        continue;
                    }

                    // 如果是最大价格或者最小价格，且对应的另一个价格也已标记，则一起删除
                    if ("max".equals(dataType) || "min".equals(dataType)) {
                        String bannerTypeValue = bannerType.getValue();

                        // 构建max和min的key
                        String maxKey = buildBannerRevenueKey(bannerType, "max");
                        String minKey = buildBannerRevenueKey(bannerType, "min");

                        // For example, with banner|B|max and banner|B|min both marked, whichever
                        // is visited first removes both stored prices and records B, and the
                        // second finds B recorded and does nothing; with only max marked, only the
                        // max price is removed.
                        boolean hasMaxRevenue = usedRevenueKeys.contains(maxKey);
                        boolean hasMinRevenue = usedRevenueKeys.contains(minKey);

                        // 如果max和min都已标记，且这是第一次处理這个bannerType，则一起删除
                        if (hasMaxRevenue && hasMinRevenue && !clearedBannerTypes.contains(bannerTypeValue)) {
                            clearBannerMaxMinRevenue(bannerType);
                            clearedBannerTypes.add(bannerTypeValue);
                            clearedCount++;

                            if (NasaSetting.enableLog()) {
                                Nlog.d("clearUsedRevenues: cleared max and min revenue, bannerType=" + bannerType.getValue());
                            }
                        } else if (!clearedBannerTypes.contains(bannerTypeValue)) {
                            // 否则单独删除
                            clearBannerRevenue(helper, bannerType, dataType);
                            clearedCount++;
                        }
                        // 如果這个bannerType已经删除了，跳过
                    } else {
                        // 其他Banner数据类型，直接删除
                        clearBannerRevenue(helper, bannerType, dataType);
                        clearedCount++;
                    }
                } else {
                    // 普通组件或 last 的特殊处理
                    NasaAdType adType = parseAdType(type);
                    // Type strings other than insert and reward give null, so their keys are
                    // skipped.
                    if (adType == null) {
                        continue;
                    }

                    // 如果是 last，使用上次的组件ID进行删除
                    if ("last".equals(identifier)) {
                        // last is resolved at clear time to the node id currently stored for this
                        // ad type and data type, so the price removed belongs to the most recently
                        // recorded node, not the node at mark time.
                        clearLastRevenue(helper, adType, dataType);
                        clearedCount++;
                    } else {
                        // 使用指定的组件ID进行删除
                        clearSpecificRevenue(helper, adType, identifier, dataType);
                        clearedCount++;
                    }
                }
            } catch (Exception e) {
                // A failure on one key is logged and the loop goes on with the remaining keys.
                if (NasaSetting.enableLog()) {
                    Nlog.e("clearUsedRevenues: failed to clear key=" + key + ", error=" + e.getMessage());
                }
            }
        }

        // 删除完成后清空已使用集合，准备下次使用
        usedRevenueKeys.clear();

        // By this point the set has been emptied, including skipped and failed keys, so none of
        // them is retried on the next call.
        if (NasaSetting.enableLog()) {
            Nlog.d("clearUsedRevenues: cleared " + clearedCount + " revenue(s)");
        }
    }

    /**
     * 清除上次使用的价格
     */
    private static void clearLastRevenue(NasaMaxRevenueHelper helper, NasaAdType adType, String dataType) {
        // Takes two reads: first the node id recorded under buildLastNodeIdKey for this ad type
        // and data type, then the price key built for that node.
        MMKV kv = VSPUtils.getInstance().getMMKV();
        if (kv == null || adType == null || TextUtils.isEmpty(dataType)) {
            return;
        }

        try {
            // 读取上次的 nodeId
            String lastNodeKey = NasaMaxRevenueKeyUtils.buildLastNodeIdKey(adType, dataType);
            // The empty default makes a missing entry behave like an empty one: the method logs a
            // warning and removes nothing.
            String nodeId = kv.decodeString(lastNodeKey, "");

            if (TextUtils.isEmpty(nodeId)) {
                if (NasaSetting.enableLog()) {
                    Nlog.w("clearLastRevenue: no last nodeId found, adType=" + adType + ", dataType=" + dataType);
                }
                return;
            }

            // 构建价格 key
            String priceKey = NasaMaxRevenueKeyUtils.buildPriceKey(adType, nodeId, dataType);

            if (!TextUtils.isEmpty(priceKey)) {
                kv.removeValueForKey(priceKey);
                if (NasaSetting.enableLog()) {
                    Nlog.d("clearLastRevenue: cleared, adType=" + adType
                            + ", nodeId=" + nodeId
                            + ", dataType=" + dataType
                            + ", key=" + priceKey);
                }
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Nlog.e("clearLastRevenue failed: adType=" + adType
                        + ", dataType=" + dataType + ", error=" + e.getMessage());
            }
        }
    }

    /**
     * 清除特定组件的价格
     * <p>
     * 用于删除指定组件的加载价格或展示价格。
     * 该方法会根据 adType、nodeId 和 dataType 构建对应的 key，并删除该价格。
     *
     * @param helper   NasaMaxRevenueHelper 实例
     * @param adType   广告类型
     * @param nodeId   组件ID
     * @param dataType 数据类型：load 或 show
     */
    private static void clearSpecificRevenue(NasaMaxRevenueHelper helper, NasaAdType adType, String nodeId, String dataType) {
        // Performs the same deletion as clearLoadRevenue, but the data type, for example load or
        // show, comes from the parsed key instead of being fixed.
        MMKV kv = VSPUtils.getInstance().getMMKV();
        if (kv == null || adType == null || TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(dataType)) {
            return;
        }

        try {
            // 构建价格 key（直接使用 adType、nodeId 和 dataType 构建）
            String priceKey = NasaMaxRevenueKeyUtils.buildPriceKey(adType, nodeId, dataType);

            if (!TextUtils.isEmpty(priceKey)) {
                kv.removeValueForKey(priceKey);
                if (NasaSetting.enableLog()) {
                    Nlog.d("clearSpecificRevenue: cleared " + dataType + " revenue, adType=" + adType
                            + ", nodeId=" + nodeId
                            + ", key=" + priceKey);
                }
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Nlog.e("clearSpecificRevenue failed: adType=" + adType
                        + ", nodeId=" + nodeId + ", dataType=" + dataType + ", error=" + e.getMessage());
            }
        }
    }

    /**
     * 清除Banner价格
     */
    private static void clearBannerRevenue(NasaMaxRevenueHelper helper, NasaBannerType bannerType, String priceType) {
        // Removes a single banner price keyed by banner type and price type; it is used when only
        // one of max and min was marked, or for any other price type.
        MMKV kv = VSPUtils.getInstance().getMMKV();
        if (kv == null || bannerType == null || TextUtils.isEmpty(priceType)) {
            return;
        }

        try {
            // 构建价格 key
            String priceKey = NasaMaxRevenueKeyUtils.buildBannerPriceKey(bannerType, priceType);

            if (!TextUtils.isEmpty(priceKey)) {
                kv.removeValueForKey(priceKey);
                if (NasaSetting.enableLog()) {
                    Nlog.d("clearBannerRevenue: cleared " + priceType + " revenue, bannerType=" + bannerType.getValue() + ", key=" + priceKey);
                }
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Nlog.e("clearBannerRevenue failed: bannerType=" + bannerType.getValue()
                        + ", priceType=" + priceType + ", error=" + e.getMessage());
            }
        }
    }

    /**
     * 清除Banner最大最小价格
     */
    private static void clearBannerMaxMinRevenue(NasaBannerType bannerType) {
        // Uses the dedicated max and min key builders rather than buildBannerPriceKey, and checks
        // each key separately, so an empty result for one still lets the other be removed.
        MMKV kv = VSPUtils.getInstance().getMMKV();
        if (kv == null || bannerType == null) {
            return;
        }

        try {
            // 清除最大价格
            String maxKey = NasaMaxRevenueKeyUtils.buildBannerMaxPriceKey(bannerType);
            if (!TextUtils.isEmpty(maxKey)) {
                kv.removeValueForKey(maxKey);
            }

            // 清除最小价格
            String minKey = NasaMaxRevenueKeyUtils.buildBannerMinPriceKey(bannerType);
            if (!TextUtils.isEmpty(minKey)) {
                kv.removeValueForKey(minKey);
            }

            if (NasaSetting.enableLog()) {
                Nlog.d("clearBannerMaxMinRevenue: cleared max and min revenue, bannerType=" + bannerType.getValue());
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Nlog.e("clearBannerMaxMinRevenue failed: bannerType=" + bannerType.getValue()
                        + ", error=" + e.getMessage());
            }
        }
    }

    /**
     * 构建价格key（用于已使用集合）
     * 格式：adType|nodeId|dataType
     */
    private static String buildRevenueKey(NasaAdType adType, String nodeId, String dataType) {
        // An empty result signals invalid input; the mark callers check their arguments before
        // calling, and clearUsedRevenues would skip an empty key anyway.
        if (adType == null || TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(dataType)) {
            return "";
        }
        return adType.getValue() + "|" + nodeId + "|" + dataType;
    }

    /**
     * 构建 Banner 价格key（用于已使用集合）
     * 格式：banner|bannerType|priceType
     */
    private static String buildBannerRevenueKey(NasaBannerType bannerType, String priceType) {
        if (bannerType == null || TextUtils.isEmpty(priceType)) {
            return "";
        }
        // For example, banner type value B with max gives banner|B|max, which clearUsedRevenues
        // splits back into banner, B and max.
        return "banner|" + bannerType.getValue() + "|" + priceType;
    }

    /**
     * 解析广告类型字符串
     */
    private static NasaAdType parseAdType(String adTypeStr) {
        // Only insert and reward map to a type, so a key built from an ad type value other than
        // these strings is skipped silently at clear time.
        if (TextUtils.isEmpty(adTypeStr)) {
            return null;
        }
        if ("insert".equals(adTypeStr)) {
            return NasaAdType.INSERT;
        } else if ("reward".equals(adTypeStr)) {
            return NasaAdType.REWARD;
        }
        return null;
    }
}

/*
 * Turns a NasaAdConfig into init parameter objects for individual ad networks, stamping each
 * result with the sFrom tag fixed at construction. buildMaxParams walks the insert, reward and
 * banner sections in turn. It collects ids whose platform is max (banner ids are taken unfiltered)
 * and the ids flagged disableB2b. It also gathers per-key segment values, merged into sets across
 * ad types and converted to lists at the end. buildPangleParams and buildBigoParams share two
 * extract helpers that filter the insert and reward id lists by platform name, ignoring case. Each
 * builder returns null rather than an empty params object when the config is null or no relevant
 * id is found.
 */
package com.sollalio.ad.nasa.platform.params;

import android.text.TextUtils;

import com.sollalio.ad.nasa.model.NasaAdType;
import com.sollalio.ad.nasa.model.config.NasaAdConfig;
import com.sollalio.ad.nasa.model.config.NasaBannerAdConfig;
import com.sollalio.ad.nasa.model.config.NasaBannerAdUnitConfig;
import com.sollalio.ad.nasa.model.config.NasaInsertAdConfig;
import com.sollalio.ad.nasa.model.config.NasaInsertAdInfo;
import com.sollalio.ad.nasa.model.config.NasaRewardAdConfig;
import com.sollalio.ad.nasa.model.config.NasaRewardAdInfo;
import com.sollalio.ad.nasa.model.config.NasaSegmentConfig;
import com.sollalio.ad.nasa.util.NasaSegmentStrategyHelper;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.datareport.core.api.GlDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 统一SDK初始化参数构建器
 * 从广告配置中提取AD Unit ID等信息，构建不同SDK的初始化参数
 */
public class NasaSdkInitParamsBuilder {

    /**
     * 从哪个函数过来的（用于埋点上报）
     */
    private final String sFrom;

    /**
     * 构造函数
     * 
     * @param sFrom 从哪个函数过来的（用于埋点上报），如果为 null 或空字符串，默认为 "default"
     */
    public NasaSdkInitParamsBuilder(String sFrom) {
        // Only null and "" are replaced with "default". A whitespace-only tag such as " " is kept
        // as given and stamped on every params object this builder returns.
        this.sFrom = (sFrom == null || sFrom.isEmpty()) ? "default" : sFrom;
    }

    /**
     * 构建MAX SDK初始化参数
     * 只收集platform="max"的Ad Unit ID
     */
    public NasaMaxSdkInitParams buildMaxParams(NasaAdConfig adConfig) {
        // A null config yields null, the same result as a config that contains no MAX ids at all.
        if (adConfig == null) {
            return null;
        }

        // The collect helpers fill these lists and the segment map in place. disableB2BAdUnits is
        // shared by the insert and reward passes, so it holds insert entries first and reward
        // entries after them. The map is keyed by the parsed segment_key, and each key holds a set
        // so that several ad types can merge values for one key without duplicates.
        List<String> insertMaxAdUnitIds = new ArrayList<>();
        List<String> rewardMaxAdUnitIds = new ArrayList<>();
        List<String> bannerMaxAdUnitIds = new ArrayList<>();
        List<String> disableB2BAdUnits = new ArrayList<>();
        // Segment 数据结构：key -> Set<values>，用于收集多个广告类型的 segmentConfig
        Map<Integer, Set<Integer>> segmentKeyToValuesMap = new HashMap<>();

        // 收集Insert广告的MAX AD Unit ID
        NasaInsertAdConfig insertAdConfig = adConfig.insertAdConfig;
        // The passes run insert, then reward, then banner. Their order only affects the order of
        // entries in disableB2BAdUnits, because each id list belongs to a single pass and segment
        // values go into sets.
        if (insertAdConfig != null) {
            collectInsertData(insertAdConfig, insertMaxAdUnitIds, disableB2BAdUnits, segmentKeyToValuesMap);
        }

        // 收集Reward广告的MAX AD Unit ID
        NasaRewardAdConfig rewardAdConfig = adConfig.rewardAdConfig;
        if (rewardAdConfig != null) {
            collectRewardData(rewardAdConfig, rewardMaxAdUnitIds, disableB2BAdUnits, segmentKeyToValuesMap);
        }

        // 收集Banner广告的MAX AD Unit ID（从bannerConfig中获取）
        NasaBannerAdConfig bannerAdConfig = adConfig.bannerAdConfig;
        if (bannerAdConfig != null) {
            collectBannerData(bannerAdConfig, bannerMaxAdUnitIds, segmentKeyToValuesMap);
        }

        // 如果所有列表都为空，返回null
        if (insertMaxAdUnitIds.isEmpty()
                && rewardMaxAdUnitIds.isEmpty() && bannerMaxAdUnitIds.isEmpty()) {
            // Reached when no pass found an id. Any segment values already collected are
            // discarded, so a config with segments but no MAX ids still yields null.
            return null;
        }

        NasaMaxSdkInitParams params = new NasaMaxSdkInitParams();
        params.insertAdUnitIds = insertMaxAdUnitIds;
        params.rewardAdUnitIds = rewardMaxAdUnitIds;
        params.bannerAdUnitIds = bannerMaxAdUnitIds;
        // disableB2BAdUnits can only contain ids that were also added to the insert or reward
        // list, because it is filled inside the same max-platform check.
        params.disableB2BAdUnits = disableB2BAdUnits;
        // 获取 distinctId 作为userIdentifier
        params.userIdentifier = GlDataManager.thinking.distinctId();
        params.sFrom = this.sFrom;
        // 转换 segmentKeyToValuesMap 为结果格式
        params.segmentMap = convertSegmentMapToResult(segmentKeyToValuesMap);

        return params;
    }

    /**
     * 构建Pangle SDK初始化参数
     * 从广告配置中提取广告位代码直接配置（ad_ids 列表中的 adunitid）
     * 如果 ad_ids 为空，返回 null
     */
    public NasaPangleSdkInitParams buildPangleParams(NasaAdConfig adConfig) {
        if (adConfig == null) {
            return null;
        }

        // The params object is filled before the emptiness check and dropped only if both lists
        // are null. A returned object can still have one list null: for example, pangle insert ids
        // with no pangle reward ids give rewardAdUnitIds == null.
        NasaPangleSdkInitParams params = new NasaPangleSdkInitParams();
        
        // 提取插屏广告位代码列表
        List<String> insertAdUnitIds = extractDirectAdInsertUnitIdsList(adConfig, "pangle");
        params.insertAdUnitIds = insertAdUnitIds;
        
        // 提取激励视频广告位代码列表
        List<String> rewardAdUnitIds = extractDirectAdRewardUnitIdsList(adConfig, "pangle");
        params.rewardAdUnitIds = rewardAdUnitIds;
        
        // 上报从哪个函数过来的
        params.sFrom = this.sFrom;

        // 如果插屏和激励视频配置都为空，返回 null
        if ((insertAdUnitIds == null || insertAdUnitIds.isEmpty()) 
                && (rewardAdUnitIds == null || rewardAdUnitIds.isEmpty())) {
            return null;
        }

        return params;
    }

    /**
     * 构建Bigo SDK初始化参数
     * 从广告配置中提取广告位代码直接配置（ad_ids 列表中的 adunitid）
     * 如果 ad_ids 为空，返回 null
     */
    public NasaBigoSdkInitParams buildBigoParams(NasaAdConfig adConfig) {
        if (adConfig == null) {
            return null;
        }

        // Same flow as buildPangleParams, with the platform "bigo". The two methods differ only in
        // the platform string and the params class.
        NasaBigoSdkInitParams params = new NasaBigoSdkInitParams();
        
        // 提取插屏广告位代码列表
        List<String> insertAdUnitIds = extractDirectAdInsertUnitIdsList(adConfig, "bigo");
        params.insertAdUnitIds = insertAdUnitIds;
        
        // 提取激励视频广告位代码列表
        List<String> rewardAdUnitIds = extractDirectAdRewardUnitIdsList(adConfig, "bigo");
        params.rewardAdUnitIds = rewardAdUnitIds;
        
        // 上报从哪个函数过来的
        params.sFrom = this.sFrom;

        // 如果插屏和激励视频配置都为空，返回 null
        if ((insertAdUnitIds == null || insertAdUnitIds.isEmpty()) 
                && (rewardAdUnitIds == null || rewardAdUnitIds.isEmpty())) {
            return null;
        }

        return params;
    }

    /**
     * 从Banner广告配置中收集ad unit id数据
     * 支持 de_banner 和 bidding 成员
     * 
     * @param bannerAdConfig Banner广告配置
     * @param bannerMaxAdUnitIds 收集MAX ad unit id的列表
     * @param segmentKeyToValuesMap 收集segment数据的Map
     */
    private void collectBannerData(NasaBannerAdConfig bannerAdConfig,
                                   List<String> bannerMaxAdUnitIds,
                                   Map<Integer, Set<Integer>> segmentKeyToValuesMap) {
        if (bannerAdConfig == null) {
            return;
        }

        // 处理 de_banner 成员
        NasaBannerAdUnitConfig deBanner = bannerAdConfig.deBanner;
        // Banner ids are taken without any platform check, deBanner first and then bidding. A null
        // or empty adUnitId is skipped, and an id that appears in both slots is added twice.
        if (deBanner != null && !TextUtils.isEmpty(deBanner.adUnitId)) {
            bannerMaxAdUnitIds.add(deBanner.adUnitId);
        }

        // 处理 bidding 成员
        NasaBannerAdUnitConfig bidding = bannerAdConfig.bidding;
        if (bidding != null && !TextUtils.isEmpty(bidding.adUnitId)) {
            bannerMaxAdUnitIds.add(bidding.adUnitId);
        }

        // 处理 segmentConfig（如果存在）
        NasaSegmentConfig segmentConfig = bannerAdConfig.segmentConfig;
        if (segmentConfig != null) {
            // Banner segments merge into the same key map as the insert and reward segments, with
            // NasaAdType.BANNER passed to the strategy calculation.
            collectSegmentFromConfig(segmentConfig, segmentKeyToValuesMap, NasaAdType.BANNER);
        }
    }


    /**
     * 从广告配置中提取指定平台的插屏广告位代码（直接配置，adunitid list）
     * 只提取platform="{platformName}"的广告，并收集所有匹配的 adunitid
     * 
     * @param adConfig       广告配置
     * @param platformType   平台名称（如 "pangle" 或 "bigo"）
     * @return 广告位代码列表，如果没有匹配的 adunitid 则返回 null，否则返回包含所有 adunitid 的列表
     */
    private List<String> extractDirectAdInsertUnitIdsList(NasaAdConfig adConfig, String platformType) {
        if (adConfig == null) {
            return null;
        }

        NasaInsertAdConfig insertAdConfig = adConfig.insertAdConfig;
        // A missing insert section or a missing id list returns null, the same result as entries
        // that match no platform.
        if (insertAdConfig == null || insertAdConfig.insertAdIds == null) {
            return null;
        }

        List<String> adUnitIds = new ArrayList<>();
        
        // 遍历所有 InsertAdInfo，找到所有 platform 匹配的广告的 adunitid
        for (NasaInsertAdInfo adInfo : insertAdConfig.insertAdIds) {
            // The match uses equalsIgnoreCase without trimming, so "Pangle" matches "pangle" but "
            // pangle" does not; the MAX collectors, by contrast, trim first. Duplicate ids are
            // kept, in config order.
            if (adInfo != null 
                    && adInfo.platform != null 
                    && adInfo.platform.equalsIgnoreCase(platformType)
                    && !TextUtils.isEmpty(adInfo.adUnitId)) {
                adUnitIds.add(adInfo.adUnitId);
            }
        }

        // 如果列表为空，返回 null
        return adUnitIds.isEmpty() ? null : adUnitIds;
    }

    /**
     * 从广告配置中提取指定平台的激励视频广告位代码（直接配置，adunitid list）
     * 只提取platform="{platformName}"的广告，并收集所有匹配的 adunitid
     * 
     * @param adConfig      广告配置
     * @param platformType  平台名称（如 "pangle" 或 "bigo"）
     * @return 广告位代码列表，如果没有匹配的 adunitid 则返回 null，否则返回包含所有 adunitid 的列表
     */
    private List<String> extractDirectAdRewardUnitIdsList(NasaAdConfig adConfig, String platformType) {
        if (adConfig == null) {
            return null;
        }

        NasaRewardAdConfig rewardAdConfig = adConfig.rewardAdConfig;
        if (rewardAdConfig == null || rewardAdConfig.rewardAdIds == null) {
            return null;
        }

        List<String> adUnitIds = new ArrayList<>();
        
        // 遍历所有 RewardAdInfo，找到所有 platform 匹配的广告的 adunitid
        for (NasaRewardAdInfo adInfo : rewardAdConfig.rewardAdIds) {
            // Same filter as the insert extractor, applied to rewardAdIds: the platform is
            // compared ignoring case with no trimming, and blank ids are skipped.
            if (adInfo != null 
                    && adInfo.platform != null 
                    && adInfo.platform.equalsIgnoreCase(platformType)
                    && !TextUtils.isEmpty(adInfo.adUnitId)) {
                adUnitIds.add(adInfo.adUnitId);
            }
        }

        // 如果列表为空，返回 null
        return adUnitIds.isEmpty() ? null : adUnitIds;
    }

    /**
     * 从广告配置中提取指定平台的插屏广告位代码（直接配置，已废弃）
     * 只提取platform="{platformName}"的广告
     * 
     * @param adConfig       广告配置
     * @param platformType   平台名称（如 "pangle" 或 "bigo"）
     * @return 广告位代码列表（逗号分隔），如果没有匹配的广告位则返回null
     * @deprecated 请使用 extractDirectAdInsertUnitIdsList 方法
     */
    @Deprecated
    private String extractDirectAdInsertUnitIds(NasaAdConfig adConfig, String platformType) {
        // Gives the list extractor's result as one string: ids joined with commas, so ["p1", "p2"]
        // becomes "p1,p2", or null when nothing matched.
        List<String> list = extractDirectAdInsertUnitIdsList(adConfig, platformType);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return TextUtils.join(",", list);
    }

    /**
     * 从广告配置中提取指定平台的激励视频广告位代码（直接配置，已废弃）
     * 只提取platform="{platformName}"的广告
     * 
     * @param adConfig      广告配置
     * @param platformType  平台名称（如 "pangle" 或 "bigo"）
     * @return 广告位代码列表（逗号分隔），如果没有匹配的广告位则返回null
     * @deprecated 请使用 extractDirectAdRewardUnitIdsList 方法
     */
    @Deprecated
    private String extractDirectAdRewardUnitIds(NasaAdConfig adConfig, String platformType) {
        // Reward counterpart of the joined-string helper, with the same rule of returning null
        // when nothing matched.
        List<String> list = extractDirectAdRewardUnitIdsList(adConfig, platformType);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return TextUtils.join(",", list);
    }

    /**
     * 从Insert广告配置中收集MAX AD Unit ID数据
     * 
     * @param insertAdConfig Insert广告配置
     * @param insertMaxAdUnitIds 收集MAX AD Unit ID的列表
     * @param disableB2BAdUnits 收集禁止B2B流量AdUnit ID的列表
     * @param segmentKeyToValuesMap 收集segment数据的Map
     */
    private void collectInsertData(NasaInsertAdConfig insertAdConfig, 
                                  List<String> insertMaxAdUnitIds,
                                  List<String> disableB2BAdUnits,
                                  Map<Integer, Set<Integer>> segmentKeyToValuesMap) {
        if (insertAdConfig == null) {
            return;
        }

        // 收集Insert广告的MAX AD Unit ID
        List<NasaInsertAdInfo> insertIds = insertAdConfig.insertAdIds;
        if (insertIds != null) {
            for (NasaInsertAdInfo insertInfo : insertIds) {
                // The platform is trimmed and lowercased before it is compared with "max", so "
                // Max " counts as a match. Entries with a blank id or a blank platform are skipped
                // before that comparison.
                if (insertInfo != null 
                        && !TextUtils.isEmpty(insertInfo.adUnitId)
                        && !TextUtils.isEmpty(insertInfo.platform)
                        && "max".equals(insertInfo.platform.trim().toLowerCase())) {
                    // 只收集platform="max"的AD Unit ID
                    insertMaxAdUnitIds.add(insertInfo.adUnitId);
                    
                    // 检查disableB2b字段，如果为true，则加入disableB2BAdUnits
                    if (insertInfo.disableB2b) {
                        // An id flagged disableB2b goes into both lists: the normal insert list
                        // and disableB2BAdUnits.
                        disableB2BAdUnits.add(insertInfo.adUnitId);
                    }
                }
            }
        }

        // 处理 segmentConfig：收集插屏广告的 segment 配置
        NasaSegmentConfig insertSegmentConfig = insertAdConfig.segmentConfig;
        if (insertSegmentConfig != null) {
            // Segments are collected even when no MAX insert id matched. Whether they are kept
            // depends on buildMaxParams finding an id in some pass.
            collectSegmentFromConfig(insertSegmentConfig, segmentKeyToValuesMap, NasaAdType.INSERT);
        }
    }

    /**
     * 从Reward广告配置中收集MAX AD Unit ID数据
     * 
     * @param rewardAdConfig Reward广告配置
     * @param rewardMaxAdUnitIds 收集MAX AD Unit ID的列表
     * @param disableB2BAdUnits 收集禁止B2B流量AdUnit ID的列表
     * @param segmentKeyToValuesMap 收集segment数据的Map
     */
    private void collectRewardData(NasaRewardAdConfig rewardAdConfig,
                                  List<String> rewardMaxAdUnitIds,
                                  List<String> disableB2BAdUnits,
                                  Map<Integer, Set<Integer>> segmentKeyToValuesMap) {
        if (rewardAdConfig == null) {
            return;
        }

        // 收集Reward广告的MAX AD Unit ID
        List<NasaRewardAdInfo> rewardIds = rewardAdConfig.rewardAdIds;
        if (rewardIds != null) {
            for (NasaRewardAdInfo rewardInfo : rewardIds) {
                // Uses the same trimmed, lowercased max check as the insert pass. Ids with
                // disableB2b set are also appended to the shared disableB2BAdUnits list, after any
                // insert entries.
                if (rewardInfo != null 
                        && !TextUtils.isEmpty(rewardInfo.adUnitId)
                        && !TextUtils.isEmpty(rewardInfo.platform)
                        && "max".equals(rewardInfo.platform.trim().toLowerCase())) {
                    // 只收集platform="max"的AD Unit ID
                    rewardMaxAdUnitIds.add(rewardInfo.adUnitId);
                    
                    // 检查disableB2b字段，如果为true，则加入disableB2BAdUnits
                    if (rewardInfo.disableB2b) {
                        disableB2BAdUnits.add(rewardInfo.adUnitId);
                    }
                }
            }
        }

        // 处理 segmentConfig：收集激励广告的 segment 配置
        NasaSegmentConfig rewardSegmentConfig = rewardAdConfig.segmentConfig;
        if (rewardSegmentConfig != null) {
            // Reward segments pass NasaAdType.REWARD to the strategy calculation and merge into
            // the same key map.
            collectSegmentFromConfig(rewardSegmentConfig, segmentKeyToValuesMap, NasaAdType.REWARD);
        }
    }

    /**
     * 转换 segmentKeyToValuesMap（Map<Integer, Set<Integer>>）为结果格式
     * 将 Set<Integer> 转换为 List<Integer>，并按 key:value 格式组织
     * 
     * 逻辑：
     * - 遍历 segmentKeyToValuesMap 的每个条目（key -> values set）
     * - 将 values set 转换为 List<Integer>
     * - 组织成结果 Map：key -> List<Integer>
     * 
     * @param segmentKeyToValuesMap 原始 segment 数据（key -> values set）
     * @return 转换后的 segment 结果（key -> values list）
     */
    private Map<Integer, List<Integer>> convertSegmentMapToResult(Map<Integer, Set<Integer>> segmentKeyToValuesMap) {
        // Empty or null input gives a new empty map rather than null, which lets buildMaxParams
        // assign segmentMap without a check.
        if (segmentKeyToValuesMap == null || segmentKeyToValuesMap.isEmpty()) {
            NasaSetting.enableLog();
            return new HashMap<>();
        }
        
        // 结果结构：key -> List<values>
        Map<Integer, List<Integer>> result = new HashMap<>();
        
        // 遍历所有 segment 数据
        for (Map.Entry<Integer, Set<Integer>> segmentKeyEntry : segmentKeyToValuesMap.entrySet()) {
            Integer key = segmentKeyEntry.getKey();
            Set<Integer> valuesSet = segmentKeyEntry.getValue();
            
            // Entries with a null key or an empty set are dropped. Sets created by
            // collectSegmentFromConfig already receive a non-empty list when they are made.
            if (key != null && valuesSet != null && !valuesSet.isEmpty()) {
                // 将 Set<Integer> 转换为 List<Integer>
                List<Integer> valuesList = new ArrayList<>(valuesSet);
                // The list copies the set's elements in HashSet iteration order, not config order.
                // For example, values merged from [3, 1] and [1, 2] come out as 1, 2 and 3 in
                // whatever order the set yields.
                result.put(key, valuesList);
                
                if (NasaSetting.enableLog()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("convertSegmentMapToResult: \u6dfb\u52a0 segment key=").append(key)
                            .append(", values=").append(valuesList);
                }
            }
        }
        
        if (NasaSetting.enableLog()) {
            StringBuilder builder = new StringBuilder();
            builder.append("convertSegmentMapToResult: \u6784\u5efa\u5b8c\u6210\uff0c\u5171 ")
                    .append(result.size()).append(" \u4e2a segment");
        }
        
        return result;
    }

    /**
     * 从 segmentConfig 计算 segment_value 并存储到对应的 segment_key 下
     * 优先使用 segment_strategy 动态计算，如果策略计算失败，降级到 segment_value
     * 
     * 逻辑：
     * 1. 优先使用 segment_strategy 计算 segment_value
     * 2. 如果 segment_strategy 为空或计算失败，使用下发的 segment_value 作为降级方案
     * 3. 使用 HashSet 存储多个 segment_value，自动去重
     * 4. 支持多个广告类型的 segment 配置合并到同一个 segment_key
     * 
     * @param segmentConfig segment 配置对象
     * @param segmentKeyToValuesMap 保存 segment_key -> Set<segment_value> 映射的 Map（会被修改）
     * @param adType 广告类型（用于 segment_strategy 计算）
     */
    private void collectSegmentFromConfig(NasaSegmentConfig segmentConfig, 
                                         Map<Integer, Set<Integer>> segmentKeyToValuesMap,
                                         NasaAdType adType) {
        if (segmentConfig == null) {
            return;
        }
        
        String segmentKeyStr = segmentConfig.segmentKey;
        // A null or empty segment_key skips this config and leaves the map untouched.
        if (TextUtils.isEmpty(segmentKeyStr)) {
            NasaSetting.enableLog();
            return;
        }
        
        // 将 segment_key 字符串转换为 int
        int key;
        try {
            // The key must be a plain decimal int: "12" gives 12, while "abc", "1.5" or " 12" with
            // a leading space throw, and this config is then skipped.
            key = Integer.parseInt(segmentKeyStr);
        } catch (NumberFormatException e) {
            if (NasaSetting.enableLog()) {
                StringBuilder builder = new StringBuilder();
                builder.append("collectSegmentFromConfig: segment_key \u683c\u5f0f\u9519\u8bef: ")
                        .append(segmentKeyStr).append(", error=").append(e.getMessage());
            }
            return;
        }
        
        // 优先使用 segment_strategy 计算 segment_value
        List<Integer> finalSegmentValuesList = null;
        // segment_strategy is tried first. Its result is used only when it is non-null and
        // non-empty; otherwise the configured segment_value is used below.
        if (!TextUtils.isEmpty(segmentConfig.segmentStrategy)) {
            List<Integer> valuesFromStrategy = NasaSegmentStrategyHelper.calculateSegmentValue(
                    segmentConfig.segmentStrategy, adType);
            if (valuesFromStrategy != null && !valuesFromStrategy.isEmpty()) {
                finalSegmentValuesList = valuesFromStrategy;
                if (NasaSetting.enableLog()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("collectSegmentFromConfig: \u7b56\u7565\u8ba1\u7b97\u6210\u529f, strategy=")
                            .append(segmentConfig.segmentStrategy).append(", adType=").append(adType)
                            .append(", key=").append(key).append(", values=").append(valuesFromStrategy);
                }
            } else {
                // 策略计算失败，降级到 segment_value
                if (NasaSetting.enableLog()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("collectSegmentFromConfig: \u7b56\u7565\u8ba1\u7b97\u5931\u8d25, \u964d\u7ea7\u5230 segment_value, strategy=")
                            .append(segmentConfig.segmentStrategy).append(", adType=").append(adType)
                            .append(", key=").append(key);
                }
            }
        }
        
        // 如果策略计算失败或为空，使用下发的 segment_value 作为降级方案
        if (finalSegmentValuesList == null || finalSegmentValuesList.isEmpty()) {
            // Fallback to the config's own segmentValue list. If that list is also null or empty,
            // this config contributes nothing, so a key is never mapped to an empty set.
            finalSegmentValuesList = segmentConfig.segmentValue;
            if (finalSegmentValuesList == null || finalSegmentValuesList.isEmpty()) {
                if (NasaSetting.enableLog()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("collectSegmentFromConfig: segment_value \u4e3a\u7a7a\uff0c\u8df3\u8fc7 key=")
                            .append(key);
                }
                return;
            }
            if (NasaSetting.enableLog()) {
                StringBuilder builder = new StringBuilder();
                builder.append("collectSegmentFromConfig: \u4f7f\u7528\u4e0b\u53d1\u7684 segment_value, key=")
                        .append(key).append(", values=").append(finalSegmentValuesList);
            }
        }
        
        // 获取或创建该 key 对应的 values set（HashSet 自动去重）
        Set<Integer> valuesSet = segmentKeyToValuesMap.get(key);
        // The first config for a key creates its set, and later configs with that key add to it.
        // For example, insert values [1, 2] and reward values [2, 3] under key 5 leave {1, 2, 3}.
        if (valuesSet == null) {
            valuesSet = new HashSet<>();
            segmentKeyToValuesMap.put(key, valuesSet);
        }
        
        // 将所有 segment_value 添加到 set 中（支持多个值，自动去重）
        valuesSet.addAll(finalSegmentValuesList);
        if (NasaSetting.enableLog()) {
            StringBuilder builder1 = new StringBuilder();
            builder1.append("collectSegmentFromConfig: \u6536\u96c6 segment key=").append(key)
                    .append(", values=").append(finalSegmentValuesList)
                    .append(", \u5408\u5e76\u540e=").append(valuesSet);
        }
    }
}

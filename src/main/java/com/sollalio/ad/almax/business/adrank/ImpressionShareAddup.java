/*
 * Parses the impression-share config for interstitial and reward ads: a list of cumulative share
 * thresholds and a single logic-rank value for each. The load strategy is worked out once during
 * fromJson by finding which threshold interval holds the logic rank, and it is then only read
 * through the getters. Any validation failure returns null, and the outcome is reported as "1" or
 * "0" through the base helper.
 */
package com.sollalio.ad.almax.business.adrank;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImpressionShareAddup extends AdRankStrategy {
    private static final String TAG = "ImpressionShareAddup";

    private final List<String> interImpressionAddup = new ArrayList<>();
    private String interLogicRank;
    private final List<String> rewardImpressionAddup = new ArrayList<>();
    private String rewardLogicRank;

    // 存储计算后的加载策略
    private LoadStrategy interLoadStrategy;
    /**
     * Both strategies are set only in fromJson, after all four inputs have been checked.
     */
    private LoadStrategy rewardLoadStrategy;

    public ImpressionShareAddup() {
        super("impression_share_addup");
    }

    /**
     * A missing or empty threshold array, or a logic rank that is absent, non-numeric or negative,
     * makes the method return null.
     */
    public static ImpressionShareAddup fromJson(JSONObject json, String mapName) {
        try {
            ImpressionShareAddup config = new ImpressionShareAddup();

            JSONArray interArr = json.optJSONArray("inter_impression_addup");
            if (interArr != null && interArr.length() > 0) {
                for (int i = 0; i < interArr.length(); i++) {
                    config.interImpressionAddup.add(interArr.getString(i));
                }
            }else{
                throw new RuntimeException("inter_impression_addup is null or empty");
            }
            // 解析插屏逻辑排序
            config.interLogicRank = json.optString("inter_logic_rank");
            // parseDouble throws on a missing or non-numeric value, and that exception also sends
            // this config to the failure path.
            if(Double.parseDouble(config.interLogicRank) < 0){
                throw new RuntimeException("inter_logic_rank is invalid value");
            }

            JSONArray rewardArr = json.optJSONArray("reward_impression_addup");
            if (rewardArr != null && rewardArr.length() > 0) {
                for (int i = 0; i < rewardArr.length(); i++) {
                    config.rewardImpressionAddup.add(rewardArr.getString(i));
                }
            }else{
                throw new RuntimeException("reward_impression_addup is null or empty");
            }
            // 解析激励逻辑排序
            config.rewardLogicRank = json.optString("reward_logic_rank");
            if(Double.parseDouble(config.rewardLogicRank) < 0){
                throw new RuntimeException("reward_logic_rank is invalid value");
            }

            // 计算并设置加载策略
            config.interLoadStrategy = calculateLoadStrategy(config.interImpressionAddup, config.interLogicRank);
            config.rewardLoadStrategy = calculateLoadStrategy(config.rewardImpressionAddup, config.rewardLogicRank);
            reportServerMapReturn(mapName, "1");
            return config;
        } catch (Exception e) {
            reportServerMapReturn(mapName, "0");
            return null;
        }
    }

    /**
     * 根据addupList和logicRank计算应该使用哪个加载策略
     *
     * @param addupList 累积分享值列表
     * @param logicRank 逻辑排序值
     * @return LoadStrategy 加载策略
     */
    private static LoadStrategy calculateLoadStrategy(List<String> addupList, String logicRank) {
        // Unlike the ecpm ranking, intervals are indexed from the bottom, so a lower logic rank
        // picks a lower-indexed loader.
        try {
            if (logicRank == null || addupList == null || addupList.isEmpty()) {
                return LoadStrategy.Loader1; // 默认策略
            }
            // 正向遍历区间
            double rank = Double.parseDouble(logicRank);
            int strategyIndex = -1;
            // Half-open intervals [list[i], list[i+1]). For [0, 30, 60, 100], a rank of 45 matches
            // i=1 and gives Loader2. The loop does not break, so when intervals overlap the last
            // match wins.
            for (int i = 0; i < addupList.size() - 1; i++) {
                double lowerBound = Double.parseDouble(addupList.get(i));
                double upperBound = Double.parseDouble(addupList.get(i + 1));
                if (rank >= lowerBound && rank < upperBound) {
                    strategyIndex = i;
                }
            }

            // 确保索引有效且在LoadStrategy枚举范围内
            if (strategyIndex >= 0 && strategyIndex <= LoadStrategy.values().length - 1) {
                return LoadStrategy.values()[strategyIndex];
            }

            // 默认策略
            return LoadStrategy.Loader1;
        } catch (Exception e) {
            return LoadStrategy.Loader1; // 发生异常时返回默认策略
        }
    }

    // Getters
    public List<String> getInterImpressionAddup() { return interImpressionAddup; }
    public String getInterLogicRank() { return interLogicRank; }
    public List<String> getRewardImpressionAddup() { return rewardImpressionAddup; }
    public String getRewardLogicRank() { return rewardLogicRank; }

    public LoadStrategy getInterLoadStrategy() { return interLoadStrategy; }
    public LoadStrategy getRewardLoadStrategy() { return rewardLoadStrategy; }

    @NonNull
    @Override
    public String toString() {
        return "ImpressionShareAddup{" +
                "type='" + type + '\'' +
                ", interImpressionAddup=" + interImpressionAddup +
                ", interLogicRank='" + interLogicRank + '\'' +
                ", rewardImpressionAddup=" + rewardImpressionAddup +
                ", rewardLogicRank='" + rewardLogicRank + '\'' +
                '}';
    }


}

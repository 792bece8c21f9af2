/*
 * Parses the ecpm ranking config for interstitial and reward ads and maps an incoming ecpm onto a
 * LoadStrategy. fromJson checks both ecpm threshold lists and returns null on any failure,
 * reporting the outcome either way. The two rank lists are kept as strings and play no part in the
 * calculation. The two calculate methods share one routine that buckets a value between
 * neighbouring thresholds, so higher ecpm gets a lower-indexed loader.
 */
package com.sollalio.ad.almax.business.adrank;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EcpmRevenueRank extends AdRankStrategy{
    private static final String TAG = "EcpmRevenueRank";

    /**
     * Thresholds are kept as the original strings and parsed again on each calculation; the
     * calculation reads the list as ascending, taking its first and last elements as the bounds.
     */
    private final List<String> interEcpm = new ArrayList<>();
    private final List<String> interRank = new ArrayList<>();
    private final List<String> rewardEcpm = new ArrayList<>();
    private final List<String> rewardRank = new ArrayList<>();

    public EcpmRevenueRank() {
        super("ecpm_revenue_rank");
    }

    /**
     * A missing or empty ecpm array, a negative value, or a value parseDouble cannot read throws,
     * which makes the method return null. Either way the map name is reported with a status of "1"
     * or "0".
     */
    public static EcpmRevenueRank fromJson(JSONObject json, String mapName) {
        try {
            EcpmRevenueRank config = new EcpmRevenueRank();

            // 解析插屏ECPM
            JSONArray interEcpmArr = json.optJSONArray("inter_ecpm");
            if (interEcpmArr != null && interEcpmArr.length() > 0) {
                // 添加非负值检查
                for (int i = 0; i < interEcpmArr.length(); i++) {
                    if(Double.parseDouble(interEcpmArr.getString(i)) < 0){
                        throw new RuntimeException("inter_ecpm contains invalid value");
                    }
                    config.interEcpm.add(interEcpmArr.getString(i));
                }
            }else{
                throw new RuntimeException("inter_ecpm is null");
            }

            // 解析插屏Rank
            JSONArray interRankArr = json.optJSONArray("inter_rank");
            // The rank arrays are optional: when absent they stay empty and do not fail the parse.
            if (interRankArr != null) {
                for (int i = 0; i < interRankArr.length(); i++) {
                    config.interRank.add(interRankArr.getString(i));
                }
            }

            // 解析激励ECPM
            JSONArray rewardEcpmArr = json.optJSONArray("reward_ecpm");
            if (rewardEcpmArr != null && rewardEcpmArr.length() > 0) {
                // 添加非负值检查
                for (int i = 0; i < rewardEcpmArr.length(); i++) {
                    if(Double.parseDouble(rewardEcpmArr.getString(i)) < 0){
                        throw new RuntimeException("reward_ecpm contains invalid value");
                    }
                    config.rewardEcpm.add(rewardEcpmArr.getString(i));
                }
            }else{
                throw new RuntimeException("reward_ecpm is null");
            }

            // 解析激励Rank
            JSONArray rewardRankArr = json.optJSONArray("reward_rank");
            if (rewardRankArr != null) {
                for (int i = 0; i < rewardRankArr.length(); i++) {
                    config.rewardRank.add(rewardRankArr.getString(i));
                }
            }
            reportServerMapReturn(mapName, "1");
            return config;
        } catch (Exception e) {
            reportServerMapReturn(mapName, "0");
        }
        return null;
    }

    public List<String> getInterEcpm() { return interEcpm; }
    public List<String> getInterRank() { return interRank; }
    public List<String> getRewardEcpm() { return rewardEcpm; }
    public List<String> getRewardRank() { return rewardRank; }

    /**
     * 计算插屏广告ECPM的等级
     * @param ecpm 输入的ecpm值
     * @return 返回对应的LoadStrategy等级
     */
    public LoadStrategy calculateInterEcpmRank(double ecpm) {
        return calculateEcpmRank(ecpm, true);
    }

    /**
     * 计算激励广告ECPM的等级
     * @param ecpm 输入的ecpm值
     * @return 返回对应的LoadStrategy等级
     */
    public LoadStrategy calculateRewardEcpmRank(double ecpm) {
        return calculateEcpmRank(ecpm, false);
    }

    /**
     * 私有方法：计算ECPM等级的通用逻辑
     * @param ecpm 输入的ecpm值
     * @param isInter true表示插屏广告，false表示激励广告
     * @return 返回对应的LoadStrategy等级
     */
    private LoadStrategy calculateEcpmRank(double ecpm, boolean isInter) {
        try {
            // 获取对应的ecpm列表
            List<String> ecpmList = isInter ? interEcpm : rewardEcpm;

            // 检查ecpm列表是否为空
            if (ecpmList == null || ecpmList.size() < 2) {
                return LoadStrategy.Loader1;
            }

            // 取列表的首尾值作为上下界
            double minEcpm = Double.parseDouble(ecpmList.get(0));
            double maxEcpm = Double.parseDouble(ecpmList.get(ecpmList.size() - 1));

            // Values below the first threshold go to the lowest tier and values above the last go
            // to the top tier. NaN passes both tests, matches nothing below, and ends as Loader1.
            if (ecpm < minEcpm) {
                return LoadStrategy.Loader3;
            }
            if (ecpm > maxEcpm) {
                return LoadStrategy.Loader1;
            }

            int rank = -1;
            // 反向遍历区间
            for (int i = ecpmList.size() - 2; i >= 0; i--) {
                double lowerBound = Double.parseDouble(ecpmList.get(i));
                double upperBound = Double.parseDouble(ecpmList.get(i + 1));
                if (ecpm >= lowerBound && ecpm < upperBound) {
                    rank = ecpmList.size() - 2 - i; // 倒数区间编号
                    break;
                }
            }

            // 如果ecpm等于最大值，应该落在最后一个区间(N)
            if (rank == -1 && ecpm == maxEcpm) {
                rank = 0;
            }

            // 确保返回有效的LoadStrategy
            if (rank < 0 || rank >= LoadStrategy.values().length) {
                return LoadStrategy.Loader1;
            }

            return LoadStrategy.values()[rank];
        } catch (Exception e) {
            return LoadStrategy.Loader1;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "EcpmRevenueRank{" +
                "type='" + type + '\'' +
                ", interEcpm=" + interEcpm +
                ", interRank=" + interRank +
                ", rewardEcpm=" + rewardEcpm +
                ", rewardRank=" + rewardRank +
                '}';
    }

}

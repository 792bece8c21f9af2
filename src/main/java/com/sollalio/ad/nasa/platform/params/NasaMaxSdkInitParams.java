package com.sollalio.ad.nasa.platform.params;

import java.util.List;
import java.util.Map;

/**
 * MAX SDK初始化参数
 * 包含从广告配置中提取的AD Unit ID信息
 */
public class NasaMaxSdkInitParams {
    /**
     * Insert广告Ad Unit ID列表
     */
    public List<String> insertAdUnitIds;

    /**
     * Reward广告Ad Unit ID列表
     */
    public List<String> rewardAdUnitIds;

    /**
     * Banner广告Ad Unit ID列表
     */
    public List<String> bannerAdUnitIds;

    /**
     * 禁止B2B流量的AdUnit ID列表
     */
    public List<String> disableB2BAdUnits;

    /**
     * 用户唯一标识（distinctId）
     */
    public String userIdentifier;

    /**
     * 从哪个函数过来的（用于埋点上报）
     */
    public String sFrom;

    /**
     * Segment 配置（key: segment_key, value: segment_value 的值列表）
     */
    public Map<Integer, List<Integer>> segmentMap;
}

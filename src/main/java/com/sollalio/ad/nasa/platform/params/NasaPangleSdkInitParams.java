package com.sollalio.ad.nasa.platform.params;

import java.util.List;

/**
 * Pangle SDK初始化参数
 * 包含从广告配置中提取的广告位代码列表
 */
public class NasaPangleSdkInitParams {
    /**
     * 插屏广告位代码列表
     */
    public List<String> insertAdUnitIds;
    
    /**
     * 激励视频广告位代码列表
     */
    public List<String> rewardAdUnitIds;
    
    /**
     * 从哪个函数过来的（用于埋点上报）
     */
    public String sFrom;
}

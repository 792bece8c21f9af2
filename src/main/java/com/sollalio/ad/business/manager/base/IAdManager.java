package com.sollalio.ad.business.manager.base;

import com.sollalio.ad.almax.api.WAdConfig;

import org.json.JSONObject;

/**
 * @abstract 广告平台管理接口
 */
public interface IAdManager {

    /**
     * @abstract 初始化服务端配置
     * @return 新的unitId
     */
     String initServerConfig(String ab, JSONObject config);

    /**
     * @abstract 广告flush，收益时触发
     */
     void adRevenue(WAdConfig adConfig);

}

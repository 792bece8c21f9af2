/*
 * Callbacks for the SDK init result, then readiness and revenue notices, each carrying a
 * WAdConfig.
 */
package com.sollalio.ad.almax.base;

import com.sollalio.ad.almax.api.WAdConfig;

public interface StrAdInitStatusListener {

    void adSDKInitResult(Boolean isSuccess, String msg);

    //广告任务准备完毕，少数广告可以先展示
    void adReadyNotify(WAdConfig adConfig);

    //广告收益回调
    void adRevenue(WAdConfig adConfig);

}

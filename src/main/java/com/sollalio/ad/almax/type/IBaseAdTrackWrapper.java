/*
 * Exposes tracking data for one ad load: its manager, config, series and unit ids, ad type, load
 * count and start time, floor prices, per-stage cache snapshots, load strategy, request plan and
 * failure messages.
 */
package com.sollalio.ad.almax.type;

import com.sollalio.ad.almax.abeach.sdk.fullscreen.AESdkConfig;
import com.sollalio.ad.almax.api.WAdConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IBaseAdTrackWrapper {

    Object getManager();

    WAdConfig getAdConfig();

    Object getSeriesIdManagerType();

    String getSeriedId();

    String getUnitIndex();

    //广告类型
    String getAdType();
    AESdkConfig getAeSdkConfig();

    int getSessionLoadCnt();

    long getStartLoadTimeMills();
    int addShowActionDefaultTimes();
    String getAdUnitId();

    String getWinUnitStr();

    double getReportFloorPrice();

    //每阶段快照状态
    JSONArray getCacheState(boolean isReset);

    //当前联盟使用的加载策略
    String getLoadType();

    //通道的底价
    JSONObject getCorridorFloorBase();

    //获取 当前请求类型
    String getAdPlan();

    //获取 失败类型等日志
    String getFailMsg();

}

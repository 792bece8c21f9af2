package com.sollalio.ad.nasa.listener;

import com.sollalio.ad.almax.api.WAdConfig;

public interface NasaMaxLoadListener {

    /**
     * Called when a load succeeds. wAdInfo carries the details of the loaded ad.
     */
    void onLoadSuccess(String ts, String requestId, final WAdConfig wAdInfo);

    /**
     * 加载失败
     *
     * @param ts        时间戳
     * @param requestId 请求ID
     * @param error     错误信息
     */
    void onLoadFailed(String ts, String requestId, String error);
}

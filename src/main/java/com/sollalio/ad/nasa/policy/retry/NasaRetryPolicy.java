/*
 * Contract for retry policies: configure once through init, then ask repeatedly for the next retry
 * delay.
 */
package com.sollalio.ad.nasa.policy.retry;

import com.sollalio.ad.nasa.model.UnitAdInfo;

public interface NasaRetryPolicy {

    void init(UnitAdInfo unitAdInfo);

    /**
     * 计算重试延迟时间
     *
     * @return 延迟时间（毫秒），如果返回 -1 表示不重试
     */
    long calculateRetryDelay();
}

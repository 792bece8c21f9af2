/*
 * Retry policy that never retries: init ignores its input and every delay request returns -1,
 * which means no retry.
 */
package com.sollalio.ad.nasa.policy.retry;

import com.sollalio.ad.nasa.model.UnitAdInfo;

public class NasaDefaultRetryPolicy implements NasaRetryPolicy {
    private static final long DEFAULT_RETRY_DELAY_MS = -1L;
    @Override
    public void init(UnitAdInfo unitAdInfo) {

    }
    @Override
    public long calculateRetryDelay() {
        return DEFAULT_RETRY_DELAY_MS;
    }
}

package com.fenletra.sdk.adold.ad;

import androidx.annotation.Keep;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;

@Keep
public interface ADStatusListener {

    /**
     * config is null for the statuses that carry no ad.
     */
    void onAdStatusChanged(AdStatus status, AdqWAdConfig config);
}

package com.sollalio.ad.nasa.api;

import com.sollalio.ad.almax.api.WAdConfig;

public interface NasaRewardShowListener {

    void onRewardShowSuccess(WAdConfig adConfig);

    void onRewardShowError(WAdConfig adConfig, String error);

    void onRewardAdClicked(WAdConfig adConfig);

    /** @param rewarded whether the user earned the reward before the ad closed */
    void onRewardAdClose(WAdConfig adConfig, boolean rewarded);
}

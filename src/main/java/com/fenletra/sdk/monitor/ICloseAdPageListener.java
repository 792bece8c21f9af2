package com.fenletra.sdk.monitor;

import androidx.annotation.Keep;

@Keep
public interface ICloseAdPageListener {

    /**
     * The ad page stayed open past countDownDelayTime milliseconds.
     */
    void onCloseAdOverlongTimePage(long countDownDelayTime, String networkName);
}

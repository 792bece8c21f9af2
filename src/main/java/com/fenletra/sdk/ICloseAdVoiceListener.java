package com.fenletra.sdk;

import androidx.annotation.Keep;

@Keep
public interface ICloseAdVoiceListener {

    /**
     * Turns the ad sound off.
     */
    void onCloseAdVoice();
}

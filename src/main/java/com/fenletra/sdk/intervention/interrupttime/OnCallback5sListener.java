package com.fenletra.sdk.intervention.interrupttime;

import androidx.annotation.Keep;

@Keep
public interface OnCallback5sListener {

    /**
     * Every 5 s of an ad's showing, with the time shown so far in milliseconds.
     */
    void onEvent(int adShowTotalTime);
}

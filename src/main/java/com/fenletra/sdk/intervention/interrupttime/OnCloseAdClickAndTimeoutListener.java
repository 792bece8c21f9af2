/*
 * Callback that gets the ad's total show time so far.
 */
package com.fenletra.sdk.intervention.interrupttime;

import androidx.annotation.Keep;

@Keep
public interface OnCloseAdClickAndTimeoutListener {

    void onCurrentAdShowTime(int adShowTotalTime);
}

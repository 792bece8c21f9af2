package com.fenletra.sdk.intervention.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

@Keep
public interface IJumpAddressListener {

    /**
     * An activity is about to be started with this intent.
     */
    void onJump(Context who, Activity activity, Intent intent);
}

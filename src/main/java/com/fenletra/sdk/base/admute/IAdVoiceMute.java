package com.fenletra.sdk.base.admute;

import androidx.annotation.Keep;

/**
 * What BaseAdVoiceMute asks the app before it mutes the ad SDKs.
 */
@Keep
public interface IAdVoiceMute {

    boolean isAppStartListenerMusic();

    String platformType();

    boolean hitExperiment();

    boolean initAdSdkSuccess();

    boolean isAdShow();

    boolean isClosedGameEffects();

    boolean isAppDebugStatus();
}

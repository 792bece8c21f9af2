package com.fenletra.sdk.analysis;

import androidx.annotation.Keep;

/**
 * Why the ad sound was closed.
 */
@Keep
public enum AdCloseVoiceType {
    /** The user was listening to music. */
    TYPE_LISTENER_MUSIC,
    /** The game's own sound effects are off. */
    TYPE_GAME_CLOSE_SOUND,
}

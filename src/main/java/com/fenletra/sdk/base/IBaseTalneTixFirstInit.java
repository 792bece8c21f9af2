package com.fenletra.sdk.base;

import androidx.annotation.Keep;

/**
 * Marks the app's TalneTix start class.
 */
@Keep
public interface IBaseTalneTixFirstInit {
}

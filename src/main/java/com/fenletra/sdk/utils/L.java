package com.fenletra.sdk.utils;

import com.sollalio.common.utils.AptLog;

/**
 * The ad-quality SDK's log front: the app's AptLog under the SDK's name, with the two switches the
 * SDK reads before building long messages.
 */
public class L extends AptLog {
    public static boolean isEnable = false;
    public static boolean isShowLogForSDk = false;
}

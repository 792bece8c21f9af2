/*
 * Writes an error-level message to Android's log under the given tag.
 */
package com.belrivia.atom.sdk;

import android.util.Log;

public class AtomLogger {

    public static void errorLog(String tag, String message) {
        Log.e(tag, message);
    }
}

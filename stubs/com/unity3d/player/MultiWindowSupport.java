package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the game engine's (Unity) multi-window helper: it keeps whether the activity was in
 * multi-window mode when it paused, for the engine to read on resume.
 */
public class MultiWindowSupport {
    private static boolean sMultiWindowMode;

    public static void saveMultiWindowMode(Activity activity) {
        sMultiWindowMode = activity.isInMultiWindowMode();
    }
}

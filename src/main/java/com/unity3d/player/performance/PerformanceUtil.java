/*
 * Forwards ANR reports to LaunchTimeTracker, which records them and stops launch tracking.
 */
package com.unity3d.player.performance;

public class PerformanceUtil {

    /**
     * ANR检测回调
     */
    public static void onAnrDetected() {
        LaunchTimeTracker.getInstance().onAnrDetected();
    }
}

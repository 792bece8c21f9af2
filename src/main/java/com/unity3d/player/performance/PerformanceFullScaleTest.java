/*
 * Static entry point that forwards initialization to the Perf1th2Helper singleton.
 */
package com.unity3d.player.performance;

import com.unity3d.player.performance.fullscale.Perf1th2Helper;

public class PerformanceFullScaleTest {
    public static void init() {
        Perf1th2Helper.getInstance().init();
    }
}

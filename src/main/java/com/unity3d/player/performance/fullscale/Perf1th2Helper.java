/*
 * Singleton holding two flags that start false and are set once by init. Both turn on unless the
 * stored "perf_full_scale_test" value contains "1th2"; until init runs, both getters return false.
 */
package com.unity3d.player.performance.fullscale;

import com.sollalio.common.utils.VSPUtils;

public class Perf1th2Helper {

    private boolean mHitTest = false;

    private boolean mAsyncReq = false;

    private Perf1th2Helper() {
    }

    public void init() {

        String perfScale = VSPUtils.getInstance().getString("perf_full_scale_test", "");
        // A missing setting reads as the empty default, which lacks the marker, so both flags
        // become true.
        if (!perfScale.contains("1th2")) {
            mHitTest = true;
            mAsyncReq = true;
        }
    }

    public static class SingletonHolder {
        private static final Perf1th2Helper INSTANCE = new Perf1th2Helper();

        private SingletonHolder() {
        }
    }

    public static Perf1th2Helper getInstance() {
        return Perf1th2Helper.SingletonHolder.INSTANCE;
    }


    public boolean isHitTest() {
        return mHitTest;
    }

    public boolean isAsyncReq() {
        return mAsyncReq;
    }
}

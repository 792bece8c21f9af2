/*
 * Singleton that reports a back press as a double press when it comes less than 500 ms after the
 * last accepted press. Only a press that returns false records its time. For presses at 0, 300 and
 * 600 ms the results are false, true, false.
 */
package com.hs.adx.utils;

/**
 * 双击返回控制
 */
public class ClickGuard {
    private static final int SPACE_TIME = 500;
    private static long lastClickTime = 0L;

    private static volatile ClickGuard mInstance = null;

    private ClickGuard() {
    }

    public static ClickGuard getInstance() {
        if (mInstance == null) {
            mInstance = new ClickGuard();
        }
        return mInstance;
    }

    /**
     * 判断与上次返回的间隔是否过短
     */
    public synchronized boolean isDoubleBackPressed() {
        long curTime = System.currentTimeMillis();
        long timeD = curTime - lastClickTime;
        if (timeD < SPACE_TIME) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

}

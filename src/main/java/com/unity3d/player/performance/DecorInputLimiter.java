/*
 * Decides for each motion event whether a single-finger tap should be dropped because it ended
 * less than 30 ms after the previous tap. All state is static and shared by every caller.
 */
package com.unity3d.player.performance;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.unity3d.player.App;

/**
 * 全局输入频率限制器，拦截过快的连续点击
 */
public class DecorInputLimiter {
    private static final int tapInterval = 30;

    /**
     * Kept at 28 if reading the scaled slop from the app context throws.
     */
    private static int TOUCH_SLOP = 28;
    static {
        try {
            TOUCH_SLOP = ViewConfiguration.get(App.mAppContext).getScaledTouchSlop();
        } catch (Exception ignore) {
        }
    }

    private static long lastTapTime = 0;

    private static float downX = -1;
    private static float downY = -1;

    public static boolean shouldBlock(MotionEvent event) {
        // Multi-touch events are never blocked and leave the stored state untouched.
        if (event.getPointerCount() > 1) {
            return false;
        }
        int actionMasked = event.getActionMasked();
        long now = SystemClock.uptimeMillis();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float distX = Math.abs(event.getX() - downX);
                float distY = Math.abs(event.getY() - downY);
                // Only a release within the slop of its down point counts as a tap. A 40-pixel
                // drag with a slop of 28 neither blocks nor updates lastTapTime.
                if (distX < TOUCH_SLOP && distY < TOUCH_SLOP) {
                    // The time is updated even when a tap is blocked. Taps at 100, 120 and 140 ms
                    // are all dropped after the first, because each gap is 20 ms.
                    if ((now - lastTapTime) < tapInterval) {
                        lastTapTime = now;
                        return true;
                    }
                    lastTapTime = now;
                }
                downX = -1;
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                downY = -1;
                break;
        }
        return false;
    }

    public static void reset() {
        lastTapTime = 0;
        downY = -1;
        downX = -1;
    }

}

/*
 * Covers the activity's decor view with a full-screen view that consumes every touch and key
 * event, showing it as soon as the window loses focus. When focus comes back, it hides the view
 * 300 ms later, but only if the window still has focus then. State is static and shared: init must
 * run before anything can be shown, and release removes the view so the next init builds a new
 * one.
 */
package com.unity3d.player.performance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * window失去焦点后block输入
 */
public class FocusInputBlockerManager {
    private static final String TAG = "FocusInputBlockerManager";
    private static View blockerView;
    private static ViewGroup rootView = null;
    private static boolean isBlocking = false;
    private static Boolean lastFocusState = null;
    private static final long delayTime = 300;

    /**
     * Bound to the main looper, so the delayed hide runs on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable delayedDetach = null;

    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        // Only the first activity's decor view is kept until release, even if init is called again
        // with another activity.
        if (rootView == null) {
            rootView = (ViewGroup) activity.getWindow().getDecorView();
        }
        if (blockerView == null) {
            blockerView = new View(activity);
            blockerView.setClickable(true);
            blockerView.setFocusable(true);
            blockerView.setFocusableInTouchMode(true);
            blockerView.requestFocus();
            //消耗掉所有点击的事件
            blockerView.setOnTouchListener((v, event) -> {
                return true;
            });

            blockerView.setOnKeyListener((v, key, event) -> {
                return true;
            });

            if (blockerView.getParent() == null) {
                rootView.addView(blockerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // lastFocusState is set to false, so a later focus loss is ignored as a duplicate, while
        // the first focus gain is handled.
        blockerView.setVisibility(View.INVISIBLE);
        lastFocusState = false;
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (activity == null) {
            return;
        }
        // A repeated state is dropped. A null state, before init or after release, accepts any
        // value.
        if (lastFocusState != null && lastFocusState == hasFocus) {
            return;
        }

        lastFocusState = hasFocus;
        // Cancelling the pending hide means that losing focus again within 300 ms keeps the
        // blocker shown.
        if (delayedDetach != null) {
            handler.removeCallbacks(delayedDetach);
            delayedDetach = null;
        }

        if (hasFocus) {
            delayedDetach = () -> {
                // Focus is checked again when the runnable fires, so a focus change during the
                // delay leaves the blocker visible.
                if (activity.hasWindowFocus()) {
                    hideBlocker();
                }
            };
            handler.postDelayed(delayedDetach, delayTime);
        } else {
            showBlocker();
        }
    }

    private static void showBlocker() {
        if (blockerView != null) {
            blockerView.setVisibility(View.VISIBLE);
            // Moves the view above any children added to the decor view after it.
            blockerView.bringToFront();
            isBlocking = true;
        }
    }

    private static void hideBlocker() {
        if (blockerView != null) {
            blockerView.setVisibility(View.INVISIBLE);
            isBlocking = false;
        }
    }

    public static boolean isBlocking() {
        return isBlocking;
    }

    public static void release() {
        if (blockerView != null && rootView != null && blockerView.getParent() != null) {
            rootView.removeView(blockerView);
        }
        // Cleared even when the view had no parent, so the next init builds a new view and
        // captures a new decor view.
        blockerView = null;
        rootView = null;
        lastFocusState = null;
        isBlocking = false;
    }
}

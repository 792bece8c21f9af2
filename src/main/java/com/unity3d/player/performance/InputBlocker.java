/*
 * Covers the activity's window with a full-screen view that consumes every touch, so user input is
 * swallowed until detach runs, either when called or 30 seconds after attaching. attach and detach
 * share the static blockerView and activity fields, and detach clears both. The atomic flag is
 * never reset, so a blocker can be attached at most once per process.
 */
package com.unity3d.player.performance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 输入阻断工具类
 * 用于在启动期间阻断用户输入
 */
public class InputBlocker {
    private static View blockerView;
    private static Activity activity;
    private static AtomicBoolean isFirstInputBlockerAttach = new AtomicBoolean(false);

    /**
     * 在Activity上添加输入阻断层（仅首次调用生效）
     */
    public static void attach(Activity act) {
        // Only the first caller on any thread gets past this; every later call does nothing,
        // including calls made after detach.
        if(isFirstInputBlockerAttach.compareAndSet(false, true)){
            if (blockerView != null) {
                return;
            }

            activity = act;

            // 创建全屏透明View拦截所有触摸事件
            blockerView = new View(act);
            blockerView.setClickable(true);
            blockerView.setFocusable(true);
            blockerView.setFocusableInTouchMode(true);
            // Returning true marks each touch as handled, so views beneath the blocker never
            // receive it.
            blockerView.setOnTouchListener((v, event) -> true); // 拦截所有触摸事件

            // 添加到DecorView顶层
            ViewGroup decorView = (ViewGroup) act.getWindow().getDecorView();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            decorView.addView(blockerView, params);

            // 延时30秒后自动移除
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread; if detach already ran, the null checks turn this
                    // call into a no-op.
                    detach();
                }
            }, 30000);
        }
    }

    /**
     * 移除输入阻断层
     */
    public static void detach() {
        try{
            if (blockerView != null && activity != null) {
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                decorView.removeView(blockerView);
                // Clearing both fields makes a second detach return without touching the view
                // hierarchy.
                blockerView = null;
                activity = null;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}

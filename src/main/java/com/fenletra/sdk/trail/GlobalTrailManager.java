/*
 * Draws a touch trail over every activity. After init registers lifecycle callbacks, each activity
 * created while the manager is enabled gets a full-screen, non-touchable TrailView window added
 * through its WindowManager, and its Window.Callback is replaced by a wrapper. The wrapper passes
 * every touch to handleTouchEvent before forwarding it to the original callback. Three maps keyed
 * by activity or view tie these together: the overlay per activity, the original callback to
 * restore, and the pending delayed clear per overlay. Destroying an activity undoes all three.
 * onOnlyClickEffect separately adds a RippleView to each new activity's decor view when logging is
 * enabled.
 */
package com.fenletra.sdk.trail;

import talnetix.ripple.RippleView;
import talnetix.ripple.TrailView;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Keep;

import com.fenletra.sdk.utils.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局滑动轨迹管理器
 */
@Keep
public class GlobalTrailManager implements Application.ActivityLifecycleCallbacks {

    public static final boolean isEnableScrollTouchEffect = true;

    private static final String TAG = "GlobalTrailManager";
    private static GlobalTrailManager sInstance;

    private Application mApplication;
    /**
     * Entries are added in onActivityCreated and removed only in onActivityDestroyed; the map
     * holds the activity until then.
     */
    private Map<Activity, TrailView> mTrailViews = new HashMap<>();
    private Map<Activity, Window.Callback> mOriginalCallbacks = new HashMap<>();
    /**
     * Holds at most one delayed clear per overlay, so a new touch-down or a later release can
     * cancel the clear that was scheduled before it.
     */
    private Map<TrailView, Runnable> mPendingClears = new HashMap<>();

    private boolean mEnabled = true;

    private GlobalTrailManager() {
        // 私有构造函数
    }

    public static GlobalTrailManager getInstance() {
        if (sInstance == null) {
            sInstance = new GlobalTrailManager();
        }
        return sInstance;
    }

    /**
     * 初始化全局轨迹管理器
     *
     * @param application 应用上下文
     */
    public void init(Application application) {
        // Only the first call registers callbacks; an application passed later is ignored.
        if (mApplication != null) {
            return; // 已经初始化过
        }

        mApplication = application;
        // 注册Activity生命周期回调
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 设置是否启用轨迹显示
     *
     * @param enabled 是否启用
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        // 如果禁用，清除所有轨迹
        if (!enabled) {
            for (TrailView trailView : mTrailViews.values()) {
                if (trailView != null) {
                    trailView.clearAll();
                }
            }
        }
    }

    /**
     * 检查是否启用轨迹显示
     *
     * @return 是否启用
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The check happens only at creation, so an activity created while the manager is disabled
        // never gets an overlay, even if it is enabled later.
        if (!mEnabled) return;

        // 为Activity添加轨迹视图
        try {
            // The overlay is added before the callback is wrapped, so the first touch the wrapper
            // receives already finds a TrailView in the map.
            addTrailViewToActivity(activity);
            hookWindowCallback(activity);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 确保轨迹视图可见
        TrailView trailView = mTrailViews.get(activity);
        if (trailView != null) {
            trailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // 清除轨迹
        TrailView trailView = mTrailViews.get(activity);
        if (trailView != null) {
            // Hiding and clearing on pause means a returning activity starts with an empty trail,
            // which onActivityResumed makes visible again.
            trailView.setVisibility(View.GONE);
            trailView.clearAll();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 恢复原始Window.Callback
        try {
            // The original callback is restored before the overlay is removed; an activity whose
            // callback was never wrapped has no entry here, so nothing is restored.
            Window.Callback originalCallback = mOriginalCallbacks.remove(activity);
            if (originalCallback != null) {
                activity.getWindow().setCallback(originalCallback);
            }
        } catch (Exception e) {
        }

        // 从WindowManager中移除轨迹视图
        TrailView trailView = mTrailViews.remove(activity);
        if (trailView != null) {
            // Cancels any delayed clear still queued on the view so it cannot run after the view
            // leaves the window.
            trailView.removeCallbacks(mPendingClears.remove(trailView));
            try {
                WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(trailView);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 为指定Activity添加轨迹视图
     *
     * @param activity 目标Activity
     */
    private void addTrailViewToActivity(Activity activity) {
        TrailView trailView = new TrailView(activity);

        // FLAG_NOT_TOUCHABLE lets touches pass through to the activity beneath, which is why
        // touches are captured through the Window.Callback wrapper instead. TRANSLUCENT lets the
        // trail be drawn over the content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT
        );

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(trailView, params);

        mTrailViews.put(activity, trailView);
    }

    /**
     * Hook Window.Callback 以捕获所有触摸事件
     *
     * @param activity 目标Activity
     */
    private void hookWindowCallback(Activity activity) {
        try {
            Window window = activity.getWindow();
            Window.Callback originalCallback = window.getCallback();

            // Skips a callback that is already a wrapper, so hooking the same window twice cannot
            // nest wrappers; a null callback is left alone.
            if (originalCallback != null && !(originalCallback instanceof WindowCallbackWrapper)) {
                // 保存原始 Callback
                mOriginalCallbacks.put(activity, originalCallback);

                // 创建包装器并设置
                WindowCallbackWrapper wrapper = new WindowCallbackWrapper(originalCallback, activity);
                window.setCallback(wrapper);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Window.Callback 包装器，用于捕获所有触摸事件
     */
    public class WindowCallbackWrapper implements Window.Callback {
        private Window.Callback delegate;
        private Activity activity;

        public WindowCallbackWrapper(Window.Callback delegate, Activity activity) {
            this.delegate = delegate;
            this.activity = activity;
        }

        /**
         * The trail is updated first and the event is then forwarded unchanged, so the activity's
         * own touch handling and its return value are kept.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // 先处理轨迹
            handleTouchEvent(event, activity);

            // 然后分发给原始 Callback
            if (delegate != null) {
                return delegate.dispatchTouchEvent(event);
            }
            return false;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Every other callback forwards directly to the original, and it assumes the delegate
            // is non-null, which hookWindowCallback ensures.
            return delegate.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return delegate.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return delegate.dispatchTrackballEvent(event);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return delegate.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return delegate.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            return delegate.onCreatePanelView(featureId);
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return delegate.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return delegate.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return delegate.onMenuOpened(featureId, menu);
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return delegate.onMenuItemSelected(featureId, item);
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            delegate.onWindowAttributesChanged(attrs);
        }

        @Override
        public void onContentChanged() {
            delegate.onContentChanged();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            delegate.onWindowFocusChanged(hasFocus);
        }

        @Override
        public void onAttachedToWindow() {
            delegate.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            delegate.onDetachedFromWindow();
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            delegate.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onSearchRequested() {
            return delegate.onSearchRequested();
        }

        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return delegate.onSearchRequested(searchEvent);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return delegate.onWindowStartingActionMode(callback);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return delegate.onWindowStartingActionMode(callback, type);
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            delegate.onActionModeStarted(mode);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            delegate.onActionModeFinished(mode);
        }

        // Android 8.0 (API 26) 新增方法
        @Override
        public void onPointerCaptureChanged(boolean hasCapture) {
            // The delegate call is made only on API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                delegate.onPointerCaptureChanged(hasCapture);
            }
        }

        @Override
        public void onProvideKeyboardShortcuts(List data, Menu menu, int deviceId) {
            delegate.onProvideKeyboardShortcuts(data, menu, deviceId);
        }
    }

    /**
     * 处理触摸事件，为指定Activity显示轨迹
     *
     * @param event    MotionEvent
     * @param activity 目标Activity
     */
    private void handleTouchEvent(MotionEvent event, Activity activity) {
        if (!mEnabled) return;

        TrailView trailView = mTrailViews.get(activity);
        if (trailView == null) return;

        try {
            // 安全地处理触摸事件
            int action = event.getActionMasked();
            // Raw screen coordinates are used instead of view-local ones, to match the full-screen
            // overlay laid out in screen space.
            float x = event.getRawX();
            float y = event.getRawY();

            // 记录精细的触摸事件信息
            String actionName = MotionEvent.actionToString(action);
            String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL;
            String logMessage = String.format("触摸事件: %s 坐标: (%.1f, %.1f) 设备: %s",
                    actionName, x, y, deviceInfo);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 按下时清空之前的轨迹并开始新轨迹
                    trailView.removeCallbacks(mPendingClears.remove(trailView));
                    trailView.clearTrail();
                    trailView.addTrailPoint(x, y);
                    trailView.addTouchDownPoint(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 移动时添加轨迹点（历史点隔一个取一个）
                    int historySize = event.getHistorySize();
                    // Takes every other historical sample. For example, with 5 samples it adds
                    // indexes 0, 2 and 4, then the current point.
                    for (int i = 0; i < historySize; i += 2) {
                        float historicalX = event.getHistoricalX(i);
                        float historicalY = event.getHistoricalY(i);
                        trailView.addTrailPoint(historicalX, historicalY);
                    }
                    trailView.addTrailPoint(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 抬起或取消时显示放波效果
                    trailView.addTouchUpPoint(x, y);
                    // 延迟清除轨迹
                    Runnable clear = () -> trailView.clearTrail();
                    // put returns the clear stored previously, which is cancelled before the new
                    // one is posted; the trail is then erased 300 ms after the release.
                    trailView.removeCallbacks(mPendingClears.put(trailView, clear));
                    trailView.postDelayed(clear, 300);
                    break;
            }
        } catch (Exception e) {
        }
    }


    // 单击效果
    public void onOnlyClickEffect(Application myApplication) {
        // Does nothing unless logging is enabled. Each call registers a further set of callbacks.
        if (L.isEnable) {
            myApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    addEffectDelayed(activity);
                }

                private void addEffectDelayed(Activity activity) { // 延迟添加全局特效
                    // Posting to the decor view defers the addition until after the current
                    // creation pass, when the decor view is expected to be set up.
                    activity.getWindow().getDecorView().post(() ->
                            addEffectView(activity, activity.getWindow().getDecorView()));
                }

                private void addEffectView(Activity activity, View view) {
                    if (!(view instanceof ViewGroup)) {
                        return;
                    }
                    ViewGroup viewGroup = (ViewGroup) view;
                    RippleView rippleView = new RippleView(activity);
                    rippleView.setColorScheme(0);
                    // The ripple view is appended last, so it sits above the existing content and
                    // fills the decor view.
                    viewGroup.addView(rippleView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    rippleView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int action = event.getActionMasked();
                            if (action == MotionEvent.ACTION_DOWN ||
                                    action == MotionEvent.ACTION_POINTER_DOWN
                            ) {
                                // For a second finger going down, getActionIndex selects the
                                // pointer that just went down, so the ripple starts under that
                                // finger rather than the first one.
                                final int activePointerIndex = event.getActionIndex();
                                rippleView.startRipple(event.getX(activePointerIndex), event.getY(activePointerIndex));
                            }
                            // Returns false so the listener does not consume the event.
                            return false;
                        }
                    });
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }
            });
        }

    }
}

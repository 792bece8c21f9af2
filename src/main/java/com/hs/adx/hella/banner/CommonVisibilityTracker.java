/*
 * Decides when a tracked view has been on screen long enough and tells a listener, in two stages.
 * The constructor hooks a pre-draw listener onto the topmost view's tree observer. Each pre-draw
 * posts one CommonVisibilityRunnable through the handler after mFrequency ms, and a flag keeps
 * only one run pending at a time. Each run passes the view to two CommonVisibilityChecker
 * instances: a loose one that fires onVisibility once, and one built from the caller's thresholds
 * that fires onEffectiveVisibility and ends all further checking. destroy detaches the pre-draw
 * listener and drops the listener reference.
 */
package com.hs.adx.hella.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.utils.log.Logger;

import java.lang.ref.WeakReference;

public class CommonVisibilityTracker {
    @NonNull
    private final View mRootView;
    @NonNull
    private final View mTrackedView;
    @NonNull
    private final CommonVisibilityChecker mVisibilityChecker;
    @NonNull
    private final CommonVisibilityChecker mEffectiveVisibilityChecker;
    @NonNull
    private final Handler mVisibilityHandler;
    @NonNull
    private final CommonVisibilityRunnable mVisibilityRunnable;
    @NonNull
    final ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;
    @NonNull
    WeakReference<ViewTreeObserver> mWeakViewTreeObserver;

    /**
     * Counts completed runs. The runnable reschedules itself only while this is at most
     * MAX_CHECK_TIMES, so self-driven polling stops after 21 runs, for example about 10.5 s at a
     * 500 ms frequency; pre-draw callbacks can still schedule more.
     */
    private int checkTimes = 0;
    private static final String TAG = "Hella.VisibilityTracker";

    private static final int MAX_CHECK_TIMES = 20;

    @Nullable
    private CommonVisibilityTrackerListener mCommonVisibilityTrackerListener;

    /**
     * Stays true from posting a run until that run starts, so repeated pre-draws within one
     * interval collapse into a single pending check.
     */
    private boolean mIsVisibilityScheduled;
    /**
     * Once true, run returns before clearing mIsVisibilityScheduled, so scheduleVisibilityCheck
     * stays a no-op and no more checks are posted.
     */
    private boolean mIsImpTrackerFired;
    /**
     * Limits onVisibility to a single call and stops the loose checker from being consulted after
     * it fires.
     */
    private boolean mIsVisibleFired;
    /**
     * Delay in milliseconds passed to postDelayed for every check; 0 means the next message-loop
     * pass.
     */
    private int mFrequency = 0;

    /**
     * The loose checker gets minVisibleDips 1 and 100 ms with no percent, so at least one visible
     * pixel held for 100 ms counts as viewable; the effective checker takes the caller's values.
     */
    public CommonVisibilityTracker(@NonNull Context context, @NonNull View rootView, @NonNull View trackedView,
                                   Integer minVisibleDips,
                                   Integer minVisiblePercent,
                                   int minVisibleMillis,
                                   int frequency) {
        this.mRootView = rootView;
        this.mTrackedView = trackedView;
        mFrequency = frequency;

        // viewable
        mVisibilityChecker = new CommonVisibilityChecker(1 , 100);
        // effective viewable
        mEffectiveVisibilityChecker = new CommonVisibilityChecker(minVisibleDips, minVisiblePercent, minVisibleMillis);

        // Handler() binds to the calling thread's Looper, so the tracker must be built on a thread
        // that has one, and every run happens on that thread.
        mVisibilityHandler = new Handler();
        mVisibilityRunnable = new CommonVisibilityRunnable();
        // Returning true lets the frame draw; the listener only uses pre-draw as a cue that layout
        // or scrolling may have changed.
        mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                scheduleVisibilityCheck();
                return true;
            }
        };

        // Starts empty, so the first setViewTreeObserver call finds no live observer and attaches.
        mWeakViewTreeObserver = new WeakReference<>(null);

        setViewTreeObserver(context, trackedView);
    }

    private void setViewTreeObserver(@Nullable Context context,
                                     @Nullable View trackedView) {
        // Skips attaching when a still-alive observer is already held, so the same listener is not
        // registered twice.
        ViewTreeObserver treeObserver = mWeakViewTreeObserver.get();
        if (treeObserver != null && treeObserver.isAlive()) {
            return;
        }

        View rootView = Views.getTopmostView(context, trackedView);

        if (rootView == null) {
            Logger.d(TAG, "Unable to set Visibility Tracker due to no available root view.");
            return;
        }

        treeObserver = rootView.getViewTreeObserver();
        if (!treeObserver.isAlive()) {
            Logger.d(TAG, "Visibility Tracker was unable to track views because the root view tree observer was not alive");
            return;
        }

        // Held weakly so the tracker does not keep the view tree's observer alive; destroy reads
        // it back to remove the listener.
        mWeakViewTreeObserver = new WeakReference<>(treeObserver);
        treeObserver.addOnPreDrawListener(mOnPreDrawListener);
    }

    @Deprecated
    @Nullable
    public CommonVisibilityTrackerListener getCommonVisibilityTrackerListener() {
        return mCommonVisibilityTrackerListener;
    }

    public void setCommonVisibilityTrackerListener(@Nullable CommonVisibilityTrackerListener visibilityTrackerListener) {
        this.mCommonVisibilityTrackerListener = visibilityTrackerListener;
    }

    public void destroy() {
        mVisibilityHandler.removeMessages(0);

        ViewTreeObserver treeObserver = mWeakViewTreeObserver.get();
        // The alive check matters because removing a listener from a dead ViewTreeObserver throws
        // IllegalStateException.
        if (treeObserver != null && treeObserver.isAlive()) {
            treeObserver.removeOnPreDrawListener(mOnPreDrawListener);
        }

        mWeakViewTreeObserver.clear();
        mCommonVisibilityTrackerListener = null;
    }

    public void scheduleVisibilityCheck() {
        if (mIsVisibilityScheduled) {
            return;
        }

        mIsVisibilityScheduled = true;
        // The delay in milliseconds until the Runnable will be run.
        // This can be used to frame when (or if) the Runnable will be executed.
        // Use 0 to execute the Runnable immediately (at the next iteration of the message loop).
        mVisibilityHandler.postDelayed(mVisibilityRunnable, mFrequency);
    }

    @Deprecated
    @NonNull
    public Handler getVisibilityHandler() {
        return mVisibilityHandler;
    }

    @Deprecated
    public boolean isVisibilityScheduled() {
        return mIsVisibilityScheduled;
    }

    @Deprecated
    public boolean isImpTrackerFired() {
        return mIsImpTrackerFired;
    }

    public class CommonVisibilityRunnable implements Runnable {
        @Override
        public void run() {
            if (mIsImpTrackerFired) {
                return;
            }
            // Cleared before checking, so the reschedule below, or a pre-draw during this run, can
            // post the next check.
            mIsVisibilityScheduled = false;

            // The start time is set on the first visible run, and the listener fires on a later
            // run once the minimum time has passed. The start time is not reset if the view leaves
            // the screen in between.
            if (!mIsVisibleFired &&
                    mVisibilityChecker.isVisible(mRootView, mTrackedView)) {

                if (!mVisibilityChecker.hasBeenVisibleYet()) {
                    mVisibilityChecker.setStartTimeMillis();
                }

                // With no listener set, nothing fires and the flag stays false, so checks keep
                // running.
                if (mVisibilityChecker.hasRequiredTimeElapsed() && mCommonVisibilityTrackerListener != null) {
                    mCommonVisibilityTrackerListener.onVisibility();
                    mIsVisibleFired = true;
                }
            }

            if (mEffectiveVisibilityChecker.isVisible(mRootView, mTrackedView)) {
                if (!mEffectiveVisibilityChecker.hasBeenVisibleYet()) {
                    mEffectiveVisibilityChecker.setStartTimeMillis();
                }

                // Firing here sets mIsImpTrackerFired, which makes every later run return at once.
                if (mEffectiveVisibilityChecker.hasRequiredTimeElapsed() && mCommonVisibilityTrackerListener != null) {
                    mCommonVisibilityTrackerListener.onEffectiveVisibility();
                    mIsImpTrackerFired = true;
                }
            }

            checkTimes ++;

            if(!mIsImpTrackerFired && checkTimes <= MAX_CHECK_TIMES){
                scheduleVisibilityCheck() ;
            }
        }
    }

    public interface CommonVisibilityTrackerListener {
        void onVisibility();
        void onEffectiveVisibility();
    }

    /**
     * Holds the thresholds and first-visible time for one visibility stage. isVisible measures the
     * view, and the other methods track how long it has been visible.
     */
    public static class CommonVisibilityChecker {
        private Integer mMinVisiblePercent;
        private Integer mMinVisibleDips;
        private final int mMinVisibleMillis;
        private final Rect mClipRect = new Rect();
        /**
         * Long.MIN_VALUE means "not yet visible"; uptimeMillis is never negative, so this marker
         * cannot clash with a real start time.
         */
        private long mStartTimeMillis = Long.MIN_VALUE;

        public CommonVisibilityChecker(Integer minVisibleDips,
                                       int minVisibleMillis) {
            mMinVisibleDips = minVisibleDips;
            mMinVisibleMillis = minVisibleMillis;
        }

        public CommonVisibilityChecker(Integer minVisibleDips,
                                       Integer minVisiblePercent,
                                       int minVisibleMillis) {
            mMinVisibleDips = minVisibleDips;
            mMinVisiblePercent = minVisiblePercent;
            mMinVisibleMillis = minVisibleMillis;
        }

        public boolean hasBeenVisibleYet() {
            return mStartTimeMillis != Long.MIN_VALUE;
        }

        public void setStartTimeMillis() {
            mStartTimeMillis = SystemClock.uptimeMillis();
        }

        /**
         * uptimeMillis does not advance during deep sleep, so time with the device asleep does not
         * count toward the minimum.
         */
        public boolean hasRequiredTimeElapsed() {
            return hasBeenVisibleYet() && SystemClock.uptimeMillis() - mStartTimeMillis >= (long)mMinVisibleMillis;
        }

        public boolean isVisible(@Nullable View rootView, @Nullable View adView) {
            // The root view must still have a parent, so a tracker whose root was detached reports
            // not visible.
            if (adView == null ||
                    adView.getVisibility() != View.VISIBLE ||
                    rootView == null ||
                    rootView.getParent() == null ||
                    adView.getWidth() <= 0 ||
                    adView.getHeight() <= 0) {
                return false;
            }

            // getGlobalVisibleRect returns false when no part of the view is on screen; otherwise
            // it fills mClipRect with the visible part.
            if (!adView.getGlobalVisibleRect(mClipRect)) {
                return false;
            }

            long visibleArea = (long)mClipRect.height() * mClipRect.width();
            long totalViewArea = (long)adView.getHeight() * adView.getWidth();
            if (totalViewArea <= 0) {
                return false;
            }

            // The division is done in long before widening, so the percent is truncated: 1500 of
            // 3000 pixels gives 50, and 2999 of 3000 gives 99, not 99.97.
            double visibleDipsPercentage = visibleArea * 100 / totalViewArea;
            // A positive dips threshold takes precedence and is compared directly with the visible
            // pixel area; with the loose checker's 1, any visible pixel passes and the percent is
            // not used.
            if (mMinVisibleDips != null && mMinVisibleDips > 0 ) {
                return visibleArea >= mMinVisibleDips;
            }
            // Reached only when mMinVisibleDips is null or not positive, so mMinVisiblePercent
            // must be non-null here.
            return visibleDipsPercentage >= mMinVisiblePercent;
        }
    }
}

/*
 * Tracks whether the app is in the foreground and which activity is current, and turns activity,
 * process-lifecycle and low-memory callbacks into event-bus events. initialize() seeds state from
 * ActivityProvider, then registers activity callbacks, a process-lifecycle observer (posted to the
 * main thread) and component callbacks. Foreground is reported when the started-activity count
 * leaves 0, or directly for the first tracked activity. Background is reported when that count
 * returns to 0 outside a configuration change, or when the process lifecycle stops. The public
 * dispatch helpers give outside code a route to the private handlers.
 */
package com.mibefen.sdk.engine.lifecycle

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sdk.engine.core.ActivityProvider
import sdk.engine.core.EventDispatcher
import sdk.engine.core.EventType
import sdk.engine.core.ScopeProvider
import sdk.engine.core.SessionStateTracker

/**
 * Process-wide foreground/background and current-activity tracking.
 *
 * The current activity follows the last resumed activity; foreground and
 * background changes are dispatched as events.
 */
object ForegroundActivityManager {



    /**
     * Held weakly so a tracked activity can still be garbage collected; replaced on every resume
     * and cleared when its own activity stops or is destroyed.
     */
    private var currentActivity: WeakReference<Activity> = WeakReference(null)

    /**
     * True once trackActivity has stored an activity; while false, getCurrentActivity re-tracks
     * from ActivityProvider.
     */
    private val activityAttached: AtomicBoolean = AtomicBoolean(false)

    /**
     * onAppBackground acts only while this is true, and onActivityStarted reports foreground only
     * while it is false.
     */
    private val inForeground: AtomicBoolean = AtomicBoolean(false)
    /**
     * Set on the first registration attempt so repeated initialize calls add the process observer
     * at most once, even if that attempt failed.
     */
    private var processObserverRegistered: AtomicBoolean = AtomicBoolean(false)

    fun initialize() {
        activityAttached.set(false)
        SessionStateTracker.onInitialize()

        val activity = ActivityProvider.getActivity()
        if (activity != null) {
            trackActivity(activity)
            // Adding an observer to ProcessLifecycleOwner's lifecycle is only allowed on the main
            // thread, so registration is posted to the main dispatcher.
            ScopeProvider.getScope().launch(Dispatchers.Main) {
                dispatchRegisterProcessObserver(ForegroundActivityManager, activity.application)
            }
            registerComponentCallbacks(activity.application)
        } else {
            activityAttached.set(false)
        }
    }

    fun isActivityAttached(): Boolean = activityAttached.get()

    /**
     * Returns null only when both the weak reference and ActivityProvider give nothing.
     */
    fun getCurrentActivity(): Activity? {
        if (!activityAttached.get()) {
            ActivityProvider.getActivity()?.let { trackActivity(it) }
        }
        return currentActivity.get() ?: ActivityProvider.getActivity()
    }

    private val startedActivityCount: AtomicInteger = AtomicInteger()

    /**
     * The early return collapses stop signals from activity callbacks and the process observer
     * into one APP_ON_BACKGROUND event.
     */
    fun onAppBackground() {
        if (!inForeground.get()) {
            return
        }
        inForeground.set(false)
        SessionStateTracker.onBackground()
        EventDispatcher.eventBus.dispatch(EventType.APP_ON_BACKGROUND, true)
    }

    /**
     * Sets the flag without checking it; the callers in this object check inForeground before
     * calling.
     */
    fun onAppForeground() {
        inForeground.set(true)
        SessionStateTracker.onForeground()
        EventDispatcher.eventBus.dispatch(EventType.APP_ON_FOREGROUND, true)
    }

    private fun trackActivity(activity: Activity?) {
        activity?.application?.apply { registerActivityLifecycleCallbacks(ActivityCallbacks()) }
        activity?.let {
            currentActivity = WeakReference(it)
            activityAttached.set(true)
            // An activity already started before the callbacks were registered produces no
            // onActivityStarted, so the first tracked activity zeroes the count and reports
            // foreground itself; its later stop then leaves the count at 0 and reports background.
            if (_firstActivity.getAndSet(false) && !inForeground.get() ) {
                getStartedActivityCount().set(0)
                onAppForeground()
            }
        }
    }

    private fun handleProcessStop() {
        if (inForeground.get()) {
            onAppBackground()
        }
    }

    private class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
            // Foreground is reported only on the step from 0 to 1 started activities, and only
            // when not already in foreground.
            if (getStartedActivityCount().getAndIncrement() == 0 && !inForeground.get()) {
                dispatchAppForeground(ForegroundActivityManager)
            }
        }

        /**
         * The last resumed activity becomes current; the event carries the WeakReference, not the
         * activity.
         */
        override fun onActivityResumed(activity: Activity) {
            currentActivity.clear()
            currentActivity = WeakReference(activity)
            EventDispatcher.eventBus.dispatch(EventType.APP_ON_FOREGROUND_ACTIVITY_CHANGED, currentActivity)
        }

        override fun onActivityPaused(activity: Activity) {
        }

        /**
         * The count never goes below 0. Example: with two started activities the first stop leaves
         * 1 and reports nothing; the second leaves 0 and reports background unless the activity is
         * stopping for a configuration change.
         */
        override fun onActivityStopped(activity: Activity) {
            val currentCount = getStartedActivityCount().get()
            val remaining = if (currentCount > 0) getStartedActivityCount().decrementAndGet() else currentCount
            EventDispatcher.eventBus.dispatch(EventType.APP_ON_FOREGROUND_ACTIVITY_STOPPED, WeakReference(activity))
            if (remaining == 0 && !activity.isChangingConfigurations) {
                dispatchAppBackground(ForegroundActivityManager)
            }
            clearIfCurrent(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            clearIfCurrent(activity)
        }

        /**
         * Only the instance being stopped or destroyed clears the reference, so a newer resumed
         * activity is kept.
         */
        private fun clearIfCurrent(activity: Activity) {
            if (currentActivity.get() == activity) {
                currentActivity.clear()
            }
        }
    }

    /**
     * Only ever switched to false, so trackActivity's direct foreground report happens at most
     * once for this object.
     */
    private val _firstActivity = AtomicBoolean(true)

    private class ComponentCallbacksImpl : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {}
        // Configuration changes are ignored; only low memory is forwarded, with a fixed message.
        override fun onLowMemory() {
            reportLowMemory("onLowMemory called by ForegroundActivityManager.")
        }
    }

    fun registerProcessLifecycleObserver(app: Application) {
        // Process-level stop reports backgrounding even without activity callbacks.
        if (processObserverRegistered.getAndSet(true)) return
        // Any Exception here is swallowed and the flag stays set, so background is then reported
        // only through activity callbacks.
        try {
            ProcessLifecycleOwner.get().lifecycle.addObserver(
                object : DefaultLifecycleObserver {
                    override fun onStop(owner: LifecycleOwner) {
                        dispatchProcessStop(ForegroundActivityManager)
                    }
                }
            )
        } catch (_: Exception) {
        }
    }

    private fun registerComponentCallbacks(app: Application) {
        try {
            app.registerComponentCallbacks(ComponentCallbacksImpl())
        } catch (_: Exception) { }
    }

    private fun reportWillTerminate(message: String?) {
        EventDispatcher.eventBus.dispatch(EventType.APP_WILL_TERMINATE, message)
    }

    private fun reportLowMemory(message: String?) {
        EventDispatcher.eventBus.dispatch(EventType.APP_LOW_MEMORY_WARNING, message)
    }

    /**
     * Returns the shared counter itself, so outside callers change the value the activity
     * callbacks read.
     */
    fun getStartedActivityCount(): AtomicInteger {
        return startedActivityCount
    }

    fun getCurrentActivityRef(): WeakReference<Activity> {
        return currentActivity
    }

    fun setCurrentActivityRef(activityRef: WeakReference<Activity>) {
        currentActivity = activityRef
    }

    /**
     * The argument can only be this object, since it is a singleton.
     */
    fun dispatchProcessStop(foregroundActivityManager: ForegroundActivityManager) {
        foregroundActivityManager.handleProcessStop()
    }

    fun dispatchAppBackground(foregroundActivityManager: ForegroundActivityManager) {
        foregroundActivityManager.onAppBackground()
    }

    fun dispatchAppForeground(foregroundActivityManager: ForegroundActivityManager) {
        foregroundActivityManager.onAppForeground()
    }

    fun dispatchWillTerminate(foregroundActivityManager: ForegroundActivityManager, message: String?) {
        foregroundActivityManager.reportWillTerminate(message)
    }

    fun dispatchLowMemory(foregroundActivityManager: ForegroundActivityManager, message: String?) {
        foregroundActivityManager.reportLowMemory(message)
    }

    fun dispatchRegisterProcessObserver(foregroundActivityManager: ForegroundActivityManager, app: Application) {
        foregroundActivityManager.registerProcessLifecycleObserver(app)
    }


}

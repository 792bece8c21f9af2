/*
 * Records launch milestones from the Application and Activity lifecycles as millisecond offsets
 * from a base time, and exposes them as JSON merged with the App and Activity StageTimeTracker
 * data. Callers invoke the start/end hooks in lifecycle order. attachBaseContext start resets the
 * base, and the Activity hooks number repeated calls so each start/end pair gets a distinct name.
 * The window-focus end hook, or an ANR report, sets a completion flag, after which every lifecycle
 * hook returns without recording. Each hook catches its own exceptions, so a tracking failure
 * never reaches the caller.
 */
package com.unity3d.player.performance;

import android.os.SystemClock;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 启动时间追踪工具
 * 用于测量onWindowFocusChanged之前各阶段耗时
 */
public class LaunchTimeTracker {
    private static final String TAG = "LaunchTimeTracker";
    
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile LaunchTimeTracker sInstance;
    
    /**
     * volatile so a completion set on one thread is seen by hooks running on other threads.
     */
    private volatile boolean mLaunchCompleted = false;
    /**
     * Base for every recorded offset: set at construction and reset by
     * onAppAttachBaseContextStart.
     */
    private long mAppLaunchTime;
    /**
     * Keeps insertion order and lets getAllTimePoints iterate while hooks are still adding.
     */
    private final List<TimePoint> mTimePoints = new CopyOnWriteArrayList<>();
    /**
     * Per-lifecycle-method call counters used to number the Activity event names.
     */
    private final Map<String, Integer> mCallCounts = new ConcurrentHashMap<>();
    
    /**
     * A named event with its offset in milliseconds from mAppLaunchTime.
     */
    public static class TimePoint {
        final String name;
        final long time;
        
        public TimePoint(String name, long time) {
            this.name = name;
            this.time = time;
        }
    }
    
    public static LaunchTimeTracker getInstance() {
        if (sInstance == null) {
            synchronized (LaunchTimeTracker.class) {
                if (sInstance == null) {
                    sInstance = new LaunchTimeTracker();
                }
            }
        }
        return sInstance;
    }

    private LaunchTimeTracker() {
        // Gives offsets a base even if hooks fire before onAppAttachBaseContextStart.
        mAppLaunchTime = SystemClock.elapsedRealtime();
    }
    
    private void record(String name) {
        long now = SystemClock.elapsedRealtime();
        mTimePoints.add(new TimePoint(name, now - mAppLaunchTime));
    }
    
    /**
     * Increments and returns the 1-based count for the method: the first call returns 1, the
     * second 2.
     */
    private int getCallIndex(String method) {
        Integer count = mCallCounts.get(method);
        count = count == null ? 0 : count;
        count++;
        mCallCounts.put(method, count);
        return count;
    }
    
    // ========== Application 生命周期 ==========

    /**
     * Application.attachBaseContext 开始
     */
    public void onAppAttachBaseContextStart() {
        try{
            if (mLaunchCompleted) return;
            // Resetting the base here records this event at 0ms and makes all later offsets
            // relative to it.
            mAppLaunchTime = SystemClock.elapsedRealtime();
            record("App.attachBaseContext_start");

        }catch (Exception e){

        }
    }
    
    /**
     * Application.attachBaseContext 结束
     */
    public void onAppAttachBaseContextEnd() {
        try{
            if (mLaunchCompleted) return;
            record("App.attachBaseContext_end");

        }catch (Exception e){

        }

    }
    
    /**
     * Application.onCreate 开始
     */
    public void onAppOnCreateStart() {
        try{
            if (mLaunchCompleted) return;
            record("App.onCreate_start");

        }catch (Exception e){

        }

    }
    
    /**
     * Application.onCreate 结束
     */
    public void onAppOnCreateEnd() {
        try{
            if (mLaunchCompleted) return;
            record("App.onCreate_end");

        }catch (Exception e){

        }

    }
    
    // ========== Activity 生命周期 ==========
    
    /**
     * Activity.onCreate 开始
     */
    public void onActivityOnCreateStart() {
        try{
            if (mLaunchCompleted) return;
            // The first Activity onCreate records "Activity.onCreate_1_start"; a second call
            // records "Activity.onCreate_2_start".
            int n = getCallIndex("Activity_onCreate");
            record("Activity.onCreate_" + n + "_start");

        }catch (Exception e){

        }

    }
    
    /**
     * Activity.onCreate 结束
     */
    public void onActivityOnCreateEnd() {
        try{
            if (mLaunchCompleted) return;
            // Reads the count without incrementing, so the end pairs with the latest start; if no
            // start was ever recorded, the count is null and nothing is written.
            Integer count = mCallCounts.get("Activity_onCreate");
            if (count != null) {
                record("Activity.onCreate_" + count + "_end");
            }

        }catch (Exception e){

        }

    }
    
    /**
     * Activity.onStart 开始
     */
    public void onActivityOnStartStart() {
        try{
            if (mLaunchCompleted) return;
            int n = getCallIndex("Activity_onStart");
            record("Activity.onStart_" + n + "_start");

        }catch (Exception e){

        }

    }
    
    /**
     * Activity.onStart 结束
     */
    public void onActivityOnStartEnd() {
        try{
            if (mLaunchCompleted) return;
            Integer count = mCallCounts.get("Activity_onStart");
            if (count != null) {
                record("Activity.onStart_" + count + "_end");
            }

        }catch (Exception e){

        }

    }
    
    /**
     * Activity.onResume 开始
     */
    public void onActivityOnResumeStart() {
        try{
            if (mLaunchCompleted) return;
            int n = getCallIndex("Activity_onResume");
            record("Activity.onResume_" + n + "_start");

        }catch (Exception e){

        }

    }
    
    /**
     * Activity.onResume 结束
     */
    public void onActivityOnResumeEnd() {
        try{
            if (mLaunchCompleted) return;
            Integer count = mCallCounts.get("Activity_onResume");
            if (count != null) {
                record("Activity.onResume_" + count + "_end");
            }

        }catch (Exception e){

        }

    }
    
    /**
     * onWindowFocusChanged 开始
     */
    public void onActivityWindowFocusStart() {
        try{
            if (mLaunchCompleted) return;
            record("WindowFocus_start");

        }catch (Exception e){

        }

    }
    
    /**
     * onWindowFocusChanged 结束，之后不再记录
     */
    public void onActivityWindowFocusEnd() {
        try{
            if (mLaunchCompleted) return;
            record("WindowFocus_end");
            // The report runs before the flag is set; from then on only onAnrDetected still
            // records.
            printReport();
            mLaunchCompleted = true;
        }catch (Exception e){

        }

    }
    
    /**
     * 检测并记录ANR
     */
    public void onAnrDetected() {
        try {
            long now = SystemClock.elapsedRealtime();
            long anrDuration = now - mAppLaunchTime;
            // Records even after launch completed, and stops any further lifecycle recording.
            mLaunchCompleted = true;
            mTimePoints.add(new TimePoint("ANR", anrDuration));
        } catch (Exception e) {
        }
    }

    /**
     * 获取所有时间点数据
     * @return JSON格式的时间点数据
     */
    public org.json.JSONObject getAllTimePoints() {
        org.json.JSONObject result = new org.json.JSONObject();
        try {
            for (TimePoint tp : mTimePoints) {
                // put replaces an earlier value under the same name, so a repeated name such as
                // "ANR" keeps only its last offset.
                result.put(tp.name, tp.time);
            }
            // 合并App层和Activity层数据
            StageTimeTracker.APP.mergeToJson(result);
            StageTimeTracker.ACTIVITY.mergeToJson(result);
        } catch (Exception e) {
            // ignore
        }
        return result;
    }
    
    private void printReport() {
    }
}

/*
 * Provides two fixed trackers, one for the App stage and one for the Activity stage, each
 * recording named marks as millisecond offsets from its own base time. mark appends entries while
 * enabled. getAllTimePoints and mergeToJson emit them under keys prefixed with the stage name.
 * printReport logs a timeline with per-step deltas and the largest gap. clear drops the marks and
 * base so the next mark starts a new timeline.
 */
package com.unity3d.player.performance;

import android.os.SystemClock;
import android.util.Log;

import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 阶段化时间追踪器
 * 用于测量启动过程中各阶段耗时
 * 支持多实例：App层和Activity层各一个实例
 */
public class StageTimeTracker {
    private static final String TAG = "StageTimeTracker";
    
    /** App层实例 - 用于追踪Application启动阶段 */
    public static final StageTimeTracker APP = new StageTimeTracker("App");
    /** Activity层实例 - 用于追踪Activity启动阶段 */
    public static final StageTimeTracker ACTIVITY = new StageTimeTracker("Activity");
    
    public static class TimePoint {
        final String name;
        final long time;
        
        public TimePoint(String name, long time) {
            this.name = name;
            this.time = time;
        }
    }
    
    private final String mStageName;
    private final CopyOnWriteArrayList<TimePoint> mTimePoints = new CopyOnWriteArrayList<>();
    /**
     * volatile so disabling from another thread takes effect in mark without locking.
     */
    private volatile boolean mEnabled = true;
    /**
     * Zero means unset, and the first mark adopts its own time; setBaseTime(0) therefore also
     * defers to the first mark.
     */
    private long mBaseTime = 0;
    
    private StageTimeTracker(String stageName) {
        mStageName = stageName;
    }
    
    /**
     * 设置基准时间
     */
    public void setBaseTime(long baseTime) {
        // Must be in SystemClock.elapsedRealtime units, since mark subtracts it from that clock:
        // base 1000 and a mark at 1250 record 250.
        mBaseTime = baseTime;
    }
    
    /**
     * 设置是否启用
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
    
    /**
     * 记录时间点（未设置基准时间时以首次记录为基准）
     */
    public void mark(String name) {
        if (!mEnabled) return;
        try {
            long now = SystemClock.elapsedRealtime();
            // With no base set, the first mark becomes the origin and records 0ms.
            if (mBaseTime == 0) {
                mBaseTime = now;
            }
            mTimePoints.add(new TimePoint(name, now - mBaseTime));
        } catch (Exception e) {
            // ignore
        }
    }
    
    /**
     * 获取所有时间点数据（用于单独导出）
     */
    public JSONObject getAllTimePoints() {
        JSONObject result = new JSONObject();
        try {
            for (TimePoint tp : mTimePoints) {
                // A mark "init" on APP yields key "App.init"; a repeated name keeps only its last
                // time.
                result.put(mStageName + "." + tp.name, tp.time);
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }
    
    /**
     * 合并数据到外部JSON
     */
    public void mergeToJson(JSONObject target) {
        try {
            for (TimePoint tp : mTimePoints) {
                // Writes into the caller's object and overwrites any key already there with the
                // same name.
                target.put(mStageName + "." + tp.name, tp.time);
            }
        } catch (Exception e) {
            // ignore
        }
    }
    
    /**
     * 输出报告（带前缀）
     */
    public void printReport() {
        try {
            if (mTimePoints.isEmpty()) return;
            
            StringBuilder sb = new StringBuilder();
            sb.append("\n========== ").append(mStageName).append(" 细化时间线 ==========\n");
            
            long lastTime = 0;
            for (TimePoint tp : mTimePoints) {
                long delta = tp.time - lastTime;
                // A previous time of 0 is treated as the first row, so the row after a 0ms mark
                // also prints without a delta: for marks at 0, 40 and 100ms, only the third row
                // shows (+60ms).
                if (lastTime == 0) {
                    sb.append(String.format(Locale.US, "%-35s %dms\n", tp.name, tp.time));
                } else {
                    sb.append(String.format(Locale.US, "%-35s %dms    (+%dms)\n", tp.name, tp.time, delta));
                }
                lastTime = tp.time;
            }
            
            // 找出最慢阶段
            String slowestStage = null;
            long maxDelta = 0;
            lastTime = 0;
            // Second pass finds the largest gap between consecutive marks; the strict comparison
            // keeps the earliest pair on ties. For marks a=0, b=40, c=100 the gaps are 40 and 60,
            // giving "b -> c" at 60ms.
            for (int i = 0; i < mTimePoints.size(); i++) {
                TimePoint tp = mTimePoints.get(i);
                if (i > 0) {
                    long delta = tp.time - lastTime;
                    if (delta > maxDelta) {
                        maxDelta = delta;
                        slowestStage = mTimePoints.get(i - 1).name + " -> " + tp.name;
                    }
                }
                lastTime = tp.time;
            }
            
            // A single mark, or gaps that are all zero or negative, leave no slowest-stage line.
            if (slowestStage != null && maxDelta > 0) {
                sb.append(String.format(Locale.US, "\n⚠️ 最慢阶段: %s 耗时 %dms\n", slowestStage, maxDelta));
            }
            
            sb.append("==========================================\n");
            Log.i(TAG, sb.toString());
        } catch (Exception e) {
            // ignore
        }
    }
    
    /**
     * 清除所有数据
     */
    public void clear() {
        mTimePoints.clear();
        // Resetting the base makes the next mark the new origin, even if setBaseTime had been
        // called.
        mBaseTime = 0;
    }
}

/*
 * Runs keyed one-shot tasks from the tick callback of a BiTimerUtil. Each task's listener is
 * called once its end time is reached, give or take 500 ms, and the task is then dropped.
 * initTimer must run first, because it creates the task list that addTask and deleteTask iterate;
 * it also replaces any previous timer and starts the new one. timer_stop and timer_start record
 * wall-clock stamps so that the first tick after a restart shifts every pending task's end by the
 * paused span.
 */
package com.sollalio.common.utils;

import java.util.ArrayList;

public class ITimerManager {
    String TAG = "ITimerManager";

    public interface UnaTimerListener {
        void end(ETimerMessage msg);
    }

    public static class ETimerMessage {
        public ETimerMessage(String key, long start, long interval, long end, UnaTimerListener listener) {
            this.key = key;
            this.start = start;
            this.interval = interval;
            this.end = end;
            this.listener = listener;
        }

        public String key;
        public long start;
        public long interval;
        public long end;
        public UnaTimerListener listener;
    }

    private BiTimerUtil timerUtil = null;
    private ArrayList<ETimerMessage> taskList = null;
    /**
     * 0 means no pause is pending. timer_stop sets it, and the next tick uses it and clears it.
     */
    private long stopTimeStamp = 0;
    private long startTimeStamp = 0;

    public void initTimer() {
        if (taskList == null) taskList = new ArrayList<>();
        if (null != timerUtil) {
            timerUtil.cancel();
            timerUtil = null;
        }
        // Built with 86,400,000 ms (1440 minutes) and 1000 ms; onFinish does nothing.
        timerUtil = new BiTimerUtil(1440 * 60 * 1000, 1000, new BiTimerUtil.TimeStatus() {
            @Override
            public void onTick(long millisUntilFinished) {
                // 计时暂停的时长顺延到每个任务的结束时间
                long delta = (stopTimeStamp != 0)
                        ? (startTimeStamp - stopTimeStamp) : 0;
                // Cleared so the pause is added to end times only once. Example: stopped at 10000
                // and restarted at 13000 gives a delta of 3000, so an end of 20000 becomes 23000.
                stopTimeStamp = 0;
                if (taskList.size() > 0) {
                    long now = getCurrentStamp();
                    // Finished tasks are collected and removed after the loop, because removing
                    // from an ArrayList during its for-each throws
                    // ConcurrentModificationException.
                    ArrayList<ETimerMessage> rmList = new ArrayList<>();
                    for (ETimerMessage msg : taskList) {
                        msg.end += delta;
                        // A task fires on the first tick from 500 ms before its end onward and is
                        // then removed. For an end of 13000, any tick from 12500 on fires it.
                        if (now >= msg.end - 500) {
                            msg.listener.end(msg);
                            rmList.add(msg);
                        }
                    }
                    for (ETimerMessage msg : rmList) {
                        taskList.remove(msg);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
        timer_start();
    }

    public void timer_start() {
        if (timerUtil != null) {
            timerUtil.start();
            // The start stamp is recorded after starting, and the next tick measures the pause
            // against it.
            startTimeStamp = getCurrentStamp();
        }
    }

    public void timer_stop() {
        if (timerUtil != null) {
            timerUtil.cancel();
            stopTimeStamp = getCurrentStamp();
        }
    }

    public void timer_taskList_destroy() {
        timer_stop();
        // After this, initTimer must be called again before addTask or deleteTask, since both
        // iterate the list.
        taskList = null;
    }

    public void addTask(String key, long now, long interval, UnaTimerListener listener) {
        // now is in milliseconds and interval in seconds. For now = 10000 and interval = 3 the end
        // is 13000.
        ETimerMessage newTask = new ETimerMessage(key, now, interval,
                now + interval * 1000, listener);
        Boolean haveNK = false;
        for (ETimerMessage taskMessage : taskList) {
            if (taskMessage.key.equals(key)) {
                haveNK = true;
            }
        }
        // A key already present keeps its existing task, and the new one is discarded.
        if (!haveNK) taskList.add(newTask);
    }

    /**
     * Does nothing unless current is true. The first task with the key is removed and passed to
     * the listener given here, not the task's own listener.
     */
    public void deleteTask(String key, Boolean current, UnaTimerListener listener) {
        if (current) {
            for (ETimerMessage taskMessage : taskList) {
                if (taskMessage.key.equals(key)) {
                    // Removing inside the for-each works only because the loop breaks right after;
                    // continuing could throw ConcurrentModificationException.
                    taskList.remove(taskMessage);
                    listener.end(taskMessage);
                    // key 唯一, 删除后结束遍历
                    break;
                }
            }
        }
    }

    public long getCurrentStamp() {
        return System.currentTimeMillis();
    }

}

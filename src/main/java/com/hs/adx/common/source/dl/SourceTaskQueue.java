/*
 * Tracks the tasks of one queue in two lists: waiting tasks in the order they were added, and
 * running tasks. Every method is synchronized on the queue, so threads see one consistent state. A
 * task enters through addWaitingTask, becomes running only through scheduleTasks, and leaves
 * through removeWaitingTask, removeRunningTask or clearAllTasks. A finished task must be removed
 * from running, or it keeps its slot and holds back later scheduling.
 */
package com.hs.adx.common.source.dl;

import android.text.TextUtils;

import com.hs.adx.common.source.tasks.TaskData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Waiting and running tasks of one source type; at most maxRunning run at once.
 */
public class SourceTaskQueue {
    private static final int DEFAULT_MAX_RUNNING = 1;

    private final int mMaxRunning;
    private final LinkedList<TaskData> mWaiting = new LinkedList<>();
    private final List<TaskData> mRunning = new ArrayList<>();

    public SourceTaskQueue() {
        this(DEFAULT_MAX_RUNNING);
    }

    public SourceTaskQueue(int maxRunning) {
        // Values below 1 become 1, so a limit of 0 or -3 still lets one task run.
        mMaxRunning = Math.max(1, maxRunning);
    }

    public synchronized boolean isEmpty() {
        return mWaiting.isEmpty() && mRunning.isEmpty();
    }

    public synchronized int getTaskCount() {
        return mWaiting.size() + mRunning.size();
    }

    public synchronized void addWaitingTask(TaskData task) {
        // contains compares with equals, so a duplicate is whatever TaskData's equals treats as
        // the same task.
        if (task != null && !mWaiting.contains(task) && !mRunning.contains(task)) {
            mWaiting.add(task);
        }
    }

    public synchronized void removeWaitingTask(TaskData task) {
        mWaiting.remove(task);
    }

    public synchronized void removeRunningTask(TaskData task) {
        mRunning.remove(task);
    }

    public synchronized List<TaskData> listRunningTasks() {
        // A copy, so callers can iterate it while other threads change the queue.
        return new ArrayList<>(mRunning);
    }

    public synchronized void clearAllTasks() {
        mWaiting.clear();
        mRunning.clear();
    }

    public synchronized TaskData findTask(String taskId) {
        // Running tasks are searched before waiting ones. TextUtils.equals treats two nulls as
        // equal, so a null id finds a task that has no id.
        for (TaskData task : mRunning) {
            if (TextUtils.equals(task.getId(), taskId)) {
                return task;
            }
        }
        for (TaskData task : mWaiting) {
            if (TextUtils.equals(task.getId(), taskId)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Moves waiting tasks to running while there is room, and returns those moved.
     */
    public synchronized Collection<TaskData> scheduleTasks() {
        List<TaskData> started = new ArrayList<>();
        // Example: with a limit of 2, one task running and three waiting, only the oldest waiting
        // task moves and is returned. With no free slot the returned list is empty.
        while (mRunning.size() < mMaxRunning && !mWaiting.isEmpty()) {
            TaskData task = mWaiting.removeFirst();
            mRunning.add(task);
            started.add(task);
        }
        return started;
    }
}

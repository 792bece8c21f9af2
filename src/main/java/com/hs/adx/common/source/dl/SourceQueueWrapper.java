/*
 * Keeps download tasks in one SourceTaskQueue per SourceType. Each queue is created on first use,
 * with a capacity from SourceConfig for PIC and VIDEO and the default constructor for any other
 * type. Adds and removes are routed by the task's type, and a task whose type is null is silently
 * ignored. Lookups, scheduling and the emptiness check go over every queue created so far and
 * merge the results.
 */
package com.hs.adx.common.source.dl;

import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.common.source.entity.SourceType;
import com.hs.adx.common.source.tasks.TaskData;
import com.hs.adx.utils.Assert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SourceQueueWrapper {
    /**
     * Filled lazily by getTaskQueue.
     */
    private Map<SourceType, SourceTaskQueue> mTaskQueues = new HashMap<>();
    /**
     * Only PIC and VIDEO have a configured capacity.
     */
    private Map<SourceType, Integer> mTaskQueuesMaxCount = new HashMap<>();

    public SourceQueueWrapper() {
        mTaskQueuesMaxCount.put(SourceType.PIC, SourceConfig.maxPicCount());
        mTaskQueuesMaxCount.put(SourceType.VIDEO, SourceConfig.maxVideoCount());
    }

    public boolean shouldSchedule(TaskData task) {
        return false;
    }

    public boolean hasTask(SourceType type) {
        SourceTaskQueue queue = mTaskQueues.get(type);
        // Unlike the other accessors, this does not create a queue.
        return queue != null && !queue.isEmpty();
    }

    public List<TaskData> listRunningTasks() {
        List<TaskData> tasks = new LinkedList<>();
        // The keys come from existing queues, so getTaskQueue only returns queues and never
        // creates one here.
        for (SourceType type : mTaskQueues.keySet()) {
            tasks.addAll(getTaskQueue(type).listRunningTasks());
        }
        return tasks;
    }

    public List<TaskData> listRunningTasks(SourceType type) {
        return getTaskQueue(type).listRunningTasks();
    }

    public void removeTask(SourceType type, String taskId) {
        SourceTaskQueue queue = mTaskQueues.get(type);
        if (queue != null) {
            // The task is found by id across all queues, then removed from both the waiting and
            // running lists of the given type's queue.
            queue.removeWaitingTask(findTask(taskId));
            queue.removeRunningTask(findTask(taskId));
        }

    }

    private SourceTaskQueue getTaskQueue(SourceType type) {
        SourceTaskQueue queue = mTaskQueues.get(type);
        if (queue == null) {
            Integer maxCount = mTaskQueuesMaxCount.get(type);
            // A type without a configured count gets a queue from the no-argument constructor.
            queue = maxCount == null ? new SourceTaskQueue() : new SourceTaskQueue(maxCount);
            mTaskQueues.put(type, queue);
        }
        return queue;
    }

    public void addWaitingTask(TaskData task) {
        // Null data fails the assertion. A task whose type is null is dropped without any error.
        Assert.isTrue(task != null);
        SourceType type = task.getSourceType();
        if (type != null) {
            getTaskQueue(type).addWaitingTask(task);
        }
    }

    public void removeWaitingTask(TaskData task) {
        SourceType type = task.getSourceType();
        if (type != null) {
            // This may create an empty queue for the type just to remove nothing from it.
            getTaskQueue(type).removeWaitingTask(task);
        }
    }

    public void removeRunningTask(TaskData task) {
        SourceType type = task.getSourceType();
        if (type != null) {
            getTaskQueue(type).removeRunningTask(task);
        }
    }

    public void clearAllTasks() {
        for (SourceTaskQueue queue : mTaskQueues.values()) {
            queue.clearAllTasks();
        }
    }

    public TaskData findTask(String taskId) {
        TaskData task = null;
        // Iterates over a copy of the queues, and the first match in map order wins.
        for (SourceTaskQueue queue : new ArrayList<>(mTaskQueues.values())) {
            if ((task = queue.findTask(taskId)) != null) {
                return task;
            }
        }
        return null;
    }

    public Collection<TaskData> scheduleTasks() {
        Collection<TaskData> scheduledTasks = new ArrayList<>();
        for (SourceTaskQueue queue : mTaskQueues.values()) {
            Collection<TaskData> subTasks = queue.scheduleTasks();
            // Null results from a queue are skipped; the returned collection is never null.
            if (subTasks != null) {
                scheduledTasks.addAll(subTasks);
            }
        }
        return scheduledTasks;

    }

    /**
     * True when every queue is empty or holds exactly one task with this id. Example: PIC holds
     * only task X and VIDEO is empty, which gives true for X and false for Y.
     */
    public boolean isEmptyExcludeTask(String taskId) {
        for (SourceTaskQueue queue : mTaskQueues.values()) {
            int tasksCount = queue.getTaskCount();
            if (tasksCount > 1) {
                return false;
            }
            if (tasksCount == 1 && queue.findTask(taskId) == null) {
                return false;
            }
        }
        return true;
    }
}

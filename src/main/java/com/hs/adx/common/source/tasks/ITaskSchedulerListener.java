package com.hs.adx.common.source.tasks;

/**
 * Told of each stage of a scheduled task.
 */
public interface ITaskSchedulerListener {

    /**
     * False stops the task before it runs.
     */
    boolean onPrepare(TaskData task);

    void onProgress(TaskData task, long completed, long total);

    /**
     * True asks for the task to be run again.
     */
    boolean onError(TaskData task, Exception exception);

    /**
     * @param alreadyExists 1 when the file was complete before the task ran
     */
    void onCompleted(TaskData task, int alreadyExists);
}

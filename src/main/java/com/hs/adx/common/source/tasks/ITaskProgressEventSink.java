/*
 * Receives progress reports for a task as a total and a completed amount.
 */
package com.hs.adx.common.source.tasks;

public interface ITaskProgressEventSink {
    void onTaskProgressMade(TaskData task, long total, long completed);
}

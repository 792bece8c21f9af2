/*
 * Holds the progress state every transfer shares: id, total and completed length, retry count,
 * cancel flag and the failure of a part. Subclasses supply what to fetch and where: the url, temp
 * file, part records and source type. The lengths, cancel flag and part failure are volatile, so
 * values written on download threads are seen by checking threads. The retry count is not
 * volatile.
 */
package com.hs.adx.common.source.tasks;

import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.entity.MultiPartRecord;
import com.hs.adx.common.source.entity.SourceType;

import java.util.List;

/**
 * A transfer the TaskScheduler runs: what it fetches, into which file, and how far it got.
 */
public abstract class TaskData {
    private String mId;
    /**
     * 0 or less means not known yet, and MultiPartExecutor then asks the server for it.
     */
    private volatile long mTotalLength;
    private volatile long mCompletedLength;
    private volatile boolean mCancelled;
    private volatile Exception mPartFailedException;
    /**
     * Protected, so subclasses may change it without going through the setter.
     */
    protected int mRetryCount;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public long getTotalLength() {
        return mTotalLength;
    }

    public void setTotalLength(long totalLength) {
        mTotalLength = totalLength;
    }

    public long getCompletedLength() {
        return mCompletedLength;
    }

    public void setCompletedLength(long completedLength) {
        mCompletedLength = completedLength;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public void setRetryCount(int retryCount) {
        mRetryCount = retryCount;
    }

    public void cleanRetryCount() {
        mRetryCount = 0;
    }

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        // True once cancel was called or the subclass's own check says so. Nothing here clears the
        // flag, so cancel cannot be undone.
        return mCancelled || canceled();
    }

    /**
     * Whether the task's own state calls it off, besides {@link #cancel()}.
     */
    public abstract boolean canceled();

    /**
     * A sync task is reported complete as soon as it has run.
     */
    public boolean isSyncTask() {
        return true;
    }

    public Exception getPartFailedException() {
        return mPartFailedException;
    }

    public void setPartFailedException(Exception exception) {
        mPartFailedException = exception;
    }

    public abstract void setMultiFailed(boolean multiFailed);

    public abstract String getUrl();

    public abstract SFile getTempFile();

    public abstract List<MultiPartRecord> getMultiPartRecords();

    public abstract void addMultiPartRecords(List<MultiPartRecord> records);

    public abstract String getDownloadPortal();

    public abstract String getContentId(String url);

    public abstract SourceType getSourceType();

    @Override
    public String toString() {
        // Progress prints as completed/total; for example, 300/1000 means 300 done out of 1000.
        return getClass().getSimpleName() + "{id=" + mId + ", url=" + getUrl() + ", " + mCompletedLength + "/"
                + mTotalLength + ", retry=" + mRetryCount + "}";
    }
}

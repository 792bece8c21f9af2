/*
 * Tracks one byte-range part of a multi-part download by pairing its URL and target file with a
 * MultiPartRecord, and relays downloader callbacks to an optional listener. Progress updates keep
 * the record's completed count current, and start and result callbacks wake any thread waiting on
 * this object's monitor.
 */
package com.hs.adx.common.source.dl.mutidownload;

import android.text.TextUtils;

import com.hs.adx.common.source.dl.Downloader;
import com.hs.adx.common.source.entity.MultiPartRecord;
import com.hs.adx.utils.Assert;

public class MultiPartDownloadSubTask {

    public String url;
    public String filepath;
    public MultiPartRecord partRecord;
    public Downloader.DownloadListener listener;

    public MultiPartDownloadSubTask(MultiPartRecord partRecord) {
        this.partRecord = partRecord;
    }

    public boolean isComplete() {
        // The range is inclusive, so start 0 and end 99 needs 100 completed bytes.
        return partRecord.getEnd() - partRecord.getStart() + 1 == partRecord.getCompleted();
    }

    public void onStarted(String url, long length, long start) {
        notifyNextTask();
        if (listener != null) {
            listener.onStarted(url, length, start);
        }
    }

    public void onProgress(String url, long completed, long length) {
        Assert.isTrue(TextUtils.equals(this.url, url));
        partRecord.setCompleted(completed);
        if (listener != null) {
            listener.onProgress(url, completed, length);
        }
    }

    public void onResult(String url, boolean result) {
        Assert.isTrue(TextUtils.equals(this.url, url));
        notifyNextTask();
        if (listener != null) {
            listener.onResult(url, result);
        }
    }

    /**
     * notifyAll needs this object's monitor, hence synchronized; waiters must wait on this same
     * instance.
     */
    private synchronized void notifyNextTask() {
        try {
            notifyAll();
        } catch (Exception e) {
            //do nothing
        }
    }

}

/*
 * Runs a task as parallel ranged GETs. execute first makes sure the task knows its total length,
 * asking the server if needed. On the first run it splits that length into records. It then hands
 * each unfinished record to a MultiPartDownloadThread on a fixed pool. The calling thread blocks
 * on a latch until every submitted part has counted down. The pool belongs to this executor, so
 * parts of several execute calls queue for the same threads.
 */
package com.hs.adx.common.source.dl.mutidownload;

import com.hs.adx.common.source.dl.Downloader;
import com.hs.adx.common.source.dl.net.DlHttpClient;
import com.hs.adx.common.source.dl.net.IHttpClient;
import com.hs.adx.common.source.entity.MultiPartRecord;
import com.hs.adx.common.source.entity.SourceType;
import com.hs.adx.common.source.tasks.TaskData;
import com.hs.adx.common.source.tasks.TransmitException;
import com.hs.adx.utils.log.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a task's url in byte ranges side by side into its temp file. The ranges are kept on
 * the task, so a later run goes on with the parts not yet done.
 */
public class MultiPartExecutor {
    private static final String TAG = "MultiPartExecutor";

    private final SourceType mSourceType;
    private final long mMinSliceLength;
    private final int mMaxSliceCount;
    private final int mConnectTimeout;
    private final int mRwTimeout;
    private final ExecutorService mExecutor;

    public MultiPartExecutor(SourceType sourceType, long minSliceLength, int maxSliceCount, int connectTimeout,
                             int rwTimeout, int nThreads) {
        mSourceType = sourceType;
        mMinSliceLength = minSliceLength;
        mMaxSliceCount = maxSliceCount;
        mConnectTimeout = connectTimeout;
        mRwTimeout = rwTimeout;
        // The pool gets at least one thread, even when nThreads is 0 or negative.
        mExecutor = Executors.newFixedThreadPool(Math.max(1, nThreads));
    }

    public void execute(TaskData task, Downloader.DownloadListener listener) throws TransmitException {
        if (task.getTotalLength() <= 0) {
            // A positive length already set on the task skips this request.
            task.setTotalLength(fetchLength(task.getUrl()));
        }
        // Records are built only when the task has none. Existing records are reused as they are,
        // which is what lets a later run carry on.
        if (task.getMultiPartRecords().isEmpty()) {
            task.addMultiPartRecords(split(task.getTotalLength()));
        }
        List<MultiPartDownloadSubTask> subTasks = new ArrayList<>();
        for (MultiPartRecord record : task.getMultiPartRecords()) {
            MultiPartDownloadSubTask subTask = new MultiPartDownloadSubTask(record);
            // Only incomplete parts are queued. If every part is already complete, the latch count
            // is zero and execute returns at once.
            if (!subTask.isComplete()) {
                subTask.url = task.getUrl();
                subTask.filepath = task.getTempFile().getAbsolutePath();
                subTask.listener = listener;
                subTasks.add(subTask);
            }
        }
        Logger.d(TAG, mSourceType + " " + task.getUrl() + ": " + subTasks.size() + " parts to fetch");
        // The latch gets one count per queued part. Each thread receives the latch, and await
        // returns only after every one of them counts down.
        CountDownLatch latch = new CountDownLatch(subTasks.size());
        for (int i = 0; i < subTasks.size(); i++) {
            mExecutor.execute(new MultiPartDownloadThread(i, task, subTasks.get(i), latch, mConnectTimeout, mRwTimeout));
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before reporting the wait as canceled. Parts already
            // submitted keep running on the pool.
            Thread.currentThread().interrupt();
            throw new TransmitException(TransmitException.CODE_CANCELED, e);
        }
    }

    private List<MultiPartRecord> split(long length) {
        // The part count is the length divided by the minimum slice, capped at mMaxSliceCount and
        // never below 1. The divisor is kept at least 1 in case the minimum is 0. Example: length
        // 10,000,000 with a minimum of 2,000,000 and a maximum of 4 gives min(4, 5) = 4 parts.
        int count = (int) Math.max(1, Math.min(mMaxSliceCount, length / Math.max(1, mMinSliceLength)));
        long size = length / count;
        List<MultiPartRecord> records = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            long start = i * size;
            // Ranges are inclusive, and the last part takes the remainder. Example: length 10 in 3
            // parts gives a size of 3, so the ranges are 0-2, 3-5 and 6-9.
            long end = i == count - 1 ? length - 1 : start + size - 1;
            records.add(new MultiPartRecord(start, end, 0));
        }
        return records;
    }

    private long fetchLength(String url) throws TransmitException {
        IHttpClient client = new DlHttpClient(mConnectTimeout, mRwTimeout);
        IHttpClient.AbstractHttpRequest request = client.createHttpRequest(url);
        // Asks for bytes from 0 onward. A range-capable server answers 206 with a Content-Range
        // whose part after the slash is the total, so bytes 0-999/5000 gives 5000.
        request.setRange(0);
        try {
            IHttpClient.AbstractHttpResponse response = client.execute(request);
            String contentRange = response.getHeader("Content-Range");
            if (response.getStatusCode() == HttpURLConnection.HTTP_PARTIAL && contentRange != null) {
                return Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim());
            }
            // Any other status, or a missing Content-Range, ends here.
            throw new TransmitException(TransmitException.CODE_HTTP_STATUS, "no ranges for " + url);
        } catch (IOException | NumberFormatException e) {
            // A total of * after the slash, or any other non-number, also ends here as a network
            // error.
            throw new TransmitException(TransmitException.CODE_NETWORK, e);
        } finally {
            // Disconnects on every path, since only the headers were needed.
            request.abort();
        }
    }
}

/*
 * Runs one part of a multi-part download as a Task. run builds a Downloader for the sub-task's
 * byte range and file, starts it with a shared HTTP client, and forwards its callbacks to the
 * sub-task. The sub-task then updates the part record and wakes its waiters. Any exception marks
 * the shared root TaskData as failed and stores the cause. Each run counts the shared latch down
 * once, so a coordinator awaiting it is released as each part ends, whether it succeeded or
 * failed.
 */
package com.hs.adx.common.source.dl.mutidownload;

import com.hs.adx.common.source.dl.Downloader;
import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.dl.net.DlHttpClient;
import com.hs.adx.common.source.dl.net.IHttpClient;
import com.hs.adx.common.source.tasks.TaskData;
import com.hs.adx.utils.Assert;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.log.Logger;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MultiPartDownloadThread extends Task {

    private static final String TAG = "MultiPartDownload";

    private int threadId;
    private TaskData rootTask;
    private MultiPartDownloadSubTask subTask;
    private CountDownLatch latch;

    /**
     * Static, so every part thread in the process shares one client. Volatile supports the
     * double-checked creation in getHttpClient.
     */
    private static volatile IHttpClient mHttpClient;
    /**
     * Timeouts are in milliseconds and default to 30 seconds. The six-argument constructor
     * overrides them.
     */
    private int connectTimeout = 30 * 1000;
    private int rwTimeout = 30 * 1000;

    private static final Object mLockGetHttpClient = new Object();

    public MultiPartDownloadThread(int threadId, TaskData rootTask, MultiPartDownloadSubTask subTask, CountDownLatch latch) {
        super("multipart");
        this.threadId = threadId;
        this.subTask = subTask;
        this.latch = latch;
        this.rootTask = rootTask;
    }

    public MultiPartDownloadThread(int threadId, TaskData rootTask, MultiPartDownloadSubTask subTask, CountDownLatch latch,int connectTimeout, int rwTimeout) {
        super("multipart");
        this.threadId = threadId;
        this.subTask = subTask;
        this.latch = latch;
        this.rootTask = rootTask;
        this.connectTimeout = connectTimeout;
        this.rwTimeout = rwTimeout;
    }

    @Override
    public void run() {
        try {
            getDownloader().start("Download_Multi_" + rootTask.getDownloadPortal(), "", getHttpClient(), rootTask, new Downloader.DownloadListener() {
                @Override
                public void onStarted(String url, long length, long start) {
                    // Each part requests a range of the same resource, so the reported content
                    // length is expected to equal the whole file's total length.
                    Assert.isTrue(length == rootTask.getTotalLength());
                    subTask.onStarted(url, length, start);
                    if (length != rootTask.getTotalLength()) {
                        try {
                            Map<String, String> errorInfo = new LinkedHashMap<>();
                            errorInfo.put("url", url);
                            errorInfo.put("origin_length", String.valueOf(rootTask.getTotalLength()));
                            errorInfo.put("content_length", String.valueOf(length));
                            errorInfo.put("start", String.valueOf(start));
                            errorInfo.put("contentId", rootTask.getContentId(url));
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                    Logger.d(TAG, "onStart threadId : " + threadId + " url : " + url + " length : " + length  + " start : " + start);
                }

                @Override
                public void onProgress(String url, long completed, long length) {
                    Logger.v(TAG, "onProgress threadId : " + threadId + " length : " + length + " completed : " + completed);
                    // The completed count stored here is what getDownloader later passes as the
                    // resume offset for this part.
                    subTask.onProgress(url, completed, length);
                }

                @Override
                public void onResult(String url, boolean result) {
                    Logger.d(TAG, "onResult threadId : " + threadId + " succeeded : " + result + " url : " + url);
                    subTask.onResult(url, result);
                }
            });
        } catch (Exception e) {
            // Failure is recorded on the root task rather than rethrown, because run has no caller
            // to report to.
            rootTask.setPartFailedException(e);
            rootTask.setMultiFailed(true);
            Logger.d("MultiPartDownloadThread", e.getMessage());
        } finally {
            // Counting down in finally keeps the latch from stalling a waiting coordinator when
            // this part throws.
            latch.countDown();
        }
    }

    /**
     * All work happens in run; this Task hook is left empty.
     */
    @Override
    public void execute() {

    }

    private IHttpClient getHttpClient() {
        if (mHttpClient == null) {
            synchronized (mLockGetHttpClient) {
                if (mHttpClient == null) {
                    // Whichever instance creates the client first fixes its timeouts for all later
                    // threads.
                    mHttpClient = new DlHttpClient(connectTimeout, rwTimeout);
                }
            }
        }
        return mHttpClient;
    }

    private Downloader getDownloader() throws IOException {
        Downloader downloader;
        try {
            // The part's start, end and completed values let the download resume. For example,
            // start 1000, end 1999 and completed 400 leave 600 bytes still to fetch.
            downloader = new Downloader(subTask.url, SFile.create(subTask.filepath), true, true, subTask.partRecord.getStart(), subTask.partRecord.getEnd(), subTask.partRecord.getCompleted());
        } catch (Exception e) {
            // If construction fails while the root temp file already holds data, the error
            // propagates to run's catch. Otherwise construction is tried once more with the same
            // arguments.
            if (rootTask.getTempFile().length() > 0) {
                throw e;
            }
            downloader = new Downloader(subTask.url, SFile.create(subTask.filepath), true, true, subTask.partRecord.getStart(), subTask.partRecord.getEnd(), subTask.partRecord.getCompleted());
        }
        return downloader;
    }

}

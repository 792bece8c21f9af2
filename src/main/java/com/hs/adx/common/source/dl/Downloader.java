/*
 * Downloads one url through an IHttpClient into an SFile. download builds a request, ranged when
 * needed, and checks the status; write then copies the body into the file from mStart +
 * mCompleted, reporting progress per buffer. The listener gets onStarted once the status is
 * accepted, onProgress after each buffer and onResult once with the outcome, and a failure also
 * throws TransmitException after onResult(false). mCompleted links attempts, because a new
 * Downloader built with it continues where the last one stopped.
 */
package com.hs.adx.common.source.dl;

import android.text.TextUtils;

import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.dl.net.IHttpClient;
import com.hs.adx.common.source.tasks.TaskData;
import com.hs.adx.common.source.tasks.TransmitException;
import com.hs.adx.utils.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Fetches a url into a file. A whole-file download resumes from what the file already holds; a
 * part download writes the byte range [start, end] of the url at the same place in the file, from
 * the bytes of the range already done. Progress counts the bytes done from the range's start.
 */
public class Downloader {
    private static final String TAG = "Downloader";
    private static final int BUFFER_SIZE = 16 * 1024;

    public interface DownloadListener {
        /**
         * @param length the length of the whole url
         */
        void onStarted(String url, long length, long start);

        void onProgress(String url, long completed, long length);

        void onResult(String url, boolean succeeded);
    }

    private final String mUrl;
    private final SFile mFile;
    private final boolean mPart;
    private final long mStart;
    private final long mEnd;
    private long mCompleted;
    private volatile boolean mSucceeded;

    /**
     * @param resume go on from the file's present length, else start the file anew
     */
    public Downloader(String url, SFile file, boolean resume) {
        // Whole-file mode starts at 0 with end -1, and resumes from the file's length only when
        // resume is set, e.g. a file holding 4000 bytes continues at byte 4000.
        this(url, file, resume, false, 0, -1, resume && file.exists() ? file.length() : 0);
    }

    public Downloader(String url, SFile file, boolean resume, boolean part, long start, long end, long completed) {
        mUrl = url;
        mFile = file;
        mPart = part;
        mStart = start;
        mEnd = end;
        // Without resume, any completed count is dropped and writing begins at mStart.
        mCompleted = resume ? completed : 0;
    }

    public long getCompleted() {
        return mCompleted;
    }

    public boolean isSucceeded() {
        return mSucceeded;
    }

    public void start(IHttpClient client, Map<String, String> headers, DownloadListener listener) throws TransmitException {
        download(client, headers, null, listener);
    }

    public void start(String portal, String tag, IHttpClient client, TaskData task, DownloadListener listener)
            throws TransmitException {
        Logger.d(TAG, portal + " " + tag + " " + mUrl + " [" + mStart + ", " + mEnd + "] from " + mCompleted);
        download(client, null, task, listener);
    }

    private void download(IHttpClient client, Map<String, String> headers, TaskData task, DownloadListener listener)
            throws TransmitException {
        if (TextUtils.isEmpty(mUrl)) {
            throw new TransmitException(TransmitException.CODE_UNKNOWN, "empty url");
        }
        // A part whose next byte lies past mEnd is already complete, e.g. start 100, end 199 and
        // completed 100 give 200 > 199, so it succeeds without a request.
        if (mPart && mEnd >= 0 && mStart + mCompleted > mEnd) {
            mSucceeded = true;
            listener.onResult(mUrl, true);
            return;
        }
        IHttpClient.AbstractHttpRequest request = client.createHttpRequest(mUrl);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        // A fresh whole-file download sends no range; otherwise the request asks for bytes from
        // the next missing one, mStart + mCompleted, up to mEnd.
        if (mPart || mCompleted > 0) {
            request.setRange(mStart + mCompleted, mEnd);
        }
        try {
            IHttpClient.AbstractHttpResponse response = client.execute(request);
            int status = response.getStatusCode();
            long total;
            // 206 means the server honoured the range, so the url's full length is read from
            // Content-Range.
            if (status == HttpURLConnection.HTTP_PARTIAL) {
                total = totalOfContentRange(response.getHeader("Content-Range"));
            } else if (status == HttpURLConnection.HTTP_OK && !mPart) {
                mCompleted = 0;
                total = response.getContentLength();
            } else {
                throw new TransmitException(TransmitException.CODE_HTTP_STATUS, "status " + status + " for " + mUrl);
            }
            // The start passed is the range start for a part, or the bytes already kept for a
            // whole file.
            listener.onStarted(mUrl, total, mPart ? mStart : mCompleted);
            // Expected bytes counted from the range start: part [100, 199] gives 100; an open part
            // from 100 of a 1000-byte url gives 900; a whole file gives total.
            long expected = mPart ? (mEnd >= 0 ? mEnd - mStart + 1 : total - mStart) : total;
            write(response, task, listener, total);
            // A negative expected count, from an unknown length, counts as success; otherwise the
            // count must match exactly. For example, resuming 4000 of 10000 bytes with "bytes
            // 4000-9999/10000" writes 6000, giving 10000.
            mSucceeded = expected < 0 || mCompleted == expected;
            if (!mSucceeded) {
                throw new TransmitException(TransmitException.CODE_NETWORK,
                        "got " + mCompleted + " of " + expected + " bytes of " + mUrl);
            }
            listener.onResult(mUrl, true);
        } catch (IOException e) {
            listener.onResult(mUrl, false);
            throw new TransmitException(TransmitException.CODE_NETWORK, e);
        } catch (TransmitException e) {
            listener.onResult(mUrl, false);
            throw e;
        } finally {
            // Runs after every outcome, success included.
            request.abort();
        }
    }

    private void write(IHttpClient.AbstractHttpResponse response, TaskData task, DownloadListener listener, long total)
            throws IOException, TransmitException {
        try (InputStream in = response.getContent()) {
            if (!mFile.exists()) {
                mFile.createFile();
            }
            // Write mode only for a whole file starting from 0; every other case opens RW and then
            // seeks to the next missing byte.
            mFile.open(!mPart && mCompleted == 0 ? SFile.OpenMode.Write : SFile.OpenMode.RW);
            mFile.seek(mStart + mCompleted);
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) != -1) {
                // Cancellation is checked once per buffer, so it stops within one 16 KB read;
                // bytes already written stay counted in mCompleted.
                if (task != null && task.isCancelled()) {
                    throw new TransmitException(TransmitException.CODE_CANCELED);
                }
                mFile.write(buffer, 0, count);
                mCompleted += count;
                listener.onProgress(mUrl, mCompleted, total);
            }
        } finally {
            // The file is closed on every exit, including cancellation and read errors.
            mFile.close();
        }
    }

    /**
     * "bytes 0-99/1000" gives 1000; an unknown total gives -1.
     */
    private static long totalOfContentRange(String contentRange) {
        if (contentRange == null || contentRange.lastIndexOf('/') < 0) {
            return -1;
        }
        try {
            return Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

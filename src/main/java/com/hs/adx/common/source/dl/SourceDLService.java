/*
 * Downloads image and video sources through one TaskScheduler and reports each outcome to a
 * SourceDLListener. Every startDownloadService overload ends in the list form, which checks its
 * input, registers the listener under its tag and passes the items to addTask. addTask queues a
 * SourceTask, reports a cached file at once, or fails a repeated request. The scheduler then calls
 * back into the shared mTaskSchedulerListener, and onFinishedCallback removes the listener from
 * the static map before calling onResult. Listeners are stored under their tag but looked up by
 * download url, so a listener is reached only when its tag equals an item's url.
 */
package com.hs.adx.common.source.dl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.common.source.tasks.ITaskSchedulerListener;
import com.hs.adx.common.source.tasks.ModuleException;
import com.hs.adx.common.source.tasks.TaskData;
import com.hs.adx.common.source.tasks.TaskScheduler;
import com.hs.adx.common.source.tasks.TransmitException;
import com.hs.adx.utils.Assert;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SourceDLService {
    /**
     * Pool used only by addTimeoutTask to run timeout checks.
     */
    private final ExecutorService mXzExecutor = Executors.newCachedThreadPool();

    /**
     * One listener instance is shared by every task; the constructor registers it, and addTask and
     * addTimeoutTask also call it directly.
     */
    private final ITaskSchedulerListener mTaskSchedulerListener = new ITaskSchedulerListener() {
        @Override
        public boolean onPrepare(TaskData task) {
            // Returns false for non-SourceTask data before the retry count or any listener is
            // touched.
            if (!(task instanceof SourceTask)) {
                return false;
            }

            // clear retry count if reaches the top
            if (task.getRetryCount() > SourceConfig.maxRetryCount()) {
                // Example: with a maximum of 3, a task prepared again with count 4 starts over at
                // 0 and gets a full retry budget.
                task.setRetryCount(0);
            }

            // The listener is looked up by url without being removed, so the same listener can
            // still receive the final result.
            final SourceDLListener listener = sourceDlListeners.get(((SourceTask) task).getSourceItem().getDownloadUrl());
            if (listener != null) {
                listener.onStart(((SourceTask) task).getSourceItem());
            }
            return true;
        }

        @Override
        public void onProgress(TaskData task, long downloaded, long total) {

        }

        @Override
        public boolean onError(TaskData task, Exception exception) {
            // Every error is expected to be a TransmitException; the timeout path passes
            // TransmitException(19).
            Assert.isTrue(exception instanceof TransmitException);

            int retryCount = task.getRetryCount();
            // The return value tells the scheduler whether to retry. Example with a maximum of 3:
            // counts 0, 1 and 2 retry and become 1, 2 and 3; at 3 the failure is final. A
            // cancelled task is never retried.
            boolean needRetry = !task.isCancelled() && retryCount < SourceConfig.maxRetryCount();

            if (!needRetry) {
                onFinishedCallback(false, ((SourceTask) task).getSourceItem(), exception);
            } else {
                task.setRetryCount(retryCount + 1);
            }
            return needRetry;
        }

        @Override
        public void onCompleted(TaskData task, int eTag) {
            // Also called directly by addTask for already cached files, with a fresh SourceTask
            // and eTag 0.
            final SourceTask sourceTask = (SourceTask) task;
            onFinishedCallback(true, sourceTask.getSourceItem(), null);
        }

        // The code comes only from a ModuleException and is otherwise 0, and the detail is empty
        // on success. The cache path is set even on failure, and errors while resolving it are
        // ignored. Removing the listener means later results for the same url find no one to
        // notify.
        private void onFinishedCallback(boolean success, @NonNull SourceItem sourceItem, Exception e) {
            int code = 0;
            if (e instanceof ModuleException) {
                code = ((ModuleException) e).getCode();
            }
            String detail = e == null ? "" : e.getMessage();
            try {
                sourceItem.setFilePath(SourceCacheUtils.getFile(sourceItem.getDownloadUrl()).getAbsolutePath());
            } catch (Exception ignore) {
            }
            final SourceDLListener listener = sourceDlListeners.remove(sourceItem.getDownloadUrl());
            if (listener != null) {
                listener.onResult(success, sourceItem, code, detail);
            }
        }
    };

    /**
     * Static and concurrent: written on registration and removed on result, possibly from
     * different threads.
     */
    private final static Map<String, SourceDLListener> sourceDlListeners = new ConcurrentHashMap<>();
    /**
     * Plain HashMap of url to last request time. It is reached only through addTask, which runs
     * inside the synchronized startDownloadService.
     */
    private static final HashMap<String, Long> sUrlCache = new HashMap<>();
    /**
     * One minute in milliseconds.
     */
    private static final long MAX_RECENTLY_DELTA = 60 * 1000L;

    /**
     * The singleton is built on first access through the Holder class.
     */
    public static SourceDLService getInstance() {
        return Holder.INSTANCE;
    }

    private final TaskScheduler sourceLoadManager;

    private SourceDLService() {
        // The scheduler gets its listener before any task can be added.
        sourceLoadManager = new TaskScheduler();
        sourceLoadManager.addListener(mTaskSchedulerListener);
    }

    public static class Holder {
        private static final SourceDLService INSTANCE = new SourceDLService();

        private Holder() {
        }
    }

    public synchronized void startDownloadService(final SourceItem sourceItem, final SourceDLListener sourceDlListener) {
        // A timeout of -1 means no timeout, because addTask arms one only when the timeout is
        // greater than 0.
        startDownloadService(sourceItem, sourceDlListener, -1);
    }

    public synchronized void startDownloadService(final SourceItem sourceItem, final SourceDLListener sourceDlListener, long timeout) {
        // A single item is wrapped in a list so all requests share the list path.
        List<SourceItem> sourceItemList = new ArrayList<>();
        sourceItemList.add(sourceItem);
        startDownloadService(sourceItemList, sourceDlListener, timeout);
    }

    public synchronized void startDownloadService(List<SourceItem> sourceItems, @Nullable SourceDLListener sourceDlListener) {
        startDownloadService(sourceItems, sourceDlListener, -1);
    }

    public synchronized void startDownloadService(List<SourceItem> sourceItems, @Nullable SourceDLListener sourceDlListener, long timeout) {
        // An empty or null list fails at once with a null item and code 0.
        if (sourceItems == null || sourceItems.isEmpty()) {
            if (sourceDlListener != null) {
                sourceDlListener.onResult(false, null, 0, TransmitException.CodeToString(0));
            }
            return;
        }
        // Without a usable cache dir, the request fails with code 12 and nothing is scheduled.
        if (!SourceManager.canStart()) {
            if (sourceDlListener != null) {
                sourceDlListener.onResult(false, null, 12, TransmitException.CodeToString(12));
            }
            return;
        }
        // The listener is registered only when it has a tag. If a listener is already stored under
        // that tag, the earlier one stays.
        if (sourceDlListener != null && !TextUtils.isEmpty(sourceDlListener.getTag())) {
            if (!sourceDlListeners.containsKey(sourceDlListener.getTag()))
                sourceDlListeners.put(sourceDlListener.getTag(), sourceDlListener);
        }
        addTask(sourceItems, sourceLoadManager, timeout);
    }

    /**
     * Items are skipped when the url is empty or already scheduled; an already cached item is
     * reported complete at once, and an uncached one requested in the last minute fails at once
     * instead of downloading again. An exception stops the rest of the list and is only logged.
     */
    private void addTask(@NonNull List<SourceItem> sourceItems, TaskScheduler sourceLoadManager, long timeout) {
        try {
            for (SourceItem item : sourceItems) {
                if (TextUtils.isEmpty(item.getDownloadUrl())) {
                    continue;
                }

                // The time is recorded even if the item is then skipped as scheduled or reported as
                // cached. A repeat within a minute is not downloaded again: it gets the cached file,
                // or a failure at once when the first request left none.
                final boolean recent = isRecentlyRequested(item.getDownloadUrl());

                // The key is the url's hashCode as a string, the same id SourceTask sets, so two
                // urls with equal hash codes count as one task.
                if (sourceLoadManager.find("" + item.getDownloadUrl().hashCode()) == null) {
                    if (!SourceCacheUtils.hasFile(item.getDownloadUrl())) {
                        if (recent) {
                            final SourceDLListener listener = sourceDlListeners.remove(item.getDownloadUrl());
                            if (listener != null) {
                                listener.onResult(false, item, 0, TransmitException.CodeToString(0));
                            }
                            continue;
                        }
                        final SourceTask sTask = new SourceTask(item);
                        // The timeout timer is started before the task enters the scheduler.
                        if (timeout > 0) {
                            addTimeoutTask(sourceLoadManager, timeout, sTask);
                        }
                        sourceLoadManager.add(sTask);
                    } else {
                        // The result is delivered synchronously, while the synchronized
                        // startDownloadService is still held.
                        mTaskSchedulerListener.onCompleted(new SourceTask(item), 0);
                    }
                }
            }
        } catch (Exception e) {
            // Only the message is logged at debug level; the caller sees no error.
            Logger.d("SourceDownloadService", e.getMessage());
        }
    }

    private void addTimeoutTask(TaskScheduler sourceLoadManager, long timeout, SourceTask sTask) {
        // Runs through TaskHelper on mXzExecutor. The task is removed from the scheduler first,
        // then the timeout error takes the same onError path as a transfer failure.
        TaskHelper.getInstance().run(new Task(timeout) {
            @Override
            public void execute() {
                if (sourceLoadManager != null && !sTask.isCancelled()) {
                    try {
                        sourceLoadManager.remove(sTask);
                        mTaskSchedulerListener.onError(sTask, new TransmitException(19));
                    } catch (Exception ignore) {
                    }
                }
            }
        }, mXzExecutor);
    }

    // True when the same url was already requested within the last minute.
    private static boolean isRecentlyRequested(String url) {
        // An empty url is never recent and is not recorded.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (!sUrlCache.containsKey(url)) {
            sUrlCache.put(url, System.currentTimeMillis());
            return false;
        }

        Long lastRequestTime = sUrlCache.get(url);
        // A missing stored time counts as 0, which makes the delta huge and the request not
        // recent.
        if (lastRequestTime == null) {
            lastRequestTime = 0L;
        }

        long delta = System.currentTimeMillis() - lastRequestTime;
        // Example: requests at 0 s and 30 s make the second recent; one at 61 s is not and restarts
        // the window at 61 s. A recent request does not refresh the time.
        if (delta > MAX_RECENTLY_DELTA) {
            sUrlCache.put(url, System.currentTimeMillis());
            return false;
        }

        return true;
    }
}

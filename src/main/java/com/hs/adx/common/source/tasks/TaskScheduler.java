/*
 * Queues download tasks, hands the ones the queue selects to background jobs, and drives each
 * through listener callbacks for prepare, progress, completion and error. Adding, removing and
 * every finished job call schedule again, so the queue is polled whenever its state changes. A
 * source task is fetched either in several parts by a multi-part executor or as one stream into a
 * temp file. When the download succeeds, the temp file is renamed or moved onto the target file.
 * Listeners are kept in a copy-on-write list, so they can be added or removed while callbacks
 * iterate over them.
 */
package com.hs.adx.common.source.tasks;

import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.common.source.dl.BasicSourceXzFactory;
import com.hs.adx.common.source.dl.Downloader;
import com.hs.adx.common.source.dl.SourceQueueWrapper;
import com.hs.adx.common.source.dl.SourceTask;
import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.dl.mutidownload.MultiPartExecutor;
import com.hs.adx.common.source.dl.net.DlHttpClient;
import com.hs.adx.common.source.entity.MultiPartRecord;
import com.hs.adx.common.source.entity.SourceType;
import com.hs.adx.utils.Assert;
import com.hs.adx.utils.FileUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskScheduler implements ITaskProgressEventSink {

	protected final List<ITaskSchedulerListener> mListeners;
	protected String mSchedulerName;
	private static final String TAG = "Task.Scheduler";

	/**
	 * Read once when the class loads and shared by every single-stream download.
	 */
	private static final int CONNECT_TIMEOUT = SourceConfig.connectTimeout();
	private static final int RW_TIMEOUT = SourceConfig.rwTimeout();
	protected SourceQueueWrapper mTaskQueue;

	public TaskScheduler() {
		this.mListeners = new CopyOnWriteArrayList();
		this.mSchedulerName = "sourceLoad";
		this.mTaskQueue = new SourceQueueWrapper();
	}

	/**
	 * Null is ignored. Otherwise the task is queued as waiting and scheduling runs at once.
	 */
	public final void add(TaskData task) {
		if (task == null) {
			return;
		}

		this.mTaskQueue.addWaitingTask(task);
		this.schedule();
	}

	public final void remove(TaskData task) {
		if (task == null) {
			return;
		}

		// The task is cancelled before it leaves the waiting list, and the queue is then
		// rescheduled.
		task.cancel();	
		this.mTaskQueue.removeWaitingTask(task);
		this.schedule();
	}

	public final TaskData find(String taskName) {
		return this.mTaskQueue.findTask(taskName);
	}

	public final void clear() {
		Logger.d("Task.Scheduler", "tasks cleared");
		this.mTaskQueue.clearAllTasks();
	}

	/**
	 * Asks the queue which tasks to start now and submits each to TaskHelper under the scheduler
	 * name. Each job runs executeTask. When that returns true, the retry count goes up and the
	 * task is queued again through add. On every path, including a thrown error, schedule runs
	 * again so that further waiting tasks can start.
	 */
	public final void schedule() {
		Collection toRun = this.mTaskQueue.scheduleTasks();
		if (toRun != null && !toRun.isEmpty()) {
			Logger.d("Task.Scheduler", "scheduling "+toRun.size()+" tasks");
			Iterator it = toRun.iterator();

			while (it.hasNext()) {
				final TaskData taskData = (TaskData) it.next();
				TaskHelper.getInstance().run(
						new Task(this.mSchedulerName) {

							public void execute() {
								boolean retry;
								try {
									retry = TaskScheduler.this
											.executeTask(taskData);
								} catch (Throwable e) {
									// Reschedules before rethrowing, so a crashing task does not
									// stop the queue from advancing.
									TaskScheduler.this.schedule();
									throw e;
								}

								if (retry) {
									++taskData.mRetryCount;
									TaskScheduler.this.add(taskData);
								}

								TaskScheduler.this.schedule();
							}
						});
			}

		}
	}

	/**
	 * Returns whether the task should be retried. If any listener refuses onPrepare, it fails with
	 * code 18. A task whose completed length equals a nonzero total is reported complete with
	 * alreadyExists = 1 and is not downloaded: total 5000 with completed 5000 skips execute, but
	 * total 0 with completed 0 still downloads. After execute, only sync tasks are marked for
	 * removal and reported complete. Other tasks stay in the running list.
	 */
	public final boolean executeTask(TaskData task) {
		boolean shouldRemove = false;
		boolean shouldRetry = false;

		try {
			if (!this.fireOnPrepare(task)) {
				Logger.d("Task.Scheduler", "prepare task failed: "+task.toString());
				throw new TransmitException(18);
			}

			Assert.isTrue(task.getTotalLength() >= 0L);
			Assert.isTrue(task.getCompletedLength() <= task.getTotalLength());

			shouldRemove = task.getCompletedLength() == task.getTotalLength()
					&& task.getTotalLength() != 0L;

			// 1 when the file was already complete before executing
			int alreadyExists = 1;
			if (!shouldRemove) {
				Logger.d("Task.Scheduler", "executing task: "+task.toString());
				this.execute(task);
				Logger.d("Task.Scheduler", "task completed: "+task.toString());
				alreadyExists = 0;
				if (task.isSyncTask())
					shouldRemove = true;
			}

			if (shouldRemove) {
				this.fireOnCompleted(task, alreadyExists);
			}
		} catch (Exception e) {
			shouldRemove = true;
			shouldRetry = this.fireOnError(task, e);
			Logger.w("Task.Scheduler", "task execute failed: retry = " + shouldRetry + ", error = " + e.toString() + ", task = "+task.toString());
			return shouldRetry;
		} finally {
			if (shouldRemove || shouldRetry) {
				this.mTaskQueue.removeRunningTask(task);
			}

		}

		return shouldRetry;
	}

	public final void addListener(ITaskSchedulerListener li) {
		this.mListeners.add(li);
	}

	public final void removeListener(ITaskSchedulerListener li) {
		this.mListeners.remove(li);
	}

	@Override
	public final void onTaskProgressMade(TaskData task, long total,
			long completed) {
		this.fireOnProgress(task, total, completed);
	}

	/**
	 * Stops at the first listener that returns false or throws. With no listeners it returns true.
	 */
	private boolean fireOnPrepare(TaskData task) {
		Iterator i = this.mListeners.iterator();

		while (i.hasNext()) {
			
			ITaskSchedulerListener li = (ITaskSchedulerListener) i.next();

			boolean ret;
			try {
				ret = li.onPrepare(task);
			} catch (Exception e) {
				Logger.w("Task.Scheduler", e);
				ret = false;
			}

			if (!ret) {
				return false;
			}
		}

		return true;
	}

	private void fireOnProgress(TaskData task, long total, long completed) {
		Iterator i = this.mListeners.iterator();

		while (i.hasNext()) {
			 
			
			ITaskSchedulerListener li = (ITaskSchedulerListener) i.next();

			try {
				li.onProgress(task, total, completed);
			} catch (Exception e) {
				Logger.w("Task.Scheduler", e);
			}
		}

		// After notifying listeners, the queue may ask for another scheduling pass, which lets
		// more tasks start while this one is still downloading.
		if (this.mTaskQueue.shouldSchedule(task)) {
			this.schedule();

		}
	}

	private void fireOnCompleted(TaskData task, int _bAlreadyExists) {
		Iterator i = this.mListeners.iterator();

		while (i.hasNext()) {
			ITaskSchedulerListener li = (ITaskSchedulerListener) i.next();

			try {
				li.onCompleted(task, _bAlreadyExists);
			} catch (Exception e) {
				Logger.w("Task.Scheduler", e);
			}
		}

	}

	/**
	 * Every listener is called. The task is retried if at least one returns true, and a listener
	 * that throws counts as false.
	 */
	private boolean fireOnError(TaskData task, Exception error) {
		boolean ret = false;
		Iterator i = this.mListeners.iterator();

		while (i.hasNext()) {
			ITaskSchedulerListener li = (ITaskSchedulerListener) i.next();

			try {
				if (li.onError(task, error)) {
					ret = true;
				}
			} catch (Exception e) {
				Logger.w("Task.Scheduler", e);
			}
		}

		return ret;
	}

	/**
	 * Accepts only SourceTask. Any other type fails the assertion or raises code 0, and then goes
	 * down the error path in executeTask.
	 */
	public void execute(TaskData _task) throws Exception {
		boolean type= _task instanceof SourceTask;
		Assert.isTrue(type);
		if (!type) {
			Logger.v(TAG, "_task is not SourceTask return ");
			throw new TransmitException(0, "task is not SourceTask for source xz!");
		}

		SourceTask task =(SourceTask)_task;
		
		if (task.useMultiPart()){
			doMultiExecute(task);
		} else {
			doNormalExecute(task);
		}

	}

	/**
	 * The failure flag is cleared before the executor runs and set by any failed onResult. The
	 * temp file is moved to the target only when no part failed. A failed part does not throw
	 * here.
	 */
	private void doMultiExecute(final SourceTask task) throws TransmitException {
		MultiPartExecutor multiPartExecutor = BasicSourceXzFactory
				.getMultiPartExecutor(SourceType.VIDEO);
		Downloader.DownloadListener downloadListener = new Downloader.DownloadListener() {
			@Override
			public void onStarted(String url, long total, long completed) {
				// nothing todo
			}

			@Override
			public void onProgress(String url, long completed, long total) {
				long sum_total = 0;
				for (MultiPartRecord part : task.getSourceItem().getMultiPartRecords()) {
					sum_total += part.getCompleted();
				}
				task.setCompletedLength(sum_total);
				task.cleanRetryCount();
				TaskScheduler.this.onTaskProgressMade(task, total, sum_total);
			}

			@Override
			public void onResult(String url, boolean bSuccess) {
				if (!bSuccess) {
					task.setMultiFailed(true);
					return;
				}
				long sum_total = 0;
				for (MultiPartRecord part : task.getSourceItem().getMultiPartRecords()) {
					sum_total += part.getCompleted();
				}
				Logger.v(TAG, "onResult completed = " + sum_total);
				task.setCompletedLength(sum_total);
				task.cleanRetryCount();
				TaskScheduler.this.onTaskProgressMade(task, task.getTotalLength(),
						sum_total);
			}
		};
		task.setMultiFailed(false);
		multiPartExecutor.execute(task, downloadListener);

		Logger.v(TAG, "execute download result! has part failed : "
				+ task.isMultiFailed());
		if (!task.isMultiFailed()) {
			SFile srcFile = task.getTempFile();
			SFile dstFile = task.getFile();
			moveFile(task, srcFile, dstFile);
		}
	}

	private static void moveFile(SourceTask _task, SFile _srcFile,
			SFile _dstFile) throws TransmitException {
		// When both paths are the same, the download already wrote to the target, so nothing is
		// moved.
		if (_srcFile.getAbsolutePath().equals(_dstFile.getAbsolutePath())) {
			return;
		}

		// Tries rename first. If FileUtils.move also fails, its partial copy is removed and code 12 is raised.
		if (!_srcFile.renameTo(_dstFile)) {
			Logger.w(TAG, "rename cache to " + _dstFile + " failed!");
			try {
				FileUtils.move(_srcFile, _dstFile);
			} catch (Exception ex) {
				ex.printStackTrace();
				_dstFile.delete();
			}
			// The target's existence decides success after the fallback, whatever rename or move
			// reported.
			if (!_dstFile.exists()) {
				throw new TransmitException(12, "rename or copy failed!",
						"rename or copy failed!");
			}
		}

	}

	/**
	 * Skips the download when the target file exists and is non-empty. Otherwise it makes sure the
	 * temp file exists, raising code 12 if that fails. Each call builds a fresh DlHttpClient with
	 * the shared timeouts.
	 */
	private void doNormalExecute(final SourceTask task) throws Exception {
		SFile file = task.getFile();
		if (file != null && file.exists() && file.length() > 0L) {
			Logger.v(TAG, "cache file already exists");
		} else {
			SFile _tempFile;
			try {
				_tempFile = task.getTempFile();
				if (!_tempFile.exists()) {
					_tempFile.createFile();
				}
			} catch (Exception e) {
				throw new TransmitException(12,
						"create cache file failed!");
			}
			Logger.v(TAG, "Target file name : " + _tempFile.getName()
					+ " temp file exist : " + _tempFile.exists());
			DlHttpClient mHttpClient = new DlHttpClient(CONNECT_TIMEOUT,
					RW_TIMEOUT);
			Downloader downloader = new Downloader(task.getUrl(), _tempFile,
					true);
			// Seeds the task's completed length from the downloader before any callback fires.
			task.setCompletedLength(downloader.getCompleted());

			try {
				downloader.start(mHttpClient, null,
					new Downloader.DownloadListener() {
						@Override
						public void onStarted(String _url, long _total, long _completed) {
							task.setTotalLength(_total);
						}


						@Override
						public void onProgress(String _url, long _completed,
								long _total) {
							task.setCompletedLength(_completed);
							task.cleanRetryCount();
							TaskScheduler.this.onTaskProgressMade(task, _total,
									_completed);
						}

						@Override
						public void onResult(String _url, boolean bSuccess) {
							if (!bSuccess) {
								return;
							}
							// On success, completed is forced to the total reported at onStarted,
							// so the final progress event reads total/total.
							task.setCompletedLength(task.getTotalLength());
							task.cleanRetryCount();
							TaskScheduler.this.onTaskProgressMade(task,
									task.getTotalLength(),
									task.getCompletedLength());
						}
					});
			} catch (Exception ex) {
				Logger.w(TAG, "downloader error : " + ex.getMessage());
				throw ex;
			} finally {
				// Runs even when start threw. The move happens only if the downloader reports
				// success, and a code 12 thrown here replaces any exception from the try block.
				if (downloader.isSucceeded()) {
					// Despite its name, this holds the target file, not the temp file.
					SFile tempFile = task.getFile();
					StringBuilder sb = new StringBuilder();
					if (!_tempFile.renameTo(tempFile)) {
						sb.append("rename cache failed!");
						Logger.w(TAG, "rename cache to " + task.getFile()
								+ " failed!");
						try {
							FileUtils.move(_tempFile, task.getFile());
						} catch (Exception e) {
							Logger.w(TAG, "move file failed : "
									+ sb.append("_move/copy cache failed!"));
						}
					}

					if (!task.getFile().exists()) {
						Logger.w(TAG, task.getFile().getAbsolutePath()
								+ " is not exist!");
						throw new TransmitException(
								12,
								"rename or copy failed!",
								"rename or copy failed!");
					}
				}
			}
		}
	}

}

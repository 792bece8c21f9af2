package talnetix.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class TaskExecutor {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int MAX_POOL_SIZE = CPU_COUNT;
    /**
     * Bounded at 128. The pool grows past one thread only once this queue is full, and tasks
     * beyond that are dropped silently by DiscardPolicy.
     */
    public static final BlockingQueue TASK_QUEUE = new LinkedBlockingQueue(128);
    public static final RejectedExecutionHandler REJECT_HANDLER = new DiscardPolicy();

    public static final ThreadPoolExecutor threadPool;
    public static final ScheduledThreadPoolExecutor scheduledThreadPool;

    static {
        TimeUnit unit = TimeUnit.SECONDS;
        ThreadFactory threadFactory = newThreadFactory("juggle thread pool");
        // One core thread, up to CPU_COUNT threads, and idle extra threads end after 30 seconds.
        threadPool = new ThreadPoolExecutor(1, MAX_POOL_SIZE, 30, unit, TASK_QUEUE, threadFactory, REJECT_HANDLER);
        threadFactory = newThreadFactory("juggle scheduled thread pool");
        // A single thread runs all scheduled tasks, so one long task delays the others.
        scheduledThreadPool = new ScheduledThreadPoolExecutor(1, threadFactory, REJECT_HANDLER);
        // Lets the core thread end after 30 idle seconds too, so an idle pool keeps no thread
        // alive.
        threadPool.allowCoreThreadTimeOut(true);
    }

    public abstract static class SingletonHolder {
        public static final TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor get() {
            return instance;
        }
    }

    public static TaskExecutor getInstance() {
        return SingletonHolder.get();
    }

    public TaskExecutor() {
    }

    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }


    public ScheduledFuture schedule(Runnable runnable, long interval, TimeUnit unit) {
        return scheduledThreadPool.schedule(runnable, interval, unit);
    }

    /**
     * delta counts from the end of one run to the start of the next, and a run that throws stops
     * all later runs.
     */
    public ScheduledFuture scheduleRepeating(Runnable runnable, long delay, long delta, TimeUnit unit) {
        return scheduledThreadPool.scheduleWithFixedDelay(runnable, delay, delta, unit);
    }

    public static ThreadFactory newThreadFactory(final String threadPrefix) {
        // Each factory has its own counter, so names run "prefix1", "prefix2" per pool.
        final AtomicLong counter = new AtomicLong(1);
        return new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = Executors.defaultThreadFactory().newThread(r);
                thread.setName(threadPrefix + counter.getAndIncrement());
                return thread;
            }
        };
    }

    // Silently drops tasks that cannot be accepted
    public static class DiscardPolicy implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable rejectedTask, ThreadPoolExecutor threadPool) {
        }
    }
}

/*
 * Wraps a HandlerThread so callers can post, delay and cancel tasks and check the current thread
 * without handling null loopers or exceptions themselves. The constructor resolves the Looper and
 * builds a Handler once, and the final isValid flag records whether both succeeded. Every method
 * checks that flag and turns an invalid context, a null task or a thrown exception into a silent
 * no-op, false or null. Because the fields are final, a context built before its thread was
 * started stays invalid for its whole life.
 */
package com.sollalio.ad.nasa.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程上下文，封装 HandlerThread 及其 Looper 和 Handler
 * 统一管理线程相关的安全操作
 */
public class NasaThreadContext {

    private static final String TAG = "NasaThreadContext";
    
    private final HandlerThread handlerThread;
    private final Looper looper;
    private final Handler handler;
    private final boolean isValid;
    
    /**
     * 构造函数
     * @param handlerThread HandlerThread 实例
     */
    public NasaThreadContext(HandlerThread handlerThread) {
        this.handlerThread = handlerThread;
        
        // 尝试获取 Looper
        Looper tempLooper = null;
        Handler tempHandler = null;
        boolean valid = false;
        
        if (handlerThread != null) {
            try {
                // HandlerThread.getLooper returns null if the thread was never started or is no
                // longer alive, and blocks until the looper is ready if the thread was started, so
                // start the thread before constructing this object and expect the call to wait.
                tempLooper = handlerThread.getLooper();
                if (tempLooper != null) {
                    tempHandler = new Handler(tempLooper);
                    valid = true;
                    if (NasaSetting.enableLog()) {
                    }
                } else {
                    if (NasaSetting.enableLog()) {
                    }
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                }
            }
        } else {
            if (NasaSetting.enableLog()) {
            }
        }
        
        // Assigned once from locals so the final fields get a value on every path, including when
        // getLooper throws.
        this.looper = tempLooper;
        this.handler = tempHandler;
        this.isValid = valid;
    }
    
    /**
     * 检查线程上下文是否有效
     * @return true 如果 HandlerThread、Looper 和 Handler 都有效
     */
    public boolean isValid() {
        return isValid;
    }
    
    /**
     * 安全地向线程投递任务
     * @param task 要执行的任务
     */
    public void post(Runnable task) {
        if (task == null) {
            if (NasaSetting.enableLog()) {
            }
            return;
        }
        if (!isValid) {
            if (NasaSetting.enableLog()) {
            }
            return;
        }
        if (handler == null) {
            if (NasaSetting.enableLog()) {
            }
            return;
        }
        
        try {
            // The task runs later on the wrapped thread in queue order; it is not run inline, even
            // when called from that thread.
            handler.post(task);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
        }
    }
    
    /**
     * 异步保护地向线程投递任务（延迟50ms执行）
     * @param task 要执行的任务
     */
    public void postAsync(Runnable task) {
        if (task == null) {
            if (NasaSetting.enableLog()) {
            }
            return;
        }
        // Delegates with a fixed 50 ms delay, so all validity checks come from postDelayed.
        postDelayed(task, 50);
    }
    
    /**
     * 安全地延迟向线程投递任务
     * @param task 要执行的任务
     * @param delayMs 延迟时间（毫秒）
     */
    public void postDelayed(Runnable task, long delayMs) {
        if (task == null) {
            if (NasaSetting.enableLog()) {
            }
            return;
        }
        if (!isValid) {
            if (NasaSetting.enableLog()) {
            }
            return;
        }
        if (handler == null) {
            if (NasaSetting.enableLog()) {
            }
            return;
        }
        
        try {
            // The delay is measured in uptime, so time the device spends in deep sleep is not
            // counted.
            handler.postDelayed(task, delayMs);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
        }
    }
    
    /**
     * 安全地取消待执行的任务
     * @param task 要取消的任务
     */
    public void removeCallbacks(Runnable task) {
        if (task == null) {
            if (NasaSetting.enableLog()) {
            }
            return;
        }
        if (!isValid) {
            if (NasaSetting.enableLog()) {
            }
            return;
        }
        if (handler == null) {
            if (NasaSetting.enableLog()) {
            }
            return;
        }
        
        try {
            // Handler matches pending callbacks by the same Runnable instance, so callers must
            // keep the reference they posted; a task that is already running is not stopped.
            handler.removeCallbacks(task);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
        }
    }
    
    /**
     * 检查当前是否在线程中
     * @return true 如果当前线程就是该线程
     */
    public boolean isCurrentThread() {
        if (!isValid) {
            if (NasaSetting.enableLog()) {
            }
            return false;
        }
        if (looper == null) {
            if (NasaSetting.enableLog()) {
            }
            return false;
        }
        try {
            // Looper.myLooper returns null on a thread without a looper, so such threads compare
            // unequal and give false.
            return Looper.myLooper() == looper;
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
            return false;
        }
    }
    
    /**
     * 获取 Looper
     * @return Looper 实例，如果无效则返回 null
     */
    public Looper getLooper() {
        // Gated by isValid like the other accessors, so callers get null instead of a partly built
        // context.
        if (!isValid) {
            if (NasaSetting.enableLog()) {
            }
            return null;
        }
        return looper;
    }
    
    /**
     * 获取 Handler
     * @return Handler 实例，如果无效则返回 null
     */
    public Handler getHandler() {
        if (!isValid) {
            if (NasaSetting.enableLog()) {
            }
            return null;
        }
        return handler;
    }
    
    /**
     * 获取 HandlerThread
     * @return HandlerThread 实例，如果无效则返回 null
     */
    public HandlerThread getHandlerThread() {
        // The thread reference is stored even when the context is invalid, but it is returned only
        // while isValid is true.
        if (!isValid) {
            if (NasaSetting.enableLog()) {
            }
            return null;
        }
        return handlerThread;
    }
}

/*
 * Catches uncaught throwables from the main thread and from other threads and reports them to one
 * registered listener. initCrashCatch posts a task that keeps re-entering Looper.loop(), so a
 * throwable escaping a main-thread message is caught and the loop restarts; other threads reach
 * the same interceptor through the default uncaught-exception handler. crashInterceptor records,
 * per message text, whether the last occurrence was on the main thread and how many times it has
 * been seen. For main-thread throwables it first runs the stack and message checks to decide
 * whether to ask the listener to kill the process.
 */
package com.sollalio.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrashHelper {
    private static final String TAG = "CrashHelper";
    /**
     * Set by initCrashCatch and read by both the main-loop path and the default-handler path.
     */
    private OnCrashCatchListener mOnCrashCatchListener;

    // 判断异常是否发生在此线程 格式 errorMsg - true 为发生在主线程
    private final Map<String, Boolean> ERROR_THREAD_MAP = new ConcurrentHashMap<>();
    // 每个异常信息发生的次数 格式 errorMsg - count
    private final Map<String, Integer> ERROR_COUNT_MAP = new ConcurrentHashMap<>();

    /**
     * Occurrences 1 to 5 of a message store counts 1 to 5; the count then stops growing, so the
     * sixth and every later occurrence takes the count == NOTIFY_COUNT branch.
     */
    private static final int NOTIFY_COUNT = 5;
    /**
     * Set only after onCrashCatch has run for a main-thread throwable that was not routed to
     * onProcessNeedToKill.
     */
    private boolean mainThreadHasCrashed = false;

    private CrashHelper() {

    }

    public interface OnCrashCatchListener {
        void onCrashCatch(Thread t, Throwable e);

        void onProcessNeedToKill(Thread t, Throwable e);

        void onErrorHappensManyTimes(Thread t, Throwable e);
    }

    public static CrashHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE when this holder class is first loaded, which happens on the first
     * getInstance call, and class initialization makes that creation thread-safe.
     */
    public static class SingletonHolder {
        private static final CrashHelper INSTANCE = new CrashHelper();

        private SingletonHolder() {
        }
    }

    public void initCrashCatch(OnCrashCatchListener onCrashCatchListener) {
        mOnCrashCatchListener = onCrashCatchListener;
        // 保持主线程不被意外结束
        new Handler(Looper.getMainLooper()).post(() -> {
            // Looper.loop() does not return while the looper runs. When a throwable escapes a
            // message it lands in the catch, and the while re-enters the loop so the main thread
            // keeps handling messages.
            while (true) {
                try {
                    Looper.loop();
                } catch (final Throwable throwable) {
                    // 拦截主线程异常
                    crashInterceptor(Looper.getMainLooper().getThread(), throwable);
                }
            }
        });
        // 拦截子线程异常
        Thread.setDefaultUncaughtExceptionHandler(this::crashInterceptor);
    }

    public boolean isMainThreadHasCrashed() {
        return mainThreadHasCrashed;
    }

    /**
     * Each interception overwrites the entry, so this reflects the thread of the latest
     * occurrence; unknown text gives false.
     */
    public boolean isErrorOnMainThread(String errorMsg) {
        return Boolean.TRUE.equals(ERROR_THREAD_MAP.get(errorMsg));
    }

    /**
     * The key must be in the interceptor's form: the localized message text, or "null" for a
     * throwable with no message.
     */
    public boolean isHandledException(String errorMsg) {
        return ERROR_THREAD_MAP.containsKey(errorMsg);
    }

    /**
     * True for text never seen and for counts 0 to 4; false once five occurrences are recorded.
     */
    public boolean isExceptionNeedNotify(String errorMsg) {
        Integer count = ERROR_COUNT_MAP.get(errorMsg);
        count = count == null ? 0 : count;
        return count < NOTIFY_COUNT;
    }

    /**
     * State is keyed by the localized message, so throwables with equal text share one entry.
     * A throwable with no message is stored under the text "null", since ConcurrentHashMap
     * rejects a null key.
     */
    private void crashInterceptor(Thread t, Throwable e) {
        // Any throwable raised in here, including one thrown by the listener, is swallowed so it
        // cannot re-enter the crash path.
        try {
            String errorKey = String.valueOf(e.getLocalizedMessage());
            // Identity comparison with the main looper's thread decides which path and thread flag
            // apply.
            if (t == Looper.getMainLooper().getThread()) {
                ERROR_THREAD_MAP.put(errorKey, Boolean.TRUE);
                // When a kill is indicated, only onProcessNeedToKill is called: no counting, no
                // onCrashCatch and no main-thread flag.
                if (isExceptionNeedKillProcess(e)) {
                    mOnCrashCatchListener.onProcessNeedToKill(t, e);
                    return;
                }
            } else {
                ERROR_THREAD_MAP.put(errorKey, Boolean.FALSE);
            }
            Integer count = ERROR_COUNT_MAP.get(errorKey);
            count = count == null ? 0 : count;
            // Example: a message seen 4 times before has count 4, which is stored as 5; on the
            // next occurrence count is 5 and the many-times callback fires.
            if (count < NOTIFY_COUNT) {
                ERROR_COUNT_MAP.put(errorKey, count + 1);
            } else if (count == NOTIFY_COUNT) {
                mOnCrashCatchListener.onErrorHappensManyTimes(t, e);
            }
            // onCrashCatch runs for every throwable that got this far, including those that just
            // triggered the many-times callback.
            if (mOnCrashCatchListener != null) {
                mOnCrashCatchListener.onCrashCatch(t, e);
                if (t == Looper.getMainLooper().getThread()) {
                    mainThreadHasCrashed = true;
                }
            }
        } catch (Throwable ignored) {
            ignored.toString();
        }
    }


    // 需要kill进程
    public boolean isExceptionNeedKillProcess(Throwable e) {
        // The non-short-circuit | evaluates all three checks. Any one of them is enough: a doFrame
        // frame near the stack bottom, a message starting with "ANR", or a message outside the
        // recognized patterns.
        return isChoreographerException(e)
                | isANR(e)
                | (!isHandledException(e));
    }

    // 已处理异常判断
    private boolean isHandledException(Throwable e) {
        // A null or empty message counts as recognized, so it alone does not trigger a kill.
        String message = e.getMessage();
        if (StringUtils.isEmpty(message)) {
            return true;
        }
        // Example: a NullPointerException whose message ends in "on a null object reference"
        // matches the first pattern.
        return (e instanceof NullPointerException
                && message.contains("null object reference"))
                || (message.contains("can't deliver broadcast"))
                || (e instanceof RuntimeException
                && message.contains("DeadSystemException"));
    }

    private boolean isANR(Throwable e) {
        if (e == null) {
            return false;
        }
        // The localized message is checked for an "ANR" prefix; null or empty text gives false.
        String exceptionStr = e.getLocalizedMessage();
        if (StringUtils.isEmpty(exceptionStr)) {
            return false;
        }
        return exceptionStr.startsWith("ANR");
    }

    public boolean isGMSException(Throwable e) {
        if (e == null) return false;
        final String gmsPackageName = "com.google.android.gms";
        StackTraceElement[] elements = e.getStackTrace();
        // Scans upward from the last stack element. For a 30-element trace, indices 29 down to 10
        // are checked (20 elements), and index 9 returns false.
        for (int i = elements.length - 1; i > -1; i--) {
            if (elements.length - i > 20)//至多检查20条
                return false;
            StackTraceElement element = elements[i];
            if (element.toString().contains(gmsPackageName))
                return true;
        }
        return false;
    }

    /**
     * 判断异常栈底部（至多20条）中是否有 android.view.Choreographer 的 doFrame 调用
     */
    private boolean isChoreographerException(Throwable e) {
        if (e == null) {
            return false;
        }
        final String CHOREOGRAPHER_CLASS_PACKAGE = "android.view.Choreographer";
        final String CHOREOGRAPHER_CLASS_FILE = "Choreographer.java";
        final String CHOREOGRAPHER_METHOD = "doFrame";
        StackTraceElement[] stackTrace = e.getStackTrace();
        for (int i = stackTrace.length - 1; i > -1; i--) {
            if (stackTrace.length - i > 20)//至多检查20条
                return false;
            StackTraceElement item = stackTrace[i];
            // All three of class name, file name and method name must match in the same frame.
            if (TextUtils.equals(CHOREOGRAPHER_CLASS_PACKAGE, item.getClassName())
                    && TextUtils.equals(CHOREOGRAPHER_CLASS_FILE, item.getFileName())
                    && TextUtils.equals(CHOREOGRAPHER_METHOD, item.getMethodName())) {
                return true;
            }
        }
        return false;
    }

}

/*
 * Every level method goes through write, which drops a message below sCurrentLevel before any text
 * is built. The level starts at Log.WARN, so v, d and i output stays silent until setCurrentLevel
 * lowers it. With a Throwable, the stack trace is appended on its own line.
 */
package com.hs.adx.utils.log;

import android.util.Log;

/**
 * The SDK's log. A message is written when its level is at or above the current level
 * ({@link Log#VERBOSE} = 2 writes everything, 10 writes nothing). {@link #out} always writes.
 */
public class Logger {
    private static final String OUT_TAG = "HellaAds";

    /**
     * Shared by all callers. With the default WARN (5), a d call (3) is dropped and an e call (6)
     * is written.
     */
    private static int sCurrentLevel = Log.WARN;

    public static void setCurrentLevel(int level) {
        sCurrentLevel = level;
    }

    public static boolean isDebugging() {
        // True only at VERBOSE (2) or DEBUG (3), the levels at which d messages are written.
        return sCurrentLevel <= Log.DEBUG;
    }

    public static void out(String msg) {
        Log.i(OUT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String format, Object... args) {
        write(Log.VERBOSE, tag, format(format, args), null);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void d(String tag, String format, Object... args) {
        write(Log.DEBUG, tag, format(format, args), null);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String format, Object... args) {
        write(Log.INFO, tag, format(format, args), null);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    /**
     * The message is empty, so the written text begins with a newline followed by the stack trace.
     */
    public static void w(String tag, Throwable tr) {
        write(Log.WARN, tag, "", tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void w(String tag, String format, Object... args) {
        write(Log.WARN, tag, format(format, args), null);
    }

    public static void e(String msg) {
        // This uses the same tag as out but, unlike out, it is still filtered by the current
        // level.
        write(Log.ERROR, OUT_TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    private static String format(String format, Object... args) {
        try {
            // A pattern that does not match its arguments, such as "%d" with a String argument,
            // makes String.format throw. The raw pattern is then logged instead, so a log call
            // never throws for that reason.
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    private static void write(int level, String tag, String msg, Throwable tr) {
        if (level < sCurrentLevel) {
            return;
        }
        // String.valueOf turns a null message or tag into "null", so Log.println is never passed
        // null for these.
        String text = tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(level, String.valueOf(tag), text);
    }
}

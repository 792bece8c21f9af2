/*
 * Formats a throwable's own stack frames as text, one tab-indented "at" line per frame after a
 * header; the message and any causes are not included.
 */
package com.unity3d.player.utils;

public class StackTraceUtils {

    public static String printThrowableStackTrace(Throwable th) {
        StackTraceElement[] stackTrace = th.getStackTrace();
        StringBuilder sb = new StringBuilder();
        String crLf = "\n";
        String spacer = "\tat ";
        sb.append("Current stack trace:").append(crLf);
        for (StackTraceElement stackTraceElement : stackTrace) {
            sb.append(spacer).append(stackTraceElement).append(crLf);
        }
        return sb.toString();
    }
}

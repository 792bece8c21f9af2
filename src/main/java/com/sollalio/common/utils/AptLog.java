/*
 * Static logging facade that forwards tagged messages to a fixed array of Logger implementations,
 * set in the static initializer to a single LogcatLogger. Every tag-taking entry point except
 * e(tag, Exception) forwards only when the public debug flag is true. Each forwarded tag is
 * prefixed by makeTag, and exceptions thrown by a logger are caught and their stack traces
 * printed. LogcatLogger's boolean-gated overloads split long messages into MAX_CHAR_SIZE_PER_LOG
 * segments before handing them to printLog. Its exception overload turns the exception into cause
 * and stack-trace text.
 */
package com.sollalio.common.utils;

import android.util.Log;

public class AptLog {
    public static final int ERROR = 0;
    public static final int WARN = 1;
    public static final int INFO = 2;
    public static final int DEBUG = 3;
    /**
     * Read afresh on every log call, so a change applies to the next message; a value of 0 makes
     * the division in log throw, and the catch there then prints the message unsplit.
     */
    public static int MAX_CHAR_SIZE_PER_LOG = 3000;
    /**
     * Off by default, so every gated entry point returns without reaching the loggers until
     * something sets it to true.
     */
    public static boolean debug = false;
    private static AptLog.Logger[] loggers;

    public AptLog() {
    }

    public static void i(String tag, String message) {
        try {
            if (debug) {
                for (AptLog.Logger logger : loggers) {
                    logger.i(makeTag(tag), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void i(String tag, String message, boolean cond) {
        try {
            if (debug) {
                for (AptLog.Logger logger : loggers) {
                    logger.i(makeTag(tag), message, cond);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void d(String tag, String message) {
        try {
            if (debug) {
                for (AptLog.Logger logger : loggers) {
                    logger.d(makeTag(tag), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void d(String tag, String message, boolean cond) {
        try {
            if (debug) {
                for (AptLog.Logger logger : loggers) {
                    logger.d(makeTag(tag), message, cond);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The text built here goes to no logger.
     */
    public static void w(String tag, Exception exception) {
        if (exception != null) {
            StringBuilder errorLog = new StringBuilder();
            Throwable cause = exception.getCause();
            errorLog.append("Cause:").append(cause == null ? "Unknown Cause" : cause.getLocalizedMessage());
            errorLog.append("\r\nStackInfo:").append(Log.getStackTraceString(exception));
        }

    }

    public static void e(String tag, String message) {
        try {
            if (debug) {
                for (AptLog.Logger logger : loggers) {
                    logger.e(makeTag(tag), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void e(String tag, String message, boolean cond) {
        try {
            if (debug) {
                for (AptLog.Logger logger : loggers) {
                    logger.e(makeTag(tag), message, cond);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the other tag-taking methods, this one ignores the debug flag and always reaches the
     * loggers.
     */
    public static void e(String tag, Exception exception) {
        try {
            for (AptLog.Logger logger : loggers) {
                logger.e(makeTag(tag), exception);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void w(String tag, String message) {
        try {
            if (debug) {
                for (AptLog.Logger logger : loggers) {
                    logger.w(makeTag(tag), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String makeTag(String tag) {
        // Example: "Ad" gives "KLog-Ad", while null, "" or "  " gives "KLog".
        return tag != null && !tag.trim().equals("") ? "KLog-" + tag : "KLog";
    }

    public static void i(String message) {
    }

    public static void d(String message) {
    }

    public static void w(String message) {
    }

    public static void e(String message) {
    }

    public static void w(Exception exception) {
    }

    public static void e(Exception exception) {
    }

    static {
        // The static initializer runs before any static method of the class, so loggers is
        // non-null in every entry point.
        loggers = new AptLog.Logger[]{new AptLog.LogcatLogger()};
    }

    public static class TAG_KEY {
        public static final String BUSINESS = "business";
        public static final String APPLOVIN_MAX_MUTED = "applovin_max_muted";
        public static final String SELECTIVE_INIT = "selective_init";
        public static final String BUSINESS_SEGMENT = "business_segment";
        public static final String BUSINESS_EXTRA = "business_extra";

        public TAG_KEY() {
        }
    }

    public static class LogcatLogger implements AptLog.Logger {
        private LogcatLogger() {
        }

        public void i(String tag, String message) {
        }

        public void d(String tag, String message) {
        }

        public void w(String tag, String message) {
        }

        public void e(String tag, String message) {
        }

        public void d(String tag, String message, boolean cond) {
            // cond acts as a per-call switch on top of the debug flag; false drops the message.
            if (cond) {
                log(tag, message, DEBUG);
            }

        }

        public void i(String tag, String message, boolean cond) {
            if (cond) {
                log(tag, message, INFO);
            }

        }

        public void w(String tag, String message, boolean cond) {
            if (cond) {
                log(tag, message, WARN);
            }

        }

        public void e(String tag, String message, boolean cond) {
            if (cond) {
                log(tag, message, ERROR);
            }

        }

        /**
         * A null exception still produces the "Null Exception" line; otherwise the text holds the
         * cause's localized message, or "Unknown Cause", then the full stack trace.
         */
        public void e(String tag, Exception exception) {
            if (exception != null) {
                StringBuilder errorLog = new StringBuilder();
                Throwable cause = exception.getCause();
                errorLog.append("Cause:").append(cause == null ? "Unknown Cause" : cause.getLocalizedMessage());
                errorLog.append("\r\nStackInfo:").append(Log.getStackTraceString(exception));
                this.e(tag, errorLog.toString());
            } else {
                this.e(tag, "Null Exception");
            }

        }

        // 按 MAX_CHAR_SIZE_PER_LOG 分段输出长日志
        private static void log(String tag, String msg, int level) {
            // A message StringUtils.isEmpty reports as empty is dropped before any splitting.
            if (StringUtils.isEmpty(msg)) {
                return;
            }

            try {
                int segmentSize = AptLog.MAX_CHAR_SIZE_PER_LOG;
                // Example with size 3000: a 6500-char message gives i = 0..2, printing [0,3000),
                // [3000,6000) and [6000,6500); a 6000-char message also runs i up to 2, but start
                // 6000 equals end, so that empty piece is skipped.
                for (int i = 0; i <= msg.length() / segmentSize; ++i) {
                    int start = i * segmentSize;
                    int end = Math.min(msg.length(), (i + 1) * segmentSize);
                    if (start < end) {
                        printLog(tag, msg.substring(start, end), level);
                    }
                }
            } catch (Exception e) {
                // If splitting throws, such as for a segment size of 0, the whole message is
                // printed in one call.
                printLog(tag, msg, level);
            }
        }

        public static void printLog(String tag, String msg, int level) {
        }
    }

    public interface Logger {
        void i(String tag, String message);

        void d(String tag, String message);

        void w(String tag, String message);

        void e(String tag, String message);

        void d(String tag, String message, boolean cond);

        void i(String tag, String message, boolean cond);

        void w(String tag, String message, boolean cond);

        void e(String tag, String message, boolean cond);

        void e(String tag, Exception exception);
    }
}

/*
 * Carries a numeric code with a message. When no message is given, CodeToString supplies a fixed
 * text for the code, and any code it does not know reads as unknown error.
 */
package com.hs.adx.common.source.tasks;

/**
 * A failed transfer, with the code that tells why.
 */
public class TransmitException extends ModuleException {
    public static final int CODE_UNKNOWN = 0;
    public static final int CODE_NETWORK = 11;
    public static final int CODE_FILE = 12;
    public static final int CODE_HTTP_STATUS = 13;
    public static final int CODE_CANCELED = 14;
    public static final int CODE_PREPARE = 18;
    public static final int CODE_TIMEOUT = 19;

    public TransmitException(int code) {
        super(code, CodeToString(code));
    }

    public TransmitException(int code, String msg) {
        super(code, msg);
    }

    public TransmitException(int code, String msg, String detail) {
        // The detail is appended after a colon only when it is present and differs from msg.
        // Example: msg timeout with detail read timed out gives timeout: read timed out, while
        // detail timeout gives just timeout.
        super(code, msg + (detail == null || detail.equals(msg) ? "" : ": " + detail));
    }

    public TransmitException(int code, Throwable cause) {
        // The message is the code's text, and the cause keeps the underlying error.
        super(code, CodeToString(code), cause);
    }

    public static String CodeToString(int code) {
        switch (code) {
            case CODE_NETWORK:
                return "network error";
            case CODE_FILE:
                return "cache file error";
            case CODE_HTTP_STATUS:
                return "bad http status";
            case CODE_CANCELED:
                return "canceled";
            case CODE_PREPARE:
                return "prepare failed";
            case CODE_TIMEOUT:
                return "timeout";
            default:
                return "unknown error";
        }
    }
}

/*
 * Exception type carrying an int code and a message, with shared predefined instances for common
 * load and show failures. An empty or null message is replaced by "unknown error". setErrorMessage
 * returns a copy, so the shared constants are never altered. The message lives only in its own
 * field and is not passed to Exception.
 */
package com.hs.adx.ad.core;

import android.text.TextUtils;

public class AdError extends Exception {

    public static final AdError NETWORK_ERROR = new AdError(
            ErrorCode.NETWORK_ERROR, "Network Error");
    public static final AdError NO_FILL = new AdError(
            ErrorCode.NO_FILL, "No Fill");
    public static final AdError NO_FILL_INTERVAL =
            new AdError(ErrorCode.NO_FILL_INTERVAL, "No Fill, no need to load too frequent ");
    public static final AdError LOAD_TOO_FREQUENTLY = new AdError(
            ErrorCode.LOAD_TOO_FREQUENTLY, "Ad is loading");
    public static final AdError DIS_CONDITION_ERROR = new AdError(
            ErrorCode.DIS_CONDITION, "Ad Show Error");
    public static final AdError PARAMETER_ERROR = new AdError(
            ErrorCode.PARAMETER_ERROR, "Parameter Error");
    /**
     * Uses ErrorCode.PARAMETER_ERROR (1005), which equals VAST_PARSE_ERROR, so only the message
     * tells this apart from PARAMETER_ERROR.
     */
    public static final AdError VAST_PARSE_ERROR = new AdError(
            ErrorCode.PARAMETER_ERROR, "Vast parse Error");
    public static final AdError SERVER_ERROR = new AdError(
            ErrorCode.SERVER_ERROR, "Server Error");
    public static final AdError INTERNAL_ERROR = new AdError(
            ErrorCode.INTERNAL_ERROR, "Internal Error");
    public static final AdError TIMEOUT_ERROR = new AdError(
            ErrorCode.TIMEOUT, "Time out");
    public static final AdError UNKNOWN_ERROR = new AdError(
            ErrorCode.UNKNOWN, "Unknown error");
    public static final AdError UN_SUPPORT_TYPE_ERROR = new AdError(
            ErrorCode.UN_SUPPORT_TYPE, "Unsupported create type");
    public static final AdError DL_VIDEO_ERROR = new AdError(
            ErrorCode.DL_VIDEO_ERROR, "Download Video Error");
    public static final AdError DL_IMAGE_ERROR = new AdError(
            ErrorCode.DL_IMAGE_ERROR, "Download Image Error");
    public static final AdError AD_EXPIRED = new AdError(
            ErrorCode.AD_EXPIRED, "This Ad is Expired");
    public static final AdError CANCEL_ERROR = new AdError(
            ErrorCode.CANCEL_ERROR, "Cancel Error");
    public static final AdError EMBEDDED_CROSS_AD_SHOW_ERROR = new AdError(
            ErrorCode.EMBEDDED_CROSS_AD_ERROR, "Embedded Ad Null Error");

    private final int mErrorCode;
    private final String mErrorMsg;

    /**
     * PRELOAD_HTML_SNIPPET_ERROR, INITIALIZE_ERROR and CONFIG_BLOCK have no predefined instance
     * above and must be built with the constructor.
     */
    public interface ErrorCode {
        int NETWORK_ERROR = 1000;
        int NO_FILL = 1001;
        int LOAD_TOO_FREQUENTLY = 1002;
        int DIS_CONDITION = 1003;
        int PRELOAD_HTML_SNIPPET_ERROR = 1004;
        int PARAMETER_ERROR = 1005;
        int VAST_PARSE_ERROR = 1005;
        int NO_FILL_INTERVAL = 1011;
        int SERVER_ERROR = 2000;
        int INTERNAL_ERROR = 2001;
        int TIMEOUT = 2002;
        int INITIALIZE_ERROR = 2003;
        int CONFIG_BLOCK = 2004;
        int UNKNOWN = 3000;
        int UN_SUPPORT_TYPE = 3003;
        int AD_EXPIRED = 3005;
        int DL_IMAGE_ERROR = 3006;
        int DL_VIDEO_ERROR = 3004;
        int CANCEL_ERROR = 4002;
        int EMBEDDED_CROSS_AD_ERROR = 4003;
    }

    /**
     * The implicit super() leaves Exception.getMessage() null; use getErrorMessage instead.
     */
    public AdError(int errorCode, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "unknown error";
        }

        this.mErrorCode = errorCode;
        this.mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMsg;
    }

    /**
     * Returns a new error with the same code and leaves this one unchanged, e.g.
     * NO_FILL.setErrorMessage("x") gives code 1001 with "x".
     */
    public AdError setErrorMessage(String errorMessage) {
        return new AdError(this.mErrorCode, errorMessage);
    }

    @Override
    public String toString() {
        // Formats as "[code = 1001, msg = No Fill]".
        String info = "[" + "code = " + mErrorCode + ", " + "msg = " + mErrorMsg + "]";
        return info;
    }
}

/*
 * An immutable code and message describing a failed media download; toString prints them as "code:
 * message".
 */
package com.hs.adx.vast.downloadutil;

/**
 * Why a VAST media download failed.
 */
public class VastDownloadError {
    /**
     * A shared instance for bad parameters, with code 1. Equality is not overridden, so
     * comparisons use identity.
     */
    public static final VastDownloadError ERROR_PARAMS = new VastDownloadError(1, "invalid download parameters");

    private final int mErrorCode;
    private final String mErrorMessage;

    public VastDownloadError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return mErrorCode + ": " + mErrorMessage;
    }
}

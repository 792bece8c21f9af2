/*
 * Checked exception thrown by the package's wrappers, usually carrying the underlying SDK or I/O
 * failure as its cause.
 */
package com.hs.omid;

public class OmidException extends Exception {
    public OmidException() {
    }

    public OmidException(String message) {
        super(message);
    }

    public OmidException(String message, Throwable cause) {
        super(message, cause);
    }

    public OmidException(Throwable cause) {
        super(cause);
    }
}

package com.hs.adx.network.http;

/**
 * An HTTP answer: its status code and its body as text.
 */
public class UrlResponse {
    private final int mStatusCode;
    private final String mContent;

    public UrlResponse(int statusCode, String content) {
        mStatusCode = statusCode;
        mContent = content;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getContent() {
        return mContent;
    }
}

/*
 * Implements IHttpClient with HttpURLConnection. createHttpRequest makes a Request that holds only
 * the url. execute opens and connects that url with the client's timeouts and the request's
 * headers and Range. Response copies the response headers once when it is built. The connection is
 * stored back on the Request, so abort on another thread can disconnect it while the body is being
 * read.
 */
package com.hs.adx.common.source.dl.net;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The download client over HttpURLConnection: GETs with an optional byte range.
 */
public class DlHttpClient implements IHttpClient {
    private final int mConnectTimeout;
    private final int mRwTimeout;

    public DlHttpClient(int connectTimeout, int rwTimeout) {
        mConnectTimeout = connectTimeout;
        mRwTimeout = rwTimeout;
    }

    @Override
    public AbstractHttpRequest createHttpRequest(String url) {
        return new Request(url);
    }

    @Override
    public AbstractHttpResponse execute(AbstractHttpRequest request) throws IOException {
        Request req = (Request) request;
        HttpURLConnection connection = (HttpURLConnection) new URL(req.mUrl).openConnection();
        req.mConnection = connection;
        connection.setConnectTimeout(mConnectTimeout);
        connection.setReadTimeout(mRwTimeout);
        // HttpURLConnection follows redirects only within the same protocol; it does not switch
        // between http and https.
        connection.setInstanceFollowRedirects(true);
        for (Pair<String, String> header : req.listHeaders()) {
            connection.addRequestProperty(header.first, header.second);
        }
        Pair<Long, Long> range = req.getRange();
        // A negative start sends no Range header, and a negative end leaves the range open.
        // Example: (100, -1) sends bytes=100-, and (0, 499) sends bytes=0-499.
        if (range.first >= 0) {
            // Set after the custom headers, so it replaces any Range header among them.
            connection.setRequestProperty("Range", "bytes=" + range.first + "-" + (range.second >= 0 ? range.second : ""));
        }
        // connect only opens the link; the status and body are read later through the Response.
        connection.connect();
        return new Response(connection);
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getRWTimeout() {
        return mRwTimeout;
    }

    private static class Request extends AbstractHttpRequest {
        private final String mUrl;
        /**
         * Volatile so that abort on another thread sees the connection set by execute. Before
         * execute it is null, and abort does nothing.
         */
        private volatile HttpURLConnection mConnection;

        Request(String url) {
            mUrl = url;
        }

        @Override
        public void abort() {
            HttpURLConnection connection = mConnection;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static class Response extends AbstractHttpResponse {
        private final HttpURLConnection mConnection;

        Response(HttpURLConnection connection) {
            mConnection = connection;
            mHeaders = new HashMap<>();
            // The status line comes with a null key and is skipped. Names are lowercased and only
            // the first value of each is kept, which makes getHeader case-insensitive.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    mHeaders.put(header.getKey().toLowerCase(), header.getValue().get(0));
                }
            }
        }

        @Override
        public int getStatusCode() {
            try {
                return mConnection.getResponseCode();
            } catch (IOException e) {
                // -1 means the status could not be read.
                return -1;
            }
        }

        @Override
        public long getContentLength() {
            // -1 when the length is unknown, as with a chunked body.
            return mConnection.getContentLengthLong();
        }

        @Override
        public String getHeader(String key) {
            return key == null ? null : mHeaders.get(key.toLowerCase());
        }

        @Override
        public InputStream getContent() throws IOException {
            // For statuses of 400 and above, HttpURLConnection throws here instead of returning
            // the error body.
            return mConnection.getInputStream();
        }
    }
}

/*
 * Sends GET and JSON POST requests synchronously with OkHttp and returns the status code and body
 * text. Each call derives a client from one shared base client, with its own timeouts and redirect
 * rule. It adds the headers that have both key and value, logs the method and URL under the
 * caller's portal name, and closes the response once the body is read. Network failures reach the
 * caller as IOException.
 */
package com.hs.adx.network.http;

import com.hs.adx.utils.log.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The SDK's HTTP calls over OkHttp. The portal names the caller in the log.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Clients made with newBuilder share this base client's connection pool and dispatcher, so
     * per-call timeouts do not create new pools.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    public static UrlResponse okPostData(String portal, String url, Map<String, String> headers, byte[] body,
                                         int connectTimeout, int readTimeout) throws IOException {
        // The body is sent labelled as JSON whatever its bytes hold; a POST always follows
        // redirects.
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(body, JSON));
        addHeaders(builder, headers);
        return execute(portal, client(connectTimeout, readTimeout, true), builder.build());
    }

    public static UrlResponse okHttpGet(String portal, String url, Map<String, String> headers, Map<String, String> params,
                                        int connectTimeout, int readTimeout, boolean followRedirects) throws IOException {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, before any request is
        // made.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        addHeaders(builder, headers);
        return execute(portal, client(connectTimeout, readTimeout, followRedirects), builder.build());
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Entries with a null key or value are skipped; header() replaces any earlier value of
            // the same name.
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
    }

    /**
     * Timeouts are in milliseconds, and OkHttp reads 0 as no timeout. SSL redirects are set
     * alongside, so moves between http and https obey the same flag.
     */
    private static OkHttpClient client(int connectTimeout, int readTimeout, boolean followRedirects) {
        return BASE_CLIENT.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .followRedirects(followRedirects)
                .followSslRedirects(followRedirects)
                .build();
    }

    private static UrlResponse execute(String portal, OkHttpClient client, Request request) throws IOException {
        Logger.d(TAG, "[" + portal + "] " + request.method() + " " + request.url());
        // The call blocks the current thread; try-with-resources closes the response after the
        // body has been read.
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            // A missing body becomes an empty string; status codes outside 2xx are returned, not
            // thrown.
            return new UrlResponse(response.code(), body == null ? "" : body.string());
        }
    }
}

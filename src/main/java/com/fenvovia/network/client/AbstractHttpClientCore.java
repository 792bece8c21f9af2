package com.fenvovia.network.client;

import androidx.annotation.NonNull;

import com.fenvovia.network.tracking.EventTracker;
import com.fenvovia.network.tracking.JsonBuilder;
import com.fenvovia.network.tracking.NetworkTrackingConstants;
import com.fenvovia.network.util.NetworkLogger;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** @noinspection ALL*/
public abstract class AbstractHttpClientCore {
    /**
     * Reported as the failure when a 2xx response carries no body.
     */
    @SuppressWarnings("unused")
    public static final String FAILURE_MESSAGE = "Response body is null";

    /**
     * Both methods run on OkHttp's callback thread. The body is closed as soon as onSuccess
     * returns, so read it fully inside onSuccess.
     */
    public interface ResponseCallback {
        void onSuccess(ResponseBody body) throws IOException;

        void onFailure(IOException e);
    }

    private final OkHttpClient httpClient;
    /**
     * Written only under lock but read without it. Each instance tracks at most one call, and
     * starting a new request cancels the previous one.
     */
    private volatile Call currentCall;
    private volatile boolean enableLogging = true;
    private volatile boolean enableRequestMonitoring = false;

    private final Object lock = new Object();

    /**
     * Must parse as an http or https URL, or createRequest throws IllegalArgumentException.
     */
    public abstract String getUrl();

    public abstract RequestMethod getRequestMethod();

    /**
     * Called last in createRequest, after URL, method and body are set, so it sees and can change
     * the final builder.
     */
    public void addHeader(Request.Builder builder) {
        // empty
    }

    /**
     * An empty body is still sent for POST, PUT, PATCH and OPTIONS. DELETE sends no body when this
     * is empty.
     */
    public String getBodyString() {
        return "";
    }

    /**
     * Empty or null falls back to application/json; charset=utf-8 in createRequestBody.
     */
    public String getMediaType() {
        return "";
    }

    /**
     * Null means no parameters. Entries are appended to any query already present in getUrl rather
     * than replacing it.
     */
    public Map<String, String> getQueryParams() {
        return null;
    }

    /**
     * Each instance built this way gets its own new OkHttpClient, with logging on and monitoring
     * off.
     */
    public AbstractHttpClientCore() {
        this(null, true, false);
    }

    public AbstractHttpClientCore(OkHttpClient httpClient) {
        this(httpClient, true, false);
    }

    public AbstractHttpClientCore(OkHttpClient httpClient, boolean enableLogging) {
        this(httpClient, enableLogging, false);
    }

    public AbstractHttpClientCore(OkHttpClient httpClient, boolean enableLogging, boolean enableRequestMonitoring) {
        // A null client is replaced by a new default client, so every constructor leaves
        // httpClient non-null.
        this.httpClient = httpClient != null ? httpClient : new OkHttpClient.Builder().build();
        this.enableLogging = enableLogging;
        this.enableRequestMonitoring = enableRequestMonitoring;
    }

    /**
     * Cancel current request
     */
    public void cancelRequest() {
        synchronized (lock) {
            cancelRequestInternal();
        }
    }

    /**
     * Internal cancel method (without lock)
     */
    private void cancelRequestInternal() {
        // Cancelling does not silence the old call: its onFailure still fires with isCanceled true
        // and reaches its own callback.
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
        }
        // Cleared even if already cancelled, so isRequestInProgress reports false afterwards.
        currentCall = null;
    }

    /**
     * Cleanup method
     */
    public void cleanup() {
        synchronized (lock) {
            cancelRequestInternal();
        }
    }

    /**
     * Execute request, handling all common logic
     *
     * @param callback response callback
     */
    public void executeRequest(@NonNull ResponseCallback callback) {
        // Callbacks are delivered asynchronously, never on the calling thread.
        if (callback == null) {
            throw new IllegalArgumentException("ResponseCallback cannot be null");
        }

        // Creation failures, such as a bad URL, a malformed media type or an exception from a
        // subclass hook, are tracked as 102001 and rethrown here. The callback is never called in
        // that case.
        Call newCall;
        try {
            synchronized (lock) {
                // Cancel current request
                cancelRequestInternal();

                // Create request
                Request request = createRequest();

                newCall = httpClient.newCall(request);
                currentCall = newCall;
            }
        } catch (Exception e) {
            trackNetworkError("create_request", NetworkTrackingConstants.CODE_CREATE_REQUEST_FAILED, "Failed to create request: " + e.getMessage(), e);
            throw e;
        }

        // Log request details
        logRequest(newCall.request());

        // Track request start event
        trackRequestStart(newCall.request());

        // Execute request
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                clearCallIfCurrent(call);
                logError("Request failed: " + e.getMessage(), e);

                // Determine error type for tracking
                String errorCode;
                String errorMsg;

                // Cancellation is checked first, so a cancelled call whose message also mentions a
                // timeout is reported as 102006. Timeout detection is a case-sensitive substring
                // match on the message.
                if (call.isCanceled()) {
                    errorCode = NetworkTrackingConstants.CODE_REQUEST_CANCELLED;
                    errorMsg = "Request was cancelled";
                } else if (e.getMessage() != null && e.getMessage().contains("timeout")) {
                    errorCode = NetworkTrackingConstants.CODE_REQUEST_TIMEOUT;
                    errorMsg = "Request timeout";
                } else {
                    errorCode = NetworkTrackingConstants.CODE_NETWORK_ERROR;
                    errorMsg = "Network request failed";
                }

                trackNetworkError("execute_request", errorCode, errorMsg + ": " + e.getMessage(), e, call.request());
                callback.onFailure(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Kept outside the try so finally can close it even when onSuccess throws. The
                // exception still propagates to OkHttp afterwards.
                ResponseBody responseBody = null;
                try {
                    // Log response details
                    logResponse(response);

                    // True only for status codes 200 to 299.
                    if (response.isSuccessful()) {
                        responseBody = response.body();
                        if (responseBody != null) {
                            trackRequestSuccess(response.request());
                            callback.onSuccess(responseBody);
                        } else {
                            String errorMsg = FAILURE_MESSAGE;
                            logError(errorMsg);
                            trackNetworkError("request_success", NetworkTrackingConstants.CODE_EMPTY_RESPONSE, errorMsg, (Throwable) null, response.request());
                            callback.onFailure(new IOException(errorMsg));
                        }
                    } else {
                        // For non-2xx responses the body text is read into the message and the
                        // body is not passed to the callback.
                        String errorMsg = getErrorMessage(response);
                        logError(errorMsg);
                        trackNetworkError("request_failure", NetworkTrackingConstants.CODE_HTTP_ERROR, errorMsg, (Throwable) null, response.request());
                        callback.onFailure(new IOException(errorMsg));
                    }
                } finally {
                    clearCallIfCurrent(call);
                    // Ensure both response body and response are properly closed
                    if (responseBody != null) {
                        responseBody.close();
                    }
                    response.close();
                }
            }

            @NonNull
            private static String getErrorMessage(@NonNull Response response) {
                // Example: 404 with body "not found" gives "HTTP 404: Not Found - not found". An
                // empty body or a failed read leaves only the status part.
                String errorMsg = "HTTP " + response.code() + ": " + response.message();
                final ResponseBody body = response.body();

                try {
                    final String str = body.string();
                    if (!str.isEmpty()) {
                        errorMsg += " - " + str;
                    }
                } catch (IOException e) {
                    // ignore
                }
                return errorMsg;
            }
        });
    }

    private void clearCallIfCurrent(Call call) {
        synchronized (lock) {
            if (currentCall == call) {
                currentCall = null;
            }
        }
    }

    /**
     * Check if there's an ongoing request
     */
    public boolean isRequestInProgress() {
        // Local copy so the volatile field is read once for both checks.
        Call call = currentCall;
        return call != null && !call.isCanceled();
    }

    /**
     * Create request
     */
    private Request createRequest() {
        RequestMethod requestMethod = getRequestMethod();
        // Returns null for malformed or non-http(s) URLs instead of throwing.
        HttpUrl parsed = HttpUrl.parse(getUrl());
        if (parsed == null) {
            throw new IllegalArgumentException("Invalid URL: " + getUrl());
        }

        HttpUrl.Builder httpUrlBuilder = parsed.newBuilder();

        Map<String, String> queryParams = getQueryParams();
        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        Request.Builder builder = new Request.Builder().url(httpUrlBuilder.build());

        String bodyString = getBodyString();
        String mediaType = getMediaType();

        // GET adds nothing because the builder defaults to GET, so any body string is ignored.
        switch (requestMethod) {
            case POST:
                builder.post(createRequestBody(bodyString, mediaType));
                break;
            case PUT:
                builder.put(createRequestBody(bodyString, mediaType));
                break;
            case PATCH:
                builder.patch(createRequestBody(bodyString, mediaType));
                break;
            case DELETE:
                // Delete requests can have a body
                if (bodyString != null && !bodyString.isEmpty()) {
                    builder.delete(createRequestBody(bodyString, mediaType));
                } else {
                    builder.delete();
                }
                break;
            // HEAD ignores any body string.
            case HEAD:
                // Head method doesn't have body
                builder.head();
                break;
            case OPTIONS:
                // Options method can have body
                builder.method("OPTIONS", createRequestBody(bodyString, mediaType));
                break;
            case GET:
                break;
        }

        addHeader(builder);

        return builder.build();
    }

    private RequestBody createRequestBody(String bodyString, String mediaType) {
        // A null body becomes an empty one. MediaType.get throws on a malformed type string.
        return RequestBody.create(bodyString == null ? "" : bodyString, MediaType.get(mediaType == null || mediaType.isEmpty() ? "application/json; charset=utf-8" : mediaType));
    }

    /**
     * Enable or disable logging
     *
     * @param enableLogging true to enable logging, false to disable
     */
    public void setEnableLogging(boolean enableLogging) {
        this.enableLogging = enableLogging;
    }

    /**
     * Check if logging is enabled
     *
     * @return true if logging is enabled
     */
    public boolean isLoggingEnabled() {
        return enableLogging;
    }

    /**
     * Enable or disable request monitoring
     *
     * @param enableRequestMonitoring true to enable request monitoring, false to disable
     */
    public void setEnableRequestMonitoring(boolean enableRequestMonitoring) {
        this.enableRequestMonitoring = enableRequestMonitoring;
    }

    /**
     * Check if request monitoring is enabled
     *
     * @return true if request monitoring is enabled
     */
    public boolean isRequestMonitoringEnabled() {
        return enableRequestMonitoring;
    }

    /**
     * Track network error events with additional request info
     *
     * @param stage     error stage
     * @param catchCode error code
     * @param catchMsg  error message
     * @param exception exception (can be null)
     * @param request   request that failed (can be null)
     */
    private void trackNetworkError(String stage, String catchCode, String catchMsg, Throwable exception, Request request) {
        // Every tracking call is a no-op until EventTracker is initialized. Errors are tracked
        // regardless of enableRequestMonitoring.
        EventTracker tracker = EventTracker.getInstance();
        if (!tracker.isInitialized()) {
            return;
        }

        try {
            JsonBuilder jsonBuilder = new JsonBuilder()
                    .put("s_stage", stage)
                    .put("s_catch_code", catchCode)
                    .put("s_catch_msg", catchMsg);

            addRequestInfoToBuilder(jsonBuilder, request);

            // Add exception info if available
            if (exception != null) {
                jsonBuilder.put("s_exception", exception.getClass().getName());
                if (exception.getMessage() != null) {
                    jsonBuilder.put("s_exception_msg", exception.getMessage());
                }
            }

            tracker.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        } catch (Exception e) {
            // Silently handle tracking errors to avoid affecting main flow
        }
    }

    /**
     * Without a Request, URL and method come from the subclass hooks. That URL lacks query
     * parameters, and exceptions from the hooks are swallowed.
     */
    private void addRequestInfoToBuilder(JsonBuilder jsonBuilder, Request request) {
        if (request != null) {
            jsonBuilder.put("s_url", request.url().toString()).put("s_method", request.method());
        } else try {
            String urlStr = getUrl();
            RequestMethod method = getRequestMethod();

            if (urlStr != null) {
                jsonBuilder.put("s_url", urlStr);
            }

            if (method != null) {
                jsonBuilder.put("s_method", method.name());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Track network error events
     *
     * @param stage     error stage
     * @param catchCode error code
     * @param catchMsg  error message
     * @param exception exception (can be null)
     */
    private void trackNetworkError(String stage, String catchCode, String catchMsg, Throwable exception) {
        trackNetworkError(stage, catchCode, catchMsg, exception, null);
    }

    /**
     * Track request start event
     */
    private void trackRequestStart(Request request) {
        // Start and success events are sent only when monitoring is enabled, unlike error events.
        if (!enableRequestMonitoring) {
            return;
        }

        trackRequestEvent("request_start", NetworkTrackingConstants.CODE_REQUEST_START, "Request started", request);
    }

    /**
     * Track request success event
     */
    private void trackRequestSuccess(Request request) {
        if (!enableRequestMonitoring) {
            return;
        }

        trackRequestEvent("request_success", NetworkTrackingConstants.CODE_REQUEST_SUCCESS, "Request succeeded", request);
    }

    /**
     * Track request events
     *
     * @param stage      event stage
     * @param catchCode  event code
     * @param catchMsg   event message
     * @param urlAndType Request object to extract URL and method (can be null)
     */
    private void trackRequestEvent(String stage, String catchCode, String catchMsg, Request urlAndType) {
        EventTracker tracker = EventTracker.getInstance();
        if (!tracker.isInitialized()) {
            return;
        }

        try {
            JsonBuilder jsonBuilder = new JsonBuilder()
                    .put("s_stage", stage)
                    .put("s_catch_code", catchCode)
                    .put("s_catch_msg", catchMsg);

            addRequestInfoToBuilder(jsonBuilder, urlAndType);

            tracker.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        } catch (Exception e) {
            // Silently handle tracking errors to avoid affecting main flow
        }
    }

    /**
     * Log request details if logging is enabled
     *
     * @param request the request to log
     */
    public void logRequest(Request request) {
        if (!enableLogging) {
            return;
        }

        NetworkLogger.logRequest(request.method(), request.url().toString());

        if (request.body() != null) {
            NetworkLogger.i("Content-Type: " + request.body().contentType());
            try {
                // contentLength may throw, and returns -1 when the length is unknown.
                NetworkLogger.i("Content-Length: " + request.body().contentLength());
            } catch (IOException e) {
                NetworkLogger.i("Content-Length: Unknown");
            }
        }

        if (request.headers().size() > 0) {
            NetworkLogger.i("Headers:");
            for (int i = 0; i < request.headers().size(); i++) {
                NetworkLogger.i("  " + request.headers().name(i) + ": " + request.headers().value(i));
            }
        }
    }

    /**
     * Log response details if logging is enabled
     *
     * @param response the response to log
     */
    public void logResponse(Response response) {
        if (!enableLogging) {
            return;
        }

        NetworkLogger.logResponse(response.code(), response.message());
        NetworkLogger.i("Protocol: " + response.protocol());

        if (response.headers().size() > 0) {
            NetworkLogger.i("Headers:");
            for (int i = 0; i < response.headers().size(); i++) {
                NetworkLogger.i("  " + response.headers().name(i) + ": " + response.headers().value(i));
            }
        }
    }

    /**
     * Log error message if logging is enabled
     *
     * @param message error message
     */
    public void logError(String message) {
        if (!enableLogging) {
            return;
        }

        NetworkLogger.logError(message);
    }

    /**
     * Log error with exception if logging is enabled
     *
     * @param message   error message
     * @param throwable exception
     */
    public void logError(String message, Throwable throwable) {
        if (!enableLogging) {
            return;
        }

        NetworkLogger.logError(message, throwable);
    }

    /**
     * Log success result if logging is enabled
     *
     * @param result success result (for logging purpose)
     */
    public void logSuccess(Object result) {
        if (!enableLogging) {
            return;
        }

        // A null result is logged as the text "null".
        NetworkLogger.logSuccess(result != null ? result.toString() : "null");
    }
}

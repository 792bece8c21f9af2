package com.fenvovia.network.client;

import com.fenvovia.network.tracking.EventTracker;
import com.fenvovia.network.tracking.JsonBuilder;
import com.fenvovia.network.tracking.NetworkTrackingConstants;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/** @noinspection ALL*/
public abstract class BaseHttpClient extends AbstractHttpClientCore{
    @SuppressWarnings("unused")
    public static final String NULL_REQUEST_LISTENER_MESSAGE = "RequestListener cannot be null";
    public BaseHttpClient(OkHttpClient httpClient) {
        super(httpClient);
    }

    public BaseHttpClient(OkHttpClient httpClient, boolean enableLogging) {
        super(httpClient, enableLogging);
    }

    public BaseHttpClient(OkHttpClient httpClient, boolean enableLogging, boolean enableRequestMonitoring) {
        super(httpClient, enableLogging, enableRequestMonitoring);
    }

    /**
     * Implicitly calls super(), so this gets a new OkHttpClient with logging on and monitoring
     * off.
     */
    public BaseHttpClient() {
    }

    /**
     * Parse response to string, to be implemented by subclass
     *
     * @param responseBody response body
     * @return parsed string
     * @throws IOException if parsing fails
     */
    public abstract String parseResult(ResponseBody responseBody) throws IOException;

    /**
     * Send HTTP request
     *
     * @param requestListener request listener callback
     */
    @SuppressWarnings("unused")
    public void request(RequestListener requestListener) {
        // Checked here so a null listener fails synchronously before any call is created or an
        // earlier one cancelled.
        if (requestListener == null) {
            throw new IllegalArgumentException(NULL_REQUEST_LISTENER_MESSAGE);
        }

        executeRequest(new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBody body) throws IOException {
                // Exceptions from parseResult land here and are tracked as 102005. The listener's
                // own onSuccess runs outside the try, so its exceptions are not reported as parse
                // errors.
                String result;
                try {
                    result = parseResult(body);
                    logSuccess(result);
                } catch (Exception e) {
                    trackParseError(e);
                    requestListener.onFailure(new IOException("Failed to parse response: " + e.getMessage(), e));
                    return;
                }
                requestListener.onSuccess(result);
            }

            @Override
            public void onFailure(IOException e) {
                requestListener.onFailure(e);
            }
        });
    }

    /**
     * Track parse error events
     *
     * @param exception parse exception
     */
    private void trackParseError(Exception exception) {
        // The URL reported here comes from getUrl, not the sent request, so query parameters are
        // absent.
        EventTracker tracker = EventTracker.getInstance();
        if (!tracker.isInitialized()) {
            return;
        }

        try {
            JsonBuilder jsonBuilder = new JsonBuilder()
                    .put("s_stage", "parse_response")
                    .put("s_catch_code", NetworkTrackingConstants.CODE_PARSE_ERROR)
                    .put("s_catch_msg", "Failed to parse response: " + (exception.getMessage() != null ?
                            exception.getMessage() : exception.getClass().getName()))
                    .put("s_exception", exception.getClass().getName());

            // Failures in the subclass hooks only drop s_url and s_method, not the whole event.
            try {
                String urlStr = getUrl();
                RequestMethod method = getRequestMethod();

                if (urlStr != null) {
                    jsonBuilder.put("s_url", urlStr);
                }

                if (method != null) {
                    jsonBuilder.put("s_method", method.name());
                }
            } catch (Exception e) {
                // Ignore, won't add URL info if getting failed
            }

            if (exception.getMessage() != null) {
                jsonBuilder.put("s_exception_msg", exception.getMessage());
            }

            tracker.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        } catch (Exception e) {
            // Silently handle tracking errors to avoid affecting main flow
        }
    }
}

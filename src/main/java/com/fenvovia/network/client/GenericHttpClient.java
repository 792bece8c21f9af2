package com.fenvovia.network.client;

import com.fenvovia.network.tracking.EventTracker;
import com.fenvovia.network.tracking.JsonBuilder;
import com.fenvovia.network.tracking.NetworkTrackingConstants;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/** @noinspection ALL*/
public abstract class GenericHttpClient<T> extends AbstractHttpClientCore {

    /**
     * Thrown synchronously by request when given a null listener.
     */
    public static final String NULL_REQUEST_LISTENER_MESSAGE = "GenericRequestListener cannot be null";

    /**
     * Parse response to generic type, to be implemented by subclass
     *
     * @param responseBody response body
     * @return parsed object of type T
     * @throws IOException if parsing fails
     */
    public abstract T parseResult(ResponseBody responseBody) throws IOException;

    public GenericHttpClient(OkHttpClient httpClient) {
        super(httpClient);
    }

    public GenericHttpClient(OkHttpClient httpClient, boolean enableLogging) {
        super(httpClient, enableLogging);
    }

    public GenericHttpClient(OkHttpClient httpClient, boolean enableLogging, boolean enableRequestMonitoring) {
        super(httpClient, enableLogging, enableRequestMonitoring);
    }

    /**
     * Implicitly calls super(), giving a new OkHttpClient, logging on, monitoring off.
     */
    public GenericHttpClient() {
    }


    /**
     * Send HTTP request with generic result type
     *
     * @param requestListener generic request listener callback
     */
    @SuppressWarnings("unused")
    public void request(GenericRequestListener<T> requestListener) {
        // Rejects a null listener before any call is created or the current one cancelled.
        if (requestListener == null) {
            throw new IllegalArgumentException(NULL_REQUEST_LISTENER_MESSAGE);
        }

        executeRequest(new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBody body) throws IOException {
                // Catches exceptions from parseResult, tracked as 102005. The listener's own
                // onSuccess runs outside the try, so its exceptions are not reported as parse
                // errors.
                T result;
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
        // Does nothing until EventTracker is initialized, whatever the monitoring flag says.
        EventTracker tracker = EventTracker.getInstance();
        if (!tracker.isInitialized()) {
            return;
        }

        try {
            JsonBuilder b = new JsonBuilder()
                    .put("s_stage", "parse_response")
                    .put("s_catch_code", NetworkTrackingConstants.CODE_PARSE_ERROR)
                    .put("s_catch_msg", "Failed to parse response: " + (exception.getMessage() != null ?
                            exception.getMessage() : exception.getClass().getName()))
                    .put("s_exception", exception.getClass().getName());

            // The URL comes from getUrl without query parameters. Hook failures only omit s_url
            // and s_method.
            try {
                String url = getUrl();
                RequestMethod method = getRequestMethod();

                if (url != null) {
                    b.put("s_url", url);
                }

                if (method != null) {
                    b.put("s_method", method.name());
                }
            } catch (Exception e) {
                // Ignore, won't add URL info if getting failed
            }

            if (exception.getMessage() != null) {
                b.put("s_exception_msg", exception.getMessage());
            }

            tracker.eventTracking("s_app_listener_catch", b.builder());
        } catch (Exception e) {
            // Silently handle tracking errors to avoid affecting main flow
        }
    }
}

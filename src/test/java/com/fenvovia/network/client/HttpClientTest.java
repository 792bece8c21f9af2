/*
 * Runs the HTTP clients against a real JDK HttpServer that is bound to a loopback ephemeral port,
 * started before each test and stopped after it. The /echo context records the method, query, body
 * and Content-Type of the request and answers {"code":0}. The /broken context answers 500 with
 * "down". Clients deliver their answers asynchronously to listeners, and Result turns those
 * callbacks into a blocking wait of at most 10 seconds so the assertions run on the test thread.
 * The failure test also reads the analytics event stream to check the catch code and URL recorded
 * for each failure.
 */
package com.fenvovia.network.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.fenvovia.network.tracking.EventTracker;
import com.sollalio.datareport.AnalyticsTest;
import com.sollalio.datareport.core.api.GlDataManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * Recreated for every test, so the port and the contexts differ per test and url() must be
     * called after startServer.
     */
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence the atomic
     * reference. It holds only the latest /echo request, as one string such as "POST v=2
     * {"uid":"u1"} application/json; charset=utf-8".
     */
    private final AtomicReference<String> received = new AtomicReference<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            // getQuery() yields null when the URL has no query, which would appear as the text
            // "null" in the record.
            try (InputStream in = exchange.getRequestBody()) {
                received.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                        + new String(in.readAllBytes(), StandardCharsets.UTF_8)
                        + " " + exchange.getRequestHeaders().getFirst("Content-Type"));
            }
            // The request is recorded before the reply goes out, so by the time the client has its
            // answer the record is already in place for the assertion that follows the await.
            reply(exchange, 200, "{\"code\":0}");
        });
        server.createContext("/broken", exchange -> reply(exchange, 500, "down"));
        server.start();
    }

    /**
     * Sends the length in bytes rather than characters, so a multi-byte body is not cut short.
     * Closing the stream completes the exchange.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void postSendsBodyAndQueryAndHandsOnTheParsedAnswer() throws Exception {
        // The parser returns the raw body text, so the success value equals exactly what /echo
        // sent back.
        BaseHttpClient client = new BaseHttpClient() {
            @Override
            public String getUrl() {
                return url("/echo");
            }

            @Override
            public RequestMethod getRequestMethod() {
                return RequestMethod.POST;
            }

            @Override
            public String getBodyString() {
                return "{\"uid\":\"u1\"}";
            }

            @Override
            public Map<String, String> getQueryParams() {
                return Collections.singletonMap("v", "2");
            }

            @Override
            public String parseResult(ResponseBody responseBody) throws IOException {
                return responseBody.string();
            }
        };
        Result<String> result = new Result<>();
        // Both callbacks feed the same one-shot Result, so await() returns on whichever one fires
        // first.
        client.request(new RequestListener() {
            @Override
            public void onSuccess(String responseString) {
                result.done(responseString, null);
            }

            @Override
            public void onFailure(IOException e) {
                result.done(null, e);
            }
        });

        assertEquals("{\"code\":0}", result.await());
        // Shows that the client sends the body as JSON with a UTF-8 charset and turns the query
        // map {v=2} into "v=2".
        assertEquals("POST v=2 {\"uid\":\"u1\"} application/json; charset=utf-8", received.get());
    }

    @Test
    public void serverErrorAndUnparsableAnswerReachTheListenerAsFailuresAndAreTracked() throws Exception {
        // Analytics and EventTracker are set up before any request, so the failures below have a
        // tracker to report to. init must return true.
        ThinkingAnalyticsSDK td = AnalyticsTest.startAnalytics();
        assertTrue(EventTracker.getInstance().init(GlDataManager.class));
        Result<Integer> serverError = new Result<>();
        client("/broken").request(serverError.listener());
        IOException failure = serverError.awaitFailure();
        // The failure message carries the status, "HTTP 500", at its start and the server's body,
        // " - down", at its end.
        assertTrue(failure.getMessage(), failure.getMessage().startsWith("HTTP 500"));
        assertTrue(failure.getMessage().endsWith(" - down"));
        JSONObject tracked = AnalyticsTest.lastEvent(td, "s_app_listener_catch");
        // A 500 answer is tracked with catch code 102003 and the full request URL.
        assertEquals("102003", tracked.getString("s_catch_code"));
        assertEquals(url("/broken"), tracked.getString("s_url"));

        Result<Integer> unparsable = new Result<>();
        // /echo answers {"code":0}, which Integer.valueOf cannot parse. That parse failure reaches
        // the listener as an IOException whose message starts "Failed to parse response", and it
        // is tracked as 102005.
        client("/echo").request(unparsable.listener());
        assertTrue(unparsable.awaitFailure().getMessage().startsWith("Failed to parse response"));
        assertEquals("102005", AnalyticsTest.lastEvent(td, "s_app_listener_catch").getString("s_catch_code"));
    }

    /**
     * Builds a GET client whose parser expects the body to be a plain integer.
     */
    private GenericHttpClient<Integer> client(String path) {
        return new GenericHttpClient<Integer>() {
            @Override
            public String getUrl() {
                return url(path);
            }

            @Override
            public RequestMethod getRequestMethod() {
                return RequestMethod.GET;
            }

            @Override
            public Integer parseResult(ResponseBody responseBody) throws IOException {
                return Integer.valueOf(responseBody.string());
            }
        };
    }

    /**
     * A one-shot holder. value and failure are written before countDown, and the latch's
     * happens-before ordering makes them visible to the thread returning from await.
     */
    private static class Result<T> {
        private final CountDownLatch latch = new CountDownLatch(1);
        private T value;
        private IOException failure;

        void done(T value, IOException failure) {
            this.value = value;
            this.failure = failure;
            latch.countDown();
        }

        GenericRequestListener<T> listener() {
            return new GenericRequestListener<T>() {
                @Override
                public void onSuccess(T result) {
                    done(result, null);
                }

                @Override
                public void onFailure(IOException e) {
                    done(null, e);
                }
            };
        }

        T await() throws Exception {
            // Fails the test if no callback arrives within 10 seconds or if the callback reported
            // a failure.
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            assertNull(failure);
            return value;
        }

        IOException awaitFailure() throws Exception {
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            // Returns null when the request succeeded instead of failing.
            return failure;
        }
    }
}

package com.belnofen.games.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.push.other.model.Admodel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the game maker's servers, on this machine's loopback: the init config, the A/B test
 * traffic and config groups, the push task service, the user review and the feedback and legal
 * pages, plus the crash reports' receiver. The app reaches it when the setting game.server.base is
 * its base: the host a URL names becomes the first path segment here.
 *
 * The config it hands out is a settings file's (see examples/init_config.json): "init" is the init
 * config's data, "abtest" has the traffic groups, the params each group gets and the config groups.
 */
public class MakerServer {
    private final HttpServer server;
    private final JSONObject settings;
    private final String initKey;
    /**
     * Per user, the day of the last init request: the first request of a day is the day's first start.
     */
    private final Map<String, LocalDate> lastInitDay = new HashMap<>();
    private final List<String> received = new ArrayList<>();

    public MakerServer(JSONObject settings, String initKey) throws IOException {
        this.settings = settings;
        this.initKey = initKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/init.puzzleapp.example/init.v2", this::init);
        server.createContext("/init.puzzleapp.example/user/review", exchange -> {
            record(exchange, read(exchange));
            send(exchange, 200, "application/json", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/abtest.puzzleapp.example/abtest/traffic", this::traffic);
        server.createContext("/abtest.puzzleapp.example/abtest/open/config/group", this::configGroup);
        server.createContext("/notify.example/api/messaging/", this::pushTask);
        server.createContext("/support.gamehelp.example/support/feedback/", exchange -> page(exchange, "Feedback", FEEDBACK_FORM));
        server.createContext("/www.puzzleapp.example/terms", exchange -> page(exchange, "Terms of Use", LEGAL_TEXT));
        server.createContext("/www.puzzleapp.example/privacy", exchange -> page(exchange, "Privacy Policy", LEGAL_TEXT));
        server.createContext("/notify.bugsnag.com", this::crashReport);
        server.createContext("/sessions.bugsnag.com", this::crashReport);
        server.start();
    }

    /**
     * The base that game.server.base takes to send the app here.
     */
    public String getBase() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * What reached the server, one line a request: its path, then its body as text.
     */
    public synchronized List<String> getReceived() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The init request comes encoded with the shared shuffle; the answer is the settings' init data
     * for this user, encoded the same way. is_first tells whether this is the user's first start of
     * the day; country_code falls back to the country the app sent.
     */
    private void init(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(decode(read(exchange)));
            record(exchange, request.toString());
            String uid = request.optString("uid");
            LocalDate today = LocalDate.now();
            boolean firstToday;
            synchronized (this) {
                firstToday = !today.equals(lastInitDay.put(uid, today));
            }
            JSONObject data = new JSONObject(settings.optJSONObject("init") == null ? "{}" : settings.getJSONObject("init").toString());
            data.put("is_first", firstToday);
            if (!data.has("country_code") && !request.optString("country").isEmpty()) {
                data.put("country_code", request.optString("country"));
            }
            JSONObject answer = new JSONObject().put("code", 0).put("data", data);
            send(exchange, 200, "application/octet-stream", encode(answer.toString()));
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A user keeps one group per project: the group is picked from the user's id, so the same user
     * always lands in the same group. The answer carries the group and the params it gets.
     */
    private void traffic(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(read(exchange));
            record(exchange, request.toString());
            JSONObject abtest = settings.optJSONObject("abtest") == null ? new JSONObject() : settings.getJSONObject("abtest");
            JSONArray groups = abtest.optJSONArray("groups") == null ? new JSONArray().put("A") : abtest.getJSONArray("groups");
            String projectKey = request.optString("project_key");
            String user = request.optString("uid") + "/" + projectKey;
            String group = groups.getString(Math.floorMod(user.hashCode(), groups.length()));
            JSONObject params = abtest.optJSONObject("params") == null ? null : abtest.getJSONObject("params").optJSONObject(group);
            JSONObject data = new JSONObject()
                    .put("project_key", projectKey)
                    .put("group", group)
                    .put("params", params == null ? new JSONObject() : params);
            send(exchange, 200, "application/json", new JSONObject().put("code", 0).put("data", data).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The body is the config group's id; the answer is that group's config, {} for an unknown one.
     */
    private void configGroup(HttpExchange exchange) throws IOException {
        String groupId = read(exchange).trim();
        record(exchange, groupId);
        JSONObject abtest = settings.optJSONObject("abtest");
        JSONObject groups = abtest == null ? null : abtest.optJSONObject("config_groups");
        JSONObject config = groups == null ? null : groups.optJSONObject(groupId);
        send(exchange, 200, "application/json", (config == null ? "{}" : config.toString()).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Push tasks (send, send on win, status, remove) arrive as protobuf; each is taken and kept,
     * and the answer says so (status 1).
     */
    private void pushTask(HttpExchange exchange) throws IOException {
        byte[] body = readBytes(exchange);
        record(exchange, body.length + " bytes");
        byte[] answer = Admodel.AdModelResponse.newBuilder().setStatus("1").setMessage("accepted").setData("").build().toByteArray();
        send(exchange, 200, "application/octet-stream", answer);
    }

    private void crashReport(HttpExchange exchange) throws IOException {
        String body = read(exchange);
        record(exchange, body.length() > 200 ? body.substring(0, 200) : body);
        send(exchange, 202, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
    }

    private void page(HttpExchange exchange, String title, String body) throws IOException {
        record(exchange, exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery());
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static final String LEGAL_TEXT = "<p>This page stands in for the game's published text.</p>";

    /**
     * The form hands the feedback to the app's page bridge, which reports it and closes the page.
     */
    private static final String FEEDBACK_FORM = "<form onsubmit=\"closeInfoMessage.closeInfoMessageAction(JSON.stringify({info:{msg:'close',"
            + "name:this.name.value,mailbox:this.mailbox.value,category:this.category.value,message:this.message.value}}));return false;\">"
            + "<input name=\"name\" placeholder=\"Name\"><input name=\"mailbox\" placeholder=\"E-mail\">"
            + "<select name=\"category\"><option>bug</option><option>suggestion</option></select>"
            + "<textarea name=\"message\"></textarea><button>Send</button></form>";

    /**
     * The init body's shuffle: each Base64 character is swapped with the one at the mirrored place
     * of the shuffle, so the same swap encodes and decodes.
     */
    private byte[] shuffle(byte[] text) {
        for (int i = 0; i < text.length; i++) {
            text[i] = (byte) initKey.charAt(64 - initKey.indexOf(text[i]));
        }
        return text;
    }

    private String decode(String body) {
        return new String(Base64.getDecoder().decode(shuffle(body.getBytes(StandardCharsets.US_ASCII))), StandardCharsets.UTF_8);
    }

    private byte[] encode(String text) {
        return shuffle(Base64.getEncoder().encode(text.getBytes(StandardCharsets.UTF_8)));
    }

    private synchronized void record(HttpExchange exchange, String body) {
        received.add(exchange.getRequestURI().getPath() + " " + body);
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(readBytes(exchange), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

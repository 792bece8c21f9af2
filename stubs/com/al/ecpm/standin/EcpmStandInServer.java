// Stand-in for the app maker's eCPM server (POST /v1/jade_ecpm), which can't be had here: a local
// HTTP server that reads the request body encrypted as the app sends it and answers, encrypted the
// same way, in the format UserEcpmAdResult reads: the request's distinct_id, no labels, eCPM 0 (it
// has no estimate). start() points the app's "ecpm.url" setting at it.
package com.al.ecpm.standin;

import com.al.ecpm.grow.pas.GrowOrcode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class EcpmStandInServer {
    private static final String PATH = "/v1/jade_ecpm";

    private final HttpServer server;

    private EcpmStandInServer(HttpServer server) {
        this.server = server;
    }

    /** Listens on 127.0.0.1 at port (0: any free port) and sets "ecpm.url" to it. */
    public static EcpmStandInServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, EcpmStandInServer::answer);
        server.start();
        EcpmStandInServer standIn = new EcpmStandInServer(server);
        System.setProperty("ecpm.url", standIn.url());
        return standIn;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            JSONObject request = new JSONObject(GrowOrcode.decrypt(read(exchange.getRequestBody())));
            JSONObject result = new JSONObject()
                    .put("distinct_id", request.optString("distinct_id"))
                    .put("b_label_v1", "")
                    .put("b_label_v2", "")
                    .put("ecpm", 0);
            body = GrowOrcode.encrypt(result);
        } catch (Exception e) {
            status = 400;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}

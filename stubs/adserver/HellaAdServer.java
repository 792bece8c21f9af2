/*
 * Stand-in for the ADX SDK's ad server (config, ads, creative files, trackers and bid notices),
 * which can't be had: a loopback HTTP server. The SDK finds it through the system property
 * hs.adx.host (HellaHosts). Ad requests are read as the SDK sends them (the encrypted packet of
 * DecorativePacket, or plain JSON); each placement asked for gets one creative of the material
 * type that its id starts with (see CREATIVES), else one for its ad type; ids starting with "nofill" get
 * none, and ids starting with "mix_" are answered as a mixed placement of type 2 (is_mix 1,
 * mix_cr_type 2). Every request is recorded, so a run can see what the SDK sent.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class HellaAdServer {
    /** The request packet's AES key, as the SDK's DecorativePacket uses it. */
    private static final byte[] AES_KEY = "AES_KEY_16_BYTES".getBytes(StandardCharsets.US_ASCII);
    private static final File VIDEO_FILE = new File("stubs/adserver/files/ad.mp4");

    /** Material types by placement id: material_type of the creative served. */
    private static final String[][] CREATIVES = {
            {"inter_image", "1"}, {"inter_click", "1"}, {"inter_video", "2"}, {"reward_video", "2"}, {"inter_vast", "3"},
            {"reward_vast", "3"}, {"inter_playable", "4"}, {"inter_html", "5"}, {"banner_html", "6"},
    };

    private final HttpServer mServer;
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> mAdRequests = Collections.synchronizedList(new ArrayList<>());

    private HellaAdServer(HttpServer server) {
        mServer = server;
    }

    /** Starts on a free loopback port. */
    public static HellaAdServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        HellaAdServer adServer = new HellaAdServer(server);
        server.createContext("/", adServer::handle);
        server.start();
        return adServer;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Method and path (with query) of every request so far. */
    public List<String> getRequests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    /** The decoded bodies of the ad requests so far. */
    public List<JSONObject> getAdRequests() {
        synchronized (mAdRequests) {
            return new ArrayList<>(mAdRequests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        mRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (path.equals("/v2/cfg")) {
                send(exchange, 200, "application/json", config().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/v2/hsa")) {
                JSONObject request = decodeAdRequest(new String(body, StandardCharsets.UTF_8));
                mAdRequests.add(request);
                send(exchange, 200, "application/json", ads(request).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/files/ad.png")) {
                send(exchange, 200, "image/png", png());
            } else if (path.equals("/files/ad.mp4")) {
                send(exchange, 200, "video/mp4", Files.readAllBytes(VIDEO_FILE.toPath()));
            } else if (path.equals("/files/playable.html")) {
                send(exchange, 200, "text/html", playable().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/track/")) {
                send(exchange, 200, "text/plain", new byte[0]);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject config() throws JSONException {
        return new JSONObject()
                .put("country", "US")
                .put("is_close", "0")
                .put("temp_request_adx", "0")
                .put("report", new JSONObject().put("is_report", 1).put("events", new JSONArray()))
                .put("placements", new JSONArray());
    }

    /** The packet is {"key", "data"}: data is Base64 of a 16-byte IV and the AES-CBC of the gzipped JSON. */
    static JSONObject decodeAdRequest(String body) throws Exception {
        JSONObject packet = new JSONObject(body);
        if (!packet.has("data")) {
            return packet;
        }
        byte[] data = Base64.getDecoder().decode(packet.getString("data"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(data, 0, 16));
        byte[] gzipped = cipher.doFinal(data, 16, data.length - 16);
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(gzipped))) {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    private JSONObject ads(JSONObject request) throws JSONException {
        JSONArray placements = new JSONArray();
        JSONArray asked = request.optJSONArray("placements");
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject placement = asked.getJSONObject(i);
            String id = placement.optString("placement");
            JSONObject answer = new JSONObject().put("placement", id);
            if (id.startsWith("nofill")) {
                answer.put("code", 204);
            } else {
                answer.put("code", 200).put("is_mix", id.startsWith("mix_") ? 1 : 0)
                        .put("creatives", new JSONArray().put(creative(id, materialType(id, placement.optInt("type")))));
                if (id.startsWith("mix_")) {
                    answer.put("mix_cr_type", 2);
                }
            }
            placements.put(answer);
        }
        long now = System.currentTimeMillis();
        return new JSONObject().put("code", 0).put("message", "ok").put("s_r_t", now).put("s_s_t", now)
                .put("data", new JSONObject().put("abcfgs", "").put("placements", placements));
    }

    private static int materialType(String placementId, int adType) {
        for (String[] creative : CREATIVES) {
            if (placementId.startsWith(creative[0])) {
                return Integer.parseInt(creative[1]);
            }
        }
        // ad types: 1 interstitial, 2 rewarded, 3 banner
        return adType == 3 ? 6 : adType == 2 ? 2 : 1;
    }

    private JSONObject creative(String placementId, int materialType) throws JSONException {
        String base = getUrl();
        String adId = placementId + "-" + materialType;
        JSONObject creative = new JSONObject()
                .put("a_id", adId).put("tag_id", "tag-" + placementId).put("crid", "cr-" + adId)
                .put("title", "Stand-in ad").put("description", "An ad of the local stand-in server")
                .put("material_type", materialType).put("dsp_name", "standin").put("bid_price", 2.5e9)
                .put("expired_interval", 60)
                .put("landing_url", base + "/landing/" + adId)
                .put("icon", new JSONObject().put("url", base + "/files/ad.png").put("width", 64).put("height", 64))
                .put("impression_urls", urls(base + "/track/imp?ad=" + adId))
                .put("click_urls", urls(base + "/track/click?ad=" + adId))
                .put("nurls", urls(base + "/track/win?ad=" + adId))
                .put("lurls", urls(base + "/track/loss?ad=" + adId + "&price={AUCTION_PRICE}&reason={AUCTION_LOSS}"))
                .put("ext", new JSONObject().put("close_delay", 0).put("btn", "Install").put("enable_loss_macro_rep", 1));
        if (placementId.startsWith("inter_click")) {
            // a cross-promotion click: the app's deeplink first, then its store page
            creative.put("deeplink_url", "standin://open/" + adId)
                    .put("landing_url", "https://play.google.com/store/apps/details?id=com.example.crossgame");
        }
        if (placementId.startsWith("inter_cross")) {
            // a cross-promotion ad attributed through the MMP, whose game id the server sends as a number
            creative.put("is_cross_ad", 1);
            creative.getJSONObject("ext").put("is_mmp_attr", 1).put("cross_params", new JSONObject().put("game_id", 42));
        }
        switch (materialType) {
            case 1:
                creative.put("images", new JSONArray().put(new JSONObject()
                        .put("url", base + "/files/ad.png").put("width", 320).put("height", 480)));
                break;
            case 2:
                creative.put("video", new JSONObject().put("url", base + "/files/ad.mp4").put("width", 64).put("height", 64));
                break;
            case 3:
                creative.put("video", new JSONObject().put("data", vast(adId)).put("width", 64).put("height", 64));
                break;
            case 4:
                creative.put("playable", new JSONObject().put("playable_tmpl", 2).put("game_skip_enable", 1)
                        .put("game", new JSONObject().put("url", base + "/files/playable.html")));
                if (placementId.startsWith("inter_playable_video")) {
                    // the video template: the video plays first, and the game shows 5 s after it ends
                    creative.getJSONObject("playable").put("playable_tmpl", 1)
                            .put("prompt", new JSONObject().put("url", base + "/files/ad.mp4"))
                            .getJSONObject("game").put("load_delay_ms", 5000);
                }
                break;
            default:
                creative.put("banner", new JSONObject().put("type", 1).put("width", 320).put("height", 50)
                        .put("html_snippet", "<a href=\"" + base + "/landing/" + adId + "\"><img src=\""
                                + base + "/files/ad.png\" width=\"320\" height=\"50\"></a>"));
                break;
        }
        return creative;
    }

    private String vast(String adId) {
        String track = getUrl() + "/track/vast?ad=" + adId + "&event=";
        StringBuilder events = new StringBuilder();
        for (String event : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            events.append("<Tracking event=\"").append(event).append("\">").append(cdata(track + event)).append("</Tracking>");
        }
        return "<VAST version=\"3.0\"><Ad id=\"" + adId + "\"><InLine><AdSystem>standin</AdSystem>"
                + "<AdTitle>Stand-in video</AdTitle><Impression>" + cdata(track + "impression") + "</Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:02</Duration><TrackingEvents>" + events
                + "</TrackingEvents><VideoClicks><ClickThrough>" + cdata(getUrl() + "/landing/" + adId)
                + "</ClickThrough><ClickTracking>" + cdata(track + "click") + "</ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"64\" height=\"64\">"
                + cdata(getUrl() + "/files/ad.mp4") + "</MediaFile></MediaFiles></Linear></Creative>"
                + "<Creative><CompanionAds><Companion width=\"320\" height=\"480\"><StaticResource creativeType=\"image/png\">"
                + cdata(getUrl() + "/files/ad.png") + "</StaticResource></Companion></CompanionAds></Creative>"
                + "</Creatives></InLine></Ad></VAST>";
    }

    private static String cdata(String text) {
        return "<![CDATA[" + text + "]]>";
    }

    /** A page that plays the playable's part: ready, start, and a button that ends the game and clicks. */
    private static String playable() {
        return "<html><head><script src=\"mraid.js\"></script></head><body style=\"margin:0;background:#1565C0\">"
                + "<button style=\"margin:40% auto;display:block;font-size:24px\" onclick=\"mraid.gameEnd();mraid.open('')\">Play</button>"
                + "<script>mraid.gameReady();mraid.gameStart();</script></body></html>";
    }

    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x1565C0));
        graphics.fillRect(0, 0, 320, 480);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JSONArray urls(String url) {
        return new JSONArray().put(url);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}

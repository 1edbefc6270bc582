/*
 * A STAND-IN for the ad service, not the ad service. It runs on 127.0.0.1 on a free port so that
 * the tests and the example can run the SDK end to end on this machine. It answers the SDK's
 * GraphQL POSTs by operationName with fixed, plain answers, keeps the events it receives, and
 * serves one placeholder creative image (a solid-colour PNG made at start).
 *
 * Point the SDK at it with the manifest meta-data "adrop_server_url" = url().
 *
 * Rules it answers by:
 * - a request without an Authorization value is refused: HTTP 401 {"errors":[{"message":"!auid"}]};
 * - GetRemoteConfig: one active config entry;
 * - Invoke (the event mutation): keeps "EVENT value" and answers message "ok";
 * - RequestAd: the unit is the metadata's sessionId; its kind comes from its name
 *   (contains "banner", "interstitial", "rewarded", "popup" or "splash"; a unit containing "empty",
 *   a blank one or any other gets requestAd null, the SDK's no-fill). format is the AdFormat
 *   ordinal (NULL 0 for splash, BANNER 1, INTERSTITIAL 2, REWARDED 3, POPUP_BOTTOM 4); creative is
 *   HTML for banner, interstitial and rewarded, the image URL for splash and popup; a rewarded ad
 *   carries its video URL in "cover"; id is a fresh transaction id;
 * - RequestAds (popup creatives): two image creatives for a popup unit, none for any other.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class AdServerStub {
    private final HttpServer server;
    private final byte[] image;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JSONObject> lastVariables = new ConcurrentHashMap<>();
    private final AtomicInteger requests = new AtomicInteger();

    /** Binds a free port on 127.0.0.1; start() begins answering. */
    public AdServerStub() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            image = placeholderPng();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/graphql", this::graphql);
        server.createContext("/creative.png", exchange -> send(exchange, 200, "image/png", image));
    }

    public AdServerStub start() {
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The GraphQL endpoint, the value for the SDK's server URL setting. */
    public String url() {
        return baseUrl() + "/graphql";
    }

    /** The placeholder creative image. */
    public String imageUrl() {
        return baseUrl() + "/creative.png";
    }

    /** The URL a rewarded ad names as its video (nothing is served there). */
    public String videoUrl() {
        return baseUrl() + "/video.mp4";
    }

    /** The events received so far, each as "EVENT value", oldest first. */
    public List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The variables of the last request with this operationName, or null. */
    public JSONObject lastVariables(String operationName) {
        return lastVariables.get(operationName);
    }

    /** How many GraphQL requests arrived, refused ones included. */
    public int requests() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void graphql(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || auth.trim().isEmpty()) {
                sendJson(exchange, 401, new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("message", "!auid"))));
                return;
            }
            String operation = request.optString("operationName");
            JSONObject variables = request.optJSONObject("variables");
            if (variables == null) variables = new JSONObject();
            lastVariables.put(operation, variables);
            JSONObject data = new JSONObject();
            switch (operation) {
                case "GetRemoteConfig":
                    data.put("getRemoteConfig", new JSONObject().put("displayTag", "stub").put("displayTagMacro", "{{stub}}")
                            .put("active", true).put("resAt", System.currentTimeMillis()));
                    break;
                case "Invoke":
                    JSONObject event = variables.optJSONObject("request");
                    if (event != null) events.add(event.optString("event") + " " + event.optString("value"));
                    data.put("invoke", new JSONObject().put("message", "ok"));
                    break;
                case "RequestAd":
                    data.put("requestAd", ad(unit(variables)));
                    break;
                case "RequestAds":
                    data.put("requestAds", popupCreatives(unit(variables)));
                    break;
                default:
                    sendJson(exchange, 400, new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("message", "unknown operation"))));
                    return;
            }
            sendJson(exchange, 200, new JSONObject().put("data", data));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String unit(JSONObject variables) {
        JSONObject meta = variables.optJSONObject("meta");
        return meta == null ? "" : meta.optString("sessionId").toLowerCase(Locale.ROOT);
    }

    /** The AdFormat ordinal of the unit's kind, or -1 for a unit that gets no ad. */
    private static int format(String unit) {
        if (unit.trim().isEmpty() || unit.contains("empty")) return -1;
        if (unit.contains("splash")) return 0;
        if (unit.contains("banner")) return 1;
        if (unit.contains("interstitial")) return 2;
        if (unit.contains("rewarded")) return 3;
        if (unit.contains("popup")) return 4;
        return -1;
    }

    private Object ad(String unit) throws JSONException {
        int format = format(unit);
        if (format < 0) return JSONObject.NULL;
        JSONObject ad = new JSONObject()
                .put("id", "tx-" + UUID.randomUUID())
                .put("creative", format == 0 || format == 4 ? imageUrl() : html())
                .put("action", 0)
                .put("format", format)
                .put("headline", "Stand-in ad")
                .put("callToAction", "Open")
                .put("destinationURL", baseUrl() + "/landing");
        if (format == 3) ad.put("cover", videoUrl());
        return ad;
    }

    private JSONArray popupCreatives(String unit) throws JSONException {
        JSONArray creatives = new JSONArray();
        for (int i = 1; format(unit) == 4 && i <= 2; i++) {
            creatives.put(new JSONObject()
                    .put("id", "tx-" + UUID.randomUUID())
                    .put("format", 4)
                    .put("creative", imageUrl())
                    .put("callToAction", "Open")
                    .put("destinationURL", baseUrl() + "/landing"));
        }
        return creatives;
    }

    private String html() {
        return "<html><body style=\"margin:0\"><a href=\"" + baseUrl() + "/landing\"><img src=\"" + imageUrl()
                + "\" alt=\"Stand-in ad\" style=\"width:100%\"></a></body></html>";
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) img.setRGB(x, y, 0x3F51B5);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in for the ad server: answers the SDK's ad requests from a JSON file of placements (placements.json
// beside this file), counts the tracking hits it receives and serves a small solid-colour PNG for ad images.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInAdServer {
    public static final Path PLACEMENTS = Paths.get("stubs", "adserver", "placements.json");

    private final HttpServer server;
    private final JSONObject placements;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    /** Starts the server on a free loopback port; "{server}" in the file stands for its address. */
    public StandInAdServer() throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String text = new String(Files.readAllBytes(PLACEMENTS), StandardCharsets.UTF_8);
        placements = new JSONObject(text.replace("{server}", getBaseUrl()));
        server.createContext("/mediation", this::answerAdRequest);
        server.createContext("/track/", exchange -> {
            count(exchange.getRequestURI().getPath());
            send(exchange, 200, "text/plain", new byte[0]);
        });
        server.createContext("/image/", exchange -> send(exchange, 200, "image/png", png()));
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The address the SDK's URL.MEDIATION_URL points at. */
    public String getMediationUrl() {
        return getBaseUrl() + "/mediation";
    }

    /** How often [path] was requested; "/mediation" counts the ad requests. */
    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerAdRequest(HttpExchange exchange) throws IOException {
        count("/mediation");
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String placementId = new JSONObject(body).getString("placement_id");
            if (!placements.has(placementId)) {
                send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer = new JSONObject().put("networks", placements.getJSONArray(placementId));
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void count(String path) {
        hits.computeIfAbsent(path, key -> new AtomicInteger()).incrementAndGet();
    }

    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, 0x1E88E5);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

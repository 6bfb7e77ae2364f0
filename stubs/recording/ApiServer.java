package recording;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the session-recording SDK's API server, which can't be had: a loopback HTTP server
 * (port 0 picks a free one). It answers api/getConfigs with its config, {"status":"OK","data":{...}}
 * with the keys the SDK's parser reads, and keeps the JSON that api/uploadAppIcon receives and the
 * zip archives that api/uploadSession receives. Every answer has the HTTP status in status.
 */
public final class ApiServer {

    public volatile JSONObject config;
    public final BlockingQueue<JSONObject> icons = new LinkedBlockingQueue<>();
    public final BlockingQueue<byte[]> sessions = new LinkedBlockingQueue<>();
    public volatile int status = 200;
    private final HttpServer server;

    public ApiServer(int port) throws IOException, JSONException {
        config = new JSONObject().put("status", "OK").put("data", new JSONObject()
            .put("blocked", false).put("blockingDuration", 0).put("allowTriggerMode", true)
            .put("allowRecordSession", true).put("allowSaveVideo", true).put("fps", 2).put("sendingMethod", "ANY")
            .put("crashlyticsEnabled", true).put("googleAnalyticsEnabled", false).put("needToUploadAppIcon", true)
            .put("manualVideoRecordEnabled", false).put("debug", false).put("screensCompareDisabled", false));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/getConfigs", exchange -> answer(exchange, config.toString()));
        server.createContext("/api/uploadAppIcon", exchange -> {
            try {
                icons.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            answer(exchange, "{\"status\":\"OK\"}");
        });
        server.createContext("/api/uploadSession", exchange -> {
            sessions.add(exchange.getRequestBody().readAllBytes());
            answer(exchange, "{\"status\":\"OK\"}");
        });
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private void answer(HttpExchange exchange, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public void stop() {
        server.stop(0);
    }
}

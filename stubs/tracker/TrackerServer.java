package tracker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the attribution tracker server, which can't be had: a loopback HTTP server on the
 * port of the app's tracker_base_url setting. It answers Install.php, Conversion.php and
 * RegisterActions.php as the app's tracker client reads them, {"ec":0,"em":""} once a request is
 * registered, and keeps every registered request as {endpoint, JSON body}.
 */
public final class TrackerServer {

    public final BlockingQueue<String[]> received = new LinkedBlockingQueue<>();
    private final Queue<String> errors = new ConcurrentLinkedQueue<>();
    private final HttpServer server;

    public TrackerServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        for (String endpoint : new String[]{"Install.php", "Conversion.php", "RegisterActions.php"}) {
            server.createContext(uri.getPath() + endpoint, exchange -> answer(endpoint, exchange));
        }
        server.start();
    }

    /** A test's own call: the next request is not registered and gets this error answer. */
    public void failNext(int ec, String em) {
        errors.add("{\"ec\":" + ec + ",\"em\":\"" + em + "\"}");
    }

    private void answer(String endpoint, HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer = errors.poll();
        if (answer == null) {
            received.add(new String[]{endpoint, body});
            answer = "{\"ec\":0,\"em\":\"\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public void stop() {
        server.stop(0);
    }
}

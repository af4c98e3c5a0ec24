package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonStreamParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Splunk HTTP Event Collector (HEC) that the logging SDK (com.dorvira.splunk)
 * posts to. It takes a POST whose body is one or more JSON event objects one after another, with
 * the header "Authorization: Splunk &lt;token&gt;", keeps every event it accepts in memory, and
 * answers as HEC does: 200 {"text":"Success","code":0}, 401 without a token, 400 for a body that
 * is no JSON object.
 */
public final class CollectorServer extends StubServer {
    /** The system property the SDK reads the collector URL from. */
    public static final String URL_PROPERTY = "splunk.hec.url";
    public static final int DEFAULT_PORT = 18084;

    private final List<String> events = new ArrayList<>();
    private final List<String> tokens = new ArrayList<>();

    private CollectorServer(int port) throws IOException {
        super(port);
    }

    public static CollectorServer start(int port) {
        CollectorServer collector;
        try {
            collector = new CollectorServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        collector.server.createContext("/", collector::handle);
        collector.server.start();
        return collector;
    }


    public String url() {
        return "http://127.0.0.1:" + port();
    }


    /** The events received so far, each as its JSON text, oldest first. */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    /** The token each accepted event came with, in the order of events(). */
    public synchronized List<String> tokens() {
        return new ArrayList<>(tokens);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "{\"text\":\"Method not allowed\",\"code\":6}");
                return;
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !authorization.startsWith("Splunk ") || authorization.length() == 7) {
                answer(exchange, 401, "{\"text\":\"Token is required\",\"code\":2}");
                return;
            }
            String token = authorization.substring(7);
            List<String> received = new ArrayList<>();
            try {
                JsonStreamParser parser = new JsonStreamParser(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                while (parser.hasNext()) {
                    JsonElement element = parser.next();
                    if (!element.isJsonObject() || !element.getAsJsonObject().has("event")) {
                        answer(exchange, 400, "{\"text\":\"Event field is required\",\"code\":12}");
                        return;
                    }
                    received.add(element.toString());
                }
            } catch (JsonParseException e) {
                answer(exchange, 400, "{\"text\":\"Invalid data format\",\"code\":6}");
                return;
            }
            if (received.isEmpty()) {
                answer(exchange, 400, "{\"text\":\"No data\",\"code\":5}");
                return;
            }
            synchronized (this) {
                for (String event : received) {
                    events.add(event);
                    tokens.add(token);
                }
            }
            answer(exchange, 200, "{\"text\":\"Success\",\"code\":0}");
        } finally {
            exchange.close();
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the app's stats server (the calls of unnamed.RematchApi): it keeps every log it
 * receives, in order, under the call's path (POST v1/play-log and v1/rematch-evviren-md5-log with
 * their JSON bodies, GET v1/new-lyric-log and v1/request-modifing-lyric-log with their query), and
 * answers 200. Other paths get 404.
 */
public final class StatsServer extends StubServer {

    /** The app's setting for the stats server's base URL. */
    public static final String URL_PROPERTY = "alsong.stats.url";

    private static final String[] POSTS = {"/v1/play-log", "/v1/rematch-evviren-md5-log"};
    private static final String[] GETS = {"/v1/new-lyric-log", "/v1/request-modifing-lyric-log"};

    private final Map<String, List<String>> logs = new LinkedHashMap<>();

    private StatsServer(int port) throws IOException {
        super(port);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StatsServer start(int port) {
        try {
            return new StatsServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stats server: port " + port, e);
        }
    }



    /** The logs received on one path (e.g. "v1/play-log"): their bodies (POST) or queries (GET). */
    public synchronized List<String> logs(String path) {
        List<String> found = logs.get(path.startsWith("/") ? path : "/" + path);
        return found == null ? new ArrayList<>() : new ArrayList<>(found);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String entry = null;
        if (method.equals("POST") && List.of(POSTS).contains(path)) {
            try (InputStream in = exchange.getRequestBody()) {
                entry = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } else if (method.equals("GET") && List.of(GETS).contains(path)) {
            String query = exchange.getRequestURI().getRawQuery();
            entry = query == null ? "" : query;
        }
        if (entry != null) {
            synchronized (this) {
                logs.computeIfAbsent(path, k -> new ArrayList<>()).add(entry);
            }
        }
        exchange.sendResponseHeaders(entry != null ? 200 : 404, -1);
        exchange.close();
    }
}

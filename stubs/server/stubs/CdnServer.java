/*
 * Keeps each file only in memory, keyed by its path with a leading slash added, so "a.json" and
 * "/a.json" are one entry; POST stores exactly as PUT does, and any method other than PUT, POST or
 * DELETE is answered as a GET.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stand-in for the app's update/options CDN: a small file server on this machine. PUT stores a
 * file under its path, GET returns it (404 when nothing is stored there), DELETE removes it.
 * The app reads its base URL from the system property {@link #URL_PROPERTY}.
 */
public final class CdnServer extends StubServer {
    public static final String URL_PROPERTY = "alsong.cdn.url";

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private CdnServer(int port) throws IOException {
        super(port);
    }

    public static CdnServer start(int port) throws IOException {
        CdnServer cdn = new CdnServer(port);
        cdn.server.createContext("/", cdn::handle);
        cdn.server.start();
        return cdn;
    }


    public String url() {
        return "http://127.0.0.1:" + port();
    }


    /** Stores a file as a PUT to its path would. */
    public void put(String path, String content) {
        files.put(normalize(path), content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String normalize(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = normalize(exchange.getRequestURI().getPath());
        String method = exchange.getRequestMethod();
        try {
            if ("PUT".equals(method) || "POST".equals(method)) {
                files.put(path, readAll(exchange.getRequestBody()));
                send(exchange, 201, new byte[0]);
            } else if ("DELETE".equals(method)) {
                send(exchange, files.remove(path) == null ? 404 : 204, new byte[0]);
            } else {
                byte[] body = files.get(path);
                if (body == null) {
                    send(exchange, 404, new byte[0]);
                } else {
                    exchange.getResponseHeaders().set("Content-Type",
                            path.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream");
                    send(exchange, 200, body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }
    }
}

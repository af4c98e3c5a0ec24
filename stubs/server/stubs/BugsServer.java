package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A stand-in for the Bugs music store's service of the older screens (BugsClient): it answers in
 * the store's envelope (ret_code 2000 and ret_msg "OK" for an accepted request, see the app's
 * utils.bugs.json.BaseInfo). It keeps the music videos a test gives it (GET /musicvideo/{id} has
 * the video's address as its result, ret_code 4004 for one it doesn't hold) and counts the terms
 * left unaccepted (POST /agreement); every sign-in (POST /login) is refused with ret_code 4001.
 * The app reads its base URL from {@link #URL_PROPERTY}.
 */
public final class BugsServer extends StubServer {
    public static final String URL_PROPERTY = "alsong.bugs.url";

    private final Map<String, String> videos = new ConcurrentHashMap<>();
    private final AtomicInteger declined = new AtomicInteger();

    private BugsServer(int port) throws IOException {
        super(port);
    }

    public static BugsServer start(int port) throws IOException {
        BugsServer s = new BugsServer(port);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    /** The store holds the music video of that id at that address. */
    public void putMusicVideo(String id, String address) {
        videos.put(id, address);
    }

    /** How often the terms were left unaccepted. */
    public int declinedAgreements() {
        return declined.get();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (path.startsWith("/musicvideo/")) {
            String address = videos.get(path.substring(12));
            JsonObject answer = envelope(address != null ? 2000 : 4004, address != null ? "OK" : "no such music video");
            answer.addProperty("result", address);
            send(ex, 200, answer.toString());
        } else if (path.equals("/login") && "POST".equals(ex.getRequestMethod())) {
            send(ex, 200, envelope(4001, "login refused").toString());
        } else if (path.equals("/agreement") && "POST".equals(ex.getRequestMethod())) {
            if (body.contains("agreed=false")) {
                declined.incrementAndGet();
            }
            send(ex, 200, envelope(2000, "OK").toString());
        } else {
            send(ex, 404, "");
        }
    }

    private static JsonObject envelope(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret_code", code);
        answer.addProperty("ret_msg", message);
        return answer;
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

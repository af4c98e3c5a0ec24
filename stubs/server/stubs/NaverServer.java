package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A stand-in for Naver's open API (the profile of a signed-in Naver account, GET /v1/nid/me),
 * which the login module asks for the account's email after a Naver sign-in. It keeps the
 * accounts given to it and the access tokens it issued for them.
 */
public final class NaverServer extends StubServer {
    public static final String URL_PROPERTY = "altools.naver.url";

    private final Map<String, String> emailsByToken = new HashMap<>();

    private NaverServer(int port) throws IOException {
        super(port);
        server.createContext("/", this::handle);
        server.start();
    }

    public static NaverServer start(int port) {
        try {
            return new NaverServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    /** Adds a Naver account and returns an access token of it, as Naver's sign-in gives one. */
    public synchronized String addAccount(String email) {
        String token = UUID.randomUUID().toString();
        emailsByToken.put(token, email);
        return token;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            String email = token == null ? null : emailsByToken.get(token);
            JsonObject body = new JsonObject();
            int status;
            if (!"GET".equals(ex.getRequestMethod()) || !"/v1/nid/me".equals(ex.getRequestURI().getPath())) {
                status = 404;
                body.addProperty("resultcode", "404");
                body.addProperty("message", "not found");
            } else if (email == null) {
                status = 401;
                body.addProperty("resultcode", "024");
                body.addProperty("message", "Authentication failed");
            } else {
                status = 200;
                body.addProperty("resultcode", "00");
                body.addProperty("message", "success");
                JsonObject profile = new JsonObject();
                profile.addProperty("email", email);
                body.add("response", profile);
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            ex.close();
        }
    }
}

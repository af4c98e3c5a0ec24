package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A stand-in for Google's OAuth token endpoint (POST /oauth2/v4/token), where the login module
 * exchanges the one-time server auth code of a Google sign-in for the account's access token.
 * It keeps the accounts given to it, the access tokens it issued for them and the codes not yet
 * exchanged (each code is good once).
 */
public final class GoogleServer extends StubServer {
    public static final String URL_PROPERTY = "altools.google.url";

    private final Map<String, String> emailsByToken = new HashMap<>();
    private final Map<String, String> tokensByCode = new HashMap<>();

    private GoogleServer(int port) throws IOException {
        super(port);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GoogleServer start(int port) {
        try {
            return new GoogleServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    /** Adds a Google account and returns its access token. */
    public synchronized String addAccount(String email) {
        String token = UUID.randomUUID().toString();
        emailsByToken.put(token, email);
        return token;
    }

    /** Issues a one-time server auth code for the account of an access token, as a sign-in gives one. */
    public synchronized String authCode(String token) {
        if (!emailsByToken.containsKey(token)) {
            throw new IllegalArgumentException("no such account");
        }
        String code = UUID.randomUUID().toString();
        tokensByCode.put(code, token);
        return code;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            JsonObject body = new JsonObject();
            int status;
            if (!"POST".equals(ex.getRequestMethod()) || !"/oauth2/v4/token".equals(ex.getRequestURI().getPath())) {
                status = 404;
                body.addProperty("error", "not_found");
            } else {
                JsonObject request;
                try (InputStream in = ex.getRequestBody()) {
                    request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                }
                String code = request.has("code") ? request.get("code").getAsString() : null;
                String token = code == null ? null : tokensByCode.remove(code);
                if (!request.has("grant_type") || !"authorization_code".equals(request.get("grant_type").getAsString())) {
                    status = 400;
                    body.addProperty("error", "unsupported_grant_type");
                } else if (token == null) {
                    status = 400;
                    body.addProperty("error", "invalid_grant");
                } else {
                    status = 200;
                    body.addProperty("access_token", token);
                    body.addProperty("token_type", "Bearer");
                }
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

package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for Twitter's API of the older share page (SendTwitterTask, signing in with xAuth):
 * POST /oauth/access_token gives an account a test added a new token for its password (401 for any
 * other), and POST /1.1/statuses/update.json keeps the status sent with a token it issued (401 for
 * any other) and answers it as Twitter's status JSON. It keeps the accounts, the tokens it issued
 * and the statuses posted, in order. The app reads its base URL from {@link #URL_PROPERTY}.
 */
public final class TwitterServer extends StubServer {
    public static final String URL_PROPERTY = "alsong.twitter.url";
    private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> namesByToken = new HashMap<>();
    private final List<String> statuses = new ArrayList<>();

    private TwitterServer(int port) throws IOException {
        super(port);
        server.createContext("/", this::handle);
        server.start();
    }

    public static TwitterServer start(int port) {
        try {
            return new TwitterServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a Twitter account that signs in with that password. */
    public synchronized void addAccount(String screenName, String password) {
        passwords.put(screenName, password);
    }

    /** The statuses posted, in order. */
    public synchronized List<String> statuses() {
        return new ArrayList<>(statuses);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form;
            try (InputStream in = ex.getRequestBody()) {
                form = form(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", "");
            } else if (path.equals("/oauth/access_token")) {
                String name = form.get("x_auth_username");
                // Unlike Twitter, which verifies the OAuth signature, this stub only checks that
                // the Authorization header contains oauth_consumer_key=, so any key and signature
                // pass.
                if (auth == null || !auth.contains("oauth_consumer_key=") || !"client_auth".equals(form.get("x_auth_mode"))
                        || name == null || !passwords.containsKey(name) || !passwords.get(name).equals(form.get("x_auth_password"))) {
                    send(ex, 401, "text/plain", "Invalid user name or password");
                    return;
                }
                String token = UUID.randomUUID().toString();
                namesByToken.put(token, name);
                // The oauth_token_secret is random and never kept, so later requests are not
                // checked against it as Twitter's signed requests would be.
                send(ex, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
                        + "&user_id=" + id(name) + "&screen_name=" + name);
            } else if (path.equals("/1.1/statuses/update.json")) {
                Matcher m = TOKEN.matcher(auth == null ? "" : auth);
                String name = m.find() ? namesByToken.get(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8)) : null;
                if (name == null || form.get("status") == null) {
                    send(ex, name == null ? 401 : 403, "application/json", name == null
                            ? "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}"
                            : "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}");
                    return;
                }
                statuses.add(form.get("status"));
                JsonObject user = new JsonObject();
                user.addProperty("id", id(name));
                user.addProperty("id_str", String.valueOf(id(name)));
                user.addProperty("screen_name", name);
                user.addProperty("name", name);
                JsonObject status = new JsonObject();
                status.addProperty("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date()));
                // Status ids here are just the count of statuses posted so far (1, 2, 3 and so
                // on), unlike Twitter's large unique ids.
                status.addProperty("id", statuses.size());
                status.addProperty("id_str", String.valueOf(statuses.size()));
                status.addProperty("text", form.get("status"));
                status.add("user", user);
                send(ex, 200, "application/json", status.toString());
            } else {
                send(ex, 404, "text/plain", "");
            }
        } finally {
            ex.close();
        }
    }

    private static long id(String screenName) {
        // User ids come from the screen name's hash with the sign bit cleared, not from an account
        // record as on Twitter.
        return screenName.hashCode() & 0x7fffffffL;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the app's purchase acknowledge server (POST /billing/acknowledge).
 * It knows only the purchases registered with {@link #addPurchase} (a test's own call) and answers
 * their stored state; any other token is refused (HTTP 403), so an unverified purchase never
 * makes the app paid.
 */
public final class AcknowledgeServer extends StubServer {
    public static final String URL_PROPERTY = "alsong.billing.url";

    private static final class Entry {
        final String packageName;
        final String productId;
        final String subscriptionState;
        final long expiryMillis;
        final String planId;

        Entry(String packageName, String productId, String subscriptionState, long expiryMillis, String planId) {
            this.packageName = packageName;
            this.productId = productId;
            this.subscriptionState = subscriptionState;
            this.expiryMillis = expiryMillis;
            this.planId = planId;
        }
    }

    private final Map<String, Entry> purchases = new ConcurrentHashMap<>();

    private AcknowledgeServer(int port) throws IOException {
        super(port);
    }

    public static AcknowledgeServer start(int port) throws IOException {
        AcknowledgeServer s = new AcknowledgeServer(port);
        s.server.createContext("/billing/acknowledge", s::acknowledge);
        s.server.start();
        return s;
    }



    /** Registers a purchase the server will confirm (state e.g. SUBSCRIPTION_STATE_ACTIVE). */
    public void addPurchase(String packageName, String productId, String purchaseToken,
                            String subscriptionState, long expiryMillis, String planId) {
        purchases.put(purchaseToken, new Entry(packageName, productId, subscriptionState, expiryMillis, planId));
    }

    private void acknowledge(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "{\"status\":\"FAIL\",\"message\":\"method not allowed\"}");
            return;
        }
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String packageName = field(body, "packageName");
        String productId = field(body, "productId");
        String token = field(body, "purchaseToken");
        Entry e = token == null ? null : purchases.get(token);
        if (e == null || !e.packageName.equals(packageName) || !e.productId.equals(productId)) {
            send(ex, 403, "{\"status\":\"FAIL\",\"message\":\"purchase not verified\"}");
            return;
        }
        send(ex, 200, "{\"status\":\"OK\",\"message\":\"acknowledged\",\"result\":{"
                + "\"subscriptionState\":\"" + e.subscriptionState + "\","
                + "\"expiryTime\":\"" + Instant.ofEpochMilli(e.expiryMillis) + "\","
                + "\"planId\":\"" + e.planId + "\"}}");
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

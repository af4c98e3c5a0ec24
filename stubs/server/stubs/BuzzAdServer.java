package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stand-in for the benefit SDK's ad server. It keeps, in memory, each unit's ads and articles
 * (given by a test's own addAd/addArticle, as the ad network would) and each user's rewards, and
 * answers from that store:
 * GET /ads?unit_id&user_id&amount and GET /articles?unit_id&amount list the unit's items (an ad
 * the user was rewarded for is listed with participated=true); POST /rewards {unit_id,user_id,ad_id}
 * gives an ad's reward once per user ({"reward", "total_reward"}), 409 when already given, 404 for
 * an unknown ad; GET /inquiry answers a plain page. POST /events {unit_id,user_id,type,name,attributes}
 * keeps an event of a unit; GET /points/config answers the app's point settings a test has set
 * ({"min_redeem_amount"}, 404 while none is set); GET /points/balance?user_id answers the user's points,
 * which are the rewards given ({"balance"}). GET /push/hours?app_id answers the hours (0-23) the app's
 * push may come at, as a test has set them ({"hours"}, 404 while none are set).
 */
public final class BuzzAdServer extends StubServer {
    public static final String URL_PROPERTY = "buzzad.url";

    private final Map<String, List<JSONObject>> ads = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> articles = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> rewarded = new ConcurrentHashMap<>();
    private final Map<String, Integer> totals = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> events = new ConcurrentHashMap<>();
    private volatile Integer minRedeemAmount;
    private final Map<String, List<Integer>> pushHours = new ConcurrentHashMap<>();

    private BuzzAdServer(int port) throws IOException {
        super(port);
    }

    public static BuzzAdServer start(int port) throws IOException {
        BuzzAdServer s = new BuzzAdServer(port);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }



    // ---- the ad network's side (a test's own calls) ----

    public void addAd(String unitId, String id, String title, String description, int reward, String landingUrl) throws JSONException {
        addAd(unitId, id, title, description, reward, landingUrl, null);
    }

    /** an ad that pays by the given revenue type (CPC, CPA, EXCPS) */
    public void addAd(String unitId, String id, String title, String description, int reward, String landingUrl, String revenueType) throws JSONException {
        ads.computeIfAbsent(unitId, k -> new ArrayList<>()).add(new JSONObject().put("id", id).put("title", title)
                .put("description", description).put("reward", reward).put("call_to_action", "")
                .put("landing_url", landingUrl).put("creative", new JSONObject().put("type", "IMAGE"))
                .put("revenue_type", revenueType));
    }

    public void addArticle(String unitId, String id, String title, String description, String landingUrl) throws JSONException {
        articles.computeIfAbsent(unitId, k -> new ArrayList<>()).add(new JSONObject().put("id", id).put("title", title)
                .put("description", description).put("landing_url", landingUrl));
    }

    /** the rewards the user has been given in all */
    public int totalReward(String userId) {
        return totals.getOrDefault(userId, 0);
    }

    /** the app's point settings, as the point service sets them */
    public void setMinRedeemAmount(int amount) {
        minRedeemAmount = amount;
    }

    /** the hours the app's push may come at, as the push service sets them */
    public void setPushHours(String appId, Integer... hours) {
        pushHours.put(appId, List.of(hours));
    }

    /** the events the SDK has sent for the unit, in order */
    public List<JSONObject> events(String unitId) {
        List<JSONObject> list = events.getOrDefault(unitId, List.of());
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    // ---- the SDK's calls ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            answerCall(exchange);
        } catch (JSONException e) {
            answer(exchange, 400, "application/json", "{\"error\":\"bad request\"}");
        }
    }

    private void answerCall(HttpExchange exchange) throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String unitId = query.getOrDefault("unit_id", "");
        int amount = query.containsKey("amount") ? Integer.parseInt(query.get("amount")) : Integer.MAX_VALUE;
        if (method.equals("GET") && (path.equals("/ads") || path.equals("/articles"))) {
            Map<String, List<JSONObject>> store = path.equals("/ads") ? ads : articles;
            Set<String> done = rewarded.getOrDefault(query.getOrDefault("user_id", "") + "/" + unitId, Set.of());
            JSONArray list = new JSONArray();
            synchronized (store) {
                for (JSONObject item : store.getOrDefault(unitId, List.of())) {
                    if (list.length() >= amount) break;
                    list.put(new JSONObject(item.toString()).put("participated", done.contains(item.getString("id"))));
                }
            }
            answer(exchange, 200, "application/json", list.toString());
        } else if (method.equals("POST") && path.equals("/rewards")) {
            JSONObject request = new JSONObject(body);
            String unit = request.getString("unit_id");
            String userId = request.getString("user_id");
            String adId = request.getString("ad_id");
            JSONObject ad = null;
            for (JSONObject item : ads.getOrDefault(unit, List.of())) {
                if (item.getString("id").equals(adId)) ad = item;
            }
            if (ad == null) {
                answer(exchange, 404, "application/json", "{\"error\":\"unknown ad\"}");
                return;
            }
            int total;
            synchronized (this) {
                if (!rewarded.computeIfAbsent(userId + "/" + unit, k -> ConcurrentHashMap.newKeySet()).add(adId)) {
                    answer(exchange, 409, "application/json", "{\"error\":\"already rewarded\"}");
                    return;
                }
                total = totals.merge(userId, ad.getInt("reward"), Integer::sum);
            }
            answer(exchange, 200, "application/json",
                    new JSONObject().put("reward", ad.getInt("reward")).put("total_reward", total).toString());
        } else if (method.equals("POST") && path.equals("/events")) {
            JSONObject event = new JSONObject(body);
            List<JSONObject> list = events.computeIfAbsent(event.getString("unit_id"), k -> new ArrayList<>());
            synchronized (list) {
                list.add(event);
            }
            answer(exchange, 200, "application/json", "{}");
        } else if (method.equals("GET") && path.equals("/points/config")) {
            Integer redeem = minRedeemAmount;
            if (redeem == null) {
                answer(exchange, 404, "application/json", "{\"error\":\"no point settings\"}");
                return;
            }
            answer(exchange, 200, "application/json", new JSONObject().put("min_redeem_amount", redeem.intValue()).toString());
        } else if (method.equals("GET") && path.equals("/points/balance")) {
            answer(exchange, 200, "application/json",
                    new JSONObject().put("balance", totalReward(query.getOrDefault("user_id", ""))).toString());
        } else if (method.equals("GET") && path.equals("/push/hours")) {
            List<Integer> hours = pushHours.get(query.getOrDefault("app_id", ""));
            if (hours == null) {
                answer(exchange, 404, "application/json", "{\"error\":\"no push hours\"}");
                return;
            }
            answer(exchange, 200, "application/json", new JSONObject().put("hours", new JSONArray(hours)).toString());
        } else if (method.equals("GET") && path.equals("/inquiry")) {
            answer(exchange, 200, "text/html", "<html><body>" + unitId + "</body></html>");
        } else {
            answer(exchange, 404, "application/json", "{\"error\":\"not found\"}");
        }
    }

    private static void answer(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

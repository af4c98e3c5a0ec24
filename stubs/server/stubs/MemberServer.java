package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A stand-in for the altools member/auth server (and the iamport certification lookup the login
 * module makes), for the login module's runs and tests on this machine.
 * It keeps members, their SNS accounts and the tokens it issued in memory, and answers from them:
 * answers are {"message":..,"result":..}; failures carry {"code":..,"message":..} with the altools
 * error codes below.
 */
public final class MemberServer extends StubServer {
    /** The setting the login module reads its base URL from. */
    public static final String URL_PROPERTY = "altools.member.url";
    /** The setting the login module reads the iamport API's base URL from (answered here under /iamport/). */
    public static final String IAMPORT_URL_PROPERTY = "altools.iamport.url";

    // altools error codes (error body "code")
    public static final int WRONG_ID_OR_PASSWORD = 2001;
    public static final int ACCOUNT_LOCKED = 2002;
    public static final int SNS_ACCOUNT_NOT_FOUND = 2003;
    public static final int NOT_CERTIFICATED = 2004;
    public static final int INVALID_ACCESS_TOKEN = 2005;
    public static final int DUPLICATE_LOGIN_ID = 2006;
    public static final int EXPIRED_ACCESS_TOKEN = 2007;
    public static final int SNS_ACCOUNT_CONFLICT = 2008;
    public static final int WRONG_PASSWORD = 2009;
    public static final int INVALID_REFRESH_TOKEN = 401;
    public static final int MEMBER_NOT_FOUND = 2010;

    /** Failed password logins after which an account is locked. */
    public static final int MAX_FAILED_LOGINS = 5;
    /** How long a locked account stays locked. */
    public static final long LOCK_MILLIS = 10 * 60 * 1000L;

    public static final class Member {
        public final long id;
        public String loginId;
        public String email;
        public String name;
        public String phone;
        public String password;
        public String ci;
        public String grade = "NORMAL";
        public boolean passwordExpired;
        public int failedLogins;
        public long lockedUntil;
        /** SNS type name -> SNS user id (the SNS token's subject). */
        public final Map<String, String> sns = new LinkedHashMap<>();
        /** service code -> benefit provided */
        public final Map<String, Boolean> benefits = new HashMap<>();

        Member(long id) { this.id = id; }
    }

    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<Long, Member> members = new LinkedHashMap<>();
    /** access token -> member id */
    private final Map<String, Long> accessTokens = new HashMap<>();
    /** access tokens that were valid once and have expired */
    private final java.util.Set<String> expiredTokens = new java.util.HashSet<>();
    /** refresh token -> member id */
    private final Map<String, Long> refreshTokens = new HashMap<>();
    /** iamport certifications by imp_uid */
    private final Map<String, JsonObject> certifications = new HashMap<>();
    /** pages by path (the help and terms pages the login module opens) */
    private final Map<String, byte[]> pages = new HashMap<>();

    private MemberServer(int port) throws IOException {
        super(port);
        server.createContext("/", this::handle);
        server.start();
    }

    public static MemberServer start(int port) {
        try {
            return new MemberServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }


    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public String iamportUrl() { return url() + "iamport/"; }


    // ---- what the server keeps (also used by tests to look at or set up its store) ----

    public synchronized Member member(String loginId) {
        for (Member m : members.values()) if (loginId.equals(m.loginId)) return m;
        return null;
    }

    public synchronized List<Member> members() { return new ArrayList<>(members.values()); }

    /** Registers a member as the join API does, with the given certification CI. */
    public synchronized Member addMember(String loginId, String password, String name, String ci) {
        Member m = new Member(ids.incrementAndGet());
        m.loginId = loginId;
        m.email = loginId;
        m.password = password;
        m.name = name;
        m.ci = ci;
        members.put(m.id, m);
        return m;
    }

    /** Makes every issued access token expired, as time passing would. */
    public synchronized void expireAccessTokens() {
        expiredTokens.addAll(accessTokens.keySet());
        accessTokens.clear();
    }

    /** Stores a finished certification, as the certification service does when a user completes it. */
    public synchronized void addCertification(String impUid, String name, String phone, String gender, String ci, String di) {
        JsonObject c = new JsonObject();
        c.addProperty("imp_uid", impUid);
        c.addProperty("merchant_uid", "mid_" + impUid);
        c.addProperty("name", name);
        c.addProperty("gender", gender);
        // Every certification stored by this stub gets the same fixed birth, birthday, foreigner
        // and carrier values. The real iamport API answers with the certified person's own data.
        // Only the name, gender, phone, CI, DI and imp_uid come from the arguments.
        c.addProperty("birth", 631152000);
        c.addProperty("birthday", "1990-01-01");
        c.addProperty("foreigner", false);
        c.addProperty("phone", phone);
        c.addProperty("carrier", "SKT");
        c.addProperty("certified", true);
        c.addProperty("certified_at", (int) (System.currentTimeMillis() / 1000));
        c.addProperty("unique_key", ci);
        c.addProperty("unique_in_site", di);
        certifications.put(impUid, c);
    }

    /** Stores a page as the CDN stand-in stores a file: GET of its path returns it. */
    public synchronized void put(String path, String content) {
        pages.put(path.startsWith("/") ? path : "/" + path, content.getBytes(StandardCharsets.UTF_8));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                route(ex);
            }
        } catch (Exception e) {
            send(ex, 500, error(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, List<String>> query = query(ex.getRequestURI().getRawQuery());
        JsonObject body = readBody(ex);
        String key = method + " " + path;
        if (path.startsWith("/iamport/")) {
            iamport(ex, method, path.substring("/iamport/".length()));
            return;
        }
        if (method.equals("GET") && pages.containsKey(path)) {
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, pages.get(path).length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(pages.get(path));
            }
            return;
        }
        switch (key) {
            case "POST /auth/token": issueToken(ex, body); return;
            case "POST /auth/sso-token": issueSsoToken(ex, body); return;
            case "POST /auth/refresh": refresh(ex, body); return;
            case "POST /auth/apple/login-url": appleLoginUrl(ex, body); return;
            case "POST /auth/social-accounts/link": linkNotLoggedIn(ex, body, false); return;
            case "PUT /auth/social-accounts/link": linkNotLoggedIn(ex, body, true); return;
            case "POST /members/v1/join": join(ex, body, false); return;
            case "POST /members/v1/social-join": join(ex, body, true); return;
            case "POST /members/check/loginId": ok(ex, new com.google.gson.JsonPrimitive(member(str(body, "loginId")) != null)); return;
            case "POST /members/check/unlock-time": unlockTime(ex, body); return;
            case "POST /members/account": findAccount(ex, body); return;
            case "PATCH /members/password/reset": resetPassword(ex, body); return;
            default: break;
        }
        // everything below needs a valid access token
        Member me = authorized(ex);
        if (me == null) return;
        switch (key) {
            case "DELETE /auth/token": revoke(ex, me); return;
            case "GET /members/me": ok(ex, myInfo(me)); return;
            case "PATCH /members/password": changePassword(ex, me, body); return;
            case "PATCH /members/password/next-change": me.passwordExpired = false; ok(ex, JsonNull.INSTANCE); return;
            case "POST /members/social-accounts": linkLoggedIn(ex, me, body); return;
            case "PUT /members/social-accounts": me.sns.remove(str(body, "snsType")); ok(ex, JsonNull.INSTANCE); return;
            case "GET /v1/subscriptions/benefit": benefit(ex, me, first(query, "subscriptionServiceCode")); return;
            default: send(ex, 404, error(404, "no such API: " + key));
        }
    }

    private void issueToken(HttpExchange ex, JsonObject body) throws IOException {
        Member m = member(str(body, "loginId"));
        long now = System.currentTimeMillis();
        if (m == null || m.password == null) {
            send(ex, 400, error(WRONG_ID_OR_PASSWORD, "아이디 또는 비밀번호를 확인해 주세요."));
            return;
        }
        if (m.lockedUntil > now) {
            send(ex, 400, error(ACCOUNT_LOCKED, "account locked"));
            return;
        }
        if (!m.password.equals(str(body, "password"))) {
            m.failedLogins++;
            if (m.failedLogins >= MAX_FAILED_LOGINS) {
                m.lockedUntil = now + LOCK_MILLIS;
                m.failedLogins = 0;
                send(ex, 400, error(ACCOUNT_LOCKED, "account locked"));
            } else {
                send(ex, 400, error(WRONG_ID_OR_PASSWORD, "아이디 또는 비밀번호를 확인해 주세요."));
            }
            return;
        }
        m.failedLogins = 0;
        ok(ex, tokens(m));
    }

    private void issueSsoToken(HttpExchange ex, JsonObject body) throws IOException {
        String type = str(body, "snsType");
        String subject = str(body, "authorizeToken");
        for (Member m : members.values()) {
            if (subject != null && subject.equals(m.sns.get(type))) {
                ok(ex, tokens(m));
                return;
            }
        }
        send(ex, 400, error(SNS_ACCOUNT_NOT_FOUND, "no member with this SNS account"));
    }

    private void refresh(HttpExchange ex, JsonObject body) throws IOException {
        Long id = refreshTokens.remove(str(body, "refreshToken"));
        if (id == null || !members.containsKey(id)) {
            send(ex, 401, error(INVALID_REFRESH_TOKEN, "invalid refresh token"));
            return;
        }
        accessTokens.values().removeIf(id::equals);
        ok(ex, tokens(members.get(id)));
    }

    private void appleLoginUrl(HttpExchange ex, JsonObject body) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("authorizeUrl", url() + "apple/authorize?client_id=" + str(body, "clientId"));
        r.addProperty("redirectUrl", url() + "apple/redirect");
        ok(ex, r);
    }

    private void revoke(HttpExchange ex, Member me) throws IOException {
        accessTokens.values().removeIf(Long.valueOf(me.id)::equals);
        refreshTokens.values().removeIf(Long.valueOf(me.id)::equals);
        ok(ex, JsonNull.INSTANCE);
    }

    private void join(HttpExchange ex, JsonObject body, boolean sns) throws IOException {
        String loginId = sns ? str(body, "email") : str(body, "loginId");
        JsonObject cert = body.getAsJsonObject("cert");
        String ci = cert == null ? null : str(cert, "ci");
        if (!sns && member(loginId) != null) {
            send(ex, 400, error(DUPLICATE_LOGIN_ID, "already joined"));
            return;
        }
        if (sns) {
            String type = str(body, "snsType");
            String subject = str(body, "authorizeToken") != null ? str(body, "authorizeToken") : str(body, "authorizeCode");
            for (Member m : members.values()) {
                if (subject != null && subject.equals(m.sns.get(type))) {
                    send(ex, 400, error(SNS_ACCOUNT_CONFLICT, "SNS account already linked"));
                    return;
                }
            }
            for (Member m : members.values()) {
                if (ci != null && ci.equals(m.ci)) {
                    send(ex, 400, error(DUPLICATE_LOGIN_ID, "already joined"));
                    return;
                }
            }
            Member m = addMember(loginId, null, str(body, "name"), ci);
            m.phone = str(body, "phone");
            m.sns.put(type, subject);
        } else {
            Member m = addMember(loginId, str(body, "password"), str(body, "name"), ci);
            m.email = str(body, "email");
            m.phone = str(body, "phone");
        }
        ok(ex, JsonNull.INSTANCE);
    }

    private void unlockTime(HttpExchange ex, JsonObject body) throws IOException {
        Member m = member(str(body, "loginId"));
        if (m == null) {
            send(ex, 400, error(MEMBER_NOT_FOUND, "no member"));
            return;
        }
        long left = Math.max(0, m.lockedUntil - System.currentTimeMillis());
        ok(ex, new com.google.gson.JsonPrimitive((int) ((left + 999) / 1000)));
    }

    private void findAccount(HttpExchange ex, JsonObject body) throws IOException {
        String ci = str(body, "ci");
        JsonObject r = new JsonObject();
        JsonArray list = new JsonArray();
        String loginId = null;
        for (Member m : members.values()) {
            if (ci == null || !ci.equals(m.ci)) continue;
            if (m.password != null) loginId = m.loginId;
            for (String type : m.sns.keySet()) {
                JsonObject a = new JsonObject();
                a.addProperty("type", type);
                a.addProperty("email", m.email);
                list.add(a);
            }
        }
        r.addProperty("loginId", loginId);
        r.add("socialAccountList", list);
        ok(ex, r);
    }

    private void resetPassword(HttpExchange ex, JsonObject body) throws IOException {
        String ci = str(body, "ci");
        for (Member m : members.values()) {
            if (ci != null && ci.equals(m.ci) && m.password != null) {
                m.password = str(body, "password");
                m.passwordExpired = false;
                m.lockedUntil = 0;
                ok(ex, JsonNull.INSTANCE);
                return;
            }
        }
        send(ex, 400, error(MEMBER_NOT_FOUND, "no member"));
    }

    private void changePassword(HttpExchange ex, Member me, JsonObject body) throws IOException {
        if (me.password == null || !me.password.equals(str(body, "password"))) {
            send(ex, 400, error(WRONG_PASSWORD, "wrong password"));
            return;
        }
        me.password = str(body, "newPassword");
        me.passwordExpired = false;
        ok(ex, JsonNull.INSTANCE);
    }

    private void linkNotLoggedIn(HttpExchange ex, JsonObject body, boolean replace) throws IOException {
        String ci = str(body, "ci");
        String type = str(body, "snsType");
        String subject = str(body, "authorizeToken") != null ? str(body, "authorizeToken") : str(body, "authorizeCode");
        for (Member m : members.values()) {
            if (ci != null && ci.equals(m.ci)) {
                if (m.sns.containsKey(type) && !replace) {
                    send(ex, 400, error(SNS_ACCOUNT_CONFLICT, "SNS type already linked"));
                    return;
                }
                m.sns.put(type, subject);
                ok(ex, JsonNull.INSTANCE);
                return;
            }
        }
        send(ex, 400, error(MEMBER_NOT_FOUND, "no member"));
    }

    private void linkLoggedIn(HttpExchange ex, Member me, JsonObject body) throws IOException {
        String type = str(body, "snsType");
        String subject = str(body, "authorizeToken") != null ? str(body, "authorizeToken") : str(body, "authorizeCode");
        for (Member m : members.values()) {
            if (m != me && subject != null && subject.equals(m.sns.get(type))) {
                send(ex, 400, error(SNS_ACCOUNT_CONFLICT, "SNS account linked to another member"));
                return;
            }
        }
        me.sns.put(type, subject);
        ok(ex, JsonNull.INSTANCE);
    }

    private void benefit(HttpExchange ex, Member me, String code) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("isBenefitProvided", code != null && Boolean.TRUE.equals(me.benefits.get(code)));
        r.add("subscription", JsonNull.INSTANCE);
        ok(ex, r);
    }

    private void iamport(HttpExchange ex, String method, String path) throws IOException {
        // This stub ignores the request body, so any imp_key and imp_secret, or none, get a fresh
        // token with code 0. The real iamport API refuses credentials it does not know.
        if (method.equals("POST") && path.equals("users/getToken")) {
            JsonObject t = new JsonObject();
            t.addProperty("access_token", UUID.randomUUID().toString());
            t.addProperty("now", System.currentTimeMillis() / 1000);
            t.addProperty("expired_at", System.currentTimeMillis() / 1000 + 1800);
            JsonObject r = new JsonObject();
            r.addProperty("code", 0);
            r.add("message", JsonNull.INSTANCE);
            r.add("response", t);
            send(ex, 200, r);
            return;
        }
        // This stub does not check the Authorization header on certification lookups, so no token
        // from users/getToken is needed. The real iamport API requires a valid access token for
        // this call.
        if (method.equals("GET") && path.startsWith("certifications/")) {
            JsonObject c = certifications.get(path.substring("certifications/".length()));
            JsonObject r = new JsonObject();
            if (c == null) {
                r.addProperty("code", -1);
                r.addProperty("message", "no certification");
                send(ex, 404, r);
                return;
            }
            r.addProperty("code", 0);
            r.add("message", JsonNull.INSTANCE);
            r.add("response", c);
            send(ex, 200, r);
            return;
        }
        send(ex, 404, error(404, "no such API"));
    }

    private Member authorized(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? null : auth.substring(auth.indexOf(' ') + 1);
        Long id = token == null ? null : accessTokens.get(token);
        if (id == null || !members.containsKey(id)) {
            boolean expired = token != null && expiredTokens.contains(token);
            send(ex, 401, error(expired ? EXPIRED_ACCESS_TOKEN : INVALID_ACCESS_TOKEN, "access token is not valid"));
            return null;
        }
        return members.get(id);
    }

    private JsonObject tokens(Member m) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, m.id);
        refreshTokens.put(refresh, m.id);
        JsonObject t = new JsonObject();
        t.addProperty("grantType", "Bearer");
        t.addProperty("accessToken", access);
        t.addProperty("refreshToken", refresh);
        t.addProperty("expiresIn", 3600L);
        return t;
    }

    private JsonObject myInfo(Member m) {
        JsonObject r = new JsonObject();
        r.addProperty("loginId", m.loginId);
        r.addProperty("name", m.name);
        r.addProperty("grade", m.grade);
        r.addProperty("isExpiredPassword", m.passwordExpired);
        r.addProperty("id", m.id);
        r.addProperty("ci", m.ci == null ? "" : m.ci);
        return r;
    }

    // ---- JSON / HTTP helpers ----

    private static JsonObject error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        return e;
    }

    private static void ok(HttpExchange ex, JsonElement result) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("message", "OK");
        r.add("result", result);
        send(ex, 200, r);
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String s = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? part : part.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return q;
    }

    private static String first(Map<String, List<String>> q, String k) {
        List<String> v = q.get(k);
        return v == null || v.isEmpty() ? null : v.get(0);
    }
}

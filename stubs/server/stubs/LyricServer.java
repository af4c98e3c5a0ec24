/*
 * Each request picks its route and reads or changes the store inside one lock on the server
 * object, so the lyric map, the MD5 links and the id counter change one request at a time, and ids
 * start at 1 and are never reused. Register and modify both pass the body through fill, which
 * stamps the current time as the date, turns missing text fields into empty strings and a missing
 * playtime into 0. Then link adds an MD5 link only when the body has a non-empty md5, and a later
 * link for the same MD5 replaces the earlier one. Search matches lowercase substrings of title and
 * artist in id order, and a missing, unreadable or non-positive page number counts as page 1. Any
 * RuntimeException, such as a body that is not a JSON object, becomes a 400 reply, and the
 * exchange is closed whatever happens.
 */
package stubs;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A stand-in for the app's lyric server: it keeps the lyrics registered to it in memory (each with
 * an id, title, artist, album, text and registrants) and the links from files' MD5 to lyric ids,
 * and answers the lyric calls of unnamed.LyricService from that store:
 * GET lyric/md5/{md5}, GET lyric/id/{id}, GET lyric/search/count, GET lyric/search,
 * POST lyric/register, POST lyric/modify, POST lyric/link.
 * Every reply is {"status", "message", "result"}.
 */
public final class LyricServer extends StubServer {

    /** The app's setting for the lyric server's base URL. */
    public static final String URL_PROPERTY = "alsong.lyric.url";

    /** Lyrics a search page holds. */
    public static final int ROWS_PER_PAGE = 10;

    private static final class Entry {
        int lyricId;
        String registDate;
        String title;
        String artist;
        String album;
        String playtime;
        String lyric;
        String registerFirstName;
        String registerName;
    }

    private final Map<Integer, Entry> lyrics = new TreeMap<>();
    private final Map<String, Integer> links = new HashMap<>();
    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private int nextId = 1;

    private LyricServer(int port) throws IOException {
        super(port);
        server.createContext("/", this::handle);
        server.start();
    }

    public static LyricServer start(int port) {
        try {
            return new LyricServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("lyric server: " + e, e);
        }
    }



    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            boolean post = "POST".equals(exchange.getRequestMethod());
            synchronized (this) {
                if (!post && path.startsWith("lyric/md5/")) {
                    Integer id = links.get(path.substring("lyric/md5/".length()));
                    Entry entry = id == null ? null : lyrics.get(id);
                    if (entry == null) {
                        reply(exchange, 404, "fail", "no lyric for this file", "");
                    } else {
                        reply(exchange, 200, "success", "", toMap(entry));
                    }
                } else if (!post && path.startsWith("lyric/id/")) {
                    Entry entry = lyrics.get(parseInt(path.substring("lyric/id/".length())));
                    if (entry == null) {
                        reply(exchange, 404, "fail", "no such lyric", "");
                    } else {
                        reply(exchange, 200, "success", "", toMap(entry));
                    }
                } else if (!post && path.equals("lyric/search/count")) {
                    reply(exchange, 200, "success", "", search(query).size());
                } else if (!post && path.equals("lyric/search")) {
                    List<Entry> found = search(query);
                    int page = Math.max(1, parseInt(query.get("page")));
                    List<Object> rows = new ArrayList<>();
                    for (int i = (page - 1) * ROWS_PER_PAGE; i < found.size() && i < page * ROWS_PER_PAGE; i++) {
                        Entry e = found.get(i);
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("lyricId", e.lyricId);
                        row.put("title", e.title);
                        row.put("artist", e.artist);
                        row.put("album", e.album);
                        row.put("playtime", e.playtime);
                        row.put("registerDate", e.registDate);
                        rows.add(row);
                    }
                    reply(exchange, 200, "success", "", rows);
                } else if (post && path.equals("lyric/register")) {
                    Map<String, Object> body = readBody(exchange);
                    Entry entry = new Entry();
                    entry.lyricId = nextId++;
                    entry.registerFirstName = string(body, "registerFirstName");
                    entry.registerName = entry.registerFirstName;
                    fill(entry, body);
                    lyrics.put(entry.lyricId, entry);
                    link(body, entry.lyricId);
                    reply(exchange, 200, "success", "", "success");
                } else if (post && path.equals("lyric/modify")) {
                    Map<String, Object> body = readBody(exchange);
                    Entry entry = lyrics.get(parseInt(String.valueOf(number(body, "lyricId"))));
                    if (entry == null) {
                        reply(exchange, 404, "fail", "no such lyric", "fail");
                    } else {
                        entry.registerName = string(body, "registerName");
                        fill(entry, body);
                        link(body, entry.lyricId);
                        reply(exchange, 200, "success", "", "success");
                    }
                } else if (post && path.equals("lyric/link")) {
                    Map<String, Object> body = readBody(exchange);
                    int id = (int) number(body, "lyricId");
                    if (!lyrics.containsKey(id) || string(body, "md5").isEmpty()) {
                        reply(exchange, 404, "fail", "no such lyric", "fail");
                    } else {
                        link(body, id);
                        reply(exchange, 200, "success", "", "success");
                    }
                } else {
                    reply(exchange, 404, "fail", "unknown call " + path, "");
                }
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "fail", String.valueOf(e), "");
        } finally {
            exchange.close();
        }
    }

    private List<Entry> search(Map<String, String> query) {
        String title = query.getOrDefault("title", "").trim().toLowerCase(Locale.ROOT);
        String artist = query.getOrDefault("artist", "").trim().toLowerCase(Locale.ROOT);
        List<Entry> found = new ArrayList<>();
        for (Entry e : lyrics.values()) {
            if (e.title.toLowerCase(Locale.ROOT).contains(title) && e.artist.toLowerCase(Locale.ROOT).contains(artist)) {
                found.add(e);
            }
        }
        return found;
    }

    private void fill(Entry entry, Map<String, Object> body) {
        entry.registDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        entry.title = string(body, "title");
        entry.artist = string(body, "artist");
        entry.album = string(body, "album");
        entry.lyric = string(body, "lyric");
        entry.playtime = String.valueOf((long) number(body, "playtime"));
    }

    private void link(Map<String, Object> body, int lyricId) {
        String md5 = string(body, "md5");
        if (!md5.isEmpty()) {
            links.put(md5, lyricId);
        }
    }

    private static Map<String, Object> toMap(Entry e) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("lyricId", e.lyricId);
        map.put("registDate", e.registDate);
        map.put("title", e.title);
        map.put("artist", e.artist);
        map.put("album", e.album);
        map.put("countGood", 0);
        map.put("countBad", 0);
        map.put("lyric", e.lyric);
        map.put("registerFirstName", e.registerFirstName);
        map.put("registerName", e.registerName);
        return map;
    }

    private static String string(Map<String, Object> body, String key) {
        Object value = body.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static double number(Map<String, Object> body, String key) {
        Object value = body.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            Object value = json.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!(value instanceof Map)) {
                throw new IllegalArgumentException("body is not a JSON object");
            }
            return (Map<String, Object>) value;
        }
    }

    private void reply(HttpExchange exchange, int code, String status, String message, Object result) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("message", message);
        body.put("result", result);
        byte[] bytes = json.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Every request is handled under this object's lock, the same lock the public setters take, so a
 * request never sees a half-updated store; ranks are recomputed from the listener counts on each
 * ranking call rather than kept, and malformed input on any route ends as an empty 400.
 */
package stubs;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A stand-in for the app's info/ranking server (the calls of unnamed.AlsongInfoApi). It keeps in
 * memory the songs it is told about (evviren id, title, artist, video id, listeners), which files
 * (MD5) belong to which song, and the server options; it ranks the songs it holds by listeners
 * (more first; ties by the order they came in) and answers from that store:
 * GET notice/option_2.json, POST ranking/daily/v2, POST ranking/daily/withEvvirenID,
 * POST ranking/daily/list, POST addEvvirenInfo, POST rematchMurekaMD5.
 * A file tagged by the app (addEvvirenInfo) counts as one more listener of its song. The daily list
 * gives each song's rank of the day before (the last list served on an earlier date; 0 if none).
 */
public final class InfoServer extends StubServer {

    /** The app's setting for the info server's base URL. */
    public static final String URL_PROPERTY = "alsong.info.url";

    private static final class Song {
        final int evvirenId;
        String title;
        String artist;
        String videoId;
        int listeners;
        final int order;

        Song(int evvirenId, String title, String artist, String videoId, int order) {
            this.evvirenId = evvirenId;
            this.title = title;
            this.artist = artist;
            this.videoId = videoId;
            this.order = order;
        }
    }

    private final Moshi moshi = new Moshi.Builder().build();
    private final JsonAdapter<Object> json = moshi.adapter(Object.class);
    private final Map<Integer, Song> songs = new LinkedHashMap<>();
    private final Map<String, Integer> md5ToSong = new LinkedHashMap<>();
    private final Map<String, Object> options = new LinkedHashMap<>();
    private final List<String> rematches = new ArrayList<>();
    private Map<Integer, Integer> previousRanks = new HashMap<>();
    private Map<Integer, Integer> servedRanks = new HashMap<>();
    private String servedDate;

    private InfoServer(int port) throws IOException {
        super(port);
        server.createContext("/", this::handle);
        server.start();
    }

    public static InfoServer start(int port) {
        try {
            return new InfoServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("info server: port " + port, e);
        }
    }



    /** Adds a song (or sets its listeners) to the store the ranking is made from. */
    public synchronized void putSong(int evvirenId, String title, String artist, String videoId, int listeners) {
        Song song = songs.get(evvirenId);
        if (song == null) {
            song = new Song(evvirenId, title, artist, videoId, songs.size());
            songs.put(evvirenId, song);
        }
        song.title = title;
        song.artist = artist;
        song.videoId = videoId;
        song.listeners = listeners;
    }

    /** Sets one server option (a field of notice/option_2.json). */
    public synchronized void putOption(String name, Object value) {
        options.put(name, value);
    }

    /** The evviren id the file with this MD5 is linked to, or null. */
    public synchronized Integer songOf(String md5) {
        return md5ToSong.get(md5);
    }

    /** "md5 -> evvirenID" of each rematch received, in order. */
    public synchronized List<String> rematches() {
        return new ArrayList<>(rematches);
    }

    /** Today's ranking date: the day the ranking is made for. */
    public static String rankingDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The rank of each song held: 1 is the most listened. */
    private Map<Integer, Integer> ranks() {
        List<Song> list = new ArrayList<>(songs.values());
        list.sort((a, b) -> a.listeners != b.listeners ? Integer.compare(b.listeners, a.listeners) : Integer.compare(a.order, b.order));
        Map<Integer, Integer> ranks = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) ranks.put(list.get(i).evvirenId, i + 1);
        return ranks;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            synchronized (this) {
                if (method.equals("GET") && path.equals("/notice/option_2.json")) {
                    send(exchange, 200, json.toJson(options));
                } else if (method.equals("POST") && path.equals("/ranking/daily/v2")) {
                    todayRanking(exchange);
                } else if (method.equals("POST") && path.equals("/ranking/daily/withEvvirenID")) {
                    Map<Integer, Integer> ranks = ranks();
                    List<Object> out = new ArrayList<>();
                    for (Object id : (List<?>) json.fromJson(readBody(exchange))) {
                        Song song = songs.get(((Number) id).intValue());
                        if (song == null) continue;
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("evvirenID", song.evvirenId);
                        item.put("rank", ranks.get(song.evvirenId));
                        item.put("title", song.title);
                        item.put("artist", song.artist);
                        out.add(item);
                    }
                    send(exchange, 200, json.toJson(out));
                } else if (method.equals("POST") && path.equals("/ranking/daily/list")) {
                    Map<String, String> form = readForm(exchange);
                    int start = Integer.parseInt(form.get("startRank"));
                    int end = Integer.parseInt(form.get("endRank"));
                    List<Object> out = new ArrayList<>();
                    // Only the first daily-list call on a new date moves the ranks last served
                    // into previousRanks; later calls that day overwrite servedRanks but keep
                    // previousRanks. For example, if song 7 was last listed at rank 2 yesterday,
                    // every list today reports prevRank 2 for it, and on the very first call all
                    // prevRank values are 0.
                    if (!rankingDate().equals(servedDate)) {
                        previousRanks = servedRanks;
                        servedDate = rankingDate();
                    }
                    Map<Integer, Integer> ranks = ranks();
                    servedRanks = new HashMap<>(ranks);
                    for (Map.Entry<Integer, Integer> e : ranks.entrySet()) {
                        if (e.getValue() < start || e.getValue() > end) continue;
                        Song song = songs.get(e.getKey());
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("evvirenID", song.evvirenId);
                        item.put("rank", e.getValue());
                        item.put("prevRank", previousRanks.getOrDefault(song.evvirenId, 0));
                        item.put("title", song.title);
                        item.put("artist", song.artist);
                        if (song.videoId != null) item.put("videoID", song.videoId);
                        item.put("onlyForAdult", false);
                        out.add(item);
                    }
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("rankingDate", rankingDate());
                    reply.put("ranking", out);
                    send(exchange, 200, json.toJson(reply));
                } else if (method.equals("POST") && path.equals("/addEvvirenInfo")) {
                    Map<?, ?> body = (Map<?, ?>) json.fromJson(readBody(exchange));
                    int id = Integer.parseInt(String.valueOf(body.get("evvirenID")));
                    String md5 = (String) body.get("md5");
                    Song song = songs.get(id);
                    if (song == null) {
                        putSong(id, (String) body.get("title"), (String) body.get("artist"), null, 0);
                        song = songs.get(id);
                    }
                    // A listener is added only when the MD5 was not already linked to this id:
                    // tagging file X for song 7 first gives 7 one listener, tagging X for 7 again
                    // changes nothing, and moving X to song 9 adds one to 9 while 7 keeps its
                    // count.
                    if (md5 != null && !Integer.valueOf(id).equals(md5ToSong.put(md5, id))) song.listeners++;
                    send(exchange, 200, "");
                } else if (method.equals("POST") && path.equals("/rematchMurekaMD5")) {
                    Map<String, String> form = readForm(exchange);
                    int id = Integer.parseInt(form.get("evvirenID"));
                    String md5 = form.get("md5");
                    if (md5 != null) md5ToSong.put(md5, id);
                    rematches.add(md5 + " -> " + id);
                    send(exchange, 200, "");
                } else {
                    send(exchange, 404, "");
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "");
        }
    }

    /** date = the ranking date the app holds (304 when it is today's); md5s = the files to rank. */
    private void todayRanking(HttpExchange exchange) throws IOException {
        Map<?, ?> body = (Map<?, ?>) json.fromJson(readBody(exchange));
        String date = (String) body.get("date");
        List<?> md5s = (List<?>) body.get("md5s");
        if ((md5s == null || md5s.isEmpty()) && rankingDate().equals(date)) {
            send(exchange, 304, null);
            return;
        }
        Map<Integer, Integer> ranks = ranks();
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : md5ToSong.entrySet()) {
            if (md5s != null && !md5s.isEmpty() && !md5s.contains(e.getKey())) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("evvirenID", e.getValue());
            item.put("md5", e.getKey());
            item.put("rank", ranks.getOrDefault(e.getValue(), 0));
            out.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("rankingDate", rankingDate());
        reply.put("ranking", out);
        send(exchange, 200, json.toJson(reply));
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : readBody(exchange).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(key, value);
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}

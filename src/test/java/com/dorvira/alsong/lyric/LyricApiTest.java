/*
 * Exercises LyricApi and LyricDbHelper against a local lyric server. register stores a lyric under
 * an MD5 key, md5 hashes a song's bytes, and song writes those same bytes to a temp file, so a
 * fetch by that file finds the registered lyric. The tests cover four cases: fetching and parsing
 * into timed lines, a lookup miss, paged search, and the cache's age-based eviction. Events
 * records what is posted on the default EventBus while a fetch runs.
 */
package com.dorvira.alsong.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dorvira.alsong.common.LocalSong;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.LyricServer;
import unnamed.Lyric;
import unnamed.LyricState;

/** Lyrics of the playing song, fetched by the file's MD5 from the lyric server, cached and parsed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = SharedServers.SANDBOX)
public class LyricApiTest {

    @BeforeClass
    public static void pointAtTheServers() {
        // Sets the server URL system properties. register reads LyricServer.URL_PROPERTY, so this
        // must run before any test posts a lyric.
        SharedServers.point();
    }

    /**
     * Posts a JSON registration to the lyric server and returns its reply body. The JSON is built
     * by concatenation, and only newlines in the lyric are escaped (as backslash-n). Callers must
     * therefore pass text free of quotes and backslashes.
     */
    public static String register(String md5, String title, String artist, String lyric) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(LyricServer.URL_PROPERTY) + "/lyric/register").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        String body = "{\"md5\":\"" + md5 + "\",\"registerFirstName\":\"tester\",\"title\":\"" + title + "\",\"artist\":\"" + artist
                + "\",\"album\":\"\",\"lyric\":\"" + lyric.replace("\n", "\\n") + "\",\"playtime\":0}";
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request and waits for the reply. On an error status
        // getInputStream throws, which fails the calling test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Writes content to a temp .mp3 so the lookup can hash the file, and uses name as both prefix
     * and title. createTempFile needs a prefix of at least three characters, so one is the
     * shortest name usable here.
     */
    static LocalSong song(String name, byte[] content) throws Exception {
        File file = File.createTempFile(name, ".mp3");
        file.deleteOnExit();
        Files.write(file.toPath(), content);
        LocalSong song = new LocalSong();
        song.setFilePath(file.getPath());
        song.setTitle(name);
        return song;
    }

    /**
     * Builds lowercase hex with %02x, so a byte such as 0x0a keeps its leading zero. The 16 digest
     * bytes always give 32 characters.
     */
    public static String md5(byte[] content) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    public static class Events {
        final List<Object> received = new ArrayList<>();
        @Subscribe public void onEvent(LyricState.Loaded e) { received.add(e); }
        @Subscribe public void onEvent(LyricState.Progress e) { received.add(e); }
    }

    @Test
    public void playingSongsLyricIsFetchedByMd5CachedAndSplitIntoTimedLines() throws Exception {
        byte[] content = "song one".getBytes(StandardCharsets.UTF_8);
        register(md5(content), "One", "Band", "[00:01.00]first\n[00:01.00]first (translated)\n[00:03.50]second");
        LocalSong song = song("one", content);
        Events events = new Events();
        EventBus.getDefault().register(events);
        // The subscriber is unregistered in finally, so a throwing fetch cannot leave it on the
        // process-wide default bus for later tests.
        try {
            // 0 is the success code; a miss returns -1, as the next test expects.
            assertEquals(0, LyricApi.INSTANCE.fetchLyrics(song));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        List<LyricApi.LyricLine> lines = LyricApi.INSTANCE.getLyricLines();
        assertEquals(2, lines.size());
        assertEquals(1000, lines.get(0).getTimestamp());
        assertEquals("first (translated)", lines.get(0).getLine(1));
        assertEquals(3500, lines.get(1).getTimestamp());
        // The first recorded event is cast to Loaded, so the test fails if a Progress event
        // arrives before it.
        assertEquals(lines, ((LyricState.Loaded) events.received.get(0)).getLyrics());
        // The fetch also caches the lyric in LyricDbHelper, keyed by the file's MD5.
        assertNotNull(LyricDbHelper.Companion.getInstance().getCachedLyric(md5(content)));
    }

    @Test
    public void fileTheServerHasNoLyricForGivesNoLyric() throws Exception {
        LocalSong unknown = song("unknown", "not registered".getBytes(StandardCharsets.UTF_8));
        // This MD5 was never registered, so the server has no lyric, the fetch returns -1 and
        // getLyricLines is null afterwards.
        assertEquals(-1, LyricApi.INSTANCE.fetchLyrics(unknown));
        assertNull(LyricApi.INSTANCE.getLyricLines());
    }

    @Test
    public void searchCountsAndPagesLyricsByTitleAndArtist() throws Exception {
        // Registers twelve matches, Rain 0 to Rain 11. The lowercase queries below still find
        // them.
        for (int i = 0; i < 12; i++) register("search" + i, "Rain " + i, "Singer", "[00:01.00]rain " + i);
        assertEquals(12, LyricApi.INSTANCE.searchLyricCount("rain", "singer", 0));
        // The last argument is a 1-based page of up to 10 results: page 1 holds 10 and page 2 the
        // remaining 2.
        List<Lyric> first = LyricApi.INSTANCE.searchLyrics("rain", "singer", 0, 1);
        List<Lyric> second = LyricApi.INSTANCE.searchLyrics("rain", "singer", 0, 2);
        assertEquals(10, first.size());
        assertEquals(2, second.size());
        // Rain 10 heads page 2, after Rain 9, so results are not ordered by title text.
        assertEquals("Rain 10", second.get(0).getTitle());
        // The raw form is the lyric's id, a newline, then the lyric text exactly as registered.
        assertEquals(second.get(0).getId() + "\n[00:01.00]rain 10", LyricApi.INSTANCE.fetchRawLyric(second.get(0).getId()));
    }

    @Test
    public void cacheDropsLyricsNotReadForNinetyDays() throws Exception {
        LyricDbHelper db = LyricDbHelper.Companion.getInstance();
        // Wraps the lyric with info id 7 and two names; only the id is read back below.
        String json = LyricApi.INSTANCE.buildLyricText("[00:01.00]cached", 7, "first", "last");
        db.saveLyric("old", json);
        db.saveLyric("recent", json);
        android.content.ContentValues aged = new android.content.ContentValues();
        // Backdates only the old row, by 91 days in ms: 91*24*60*60*1000 = 7,862,400,000. The L
        // suffix keeps this from overflowing int.
        aged.put("recent_date", System.currentTimeMillis() - 91L * 24 * 60 * 60 * 1000);
        db.getWritableDatabase().update("alsong_lyric", aged, "key = ?", new String[] {"old"});
        // The old row's recent_date is past 90 days, so it is dropped; the recent row stays with
        // its info id 7.
        db.deleteOldCache();
        assertNull(db.getCachedLyric("old"));
        assertEquals(7, db.getCachedLyric("recent").getInfoId());
    }
}

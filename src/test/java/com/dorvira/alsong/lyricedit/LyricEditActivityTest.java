/*
 * Runs the player's lyric edit flow against local lyric, stats and CDN servers. The song's lyric
 * is registered and fetched first, so the player screen has a lyric to edit. The test then changes
 * a line, confirms the upload dialog and polls the lyric server until the masked text appears.
 * After that it checks the activity result, the in-memory lines, the cache and the stats log.
 */
package com.dorvira.alsong.lyricedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.playview.PlayerActivity;
import com.dorvira.alsong.lyric.LyricApi;
import com.dorvira.alsong.lyric.LyricApiTest;
import com.dorvira.alsong.lyric.LyricDbHelper;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.lyric.SharedServers;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.CdnServer;
import stubs.LyricServer;
import stubs.StatsServer;
import unnamed.ConfirmDialog;
import unnamed.LyricSearchFragmentTest;
import unnamed.MessageDialogBinding;
import unnamed.Prefs;

/**
 * Edit the playing song's synced lyric from the player screen's edit button (LyricEditActivity in
 * its edit mode, the song having a lyric): the edited text keeps the lines' times, passes the
 * malicious-words filter from the CDN and is saved and sent to the lyric server under the stored
 * nickname (the stats server logs the modification).
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = SharedServers.SANDBOX)
public class LyricEditActivityTest {
    private CdnServer cdn;

    @BeforeClass
    public static void pointAtTheServers() {
        // Sets the lyric, info and stats URLs before the app first reads them.
        SharedServers.point();
    }

    @Before
    public void startCdn() {
        // Also puts back the version file asking for no update, and keeps the server so the test
        // can put its word list on it.
        cdn = SharedServers.cdn();
    }

    @Test
    public void editedSyncedLyricIsFilteredSavedAndSentToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LyricSearchFragmentTest.onWifi(app);
        // bad is the only listed word. The later check for a *** day shows it masked with as many
        // asterisks as it has letters.
        cdn.put("lyric/malicious_words.json", "{\"asterisk_count\":4,\"malicious_words\":[\"bad\"]}");
        LocalSong song = PlayerScreen.song("Day", "Band", 2500);
        String md5 = LyricApiTest.md5(Files.readAllBytes(new File(song.getFilePath()).toPath()));
        // Two timed lines; the editor is expected to show only their texts, each followed by a
        // newline.
        LyricApiTest.register(md5, "Day", "Band", "[00:01.00]a fine day\n[00:02.00]good");
        // the player's lyric of the playing song
        assertEquals(0, LyricApi.INSTANCE.fetchLyrics(song));
        // Stores the edit nickname before the editor opens.
        Prefs.putStringPref(app, "lyricEditNickname", "tester");
        StatsServer stats = SharedServers.stats();
        // Counted first, so the final check is relative to whatever earlier tests in this process
        // logged.
        int logged = stats.logs("v1/request-modifing-lyric-log").size();

        // Opened paused, because the lyric editors close when the player starts.
        PlayerActivity player = PlayerScreen.open(song, false).get();
        player.findViewById(R.id.lyricEditButton).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        LyricEditActivity activity = Robolectric.buildActivity(LyricEditActivity.class, intent).setup().get();
        EditText editor = activity.findViewById(R.id.edit_lyric);
        assertEquals("a fine day\ngood\n", editor.getText().toString());
        // back and search each their own mark
        assertNotEquals(shadowOf(((ImageView) activity.findViewById(R.id.btn_back)).getDrawable()).getCreatedFromResId(),
                shadowOf(((ImageView) activity.findViewById(R.id.btn_search)).getDrawable()).getCreatedFromResId());

        // Changes only the first line's words; its 00:01.00 time must come from the original line.
        editor.setText("a bad day\ngood\n");
        activity.findViewById(R.id.btn_save).performClick();
        // The upload confirmation is looked up by its tag once it appears, and then its positive
        // button is pressed.
        LyricSearchFragmentTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("upload_lyrics") != null);
        ConfirmDialog upload = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("upload_lyrics");
        MessageDialogBinding.bind(upload.requireView()).positiveButton.performClick();
        // Polls until the server holds the masked text; any fetch error counts as not yet.
        LyricSearchFragmentTest.waitFor(() -> {
            try {
                return fetch("lyric/md5/" + md5).contains("***");
            } catch (Exception e) {
                return false;
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(fetch("lyric/md5/" + md5).contains("[00:01.00]a *** day"));
        // the line keeps its time; the song's stored lyric is the filtered text
        assertEquals(1000, LyricApi.INSTANCE.getLyricLines().get(0).getTimestamp());
        assertTrue(LyricDbHelper.Companion.getInstance().getCachedLyric(md5).getData().contains("a *** day"));
        // a modified lyric is logged at the stats server
        LyricSearchFragmentTest.waitFor(() -> stats.logs("v1/request-modifing-lyric-log").size() == logged + 1);
        assertEquals(logged + 1, stats.logs("v1/request-modifing-lyric-log").size());
    }

    private String fetch(String path) throws Exception {
        // Reads the body of a GET on the lyric server; an error status throws, which waitFor
        // treats as not yet.
        return new String(new URL(System.getProperty(LyricServer.URL_PROPERTY) + "/" + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}

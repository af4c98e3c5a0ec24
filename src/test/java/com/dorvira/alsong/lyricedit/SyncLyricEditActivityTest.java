package com.dorvira.alsong.lyricedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.playview.PlayerActivity;
import com.dorvira.alsong.lyric.LyricApi;
import com.dorvira.alsong.lyric.LyricApiTest;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.lyric.SharedServers;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.CdnServer;
import stubs.LyricServer;
import unnamed.ConfirmDialog;
import unnamed.LyricSearchFragmentTest;
import unnamed.MessageDialogBinding;
import unnamed.Prefs;

/**
 * Sync the playing song's lyric from the player screen's sync button (SyncLyricEditActivity): one
 * row a line between the start and end rows; after the count-down each tap stamps the next line,
 * and apply sends the stamped lyric to the lyric server under the stored nickname.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = SharedServers.SANDBOX)
public class SyncLyricEditActivityTest {
    private CdnServer cdn;

    @BeforeClass
    public static void pointAtTheServers() {
        SharedServers.point();
    }

    @Before
    public void startCdn() {
        cdn = SharedServers.cdn();
    }

    /** Runs the main looper and the fake clock (the preview player's position with it). */
    private static void play(int millis) throws InterruptedException {
        for (int t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    @Test
    public void tapsStampTheLinesAndApplySendsTheSyncedLyric() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LyricSearchFragmentTest.onWifi(app);
        cdn.put("lyric/malicious_words.json", "{\"asterisk_count\":4,\"malicious_words\":[]}");
        // a 5-second song the preview player plays
        LocalSong song = PlayerScreen.song("Sync", "Band", 5000);
        byte[] content = Files.readAllBytes(new File(song.getFilePath()).toPath());
        LyricApiTest.register(LyricApiTest.md5(content), "Sync", "Band", "first\nsecond");
        assertEquals(0, LyricApi.INSTANCE.fetchLyrics(song));
        Prefs.putStringPref(app, "lyricEditNickname", "tester");

        PlayerActivity player = PlayerScreen.open(song, false).get();
        player.findViewById(R.id.syncLyricEditButton).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        SyncLyricEditActivity activity = Robolectric.buildActivity(SyncLyricEditActivity.class, intent).setup().get();
        // start row, "first", "second", end row
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.lyric_container)).getChildCount());

        activity.findViewById(R.id.btn_start_sync).performClick();
        // the 3-2-1 count-down, then the song plays; each tap stamps the next line with the player's position
        play(3100);
        // the buttons wait for the preview player to report that it plays
        View set = activity.findViewById(R.id.btn_set_sync_lyric);
        for (int i = 0; i < 40 && !set.isEnabled(); i++) play(100);
        assertTrue(set.isEnabled());
        set.performClick();
        play(500);
        set.performClick();
        set.performClick();
        View apply = activity.findViewById(R.id.btn_apply_sync_lyric);
        assertEquals(View.VISIBLE, apply.getVisibility());

        apply.performClick();
        LyricSearchFragmentTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("apply_sync_lyric_dialog") != null);
        ConfirmDialog confirm = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("apply_sync_lyric_dialog");
        MessageDialogBinding.bind(confirm.requireView()).positiveButton.performClick();
        LyricSearchFragmentTest.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String stored = new String(new URL(System.getProperty(LyricServer.URL_PROPERTY) + "/lyric/md5/" + LyricApiTest.md5(content)).openStream().readAllBytes(),
                StandardCharsets.UTF_8);
        assertTrue(stored, stored.matches("(?s).*\"lyric\":\"\\[\\d\\d:\\d\\d\\.\\d\\d\\]first\\\\n\\[\\d\\d:\\d\\d\\.\\d\\d\\]second.*"));
    }
}

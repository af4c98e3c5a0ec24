package com.dorvira.alsong.playview;

import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.lyric.SharedServers;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LocalSongRepository;

/**
 * The player screen runs the app's update check (UpdateCheckRoutine) when it opens and again when
 * the song library changes (UpdateStateCollector on LocalSongRepository.songsState): with an update
 * recommended, each check asks again. The library's changes are events that one collector takes, and
 * the earlier tests' screens (never stopped) still collect them, so this test runs in a sandbox of its
 * own (a package name nothing holds), as in a fresh process.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "stubs.playerupdate")
public class PlayerUpdateCheckTest {
    private static final String VERSION_FILE = "version/version_info.json";

    /** Before the app starts: the CDN setting points at the stand-in. */
    @BeforeClass
    public static void startCdn() {
        SharedServers.cdn();
    }

    @Before
    public void recommendAnUpdate() {
        SharedServers.cdn().put(VERSION_FILE, "{\"version_android\":{\"recommend\":\"9.0\",\"forced\":\"1.0\"}}");
    }

    @After
    public void askForNoUpdate() {
        SharedServers.cdn().put(VERSION_FILE, "{\"version_android\":{\"recommend\":\"1.0\",\"forced\":\"1.0\"}}");
    }

    @Test
    public void anEditedSongRunsThePlayersUpdateCheckAgain() throws Exception {
        LocalSong song = PlayerScreen.song("Edited", "Band", 20000);
        PlayerScreen.open(song, false);
        assertTrue("the check on opening asks", idleUntil(() -> !ShadowDialog.getShownDialogs().isEmpty(), 3000));
        idleUntil(() -> false, 500);
        for (Dialog asked : ShadowDialog.getShownDialogs()) asked.dismiss();

        // as the song info editor saves the song's tags
        LocalSongRepository.Companion.getInstance().updateSong(song);
        assertTrue("the library's change asks again",
                idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing), 5000));
    }
}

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
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import stubs.CdnServer;
import stubs.LyricServer;
import stubs.StatsServer;
import unnamed.ConfirmDialog;
import unnamed.LyricSearchFragmentTest;
import unnamed.MessageDialogBinding;
import unnamed.Prefs;

/**
 * Sync the playing song's lyric from the player screen's sync button (SyncLyricEditActivity): one
 * row a line between the start and end rows; after the count-down each tap stamps the next line,
 * and apply sends the stamped lyric to the lyric server under the stored nickname. A lyric written
 * in the editor goes on to the sync editor (the editor's "apply to sync"), and the sync editor's
 * "lyric edit" goes back to the editor, both through the player screen.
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
        android.widget.Button ok = MessageDialogBinding.bind(confirm.requireView()).positiveButton;
        // the button names its action, not the message shown once it is done
        assertEquals("적용", ok.getText().toString());
        ok.performClick();
        LyricSearchFragmentTest.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String stored = new String(new URL(System.getProperty(LyricServer.URL_PROPERTY) + "/lyric/md5/" + LyricApiTest.md5(content)).openStream().readAllBytes(),
                StandardCharsets.UTF_8);
        assertTrue(stored, stored.matches("(?s).*\"lyric\":\"\\[\\d\\d:\\d\\d\\.\\d\\d\\]first\\\\n\\[\\d\\d:\\d\\d\\.\\d\\d\\]second.*"));
    }

    private static void confirm(androidx.fragment.app.FragmentActivity activity, String tag) throws InterruptedException {
        LyricSearchFragmentTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ConfirmDialog dialog = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        MessageDialogBinding.bind(dialog.requireView()).positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stamps every line of the sync editor after its count-down and applies the synced lyric. */
    private static void syncAndApply(SyncLyricEditActivity activity, int lines) throws InterruptedException {
        activity.findViewById(R.id.btn_start_sync).performClick();
        play(3100);
        View set = activity.findViewById(R.id.btn_set_sync_lyric);
        for (int i = 0; i < 40 && !set.isEnabled(); i++) play(100);
        for (int i = 0; i <= lines; i++) set.performClick();
        activity.findViewById(R.id.btn_apply_sync_lyric).performClick();
        confirm(activity, "apply_sync_lyric_dialog");
        LyricSearchFragmentTest.waitFor(activity::isFinishing);
    }

    @Test
    public void lyricWrittenForASongWithoutOneIsSyncedAndRegisteredAsANewLyric() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LyricSearchFragmentTest.onWifi(app);
        cdn.put("lyric/malicious_words.json", "{\"asterisk_count\":4,\"malicious_words\":[]}");
        // the song played before had a lyric on the server; this one has none
        LocalSong before = PlayerScreen.song("Known", "Band", 2600);
        String beforeMd5 = LyricApiTest.md5(Files.readAllBytes(new File(before.getFilePath()).toPath()));
        LyricApiTest.register(beforeMd5, "Known", "Band", "[00:01.00]known words");
        assertEquals(0, LyricApi.INSTANCE.fetchLyrics(before));
        LocalSong song = PlayerScreen.song("Unwritten", "Band", 5100);
        String md5 = LyricApiTest.md5(Files.readAllBytes(new File(song.getFilePath()).toPath()));
        assertEquals(-1, LyricApi.INSTANCE.fetchLyrics(song));
        Prefs.putStringPref(app, "lyricEditNickname", "tester");
        StatsServer stats = SharedServers.stats();
        int registered = stats.logs("v1/new-lyric-log").size();

        PlayerActivity player = PlayerScreen.open(song, false).get();
        player.findViewById(R.id.lyricEditButton).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        LyricEditActivity editor = Robolectric.buildActivity(LyricEditActivity.class, intent).setup().get();
        // the file has no tag lyric to start from
        LyricSearchFragmentTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ((EditText) editor.findViewById(R.id.edit_lyric)).setText("my words\nmore words\n");
        editor.findViewById(R.id.btn_save).performClick();
        // 작성한 가사를 등록하시겠습니까? yes; then yes to syncing it
        confirm(editor, "lyric_apply");
        confirm(editor, "sync_apply");
        assertTrue(editor.isFinishing());
        shadowOf(player).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(SyncLyricEditActivity.class.getName(), next.getComponent().getClassName());
        SyncLyricEditActivity sync = Robolectric.buildActivity(SyncLyricEditActivity.class, next).setup().get();
        assertEquals(4, ((ViewGroup) sync.findViewById(R.id.lyric_container)).getChildCount());
        syncAndApply(sync, 2);

        // registered as a new lyric of this file; the other song's lyric stays as it was
        LyricSearchFragmentTest.waitFor(() -> stats.logs("v1/new-lyric-log").size() == registered + 1);
        assertEquals(registered + 1, stats.logs("v1/new-lyric-log").size());
        assertTrue(fetch("lyric/md5/" + md5).contains("]my words"));
        assertTrue(fetch("lyric/md5/" + beforeMd5).contains("[00:01.00]known words"));
    }

    @Test
    public void syncEditorsLyricEditOpensTheEditor() throws Exception {
        LocalSong song = PlayerScreen.song("Edit", "Band", 2800);
        LyricApiTest.register(LyricApiTest.md5(Files.readAllBytes(new File(song.getFilePath()).toPath())), "Edit", "Band", "one\ntwo");
        assertEquals(0, LyricApi.INSTANCE.fetchLyrics(song));

        PlayerActivity player = PlayerScreen.open(song, false).get();
        player.findViewById(R.id.syncLyricEditButton).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        SyncLyricEditActivity sync = Robolectric.buildActivity(SyncLyricEditActivity.class, intent).setup().get();
        sync.findViewById(R.id.btn_move_to_lyric_edit).performClick();
        assertTrue(sync.isFinishing());
        shadowOf(player).receiveResult(intent, shadowOf(sync).getResultCode(), shadowOf(sync).getResultIntent());

        Intent editor = shadowOf(player).getNextStartedActivity();
        assertEquals(LyricEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(String.valueOf(LyricEditActivity.MODE_LOCAL_LYRIC), editor.getAction());
    }

    private static String fetch(String path) throws Exception {
        return new String(new URL(System.getProperty(LyricServer.URL_PROPERTY) + "/" + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}

/*
 * Drives the old player screen under Robolectric with real WAV files. Each test empties the
 * library, stops playback and lyric sync, sets repeat mode 1 and binds real services. It then adds
 * songs with oldSong, which writes a WAV into Music/, inserts its row into the old library and
 * registers its lyric by MD5 on the lyric server. Tests open MusicPlayerActivity through open,
 * which checks the intent's target and waits for the title, and they read the first lyric row
 * through lyric. Results are read from views, PlayerHolder's playing state, the play logs the
 * shared servers record, and the data items put toward a watch.
 */
package com.dorvira.alsong.ui.musicplayer;

import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.net.Uri;
import android.os.Environment;
import android.graphics.drawable.VectorDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.lyric.LyricApiTest;
import com.dorvira.alsong.lyric.LyricDbHelper;
import com.dorvira.alsong.lyric.LyricSyncManager;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.lyric.SharedServers;
import com.dorvira.alsong.menus.OldPlaylistTest;
import com.dorvira.alsong.receiver.RemoteControlReceiver;
import com.dorvira.alsong.service.ALSongWearListenerService;
import com.dorvira.alsong.service.ALSongWearListenerServiceTest;
import com.google.android.gms.wearable.DataMap;
import com.dorvira.alsong.ui.AlsongTabActivity;
import com.dorvira.alsong.ui.local.OldLocalTabTest;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.annotation.Config;

import unnamed.PlayerImplTest;
import unnamed.PlayerManager;
import unnamed.RepeatModeStore;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.playview.PlaySongTest;
import com.dorvira.alsong.service.AlsongService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.PlayerHolder;

/**
 * The older player screen, opened by its explicit intent while a song plays: it shows the
 * player's song, its pause and play buttons pause and resume the player (the play button shows
 * while paused), and next moves to the following song; opened on a song of my music, it shows
 * that song's lyric, and after next the new song's lyric and length.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = SharedServers.SANDBOX)
public class OldPlayerTest {

    @BeforeClass
    public static void pointAtTheServers() {
        SharedServers.point();
    }

    @Before
    public void emptyLibrary() {
        // Reuses the library reset of OldPlaylistTest, so the tapSong row numbers in each test
        // count only the songs that test adds.
        new OldPlaylistTest().emptyLibrary();
        // As in a new process: nothing playing; repeat one (Robolectric's audio output takes a song in no time).
        PlayerManager.INSTANCE.stopPlayback();
        // Stopped as well as playback, so no lyric sync from an earlier test carries on into this
        // one.
        LyricSyncManager.INSTANCE.stop();
        RepeatModeStore.INSTANCE.setRepeatMode(1);
        // Done in setup so the decoder is in place before any test starts one of the WAV songs.
        PlayerImplTest.installPcmDecoder();
        // As on a phone, a screen binding the player service creates it.
        OldLocalTabTest.bindRealServices(true);
    }

    @After
    public void bindNoRealServices() {
        // Turns off the binding switched on in emptyLibrary, so test classes that run later don't
        // bind real services.
        OldLocalTabTest.bindRealServices(false);
    }

    /** A WAV in Music/ (its length tells its MD5 apart) in the old library, with its lyric on the lyric server. */
    static File oldSong(String title, int millis) throws Exception {
        // Music/ under external storage, created on first use; the result of mkdirs when the
        // folder already exists is ignored.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        // The millis argument sets the WAV length, so songs of different lengths have different
        // bytes and so different MD5 keys, as 30000, 31000 and 32000 keep Aria, Ballad and Cello
        // apart.
        File file = PlayerImplTest.writeWav(new File(music, title + ".wav"), millis);
        // Duration is stored as the millis in a string, for example "900000", and every song gets
        // album_id "7".
        MusicLibrary.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "INSERT INTO songs (path, title, artist, album, album_id, duration) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[] {file.getPath(), title, "Tester", "Tones", "7", String.valueOf(millis)});
        // The MD5 of the file's full bytes is the key for both clearing the cached lyric and
        // registering the server lyric.
        String md5 = LyricApiTest.md5(Files.readAllBytes(file.toPath()));
        // Clearing any cached row for this MD5 first means a lyric the screen shows must come from
        // the registration below, not from a row an earlier test left.
        LyricDbHelper.Companion.getInstance().getWritableDatabase().delete("alsong_lyric", "key = ?", new String[] {md5});
        // One line at 0.10 seconds reading "<title> line", the text the tests later compare with
        // lyric(player), for example "Ballad line".
        LyricApiTest.register(md5, title, "Tester", "[00:00.10]" + title + " line");
        return file;
    }

    /** The old player opened by the intent, once it shows title. */
    static MusicPlayerActivity open(Intent intent, String title) throws Exception {
        // Fails before building anything if the intent a tap, menu or view request produced
        // targets another activity.
        assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so the screen is live before
        // the wait.
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        // The title can fill in after setup returns, so the helper waits on it rather than
        // asserting once; contentEquals compares the CharSequence from getText directly.
        assertTrue(PlayerScreen.waitFor(() -> title.contentEquals(((TextView) player.findViewById(R.id.MusicPlayerTitle)).getText())));
        return player;
    }

    /** The first lyric line the old player shows, "" while none. */
    static String lyric(MusicPlayerActivity player) {
        // Only the first child's MusicPlayerLyricText is read; an empty container gives "" so
        // callers can poll before any lyric row is laid out.
        ViewGroup lines = player.findViewById(R.id.MusicPlayerLyricContainer);
        return lines.getChildCount() == 0 ? "" : ((TextView) lines.getChildAt(0).findViewById(R.id.MusicPlayerLyricText)).getText().toString();
    }

    @Test
    public void audioFileOpenedFromAnotherAppPlays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = oldSong("Opened", 60000);
        // A VIEW intent with a file URI and an audio MIME type, aimed at the tab screen as another
        // app would send it; the tab screen must start the player itself.
        Robolectric.buildActivity(AlsongTabActivity.class, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "audio/wav").setClass(app, AlsongTabActivity.class)).setup();
        // getNextStartedActivity returns the intent the tab screen started, which open then checks
        // targets MusicPlayerActivity.
        open(shadowOf(app).getNextStartedActivity(), "Opened");
        assertTrue(PlayerScreen.waitFor(PlayerHolder::isPlaying));
        // The playing song must be the opened file, compared by path.
        assertEquals(file.getPath(), PlayerManager.getCurrentSong().getFilePath());
    }

    @Test
    public void audioLinkItsAppCannotResolveLeavesTheTabScreenOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A content URI no provider here serves, so the audio can't be resolved; the check is only
        // that the tab screen stays open rather than finishing.
        AlsongTabActivity tabs = Robolectric.buildActivity(AlsongTabActivity.class, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("content://com.example.files/audio/7"), "audio/mpeg")
                .setClass(app, AlsongTabActivity.class)).setup().get();
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void songOpenedAndNextSongShowTheirOwnLyricAndLength() throws Exception {
        File aria = oldSong("Aria", 30000);
        File ballad = oldSong("Ballad", 31000);
        File cello = oldSong("Cello", 32000);
        // The play-log count before any of this test's songs play, so the checks below look only
        // at entries added from here on.
        int logged = SharedServers.stats().logs("v1/play-log").size();
        // rows: header A, Aria, header B, Ballad, header C, Cello
        MusicPlayerActivity player = open(new OldLocalTabTest().tapSong(3), "Ballad");
        assertTrue(PlayerScreen.waitFor(() -> "Ballad line".equals(lyric(player))));
        // the first tap, with nothing played: once Ballad is loaded (its length shows), its lyric shows, not the loading message
        assertTrue(PlayerScreen.waitFor(() -> "0:31".contentEquals(((TextView) player.findViewById(R.id.MusicPlayerTotalTime)).getText())));
        // The lyric scroll view must also become visible, not just filled.
        assertTrue(PlayerScreen.waitFor(() -> player.findViewById(R.id.MusicPlayerLyricScrollView).getVisibility() == View.VISIBLE));
        // Next from Ballad must move to Cello, the song after it in the list.
        player.findViewById(R.id.MusicPlayerNextButton).performClick();
        assertTrue(PlayerScreen.waitFor(() -> "Cello".contentEquals(((TextView) player.findViewById(R.id.MusicPlayerTitle)).getText())));
        assertTrue(PlayerScreen.waitFor(() -> "Cello line".equals(lyric(player))));
        // 32000 ms shows as 0:32, so the total time followed the new song.
        assertTrue(PlayerScreen.waitFor(() -> "0:32".contentEquals(((TextView) player.findViewById(R.id.MusicPlayerTotalTime)).getText())));
        // then Aria tapped: only the songs chosen played and were logged (not Aria, the list's first, before Ballad, nor Cello again as Aria was tapped)
        open(new OldLocalTabTest().tapSong(1), "Aria");
        // Three new logs are awaited: Ballad, then Cello, then Aria.
        assertTrue(PlayerScreen.waitFor(() -> SharedServers.stats().logs("v1/play-log").size() >= logged + 3));
        List<String> chosen = new ArrayList<>(), played = new ArrayList<>();
        // Expected MD5s in play order, computed from the files the same way oldSong keyed them.
        for (File song : new File[] {ballad, cello, aria}) chosen.add(LyricApiTest.md5(Files.readAllBytes(song.toPath())));
        // Only the three entries right after the saved count are compared, each parsed as JSON for
        // its md5 field.
        for (String log : SharedServers.stats().logs("v1/play-log").subList(logged, logged + 3)) played.add(new JSONObject(log).getString("md5"));
        // List equality checks the order as well as which songs were logged.
        assertEquals(chosen, played);
    }

    @Test
    public void tabScreensMenuNowPlayingOpensThePlayer() throws Exception {
        oldSong("Aria", 30000);
        OldLocalTabTest local = new OldLocalTabTest();
        // Opening the player from the tapped song leaves local.tabs as the tab screen whose
        // toolbar menu is used next.
        open(local.tapSong(1), "Aria");
        // back on the tab screen: ⋮, then 현재 재생곡
        Menu menu = ((Toolbar) local.tabs.findViewById(R.id.main_toolbar)).getMenu();
        // Opens the overflow popup first; only the Now Playing action's result is asserted.
        menu.performIdentifierAction(R.id.action_popup_menu, 0);
        // performIdentifierAction returns true only when an item with that id handled the action.
        assertTrue(menu.performIdentifierAction(R.id.NowPlayingMusic, 0));
        // The menu action must start the player on the song already playing, Aria.
        open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "Aria");
    }

    @Test
    public void remoteControlsPauseKeyPausesThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        oldSong("Button", 60000);
        open(new OldLocalTabTest().tapSong(1), "Button");
        assertTrue(PlayerScreen.waitFor(PlayerHolder::isPlaying));
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        // Checks the manifest registers RemoteControlReceiver for ACTION_MEDIA_BUTTON, since the
        // next line calls onReceive directly and would pass without that registration.
        assertTrue(app.getPackageManager().queryBroadcastReceivers(button, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(RemoteControlReceiver.class.getName())));
        // Called directly with the app context; the key is then looked for among the started
        // services.
        new RemoteControlReceiver().onReceive(app, button);
        // Services started earlier, for example by playback, come first in the queue, so started
        // intents are skipped until the one with the ACTION_MEDIA_BUTTON action.
        Intent started = shadowOf(app).getNextStartedService();
        while (!Intent.ACTION_MEDIA_BUTTON.equals(started.getAction())) started = shadowOf(app).getNextStartedService();
        // the running service gets the start as the system hands it on
        ((AlsongAndroid) app).getPlayerService().onStartCommand(started, 0, 1);
        // The pause key must stop playback, as PlayerHolder reports it.
        assertTrue(PlayerScreen.waitFor(() -> !PlayerHolder.isPlaying()));
    }

    /**
     * Runs at xxhdpi, so scaledDensity below is not 1 and a lyric size given in pixels instead of
     * sp would fail the check.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void controlsShowTheirMarksAndTheLyricIsReadable() throws Exception {
        oldSong("Marks", 30000);
        MusicPlayerActivity player = open(new OldLocalTabTest().tapSong(1), "Marks");
        assertTrue(PlayerScreen.waitFor(() -> "Marks line".equals(lyric(player))));
        // Every listed player control must show a vector drawable as its image.
        for (int id : new int[] {R.id.MusicPlayerPrevButton, R.id.MusicPlayerPauseButton, R.id.MusicPlayerNextButton,
                R.id.MusicPlayerRepeatButton, R.id.MusicPlayerShuffleButton, R.id.MusicPlayerSectionRepeatButton,
                R.id.btAudioEffect, R.id.MusicPlayerLyricSearchButton, R.id.MusicPlayerFloatingLyricButton, R.id.MusicPlayerAddtButton,
                R.id.MusicPlayerShareButton, R.id.MusicPlayerPlaylistViewIcon, R.id.MusicPlayerMusicInfo, R.id.player_button_volume}) {
            // The cast also requires each id to be an ImageView; a view of another type throws
            // ClassCastException.
            assertTrue(((ImageView) player.findViewById(id)).getDrawable() instanceof VectorDrawable);
        }
        TextView line = ((ViewGroup) player.findViewById(R.id.MusicPlayerLyricContainer)).getChildAt(0).findViewById(R.id.MusicPlayerLyricText);
        // 15 sp in pixels: at xxhdpi with font scale 1 scaledDensity is 3, so 45 px, allowed
        // within half a pixel.
        assertEquals(15 * player.getResources().getDisplayMetrics().scaledDensity, line.getTextSize(), 0.5f);
        TextView equalizer = player.findViewById(R.id.player_equalizer);
        // The equalizer label's laid-out width must hold its text as measured with its own paint,
        // so the text isn't cut off.
        assertTrue(equalizer.getWidth() >= equalizer.getPaint().measureText(equalizer.getText().toString()));
    }

    @Test
    public void watchGetsTheSongItsArtAndLyricAndSeeksToALine() throws Exception {
        // 900000 ms, fifteen minutes, so a seek to 07:30 falls well inside the song.
        File file = oldSong("Watch", 900000);
        // A second registration for the same MD5 with three lines, two of them sharing the time
        // 07:30.00.
        LyricApiTest.register(LyricApiTest.md5(Files.readAllBytes(file.toPath())), "Watch", "Tester",
                "[00:00.10]first\n[07:30.00]second\n[07:30.00]second translated");
        open(new OldLocalTabTest().tapSong(1), "Watch");
        assertTrue(PlayerScreen.waitFor(PlayerHolder::isPlaying));
        AlsongService service = ((AlsongAndroid) RuntimeEnvironment.getApplication()).getPlayerService();
        // The playing song's track id, which the watch requests below carry and the /wear item is
        // checked against.
        int id = service.getCurrentSong().trackIdNumber;
        // the data items the phone puts, by path (Play services' data layer is not here)
        Map<String, DataMap> items = new ConcurrentHashMap<>();
        // Replaces the service's put with a capture into items, keyed by each data item's URI
        // path.
        service.wear.put = request -> items.put(request.getUri().getPath(), request.getDataMap());
        // the watch's messages, as the wearable service hands them to the phone's listener
        ALSongWearListenerService listener = Robolectric.buildService(ALSongWearListenerService.class).create().get();
        // A play_pause message with no payload, sent while the song is playing.
        listener.onMessageReceived(ALSongWearListenerServiceTest.message("/wear/play_pause", null));
        // paused: bit 0 of the song's status flags clear
        assertTrue(PlayerScreen.waitFor(() -> items.containsKey("/wear") && items.get("/wear").getInt("status_flags") == 0));
        // The /wear item names the playing song by its id, title and artist.
        assertEquals(List.of(id, "Watch", "Tester"), List.of(items.get("/wear").getInt("id"), items.get("/wear").getString("title"),
                items.get("/wear").getString("artist")));
        // the WAV has no picture: an item without art (the watch's default background)
        listener.onMessageReceived(ALSongWearListenerServiceTest.message("/wear/album_art/request", ByteBuffer.allocate(8).putInt(320).putInt(id).array()));
        assertTrue(PlayerScreen.waitFor(() -> items.containsKey("/wear/album_art")));
        assertFalse(items.get("/wear/album_art").containsKey("album_art"));
        listener.onMessageReceived(ALSongWearListenerServiceTest.message("/lyrics/on", null));
        // After /lyrics/on, the /lyrics item appears with type 1.
        assertTrue(PlayerScreen.waitFor(() -> items.containsKey("/lyrics") && items.get("/lyrics").getInt("type") == 1));
        // Both 07:30.00 lines, the line and its translation, start with 1, while the first line
        // starts with 0.
        assertEquals("0 1 first\n1 1 second\n1 1 second translated\n", items.get("/lyrics").getString("text"));
        // a tap on the second line plays from its time, which becomes the watch's line
        listener.onMessageReceived(ALSongWearListenerServiceTest.message("/lyrics/seek", ByteBuffer.allocate(8).putInt(1).putInt(id).array()));
        assertTrue(PlayerScreen.waitFor(() -> Math.abs(PlayerHolder.getPlayer().getMusicPlayer().getCurrentPosition() - 450000) < 1000));
        assertTrue(PlayerScreen.waitFor(() -> items.containsKey("/lyrics/position") && items.get("/lyrics/position").getInt("position") == 1));
    }

    @Test
    public void lengthShowsAndTheASectionPointIsTaken() throws Exception {
        oldSong("Long", 900000);
        MusicPlayerActivity player = open(new OldLocalTabTest().tapSong(1), "Long");
        // 900000 ms is fifteen minutes, shown as 15:00.
        assertTrue(PlayerScreen.waitFor(() -> "15:00".contentEquals(((TextView) player.findViewById(R.id.MusicPlayerTotalTime)).getText())));
        // The seek bar's max is the length in milliseconds, not seconds.
        assertEquals(900000, ((SeekBar) player.findViewById(R.id.MusicPlayerSeekBar)).getMax());
        // Section repeat is switched on first, then the start-time button takes the A point.
        player.findViewById(R.id.MusicPlayerSectionRepeatButton).performClick();
        player.findViewById(R.id.MusicPlayerRepeatStartTime).performClick();
        // The taken point is held as an Integer tag on the start-time button.
        assertTrue(player.findViewById(R.id.MusicPlayerRepeatStartTime).getTag() instanceof Integer);
    }

    @Test
    public void showsThePlayingSongAndPausesPlaysAndSkips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Playback is started from the newer main screen's library of Alpha and Beta; the old
        // player is then checked against it.
        MainActivity main = PlaySongTest.openLibrary(app, "Alpha", "Beta");
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        // the player service the song started (Robolectric records a started service without creating it)
        Robolectric.buildService(AlsongService.class).create();

        // Opened with no song in the intent, so the title it shows must come from the player
        // already playing.
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class,
                new Intent(app, MusicPlayerActivity.class)).setup().get();
        TextView title = player.findViewById(R.id.MusicPlayerTitle);
        assertTrue(idleUntil(() -> "Alpha".equals(title.getText().toString()), 3000));

        // Idles 200 ms on a condition that is never true, letting playback run a little before the
        // pause; its false result is ignored.
        idleUntil(() -> false, 200);
        player.findViewById(R.id.MusicPlayerPauseButton).performClick();
        assertTrue(idleUntil(() -> !PlayerHolder.isPlaying(), 2000));
        assertTrue(idleUntil(() -> player.findViewById(R.id.MusicPlayerPlayButton).getVisibility() == View.VISIBLE, 2000));
        // While paused, the pause button is GONE, not merely invisible, with the play button shown
        // in its place.
        assertEquals(View.GONE, player.findViewById(R.id.MusicPlayerPauseButton).getVisibility());

        player.findViewById(R.id.MusicPlayerPlayButton).performClick();
        assertTrue(idleUntil(PlayerHolder::isPlaying, 2000));
        assertTrue(idleUntil(() -> player.findViewById(R.id.MusicPlayerPauseButton).getVisibility() == View.VISIBLE, 2000));

        // Next from Alpha must move to Beta, the second song in the library.
        player.findViewById(R.id.MusicPlayerNextButton).performClick();
        assertTrue(idleUntil(() -> "Beta".equals(title.getText().toString()), 3000));
    }
}

package com.dorvira.alsong.lyric;

import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.playview.PlayerActivity;
import com.dorvira.alsong.service.AlsongService;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import unnamed.PlayerHolder;
import unnamed.PlayerImplTest;
import unnamed.PlayerManager;
import unnamed.RepeatModeStore;

/**
 * Test helper: the player screen (PlayerActivity, as the play bar opens it) on a song the user
 * played, whose lyric menu the lyric tests start from. The song is a WAV file the test writes, with
 * its fields as the library fills them (artist: the numeric id, here its length; displayName: the
 * title; album: the artist).
 */
public final class PlayerScreen {
    private PlayerScreen() {}

    /** A song of the given length (which also tells its id and its file's MD5 apart). */
    public static LocalSong song(String title, String artist, int millis) throws IOException {
        File file = PlayerImplTest.writeWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), title + ".wav"), millis);
        LocalSong song = new LocalSong();
        song.setArtist(String.valueOf(millis));
        song.setDisplayName(title);
        song.setAlbum(artist);
        song.setTitle(title);
        song.setFilePath(file.getPath());
        return song;
    }

    /**
     * Plays song (and pauses it again unless playing: the lyric editors close when the player
     * starts), then opens the player screen, which shows it.
     */
    public static ActivityController<PlayerActivity> open(LocalSong song, boolean playing) throws InterruptedException {
        // As in a new process: no list an earlier test's app left; repeat one, since Robolectric's
        // audio output takes a song in no time.
        PlayerManager.INSTANCE.stopPlayback();
        // the stop (a pause, then the previous source) is done on the player's thread before the song plays
        idleUntil(() -> !PlayerHolder.isPlaying(), 1000);
        LyricSyncManager.INSTANCE.stop();
        RepeatModeStore.INSTANCE.setRepeatMode(1);
        PlayerImplTest.installPcmDecoder();
        PlayerHolder.getPlayer().play(List.of(song), true, 0);
        assertTrue(waitFor(PlayerHolder::isPlaying));
        if (!playing) {
            PlayerHolder.getPlayer().pause();
            assertTrue(waitFor(() -> !PlayerHolder.isPlaying()));
        }
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class).setup();
        TextView title = player.get().findViewById(R.id.playerSongTitle);
        assertTrue(waitFor(() -> song.getDisplayName().contentEquals(title.getText())));
        return player;
    }

    /** The playback service that playing started (the system creates it). */
    public static ServiceController<AlsongService> startService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !AlsongService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull(service);
        return Robolectric.buildService(AlsongService.class, service).create();
    }

    /** Runs the fake clock and lets the app's threads work, for up to 10 s of wall time (a busy machine is slower). */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idleUntil(done, 250);
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }
}

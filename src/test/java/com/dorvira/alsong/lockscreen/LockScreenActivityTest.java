package com.dorvira.alsong.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.PlayerImplTest.installPcmDecoder;
import static unnamed.PlayerImplTest.writeWav;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.BugsSong;
import com.dorvira.alsong.common.Song;
import com.dorvira.alsong.service.AlsongService;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import unnamed.PlayerHolder;

/**
 * The screen turns off while a song plays: the player service brings up the lock-screen player
 * (theme 0, the album-art one), which shows the song and pauses it from its play/pause button. The
 * older album-art lock screen does the same from its explicit intent.
 */
@RunWith(AppTestRunner.class)
public class LockScreenActivityTest {

    @Test
    public void screenOffDuringPlaybackShowsTheLockScreenPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installPcmDecoder();
        Song song = new BugsSong();
        song.setArtist("1");
        song.setDisplayName("Night Walk");
        song.setAlbum("The Band");
        // 15 minutes, as the library's test songs: a song that ends and repeats while the test presses pause doesn't hear it.
        song.setFilePath(writeWav(new File(app.getCacheDir(), "lock.wav"), 900000).getPath());

        PlayerHolder.getPlayer().play(Collections.singletonList(song), true, 0);
        assertTrue(runUntil(PlayerHolder::isPlaying, 5000));

        Robolectric.buildService(AlsongService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());

        LockScreenActivity lockScreen = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Night Walk - The Band", ((TextView) lockScreen.findViewById(R.id.song_info)).getText().toString());

        lockScreen.findViewById(R.id.play_pause_button).performClick();
        assertTrue(runUntil(() -> !PlayerHolder.isPlaying(), 5000));
        assertFalse(lockScreen.isFinishing());
    }

    @Test
    public void olderAlbumArtLockScreenStartsFromItsIntentWithThePlayingSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installPcmDecoder();
        Song song = new BugsSong();
        song.setArtist("2");
        song.setDisplayName("Dawn Run");
        song.setAlbum("The Band");
        song.setFilePath(writeWav(new File(app.getCacheDir(), "dawn.wav"), 900000).getPath());
        PlayerHolder.getPlayer().play(Collections.singletonList(song), true, 0);
        assertTrue(runUntil(PlayerHolder::isPlaying, 5000));

        ActivityController<AlbumArtOfLockScreenActivity> screen = Robolectric.buildActivity(AlbumArtOfLockScreenActivity.class,
                new Intent(app, AlbumArtOfLockScreenActivity.class)).setup();
        AlbumArtOfLockScreenActivity lockScreen = screen.get();
        assertEquals("Dawn Run - The Band", ((TextView) lockScreen.findViewById(R.id.LockScreenAlbumArtSongTitle)).getText().toString());

        lockScreen.findViewById(R.id.LockScreenAlbumArtPlayPauseButton).performClick();
        assertTrue(runUntil(() -> !PlayerHolder.isPlaying(), 5000));
        screen.pause(); // the screen goes as the test ends, so its lyric, if it loads later, ticks on no later test
    }

    private static boolean runUntil(BooleanSupplier done, int maxMillis) throws InterruptedException {
        for (int waited = 0; waited < maxMillis; waited += 50) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50); // real time too: the player works on its own thread
        }
        return done.getAsBoolean();
    }
}

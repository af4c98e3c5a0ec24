package com.dorvira.alsong.ui.musicplayer;

import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
 * while paused), and next moves to the following song.
 */
@RunWith(AppTestRunner.class)
public class OldPlayerTest {

    @Test
    public void showsThePlayingSongAndPausesPlaysAndSkips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = PlaySongTest.openLibrary(app, "Alpha", "Beta");
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        // the player service the song started (Robolectric records a started service without creating it)
        Robolectric.buildService(AlsongService.class).create();

        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class,
                new Intent(app, MusicPlayerActivity.class)).setup().get();
        TextView title = player.findViewById(R.id.MusicPlayerTitle);
        assertTrue(idleUntil(() -> "Alpha".equals(title.getText().toString()), 3000));

        idleUntil(() -> false, 200);
        player.findViewById(R.id.MusicPlayerPauseButton).performClick();
        assertTrue(idleUntil(() -> !PlayerHolder.isPlaying(), 2000));
        assertTrue(idleUntil(() -> player.findViewById(R.id.MusicPlayerPlayButton).getVisibility() == View.VISIBLE, 2000));
        assertEquals(View.GONE, player.findViewById(R.id.MusicPlayerPauseButton).getVisibility());

        player.findViewById(R.id.MusicPlayerPlayButton).performClick();
        assertTrue(idleUntil(PlayerHolder::isPlaying, 2000));
        assertTrue(idleUntil(() -> player.findViewById(R.id.MusicPlayerPauseButton).getVisibility() == View.VISIBLE, 2000));

        player.findViewById(R.id.MusicPlayerNextButton).performClick();
        assertTrue(idleUntil(() -> "Beta".equals(title.getText().toString()), 3000));
    }
}

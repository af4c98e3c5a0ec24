/*
 * Plays a library song through the newer screens, then builds the older player and follows its
 * info button's recorded intent to the info page. The page's rows are read by index through the
 * value helper.
 */
package com.dorvira.alsong.menus;

import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.playview.PlaySongTest;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.ui.musicplayer.MusicPlayerActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.PlayerHolder;
import unnamed.ViewUtils;

/**
 * The older song info page, opened by the older player's info button on the playing song: a row
 * per header after the album's (title, artist, length, file date, track, source, file size, path).
 */
@RunWith(AppTestRunner.class)
public class ShowSongInfoPageTest {

    @Test
    public void infoButtonShowsThePlayingSongsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = PlaySongTest.openLibrary(app, "Alpha");
        PlaySongTest.tapFirstSong(main);
        // Playback must start within 5000 before the older player is opened.
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        Robolectric.buildService(AlsongService.class).create();
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class,
                new Intent(app, MusicPlayerActivity.class)).setup().get();
        // The condition is never true, so this only runs the looper for 300 to let the player
        // settle.
        idleUntil(() -> false, 300);

        player.findViewById(R.id.MusicPlayerMusicInfo).performClick();
        idleUntil(() -> false, 200);
        ShowSongInfoPage page = Robolectric.buildActivity(ShowSongInfoPage.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        LinearLayout rows = page.findViewById(R.id.SongInfoList);
        // The file the library played, whose size and path the last rows must show.
        File file = new File(Environment.getExternalStorageDirectory(), "Music/Alpha.wav");
        assertEquals("Alpha", value(rows, 0));
        assertEquals("Tester", value(rows, 1));
        // Row 2 is the length, 2:00 for this file.
        assertEquals("2:00", value(rows, 2));
        // Row 3, the file date, must not be the epoch; rows 4 and 5 go unchecked.
        assertNotEquals(new java.util.Date(0).toLocaleString(), value(rows, 3));
        // The size goes through ViewUtils.formatFileSize, so the byte count is compared, not the
        // format.
        assertEquals(ViewUtils.formatFileSize(file.length()), value(rows, 6));
        assertEquals(file.getPath(), value(rows, 7));
    }

    private static String value(LinearLayout rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.SongInfoRowContents)).getText().toString();
    }
}

package com.dorvira.alsong.menus;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.wrapper.MusicElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The older song info page, opened by the player's info button with the song: a row per header
 * after the album's (title, artist, ...), the track number kept to its last three digits.
 */
@RunWith(AppTestRunner.class)
public class ShowSongInfoPageTest {

    @Test
    public void rowsShowTheSongsFields() {
        Application app = RuntimeEnvironment.getApplication();
        MusicElement song = new MusicElement();
        song.trackIdText = "/music/alpha.mp3";
        song.title = "Alpha";
        song.artist = "Tester";
        song.trackNo = "2005";

        ShowSongInfoPage page = Robolectric.buildActivity(ShowSongInfoPage.class,
                new Intent(app, ShowSongInfoPage.class).putExtra("currentSong", (Parcelable) song)).setup().get();
        LinearLayout rows = page.findViewById(R.id.SongInfoList);
        String[] headers = app.getResources().getStringArray(R.array.song_info_headers);
        assertEquals(headers.length - 1, rows.getChildCount());
        assertEquals("Alpha", value(rows, 0));
        assertEquals("Tester", value(rows, 1));
        assertEquals("5", value(rows, 4));
    }

    private static String value(LinearLayout rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.SongInfoRowContents)).getText().toString();
    }
}

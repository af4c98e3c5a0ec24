/*
 * Starts the old song info screen with a MusicElement parceled under "item" and idles the main
 * looper so queued work runs. It then checks the tab count and the selected first tab. The
 * recursive texts helper collects the text of the content view's TextViews to find the song's
 * title and path.
 */
package com.dorvira.alsong.ui.musicplayer.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.wrapper.MusicElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The older song info screen from its intent with the song: the file, artist and video tabs, the
 * file tab shown first with the song's title and path.
 */
@RunWith(AppTestRunner.class)
public class LocalSongInfoActivityTest {

    @Test
    public void fileTabShowsTheSong() {
        Application app = RuntimeEnvironment.getApplication();
        MusicElement song = new MusicElement();
        song.title = "Alpha";
        song.artist = "Tester";
        song.source = "/music/alpha.mp3";

        // The song is cast to Parcelable so putExtra takes the Parcelable overload.
        LocalSongInfoActivity info = Robolectric.buildActivity(LocalSongInfoActivity.class,
                new Intent(app, LocalSongInfoActivity.class).putExtra("item", (Parcelable) song)).setup().get();
        // Runs the work posted during setup so the first tab's content is filled before the
        // checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.song_info_tab_file), ((TextView) info.findViewById(R.id.tab0)).getText().toString());
        assertEquals(3, info.tabCount);
        assertTrue(info.findViewById(R.id.tab0).isSelected());
        List<String> texts = new ArrayList<>();
        texts(info.findViewById(R.id.content), texts);
        // The collected texts are the failure message, so a failing run shows what the screen did
        // show.
        assertTrue(texts.toString(), texts.contains("Alpha") && texts.contains("/music/alpha.mp3"));
    }

    private static void texts(View view, List<String> out) {
        // TextView is tested first and read even when hidden, while a ViewGroup's children are
        // walked only if the group itself is VISIBLE, so text inside a hidden group is left out.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

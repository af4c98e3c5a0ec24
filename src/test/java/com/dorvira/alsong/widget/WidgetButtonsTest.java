/*
 * Plays a song from the library through PlaySongTest's helpers, places a 4x1 widget with
 * ShadowAppWidgetManager and clicks its buttons; a second test registers a lyric on the server and
 * reads the text colour of the lines drawn in two lyric widgets. After each click the view is
 * fetched again with getViewFor, so the test reads whatever view the manager holds after the
 * provider's latest update. All waiting is by polling with idleUntil or PlayerScreen.waitFor,
 * since the player and the lyric lookup answer from other threads.
 */
package com.dorvira.alsong.widget;

import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.lyric.LyricApiTest;
import com.dorvira.alsong.lyric.LyricDbHelper;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.lyric.SharedServers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.playview.PlaySongTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.PlayerHolder;
import unnamed.PlayerManager;

/**
 * The 4x1 home-screen widget: it shows the playing song, and its buttons' broadcasts
 * (com.dorvira.alsong.widget.pause, play, next) reach the player. The lyric widgets' lines are drawn
 * in the colour their skin's background needs.
 */
@RunWith(AppTestRunner.class)
public class WidgetButtonsTest {

    @Test
    public void widgetShowsTheSongAndItsButtonsControlThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two songs are loaded so the next button has a song to move to.
        MainActivity main = PlaySongTest.openLibrary(app, "Alpha", "Beta");
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));

        // createWidget runs the provider's update for the new id, which fills in the title.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Alsong4By1Widget.class, R.layout.alsong_4by1_widget);
        // The condition is never true, so this just idles for 200 ms while the provider's update
        // lands.
        idleUntil(() -> false, 200);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        // The title joins the song name and artist with " - ".
        assertEquals("Alpha - Tester", ((TextView) widget.findViewById(R.id.Alsong4By1WidgetTitle)).getText().toString());

        widget.findViewById(R.id.Alsong4By1WidgetPlayPauseButton).performClick();
        // Clicking play/pause while playing must stop the player within 2000 ms; the next click
        // must start it again.
        assertTrue(idleUntil(() -> !PlayerHolder.isPlaying(), 2000));
        widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        widget.findViewById(R.id.Alsong4By1WidgetPlayPauseButton).performClick();
        assertTrue(idleUntil(PlayerHolder::isPlaying, 2000));

        widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        widget.findViewById(R.id.Alsong4By1WidgetNextButton).performClick();
        // The player's move and the widget's title are checked separately because the widget only
        // updates after the player has changed songs.
        assertTrue(idleUntil(() -> "Beta".equals(PlayerManager.getCurrentSong().getDisplayName()), 2000));
        assertTrue(idleUntil(() -> "Beta - Tester".equals(((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id)
                .findViewById(R.id.Alsong4By1WidgetTitle)).getText().toString()), 2000));
    }

    @Test
    @Config(instrumentedPackages = SharedServers.SANDBOX)
    public void lyricWidgetsShowTheLinesInTheirSkinsTextColour() throws Exception {
        SharedServers.point();
        Application app = RuntimeEnvironment.getApplication();
        LocalSong song = PlayerScreen.song("Sung", "Band", 3000);
        // The MD5 of the file's bytes is the key the lyric is stored and looked up under.
        String md5 = LyricApiTest.md5(Files.readAllBytes(new File(song.getFilePath()).toPath()));
        // Any cached row for this key is deleted so the lyric has to come from the server
        // registration below rather than an earlier test.
        LyricDbHelper.Companion.getInstance().getWritableDatabase().delete("alsong_lyric", "key = ?", new String[] {md5});
        // The timestamps put "first line" at 0.5 s and "second line" at 59 s, so in a 3000 ms song
        // only the first ever becomes current.
        LyricApiTest.register(md5, "Sung", "Band", "[00:00.50]first line\n[00:59.00]second line");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Both widgets are placed before playback starts so they receive the lyric updates.
        int fourByTwo = widgets.createWidget(Alsong4By2Widget3LineLyrics.class, R.layout.alsong_4by2_widget_3line);
        int fourByThree = widgets.createWidget(Alsong4By3Widget5LineLyrics.class, R.layout.alsong_4by3_widget_5line);

        PlayerScreen.open(song, true);
        PlayerScreen.startService();
        // the default skin's dark background: white lines
        assertTrue(PlayerScreen.waitFor(() -> lineColour(widgets.getViewFor(fourByTwo)) != null && lineColour(widgets.getViewFor(fourByThree)) != null));
        // Masking with 0xFFFFFF drops the alpha byte, so any alpha with white RGB passes.
        assertEquals(0xFFFFFF, lineColour(widgets.getViewFor(fourByTwo)) & 0xFFFFFF);
        assertEquals(0xFFFFFF, lineColour(widgets.getViewFor(fourByThree)) & 0xFFFFFF);
    }

    /** The colour of the widget's lyric line "first line", null while it shows none. */
    private static Integer lineColour(View widget) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case.
        widget.findViewsWithText(found, "first line", View.FIND_VIEWS_WITH_TEXT);
        // Null tells waitFor that the line isn't drawn yet, so polling continues.
        return found.isEmpty() ? null : ((TextView) found.get(0)).getCurrentTextColor();
    }
}

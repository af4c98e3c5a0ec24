package com.dorvira.alsong.widget;

import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.playview.PlaySongTest;
import com.dorvira.alsong.service.AlsongService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.PlayerHolder;
import unnamed.PlayerManager;
import unnamed.RepeatModeStore;

/**
 * The older home-screen widgets: the 2x2 placed while a song plays shows the song, its play/pause
 * button's broadcast reaches the player through the service, and the song the player moves to
 * reaches the widget; the 4x2 tells when the song has no lyric and its repeat button changes the
 * player's repeat mode; the 4x3 ones show the song.
 */
@RunWith(AppTestRunner.class)
public class OldWidgetTest {

    @Test
    public void twoByTwoWidgetShowsTheSongAndItsButtonsControlThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = PlaySongTest.openLibrary(app, "Alpha", "Beta");
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        // the player service the song started (Robolectric records a started service without creating it)
        Robolectric.buildService(AlsongService.class).create();

        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Alsong2By2Widget.class, R.layout.alsong_2by2_widget);
        idleUntil(() -> false, 200);
        assertEquals("Alpha - Tester", title(app, id));

        widget(app, id).findViewById(R.id.Alsong2By2WidgetPlayPauseButton).performClick();
        assertTrue(idleUntil(() -> !PlayerHolder.isPlaying(), 2000));
        widget(app, id).findViewById(R.id.Alsong2By2WidgetPlayPauseButton).performClick();
        assertTrue(idleUntil(PlayerHolder::isPlaying, 2000));

        widget(app, id).findViewById(R.id.Alsong2By2WidgetNextButton).performClick();
        assertTrue(idleUntil(() -> "Beta".equals(PlayerManager.getCurrentSong().getDisplayName()), 2000));
        assertTrue(idleUntil(() -> "Beta - Tester".equals(title(app, id)), 2000));
    }

    @Test
    public void fourByTwoWidgetTellsAMissingLyricAndItsRepeatButtonChangesTheMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = PlaySongTest.openLibrary(app, "Alpha", "Beta");
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        Robolectric.buildService(AlsongService.class).create();

        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Alsong4By2Widget.class, R.layout.alsong_4by2_widget);
        String noLyric = app.getString(R.string.no_lyric_textview_top);
        // the lyric is looked up on a background thread (the song's MD5, then the server)
        PlayerScreen.waitFor(() -> noLyric.equals(((TextView) widget(app, id).findViewById(R.id.Alsong4By2WidgetLyric)).getText().toString()));
        assertEquals(noLyric, ((TextView) widget(app, id).findViewById(R.id.Alsong4By2WidgetLyric)).getText().toString());
        assertEquals("Alpha - Tester", ((TextView) widget(app, id).findViewById(R.id.Alsong4By2WidgetTitle)).getText().toString());

        // the 4x3 widgets place and show the song as well
        int big = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Alsong4By3Widget.class, R.layout.alsong_4by3_widget);
        int threeLines = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Alsong4By3Widget3LineLyrics.class, R.layout.alsong_4by3_widget_3line);
        assertTrue(idleUntil(() -> "Alpha - Tester".equals(((TextView) widget(app, big).findViewById(R.id.Alsong4By3WidgetTitle)).getText().toString())
                && "Alpha - Tester".equals(((TextView) widget(app, threeLines).findViewById(R.id.Alsong4By3Widget3LineTitle)).getText().toString()), 3000));

        int mode = RepeatModeStore.INSTANCE.getRepeatMode();
        widget(app, id).findViewById(R.id.Alsong4By2WidgetRepeatButton).performClick();
        assertTrue(idleUntil(() -> RepeatModeStore.INSTANCE.getRepeatMode() != mode, 2000));
    }

    private static View widget(Application app, int id) {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    private static String title(Application app, int id) {
        return ((TextView) widget(app, id).findViewById(R.id.Alsong2By2WidgetTitle)).getText().toString();
    }
}

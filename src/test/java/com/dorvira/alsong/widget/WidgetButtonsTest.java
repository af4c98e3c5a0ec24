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
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.playview.PlaySongTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.PlayerHolder;
import unnamed.PlayerManager;

/**
 * The 4x1 home-screen widget: it shows the playing song, and its buttons' broadcasts
 * (com.dorvira.alsong.widget.pause, play, next) reach the player.
 */
@RunWith(AppTestRunner.class)
public class WidgetButtonsTest {

    @Test
    public void widgetShowsTheSongAndItsButtonsControlThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = PlaySongTest.openLibrary(app, "Alpha", "Beta");
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));

        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Alsong4By1Widget.class, R.layout.alsong_4by1_widget);
        idleUntil(() -> false, 200);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertEquals("Alpha - Tester", ((TextView) widget.findViewById(R.id.Alsong4By1WidgetTitle)).getText().toString());

        widget.findViewById(R.id.Alsong4By1WidgetPlayPauseButton).performClick();
        assertTrue(idleUntil(() -> !PlayerHolder.isPlaying(), 2000));
        widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        widget.findViewById(R.id.Alsong4By1WidgetPlayPauseButton).performClick();
        assertTrue(idleUntil(PlayerHolder::isPlaying, 2000));

        widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        widget.findViewById(R.id.Alsong4By1WidgetNextButton).performClick();
        assertTrue(idleUntil(() -> "Beta".equals(PlayerManager.getCurrentSong().getDisplayName()), 2000));
        assertTrue(idleUntil(() -> "Beta - Tester".equals(((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id)
                .findViewById(R.id.Alsong4By1WidgetTitle)).getText().toString()), 2000));
    }
}

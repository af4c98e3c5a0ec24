package com.dorvira.alsong.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.Prefs;

/**
 * Placing a 2x1 widget: the host opens the option screen for the new widget; the black skin and a
 * lower transparency, confirmed, are stored under the 2x1 widget's keys and the host gets RESULT_OK.
 * (Waits in src/test/pending until the injected graph compiles: the screen is a Hilt activity.)
 */
@RunWith(AppTestRunner.class)
public class WidgetOptionActivityTest {

    @Test
    public void confirmedSkinAndTransparencyAreStoredForThePlacedWidget() {
        Application app = RuntimeEnvironment.getApplication();
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Alsong2By1Widget.class, R.layout.alsong_2by1_widget);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, WidgetOptionActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        WidgetOptionActivity activity = Robolectric.buildActivity(WidgetOptionActivity.class, configure).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.AlsongWidgetOptionBlackButton).performClick();
        SeekBar seekBar = activity.findViewById(R.id.AlsongWidgetOptionSeekBar);
        // Progress is the inverse of the alpha: 55 leaves alpha 200.
        activity.onProgressChanged(seekBar, 55, true);
        activity.findViewById(R.id.AlsongWidgetOptionConfirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(200, Prefs.getIntPref(app, "alphaValue2by1", 255));
        assertEquals(1, Prefs.getIntPref(app, "widgetSkin2By1", 0));
    }
}

/*
 * Places a 2x1 widget in ShadowAppWidgetManager, opens WidgetOptionActivity with the configure
 * intent carrying its id, picks the black skin, sets the transparency and confirms, then reads the
 * activity result and the stored preferences. The activity is only created before the widget info
 * is registered, so that info is in place before the remaining lifecycle steps run.
 */
package com.dorvira.alsong.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.lockscreen.NoWallpaperShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.Prefs;

/**
 * Placing a 2x1 widget: the host opens the option screen for the new widget; the black skin and a
 * lower transparency, confirmed, are stored under the 2x1 widget's keys and the host gets RESULT_OK.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = NoWallpaperShadow.class)
public class WidgetOptionActivityTest {

    @Test
    public void confirmedSkinAndTransparencyAreStoredForThePlacedWidget() {
        Application app = RuntimeEnvironment.getApplication();
        // createWidget returns the new widget's id, which the configure intent and the final
        // result must both carry.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Alsong2By1Widget.class, R.layout.alsong_2by1_widget);
        AppWidgetProviderInfo placed = new AppWidgetProviderInfo();
        // The provider class is what ties this widget to the 2x1 preference keys checked at the
        // end.
        placed.provider = new ComponentName(app, Alsong2By1Widget.class);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, WidgetOptionActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        ActivityController<WidgetOptionActivity> controller = Robolectric.buildActivity(WidgetOptionActivity.class, configure).create();
        WidgetOptionActivity activity = controller.get();
        // The screen asks its own context's widget manager for the placed widget's provider.
        shadowOf(AppWidgetManager.getInstance(activity)).putWidgetInfo(widgetId, placed);
        // The rest of the lifecycle runs only after the info is registered, then the looper is
        // idled so the screen finishes setting up.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.AlsongWidgetOptionBlackButton).performClick();
        SeekBar seekBar = activity.findViewById(R.id.AlsongWidgetOptionSeekBar);
        // Progress is the inverse of the alpha: 55 leaves alpha 200.
        activity.onProgressChanged(seekBar, 55, true);
        activity.findViewById(R.id.AlsongWidgetOptionConfirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // A configuration screen must return RESULT_OK with the widget id for the host to keep the
        // widget.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The default 255 differs from the expected 200, so an unstored key fails the check.
        assertEquals(200, Prefs.getIntPref(app, "alphaValue2by1", 255));
        // The black skin is stored as 1; the default 0 would mean nothing was saved.
        assertEquals(1, Prefs.getIntPref(app, "widgetSkin2By1", 0));
    }
}

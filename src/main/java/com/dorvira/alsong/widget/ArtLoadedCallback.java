package com.dorvira.alsong.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;

/** The three-line 4x3 widget's album art. */
final class ArtLoadedCallback extends WidgetAlbumArtCallback {
    /**
     * Only the manager, ids and views reach the base class.
     */
    ArtLoadedCallback(Alsong4By3Widget3LineLyrics widget, AppWidgetManager manager, Context context, int[] ids, RemoteViews views) {
        super(R.id.Alsong4By3Widget3LineAlbum, manager, ids, views);
    }
}

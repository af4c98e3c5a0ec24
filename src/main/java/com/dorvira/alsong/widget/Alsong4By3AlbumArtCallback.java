/*
 * Points the shared album-art callback at the 4x3 widget's album view, so the loaded art or the
 * no-art picture goes into that view of the given widget ids.
 */
package com.dorvira.alsong.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;

/** The 4x3 widget's album art. */
final class Alsong4By3AlbumArtCallback extends WidgetAlbumArtCallback {
    /**
     * Only the manager, ids and views reach the base class.
     */
    Alsong4By3AlbumArtCallback(Alsong4By3Widget widget, AppWidgetManager manager, Context context, int[] ids, RemoteViews views) {
        super(R.id.Alsong4By3WidgetAlbum, manager, ids, views);
    }
}

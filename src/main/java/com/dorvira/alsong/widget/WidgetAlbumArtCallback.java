/*
 * Finishes an album-art request for one widget layout. The subclass picks the view id, and the
 * result is written into the shared RemoteViews and pushed to each id given at construction. The
 * views and ids are the caller's, so later changes to them by the caller show up in the next push.
 */
package com.dorvira.alsong.widget;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;
import com.dorvira.alsong.albumart.AlbumArtRequest;

/** An old widget's album art: the song's art, or the no-art picture, in its album view, pushed to its widgets. */
abstract class WidgetAlbumArtCallback implements AlbumArtRequest.Callback {
    private final int albumViewId;
    final AppWidgetManager manager;
    final int[] ids;
    final RemoteViews views;

    WidgetAlbumArtCallback(int albumViewId, AppWidgetManager manager, int[] ids, RemoteViews views) {
        this.albumViewId = albumViewId;
        this.manager = manager;
        this.ids = ids;
        this.views = views;
    }

    @Override
    public void onAlbumArtLoaded(AlbumArtRequest request, Bitmap bitmap) {
        // A null bitmap means no art was found, and the view falls back to the bundled no-art
        // drawable.
        if (bitmap != null) {
            views.setImageViewBitmap(albumViewId, bitmap);
        } else {
            views.setImageViewResource(albumViewId, R.drawable.widget_none_albumart);
        }
        // Ids are the ones captured at construction. Widgets placed after that are not updated by
        // this callback.
        for (int id : ids) {
            manager.updateAppWidget(id, views);
        }
    }
}

package com.dorvira.alsong.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;
import com.dorvira.alsong.albumart.AlbumArtRequest;

/** The three-line 4x3 widget's album art: the song's art, or the no-art picture, pushed to its widgets. */
final class ArtLoadedCallback implements AlbumArtRequest.Callback {
    final Alsong4By3Widget3LineLyrics widget;
    final AppWidgetManager manager;
    final Context context;
    final int[] ids;
    final RemoteViews views;

    ArtLoadedCallback(Alsong4By3Widget3LineLyrics widget, AppWidgetManager manager, Context context, int[] ids, RemoteViews views) {
        this.widget = widget;
        this.manager = manager;
        this.context = context;
        this.ids = ids;
        this.views = views;
    }

    @Override
    public void onAlbumArtLoaded(AlbumArtRequest request, Bitmap bitmap) {
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.Alsong4By3Widget3LineAlbum, bitmap);
        } else {
            views.setImageViewResource(R.id.Alsong4By3Widget3LineAlbum, R.drawable.widget_none_albumart);
        }
        for (int id : ids) {
            manager.updateAppWidget(id, views);
        }
    }
}

package com.dorvira.alsong.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;
import com.dorvira.alsong.albumart.AlbumArtRequest;

/** The 4x2 widget's album art: the song's art, or the no-art picture, pushed to its widgets. */
final class ArtLoadCallback implements AlbumArtRequest.Callback {
    final Alsong4By2Widget widget;
    final AppWidgetManager manager;
    final Context context;
    final int[] ids;
    final RemoteViews views;

    ArtLoadCallback(Alsong4By2Widget widget, AppWidgetManager manager, Context context, int[] ids, RemoteViews views) {
        this.widget = widget;
        this.manager = manager;
        this.context = context;
        this.ids = ids;
        this.views = views;
    }

    @Override
    public void onAlbumArtLoaded(AlbumArtRequest request, Bitmap bitmap) {
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.Alsong4By2WidgetAlbum, bitmap);
        } else {
            views.setImageViewResource(R.id.Alsong4By2WidgetAlbum, R.drawable.widget_none_albumart);
        }
        for (int id : ids) {
            manager.updateAppWidget(id, views);
        }
    }
}

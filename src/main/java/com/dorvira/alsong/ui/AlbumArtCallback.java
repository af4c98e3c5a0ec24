package com.dorvira.alsong.ui;

import android.graphics.Bitmap;

import com.dorvira.alsong.albumart.AlbumArtRequest;

/** The player bar's album art, when it has been loaded; without art the theme's placeholder shows. */
class AlbumArtCallback implements AlbumArtRequest.Callback {
    final AlsongTabActivity activity;

    AlbumArtCallback(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlbumArtLoaded(AlbumArtRequest request, Bitmap bitmap) {
        if (request != activity.thumbnailRequest) {
            return;
        }
        activity.thumbnailRequest = null;
        if (bitmap != null) {
            activity.playerAlbumArt.setImageBitmap(bitmap);
        } else {
            activity.playerAlbumArt.setImageDrawable(activity.themeResources.getDrawable(73));
        }
    }
}

package com.dorvira.alsong.ui.musicplayer;

import android.graphics.Bitmap;

import com.dorvira.alsong.albumart.AlbumArtRequest;

/** The song's album art: the jacket, and blurred behind the player; none shows the default. */
final class AlbumArtCallback implements AlbumArtRequest.Callback {
    final MusicPlayerActivity activity;

    AlbumArtCallback(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlbumArtLoaded(AlbumArtRequest request, Bitmap bitmap) {
        MusicPlayerActivity.clearAlbumArtRequest(activity);
        if (activity.isDestroyed) {
            return;
        }
        if (bitmap == null) {
            MusicPlayerActivity.clearJacketImage(activity);
            MusicPlayerActivity.applyBackgroundBitmap(activity, null);
        } else {
            // The screen recycles the bitmaps it shows; the loader keeps the one it hands over.
            MusicPlayerActivity.applyJacketBitmap(activity, bitmap.copy(Bitmap.Config.ARGB_8888, false));
            MusicPlayerActivity.markCenterImageShown(activity);
            MusicPlayerActivity.applyBackgroundBitmap(activity, bitmap.copy(Bitmap.Config.ARGB_8888, false));
            MusicPlayerActivity.startBlurTask(activity);
        }
        activity.updateCenterImage();
    }
}

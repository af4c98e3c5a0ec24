package com.dorvira.alsong.lockscreen;

import android.graphics.Bitmap;

import com.dorvira.alsong.albumart.AlbumArtRequest;

/** The lock screen's background: the song's album art once loaded (none when the song has none). */
final class AlbumArtLoadCallback implements AlbumArtRequest.Callback {
    final AlbumArtOfLockScreenActivity activity;

    AlbumArtLoadCallback(AlbumArtOfLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlbumArtLoaded(AlbumArtRequest request, Bitmap bitmap) {
        if (request == activity.albumArtRequest) {
            activity.fullImage.setImageBitmap(bitmap);
        }
    }
}

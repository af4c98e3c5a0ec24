package com.dorvira.alsong.wearable;

import android.graphics.Bitmap;

/** Hands the album art to the service, which keeps it and redraws its notification. */
class ServiceArtSink implements ArtSink {
    private final ALSongWearService service;

    ServiceArtSink(ALSongWearService service) {
        this.service = service;
    }

    @Override
    public void onAlbumArt(Bitmap bitmap) {
        service.updateAlbumArt(bitmap);
    }
}

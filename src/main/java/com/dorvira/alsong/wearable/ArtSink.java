package com.dorvira.alsong.wearable;

import android.graphics.Bitmap;

/** Takes the album art decoded from the phone's asset (null when there is none). */
interface ArtSink {
    void onAlbumArt(Bitmap bitmap);
}
